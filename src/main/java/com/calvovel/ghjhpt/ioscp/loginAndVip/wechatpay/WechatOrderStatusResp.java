/*
 * Read-only holder with a nested static Data. data stays null when absent, so getData() needs a
 * null check before trade_state is read.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay;

/**
 * Answer of wxPayOnConfig/queryOrderStatusOnPackageName: trade_state "SUCCESS" once paid.
 */
public class WechatOrderStatusResp {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String trade_state;

        public String getTrade_state() {
            return trade_state;
        }
    }
}
