/*
 * Holds one account record as plain fields with matching getters and setters, covering identity,
 * contact, login and VIP data. Almost every value is a String, even dates, counts and flags such
 * as vipDay or isOldUser; only isVip is an int and openVipFaild a boolean, so callers parse or
 * compare text themselves. Accessors store and return values unchanged.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

public class User {

    /**
     * Held as text; no date format is parsed or checked here.
     */
    private String vipDeadline;

    private String mobilePhoneNumber;
    private String state;
    private String isOldUser;
    private String fromType;
    private String emailVerified;
    private String updateDate;
    private String appid;
    private String password;
    /**
     * A String, so arithmetic on the day count needs parsing first, and null means it was never
     * set.
     */
    private String vipDay;
    private String createDate;
    /**
     * Like emailVerified, this verification flag is a String, so comparisons must use equals on
     * its text rather than ==.
     */
    private String mobilePhoneNumberVerified;
    private String remark;
    private String vipType;
    private String loginType;
    private String nickName;
    private String orderNo;
    private String username;
    /**
     * A String that stays null until setId; nothing here generates or checks it.
     */
    private String id;
    /**
     * The only int field; it defaults to 0 until setIsVip runs, and the class gives no meaning to
     * particular values.
     */
    private int isVip;
    private String email;

    /**
     * Defaults to false; its getter is isOpenVipFaild, following the is- naming for booleans.
     */
    private boolean openVipFaild;
    /**
     * Public, so code can read or write it directly as well as through getVipTimes and
     * setVipTimes; both paths touch the same field, and the count is held as text.
     */
    public String vipTimes;// 购买VIP的次数

    public String getAppid() {
        return appid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public String getFromType() {
        return fromType;
    }

    public String getId() {
        return id;
    }

    public String getIsOldUser() {
        return isOldUser;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getMobilePhoneNumberVerified() {
        return mobilePhoneNumberVerified;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPassword() {
        return password;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUsername() {
        return username;
    }

    public String getVipDay() {
        return vipDay;
    }

    public String getVipDeadline() {
        return vipDeadline;
    }

    public String getVipTimes() {
        return vipTimes;
    }

    public String getVipType() {
        return vipType;
    }

    public boolean isOpenVipFaild() {
        return openVipFaild;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public void setMobilePhoneNumberVerified(String mobilePhoneNumberVerified) {
        this.mobilePhoneNumberVerified = mobilePhoneNumberVerified;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenVipFaild(boolean openVipFaild) {
        this.openVipFaild = openVipFaild;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public void setVipTimes(String vipTimes) {
        this.vipTimes = vipTimes;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
