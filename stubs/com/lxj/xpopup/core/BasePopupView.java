// Stand-in for XPopup (not served by any registry): a popup shown in a PopupWindow over the
// activity. On the first show the subclass's layout is inflated into it and onCreate() runs; a tap
// on the shadow or the back key dismisses it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();
    private PopupWindow window;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(SHADOW);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once the content is inflated, before it is first shown. */
    protected void onCreate() {
    }

    /** Places the content by gravity and shows the window where this kind of popup belongs. */
    protected abstract void showWindow(PopupWindow window, View decorView);

    protected final void setContentGravity(int gravity) {
        ((FrameLayout.LayoutParams) getChildAt(0).getLayoutParams()).gravity = gravity;
    }

    public BasePopupView show() {
        if (window != null && window.isShowing()) {
            return this;
        }
        if (!created) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            // Taps on the content stay there instead of reaching the shadow.
            content.setClickable(true);
            addView(content);
            created = true;
            onCreate();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        window = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOnDismissListener(this::onWindowDismissed);
        showWindow(window, activity(getContext()).getWindow().getDecorView());
        return this;
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }

    private void onWindowDismissed() {
        window = null;
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            created = false;
        }
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity)) {
            if (!(context instanceof ContextWrapper)) {
                throw new IllegalStateException("A popup needs an activity context");
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
