/*
 * Holds the views of a main content screen: buy and more image buttons, an avatar, info and footer
 * text, a container, a RecyclerView list and a MultipleTextView title. The constructor only stores
 * each view it is given and passes the root and field count to ViewDataBinding, and the class
 * binds no data itself.
 */
package app.ui.home.detail.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calvovel.ghjhpt.ioscp.view.MultipleTextView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public abstract class MainContentBinding extends ViewDataBinding {
    /**
     * All eight views are public and final, so callers read them directly and none can be replaced
     * after construction.
     */
    public final QMUIAlphaImageButton buyButton;
    public final ImageView avatar;
    public final TextView infoText;
    public final LinearLayout container;
    public final QMUIAlphaImageButton moreButton;
    public final RecyclerView list;
    public final MultipleTextView titleText;
    public final TextView footer;

    /**
     * Fields are assigned by position. The buy and more buttons share a type, so swapping them
     * compiles but wires the wrong view.
     */
    public MainContentBinding(Object bindingComponent, View root, int localFieldCount, QMUIAlphaImageButton buyButton, ImageView avatar, TextView infoText, LinearLayout container, QMUIAlphaImageButton moreButton, RecyclerView list, MultipleTextView titleText, TextView footer) {
        super(bindingComponent, root, localFieldCount);
        this.buyButton = buyButton;
        this.avatar = avatar;
        this.infoText = infoText;
        this.container = container;
        this.moreButton = moreButton;
        this.list = list;
        this.titleText = titleText;
        this.footer = footer;
    }
}
