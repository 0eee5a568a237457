/*
 * Sets up the process-wide ad, plugin and reward managers when the application starts, all driven
 * by the CompanyConfig that a subclass supplies through getConfig. Ads are configured and
 * initialized before the saved ads_enabled preference is checked, so a stored false removes ads
 * after setup rather than skipping it.
 */
package com.draveto.module.smartapp.app;

import android.app.Application;

import ads.core.AdConfig;
import ads.core.AdManager;
import ads.config.TtAdProvider;
import app.feedback.CompanyConfig;
import app.plugin.PluginConfig;
import app.plugin.PluginManager;
import app.plugin.umeng.UmengPlugin;
import app.prefs.SharedPrefs;
import lib.smart.core.reward.RewardManager;
import lib.smart.core.reward.providers.UnlockProvider;

public abstract class QXApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must stay first: the ad, plugin and reward blocks below all read
        // CompanyConfig.getInstance(), which this call sets from the subclass's getConfig().
        CompanyConfig.setInstance(getConfig());

        // ads
        AdConfig adConfig = new AdConfig();
        adConfig.enabled = CompanyConfig.getInstance().hasFlag();
        adConfig.providerClass = TtAdProvider.class;
        AdManager.setConfig(adConfig);
        AdManager.initAds(this);

        // service
        PluginConfig serviceConfig = new PluginConfig();
        serviceConfig.pluginClass = UmengPlugin.class;
        serviceConfig.logEnabled = CompanyConfig.getInstance().hasFlag();
        serviceConfig.channel = CompanyConfig.getInstance().channel;
        PluginManager.setConfig(serviceConfig);
        PluginManager.initialize(this);

        // reward
        RewardManager.getInstance().init();
        RewardManager.getInstance().register(UnlockProvider.class);
        RewardManager.getInstance().setChannel(CompanyConfig.getInstance().channel);

        // ads_enabled defaults to true when never written, so ads are removed only once the
        // preference has been stored as false.
        if (!SharedPrefs.readBoolean(this, "ads_enabled", true)) {
            AdManager.removeAds(this);
        }
    }

    @Override
    public void onTerminate() {
        PluginManager.prepare(this);
        AdManager.initAppOpen(this);
        super.onTerminate();
    }

    /**
     * Called once from onCreate; its result becomes the shared CompanyConfig instance.
     */
    public abstract CompanyConfig getConfig();
}
