package module.smartapp.core.info;

import android.os.Build;

/**
 * The operating system facts sent with a feedback report.
 */
public class DeviceInfoProvider {

    public static class DeviceInfo {
        public String systemVersion;
        public String systemPlatform;

        public String getSystemVersion() {
            return systemVersion;
        }

        public String getSystemPlatform() {
            return systemPlatform;
        }
    }

    /**
     * The system version is the release name, the platform its API level.
     */
    public static DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.systemVersion = Build.VERSION.RELEASE;
        info.systemPlatform = String.valueOf(Build.VERSION.SDK_INT);
        return info;
    }
}
