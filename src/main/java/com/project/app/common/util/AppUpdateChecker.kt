/*
 * Asks a server whether a newer app build exists and, if so, shows the update dialog. checkIsRenew
 * posts a form request and passes every response code to the caller on the main thread. Only for
 * code 200 does it hand the returned model to startUpdate, which builds the dialog config and
 * starts the download from the model's apkUrl.
 */
package com.project.app.common.util

import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.AppUpdateModel
import com.calvovel.ghjhpt.ioscp.entity.AppUpdateResp

import model.UpdateConfig
import update.UpdateAppUtils

import net.project.app.common.error.defaultErrorHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp

object AppUpdateChecker {

    fun checkIsRenew(callback: (code: Int) -> Unit) {
        RxHttp
            .postForm("api/appIsRenew")
            .add("appid", "YOUR_APP_ID")
            .add("versionCode", 210)
            .add("channel", App.instance.getString(R.string.channel_id))
            .asClass(AppUpdateResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback(it.code)
                if (it.code == 200) {
                    startUpdate(it.obj)
                }
            }, defaultErrorHandler())
    }

    fun startUpdate(model: AppUpdateModel) {
        val updateDialog = UpdateConfig().apply {
            // An isRenew of 1 makes the update forced; any other value leaves it optional.
            force = model.isRenew == 1
            isShowNotification = true
        }

        UpdateAppUtils.getInstance()
            .apkUrl(model.apkUrl)
            .updateTitle("版本更新")
            .updateConfig(updateDialog)
            .updateContent("更新版本：${model.versionName}\n${model.renewContent}")
            .update()
    }
}
