package com.calvovel.ghjhpt.ioscp.fragment

import app.auth.AccountManager
import app.Companion.Companion.Companion.data.oss.OssRepository
import app.eventbus.poster.EventBusHelper
import app.rx.lifecycle.LifecycleBinding
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PptEditWebActivity
import com.calvovel.ghjhpt.ioscp.entity.PptData
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.calvovel.ghjhpt.ioscp.entity.RefreshPptRecordEvent
import com.doris.media.picker.widget.LoadingView
import network.http.request.OkHttpHelper

/**
 * Runs after an upload finishes with the file's URL and object key. It registers the file with the
 * server, then opens it in the web editor.
 */
class EditPptCallback(private val fragment: LocalPptFragment, private val item: PptRecordDataBean) : (String, String) -> Unit {

    override fun invoke(url: String, objectKey: String) {
        val fileName = item.fileName
        // file name without its extension
        val point = item.fileName.substring(item.fileName.lastIndexOf("."))
        // For example, "report.pptx" gives the point ".pptx" and the name "report". A file name
        // with no dot makes lastIndexOf return -1, and substring then throws.
        val name = fileName.replace(point, "")
        val request = OkHttpHelper.post("api/userPpt/addUserUploadPpt")
        request.addParam("appid", "YOUR_APP_ID")
        request.addParam("userId", AccountManager.getInstance().userId)
        request.addParam("fileName", name)
        request.addParam("pptOssUrl", url)
        request.addParam("newFilePath", objectKey)
        request.addParam("fileSize", item.fileSize)
        // The tag ties the call to the fragment's lifecycle.
        val call = request.parseAs(PptRecordBean::class.java).setTag(LifecycleBinding.bind(this.fragment))
        call.enqueue({
            fragment.hideLoading()
            val result = it
            if (result.code == 200) {
                App.instance.addDeleteObjectKey(objectKey)
                val ppt = PptData()
                ppt.name = name
                ppt.ufUrl = url
                PptEditWebActivity.start(fragment.mActivity, ppt, url)
                EventBusHelper.getInstance().post(RefreshPptRecordEvent())
            } else {
                // Both failure paths, a non-200 code or a request error, remove the object key.
                OssRepository.getInstance().removeDeleteObjectKey(objectKey)
                fragment.showMessage(fragment.view?.findViewById<LoadingView>(R.id.loading_view), "打开出错，请稍后重试！")
            }
        }, {
            OssRepository.getInstance().removeDeleteObjectKey(objectKey)
            fragment.hideLoading()
            fragment.showMessage(fragment.view?.findViewById<LoadingView>(R.id.loading_view), "打开出错，请稍后重试！！")
        })
    }
}
