/*
 * Generic list adapter that fills each row's data binding. It sets the row item, optionally the
 * layout position, then every extra value from a map shared by all rows. A variable id of zero or
 * less turns the item or position binding off. Extra values are set once and applied identically
 * to each row.
 */
package com.calvovel.ghjhpt.ioscp.adapter;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAdapterDataBinding<T, D extends ViewDataBinding> extends BaseQuickAdapter<T, BaseDataBindingHolder<D>> implements LoadMoreModule {

    /**
     * Binding variable id that receives the row item; zero or less skips it.
     */
    private int bindingItemVariable;

    /**
     * Stays 0, so position binding is off, until addBindingPosition sets an id.
     */
    private int bindingPosition;

    /**
     * Created lazily by either addBindingData; null until the first call.
     */
    public HashMap<Integer, Object> bindingMaps;

    public BaseAdapterDataBinding(int layResId, int bindingItemVariable) {
        this(layResId, bindingItemVariable, null);
    }

    /**
     * 额外添加可以绑定的数据
     *
     * @param variableId dataBinding中定义的variable id
     */
    public void addBindingData(int variableId, Object obj) {
        if (bindingMaps == null) {
            bindingMaps = new HashMap<>();
        }
        // A repeated variableId replaces the earlier value.
        bindingMaps.put(variableId, obj);
    }

    /**
     * 额外添加可以绑定的数据位置
     * <p>layoutPosition position
     *
     * @param variableId 通常为BR.position
     */
    public void addBindingPosition(int variableId) {
        this.bindingPosition = variableId;
    }

    public BaseAdapterDataBinding(int layResId, int bindingItemVariable, List<T> items) {
        super(layResId, items);
        this.bindingItemVariable = bindingItemVariable;
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<D> holder, T t) {
        D binding = holder.getDataBinding();
        if (binding != null) {
            if (bindingItemVariable > 0) {
                binding.setVariable(bindingItemVariable, t);
            }
            if (bindingPosition > 0) {
                binding.setVariable(bindingPosition, holder.getLayoutPosition());
            }
            if (bindingMaps != null && bindingMaps.size() > 0) {
                // Map entries are applied after the item, so an entry using bindingItemVariable's
                // id overwrites the item in every row.
                for (Map.Entry<Integer, Object> entry : bindingMaps.entrySet()) {
                    binding.setVariable(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public void addBindingData(HashMap bindingMaps) {
        if (this.bindingMaps == null) {
            this.bindingMaps = new HashMap<>();
        }
        // Keys already present are replaced by the incoming map's values.
        this.bindingMaps.putAll(bindingMaps);
    }
}
