// Stand-in for XPopup (not served by any registry): a popup that opens right below the builder's
// atView, its content at the top and a shadow over the rest of the screen below.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void showWindow(PopupWindow window, View decorView) {
        View anchor = popupInfo.atView;
        if (anchor == null) {
            throw new IllegalStateException("PartShadowPopupView needs atView(...) on the builder");
        }
        int[] anchorAt = new int[2];
        anchor.getLocationOnScreen(anchorAt);
        int[] decorAt = new int[2];
        decorView.getLocationOnScreen(decorAt);
        window.setHeight(decorAt[1] + decorView.getHeight() - anchorAt[1] - anchor.getHeight());
        setContentGravity(Gravity.TOP);
        window.showAsDropDown(anchor);
    }
}
