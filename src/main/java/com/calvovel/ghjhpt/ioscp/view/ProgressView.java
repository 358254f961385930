/*
 * Draws a bar from the left edge filling a percentage of the view's width, in red until setColor
 * changes it. onSizeChanged records the size, and setProgress stores the value and triggers a
 * redraw.
 */
package com.calvovel.ghjhpt.ioscp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    private int mHeight;
    private Paint mPaint;
    private int mWidth;
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    private void init() {
        Paint paint = new Paint();
        this.mPaint = paint;
        paint.setDither(true);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStrokeWidth(10.0f);
        this.mPaint.setColor(-65536);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bar width is mWidth*progress/100, so a 400 px view at progress 25 fills 100 px.
        // mWidth stays 0 until the first layout, and progress is not clamped.
        canvas.drawRect(0.0f, 0.0f, (this.mWidth * this.progress) / 100.0f, this.mHeight, this.mPaint);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        this.mWidth = i;
        this.mHeight = i2;
        super.onSizeChanged(i, i2, i3, i4);
    }

    public void setColor(int i) {
        this.mPaint.setColor(i);
    }

    public void setProgress(int i) {
        this.progress = i;
        invalidate();
    }

    public ProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every other constructor delegates here, so mPaint exists before setColor is called.
     */
    public ProgressView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }
}
