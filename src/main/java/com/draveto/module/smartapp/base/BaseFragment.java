/*
 * Fragment base that ties a per-instance ad provider and plugin to the view lifecycle, bound in
 * onViewCreated and released in onDestroyView. It shares the global ads-paused and plugin-enabled
 * flags with BaseActivity, so the one-time ad resume and plugin init run in whichever screen
 * reaches them first.
 */
package com.draveto.module.smartapp.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ads.core.AdManager;
import ads.core.AdProvider;
import app.plugin.Plugin;
import app.plugin.PluginManager;

public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
        super();
    }

    public BaseFragment(int contentLayout) {
        super(contentLayout);
    }

    public final AdProvider adHelper = AdManager.currentProvider();
    public final Plugin plugin = PluginManager.createPlugin();

    public AdProvider getAdHelper() {
        return adHelper;
    }

    @Override
    public void onDestroyView() {
        plugin.start();
        adHelper.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adHelper.bindFragment(this);
        // Unlike BaseActivity, any fragment can run this, and here the app-open ad is shown only
        // while ads are not yet paused.
        if (!AdManager.isAdsPaused()) {
            adHelper.onResume();
            AdManager.showAppOpen();
            AdManager.pauseAds();
        }

        plugin.setContext(requireContext());

        if (!PluginManager.isEnabled()) {
            plugin.init();
            PluginManager.enable();
        }
    }
}
