/*
 * Runtime permission helper. requestPermissions stores the callback and starts the system request,
 * and the hosting Activity must forward its result to onRequestPermissionsResult, which reports to
 * that stored callback.
 */
package app.dialog.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.dialog.api.PermissionApi;
import app.dialog.api.PermissionCallback;

public class PermissionHandler implements PermissionApi {

    public PermissionCallback callback;

    @Override
    public void requestPermissions(@NonNull Activity context, @NonNull String[] permissions, PermissionCallback callback) {
        // Before Android M permissions are granted at install time, so the callback hears
        // onGranted at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.callback = callback;
            // The request code is always 1, and the result handler does not check it.
            context.requestPermissions(permissions, 1);
        } else if (callback != null) {
            callback.onGranted();
        }
    }

    @Override
    public boolean hasPermission(@Nullable Context context, @NonNull String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(@NonNull Activity context, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is read: requesting two permissions where the first is granted and
        // the second denied yields onGranted.
        if (grantResults.length <= 0 || callback == null) return;
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            callback.onDenied(permissions[0]);
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        }
    }

}
