/*
 * Mutable holder filled through setters, with one getter per field. prefetchResult starts false,
 * and token and mobile start null until their setters run.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

/**
 * Result of fetching the phone number for one-click login.
 */
public class MobileLoginModel {
    private boolean prefetchResult;
    private String msg = "";
    private String token;
    private String mobile;

    public boolean isPrefetchResult() {
        return prefetchResult;
    }

    public void setPrefetchResult(boolean prefetchResult) {
        this.prefetchResult = prefetchResult;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        // Null is stored as "", which together with the "" initializer means getMsg never returns
        // null.
        this.msg = msg == null ? "" : msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
