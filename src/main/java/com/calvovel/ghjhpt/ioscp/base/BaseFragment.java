/*
 * Gives app fragments a shared lifecycle: onAttach caches the context and host activity, onCreate
 * registers with the default EventBus, and onCreateView then onViewCreated inflate getLayoutId()
 * and call initViews(). Hide and show changes reach subclasses as onUserVisibilityChanged. The
 * loading dialog is the one piece of shared state: showLoading and showTimedTip both clear it
 * first, and onDestroy clears it along with the bus registration.
 */
package com.calvovel.ghjhpt.ioscp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base for the app's fragments: inflates getLayoutId(), then calls initViews(); registers on the
 * event bus while it exists when it has @Subscribe methods; loading and tip dialogs as in
 * BaseActivity (1 loading, 2 success, 3 fail).
 */
public abstract class BaseFragment extends Fragment {
    public Context mContext;
    public Activity mActivity;

    public QMUITipDialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initViews();

    public void initData() {
    }

    public void onUserVisibilityChanged(boolean visible) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // requireActivity() is safe here because the fragment is already attached, so subclasses
        // can use mActivity from onCreate onward.
        mActivity = requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering a class with no @Subscribe methods and rejects a second
        // registration of the same object, so both checks come before register.
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires only on hide/show transactions, so hidden=true becomes visible=false.
        onUserVisibilityChanged(!hidden);
    }

    @Override
    public void onDestroy() {
        // Runs even when onCreate skipped registration, so the default bus must tolerate
        // unregistering an unknown subscriber.
        EventBus.getDefault().unregister(this);
        dismissLoading();
        super.onDestroy();
    }

    private boolean hasSubscribers() {
        // The walk stops before BaseFragment, so only subclass methods count, and
        // getDeclaredMethods also finds private handlers.
        for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showLoading(String message) {
        // Clearing first keeps one loading dialog at a time, so an earlier one is not left showing
        // with no reference to dismiss it.
        dismissLoading();
        if (isAdded()) {
            loadingDialog = new QMUITipDialog.Builder(mContext)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(message)
                    .create(false);
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showSuccessTip(View anchor, String message) {
        showTimedTip(anchor, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, message);
    }

    public void showErrorTip(View anchor, String message) {
        showTimedTip(anchor, QMUITipDialog.Builder.ICON_TYPE_FAIL, message);
    }

    private void showTimedTip(View anchor, int iconType, String message) {
        dismissLoading();
        if (!isAdded()) {
            return;
        }
        QMUITipDialog dialog = new QMUITipDialog.Builder(mContext)
                .setIconType(iconType)
                .setTipWord(message)
                .create();
        dialog.show();
        // With no anchor, the decor view supplies the handler, and the tip closes after 1000 ms.
        View host = anchor != null ? anchor : requireActivity().getWindow().getDecorView();
        host.postDelayed(dialog::dismiss, 1000);
    }
}
