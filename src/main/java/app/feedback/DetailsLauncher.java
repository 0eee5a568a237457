/*
 * Opens a details screen through an implicit intent action, passing identification, channel, ads
 * provider and rendered privacy text as extras read from CompanyConfig's shared instance.
 */
package app.feedback;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import ads.core.AdManager;
import lib.smart.core.app.feedback.AppInfo;

public class DetailsLauncher {
	// Try to launch details activity
	public static void launch(FragmentActivity activity) {
		// If no activity handles the action, startActivity throws and the empty catch turns the
		// launch into a silent no-op.
		try {
			Intent intent = new Intent("com.draveto.operation.action.Details");
			intent.putExtra("extra_smartapp_version", "1.1-alpha36");
			intent.putExtra("extra_company_name", CompanyConfig.getInstance().companyName);
			intent.putExtra("extra_package_name", activity.getPackageName());
			intent.putExtra("extra_channel_name", CompanyConfig.getInstance().channel);
			intent.putExtra("extra_version_code", AppInfo.getVersionCode(activity));
			intent.putExtra("extra_ads_platform", AdManager.currentProvider().getName());
			intent.putExtra("extra_remote_config_url", CompanyConfig.getInstance().remoteConfigUrl);
			// The privacy template is read and filled synchronously on the caller's thread.
			intent.putExtra("extra_privacy_policy_text", PrivacyText.getPrivacyText(activity.getApplicationContext()));
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
