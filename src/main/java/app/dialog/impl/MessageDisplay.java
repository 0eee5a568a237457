/*
 * Implements DialogKind with two display paths. showMessage pops a short toast of the title, and
 * createDialog builds and immediately shows an AlertDialog from a DialogInfo, routing its button
 * presses and its cancel back to the info's listener.
 */
package app.dialog.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;

import app.dialog.api.DialogKind;
import app.dialog.info.DialogInfo;
import app.dialog.model.DialogParams;

public class MessageDisplay implements DialogKind {

    @Override
    public void showMessage(int quality, @Nullable Context context, DialogParams params, String title, Drawable coverImage, int target) {
        Toast.makeText(context != null ? context : Utils.getApp(), title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Dialog createDialog(@NonNull DialogInfo info) {
        return buildDialog(info);
    }

    /**
     * Returns null for a null info; otherwise the returned dialog is already on screen, because
     * Builder.show() both creates and shows it.
     */
    public static Dialog buildDialog(DialogInfo info) {
        if (info == null) return null;
        AlertDialog dialog = new AlertDialog.Builder(info.context).setTitle(info.title).setMessage(info.message).setPositiveButton(info.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (info.listener != null) info.listener.onPositiveClick(dialog);
            }
        }).setNegativeButton(info.negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (info.listener != null) info.listener.onNegativeClick(dialog);
            }
        }).show();
        // Applied after showing because show() is what returns the dialog; cancelable governs only
        // touches outside the dialog.
        dialog.setCanceledOnTouchOutside(info.cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (info.listener != null) info.listener.onCancel(dialog);
            }
        });
        if (info.icon != null) dialog.setIcon(info.icon);
        return dialog;
    }

}
