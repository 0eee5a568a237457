package lib.smart.core.reward.providers;

import java.util.Collections;
import java.util.Map;

import app.prefs.SharedPrefs;
import lib.smart.core.reward.RewardManager;
import lib.smart.core.reward.RewardProvider;
import store.billing.BillingStore;

/**
 * Sells unlocks through the app store's billing; a paid purchase is stored as unlocked.
 */
public class UnlockProvider extends RewardProvider {
    /**
     * Only "remove_ads" is sold here, at price 6, and the singleton map cannot be changed.
     */
    public static final Map<String, Integer> PRICES = Collections.singletonMap("remove_ads", 6);

    @Override
    public boolean supports(String key) {
        return PRICES.containsKey(key);
    }

    @Override
    public int getPrice(String key) {
        Integer price = PRICES.get(key);
        // A key that is not sold has price 0.
        return price == null ? 0 : price;
    }

    @Override
    public void pay(String key, PayCallback callback) {
        BillingStore.purchase(activity, key, paid -> {
            if (paid) {
                // For example, a paid "remove_ads" is stored as "reward_unlocked_remove_ads" =
                // true, which RewardManager.isUnlocked reads; a failed purchase stores nothing.
                SharedPrefs.writeBoolean(activity, RewardManager.UNLOCKED_PREFIX + key, true);
            }
            // A null callback is allowed; the unlock is stored either way.
            if (callback != null) {
                callback.onResult(paid);
            }
        });
    }
}
