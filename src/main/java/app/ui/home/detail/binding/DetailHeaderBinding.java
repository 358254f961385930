/*
 * Binds a detail header whose ConstraintLayout root is kept here and whose other four mapped views
 * go to DetailBaseBinding. No variables are bound, so the class only keeps a dirty flag.
 * Construction sets the flag through invalidateAll and requests a rebind, executeBindings clears
 * it, and hasPendingBindings reports whether it is still set.
 */
package app.ui.home.detail.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;

public class DetailHeaderBinding extends DetailBaseBinding {
    public static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the five-slot bindings array; the static block fills slots
     * 1 to 4, and slot 0 holds the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    public DetailHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public DetailHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order decides the fields: slot 2 becomes closeIcon, 4 title and 3 subtitle. A view
        // of another type in any slot throws ClassCastException here.
        super(bindingComponent, root, 0, (ImageView)bindings[2], (TextView)bindings[4], (TextView)bindings[1], (TextView)bindings[3]);
        this.mDirtyFlags = -1L;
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
        sViewsWithIds.put(2131231906, 1);
        sViewsWithIds.put(2131231225, 2);
        sViewsWithIds.put(2131231918, 3);
        sViewsWithIds.put(2131231883, 4);
    }
}
