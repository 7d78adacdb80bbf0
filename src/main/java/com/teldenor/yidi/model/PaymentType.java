/*
 * Describes one payment method, with a pay_type matching one of the PAY_TYPE_* codes, a nested
 * children list of further methods and a payable flag that starts true.
 */
package com.teldenor.yidi.model;

import com.teldenor.network.model.MinaBaseModel;

import java.util.List;

/**
 * 支付方式
 * 
 */
public class PaymentType extends MinaBaseModel {
    public static final String PAY_TYPE_CASHPAY = "cashpay";
    public static final String PAY_TYPE_BALANCEPAY = "balancepay";
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_TENPAY = "tenpay";
    public static final String PAY_TYPE_TEAMPAY = "teampay";

    public String pay_id;

    public String pay_name;

    public String pay_type;

    public String pay_cash_or_online;

    public String mid;

    public String tid;

    // 简单说明
    public String name;

    public List<PaymentType> children;

    public boolean payable = true;

    /**
     * Returns pay_name, so string conversion, such as in a list display, yields the payment name,
     * or null when none is set.
     */
    @Override
    public String toString() {
        return pay_name;
    }

}
