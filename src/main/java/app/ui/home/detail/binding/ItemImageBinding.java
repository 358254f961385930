/*
 * Binds one item's image view to an Integer count. setVariable with id 1 or setCount stores the
 * value in the inherited count field and sets dirty bit 0x1, while invalidateAll sets bit 0x2.
 * executeBindings copies and clears the bits, then passes the unboxed count to CountUpdater.update
 * whenever either bit was set.
 */
package app.ui.home.detail.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.home.detail.adapter.CountUpdater;
import androidx.databinding.DataBindingComponent;

public class ItemImageBinding extends CountImageBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes =null;
    public static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.LinearLayout linearLayout;
    // dirty flag
    public  long mDirtyFlags = -1L;

    public ItemImageBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the LinearLayout root at index 0 and the image view at index 1. With
        // sViewsWithIds null, mapBindings fills both from the views' binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]);
        this.imageView.setTag(null);
        this.linearLayout = (android.widget.LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public  void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            // A non-Integer value fails this cast with ClassCastException; null passes and later
            // unboxes to 0.
            setCount((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a setCount that arrives after the copy
            // sets a fresh bit and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.Integer count = this.count;

        // 0x3 covers both bits: after invalidateAll, 2 & 3 = 2, so the image is updated even when
        // count never changed.
        long bindingDirtyFlags = dirtyFlags & 0x3L;
        int countInt = 0;

        if (bindingDirtyFlags != 0) {
            // read safeUnbox(count)
            countInt = ViewDataBinding.safeUnbox(count);
        }
        // apply the count to the image view
        if ((dirtyFlags & 0x3L) != 0) {
            CountUpdater.update(this.imageView, null, null, null, null, countInt);
        }
    }

    public void setCount(Integer Count) {
        this.count = Count;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 1 is the id setVariable accepts. For example, setCount(5) leaves bit 1 set, 1 & 3 is
        // nonzero, and update receives 5.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
}
