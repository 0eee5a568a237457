/*
 * Holds process-wide app settings in one replaceable static instance, filled with built-in
 * defaults that loadFromAssets can override from a JSON asset. Other classes read its public
 * fields when building requests and intents.
 */
package app.feedback;

import android.content.Context;

import org.json.JSONObject;

import app.assets.AssetUtils;
import com.draveto.module.smartapp.base.BaseActivity;

public class CompanyConfig {
	public int flags = 6;
	
	public String channel = "default";
	public String remoteConfigUrl = "https://storage.example/ad_conf";
	public String feedbackUrl = "https://feedback.example";
	public String companyName = "Example Co.";
	public String contactEmail = "support@company.example";
	public Class<? extends BaseActivity> activityClass;
	
	/**
	 * With the default flags of 6 (bits 2 and 4 set), bit 8 is clear, so this returns false until
	 * flags is changed.
	 */
	public boolean hasFlag() {
		return (flags & 8) != 0;
	}
	
	public static CompanyConfig instance = new CompanyConfig();
	
	public static void setInstance(CompanyConfig instance) {
		CompanyConfig.instance = instance;
	}
	
	public static CompanyConfig getInstance() {
		return instance;
	}
	
	public static boolean isActivityClass(BaseActivity activity) {
		// The match must be exact: a subclass of activityClass gives false, and so does a null
		// activityClass.
		return activity.getClass() == instance.activityClass;
	}
	
	public CompanyConfig() {
	}
	
	public final void loadFromAssets(Context context) {
		// Only keys present in the file replace the defaults, and channel and flags are never read
		// here. A parse failure keeps any values assigned before it.
		if (AssetUtils.exists(context, "smartapp/company.config")) {
			try {
				String text = AssetUtils.readText(context, "smartapp/company.config");
				JSONObject data = new JSONObject(text);
				if (data.has("remoteConfigUrl")) {
					remoteConfigUrl = data.getString("remoteConfigUrl");
				}
				if (data.has("feedBackUrl")) {
					feedbackUrl = data.getString("feedBackUrl");
				}
				if (data.has("companyName")) {
					companyName = data.getString("companyName");
				}
				if (data.has("contactEmail")) {
					contactEmail = data.getString("contactEmail");
				}
			} catch (Exception e) {
				// ignored
			}
		}
	}
	
	public CompanyConfig(Context context) {
		loadFromAssets(context);
	}
}
