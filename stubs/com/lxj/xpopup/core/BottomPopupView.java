// Stand-in for XPopup (not served by any registry): a popup whose content sits at the bottom of
// the screen over a shadow.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void showWindow(PopupWindow window, View decorView) {
        setContentGravity(Gravity.BOTTOM);
        window.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }
}
