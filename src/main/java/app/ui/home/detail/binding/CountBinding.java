/*
 * Base binding for item layouts that show one icon and carry a nullable count for subclasses to
 * bind.
 */
package app.ui.home.detail.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class CountBinding extends ViewDataBinding {
    /**
     * Starts null; ImageItemBinding's setCount writes it and marks it dirty.
     */
    public Integer count;
    public final ImageView icon;

    public CountBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
    }
}
