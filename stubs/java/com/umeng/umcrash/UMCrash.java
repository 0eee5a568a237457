// Stand-in for the analytics SDK's crash reporter UMCrash, which is not served: no crash is
// uploaded; the registered callback is kept in a public static field so a caller can run it.
package com.umeng.umcrash;

public final class UMCrash {
    public static volatile UMCrashCallback crashCallback;

    private UMCrash() {
    }

    /** Supplies extra text to attach to a crash report. */
    public interface UMCrashCallback {
        String onCallback();
    }

    public static void registerUMCrashCallback(UMCrashCallback callback) {
        crashCallback = callback;
    }
}
