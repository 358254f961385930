// Stand-in for XXPermissions (not served by any registry): result of a visit to the settings page
// opened by XXPermissions.startPermissionActivity.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    void onDenied();
}
