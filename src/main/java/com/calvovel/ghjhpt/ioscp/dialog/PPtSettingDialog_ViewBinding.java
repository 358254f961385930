/*
 * Fills the eleven view fields of a PPtSettingDialog from a view tree, with one lookup per
 * @BindView field. ButterKnife.bind in the dialog's onCreate creates this object, passing the
 * dialog as both the target and the root view.
 */
package com.calvovel.ghjhpt.ioscp.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvovel.ghjhpt.ioscp.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import butterknife.internal.Utils;

public class PPtSettingDialog_ViewBinding implements Unbinder {
    /**
     * Lookups run in declaration order, so a missing view stops construction at that field and the
     * fields after it stay null.
     */
    public PPtSettingDialog_ViewBinding(PPtSettingDialog pPtSettingDialog, View view) {
        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is
        // not of the given class, and it uses the quoted field text in that message. A layout
        // missing any of these ids therefore fails here, not later with a null field.
        pPtSettingDialog.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        pPtSettingDialog.btn_edit = Utils.findRequiredViewAsType(view, R.id.btn_edit, "field 'btn_edit'", QMUIAlphaImageButton.class);
        pPtSettingDialog.btn_topdf = Utils.findRequiredViewAsType(view, R.id.btn_topdf, "field 'btn_topdf'", QMUIAlphaImageButton.class);
        pPtSettingDialog.btn_compress = Utils.findRequiredViewAsType(view, R.id.btn_compress, "field 'btn_compress'", QMUIAlphaImageButton.class);
        pPtSettingDialog.btn_share = Utils.findRequiredViewAsType(view, R.id.btn_share, "field 'btn_share'", QMUIAlphaImageButton.class);
        pPtSettingDialog.btn_open = Utils.findRequiredViewAsType(view, R.id.btn_open, "field 'btn_open'", QMUIAlphaImageButton.class);
        pPtSettingDialog.btn_rename = Utils.findRequiredViewAsType(view, R.id.btn_rename, "field 'btn_rename'", QMUIAlphaImageButton.class);
        pPtSettingDialog.btn_save_online = Utils.findRequiredViewAsType(view, R.id.btn_save_online, "field 'btn_save_online'", QMUIAlphaImageButton.class);
        pPtSettingDialog.btn_save_local = Utils.findRequiredViewAsType(view, R.id.btn_save_local, "field 'btn_save_local'", QMUIAlphaImageButton.class);
        pPtSettingDialog.btn_delete = Utils.findRequiredViewAsType(view, R.id.btn_delete, "field 'btn_delete'", QMUIAlphaImageButton.class);
        pPtSettingDialog.tv_tips = Utils.findRequiredViewAsType(view, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    }

    @Override
    public void unbind() {
        // Bound views are not cleared.
    }
}
