// Stand-in for XPopup (not served by any registry): the options XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    /** A tap on the shadow around the content closes the popup. */
    public boolean dismissOnTouchOutside = true;
    /** A dismissed popup drops its content and builds it again (onCreate) on the next show. */
    public boolean isDestroyOnDismiss;
    public View atView;
}
