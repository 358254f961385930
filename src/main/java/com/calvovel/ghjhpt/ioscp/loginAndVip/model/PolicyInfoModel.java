package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

/**
 * Answer of api/getPolicyInfo: obj.pageUrl is the policy page, relative to the backend.
 */
public class PolicyInfoModel {
    private int code;
    private String msg;
    private PolicyInfo obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PolicyInfo getObj() {
        return obj;
    }

    public static class PolicyInfo {
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
