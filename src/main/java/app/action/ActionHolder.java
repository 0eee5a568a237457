/*
 * Holds one process-wide Action and runs it on dispatch(). The holder instance is created lazily
 * with double-checked locking, while the listener itself lives in a static field that a null
 * argument never overwrites.
 */
package app.action;

public class ActionHolder {

    public static volatile ActionHolder instance;

    public static Action listener;

    public static void setListener(Action l) {
        if (l != null) {
            listener = l;
        }
    }

    public static ActionHolder getInstance() {
        if (instance == null) {
            synchronized (ActionHolder.class) {
                if (instance == null) {
                    instance = new ActionHolder();
                }
            }
        }
        return instance;
    }

    public void dispatch() {
        if (listener != null) listener.run();
    }

}
