/*
 * Rows are drawable resource ids. Only the row with ic_user_switch_env shows a count badge, driven
 * by mMsgNum. updateMsgNum stores the count and redraws that row alone. convert shows the badge
 * when the count is above zero, capped at "99+".
 */
package com.calvovel.ghjhpt.ioscp.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.calvovel.ghjhpt.ioscp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 我的RecyclerView 列表
 */

public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Count shown on the badge row; 0 hides the badge.
     */
    private int mMsgNum = 0;

    public LoginMineAdapter(List<Integer> data) {
        super(R.layout.item_login_mine, data);
    }

    /**
     * Skips the redraw when the count has not changed. Only the customer-service row
     * (R.drawable.ic_user_switch_env) is refreshed.
     */
    public void updateMsgNum(int num) {
        if (mMsgNum == num) {
            return;
        }
        mMsgNum = num;
        notifyItemChanged(getItemPosition(R.drawable.ic_user_switch_env));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.icon, item);
        TextView tvNum = helper.getView(R.id.num_tv);
        // Every branch sets visibility, so a recycled view that last showed the badge does not
        // carry it into another row.
        if (item == R.drawable.ic_user_switch_env) {
            if (mMsgNum > 0) {
                tvNum.setVisibility(View.VISIBLE);
                // For example, 150 shows "99+" and 7 shows "7".
                String numText = mMsgNum > 99 ? "99+" : mMsgNum + "";
                tvNum.setText(numText);
            } else {
                tvNum.setVisibility(View.GONE);
            }
        }else {
            tvNum.setVisibility(View.GONE);
        }
    }
}
