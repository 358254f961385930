/*
 * Splash screen that restores the user session and app config, optionally fetches ad settings from
 * the server, starts the ad SDK, and then either shows a splash ad or goes straight to
 * MainActivity. Control runs from init to fetchAdConfig (or directly to postAdSdkInit), then after
 * a 500 ms delay to initAdSdk, and from there to loadSplashAd or goToMain. Server results are
 * written into static fields of AdConfig2 and AppConfig, and later steps read them, so the config
 * fetch must finish before the SDK starts. The SDK-fail, load-fail, render-fail and ad-close paths
 * all end in goToMain.
 */
package com.calvovel.ghjhpt.ioscp.activity;

import ad.sdk.core.AdConfig2;
import ad.sdk.core.AdSdkManager;
import ad.sdk.core.DisplayUtils;
import app.auth.AppConfig;
import app.auth.UserSession;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.calvovel.ghjhpt.ioscp.App;
import com.calvovel.ghjhpt.ioscp.R;
import com.calvovel.ghjhpt.ioscp.ad.AdActivity;
import com.calvovel.ghjhpt.ioscp.base.BaseActivity;
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.AdConfigModel;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;

/**
 * 开屏页
 */
public class LauncherActivity extends BaseActivity {

    @BindView(2131231738)
    @SuppressLint("NonConstantResourceId")
    public FrameLayout mSplashContainer;

    /**
     * Counts config requests and starts at 1, so a failed request is retried twice. For example,
     * error one sets it to 2, error two sets it to 3, and error three sees 3 > 2 and gives up.
     */
    public int retryCount = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 removes the exit animation whenever this screen closes.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void init() {
        // A launch that only brings an existing task forward ends here, before the user, config or
        // ads are touched.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 任务被带到前台时直接结束
            this.finish();
            return;
        }

        UserSession.getInstance().loadUser(false);
        // 广告静态变量清空
        AdActivity.adRequestTime = AdActivity.lastShowTime = 0;

        // 加载配置
        if (AppConfig.shouldLoadConfig) {
            AppConfig.loadConfig();
        }

        // Without banners the network request is skipped, and false is passed so that no splash ad
        // is loaded.
        if (AdConfig2.bannerEnabled) {
            fetchAdConfig();
        } else {
            this.postAdSdkInit(false);
        }
    }

    /**
     * 请求广告参数及其剔除渠道
     */
    public final void fetchAdConfig() {
        RxHttp request = RxHttp.postForm("api/queryAdIdByPackage");
        // The package name is a fixed prefix plus the market string, so market "xiaomi" sends
        // "com.calvovel.ghjhpt.ioscp.xiaomi".
        request.add("packageName",
                "com.calvovel.ghjhpt.ioscp." + App.getInstance().getString(R.string.app_market));
        request.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel model) {
                        System.out.println(model);
                        // Ad IDs are replaced only when both code is 200 and status is 1.
                        if (model.getCode() == 200 && 1 == model.getStatus()) {

                            AdConfig2.setAppId(model.getAdAppId());
                            AdConfig2.setSplashCodeId(model.getSplashCodeId());
                            AdConfig2.setVideoCodeId(model.getVideoCodeId());
                            AdConfig2.setDialogCodeId(model.getDialogCodeId());
                            AdConfig2.setBannerCodeId(model.getBannerCodeId());

                            // Only the field for this build's market is compared with "2.1.0". A
                            // market not listed here leaves bannerHidden unchanged.
                            switch (App.getInstance().getString(R.string.app_market)) {

                                case "huawei":
                                    AdConfig2.bannerHidden = "2.1.0".equalsIgnoreCase(model.getHuawei());//渠道剔除
                                    break;
                                case "tecent":
                                    AdConfig2.bannerHidden = "2.1.0".equalsIgnoreCase(model.getTencent());//渠道剔除
                                    break;
                                case "xiaomi":
                                    AdConfig2.bannerHidden = "2.1.0".equalsIgnoreCase(model.getXiaomi());//渠道剔除
                                    break;
                                case "oppo":
                                    AdConfig2.bannerHidden = "2.1.0".equalsIgnoreCase(model.getOppo());//渠道剔除
                                    break;
                                case "vivo":
                                    AdConfig2.bannerHidden = "2.1.0".equalsIgnoreCase(model.getVivo());//渠道剔除
                                    break;
                                case "baidu":
                                    AdConfig2.bannerHidden = "2.1.0".equalsIgnoreCase(model.getBaidu());//渠道剔除
                                    break;
                                case "honor":
                                    AdConfig2.bannerHidden = "2.1.0".equalsIgnoreCase(model.getHonor());//渠道剔除
                                    break;
                                case "three":
                                    AdConfig2.bannerHidden = "2.1.0".equalsIgnoreCase(model.getThree());//渠道剔除
                                    break;
                            }

                            // A closeAd value of 1 hides ads whatever the market check decided.
                            if (1 == model.getCloseAd()) {
                                AdConfig2.bannerHidden = true;//完全关闭广告
                            }
                            AdConfig2.channelType = model.getVacationNormal();
                            AdConfig2.channelType = model.getAdGeneralMode();

                            // A server value of 1 turns splash ads off, and any other value leaves
                            // them on.
                            AdConfig2.showSplashAd = (1 != model.getIsShowSplashAd());
                            // The Umeng key is replaced only by values longer than five
                            // characters. initUmeng reads it later in goToMain.
                            if (model.getUmengId() != null && model.getUmengId().length() > 5) {
                                AppConfig.appId = model.getUmengId();
                            }
                        } else {
                            // A rejected response still honours the closeAd switch.
                            AdConfig2.bannerHidden = (1 == model.getCloseAd());//完全关闭广告
                        }
                        // Both branches continue to SDK startup with splash ads allowed.
                        retryInit();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Once the retries are used up, startup continues without fresh settings
                        // rather than stopping on this screen.
                        if (retryCount > 2) {
                            retryInit();
                        } else {
                            retryCount++;
                            fetchAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void postAdSdkInit(boolean showSplashAd) {
        // Without a splash code ID there is nothing to load, so ads are marked hidden before the
        // SDK starts.
        if (TextUtils.isEmpty(AdConfig2.getSplashCodeId())) {
            AdConfig2.bannerHidden = true;
        }
        // Waits 500 ms on the main looper and then calls initAdSdk with the same flag.
        new android.os.Handler(this.getMainLooper()).postDelayed(() -> this.initAdSdk(showSplashAd), 500);
    }

    public final void retryInit() {
        postAdSdkInit(true);
    }


    @Override
    public void onDestroy() {
        if (this.mSplashContainer != null) {
            this.mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }


    /**
     * 初始化广告SDK
     */
    private void initAdSdk(boolean showSplashAd) {
        Log.i("广告TAG", "开始初始化");
        AdSdkManager.initAndStart(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i("广告TAG", "初始化成功");
                // The UI thread is used because loadSplashAd and goToMain touch views and start
                // activities.
                runOnUiThread(() -> {
                    // A splash ad loads only when the server allows it, the caller allows it and
                    // ads are not hidden. Every other combination goes to the main screen.
                    if (AdConfig2.showSplashAd) {
                        if (showSplashAd && !AdConfig2.bannerHidden) {
                            loadSplashAd();
                        } else {
                            goToMain();
                        }
                    } else {
                        goToMain();
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                Log.i("广告TAG", "初始化失败");
                // A failed SDK start hides ads for the rest of the session and moves on at once.
                AdConfig2.bannerHidden = true;
                runOnUiThread(LauncherActivity.this::goToMain);
            }
        });
    }

    /**
     * 加载开屏广告
     */
    public final void loadSplashAd() {
        // A splash request is never sent to an SDK that has not finished starting.
        if (!AdSdkManager.isInitialized()) {
            goToMain();
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The image size is given in pixels, while the express size is the same screen converted
        // to dp.
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int screenHeight = DisplayUtils.getFullScreenHeight(this);
        float expressViewWidth = DisplayUtils.getScreenWidthDp(this);
        float expressViewHeight = DisplayUtils.toDpHeight(this, screenHeight);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig2.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .build();

        // The final argument, 3000, is the load timeout in milliseconds handed to the SDK.
        AdSdkManager.getAdManager().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (ad == null) {
                    return;
                }
                // The container is made visible only once an ad has rendered.
                mSplashContainer.setVisibility(View.VISIBLE);
                ad.showSplashView(mSplashContainer);
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int type) {
                        // Any close type, including a skip or a timeout of the ad, leads to the
                        // main screen.
                        goToMain();
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdShow");
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // A render failure moves on instead of leaving the user on a blank splash.
                goToMain();
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // A load failure or timeout goes straight to the main screen.
                goToMain();
            }
        }, 3000);
    }


    public final void goToMain() {
        // Umeng starts here, after fetchAdConfig may have replaced AppConfig.appId.
        this.initUmeng();
        Intent it = new Intent(mContext, MainActivity.class);
        // Hands on a file given to StartActivity ("open with") to the main screen.
        it.putExtra("uri", (Parcelable) getIntent().getParcelableExtra("uri"));
        this.startActivity(it);
        this.finish();
    }

    /**
     * 初始化友盟
     */
    public final void initUmeng() {
        // The market string is passed as the channel, the same value used when the ad config was
        // requested.
        UMConfigure.init(this, AppConfig.appId, this.getString(R.string.app_market), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

}
