/*
 * Read-only holder with private fields, getters, and no setters or constructor, so any field left
 * unset keeps the Java default of false, 0 or null.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

/**
 * The sale activity of the VIP page: its countdown, banners and name.
 */
public class ActivityConfigModel {
    private boolean isNeedSaveStartTime;
    /**
     * This is a primitive long, so a missing countdown reads as 0 rather than null.
     */
    private long downTimeMills;
    private String saleBanner;
    private String backgroundUrl;
    private String imageUrl;
    private String activeName;
    /**
     * activeType likewise defaults to 0 when unset.
     */
    private int activeType;

    public boolean isNeedSaveStartTime() {
        return isNeedSaveStartTime;
    }

    public long getDownTimeMills() {
        return downTimeMills;
    }

    public String getSaleBanner() {
        return saleBanner;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActiveName() {
        return activeName;
    }

    public int getActiveType() {
        return activeType;
    }
}
