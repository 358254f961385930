// Stand-in for NetEase one-click login (not served by any registry): result of the one-click
// authorization page.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String token, String accessCode);

    void onGetTokenError(String token, String message);

    void onCancelGetToken();
}
