/*
 * Gates an action behind access to a reward type: it runs the callback at once, or shows a pay or
 * unlock dialog whose positive result runs it.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import com.draveto.module.smartapp.base.BaseActivity;

import app.prefs.SharedPrefs;
import lib.smart.core.reward.RewardManager;

public class DefaultStyleBaseActivity extends BaseActivity {

    /**
     * Order of checks: ads turned off or the type already unlocked continue directly; otherwise a
     * needed payment shows PayDialog, a loaded ad shows UnlockDialog, and with neither the
     * callback still runs. A dialog result of false never runs the callback.
     */
    public void requireAccess(String type, final ContinueCallback callback) {
        if (!SharedPrefs.readBoolean(this, "ads_enabled", true)
                || RewardManager.getInstance().isUnlocked(this, type)) {
            if (callback != null) {
                callback.onContinue();
            }
            return;
        }

        if (RewardManager.getInstance().needsPayment(this, type)) {
            PayDialog dialog = new PayDialog();
            dialog.setRewardKey(type);
            dialog.setListener(result -> {
                if (result && callback != null) {
                    callback.onContinue();
                }
            });
            dialog.show(getSupportFragmentManager(), "payDialog");
            return;
        } else if (getAdHelper().isLoaded(type)) {
            UnlockDialog dialog = new UnlockDialog();
            dialog.setRewardType(type);
            dialog.setListener(result -> {
                if (result && callback != null) {
                    callback.onContinue();
                }
            });
            dialog.show(getSupportFragmentManager(), "unlockDialog");
            return;
        }

        if (callback != null) {
            callback.onContinue();
        }
    }
}
