/*
 * Abstract toolbar binding holding seven QMUI alpha views: back, edit, search and menu image
 * buttons and share, help and favourite text views. It stores what its constructor receives and
 * binds no data; ToolbarMainBinding and ToolbarSecondBinding fill it from their mapped views.
 */
package app.ui.home.detail.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

public abstract class ToolbarBaseBinding extends ViewDataBinding {
    public final QMUIAlphaImageButton backButton;
    public final QMUIAlphaTextView shareText;
    public final QMUIAlphaImageButton editButton;
    public final QMUIAlphaTextView helpText;
    public final QMUIAlphaTextView favButton;
    public final QMUIAlphaImageButton searchButton;
    public final QMUIAlphaImageButton menuButton;

    /**
     * Parameters are positional, and the four image buttons and three text views share their
     * types, so a misordered argument compiles but wires the wrong view.
     */
    public ToolbarBaseBinding(Object bindingComponent, View root, int localFieldCount, QMUIAlphaImageButton backButton, QMUIAlphaTextView shareText, QMUIAlphaImageButton editButton, QMUIAlphaTextView helpText, QMUIAlphaTextView favButton, QMUIAlphaImageButton searchButton, QMUIAlphaImageButton menuButton) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.shareText = shareText;
        this.editButton = editButton;
        this.helpText = helpText;
        this.favButton = favButton;
        this.searchButton = searchButton;
        this.menuButton = menuButton;
    }
}
