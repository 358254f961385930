/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout fragment_mine_1 (the
 * compiler plugin that generated them cannot run in this build): the views MineFragment uses.
 */
package kotlinx.android.synthetic.main.fragment_mine_1

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.R

val Fragment.tv_personal: TextView get() = requireView().findViewById(R.id.tv_personal)
val Fragment.ivHead: ImageView get() = requireView().findViewById(R.id.ivHead)
val Fragment.tvDesc: TextView get() = requireView().findViewById(R.id.tvDesc)
val Fragment.viewVip: View get() = requireView().findViewById(R.id.viewVip)
val Fragment.ivVipTag: ImageView get() = requireView().findViewById(R.id.ivVipTag)
val Fragment.tvVipTitle: TextView get() = requireView().findViewById(R.id.tvVipTitle)
val Fragment.tvVipDesc: TextView get() = requireView().findViewById(R.id.tvVipDesc)
val Fragment.iv_vip: ImageView get() = requireView().findViewById(R.id.iv_vip)
val Fragment.recycler_mine: RecyclerView get() = requireView().findViewById(R.id.recycler_mine)
