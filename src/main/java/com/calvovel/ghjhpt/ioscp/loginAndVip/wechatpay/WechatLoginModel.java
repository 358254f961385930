/*
 * Field names mirror the response keys, including the underscore in access_token, and the class
 * has getters only.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay;

/**
 * Answer of WeChat's sns/oauth2/access_token.
 */
public class WechatLoginModel {
    private String openid;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
