// Stand-in for NetEase one-click login (not served by any registry). The carrier service is not
// available here, so fetching the number and the one-click login both report an error at once.
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public final class QuickLogin {
    private static final String UNAVAILABLE = "此设备上无法使用本机号码一键登录服务";
    private static final QuickLogin INSTANCE = new QuickLogin();

    private QuickLogin() {
    }

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        listener.onGetMobileNumberError("", UNAVAILABLE);
    }

    /** The look of the authorization page, which never opens here. */
    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void onePass(QuickLoginTokenListener listener) {
        listener.onGetTokenError("", UNAVAILABLE);
    }

    /** Closes the authorization page; there is none here. */
    public void quitActivity() {
    }

    /** Drops a fetched number; none is ever fetched here. */
    public void clearScripCache(Context context) {
    }
}
