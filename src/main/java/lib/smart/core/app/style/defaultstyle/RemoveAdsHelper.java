/*
 * Decides whether the remove-ads settings entry is offered and opens RemoveAdsDialog for it; the
 * caller's listener gets the dialog's result.
 */
package lib.smart.core.app.style.defaultstyle;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.draveto.module.smartapp.style.defaultstyle.RemoveAdsDialog;

import ads.core.AdManager;
import lib.smart.core.reward.RewardManager;

/**
 * The settings entry for buying the removal of ads.
 */
public class RemoveAdsHelper {

    public static boolean isAvailable(Activity activity) {
        // The entry is offered only while ads are on and some registered reward provider sells
        // "remove_ads"; this method does not check whether the key is already unlocked.
        return AdManager.isAdsEnabled() && RewardManager.getInstance().needsPayment(activity, "remove_ads");
    }

    public static void purchase(FragmentActivity activity, RemoveAdsDialog.RemoveAdsResultListener listener) {
        RemoveAdsDialog dialog = new RemoveAdsDialog();
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(), "removeAdsDialog");
    }
}
