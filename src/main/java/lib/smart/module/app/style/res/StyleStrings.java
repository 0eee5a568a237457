package lib.smart.module.app.style.res;

import lib.smart.core.app.style.defaultstyle.R;

/**
 * Texts of the default style's dialogs.
 */
public final class StyleStrings {
    public static final int smartapp_default_style_privacy_policy_dialog_message = R.string.smartapp_default_style_privacy_policy_dialog_message;
    public static final int smartapp_default_style_privacy_policy_dialog_privacy_policy = R.string.smartapp_default_style_privacy_policy_dialog_privacy_policy;
    public static final int smartapp_default_style_privacy_policy_dialog_terms_service = R.string.smartapp_default_style_privacy_policy_dialog_terms_service;
    public static final int smartapp_default_style_remove_ads_btn_pay = R.string.smartapp_default_style_remove_ads_btn_pay;
    public static final int smartapp_default_style_remove_ads_message = R.string.smartapp_default_style_remove_ads_message;
}
