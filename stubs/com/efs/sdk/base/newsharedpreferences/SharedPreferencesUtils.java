// Stand-in for the efs SDK (not served by any registry): its shared-preferences helper, here the
// platform's own preferences of that name.
package com.efs.sdk.base.newsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
