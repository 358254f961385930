// Stand-in for XXPermissions (not served by any registry): result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The granted permissions; allGranted tells whether that is every requested one. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** The denied permissions; doNotAskAgain when the system will not prompt for them again. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
