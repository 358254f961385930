package com.common.device.util;

import android.content.pm.PackageManager;

import com.calvovel.ghjhpt.ioscp.App;

/**
 * Device checks.
 */
public class DeviceUtils {

    /**
     * Huawei ID sign-in needs HMS Core (package com.huawei.hwid) on the device.
     */
    public static boolean isHuaweiAccountAvailable() {
        try {
            App.getInstance().getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
