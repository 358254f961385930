/*
 * Renders lifetime VIP offers with current price, struck-through original price, name and remark.
 * The selected offer gets the first background, and the rest get the second.
 */
package com.calvovel.ghjhpt.ioscp.adapter

import android.graphics.Paint
import android.widget.TextView
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VipForeverPayAdapter : BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_forever_pay) {

    init {
        // Starting at 0 preselects the first offer before the user taps anything; an empty list
        // simply has nothing matching.
        baseCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        // The current position is compared with baseCheckPosition on every bind, so a refresh
        // after the selection changes swaps the backgrounds.
        if (getItemPosition(item) == baseCheckPosition) {
            holder.setBackgroundResource(R.id.ll_top, R.mipmap.vip_bgm)
        } else {
            holder.setBackgroundResource(R.id.ll_top, R.mipmap.vip_bgm2)
        }
        holder.setText(R.id.tv_price, item.productPrice)
        // The strike-through and anti-alias flags are OR-ed in, so repeated binds leave the flags
        // unchanged.
        holder.getView<TextView>(R.id.origin_price_tv).paintFlags =
            holder.getView<TextView>(R.id.origin_price_tv).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The original price is shown with a fixed prefix and currency sign before
        // productOriginalPrice.
        holder.setText(R.id.origin_price_tv, "原价:¥${item.productOriginalPrice}")
        holder.setText(R.id.tv_name, item.productName)
        holder.setText(R.id.tv_title, item.remark)
    }
}
