/*
 * Shows the about screen: a title bar whose back button returns, a fixed version label,
 * customer-service contact text shown only when AppConfig reports ready, and a button that opens
 * CompanyInfoActivity.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.Checkable
import app.auth.AppConfig
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.base.BaseActivity
import com.project.app.common.util.lastClickTime
import kotlinx.android.synthetic.main.activity_about_us.*
import org.jetbrains.anko.startActivity

class AboutUsActivity : BaseActivity() {
    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }

        tv_app_version.text = "V2.1.0"

        // When not ready, both service views are set to GONE, so they take no layout space.
        if (AppConfig.isReady) {
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE

            tv_customer_service.text = "客服QQ: " + AppConfig.supportQq

            tv_service_des.text = "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }

        btn_show.setOnClickListener {
            // Ignore repeated taps within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A tap within 200 ms of the last accepted one is dropped, and lastClickTime changes
            // only on accepted taps.
            if (currentTimeMillis - btn_show.lastClickTime > 200L || btn_show is Checkable) {
                btn_show.lastClickTime = currentTimeMillis
                startActivity<CompanyInfoActivity>()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }
}
