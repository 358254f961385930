package app.common.base.core.utils;

import android.content.Context;

public class ScreenLayoutUtils {

    /**
     * Tablets and other screens at least 600dp wide on their shortest side.
     */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
