package com.calvovel.ghjhpt.ioscp.activity

import android.view.View
import android.widget.Checkable
import app.base.core.common.account.AccountManager
import app.base.core.common.util.FileUtils
import app.base.core.common.util.lastClickTime
import app.rx.lifecycle.BaseDialogFragment
import app.ui.kit.widget.dialog.ImageLoaderDelegate
import com.calvovel.ghjhpt.ioscp.entity.CopyFileBean
import com.calvovel.ghjhpt.ioscp.fragment.OnlinePptFragment
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import net.http.param.OkHttpHelper

/**
 * Editing needs login, then VIP, then enough cloud space; only then is the file copied on the
 * server.
 */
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
            if (AccountManager.getInstance().isLogin) {
                if (AccountManager.getInstance().isVip) {
                    // The whole file size must fit; the message asks the user to free at least
                    // that amount.
                    val isCapacityEnough =
                        OnlinePptFragment.canAfford(hostActivity.getPptData().fileSize)
                    if (!isCapacityEnough) {
                        ImageLoaderDelegate.Builder(hostActivity.getContext2())
                            .apply {
                                setTitle("无法编辑")
                                setMessage(
                                    """您当前的云空间内存不足，请先在云文档删除不需要的PPT文件释放至少${FileUtils.formatSize(
                                        hostActivity.getPptData().fileSize
                                    )}的云空间内存再进行编辑！"""
                                )
                                setPositiveButton(
                                    "确定",
                                    DismissDialogListener()
                                )
                                show()
                            }
                    } else {
                        // PptEditErrorHandler closes this loading dialog when the copy request
                        // fails.
                        hostActivity.showLoading("拉取数据中...")
                        OkHttpHelper.post("api/userPpt/copyOssFile")
                            .apply {
                                addParam(
                                    "userId",
                                    AccountManager.getInstance().userId
                                )
                                addParam(
                                    "sourceFileUrl",
                                    hostActivity.getPptData().ufUrl
                                )
                                addParam("appid", "YOUR_APP_ID")
                                addParam("fileName", hostActivity.getPptData().name)
                                // Only the first entry of a ';'-separated image list is sent, e.g.
                                // "a.png;b.png" sends "a.png"; a list without ';', even an empty
                                // one, is sent whole.
                                addParam(
                                    "photoUrl",
                                    if (hostActivity.getPptData()
                                            .imgSrcList.contains(";")
                                    ) hostActivity.getPptData().imgSrcList.substring(
                                        0,
                                        hostActivity.getPptData().imgSrcList.indexOf(";")
                                    ) else hostActivity.getPptData().imgSrcList
                                )
                            }
                            .execute(CopyFileBean::class.java)
                            .bindLifecycle(BaseDialogFragment.of(hostActivity))
                            .subscribe(
                                CopyResultHandler(hostActivity),
                                PptEditErrorHandler<Any>(hostActivity)
                            )
                    }
                } else hostActivity.showVipDialog()
            } else LoginIndexActivity.start(
                hostActivity.getActivity(),
                false
            )
        }
    }
}
