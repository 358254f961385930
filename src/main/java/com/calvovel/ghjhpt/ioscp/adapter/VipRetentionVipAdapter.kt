/*
 * Renders VIP offers on a retention screen, with selection-dependent image and name colour, the
 * price, and an optional animated label. The first offer starts selected, and each bind reapplies
 * every state so recycled rows never show a previous item's look.
 */
package com.calvovel.ghjhpt.ioscp.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VipRetentionVipAdapter : BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_retention_vip){

    init {
        // Position 0 is selected before any user tap.
        baseCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        // The selected row gets the first background and an accent name colour; the others get the
        // second background and a grey name colour.
        if (getItemPosition(item) == baseCheckPosition) {
            holder.setImageResource(R.id.iv,R.mipmap.vip_bgm)
            holder.setTextColor(R.id.acc_name_tv, Color.parseColor("#FFB77C2F"))
        } else {
            holder.setImageResource(R.id.iv,R.mipmap.vip_bgm2)
            holder.setTextColor(R.id.acc_name_tv, Color.parseColor("#505050"))
        }
        holder.setText(R.id.acc_name_tv, item.accName)
        holder.setText(R.id.price_tv, item.zPrice)
        val label = holder.getView<TextView>(R.id.label_tv)
        // The label appears only when zPaperWork has text; null or empty hides it with GONE, so it
        // takes no space.
        if (!TextUtils.isEmpty(item.zPaperWork)) {
            label.visibility = View.VISIBLE
            label.text = item.zPaperWork
            // The animation is loaded fresh on every bind, attached to the label and started at
            // once, so it replays whenever the row is rebound.
            val animation = AnimationUtils.loadAnimation(context, R.anim.anim_small)
            label.animation = animation
            label.animation.start()
        } else {
            label.visibility = View.GONE
        }
    }

}
