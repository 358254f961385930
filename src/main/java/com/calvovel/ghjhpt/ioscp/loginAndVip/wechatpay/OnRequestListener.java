package com.calvovel.ghjhpt.ioscp.loginAndVip.wechatpay;

/**
 * Outcome of a WeChat pay request: 0 paid, 1 WeChat missing or too old, 2 bad parameters,
 * 3 failed, 4 cancelled.
 */
public interface OnRequestListener {
    void onCallback(int resultCode, String message);
}
