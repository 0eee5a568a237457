// Stand-in for the analytics SDK's MobclickAgent, which is not served: the page collection mode is
// recorded in a public static field instead of steering page tracking.
package com.umeng.analytics;

public final class MobclickAgent {
    public static volatile PageMode pageMode;

    private MobclickAgent() {
    }

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
