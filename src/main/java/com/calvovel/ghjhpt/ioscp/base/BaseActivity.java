/*
 * Base class for the app's screens, built on QMUIActivity. onCreate sets the status bar mode,
 * stores the activity in mActivity and mContext, then runs initBeforeContent,
 * setContentView(getLayoutId()), ButterKnife binding and init, so subclasses only supply a layout
 * and their setup. Two dialog slots are shared. tipDialog holds the current loading or tip dialog
 * and is replaced on each show. progressDialog holds the latest success, error or info tip, which
 * closes itself after 1000 ms. Activity results go to one of three hooks, and onDestroy
 * unregisters from EventBus and cancels both dialogs.
 */
package com.calvovel.ghjhpt.ioscp.base;


import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yalantis.ucrop.UCrop;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {
    public BaseActivity mActivity;
    public Context mContext;

    public QMUITipDialog progressDialog;
    public QMUITipDialog tipDialog;


    /**
     * Dismisses only a dialog that is showing, and only while the activity is alive; the tipDialog
     * field itself is never cleared here.
     */
    public void dismissTipDialog() {
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        }
    }

    public void showLoadingDialog(String title) {
        // Any earlier dialog is dismissed and the field cleared first, so if the activity is
        // finishing it stays null and later dismisses do nothing.
        dismissTipDialog();
        tipDialog = null;
        if (!isDestroyed() && !isFinishing()) {
            QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
            builder.setIconType(1);
            builder.setTipWord(title);
            tipDialog = builder.create(false);
            tipDialog.show();
        }
    }

    /**
     * Read once in onCreate; subclasses return false to get the dark status bar mode instead.
     */
    public boolean useLightStatusBar() {
        return true;
    }

    /**
     * Shows the loading dialog with an empty tip word.
     */
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    /**
     * Same steps as showLoadingDialog, but built with create() instead of create(false); the
     * dialog stays until dismissTipDialog or onDestroy.
     */
    public void showTipDialog(String title) {
        dismissTipDialog();
        tipDialog = null;
        if (!isDestroyed() && !isFinishing()) {
            QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
            builder.setIconType(1);
            builder.setTipWord(title);
            tipDialog = builder.create();
            tipDialog.show();
        }
    }

    /**
     * Each delayed dismiss closes the dialog it was posted for, so a newer timed dialog shown within
     * 1000 ms keeps its own second.
     */
    public void showSuccessTip(View view, String title) {

        if (!isDestroyed() && !isFinishing()) {
            QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
            builder.setTipWord(title);
            QMUITipDialog dialog = builder.create();
            // Only the latest timed tip is kept in the field, and that one is what onDestroy
            // cancels.
            progressDialog = dialog;
            progressDialog.show();
            view.postDelayed(() -> dismissProgressDialog(dialog), 1000);
        }

    }

    /**
     * Same flow as showSuccessTip, with the fail icon.
     */
    public void showErrorTip(View view, String title) {
        if (!isDestroyed() && !isFinishing()) {
            QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
            builder.setTipWord(title);
            QMUITipDialog dialog = builder.create();
            progressDialog = dialog;
            progressDialog.show();
            view.postDelayed(() -> dismissProgressDialog(dialog), 1000);
        }
    }

    /**
     * Same flow as showSuccessTip, with the info icon.
     */
    public void showInfoTip(View view, String title) {

        if (!isDestroyed() && !isFinishing()) {
            QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
            builder.setTipWord(title);
            QMUITipDialog dialog = builder.create();
            progressDialog = dialog;
            progressDialog.show();
            view.postDelayed(() -> dismissProgressDialog(dialog), 1000);
        }
    }

    /**
     * Closes exactly the dialog passed in and leaves progressDialog untouched, so a newer tip in
     * the field is not affected.
     */
    public final void dismissProgressDialog(QMUITipDialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    public void showTipDialog() {
        showTipDialog("");
    }

    @Override
    public void finish() {
        // The closing transition is applied right after finishing and pairs with the one set in
        // onCreate.
        super.finish();
        overridePendingTransition(2130771981, 2130771982);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result reaches exactly one hook. A UCrop.REQUEST_CROP result with RESULT_OK and an
        // intent goes to turnCropBack, while a cancelled crop falls through to
        // onOtherActivityResult.
        super.onActivityResult(requestCode, resultCode, data);
        // 1025: back from the system permission screen
        if (requestCode == 1025) {
            turnSystemPermissionBack();
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            final Uri resultUri = UCrop.getOutput(data);
            turnCropBack(resultUri);
        } else {
            onOtherActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing by default; subclasses override it for their own request codes.
     */
    public void onOtherActivityResult(int requestCode, int resultCode, Intent data) { }

    /**
     * Only prints by default; override to react to returning from the permission screen.
     */
    public void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * Only prints the cropped image Uri by default; override to use it.
     */
    public void turnCropBack(Uri uri) {
        System.out.println("BaseActivity-turnCropBack: " + uri);
    }

    /**
     * The isRegistered check lets repeated calls register only once, since registering twice makes
     * EventBus throw; onDestroy undoes this.
     */
    public void requestPermission() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        mContext = this;
        mActivity = this;
        overridePendingTransition(2130772054, 2130772055);
        // initBeforeContent runs before the layout is set, ButterKnife.bind needs the layout in
        // place, and init runs last so bound views are ready.
        initBeforeContent();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    /**
     * Layout resource passed to setContentView in onCreate.
     */
    public abstract int getLayoutId();

    public void initBeforeContent() {

    }

    public abstract void init();

    @Override
    public void onDestroy() {
        // EventBus is unregistered before super.onDestroy; both dialogs are cancelled afterwards
        // and their fields nulled, so later dismiss calls find nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }

    }
}
