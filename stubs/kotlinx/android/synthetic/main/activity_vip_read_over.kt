/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_vip_read_over (the
 * compiler plugin that generated them cannot run in this build): the views VipRetentionDialogActivity uses.
 */
package kotlinx.android.synthetic.main.activity_vip_read_over

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.view.countdowntime.CountDownTimerView

val Activity.topBar: View get() = findViewById(R.id.topBar)
val Activity.rgPayWay: RadioGroup get() = findViewById(R.id.rgPayWay)
val Activity.downTimeView: CountDownTimerView get() = findViewById(R.id.downTimeView)
val Activity.buyNow: TextView get() = findViewById(R.id.buyNow)
val Activity.openVip: TextView get() = findViewById(R.id.openVip)
val Activity.ivClose: ImageView get() = findViewById(R.id.ivClose)
val Activity.rvVipConfig: RecyclerView get() = findViewById(R.id.rvVipConfig)
val Activity.rbAlipay: RadioButton get() = findViewById(R.id.rbAlipay)
val Activity.rbWechat: RadioButton get() = findViewById(R.id.rbWechat)
