/*
 * VIP goods list with single selection that starts on the first row. Each row shows the name,
 * price and, when present, the original price prefixed with a yuan sign. The row then marks four
 * views as selected when it is the checked row.
 */
package com.calvovel.ghjhpt.ioscp.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.calvovel.ghjhpt.ioscp.R;
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipGoodsModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

@SuppressLint("ResourceAsColor")
public class VipConfigAdapter extends BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder> {
    public VipConfigAdapter() {
        super(R.layout.item_vip_goods);
        // The first item is checked before any user tap.
        this.baseCheckPosition = 0;
    }

    @Override
    public void convert(BaseViewHolder helper, VipGoodsModel item) {
        helper.setText(R.id.tv_good_title, item.getAccName());
        helper.setText(R.id.tv_origin_price, item.getProductPrice());
        if (!TextUtils.isEmpty(item.getProductOriginalPrice())) {
            helper.setText(R.id.tv_good_price, "¥" + item.getProductOriginalPrice());
        } else {
            // The text is cleared so a recycled row does not keep the previous item's original
            // price.
            helper.setText(R.id.tv_good_price, "");
        }
        // The flag is recomputed on each bind; updateCheckPosition redraws the old and new rows so
        // both refresh it.
        boolean isCheck = baseCheckPosition == getItemPosition(item);
        helper.getView(R.id.tv_flag).setSelected(isCheck);
        helper.getView(R.id.tv_good_title).setSelected(isCheck);
        helper.getView(R.id.tv_good_yuan).setSelected(isCheck);
        helper.getView(R.id.tv_origin_price).setSelected(isCheck);
    }
}
