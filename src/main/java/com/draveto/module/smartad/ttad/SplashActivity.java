/*
 * Hosts the current provider's app-open splash in a bare FrameLayout and finishes itself as soon
 * as loadSplash reports a result, whatever that result is; if the provider is not a TtAdProvider,
 * it finishes at once.
 */
package com.draveto.module.smartad.ttad;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ads.config.TtAdProvider;
import ads.core.AdManager;
import ads.core.AdProvider;

/**
 * Full-screen host of the app-open splash ad; it closes as soon as the splash reports.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * The provider is read once, when the activity is constructed, so a provider switch after that
     * does not reach this activity.
     */
    public final AdProvider provider = AdManager.currentProvider();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        if (!(provider instanceof TtAdProvider)) {
            finish();
            return;
        }
        // The provider is given this activity before the splash is loaded into the container.
        provider.setActivity(this);
        ((TtAdProvider) provider).loadSplash(container, result -> finish());
    }

    @Override
    public void onDestroy() {
        // This also runs on the early-finish path, so onDestroy is called on the provider whatever
        // its type.
        provider.onDestroy();
        super.onDestroy();
    }
}
