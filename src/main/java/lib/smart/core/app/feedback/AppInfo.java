/*
 * Static lookups of the app's version, label and icon, the device's ANDROID_ID and its model; each
 * reads the given context's package manager or system settings. The version getters share
 * packageInfo and fall back to 0 or an empty string when it returns null.
 */
package lib.smart.core.app.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about the installed app and the device it runs on.
 */
public class AppInfo {

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 stands for a missing package entry, not for a real version code.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // An empty string rather than null when the package entry is missing.
        return info == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Drawable getIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Flags 0 asks for the basic entry of the app's own package; NameNotFoundException gives null,
     * which the two version getters turn into their defaults.
     */
    public static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
