package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

/**
 * Answer of orderApi/getOrderStatus: data 2 means paid.
 */
public class OrderStatusModel {
    private int code;
    private int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
