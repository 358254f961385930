/*
 * Fills the dialog's two view fields by finding required views by id inside a source view, and
 * sets them back to null on unbind.
 */
package com.calvovel.ghjhpt.ioscp.view.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvovel.ghjhpt.ioscp.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class PptTypeDialog_ViewBinding implements Unbinder {
  private PptTypeDialog target;

  public PptTypeDialog_ViewBinding(PptTypeDialog target) {
    // The dialog is itself a View, so it acts as both the target and the view searched for the
    // ids.
    this(target, target);
  }

  public PptTypeDialog_ViewBinding(PptTypeDialog target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.icon_close = Utils.findRequiredViewAsType(source, R.id.icon_close, "field 'icon_close'", QMUIAlphaImageButton.class);
  }

  @Override
  public void unbind() {
    PptTypeDialog target = this.target;
    // target is cleared after the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.icon_close = null;
  }
}
