/*
 * Registers an uploaded presentation as a user record and opens it for editing. Once a file has
 * been uploaded, its url and object key are sent with the item's name and size as a form POST. On
 * a 200 response it opens the web editor and posts a refresh event. Otherwise it deletes the
 * uploaded object and shows an error tip.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import app.auth.UserSession
import app.data.oss.OssRepository
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PptEditWebActivity
import com.calvovel.ghjhpt.ioscp.entity.PptData
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.calvovel.ghjhpt.ioscp.entity.RefreshPptRecordEvent
import com.doris.media.picker.widget.LoadingView
import com.rxjava.rxlife.RxLife
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

/**
 * Being a (String, String) -> Unit, it can be passed wherever a url and object key callback is
 * expected; the fragment supplies loading and error UI, the item the name and size.
 */
class EditPptCallback(private val fragment: LocalPptFragment, private val item: PptRecordDataBean) : (String, String) -> Unit {

    override fun invoke(url: String, objectKey: String) {
        val fileName = item.fileName
        // file name without its extension
        val point = item.fileName.substring(item.fileName.lastIndexOf("."))
        // For "report.final.pptx", point is ".pptx" and name becomes "report.final", since
        // lastIndexOf picks the last dot.
        val name = fileName.removeSuffix(point)
        val request = RxHttp.postForm("api/userPpt/addUserUploadPpt")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserSession.getInstance().userId)
        request.add("fileName", name)
        request.add("pptOssUrl", url)
        request.add("newFilePath", objectKey)
        request.add("fileSize", item.fileSize)
        // The converter ties the call to the fragment's lifecycle.
        val call = request.asClass(PptRecordBean::class.java).to(RxLife.toMain(this.fragment))
        // The loading indicator is dismissed on success, on a non-200 code and on error alike.
        call.subscribe({
            fragment.dismissLoading()
            if (it.code == 200) {
                // The object now belongs to a cloud record, so it leaves the pending-delete list.
                App.instance.removeDeleteObjectKey(objectKey)
                val ppt = PptData()
                ppt.name = name
                ppt.ufUrl = url
                PptEditWebActivity.start(fragment.mActivity, ppt, url)
                // Posted after the editor starts so subscribers reload the record list, now
                // including this upload.
                EventBus.getDefault().post(RefreshPptRecordEvent())
            } else {
                // Both failure paths, a non-200 code or a request error, delete the uploaded object.
                OssRepository.getInstance().deleteObject(objectKey)
                fragment.showErrorTip(fragment.view?.findViewById<LoadingView>(R.id.loading_view), "打开出错，请稍后重试！")
            }
        }, {
            OssRepository.getInstance().deleteObject(objectKey)
            fragment.dismissLoading()
            fragment.showErrorTip(fragment.view?.findViewById<LoadingView>(R.id.loading_view), "打开出错，请稍后重试！！")
        })
    }
}
