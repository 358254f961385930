/*
 * Defines a single onReceive(int) callback plus three int result codes, 0 to 2.
 */
package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

public interface AdReceiveListener {
    int NORMAL = 0;
    int AD_ERROR = 1;
    int AD_SHOW = 2;

    void onReceive(int result);
}
