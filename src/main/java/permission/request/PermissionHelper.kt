/*
 * Wraps XXPermissions so callers request permissions with a stated purpose and receive a single
 * granted or denied callback.
 */
package permission.request

import android.app.Activity
import com.hjq.permissions.XXPermissions

object PermissionHelper {

    interface PermissionCallback {
        fun onGranted()
        fun onDenied() {}
    }

    @JvmStatic
    fun request(
        activity: Activity,
        permissionObjective: String,
        callback: PermissionCallback?,
        vararg permissions: String
    ) {
        // The interceptor gets text built from the permissions plus the objective. The result uses
        // only the all-granted flag, so a partial grant goes to onDenied.
        XXPermissions.with(activity)
            .permission(permissions)
            .interceptor(
                PermissionRequestInterceptor(
                    getPermissionString(permissions.toMutableList()),
                    permissionObjective
                )
            )
            .request { _, all ->
                if (all) {
                    callback?.onGranted()
                } else {
                    callback?.onDenied()
                }
            }
    }

}
