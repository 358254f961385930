/*
 * A text view whose setContentText passes the content straight to setText and adds no formatting
 * of its own.
 */
package com.calvovel.ghjhpt.ioscp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The price text of a plan.
 */
public class MultipleTextView extends AppCompatTextView {

    public MultipleTextView(Context context) {
        super(context);
    }

    public MultipleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentText(CharSequence content) {
        setText(content);
    }
}
