// Stand-in for the ad SDK's TTAdManager, which is not served: creates ad loaders for a context.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new LocalAdNative(context);
    }
}
