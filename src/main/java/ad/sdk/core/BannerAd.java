/*
 * Loads a Pangle banner into a given container and routes ad-area taps by the user's login and VIP
 * state. The single instance sits behind a weak reference, so it can be collected and recreated
 * between calls, losing the stored Activity. Callers should chain getInstance().setActivity(...)
 * right before showBanner. The ad loader is created lazily once the SDK is both initialized and
 * ready. A successful render replaces the container's views and a dislike choice clears them.
 * handleAdClick may post an AdRefreshEvent, which BaseAdFragment listens for.
 */
package ad.sdk.core;

import app.auth.UserSession;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.calvovel.ghjhpt.ioscp.App;
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity;
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerAd {

    public static WeakReference<BannerAd> instanceRef = new WeakReference<>(null);
    public Activity activity = null;
    public TTAdNative adNative = null;

    public static BannerAd getInstance() {
        // Reads the weak reference once into a local, so the instance can't be collected between
        // the null check and the return.
        BannerAd instance = instanceRef.get();
        if (instance == null) {
            instance = new BannerAd();
            instanceRef = new WeakReference<>(instance);
        }
        // Checked on every call, so an instance created before the SDK was ready still gets its
        // loader later.
        if (instance.adNative == null && AdSdkManager.isInitialized()) {
            instance.adNative = AdSdkManager.getAdManager().createAdNative(App.getInstance());
        }
        return instance;
    }

    public BannerAd() {
        if (AdSdkManager.isInitialized()) {
            adNative = AdSdkManager.getAdManager().createAdNative(App.getInstance());
        }
    }

    public BannerAd setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void showBanner(ViewGroup container) {
        // Returns silently when banners are off or hidden, or when no loader exists yet because
        // the SDK wasn't ready.
        if (!AdConfig2.bannerEnabled || AdConfig2.bannerHidden || adNative == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Width in dp: a 1080-pixel-wide screen at density 3 gives 360.5, which is passed together
        // with a height of 0 as the accepted express view size.
        float screenWidth = DisplayUtils.getScreenWidthDp(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig2.getBannerCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(screenWidth, 0)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("广告TAG", "showBannerBottom code==" + i + ", message = " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list.get(0) == null) {
                    return;
                }
                // Only the first ad is used, matching setAdCount(1).
                TTNativeExpressAd ad = list.get(0);
                ad.setSlideIntervalTime(15000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override public void onAdShow(View view, int i) {}
                    @Override public void onAdClicked(View view, int i) {}
                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        View adView = ad.getExpressAdView();
                        if (adView == null || container == null) return;
                        // Clears the container first so that repeated loads don't stack banners.
                        container.removeAllViews();
                        container.addView(adView);
                    }
                    @Override public void onRenderFail(View view, String s, int i) {}
                });
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        // Removes the banner after the user picks a dislike reason; nothing loads
                        // in its place.
                        container.removeAllViews();
                    }
                    @Override public void onCancel() {}
                    @Override public void onShow() {}
                });
                ad.render();
            }
        });
    }

    public final void postRefresh() {
        EventBus.getDefault().post(new AdRefreshEvent());
    }

    public void handleAdClick(Context context) {
        // With a null context no screen can be started, so it goes straight to the refresh event.
        if (context == null) { postRefresh(); return; }
        // Guests go to login and logged-in non-VIP users go to the VIP center; only VIP users and
        // the null-context case post AdRefreshEvent.
        if (!UserSession.getInstance().isLoggedIn()) {
            LoginIndexActivity.start(context, false);
        } else if (!UserSession.getInstance().isVip()) {
            VipCenterActivity.launch(context);
        } else {
            postRefresh();
        }
    }
}
