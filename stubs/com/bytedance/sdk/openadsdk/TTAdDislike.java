// Stand-in for the Pangle (CSJ) ad SDK (not served by any registry): the "not interested" menu of
// an ad; only its callback type is used.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
