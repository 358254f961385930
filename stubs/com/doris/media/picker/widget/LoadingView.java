package com.doris.media.picker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the doris media picker library (not served by any registry): a full-size state view
 * showing either a spinner with a text, or a tip with an optional button. The button (and the tip
 * itself) run the listener given to setBtnClickListener.
 */
public class LoadingView extends LinearLayout {

    private final ProgressBar progress;
    private final TextView tip;
    private final Button button;
    private View.OnClickListener listener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        progress = new ProgressBar(context);
        tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(40, 24, 40, 24);
        button = new Button(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        View.OnClickListener forward = v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        };
        tip.setOnClickListener(forward);
        button.setOnClickListener(forward);
        showLoading();
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    public void showLoading(String text) {
        show(true, text, null);
    }

    public void showTip(String text) {
        show(false, text, null);
    }

    public void showTipBtn(String text, String buttonText) {
        show(false, text, buttonText);
    }

    /** Tip that storage access is missing, with a button for the listener to ask for it. */
    public void showNoPermission() {
        showTipBtn("需要存储权限才能查看文件", "去授权");
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setBtnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    private void show(boolean loading, String text, String buttonText) {
        progress.setVisibility(loading ? VISIBLE : GONE);
        tip.setText(text);
        tip.setClickable(!loading);
        button.setVisibility(buttonText == null ? GONE : VISIBLE);
        button.setText(buttonText);
        setVisibility(VISIBLE);
    }
}
