package lib.smart.core.reward;

import android.app.Activity;

/**
 * Sells rewards (unlocks) for keys; attach before paying, release when done.
 */
public abstract class RewardProvider {
    public Activity activity;

    public interface PayCallback {
        void onResult(boolean paid);
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public abstract boolean supports(String key);

    public abstract int getPrice(String key);

    public abstract void pay(String key, PayCallback callback);

    public void release() {
        activity = null;
    }
}
