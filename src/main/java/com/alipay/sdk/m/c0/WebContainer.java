/*
 * Abstract FrameLayout that holds the owning Activity and a version string for subclasses, which
 * supply the availability check and view setup. It adds a static WebView timer helper and cookie
 * syncing.
 */
package com.alipay.sdk.m.c0;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

public abstract class WebContainer extends FrameLayout {
    public Activity  activity;
    public final String version;

    public WebContainer(final Activity activity, final String version) {
        super(activity);
        this.activity = activity;
        this.version = version;
    }

    /**
     * WebView.resumeTimers acts on every WebView in the process, not only this one; null input and
     * any error are ignored.
     */
    public static void resumeTimers(final WebView webView) {
        try {
            if (webView != null) {
                webView.resumeTimers();
            }
        } catch (Throwable ignore) {
        }
    }

    public abstract boolean isAvailable();

    public abstract void initView();

    public void syncCookie(final String url, final String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            // createInstance must run before the getInstance call below, which otherwise throws;
            // activity must be non-null whenever cookie is non-empty.
            final CookieSyncManager instance = CookieSyncManager.createInstance(activity.getApplicationContext());
            instance.sync();
            CookieManager.getInstance().setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        }
    }

    public boolean isV1() {
        return "v1".equals(version);
    }
}
