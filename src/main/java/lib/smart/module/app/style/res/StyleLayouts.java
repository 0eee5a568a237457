package lib.smart.module.app.style.res;

import lib.smart.core.app.style.defaultstyle.R;

/**
 * Layouts of the default style's dialogs.
 */
public final class StyleLayouts {
    public static final int dialog_smartapp_defaultstyle_privacy_policy = R.layout.dialog_smartapp_defaultstyle_privacy_policy;
    public static final int dialog_smartapp_defaultstyle_remove_ads = R.layout.dialog_smartapp_defaultstyle_remove_ads;
    public static final int dialog_smartapp_defaultstyle_unlock = R.layout.dialog_smartapp_defaultstyle_unlock;
}
