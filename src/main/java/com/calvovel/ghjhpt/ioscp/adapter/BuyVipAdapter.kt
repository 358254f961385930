/*
 * Binds each VIP product to a row with its name, price and a selection icon. The icon depends on
 * whether the row's position equals baseCheckPosition from BaseCheckPositionAdapter, so changing
 * that field and refreshing the list moves the highlight.
 */
package com.calvovel.ghjhpt.ioscp.adapter

import android.graphics.Paint
import android.widget.TextView
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel
import com.calvovel.ghjhpt.ioscp.view.MultipleTextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BuyVipAdapter : BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_buy_vip) {

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        holder.setText(R.id.title, item.productName)
        holder.getView<MultipleTextView>(R.id.content_tv).setContentText(item.productPrice)
        // Both branches set an image because a recycled row would otherwise keep the icon from its
        // previous item.
        if (getItemPosition(item) == baseCheckPosition) {
            holder.setImageResource(R.id.select_iv, R.mipmap.chuangyi)
        } else {
            holder.setImageResource(R.id.select_iv, R.mipmap.chuangyi2)
        }
        // OR-ing the flag keeps the existing paint flags and is idempotent, so rebinding a
        // recycled row changes nothing further.
        holder.getView<TextView>(R.id.price_old_tv).paintFlags =
            holder.getView<TextView>(R.id.price_old_tv).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
