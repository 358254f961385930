/*
 * Debounced download-button handler: without a login it opens the login screen, a VIP triggers the
 * activity's storage-permission request, and a non-VIP gets a confirmation dialog while
 * FuncSwitchUtils reports pptDownload available and the VIP dialog once it does not. Each branch
 * depends on the UserSession read at click time, so a login in between changes the route on the
 * next click.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.app.Dialog
import android.view.View
import android.widget.Checkable
import app.auth.UserSession
import com.project.app.common.util.lastClickTime
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class PptDownloadClickListener(private val clickedView: View, private val intervalMillis: Long, private val previewActivity: PptPreviewWebActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = clickedView.lastClickTime
        if ((currentTimeMillis - lastClickTime > intervalMillis || clickedView is Checkable)) {
            clickedView.lastClickTime = currentTimeMillis

            clickedView as QMUIAlphaTextView
            if (UserSession.getInstance().isLoggedIn) {
                if (UserSession.getInstance().isVip) {
                    previewActivity.requestStoragePermissionAlt()
                } else if (FuncSwitchUtils.isFuncAvailable("pptDownload")) {
                    // A new dialog is created on each click, so every tap that passes the debounce
                    // shows a new instance.
                    val dialog = Dialog(previewActivity.mContext, 2131820794)
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setContentView(2131427425)
                    val btnConfirm: QMUIAlphaTextView = dialog.findViewById(R.id.btn_left)
                    // btn_left only dismisses, while btn_right runs the counted download path, and
                    // both ignore repeat taps within 200 ms.
                    btnConfirm.setOnClickListener(DialogDismissClickListener(btnConfirm, 200, dialog))
                    val btnCancel: QMUIAlphaTextView = dialog.findViewById(R.id.btn_right)
                    btnCancel.setOnClickListener(DownloadConfirmClickListener(btnCancel, 200, dialog, previewActivity))
                    dialog.show()
                } else {
                    previewActivity.showVipDialog()
                }
            } else {
                LoginIndexActivity.start(previewActivity.mActivity, false)
            }
        }
    }
}
