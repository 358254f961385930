/*
 * Binds a toolbar whose ConstraintLayout root is kept here and whose seven QMUI views, found by
 * id, go to ToolbarBaseBinding. No variables are bound: the constructor sets the dirty flag
 * through invalidateAll and requests a rebind, and executeBindings only clears it.
 * hasPendingBindings is therefore true between those two calls.
 */
package app.ui.home.detail.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import androidx.databinding.DataBindingComponent;

public class ToolbarMainBinding extends ToolbarBaseBinding {
    public static final IncludedLayouts sIncludes = null;
    /**
     * Filled once in the static block; each value is the id's slot in the eight-slot bindings
     * array, with slot 0 left for the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ConstraintLayout rootLayout;
    /**
     * Starts at -1, but invalidateAll sets it to 1 before the constructor returns.
     */
    public long mDirtyFlags = -1L;

    public ToolbarMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ToolbarMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields by position: 3 back, 7 share, 1 edit, 5 help, 6 favourite, 4 search
        // and 2 menu. A view of the wrong type in a slot throws ClassCastException.
        super(bindingComponent, root, 0, (QMUIAlphaImageButton)bindings[3], (QMUIAlphaTextView)bindings[7], (QMUIAlphaImageButton)bindings[1], (QMUIAlphaTextView)bindings[5], (QMUIAlphaTextView)bindings[6], (QMUIAlphaImageButton)bindings[4], (QMUIAlphaImageButton)bindings[2]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    static {
        sViewsWithIds.put(2131230863, 1);
        sViewsWithIds.put(2131230882, 2);
        sViewsWithIds.put(2131230859, 3);
        sViewsWithIds.put(2131230879, 4);
        sViewsWithIds.put(2131230872, 5);
        sViewsWithIds.put(2131230875, 6);
        sViewsWithIds.put(2131230860, 7);
    }
}
