/*
 * Shows each drawable resource id in the list as a row icon using the item_home_top layout.
 */
package com.calvovel.ghjhpt.ioscp.adapter;

import com.calvovel.ghjhpt.ioscp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeTopAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public HomeTopAdapter(List<Integer> data){
        super(R.layout.item_home_top,data);
    }
    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        // The item itself is the drawable resource id.
        helper.setImageResource(R.id.icon,item);
    }
}
