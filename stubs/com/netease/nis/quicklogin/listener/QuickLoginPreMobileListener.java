// Stand-in for NetEase one-click login (not served by any registry): result of fetching the
// device's masked phone number.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String token, String mobileNumber);

    void onGetMobileNumberError(String token, String message);
}
