package app.dialog.info;

import android.content.DialogInterface;

/**
 * Button and cancel events of a dialog built from a DialogInfo.
 */
public interface DialogListener {
    void onPositiveClick(DialogInterface dialog);

    void onNegativeClick(DialogInterface dialog);

    void onCancel(DialogInterface dialog);
}
