/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_vip_center (the
 * compiler plugin that generated them cannot run in this build): the views VipCenterActivity uses.
 */
package kotlinx.android.synthetic.main.activity_vip_center

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.view.countdowntime.CountDownTimerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Every read repeats findViewById, while the Kotlin Android Extensions plugin caches found views
 * per activity. An id missing from the layout also fails here at the read itself, instead of
 * giving null.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.viewCoupon: View get() = findViewById(R.id.viewCoupon)
val Activity.viewTimeTip: View get() = findViewById(R.id.viewTimeTip)
val Activity.split: View get() = findViewById(R.id.split)
val Activity.viewCountDown: View get() = findViewById(R.id.viewCountDown)
val Activity.openVip: View get() = findViewById(R.id.openVip)
val Activity.tvCouponDesc: TextView get() = findViewById(R.id.tvCouponDesc)
val Activity.tvTotalPrice: TextView get() = findViewById(R.id.tvTotalPrice)
val Activity.tvCouponTimeTip: TextView get() = findViewById(R.id.tvCouponTimeTip)
val Activity.tvActivityTitle: TextView get() = findViewById(R.id.tvActivityTitle)
val Activity.buyNow: TextView get() = findViewById(R.id.buyNow)
val Activity.downTimeViewTip: CountDownTimerView get() = findViewById(R.id.downTimeViewTip)
val Activity.downTimeView: CountDownTimerView get() = findViewById(R.id.downTimeView)
val Activity.rbWechat: RadioButton get() = findViewById(R.id.rbWechat)
val Activity.rbAlipay: RadioButton get() = findViewById(R.id.rbAlipay)
val Activity.ivVipBanner: ImageView get() = findViewById(R.id.ivVipBanner)
val Activity.ivTopBackground: ImageView get() = findViewById(R.id.ivTopBackground)
val Activity.rvVipConfig: RecyclerView get() = findViewById(R.id.rvVipConfig)
