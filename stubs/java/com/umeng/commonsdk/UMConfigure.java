// Stand-in for the analytics SDK's UMConfigure, which is not served: nothing is sent anywhere; the
// calls are recorded in public static fields so a caller can see what happened.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static volatile boolean logEnabled;
    public static volatile String preInitAppKey;
    public static volatile String preInitChannel;
    public static volatile int preInitCount;
    public static volatile String initAppKey;
    public static volatile String initChannel;
    public static volatile int initDeviceType;
    public static volatile String initPushSecret;
    public static volatile int initCount;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void preInit(Context context, String appKey, String channel) {
        preInitAppKey = appKey;
        preInitChannel = channel;
        preInitCount++;
    }

    public static synchronized void init(Context context, String appKey, String channel,
            int deviceType, String pushSecret) {
        initAppKey = appKey;
        initChannel = channel;
        initDeviceType = deviceType;
        initPushSecret = pushSecret;
        initCount++;
    }
}
