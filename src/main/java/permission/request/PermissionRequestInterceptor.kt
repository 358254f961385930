/*
 * Runs permission requests for the XXPermissions library and shows a Chinese explanation next to
 * each request. launchPermissionRequest sorts the permissions into special and common ones. In
 * portrait, with every special permission already granted, it requests the denied permissions
 * directly. Otherwise it first asks for the special ones through a QMUI dialog, then requests the
 * common ones. When the popup flag is set, a request schedules a top popup with title and mContent
 * 300 ms later, and finishPermissionRequest dismisses it. Denials end in a toast or in a repeating
 * settings dialog, and title is shared state that is recomputed before each popup or dialog.
 */
package permission.request

import android.Manifest
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.doris.media.picker.R
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.PermissionFragment
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * mTitle only seeds title, and launchPermissionRequest overwrites it before any popup or dialog
 * can use it.
 */
class PermissionRequestInterceptor(mTitle:String, private val mContent:String) : IPermissionInterceptor {

    /**
     * Bound to the main looper, so the delayed popup is shown on the UI thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set to true at the start of launchPermissionRequest and back to false in
     * finishPermissionRequest.
     */
    var requesting = false

    /**
     * Read by the popup and both dialogs, so it must be set before they are shown.
     */
    var title = mTitle

    /**
     * Created once on first show and reused afterwards; stays null until then, which dismissPopup
     * checks for.
     */
    private var mPermissionPopup: PopupWindow? = null


    /**
     * True only for MANAGE_EXTERNAL_STORAGE below Android 11; such a permission goes into the
     * special list but never clears the direct-request flag.
     */
    private fun isLegacyManageStorage(permission: String): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R && TextUtils.equals(
            Permission.MANAGE_EXTERNAL_STORAGE,
            permission
        )
    }


    override fun launchPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        callback: OnPermissionCallback?
    ) {
        requesting = true
        val listSpecialPermission: ArrayList<String> = ArrayList()

        // Only the direct path requests this reduced list; the other paths work from the full list
        // split in the loop.
        val deniedPermissions: MutableList<String> =
            XXPermissions.getDenied(activity, allPermissions)
        val orientation = activity.resources.configuration.orientation
        // For example, denied READ_EXTERNAL_STORAGE and CAMERA give "存储权限、相机权限使用说明".
        title = getPermissionString(deniedPermissions.toMutableList())

        val listCommonPermission: ArrayList<String> = ArrayList()
        // 仅在竖屏且特殊权限均已授予时直接发起请求并显示说明弹窗
        var isSpecial = orientation == Configuration.ORIENTATION_PORTRAIT
        for (permission in allPermissions) {
            if (XXPermissions.isSpecial(permission) || isLegacyManageStorage(permission)) {
                listSpecialPermission.add(permission)
            } else {
                listCommonPermission.add(permission)
            }
            // Any ungranted special permission turns off the direct request path.
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(
                    activity,
                    permission
                ) && !isLegacyManageStorage(permission)
            ) {
                isSpecial = false
            }
        }
        if (isSpecial) {
            // requesting is always true here, so the explanation popup is shown.
            launchAndShowPopup(activity, ArrayList(deniedPermissions), callback, requesting)
        } else {
            if (listSpecialPermission.isNotEmpty()) {
                // Shown whenever a special permission is in the request, even in landscape when
                // all of them are already granted.
                var builder: QMUIDialog.MessageDialogBuilder = QMUIDialog.MessageDialogBuilder(activity)
                builder.setCancelable(false)
                builder.setTitle(title)
                builder.setMessage(mContent)
                builder.addAction(
                    "取消"
                ) { dialog: QMUIDialog, which: Int ->
                    dialog.dismiss()
                    // Cancelling reports only the special permissions as denied, with
                    // doNotAskAgain false; the common ones are never requested.
                    callback?.onDenied(listSpecialPermission, false)
                }
                builder.addAction(
                    "授权"
                ) { dialog2: QMUIDialog, which: Int ->
                    dialog2.dismiss()
                    // The interceptor is passed again, so this inner request also runs through
                    // grantedPermissionRequest, deniedPermissionRequest and
                    // finishPermissionRequest.
                    PermissionFragment.launch(
                        activity,
                        listSpecialPermission,
                        this,
                        object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                                Log.d("testXX", "-----------allGranted:"+allGranted+"   ------"+listCommonPermission.size+"---" )
                                // The common permissions are requested, with the popup, only after
                                // every special one was granted; a partial grant or an empty
                                // common list is forwarded to the caller unchanged.
                                if (allGranted && !listCommonPermission.isEmpty()) {
                                    launchAndShowPopup(activity, listCommonPermission, callback)
                                } else {
                                    callback?.onGranted(permissions, allGranted)
                                }
                            }

                            override fun onDenied(
                                permissions: List<String>,
                                doNotAskAgain: Boolean
                            ) {
                                callback?.onDenied(permissions, doNotAskAgain)
                            }
                        })
                }
                builder.show()
            } else {
                // Landscape with only common permissions: they are requested without the popup.
                launchAndShowPopup(activity, listCommonPermission, callback, false)
            }
        }
    }


    private fun launchAndShowPopup(
        activity: Activity,
        permissions: ArrayList<String>,
        callback: OnPermissionCallback?,
        bool: Boolean = true
    ) {
        // The request starts immediately, and the popup check runs 300 ms later on the main
        // thread.
        PermissionFragment.launch(activity, permissions, this, callback)
        handler.postDelayed(Runnable {
            if (bool) {
                // Skips the popup if the activity went away during the delay, since a PopupWindow
                // needs a live window to attach to.
                if (activity.isFinishing || activity.isDestroyed) {
                    return@Runnable
                }
                showPermissionPopup(activity, activity.window.decorView as ViewGroup)
            }
        }, 300L)
    }



    override fun grantedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        grantedPermissions: List<String>,
        allGranted: Boolean,
        callback: OnPermissionCallback?
    ) {
        callback?.onGranted(grantedPermissions, allGranted)
    }

    override fun deniedPermissionRequest(activity: Activity,allPermissions: List<String>,deniedPermissions: List<String>,doNotAskAgain: Boolean,callback: OnPermissionCallback?) {
        // The caller is told of the denial before any follow-up UI appears.
        callback?.onDenied(deniedPermissions, doNotAskAgain)
        if(doNotAskAgain)
        {
            // The title now names only the denied permissions, for use by the settings dialog.
            title = getPermissionString(deniedPermissions.toMutableList())
            showSettingsDialog(activity,allPermissions,deniedPermissions, callback)
        }else
        {
            Toast.makeText(activity, "未授予权限，会导致功能无法使用", Toast.LENGTH_SHORT).show()
        }

    }
    override fun finishPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        skipRequest: Boolean,
        callback: OnPermissionCallback?
    ) {
        requesting = false
        // Safe to call when no popup was ever shown, because dismissPopup returns early in that
        // case.
        dismissPopup()
    }

    /**
     * 显示前往权限设置的对话框
     */
    private fun showSettingsDialog(activity: Activity?, allPermissions: List<String>,deniedPermissions: List<String>, callback: OnPermissionCallback?) {
        // Returns without a dialog when the activity is gone, which also ends the retry loop from
        // onDenied.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        var builder: QMUIDialog.MessageDialogBuilder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setCancelable(false)
        builder.setTitle(title)
        builder.setMessage(
            "获取失败或被禁止，请手动授予权限。\n\n"+mContent
        )
        builder.addAction(
            "取消"
        ) { dialog: QMUIDialog, which: Int ->
            dismissPopup()
            dialog.dismiss()
        }
        builder.addAction(
            "前往授权"
        ) { dialog12: QMUIDialog, which: Int ->
            dialog12.dismiss()
            // Opens the system settings page for the still-denied permissions; the result comes
            // back through the page callback, not through OnPermissionCallback.
            XXPermissions.startPermissionActivity(
                activity,
                deniedPermissions,
                object : OnPermissionPageCallback{
                    override fun onGranted() {
                        dismissPopup()
                        // Reports the whole original list as granted with allGranted true.
                        callback?.onGranted(allPermissions, true)
                    }

                    override fun onDenied() {
                        // 重新获取仍被拒绝的权限
                        val deniedPermissions1: MutableList<String> = XXPermissions.getDenied(activity, allPermissions)
                        // Shows the dialog again with the remaining denied set; this repeats until
                        // everything is granted, the user taps 取消, or the activity ends.
                        showSettingsDialog(activity, allPermissions,deniedPermissions1, callback)
                    }
                }
            )
        }
        builder.show()
    }


    private fun showPermissionPopup(activity: Activity, rootView: ViewGroup) {
        // Inflated with rootView as parent but not attached, so the layout params fit the window.
        if (mPermissionPopup == null) {
            val contentView: View = LayoutInflater.from(activity).inflate(
                R.layout.media_picker_popup_permission_description, rootView, false
            )
            mPermissionPopup = PopupWindow(activity)
            mPermissionPopup!!.setContentView(contentView)
            mPermissionPopup!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            mPermissionPopup!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mPermissionPopup!!.animationStyle = android.R.style.Animation_Dialog
            mPermissionPopup!!.isTouchable = true
            mPermissionPopup!!.isOutsideTouchable = true
            mPermissionPopup!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Text is refreshed on every show, so a reused popup shows the current title.
        mPermissionPopup!!.contentView.findViewById<TextView>(R.id.mediaPicker_permission_title).text =
            title
        mPermissionPopup!!.contentView.findViewById<TextView>(R.id.mediaPicker_permission_content).text =
            mContent

        // Anchored to the decor view at the top edge, with no offset.
        mPermissionPopup!!.showAtLocation(rootView, Gravity.TOP, 0, 0)
    }

    private fun dismissPopup() {
        // No-op when the popup was never created or is already hidden.
        if (mPermissionPopup == null || !mPermissionPopup!!.isShowing) {
            return
        }
        mPermissionPopup!!.dismiss()
    }
}

/**
 * Title of the permission popup and dialogs: the names of the permissions asked for, e.g.
 * "存储权限使用说明".
 */
fun getPermissionString(permissions: MutableList<String>): String {
    // Storage permissions all map to one name, and any other unknown permission keeps only the
    // text after its last dot.
    val names = permissions.map {
        when (it) {
            Permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> "存储权限"
            Manifest.permission.CAMERA -> "相机权限"
            Manifest.permission.RECORD_AUDIO -> "麦克风权限"
            else -> it.substringAfterLast('.')
        }
    }.distinct()
    // An empty list yields just "使用说明".
    return names.joinToString("、") + "使用说明"
}
