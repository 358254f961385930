/*
 * Shows a centered, short toast built from an inflated layout with an icon and a message. Each
 * static helper builds a new instance on the application context, initializes it, sets one of two
 * fixed icons and the text, then shows it. When using an instance directly, call initView first,
 * because every other method dereferences the toast or the views it creates.
 */
package app.common.base.core.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovel.ghjhpt.ioscp.App;
import com.calvovel.ghjhpt.ioscp.R;

public class ToastUtils {

    public Toast toast = null;
    public TextView messageView;
    public ImageView imageView;

    public Context context;

    public ToastUtils(Context context) {
        this.context = context;
    }

    public static void showSuccess(String message) {
        ToastUtils toastUtils = new ToastUtils(App.getInstance());
        toastUtils.initView();
        toastUtils.setImageResource(2131558536);
        toastUtils.setMessage(message);
        toastUtils.show();
    }

    public static void showError(String message) {
        ToastUtils toastUtils = new ToastUtils(App.getInstance());
        toastUtils.initView();
        toastUtils.setImageResource(2131558537);
        toastUtils.setMessage(message);
        toastUtils.show();
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void initView() {
        // The null check makes repeat calls keep the existing toast and views rather than inflate
        // again.
        if (toast == null) {
            toast = new Toast(context);
            View contentView = LayoutInflater.from(context).inflate(2131427596, null, false);
            messageView = (TextView) contentView.findViewById(R.id.toast_message);
            imageView = (ImageView) contentView.findViewById(R.id.toast_image);
            toast.setView(contentView);
            // These two calls come only after toast is assigned, because both call through to it.
            setGravity(Gravity.CENTER);
            setDuration(Toast.LENGTH_SHORT);
        }
    }

    public void show() {
        toast.show();
    }

    public void setGravity(int gravity) {
        toast.setGravity(gravity, 0, 0);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
