/*
 * Shows a consent dialog that cannot be cancelled. Its message text links to PrivacyActivity, and
 * its two buttons report the user's choice through OnClickBottomListener. showPrivacy checks the
 * "LuckyPrivacy" preferences to decide whether to show the dialog. Accepting writes those
 * preferences so later checks pass, while rejecting leaves them unchanged.
 */
package com.calvovel.ghjhpt.ioscp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity;
import com.calvovel.ghjhpt.ioscp.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class PrivacyDialog extends Dialog {
    private final OnClickBottomListener onClickBottomListener;
    private TextView messageTv;
    private TextView negtiveBn;
    private QMUIAlphaImageButton positiveBn;

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, 2131820794);
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * Stores the exact pair that showPrivacy checks, first=false and version "2.1.0", so later
     * calls return false.
     */
    private void acceptPrivacy(View view) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("LuckyPrivacy", 0);
        sharedPreferences.edit().putBoolean("first", false).putString("version", "2.1.0").apply();
        this.onClickBottomListener.onPositiveClick();
        dismiss();
    }

    private void initEvent() {
        this.positiveBn.setOnClickListener(view -> acceptPrivacy(view));
        this.negtiveBn.setOnClickListener(view -> rejectPrivacy(view));
    }

    /**
     * Must run before initEvent, which attaches listeners to the fields bound here.
     */
    private void initView() {
        this.negtiveBn = (TextView) findViewById(R.id.reject);
        this.positiveBn = (QMUIAlphaImageButton) findViewById(R.id.agree);
        this.messageTv = (TextView) findViewById(R.id.message);
    }

    private void refreshView() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("(1)《隐私政策》中我们如何收集和使用您的个人信息。\n(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n用户协议和隐私政策说明：\n阅读完整的《用户协议》和《隐私政策》了解详情信息内容。");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens PrivacyActivity with argument 1 for the first linked range; the second
                // range passes 0.
                PrivacyActivity.launch(PrivacyDialog.this.getContext(), 1);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.launch(PrivacyDialog.this.getContext(), 0);
            }
        };
        // Ranges cover 用户协议 and 隐私政策 in the last line of the text
        spannableStringBuilder.setSpan(clickableSpan, 78, 82, 33);
        // The offsets are fixed indices into the literal above, so any edit to that text shifts
        // them; flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableStringBuilder.setSpan(clickableSpan2, 85, 89, 33);
        this.messageTv.setText(spannableStringBuilder);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 78, 82, 33);
        spannableStringBuilder.setSpan(foregroundColorSpan, 85, 89, 33);
        // LinkMovementMethod routes taps on the text to the ClickableSpan onClick methods; without
        // it the links do not respond.
        this.messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        this.messageTv.setText(spannableStringBuilder);
    }

    /**
     * Shows the dialog when "first" is missing or true, or when the stored version is anything but
     * "2.1.0". For example, first=false with version "2.0" still shows it. Returns true only if
     * show() was called.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LuckyPrivacy", 0);
        String string = sharedPreferences.getString("version", "1.0");
        boolean show = sharedPreferences.getBoolean("first", true);
        boolean shown = false;
        if (!string.equals("2.1.0")) {
            show = true;
        }
        if (show) {
            new PrivacyDialog(context, onClickBottomListener).show();
            shown = true;
        }
        return shown;
    }

    /**
     * Writes nothing, so the next showPrivacy call shows the dialog again.
     */
    private void rejectPrivacy(View view) {
        this.onClickBottomListener.onNegtiveClick();
        dismiss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427430);
        // Back presses and outside touches cannot close the dialog, so only the two buttons
        // dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initEvent();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first display, which binds messageTv, so refreshView
        // must come after it.
        super.show();
        refreshView();
    }

    public interface OnClickBottomListener {
        void onNegtiveClick();

        void onPositiveClick();
    }
}
