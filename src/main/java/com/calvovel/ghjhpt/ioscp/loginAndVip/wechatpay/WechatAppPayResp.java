/*
 * code and msg describe the request, and the static Data class carries the pay fields.
 * WechatPayTools.doWXPay parses only Data from JSON and copies every field except appId into a
 * PayReq.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay;

/**
 * Answer of wxPayOnConfig/createOrderOnPackageName: the parameters of the WeChat pay request.
 */
public class WechatAppPayResp {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data is static so Gson can build it without an instance of the outer class.
     */
    public static class Data {
        private String appId;
        private String partnerId;
        /**
         * doWXPay reports code 2 when Data is null or when prepayId or sign is empty.
         */
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
