/*
 * Launch activity that starts a remote config read and, on first run, holds the user at a privacy
 * policy dialog; once accepted it opens the configured main activity and finishes. The config
 * result and the policy choice arrive separately, each recorded in a flag, and reportMissingConfig
 * reports only when both flags are set, whichever arrives last.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ads.core.AdManager;
import lib.smart.core.app.feedback.AppInfo;
import app.feedback.CompanyConfig;
import app.feedback.ReportSender;
import lib.smart.core.app.style.defaultstyle.R;
import lib.smart.core.config.ConfigReader;
import app.prefs.SharedPrefs;

/**
 * Launch screen: it waits for the privacy policy choice, then opens CompanyConfig's activity
 * class. configMissing is set only when the remote config read reports false.
 */
public class DefaultStyleIndexActivity extends AppCompatActivity {

    /**
     * Set from the config callback; stays false when the read succeeds or has not answered yet.
     */
    public boolean configMissing = false;
    public boolean policyAccepted = false;

    public void onPolicyAccepted() {
        policyAccepted = true;
        reportMissingConfig();
        // finish() follows immediately, so a config callback arriving later still calls
        // reportMissingConfig on the finished activity.
        openNextActivity();
        finish();
    }

    /**
     * Called from both sides: if the config fails before acceptance, the report is sent from
     * onPolicyAccepted; if it fails after, from the callback. Example: the read fails first, so
     * configMissing is true but policyAccepted false, and nothing is sent until the user agrees.
     */
    public final void reportMissingConfig() {
        if (configMissing && policyAccepted) {
            ReportSender.report(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // requestFeature must run before super.onCreate and setContentView, since the window
        // rejects feature requests once content is added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartapp_defaultstyle_index);
        AdManager.hideAppOpen();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this activity before it finishes starts another
        // read.
        new ConfigReader(this).read(
                CompanyConfig.getInstance().remoteConfigUrl,
                CompanyConfig.getInstance().channel,
                AppInfo.getVersionCode(getApplicationContext()),
                result -> {
                    if (!result) {
                        configMissing = true;
                        reportMissingConfig();
                    }
                });

        // The stored flag is false or absent until the user agrees, so the dialog shows on each
        // start until then; declining only finishes and leaves the flag unset.
        if (!SharedPrefs.readBoolean(getApplicationContext(), "first_install_versioncode", false)) {
            TextView title = findViewById(R.id.name);
            title.setText(AppInfo.getAppName(getApplicationContext()));
            ImageView imageView = findViewById(R.id.icon);
            imageView.setImageDrawable(AppInfo.getIcon(getApplicationContext()));

            // A dialog still shown, or restored after recreation, is reused and given the listener.
            PrivacyPolicyDialog shown =
                    (PrivacyPolicyDialog) getSupportFragmentManager().findFragmentByTag("privacyPolicy");
            PrivacyPolicyDialog dialog = shown != null ? shown : new PrivacyPolicyDialog();
            dialog.setListener(new PrivacyPolicyDialog.PolicyChoiceListener() {
                @Override
                public void onAgree() {
                    SharedPrefs.writeBoolean(getApplicationContext(), "first_install_versioncode", true);
                    onPolicyAccepted();
                }

                @Override
                public void onDecline() {
                    finish();
                }
            });
            if (shown == null) {
                dialog.show(getSupportFragmentManager(), "privacyPolicy");
            }
        } else {
            onPolicyAccepted();
        }
    }

    public void openNextActivity() {
        Intent intent = new Intent(this, CompanyConfig.getInstance().activityClass);
        startActivity(intent);
    }
}
