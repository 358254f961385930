/*
 * Shows the company information screen from the activity_company_info layout on top of AdActivity,
 * with a title bar whose back button finishes the activity.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.widget.Checkable
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.ad.AdActivity
import com.project.app.common.util.lastClickTime
import kotlinx.android.synthetic.main.activity_company_info.*

class CompanyInfoActivity : AdActivity() {
    override fun init() {
        topBar.setTitle("公司公示")
        val btn_back = topBar.addLeftBackImageButton()
        btn_back.setOnClickListener {
            // Ignore repeated taps within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A back tap within 200 ms of the previous accepted tap is ignored, so rapid taps call
            // finish once.
            if (currentTimeMillis - btn_back.lastClickTime > 200L || btn_back is Checkable) {
                btn_back.lastClickTime = currentTimeMillis
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_info
    }
}
