/*
 * Static helpers that read display metrics for ad sizing and hide the soft keyboard. The
 * density-based conversions fall back to a factor of 1 when density is zero or negative, which
 * avoids dividing by zero.
 */
package ad.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕尺寸与键盘操作工具类。
 *
 * 提供屏幕宽高获取、密度转换以及软键盘隐藏等常用显示相关方法。
 */
public class DisplayUtils {

    /** 根据密度获取标准窗口宽度，用于计算广告布局参考尺寸 */
    public static float getScreenWidthDp(Context context){
        float density = context.getResources().getDisplayMetrics().density;
        float densityFactor = density<=0.0f?1.0f:density;
        // Pixels divided by density, plus 0.5 and left unrounded: 1080 px at density 3 returns
        // 360.5.
        return context.getResources().getDisplayMetrics().widthPixels / densityFactor + 0.5f;
    }

    /** 隐藏软键盘，仅在当前软键盘激活时生效 */
    public static void hideKeyboard(Activity mActivity) {

        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each focus check guards the next call, since getCurrentFocus returns null when no view
        // holds focus.
        if (imm.isActive()
                && null != mActivity.getCurrentFocus()
                && null != mActivity.getCurrentFocus().getWindowToken()) {
            imm.hideSoftInputFromWindow(mActivity
                            .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public static int toDpHeight(Context context , float dpValue) {
        float density = context.getResources()
                .getDisplayMetrics().density;
        float densityFactor = density<=0.0f?1.0f:density;
        // Divides by density, adds 0.5 and truncates, which rounds halves up: 301 at density 2
        // gives 150.5 + 0.5 = 151.
        return (int)(dpValue /densityFactor + 0.5f);
    }

    public static float getStatusBarHeight(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");
        float height = 0.0f;
        // getIdentifier returns 0 when the dimension isn't found, which leaves a height of 0.
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static int getFullScreenHeight(Context context) {
        // Adds the status bar's pixel height to the display-metrics height and truncates the float
        // sum to an int.
        return  (int)(getScreenHeight(context) + getStatusBarHeight(context));
    }

    public static int getScreenHeight(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }
}
