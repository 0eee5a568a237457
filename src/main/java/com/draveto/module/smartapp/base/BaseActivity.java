/*
 * Gives each activity its own ad provider and plugin from the global managers, binds them in
 * onCreate and releases them in onDestroy; extra startup work runs only for CompanyConfig's
 * activity class.
 */
package com.draveto.module.smartapp.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ads.core.AdManager;
import ads.core.AdProvider;
import app.feedback.CompanyConfig;
import app.plugin.Plugin;
import app.plugin.PluginManager;

public abstract class BaseActivity extends AppCompatActivity {

    public final AdProvider adHelper = AdManager.currentProvider();
    public final Plugin plugin = PluginManager.createPlugin();

    public AdProvider getAdHelper() {
        return adHelper;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adHelper.setActivity(this);
        plugin.setContext(this);

        if (CompanyConfig.isActivityClass(this)) {
            // The global ads-paused flag makes this resume run once per process: the first
            // activity to get here pauses ads, so later ones skip it.
            if (!AdManager.isAdsPaused()) {
                adHelper.onResume();
                AdManager.pauseAds();
            }

            AdManager.showAppOpen();

            if (!PluginManager.isEnabled()) {
                plugin.init();
                PluginManager.enable();
            }
        }
    }

    @Override
    public void onDestroy() {
        plugin.start();
        adHelper.onDestroy();
        super.onDestroy();
    }

    public interface ContinueCallback {
        void onContinue();
    }
}
