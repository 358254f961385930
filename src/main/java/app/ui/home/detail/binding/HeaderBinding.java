/*
 * Binds the header layout. The library's mapBindings walks the inflated view tree into a five-slot
 * array, and the second constructor hands four of those views to the parent binding and keeps the
 * root ConstraintLayout. A dirty flag records that a rebind is owed. No variables or observable
 * fields feed the views, so executeBindings only clears that flag.
 */
package app.ui.home.detail.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.calvovel.ghjhpt.ioscp.R;

public class HeaderBinding extends DetailBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes =null;
    /**
     * Gives each view id its slot, 1 to 4, in the array that mapBindings fills; slot 0 holds the
     * root, which the constructor reads from bindings[0].
     */
    public static final SparseIntArray sViewsWithIds ;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mImageSuccess, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.tvCount, 3);
        sViewsWithIds.put(R.id.new_app_add_cover, 4);
    }
    // views
    public final ConstraintLayout constraintLayout;
    // dirty flag
    public  long mDirtyFlags = -1L;

    public HeaderBinding(DataBindingComponent bindingComponent, View root) {
        // The size 5 must stay one more than the highest slot in sViewsWithIds, or mapBindings has
        // no room for slot 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public HeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass so that hasPendingBindings is true until executeBindings runs.
        invalidateAll();
    }
    public  void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Taking the same lock as invalidateAll and hasPendingBindings keeps the flag
            // consistent between threads; with nothing bound, this reset is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
