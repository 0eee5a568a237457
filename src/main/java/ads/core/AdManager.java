/*
 * Static entry point that keeps the shared ad config and the paused and enabled flags, and builds
 * providers from that config on demand. currentProvider makes a fresh instance on every call, so
 * provider state does not carry over between calls through it. pauseAds sets a flag that only
 * initAppOpen clears; removeAds switches the config to the empty provider, clears adsEnabled and
 * announces the change with a local broadcast.
 */
package ads.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draveto.module.smartad.AppOpenManager;

@SuppressWarnings("unused")
public class AdManager {
    public static final AppOpenManager appOpenManager = new AppOpenManager();
    public static boolean adsPaused = false;
    public static boolean adsEnabled = true;

    /**
     * The config that every provider is built from.
     */
    public static AdConfig adConfig = new AdConfig();

    public static void setConfig(AdConfig config) {
        adConfig = config;
    }

    public static AdProvider currentProvider() {
        AdProvider obj;
        try {
            // Needs an accessible no-argument constructor; any failure falls back to
            // EmptyAdProvider, so this never returns null.
            obj = adConfig.providerClass.newInstance();
        } catch (Exception e) {
            obj = new EmptyAdProvider();
        }
        obj.setConfig(adConfig);
        return obj;
    }

    public static void initAds(Application app) {
        appOpenManager.init(app);
        currentProvider().init(app);
    }

    public static void initAppOpen(Application app) {
        appOpenManager.prepare(app);
        adsPaused = false;
    }

    public static void showAppOpen() {
        appOpenManager.show();
    }
    public static void hideAppOpen() {
        appOpenManager.hide();
    }

    // 设置为暂停展示广告的状态，调用initAppOpen时重置。
    public static void pauseAds() {
        adsPaused = true;
    }
    public static boolean isAdsPaused() {
        return adsPaused;
    }
    public static boolean isAdsEnabled() { return adsEnabled; }

    // 关闭广告
    public static void removeAds(Context context) {
        // Changes the shared config object in place, including one passed earlier to setConfig.
        adConfig.providerClass = EmptyAdProvider.class;
        adsEnabled = false;
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent("com.draveto.module.smartad.ACTION_ADS_REMOVED"));
    }

}
