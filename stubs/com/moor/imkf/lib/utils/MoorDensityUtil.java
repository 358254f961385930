package com.moor.imkf.lib.utils;

import android.content.res.Resources;

/** Stand-in for the 7moor customer-service SDK (not served by any registry): dp to pixels. */
public class MoorDensityUtil {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
