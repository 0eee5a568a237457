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

    /**
     * Both helpers are taken at construction, so AdManager and PluginManager must already be
     * configured by the application's onCreate.
     */
    public final AdProvider eventHelper = AdManager.currentProvider();
    public final Plugin adHelper = PluginManager.createPlugin();

    public AdProvider getEventHelper() {
        return eventHelper;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventHelper.setActivity(this);
        adHelper.setContext(this);

        // Only the activity class named in CompanyConfig runs this block. The paused and enabled
        // flags make the nested steps run once while those flags stay set.
        if (CompanyConfig.isActivityClass(this)) {
            if (!AdManager.isAdsPaused()) {
                eventHelper.onResume();
                AdManager.pauseAds();
            }

            AdManager.showAppOpen();

            if (!PluginManager.isEnabled()) {
                adHelper.init();
                PluginManager.enable();
            }
        }
    }

    @Override
    public void onDestroy() {
        adHelper.start();
        eventHelper.onDestroy();
        super.onDestroy();
    }

    public interface ContinueCallback {
        void onContinue();
    }
}
