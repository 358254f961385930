/*
 * Handles a tap on the edit control of the PPT preview screen, with the same per-view click
 * throttle as the dismiss listener. Users who are not logged in are sent to the login screen, and
 * logged-in users without VIP see the VIP dialog. For VIP users, the file size goes to
 * OnlinePptFragment.check. A false result shows a message dialog. Otherwise a loading dialog
 * appears and a form POST asks the server to copy the source file. The response is parsed into
 * CopyFileBean, delivered on the main thread tied to the activity's lifecycle, and handed to
 * EditResultConsumer or, on error, to PptEditErrorHandler.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.view.View
import android.widget.Checkable
import app.auth.UserSession
import app.common.base.core.utils.FileUtils2
import com.calvovel.ghjhpt.ioscp.entity.CopyFileBean
import com.calvovel.ghjhpt.ioscp.fragment.OnlinePptFragment
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.project.app.common.util.lastClickTime
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp

class PptEditClickListener(
    private val targetView: View,
    private val clickIntervalMs: Long,
    private val hostActivity: PptPreviewWebActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentMs = System.currentTimeMillis()
        // Ignore repeated clicks within the interval; checkable views always react
        if (currentMs - targetView.lastClickTime > clickIntervalMs || targetView is Checkable) {
            targetView.lastClickTime = currentMs
            // Checks run in order: login first, then VIP, then space, so each later check assumes
            // the earlier ones passed.
            if (UserSession.getInstance().isLoggedIn) {
                if (UserSession.getInstance().isVip) {
                    // A false result is treated as too little cloud space, and no request is sent.
                    val isCapacityEnough =
                        OnlinePptFragment.check(hostActivity.getPptData().fileSize)
                    if (!isCapacityEnough) {
                        QMUIDialog.MessageDialogBuilder(hostActivity.mContext)
                            .apply {
                                setTitle("无法编辑")
                                // The message uses the file size, formatted by
                                // FileUtils2.formatSize, as the minimum space the user must free.
                                setMessage(
                                    """您当前的云空间内存不足，请先在云文档删除不需要的PPT文件释放至少${FileUtils2.formatSize(
                                        hostActivity.getPptData().fileSize
                                    )}的云空间内存再进行编辑！"""
                                )
                                addAction(
                                    "确定",
                                    DismissDialogListener()
                                )
                                show()
                            }
                    } else {
                        hostActivity.showLoadingDialog("拉取数据中...")
                        // All form fields are added inside the apply block before asClass builds
                        // the typed request.
                        RxHttp.postForm("api/userPpt/copyOssFile")
                            .apply {
                                add(
                                    "userId",
                                    UserSession.getInstance().userId
                                )
                                add(
                                    "sourceFileUrl",
                                    hostActivity.getPptData().ufUrl
                                )
                                add("appid", "YOUR_APP_ID")
                                add("fileName", hostActivity.getPptData().name)
                                // Only the first image URL is sent. For example, "a.png;b.png"
                                // yields "a.png", while a value with no ';' is sent unchanged.
                                add(
                                    "photoUrl",
                                    if (hostActivity.getPptData()
                                            .imgSrcList.contains(";")
                                    ) hostActivity.getPptData().imgSrcList.substring(
                                        0,
                                        hostActivity.getPptData().imgSrcList.indexOf(";")
                                    ) else hostActivity.getPptData().imgSrcList
                                )
                            }
                            .asClass(CopyFileBean::class.java)
                            .to(RxLife.toMain(hostActivity))
                            .subscribe(
                                EditResultConsumer<CopyFileBean>(hostActivity),
                                PptEditErrorHandler<Any>(hostActivity)
                            )
                    }
                } else hostActivity.showVipDialog()
            } else LoginIndexActivity.start(
                hostActivity.mActivity,
                false
            )
        }
    }
}
