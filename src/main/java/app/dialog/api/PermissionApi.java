package app.dialog.api;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Asks for runtime permissions and hands the activity's result to the callback.
 */
public interface PermissionApi {
    void requestPermissions(@NonNull Activity context, @NonNull String[] permissions, PermissionCallback callback);

    boolean hasPermission(@Nullable Context context, @NonNull String permission);

    void onRequestPermissionsResult(@NonNull Activity context, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
