/*
 * Base activity that shows a banner ad on create and reacts to ad-close and user events. Ad timing
 * and the registered activity live in static fields shared by every subclass. onCreate requests
 * permission, then shows a banner when the layout has an ad_container view. showBannerAd returns
 * early when the config disables or hides the banner, when the channel type is 5, or when the last
 * show was too recent. registerActivity stores the class name, and the event handlers only act in
 * the activity whose name matches.
 */
package com.calvovel.ghjhpt.ioscp.ad;

import app.auth.UserSession;
import ad.sdk.core.AdConfig2;
import ad.sdk.core.AdRefreshEvent;
import ad.sdk.core.BannerAd;

import android.os.Bundle;
import android.view.ViewGroup;

import com.calvovel.ghjhpt.ioscp.R;
import com.calvovel.ghjhpt.ioscp.base.BaseActivity;
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.UserEvent;
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {
    /**
     * Minimum gap between banners: 2*60*1000 = 120000 ms. It is static, so one show blocks every
     * subclass.
     */
    public static long adIntervalMillis = 2 * 60 * 1000;
    public static long lastShowTime = 0;
    public static long adRequestTime = 0;
    public static String currentActivityName = null;

    public void onAdClosed() {
    }

    public void onUserLogin() {
    }

    public final void showBannerAd(ViewGroup bannerContainer) {
        if (!AdConfig2.bannerEnabled || AdConfig2.bannerHidden || AdConfig2.channelType == 5) {
            // 广告未启用、已隐藏或渠道类型为5，不显示广告
            return;
        }

        // 检查广告间隔时间
        long currentTime = System.currentTimeMillis();
        // With lastShowTime 0, the first call passes; a call 60000 ms after a show returns here.
        if (currentTime - lastShowTime < adIntervalMillis) {
            return;
        }

        // 记录本次广告显示时间
        lastShowTime = currentTime;

        // 获取Banner广告实例并显示广告
        BannerAd bannerAd = BannerAd.getInstance();
        bannerAd.setActivity(this);
        bannerAd.showBanner(bannerContainer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdRefreshEvent event) {
        // Clearing the name means onAdClosed fires at most once for each registerActivity call.
        if (getClass().getName().equals(currentActivityName)) {
            currentActivityName = null;
            this.onAdClosed();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent event) {
        // The name is not cleared here, so onUserLogin can fire for each UserEvent while this
        // activity stays registered.
        if (UserSession.getInstance().isVip() && getClass().getName().equals(currentActivityName)) {
            this.onUserLogin();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestPermission();
        ViewGroup bannerContainer = findViewById(R.id.ad_container);
        if (bannerContainer != null) {

            this.showBannerAd(bannerContainer);
        }

    }

    public void registerActivity() {
        FuncSwitchUtils.requestVipStatus();
        currentActivityName = this.getClass().getName();
        BannerAd.getInstance().handleAdClick(this.mActivity);
    }
}
