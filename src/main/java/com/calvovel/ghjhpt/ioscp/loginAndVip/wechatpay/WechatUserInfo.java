package com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay;

/**
 * Answer of WeChat's sns/userinfo; errcode is set only on failure.
 */
public class WechatUserInfo {
    private String errcode;
    private String nickname;
    private String openid;

    public String getErrcode() {
        return errcode;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }
}
