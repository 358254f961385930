package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

/**
 * Answer of the SMS send-code service: code 200 with the sent code in obj, else desc/msg.
 */
public class CodeLoginModel {
    private int code;
    private String obj = "";
    private String desc = "";
    private String msg = "";

    public int getCode() {
        return code;
    }

    public String getObj() {
        return obj;
    }

    public String getDesc() {
        return desc;
    }

    public String getMsg() {
        return msg;
    }
}
