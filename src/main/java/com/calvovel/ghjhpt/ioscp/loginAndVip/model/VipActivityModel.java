/*
 * Read-only response holder with no setters. couponList and obj stay null when absent, so reading
 * them without a null check can fail.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

import java.util.ArrayList;

/**
 * Answer of api/vip/queryActivityConfig: the activity and its coupons.
 */
public class VipActivityModel {
    private int code;
    private ArrayList<CouponModel> couponList;
    private ActivityConfigModel obj;

    public int getCode() {
        return code;
    }

    public ArrayList<CouponModel> getCouponList() {
        return couponList;
    }

    public ActivityConfigModel getObj() {
        return obj;
    }
}
