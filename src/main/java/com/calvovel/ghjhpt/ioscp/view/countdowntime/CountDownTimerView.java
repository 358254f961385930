/*
 * Shows a millisecond duration as HH:MM:SS and redraws it from a CountDownTimer about once a
 * second. setDownTime shows the start value at once. startDownTimer counts down from that stored
 * value, not from the text on screen. Detaching cancels the timer.
 */
package com.calvovel.ghjhpt.ioscp.view.countdowntime;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left as HH:MM:SS and counts it down each second; the listener hears when it
 * reaches zero.
 */
public class CountDownTimerView extends AppCompatTextView {

    public interface DownTimerListener {
        void onFinish();
    }

    private long downTime;
    private DownTimerListener listener;
    private CountDownTimer timer;

    public CountDownTimerView(Context context) {
        super(context);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
        show(downTime);
    }

    public void setDownTimerListener(DownTimerListener listener) {
        this.listener = listener;
    }

    public void startDownTimer() {
        // Cancelling first keeps repeated starts from leaving two timers writing the text.
        cancelDownTimer();
        timer = new CountDownTimer(downTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                // Clearing the field before the callback lets the listener restart without its new
                // timer being cancelled here.
                timer = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancelDownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long millis) {
        // Integer division drops the partial second. For example, 3,725,999 ms is 3725 s, shown as
        // 01:02:05. Hours above 99 simply print more digits.
        long seconds = millis / 1000;
        setText(String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelDownTimer();
        super.onDetachedFromWindow();
    }
}
