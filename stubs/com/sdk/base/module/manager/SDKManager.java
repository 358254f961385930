// Stand-in for the carrier authentication SDK used by NetEase one-click login (not served by any
// registry): it holds no connection here, so there is nothing to release.
package com.sdk.base.module.manager;

import android.content.Context;

public final class SDKManager {
    private SDKManager() {
    }

    public static void releaseConnect(Context context) {
    }
}
