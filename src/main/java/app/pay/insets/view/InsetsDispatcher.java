/*
 * Window-insets listener that hands each dispatch, together with the view given at construction,
 * to a static helper.
 */
package app.pay.insets.view;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;

import com.alipay.sdk.app.H5PayActivity;

public final class InsetsDispatcher implements OnApplyWindowInsetsListener {

    public final View view;

    public InsetsDispatcher(View view) {
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        H5PayActivity.S7BG7GĀS7BG7GۀĀ(view, v, insets);
        // The received insets object is returned as is rather than replaced.
        return insets;
    }
}
