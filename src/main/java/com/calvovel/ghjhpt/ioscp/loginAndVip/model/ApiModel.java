package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

/**
 * Answer of the account APIs: code 200 on success, msg, and the user in obj.
 */
public class ApiModel {
    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }
}
