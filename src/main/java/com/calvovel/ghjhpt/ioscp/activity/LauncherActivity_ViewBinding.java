/*
 * Binds LauncherActivity's splash container by looking up the required FrameLayout with ID
 * 2131231738 under the given view, and its unbind method does nothing.
 */
package com.calvovel.ghjhpt.ioscp.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class LauncherActivity_ViewBinding implements Unbinder {
    public LauncherActivity_ViewBinding(LauncherActivity activity, View view) {
        activity.mSplashContainer = Utils.findRequiredViewAsType(view, 2131231738, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
