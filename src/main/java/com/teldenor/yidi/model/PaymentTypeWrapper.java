/*
 * Response wrapper whose extra field carries the list of PaymentType entries.
 */
package com.teldenor.yidi.model;

import com.teldenor.network.model.MinaBaseModel;

import java.util.List;

public class PaymentTypeWrapper extends MinaBaseModel {
/***************  FIELD RESERVED FOR JSON *************/
    public List<PaymentType> extra;
}
