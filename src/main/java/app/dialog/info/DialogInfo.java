package app.dialog.info;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * What an alert dialog shows: texts, icon, whether outside touches cancel it, and its listener.
 */
public class DialogInfo {
    public Context context;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public boolean cancelable;
    public Drawable icon;
    public DialogListener listener;
}
