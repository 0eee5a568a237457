/*
 * Settings screen that hosts a preference fragment in its layout and wires each known preference
 * key to a page launcher, plus a remove-ads entry that disappears when unavailable or after a
 * successful purchase. The outer BaseFragment supplies the ad and plugin lifecycle, while the
 * nested PreferenceFragmentCompat builds the list from XML.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.draveto.module.smartapp.base.BaseFragment;

import lib.smart.core.app.feedback.AppInfo;
import lib.smart.core.app.style.defaultstyle.PageLauncher;
import lib.smart.core.app.style.defaultstyle.R;
import lib.smart.core.app.style.defaultstyle.RemoveAdsHelper;

public class DefaultStyleSettingsFragment extends BaseFragment {

    public DefaultStyleSettingsFragment() {
        super(R.layout.smartapp_defaultstyle_settings_fragment);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on a fresh creation: after recreation the child fragment manager restores the
        // existing SettingsFragment, and replacing it again would discard that restored one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commit();
        }
    }

    /**
     * Static so the framework can re-create it through its no-argument constructor on restore.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // rootKey is passed through so a nested screen key can open a sub-screen of the same
            // XML.
            setPreferencesFromResource(R.xml.smartapp_defaultstyle_settings_preferences, rootKey);

            // Each lookup is null-checked, so a key missing from the XML leaves that entry absent
            // instead of crashing; returning true marks the click handled.
            Preference privacyPolicy = findPreference("privacy_policy");
            if (privacyPolicy != null) {
                privacyPolicy.setOnPreferenceClickListener(pref -> {
                    PageLauncher.openPrivacyPolicy(requireActivity());
                    return true;
                });
            }
            Preference termsService = findPreference("terms_service");
            if (termsService != null) {
                termsService.setOnPreferenceClickListener(pref -> {
                    PageLauncher.openTerms(requireActivity());
                    return true;
                });
            }
            Preference feedback = findPreference("feedback");
            if (feedback != null) {
                feedback.setOnPreferenceClickListener(pref -> {
                    PageLauncher.openFeedback(requireActivity());
                    return true;
                });
            }
            Preference about = findPreference("about");
            if (about != null) {
                about.setSummary(getString(R.string.smartapp_default_style_app_version,
                        AppInfo.getVersionName(requireContext())));
                about.setOnPreferenceClickListener(pref -> {
                    PageLauncher.openAbout(requireActivity());
                    return true;
                });
            }
            Preference removeAds = findPreference("remove_ads");
            if (removeAds != null) {
                // When purchase is unavailable the entry is removed at once; otherwise it stays
                // until the purchase callback reports success, and a failed purchase leaves it for
                // another try.
                if (RemoveAdsHelper.isAvailable(requireActivity())) {
                    removeAds.setOnPreferenceClickListener(pref -> {
                        RemoveAdsHelper.purchase(requireActivity(), result -> {
                            if (result) {
                                getPreferenceScreen().removePreference(removeAds);
                            }
                        });
                        return true;
                    });
                } else {
                    getPreferenceScreen().removePreference(removeAds);
                }
            }
        }
    }
}
