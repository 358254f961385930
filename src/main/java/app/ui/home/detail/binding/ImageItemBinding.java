/*
 * Binds an integer count to the icon of a LinearLayout item. setCount stores the value, sets dirty
 * bit 1 and requests a rebind, while invalidateAll sets bit 2. executeBindings takes and clears
 * the flags under the lock and, if either bit was set, unboxes the count and passes it with the
 * icon to ErrorLogger.bindCount.
 */
package app.ui.home.detail.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.ui.home.detail.adapter.ErrorLogger;
import androidx.databinding.DataBindingComponent;

public class ImageItemBinding extends CountBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout rootLayout;
    public long mDirtyFlags = -1L;

    public ImageItemBinding(DataBindingComponent bindingComponent, View root) {
        // With no id table, no slot is found by view id; slot 0 is the root and slot 1 the icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public ImageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        this.icon.setTag((Object) null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 1 is the count; any other id returns false so the caller knows nothing was set.
        if (1 == variableId) {
            this.setCount((Integer) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Integer count = this.count;
        // Mask 3 covers both bits: after construction the flags are 2, so 2 & 3 = 2 and the icon
        // binds once even before any count is set.
        long dirt = dirtyFlags & 3L;
        int unbox = 0;
        if (dirt != 0L) {
            // safeUnbox turns a null count into 0.
            unbox = ViewDataBinding.safeUnbox(count);
        }

        if (dirt != 0L) {
            ErrorLogger.bindCount(this.icon, null, null, null, null, unbox);
        }

    }

    public void setCount(Integer count) {
        this.count = count;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }
}
