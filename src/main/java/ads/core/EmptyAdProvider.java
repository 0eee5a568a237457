/*
 * No-op provider, used by default in AdConfig, after removeAds and when a provider class cannot be
 * created. Every method that takes a callback reports failure to it at once on the calling thread,
 * every boolean check returns false, and showBanner leaves the container unchanged.
 */
package ads.core;

import android.app.Activity;
import android.view.ViewGroup;

@SuppressWarnings("unused")
public class EmptyAdProvider extends AdProvider {
    @Override
    public void showInterstitialAd(String position, ShowCallback callback) {
        if (callback != null) callback.onResult(false);
    }

    @Override
    public boolean tryShowAd(String position, AdResultCallback callback) {
        if (callback != null) callback.onResult(false);
        return false;
    }

    @Override
    public boolean isLoaded(String position) {
        return false;
    }

    @Override
    public void showRewardAd(String position, RewardCallback callback) {
        if (callback != null) callback.onResult(false);
    }

    @Override
    public boolean tryShowAdWithCallback(String position, CloseCallback callback) {
        if (callback != null) callback.onResult(false);
        return false;
    }

    @Override
    public void loadAdsWithSize(String position, int width, int count, AdListCallback callback) {
        // The list is null, not empty, so list callbacks must check it before use.
        if (callback != null) callback.onResult(false, null);
    }

    @Override
    public void showBanner(String position, ViewGroup container) {

    }

    @Override
    public boolean showSplashAd(String position, Activity activity) {
        return false;
    }

    @Override
    public boolean showSplashOnly(Activity activity) {
        return false;
    }

    @Override
    public String getName() {
        return "empty";
    }

}
