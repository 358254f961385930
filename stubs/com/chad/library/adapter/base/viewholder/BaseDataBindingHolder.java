// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): a view holder
// whose item view is bound through the app's data binding classes.
package com.chad.library.adapter.base.viewholder;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public class BaseDataBindingHolder<D extends ViewDataBinding> extends BaseViewHolder {
    private final D dataBinding;

    public BaseDataBindingHolder(View view) {
        super(view);
        dataBinding = DataBindingUtil.bind(view);
    }

    public D getDataBinding() {
        return dataBinding;
    }
}
