// Stand-in for the ad SDK's TTAdSdk entry point, which is not served: init checks the config
// locally (no network) and the manager hands out local ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** Reports success at once when the config carries an app id, otherwise fail. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (context == null || config == null || TextUtils.isEmpty(config.getAppId())) {
            if (callback != null) {
                callback.fail(-1, "app id is empty");
            }
            return;
        }
        if (callback != null) {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
