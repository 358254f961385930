/*
 * Shows each drawable resource id in the list as a row icon using the item_home_top_new layout.
 */
package com.calvovel.ghjhpt.ioscp.adapter;

import com.calvovel.ghjhpt.ioscp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeTopNewAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public HomeTopNewAdapter(List<Integer> data){
        super(R.layout.item_home_top_new,data);
    }
    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        // The item itself is the drawable resource id.
        helper.setImageResource(R.id.icon,item);
    }
}
