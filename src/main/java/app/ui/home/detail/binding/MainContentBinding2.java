/*
 * Binds the main content layout with no data. mapBindings collects the root and eight views with
 * ids into a nine-slot array, and the second constructor passes those eight to the parent binding
 * in the parent's argument order while keeping the root ConstraintLayout. A single dirty bit
 * records that a rebind was requested. With no variables or observable fields, setVariable reports
 * every id as set without storing anything, and executeBindings only clears the bit.
 */
package app.ui.home.detail.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

import com.calvovel.ghjhpt.ioscp.R;

import com.calvovel.ghjhpt.ioscp.view.MultipleTextView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class MainContentBinding2 extends MainContentBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes =null;
    /**
     * Slots 1 to 8 index the array built by mapBindings; slot 0 is the root, which the constructor
     * reads from bindings[0].
     */
    public static final SparseIntArray sViewsWithIds ;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layColorAlpha, 1);
        sViewsWithIds.put(R.id.tv_account, 2);
        sViewsWithIds.put(R.id.lay_top, 3);
        sViewsWithIds.put(R.id.ivFailedRetry, 4);
        sViewsWithIds.put(R.id.lay_try_reload, 5);
        sViewsWithIds.put(R.id.btBack, 6);
        sViewsWithIds.put(R.id.mTvTour, 7);
        sViewsWithIds.put(R.id.tvScanView, 8);
    }
    // views
    public final ConstraintLayout constraintLayout;
    // dirty flag
    public  long mDirtyFlags = -1L;

    public MainContentBinding2(DataBindingComponent bindingComponent, View root) {
        // 9 is one more than the highest slot, 8; it must grow whenever an id is added to the map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public MainContentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: slot 6 goes first and
        // slot 1 fifth. Swapping any two would cast the wrong view or throw ClassCastException.
        super(bindingComponent, root, 0
            , (QMUIAlphaImageButton) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (QMUIAlphaImageButton) bindings[1]
            , (RecyclerView) bindings[2]
            , (MultipleTextView) bindings[7]
            , (android.widget.TextView) bindings[8]);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit before first use, so the initial pass is scheduled.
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
            // Nothing is bound, so clearing the flag under the lock is the whole pass, and
            // afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
