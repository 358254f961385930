/*
 * Holds a VIP configuration reply: code and msg, three integer switches and a list of goods models
 * in obj.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

import java.util.List;

public class VipConfigModel {

    private int code;
    /**
     * The explicit 0 defaults equal Java's int default, so a value never set reads as 0, not as
     * switched on.
     */
    private int isWechatAppPay=0; // 是否开启微信app支付 1:开启
    private int isAliAppPay=0; // 是否开启支付宝app支付 1:开启
    private int isOpen=0;
    private String msg;
    /**
     * Null until setObj; getObj returns the stored list itself, not a copy.
     */
    private List<VipGoodsModel> obj;

    public int getCode() {
        return code;
    }

    public int getIsAliAppPay() {
        return isAliAppPay;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public int getIsWechatAppPay() {
        return isWechatAppPay;
    }

    public String getMsg() {
        return msg;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIsAliAppPay(int isAliAppPay) {
        this.isAliAppPay = isAliAppPay;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setIsWechatAppPay(int isWechatAppPay) {
        this.isWechatAppPay = isWechatAppPay;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(List<VipGoodsModel> obj) {
        this.obj = obj;
    }
}
