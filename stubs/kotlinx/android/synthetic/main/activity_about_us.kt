/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_about_us (the
 * compiler plugin that generated them cannot run in this build): the views AboutUsActivity uses.
 */
package kotlinx.android.synthetic.main.activity_about_us

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.tv_app_version: TextView get() = findViewById(R.id.tv_app_version)
val Activity.tv_customer_service: TextView get() = findViewById(R.id.tv_customer_service)
val Activity.tv_service_des: TextView get() = findViewById(R.id.tv_service_des)
val Activity.btn_show: View get() = findViewById(R.id.btn_show)
