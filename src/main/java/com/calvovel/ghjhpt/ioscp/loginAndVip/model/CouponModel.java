/*
 * Coupon record stored through LitePal, which lets instances be saved and queried by extending
 * LitePalSupport. setCouponStartTime is the only setter, so the claim time is the one field this
 * class lets the app change after loading.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

import org.litepal.crud.LitePalSupport;

/**
 * A sale coupon of api/vip/queryActivityConfig, kept in the database with the time it was claimed
 * (couponStartTime; 0 = not claimed).
 */
public class CouponModel extends LitePalSupport {
    private long couponId;
    private String vipType;
    private String price;
    private long downTimeMills;
    /**
     * As a primitive long, a start time that was never set reads as 0, the unclaimed value.
     */
    private long couponStartTime;
    private String vipValueByValue;
    private String retContent;

    public long getCouponId() {
        return couponId;
    }

    public String getVipType() {
        return vipType;
    }

    public String getPrice() {
        return price;
    }

    public long getDownTimeMills() {
        return downTimeMills;
    }

    public long getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(long couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public String getVipValueByValue() {
        return vipValueByValue;
    }

    public String getRetContent() {
        return retContent;
    }
}
