/*
 * Base class that each ad network implementation extends; AdManager creates it and passes in the
 * config through setConfig. The convenience methods delegate to the abstract ones with a null
 * callback or a fixed position, using "splash_default" and "reward_default", the same names
 * RemoteAdConfig gives placements without a position. The activity field is set through
 * setActivity or bindFragment for subclasses to use.
 */
package ads.core;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

@SuppressWarnings("unused")
public abstract class AdProvider {

    public FragmentActivity activity;

    public enum AdStrategy {DEFAULT, ALWAYS_SUCCESS, ALWAYS_FAILED};

    public AdConfig config;

    public abstract String getName();
    public void setConfig(AdConfig config) { this.config = config; }

    // 初始化
    public void init(Application app) { }

    // 插屏广告。
    public void showInterstitial(String position) {
        showInterstitialAd(position, null);
    }
    public abstract void showInterstitialAd(String position, ShowCallback callback);

    // 激励广告。
    public void showReward(String position) {
        showRewardAd(position, null);
    }
    public abstract void showRewardAd(String position, RewardCallback callback);

    public boolean isAdReady(String position) {
        // Returns whatever tryShowAd returns with no callback, so its meaning depends on the
        // subclass; EmptyAdProvider gives false.
        return tryShowAd(position, null);
    }

    // 判断是否可以展示广告出来。
    public abstract boolean tryShowAd(String position, AdResultCallback callback);

    public abstract boolean tryShowAdWithCallback(String position, CloseCallback callback);

    // 返回给定广告位的广告是否已经加载
    public abstract boolean isLoaded(String position);

    // 加载列表广告
    public abstract void loadAdsWithSize(String position, int width, int count, AdListCallback callback);

    // 设置当前引用的Activity。
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    // 展示Banner广告
    public abstract void showBanner(String position, ViewGroup container);

    // 加载列表广告，宽度取自当前Activity的屏幕宽度
    public void loadAds(String position, int count, AdListCallback callback) {
        // count is passed on as the number of ads to load.
        int width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        // The width is the device screen width from ScreenUtils, not the size of any container.
        loadAdsWithSize(position, width, count, callback);
    }

    // 显示启动页
    public abstract boolean showSplashAd(String position, Activity activity);
    public boolean showSplash(Activity activity) {
        return showSplashAd("splash_default", activity);
    }
    public abstract boolean showSplashOnly(Activity activity);

    // Activity生命周期事件
    public void onResume() { }
    public void onDestroy() { }

    // 使用默认的激励广告位
    public void showDefaultReward() {
        showRewardAd("reward_default", null);
    }

    // 自动从Fragment确认Activity。
    public void bindFragment(Fragment fragment) {
        // requireActivity throws IllegalStateException if the fragment is not attached, so call
        // this only once it is.
        setActivity(fragment.requireActivity());
    }


}
