package app.dialog.api;

/**
 * Result of a permission request; onDenied names the permission that was refused.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
