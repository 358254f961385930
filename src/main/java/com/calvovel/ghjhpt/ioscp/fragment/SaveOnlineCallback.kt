/*
 * Registers an uploaded file as a user record by posting its URL, object key, size and
 * extension-free name in a form. The response is handled on the main thread, tied to the
 * fragment's lifecycle. Code 200 removes the key from the app's pending-delete list, shows a
 * success tip and posts a refresh event. Any other code, or any request error, deletes the
 * uploaded object and shows an error tip.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.calvovel.ghjhpt.ioscp.entity.RefreshPptRecordEvent
import app.auth.UserSession
import app.data.oss.OssRepository
import com.doris.media.picker.widget.LoadingView
import com.rxjava.rxlife.RxLife
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

class SaveOnlineCallback(private val item: PptRecordDataBean, private val fragment: LocalPptFragment) :
    Function2<String, String, Unit> {

    private fun onUploadSuccess(fragment: LocalPptFragment, objectKey: String, bean: PptRecordBean) {
        fragment.dismissLoading()
        // Only code 200 counts as success, so a parsed reply with another code still deletes the
        // stored object.
        if (bean.code == 200) {
            // The object now belongs to a cloud record, so it leaves the pending-delete list.
            App.getInstance().removeDeleteObjectKey(objectKey)
            fragment.showSuccessTip(fragment.view?.findViewById<LoadingView>(R.id.loading_view), "上传成功，请前往云文档查看")
            EventBus.getDefault().post(RefreshPptRecordEvent())
        } else {
            OssRepository.getInstance().deleteObject(objectKey)
            fragment.showErrorTip(fragment.view?.findViewById<LoadingView>(R.id.loading_view), "上传失败，请稍后重试！")
        }
    }

    /**
     * Handles any error in the request chain.
     */
    private fun onUploadFailure(objectKey: String, fragment: LocalPptFragment, e: Throwable) {
        OssRepository.getInstance().deleteObject(objectKey)
        fragment.dismissLoading()
        fragment.showErrorTip(fragment.view?.findViewById<LoadingView>(R.id.loading_view), "上传失败，请稍后重试！！")
    }

    override fun invoke(url: String, objectKey: String) {
        // If the name has no dot, lastIndexOf gives -1 and substring throws before any request is
        // sent.
        val fileName = item.fileName
        // file name without its extension
        val s = item.fileName.substring(item.fileName.lastIndexOf("."))
        // "deck.pptx" gives suffix ".pptx" and name "deck"; only the suffix at the end is removed.
        val fileNameNoSuffix = fileName.removeSuffix(s)
        // RxLife.toMain delivers the result on the main thread and ends the subscription when the
        // fragment is destroyed.
        RxHttp.postForm("api/userPpt/addUserUploadPpt")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().getUserId())
            .add("fileName", fileNameNoSuffix)
            .add("pptOssUrl", url)
            .add("newFilePath", objectKey)
            .add("fileSize", item.fileSize)
            .asClass(PptRecordBean::class.java)
            .to(RxLife.toMain(fragment))
            .subscribe({ bean -> onUploadSuccess(fragment, objectKey, bean) }, { onUploadFailure(objectKey, fragment, it) })
    }
}
