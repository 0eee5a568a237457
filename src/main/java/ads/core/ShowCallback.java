/*
 * Result of showInterstitialAd; EmptyAdProvider reports false immediately.
 */
package ads.core;

@SuppressWarnings("unused")
public interface ShowCallback {
    void onResult(boolean success);
}
