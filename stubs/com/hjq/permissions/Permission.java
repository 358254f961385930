// Stand-in for XXPermissions (not served by any registry): the permission names the app uses.
package com.hjq.permissions;

public final class Permission {
    /** All-files access; granted on a settings page, not through the runtime prompt. */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
