/*
 * Holds advertising and push settings as plain fields: a code, status and msg group, a string map
 * in obj, ad unit IDs for several placements, per-vendor push keys and integer switches. Each
 * getter returns its field unchanged and each setter stores its argument as given, with no
 * validation, so the map passed to setObj is kept by reference.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

import java.util.Map;

public class AdConfigModel {

    /**
     * code, status and msg are independent fields; nothing here ties a status value to a message
     * or code.
     */
    private int code;
    private int status;
    private String msg;
    /**
     * Stored and returned by reference, so changes made through the caller's map show up here too;
     * it is null until setObj runs.
     */
    private Map<String, String> obj;
    private String adAppId;
    private int adDisable;//1:关闭广告服务(全部关闭)
    private int closeAd; // 是否隐藏视频广告，1：隐藏
    private int vacationNormal;
    private String splashCodeId; // 开屏广告
    /**
     * Kept separate from splashCodeId; nothing here falls back from one ID to the other.
     */
    private String splashCodeId_other; // 开屏广告
    private String bannerCodeId; // banner广告
    /**
     * A unit ID separate from bannerCodeId; the size appears only in the name and no dimension is
     * enforced.
     */
    private String bannerCodeId_600x150;
    private String feedCodeId; // 信息流ID
    private String videoCodeId; // 激励视频广告ID
    private String dialogCodeId; // 插屏广告ID

    /**
     * These push keys, except umengId, start as null until their setters run.
     */
    private String huawei; // 华为推送
    private String xiaomi; // 小米推送
    private String oppo; // OPPO推送
    private String vivo; // VIVO推送
    private String honor; // 荣耀推送
    private String three; // 融合推送
    private String baidu; // 百度推送
    /**
     * The only String field with a non-null default, so getUmengId returns an empty string rather
     * than null until set; setUmengId(null) can still make it null.
     */
    private String umengId = ""; // 友盟推送appKey
    private String tencent; // 腾讯推送
    /**
     * The explicit 0 matches Java's int default, so removing the initializer would not change
     * behaviour.
     */
    private int adGeneralMode = 0;
    /**
     * An int rather than a boolean, so any value, not only 0 and 1, is stored and returned
     * unchanged.
     */
    private int isShowSplashAd; // 是否显示开屏广告


    public String getAdAppId() {
        return adAppId;
    }

    public int getAdDisable() {
        return adDisable;
    }

    public int getAdGeneralMode() {
        return adGeneralMode;
    }

    public String getBaidu() {
        return baidu;
    }

    public String getBannerCodeId() {
        return bannerCodeId;
    }

    public String getBannerCodeId_600x150() {
        return bannerCodeId_600x150;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getDialogCodeId() {
        return dialogCodeId;
    }

    public String getFeedCodeId() {
        return feedCodeId;
    }

    public String getHonor() {
        return honor;
    }

    public String getHuawei() {
        return huawei;
    }

    public int getIsShowSplashAd() {
        return isShowSplashAd;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public String getOppo() {
        return oppo;
    }

    public String getSplashCodeId() {
        return splashCodeId;
    }

    public String getSplashCodeId_other() {
        return splashCodeId_other;
    }

    public int getStatus() {
        return status;
    }

    public String getTencent() {
        return tencent;
    }

    public String getThree() {
        return three;
    }

    public String getUmengId() {
        return umengId;
    }

    public int getVacationNormal() {
        return vacationNormal;
    }

    public String getVideoCodeId() {
        return videoCodeId;
    }

    public String getVivo() {
        return vivo;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public void setAdDisable(int adDisable) {
        this.adDisable = adDisable;
    }

    public void setAdGeneralMode(int adGeneralMode) {
        this.adGeneralMode = adGeneralMode;
    }

    public void setBaidu(String baidu) {
        this.baidu = baidu;
    }

    public void setBannerCodeId(String bannerCodeId) {
        this.bannerCodeId = bannerCodeId;
    }

    public void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        this.bannerCodeId_600x150 = bannerCodeId_600x150;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDialogCodeId(String dialogCodeId) {
        this.dialogCodeId = dialogCodeId;
    }

    public void setFeedCodeId(String feedCodeId) {
        this.feedCodeId = feedCodeId;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public void setHuawei(String huawei) {
        this.huawei = huawei;
    }

    public void setIsShowSplashAd(int isShowSplashAd) {
        this.isShowSplashAd = isShowSplashAd;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public void setOppo(String oppo) {
        this.oppo = oppo;
    }

    public void setSplashCodeId(String splashCodeId) {
        this.splashCodeId = splashCodeId;
    }

    public void setSplashCodeId_other(String splashCodeId_other) {
        this.splashCodeId_other = splashCodeId_other;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTencent(String tencent) {
        this.tencent = tencent;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public void setUmengId(String umengId) {
        this.umengId = umengId;
    }

    public void setVacationNormal(int vacationNormal) {
        this.vacationNormal = vacationNormal;
    }

    public void setVideoCodeId(String videoCodeId) {
        this.videoCodeId = videoCodeId;
    }

    public void setVivo(String vivo) {
        this.vivo = vivo;
    }

    public void setXiaomi(String xiaomi) {
        this.xiaomi = xiaomi;
    }
}
