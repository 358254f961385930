/*
 * Fills PPtImportDialog's title and three button fields by looking up each id in source and
 * casting the view. findRequiredViewAsType throws if a view is missing or has the wrong type,
 * naming the field in its message.
 */
package com.calvovel.ghjhpt.ioscp.dialog;

import com.calvovel.ghjhpt.ioscp.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import butterknife.internal.Utils;

public class PPtImportDialog_ViewBinding implements Unbinder {
    public PPtImportDialog_ViewBinding(PPtImportDialog target, View source) {
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.btn_local = Utils.findRequiredViewAsType(source, R.id.btn_local, "field 'btn_local'", QMUIAlphaImageButton.class);
        target.btn_third = Utils.findRequiredViewAsType(source, R.id.btn_third, "field 'btn_third'", QMUIAlphaImageButton.class);
        target.btn_online = Utils.findRequiredViewAsType(source, R.id.btn_online, "field 'btn_online'", QMUIAlphaImageButton.class);
    }

    @Override
    public void unbind() {
    }
}
