/*
 * Dialog base that binds its own ad provider and plugin when the view is created and, in
 * onDestroyView, starts the plugin before releasing the ad provider and the view.
 */
package com.draveto.module.smartapp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ads.core.AdManager;
import ads.core.AdProvider;
import app.plugin.Plugin;
import app.plugin.PluginManager;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Each dialog gets its own helpers at construction; adHelper.onDestroy() runs with the view
     * teardown.
     */
    public final AdProvider adHelper = AdManager.currentProvider();
    public final Plugin plugin = PluginManager.createPlugin();

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Binding in onCreateView ties the helpers to the view's lifetime, not the fragment's;
        // requireContext() is valid here because the fragment is attached.
        adHelper.bindFragment(this);
        plugin.setContext(requireContext());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        plugin.start();
        adHelper.onDestroy();
        super.onDestroyView();
    }
}
