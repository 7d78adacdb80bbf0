package com.teldenor.yidi.model;

/**
 * 业务Model的基类
 * 
 */
public class MinaBase extends VBaseModel {
    // 2为已付款
    public static final int STATUS_ORDER_ALREADY_PAID = 0x02;
}
