package app.dialog.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.info.DialogInfo;
import app.dialog.model.DialogParams;

/**
 * Shows a short message or builds a dialog from a DialogInfo.
 */
public interface DialogKind {
    void showMessage(int quality, @Nullable Context context, DialogParams params, String title, Drawable coverImage, int target);

    Dialog createDialog(@NonNull DialogInfo info);
}
