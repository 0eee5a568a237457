/*
 * Result of showRewardAd; AdProvider's shortcut methods pass null instead.
 */
package ads.core;

@SuppressWarnings("unused")
public interface RewardCallback {
    void onResult(boolean success);
}
