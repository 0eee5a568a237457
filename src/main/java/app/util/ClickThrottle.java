/*
 * Treats a call within 500 ms of the last accepted call as a fast click; only accepted calls move
 * the timestamp.
 */
package app.util;

public class ClickThrottle {

    public static long lastClickTime;

    public static boolean isFastClick() {
        boolean ret;
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
            ret = true;
        } else {
            ret = false;
            lastClickTime = System.currentTimeMillis();
        }
        return ret;
    }

}
