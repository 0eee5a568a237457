package lib.smart.module.app.style.res;

import lib.smart.core.app.style.defaultstyle.R;

/**
 * View ids of the default style's dialogs.
 */
public final class StyleIds {
    public static final int message = R.id.message;
    public static final int btn_yes = R.id.btn_yes;
    public static final int btn_no = R.id.btn_no;
}
