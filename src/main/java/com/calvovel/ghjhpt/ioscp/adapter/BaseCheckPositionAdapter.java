/*
 * Keeps one checked row index in baseCheckPosition, where a negative value means none. The adapter
 * can replace the checked item, move the check and redraw the affected rows, or read the checked
 * item within bounds.
 */
package com.calvovel.ghjhpt.ioscp.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * <pre>
 *  desc   : 带单选功能的基本类
 * 方便维护选中对象缓存，点击后的按钮变化
 * </pre>
 */
public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    public int baseCheckPosition;

    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }

    public void setBaseCheckPosition(int baseCheckPosition) {
        this.baseCheckPosition = baseCheckPosition;
    }

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 刷新当前选中对象
     */
    public void updateCheckData(T updateItem) {
        // Only a negative index is filtered here; no upper bound is checked.
        if (baseCheckPosition >= 0) {
            setData(baseCheckPosition, updateItem);
        }
    }

    /**
     * 刷新当前选中对象的位置
     *
     * @return 是否更新
     */
    public boolean updateCheckPosition(int position) {
        if (baseCheckPosition == position) {
            return false;
        }
        // With 5 items, position 5 is rejected and 4 is accepted. A negative position passes this
        // check and becomes the checked value.
        if (position > getItemCount() - 1) {
            return false;
        }
        int olderPosition = baseCheckPosition;
        this.baseCheckPosition = position;
        // Both rows are redrawn so their convert can recompute the checked look; moving 1→3
        // refreshes rows 1 and 3.
        notifyItemChanged(olderPosition);
        notifyItemChanged(baseCheckPosition);
        return true;
    }


    /**
     * 获取当前选择对象
     */
    public T checkData() {
        // The index is bounded by the data count, so a stale index returns null instead of an
        // item.
        if (baseCheckPosition < 0 || baseCheckPosition >= getDefItemCount()) {
            return null;
        }
        return getItem(baseCheckPosition);
    }
}
