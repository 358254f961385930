// Stand-in for the Pangle (CSJ) ad SDK (not served by any registry): gives the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
