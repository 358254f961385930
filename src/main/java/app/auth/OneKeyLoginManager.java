/*
 * Wraps the one-tap phone login SDK as a shared instance reached through getInstance. prefetch
 * creates and initializes the SDK on first use, then fetches the masked number and token, caches
 * the result with a timestamp and publishes it through modelLiveData. loginWithOnePass depends on
 * that earlier prefetch, since it does nothing while the SDK is still unset; it styles the
 * authorization screen and starts the login. quit closes that screen, and reset drops the SDK's
 * cached number and the cached model.
 */
package app.auth;

import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.calvovel.ghjhpt.ioscp.App;
import com.calvovel.ghjhpt.ioscp.R;
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.MobileLoginModel;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class OneKeyLoginManager {
    public QuickLogin quickLogin;
    /**
     * Set only when a prefetch succeeds; prefetch compares it with the clock to decide whether
     * cachedModel can be reused.
     */
    public long prefetchTime = 0;
    /**
     * Last prefetch outcome, success or failure; only a success (isPrefetchResult true) is ever
     * reused.
     */
    public MobileLoginModel cachedModel;
    public final MutableLiveData<MobileLoginModel> modelLiveData = new MutableLiveData<>();

    public static class Holder {
        /**
         * Created once when Holder is first loaded, so every getInstance call shares this object
         * and its fields.
         */
        public static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

        public static OneKeyLoginManager getInstance() {
            return INSTANCE;
        }
    }

    public static OneKeyLoginManager getInstance() {
        return Holder.getInstance();
    }


    public OneKeyLoginManager() {
    }

    public void loginWithOnePass(QuickLoginTokenListener tokenListener) {
        // Without an earlier prefetch the SDK is unset, so nothing starts and tokenListener is
        // never called.
        if (quickLogin == null) {
            return;
        }
        UnifyUiConfig.Builder builder = new UnifyUiConfig.Builder();

        //设置状态栏颜色
        builder.setStatusBarColor(Color.WHITE)
                //设置状态栏暗色系,避免状态栏上全是白色图标
                .setStatusBarDarkColor(true)
        ;
        //设置标题栏
        builder.setNavigationHeight(50)
                //设置标题栏图标
                .setNavigationIconDrawable(ContextCompat.getDrawable(App.getInstance(), R.drawable.close))
                //设置标题栏标题
                .setNavigationTitle("本机号码授权登录")
                .setNavigationTitleColor(Color.BLACK)
        ;
        //logo
        builder.setLogoIconDrawable(ContextCompat.getDrawable(App.getInstance(), R.drawable.icon))
                .setLogoWidth(77)
                .setLogoHeight(77)
                .setLogoTopYOffset(20)
        ;
        //手机号码展示
        builder.setMaskNumberColor(Color.BLACK)
                .setMaskNumberSize(16)
        ;
        //slogan
        builder.setSloganDpSize(14)
                .setSloganColor(Color.GRAY)
        ;
        //登录按钮
        builder.setLoginBtnText("授权登录")
                .setLoginBtnWidth(275)
                .setLoginBtnHeight(40)
                .setLoginBtnTextSize(14)
                .setLoginBtnTextColor(Color.WHITE)
                .setLoginBtnBackgroundRes("login_btn")
        ;
        //隐私协议文字样式
        builder.setPrivacyTextColor(Color.parseColor("#888888"))
                .setPrivacyProtocolColor(ContextCompat.getColor(App.getInstance(), R.color.well_blue))
                .setPrivacySize(11)
                .setPrivacyBottomYOffset(55)
                .setCheckedImageDrawable(ContextCompat.getDrawable(App.getInstance(), R.drawable.ic_check))
                .setUnCheckedImageDrawable(ContextCompat.getDrawable(App.getInstance(), R.drawable.ic_uncheck))
                //设置默认不勾选
                .setPrivacyState(false);
        // The style must be set before onePass so the authorization screen it opens uses it.
        quickLogin.setUnifyUiConfig(builder.build(App.getInstance()));
        quickLogin.onePass(tokenListener);
    }

    /**
     * Null before any prefetch has published and right after reset.
     */
    public MobileLoginModel getLoginModel() {
        return modelLiveData.getValue();
    }

    public void quit() {
        if (quickLogin != null) {
            quickLogin.quitActivity();
        }
    }

    public void prefetch() {
        if (quickLogin == null) {
            quickLogin = QuickLogin.getInstance();
            quickLogin.init(App.getInstance(), "YOUR_QUICKLOGIN_BUSINESS_ID");
        }
        // 预取结果在 110 秒内有效，直接复用
        if (cachedModel != null && cachedModel.isPrefetchResult() && (System.currentTimeMillis() - prefetchTime <= 110000)) {
            // Example: a success at 0 s is reused by a call at 100 s, while a call at 120 s
            // fetches again.
            modelLiveData.setValue(cachedModel);
        } else {
            quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
                @Override
                public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {

                    prefetchTime = System.currentTimeMillis();
                    cachedModel = new MobileLoginModel();
                    cachedModel.setToken(YDToken);
                    cachedModel.setMobile(mobileNumber);
                    cachedModel.setPrefetchResult(true);
                    modelLiveData.setValue(cachedModel);
                }

                @Override
                public void onGetMobileNumberError(String YDToken, String msg) {
                    // prefetchTime is left as is, and the false flag keeps this failure from being
                    // reused by the next prefetch.
                    cachedModel = new MobileLoginModel();
                    cachedModel.setMsg(msg);
                    cachedModel.setToken(YDToken);
                    cachedModel.setPrefetchResult(false);
                    modelLiveData.setValue(cachedModel);
                }
            });
        }
    }

    public MutableLiveData<MobileLoginModel> getModelLiveData() {
        return modelLiveData;
    }

    /**
     * Clears the SDK's cached number so the next prefetch asks again, and posts null so observers
     * see no model.
     */
    public void reset() {
        if (quickLogin != null) {
            quickLogin.clearScripCache(App.getInstance());
        }
        cachedModel = null;
        modelLiveData.setValue(null);
    }
}
