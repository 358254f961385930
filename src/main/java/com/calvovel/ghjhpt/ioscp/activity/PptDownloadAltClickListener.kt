/*
 * Debounced download-button handler that routes by session state: logged-out users go to the login
 * screen, VIP users go straight to the storage-permission request, and other users get a
 * confirmation dialog while the pptDownload function is still available, or the VIP dialog once it
 * is not. The dialog is built here and wired to DialogDismissClickListener on the left button and
 * DownloadConfirmClickListener on the right, both with a 200 ms debounce.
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

class PptDownloadAltClickListener(private val clickedView: View, private val intervalMillis: Long, private val previewActivity: PptPreviewWebActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = clickedView.lastClickTime
        if ((currentTimeMillis - lastClickTime > intervalMillis || clickedView is Checkable)) {
            clickedView.lastClickTime = currentTimeMillis
            // Throws ClassCastException unless the clicked view is a QMUIAlphaTextView.
            clickedView as QMUIAlphaTextView
            if (UserSession.getInstance().isLoggedIn) {
                if (UserSession.getInstance().isVip) {
                    previewActivity.requestStoragePermissionAlt()
                } else if (FuncSwitchUtils.isFuncAvailable("pptDownload")) {
                    val dialog = Dialog(previewActivity.mContext, 2131820794)
                    // Neither a back press nor an outside touch closes the dialog, so the user has
                    // to pick one of its two buttons.
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setContentView(2131427425)
                    val btnCancel = dialog.findViewById<QMUIAlphaTextView>(R.id.btn_left)
                    btnCancel.setOnClickListener(DialogDismissClickListener(btnCancel, 200, dialog))
                    val btnConfirm = dialog.findViewById<QMUIAlphaTextView>(R.id.btn_right)
                    btnConfirm.setOnClickListener(DownloadConfirmClickListener(btnConfirm, 200, dialog, previewActivity))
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
