package com.project.app.common.util

import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.AppUpdateModel
import com.calvovel.ghjhpt.ioscp.entity.AppUpdateResp

import model.UpdateConfig
import update.UpdateAppUtils

import net.project.app.common.error.defaultErrorHandler
import network.http.request.OkHttpHelper

object AppUpdateChecker {

    /**
     * If the request fails, callback is never invoked and defaultErrorHandler handles the error.
     */
    fun checkIsRenew(callback: (code: Int) -> Unit) {
        // The versionCode is sent as the fixed value 210.
        OkHttpHelper
            .post("api/appIsRenew")
            .addParam("appid", "YOUR_APP_ID")
            .addParam("versionCode", 210)
            .addParam("channel", App.instance.getString(R.string.channel_id))
            .toBean(AppUpdateResp::class.java)
            .onError(defaultErrorHandler())
            .onSuccess {
                // The callback gets every response code, but the update starts only on 200.
                callback(it.code)
                if (it.code == 200) {
                    startUpdate(it.obj)
                }
            }
    }

    fun startUpdate(model: AppUpdateModel) {
        val updateDialog = UpdateConfig().apply {
            // Only isRenew == 1 makes the update forced. Any other value keeps it optional.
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
