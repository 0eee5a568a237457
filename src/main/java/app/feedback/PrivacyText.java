/*
 * Produces privacy policy and terms HTML by reading a template asset and filling its placeholders.
 * An app-supplied asset at the assets root wins over the shared default under smartapp/.
 */
package app.feedback;

import android.content.Context;

import app.assets.AssetUtils;
import lib.smart.core.app.feedback.AppInfo;

public class PrivacyText {
	public static String privacyPolicyPath = "smartapp/smartapp_common_privacy_policy.html";
	public static String termsServicePath = "smartapp/smartapp_common_terms_service.html";
	
	public static String renderTemplate(Context context, String sourceFileName) {
		String text = AssetUtils.readText(context, sourceFileName);
		// String.replace swaps every occurrence, so "@app_name" appearing twice in the template is
		// filled twice. The values come from CompanyConfig's current instance.
		return text.replace("@app_name", AppInfo.getAppName(context))
				   .replace("@company_name", CompanyConfig.getInstance().companyName)
				   .replace("@contact_email", CompanyConfig.getInstance().contactEmail);
	}
	
	public static String getTermsText(Context context) {
		String path = "terms_service.html";
		if (AssetUtils.exists(context, path)) {
			return renderTemplate(context, path);
		} else {
			return renderTemplate(context, termsServicePath);
		}
	}
	
	public static String getPrivacyText(Context context) {
		String path = "privacy_policy.html";
		if (AssetUtils.exists(context, path)) {
			return renderTemplate(context, path);
		} else {
			return renderTemplate(context, privacyPolicyPath);
		}
	}
}
