/*
 * Abstract binding for a detail header that keeps a close icon and title and subtitle text views,
 * and passes the root and field count on to ViewDataBinding.
 */
package app.ui.home.detail.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DetailBaseBinding extends ViewDataBinding {
    public final ImageView closeIcon;
    public final TextView title;
    public final TextView subtitle;

    // the label view is passed in but not kept as a field
    public DetailBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView closeIcon, TextView title, TextView label, TextView subtitle) {
        // The field count given here tells ViewDataBinding how many observable fields to track.
        super(bindingComponent, root, localFieldCount);
        this.closeIcon = closeIcon;
        this.title = title;
        this.subtitle = subtitle;
    }
}
