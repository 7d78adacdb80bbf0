/*
 * Holds one coupon from a server reply, with its code, name, rate, price and validity times as
 * strings. The two wrappers carry either one coupon or an array of coupons as the extra field of a
 * reply.
 */
package com.teldenor.yidi.model;

import com.teldenor.network.model.MinaBaseModel;

public class CouponModel extends MinaBaseModel {
    public String coupon_code;
    public String coupon_id;
    public String coupon_name;
    public String coupon_desc;
    public String rate;
    public String price;
    public String rent_cat_name;
    public String rentmodel_name;
    public String use_start_time;
    public String use_end_time;
    public String type_desc;


    public static class CouponModelWrapper extends ResultWrapper<CouponModel>{}
    public static class CouponModelsWrapper extends ResultWrapper<CouponModel[]>{}


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CouponModel that = (CouponModel) o;

        // Identity rests on coupon_id alone, so coupons with the same id match in sets and maps; a
        // null coupon_id makes equals and hashCode throw.
        return coupon_id.equals(that.coupon_id);

    }

    @Override
    public int hashCode() {
        return coupon_id.hashCode();
    }
}
