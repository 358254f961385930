package com.moor.imkf.requesturl;

/** Stand-in for the 7moor customer-service SDK (not served by any registry): which server cluster to use. */
public class RequestUrl {

    public static final int TENCENT_REQUEST = 1;

    private static int requestBasic = TENCENT_REQUEST;

    public static void setRequestBasic(int basic) {
        requestBasic = basic;
    }
}
