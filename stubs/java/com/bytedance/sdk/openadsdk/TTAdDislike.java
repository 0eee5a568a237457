// Stand-in for the ad SDK's TTAdDislike, which is not served: the "not interested" dialog's
// callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
