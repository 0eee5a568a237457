/*
 * Connects the app's generic ad provider contract to the TTAdSdk library: it reads placement
 * settings into a RemoteAdConfig, initializes the SDK, and loads, caches and shows splash, banner,
 * native express, popup and rewarded ads. Each loader first checks AdManager.isAdsEnabled, the
 * static sdkInitialized flag and a config placement lookup, and stops when any of them fails;
 * loaders that take a callback report false. Popup and reward ads need two calls in order: a load
 * method stores a holder in interactionAds or rewardAds, and tryShowAd or tryShowAdWithCallback
 * later shows the first ready holder for that placement. The four holder lists are shared with
 * onAdsRemoved, which a local broadcast triggers, and with onDestroy.
 */
package ads.config;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.draveto.module.smartad.ttad.SplashActivity;

import ads.core.AdListCallback;
import ads.core.AdManager;
import ads.core.AdProvider;
import ads.core.AdResultCallback;
import ads.core.CloseCallback;
import ads.core.RewardCallback;
import ads.core.ShowCallback;
import ads.core.ViewAd;

import lib.smart.core.config.ConfigReader;
import app.prefs.SharedPrefs;
import app.assets.AssetUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Provider registered under the name "ttad". Lifecycle order matters here: init sets up the SDK,
 * and setActivity must run before any loader, because every loader builds its TTAdNative from the
 * activity field and shows ads on it.
 */
public class TtAdProvider extends AdProvider {

    /**
     * Log tag for the error and load-failure messages below; it matches the value getName returns.
     */
    private static final String TAG = "ttad";

    //是否已经完成初始化
    public static boolean sdkInitialized = false;

    /**
     * Banners handed to showBanner containers, kept so onAdsRemoved can hide them and onDestroy
     * can destroy them.
     */
    public final ArrayList<BannerAdHolder> bannerAds = new ArrayList<>();
    /**
     * Loaded popup ads, either full-screen video or template, waiting for tryShowAd. Holders are
     * only appended and never removed, so shown or reset entries stay here with ready false.
     */
    public final ArrayList<InteractionAdHolder> interactionAds = new ArrayList<>();
    /**
     * Cached reward videos from showRewardAd, consumed by tryShowAdWithCallback. Like
     * interactionAds, entries are never removed, only marked not ready.
     */
    public final ArrayList<RewardAdHolder> rewardAds = new ArrayList<>();
    /**
     * One group per successful loadAdsWithSize call. It holds the wrappers returned to the caller,
     * so they can be paused or released later.
     */
    public final ArrayList<ExpressAdGroup> expressAds = new ArrayList<>();
    /**
     * Placement table parsed by initConfig. After init or setActivity it is set, and the find*
     * lookups and buildAdConfig read from it.
     */
    public RemoteAdConfig config = null;
    /**
     * Listener for the ads-removed local broadcast. It stays null until setActivity runs, and
     * onDestroy uses that null to skip unregistering.
     */
    public BroadcastReceiver adsRemovedReceiver = null;

    @Override
    public void init(Application app) {
        // The base init runs first. initConfig then has to run before buildAdConfig, because
        // buildAdConfig reads config.appId and config would still be null without it.
        super.init(app);
        initConfig(app.getApplicationContext());
        TTAdConfig adConfig = buildAdConfig(app.getApplicationContext());
        // The SDK initializes asynchronously. Until success() runs, every loader that checks
        // sdkInitialized bails out. A failure leaves the flag false, so those loaders keep
        // reporting false for the life of the process.
        TTAdSdk.init(app.getApplicationContext(), adConfig, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // The static flag is shared by all instances. Once set it is never reset, not even
                // by onDestroy.
                sdkInitialized = true;
            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }

    @Override
    public void setActivity(FragmentActivity activity) {
        super.setActivity(activity);
        // The config is read again from the activity's application context, so the placements pick
        // up any ads_config value stored since init.
        initConfig(activity.getApplicationContext());

        adsRemovedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                onAdsRemoved();
            }
        };
        // Registration uses a local broadcast, so only in-process senders of this action reach
        // onAdsRemoved. The receiver is tied to the application context taken from the activity
        // that was just stored.
        LocalBroadcastManager.getInstance(this.activity.getApplicationContext())
                .registerReceiver(adsRemovedReceiver, new IntentFilter("com.draveto.module.smartad.ACTION_ADS_REMOVED"));
    }

    /**
     * Releases every cached ad and then unregisters the receiver. The activity field is used here,
     * so this runs before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        for (BannerAdHolder ad : bannerAds) {
            ad.destroy();
        }
        for (InteractionAdHolder ad : interactionAds) {
            ad.destroy();
        }
        for (RewardAdHolder ad : rewardAds) {
            // Reward holders only drop their SDK reference. Popup and banner holders also call
            // destroy on template ads.
            ad.releaseAd();
        }
        for (ExpressAdGroup ad : expressAds) {
            ad.destroy();
        }
        // The guard covers a provider that was never given an activity. There, adsRemovedReceiver
        // is null and the activity lookup is skipped.
        if (adsRemovedReceiver != null) {
            LocalBroadcastManager.getInstance(
                    activity.getApplicationContext()).unregisterReceiver(adsRemovedReceiver);
        }
        super.onDestroy();
    }

    /**
     * Called when the ads-removed broadcast arrives. Nothing is released here: banners are cleared
     * from their containers and hidden, popup and reward holders lose ready so the show methods no
     * longer pick them, and express wrappers have their containers cleared.
     */
    public void onAdsRemoved() {
        for (BannerAdHolder ad : bannerAds) {
            ad.hide();
        }
        for (InteractionAdHolder ad : interactionAds) {
            ad.reset();
        }
        for (RewardAdHolder ad : rewardAds) {
            ad.reset();
        }
        for (ExpressAdGroup ad : expressAds) {
            ad.pause();
        }
    }

    @Override
    public String getName() {
        return "ttad";
    }

    /**
     * Reads the stored "ads_config" JSON and returns its "ttad_config" member as a string. It
     * returns null when the stored value is empty, the key is absent, or parsing throws, because
     * the exception is swallowed.
     */
    public final String readTtadConfig(Context context) {
        String data = ConfigReader.read(context, "ads_config");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("ttad_config")) {
                return json.getString("ttad_config");
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Config source order: the ttad_config member of the stored ads_config first, then the bundled
     * asset smartapp/ttad.config. For example, if ads_config is empty, the asset text is used
     * instead.
     */
    public final void initConfig(Context context) {
        String json = readTtadConfig(context);
        if (TextUtils.isEmpty(json)) {
            json = AssetUtils.readText(context, "smartapp/ttad.config");
        }
        // Only a log line marks the case where both sources are empty. RemoteAdConfig is still
        // built from the empty value, so config is not left null after this returns.
        if (TextUtils.isEmpty(json)) {
            Log.e(TAG, "init failed, file ttad.config not found. ");
        }
        config = new RemoteAdConfig(json);
    }

    /**
     * Builds the SDK settings from config.appId, which needs initConfig to have run. Debug mode
     * follows the build type, and multi-process support is off.
     */
    public final TTAdConfig buildAdConfig(final Context context) {
        return new TTAdConfig.Builder()
                .appId(config.appId)
                .allowShowNotify(true)
                .directDownloadNetworkType(4, 3, 5, 6)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseWifiState() {
                        // All three privacy hooks return the same stored boolean, read under the
                        // key "first_install_versioncode". They fall back to false when the key
                        // was never written, which denies Wi-Fi, phone-state and location access.
                        return SharedPrefs.readBoolean(context, "first_install_versioncode", false);
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return SharedPrefs.readBoolean(context, "first_install_versioncode", false);
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return SharedPrefs.readBoolean(context, "first_install_versioncode", false);
                    }
                })
                .debug(BuildConfig.DEBUG)
                .supportMultiProcess(false)
                .build();
    }

    @Override
    public boolean showSplashOnly(Activity activity) {
        if (!AdManager.isAdsEnabled()) {
            return false;
        }
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        return true;
    }

    @Override
    public boolean tryShowAd(String placement, AdResultCallback callback) {
        InteractionAdHolder interactionAd = null;
        for (InteractionAdHolder obj : interactionAds) {
            // This compares the holder's stored placement config with the requested name. A holder
            // whose config.position is null would throw here.
            if (obj.config.position.equals(placement)) {
                if (obj.ready) {
                    interactionAd = obj;
                    break;
                }
            }
        }
        if (interactionAd == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return false;
        }

        // The holder's ad is an Object, so the type check picks the matching listener and show
        // call. Template popups come from loadInteractionExpress and videos from
        // loadFullScreenVideo.
        if (interactionAd.ad instanceof TTNativeExpressAd) {
            TTNativeExpressAd ad = (TTNativeExpressAd) interactionAd.ad;
            // This replaces the listener set in loadInteractionExpress. From here on, the dismiss
            // event drives the tryShowAd callback, not the load callback.
            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }

                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }
            });
            ad.showInteractionExpressAd(activity);
        } else if (interactionAd.ad instanceof TTFullScreenVideoAd) {
            TTFullScreenVideoAd ad = (TTFullScreenVideoAd) interactionAd.ad;
            ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClose() {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdVideoBarClick() {
                }

                @Override
                public void onSkippedVideo() {
                }

                @Override
                public void onVideoComplete() {
                }
            });
            ad.showFullScreenVideoAd(activity);
        }
        // The holder is marked used so a second call cannot show the same ad. It stays in
        // interactionAds with ready false.
        interactionAd.ready = false;
        return true;
    }

    @Override
    public boolean isLoaded(String placement) {
        if (!AdManager.isAdsEnabled()) {
            return false;
        }
        return config.findReward(placement) != null;
    }

    @Override
    public void showRewardAd(String placement, RewardCallback callback) {
        if (!AdManager.isAdsEnabled()) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (!sdkInitialized) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        final RemoteAdConfig.RewardPlacement rewardPlacement = config.findReward(placement);
        if (rewardPlacement == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }


        // Fixed request values: a 500x500 dp template size, an empty user id, the literal media
        // extra "media_extra", and orientation 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardPlacement.codeId) //广告位id
                .setExpressViewAcceptedSize(500, 500) //期望个性化模板广告view的size,单位dp
                .setUserID("") //用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.format("loadRewardVideoAd, onError,code: %d, message: %s", code, message));
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                if (rewardVideoAd == null) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }

                // Each successful load appends a new holder, even when the same placement already
                // has a ready one. tryShowAdWithCallback takes the first ready holder, so earlier
                // loads are played first.
                RewardAdHolder item = new RewardAdHolder();
                item.config = rewardPlacement;
                item.rewardAd = rewardVideoAd;
                item.ready = true;
                rewardAds.add(item);

                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    @Override
    public boolean tryShowAdWithCallback(String placement, CloseCallback callback) {
        RewardAdHolder rewardAd = null;
        for (RewardAdHolder obj : rewardAds) {
            if (obj.config.position.equals(placement)) {
                if (obj.ready) {
                    rewardAd = obj;
                    break;
                }
            }
        }
        if (rewardAd == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return false;
        }

        // A new listener object per show gives each playback its own rewarded and reported state,
        // so one show cannot leak into the next.
        rewardAd.rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            // Set by onRewardVerify and read in onAdClose, so the result reflects whether a
            // verified reward arrived before the close.
            public boolean rewarded = false;
            // Set once the callback has its result, so it is called only once.
            public boolean reported = false;

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // For example, if onRewardVerify(true, …) arrives and then the ad closes, the
                // callback gets true. If the user closes before verification, it gets false.
                if (callback != null && !reported) {
                    reported = true;
                    callback.onResult(rewarded);
                }
            }

            @Override
            public void onVideoComplete() {
                //视频播放完成回调
            }

            // A playback error reports false; a later onAdClose then reports nothing.
            @Override
            public void onVideoError() {
                if (callback != null && !reported) {
                    reported = true;
                    callback.onResult(false);
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                //视频奖励校验回调
                rewarded = rewardVerify;
            }

            @Override
            public void onSkippedVideo() {
            }
        });

        rewardAd.rewardAd.showRewardVideoAd(activity);
        // The holder is marked used right after the show call, so it is never replayed. It stays
        // in rewardAds.
        rewardAd.ready = false;
        return true;
    }

    @Override
    public void loadAdsWithSize(String placement, int width, int count, AdListCallback callback) {
        if (!AdManager.isAdsEnabled()) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        if (!sdkInitialized) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }

        // A width of zero or less means the caller has no size yet, so the full screen width is
        // used.
        if (width <= 0) {
            width = ScreenUtils.getScreenWidth();
        }
        final RemoteAdConfig.NativePlacement exp = config.findNative(placement);
        if (exp == null) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }

        // The SDK takes dp. For example, 1080 px at density 3 becomes about 360 dp. A height of 0
        // leaves the height to the SDK.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(exp.codeId) // 广告位id
                .setSupportDeepLink(true)
                .setAdCount(count)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(width), 0) // 期望模板广告view的size,单位dp
                .build();

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.format("loadNativeExpressAd, onError,code: %d, message: %s", code, message));
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                if (ttNativeExpressAds == null || ttNativeExpressAds.size() == 0) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                    return;
                }

                List<ViewAd> result = new ArrayList<>();
                for (TTNativeExpressAd ad : ttNativeExpressAds) {
                    // Each SDK ad is wrapped with the current activity, and the same wrapper
                    // instances go both to the caller and into the tracked group.
                    result.add(new ExpressAdWrapper(activity, ad));
                }

                // Tracking the group lets onAdsRemoved clear the wrappers' containers and lets
                // onDestroy release them.
                ExpressAdGroup obj = new ExpressAdGroup();
                obj.ads = result;
                expressAds.add(obj);

                if (callback != null) {
                    callback.onResult(true, result);
                }
            }
        });
    }

    @Override
    public boolean showSplashAd(String placement, Activity activity) {
        if (!AdManager.isAdsEnabled()) {
            return false;
        }

        initConfig(activity.getApplicationContext());
        return config.findSplash(placement) != null;
    }

    public interface SplashListener {
        //param: true, show success, false,  load failed or time out
        void onResult(boolean param);
    }

    /**
     * Uses the placement name "splash_default".
     */
    public void loadSplash(final ViewGroup container, final SplashListener listener) {
        loadSplashInto(container, "splash_default", listener);
    }

    /**
     * Loads a splash ad straight into the container. The listener gets false on disabled ads, an
     * uninitialized SDK, a missing placement, a load error, the 3000 ms timeout, a null ad or a
     * finishing activity, and true when the user skips or the countdown ends.
     */
    public void loadSplashInto(final ViewGroup container,
                               final String placement,
                               final SplashListener listener) {
        if (!AdManager.isAdsEnabled()) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }
        if (!sdkInitialized) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }

        final RemoteAdConfig.SplashPlacement splashPlacement = config.findSplash(placement);
        if (splashPlacement == null) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }

        // The image size is fixed at 1080x1920 whatever the container or screen size, and it is
        // sent without dp conversion.
        int width = 1080;
        int height = 1920;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashPlacement.codeId) //广告位id
                .setImageAcceptedSize(width, height)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.format("loadSplashAd, onError,code: %d, message: %s", code, message));
                if (listener != null) {
                    listener.onResult(false);
                }
            }

            /**
             * 开屏广告超时的回调
             */
            @Override
            public void onTimeout() {
                Log.d(TAG, "onTimeout");
                if (listener != null) {
                    listener.onResult(false);
                }
            }

            /**
             * 开屏广告加载完成的回调
             */
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    if (listener != null) {
                        listener.onResult(false);
                    }
                    return;
                }

                //获取SplashView
                View view = ad.getSplashView();
                // The finishing check uses the provider's activity field, not the container's
                // owner. Existing children are removed first, so only the splash view remains in
                // the container.
                if (!activity.isFinishing()) {
                    container.removeAllViews();
                    //把SplashView添加到ViewGroup中
                    container.addView(view);
                } else {
                    if (listener != null) {
                        listener.onResult(false);
                    }
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    }
                });
            }
        }, 3000);
    }

    /**
     * Despite its name this only loads and stores a popup. Display happens later in
     * tryShowAd, and the callback reports whether the load worked.
     */
    @Override
    public void showInterstitialAd(String placement, ShowCallback callback) {
        // Same guard order as the other loaders: the ads switch, then SDK readiness, then the
        // placement lookup. Each failure reports false.
        if (!AdManager.isAdsEnabled()) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (!sdkInitialized) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        RemoteAdConfig.PopupPlacement popup = config.findPopup(placement);
        if (popup == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // A popup type of exactly "video" loads a full-screen video. Any other value, including
        // null, loads a template popup.
        if ("video".equals(popup.type)) {
            loadFullScreenVideo(popup, callback);
        } else {
            loadInteractionExpress(popup, callback);
        }
    }

    /**
     * Loads and caches a full-screen video popup for later display by tryShowAd.
     */
    public final void loadFullScreenVideo(final RemoteAdConfig.PopupPlacement placement, final ShowCallback callback) {
        // The same fixed 500x500 dp size and orientation 1 as reward videos.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placement.codeId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(1)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (ad == null) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }

                InteractionAdHolder item = new InteractionAdHolder();
                item.config = placement;
                item.ad = ad;
                // A video holder is ready as soon as it is cached, because it needs no render
                // step. Template popups become ready only after rendering.
                item.ready = true;
                interactionAds.add(item);

                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.format("loadFullScreenVideoAd, onError,code: %d, message: %s", code, message));
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Loads a template popup that stays held until tryShowAd shows it. The callback
     * means loaded and rendered, not shown.
     */
    public final void loadInteractionExpress(final RemoteAdConfig.PopupPlacement placement, final ShowCallback callback) {
        // Asks for one 300x450 dp template popup. Only the first returned ad is kept.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placement.codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450) //期望模板广告view的size,单位dp
                .build();
        final TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.format("loadInteractionExpressAd, onError,code: %d, message: %s", code, message));
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }

                TTNativeExpressAd ad = ads.get(0);
                if (ad == null) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }

                //保存待播放的广告
                final InteractionAdHolder holder = new InteractionAdHolder();
                holder.config = placement;
                holder.ad = ad;
                interactionAds.add(holder);

                //设置交互广告监听
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdDismiss() {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    // The holder only becomes ready once rendering succeeds, so
                    // tryShowAd will not pick an ad that is still rendering or failed to
                    // render. A render failure leaves it in the list with ready false and never
                    // calls the callback.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        holder.ready = true;
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                });
                //调用render开始渲染广告
                ad.render();
            }
        });
    }

    @Override
    public void showBanner(String placement, final ViewGroup container) {
        if (!AdManager.isAdsEnabled()) {
            return;
        }

        if (!sdkInitialized) {
            return;
        }

        final RemoteAdConfig.BannerPlacement bannerPlacement = config.findBanner(placement);
        if (bannerPlacement == null) {
            return;
        }

        // getWidth is 0 before layout, so the screen width is used instead.
        int width = container.getWidth();
        if (width == 0) {
            width = ScreenUtils.getScreenWidth();
        }
        // The height keeps the configured aspect ratio with integer division. For example, width
        // 1080 and a 600x150 placement give 1080*150/600 = 270 px. A configured width of 0 would
        // throw ArithmeticException.
        final int height = width * bannerPlacement.height / bannerPlacement.width;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerPlacement.codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(width), SizeUtils.px2dp(height)) //期望模板广告view的size,单位dp
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.format("loadBannerExpressAd, onError,code: %d, message: %s", code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                TTNativeExpressAd ad = ads.get(0);
                if (ad == null) {
                    return;
                }

                // Carousel interval in milliseconds: 30 * 1000 is 30 seconds.
                ad.setSlideIntervalTime(30 * 1000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The container is made visible and cleared only once rendering succeeds,
                        // so a failed render leaves its earlier content and visibility unchanged.
                        container.setVisibility(View.VISIBLE);
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                //dislike设置
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        //用户选择不喜欢原因后，移除广告展示
                        container.removeAllViews();
                        container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });

                // The holder is stored right after render starts, not after it succeeds, so
                // onDestroy destroys banners that never rendered as well.
                ad.render();

                BannerAdHolder holder = new BannerAdHolder();
                holder.ad = ad;
                holder.container = container;
                bannerAds.add(holder);
            }
        });
    }

    /**
     * Holds the wrappers from one loadAdsWithSize call. Only entries that are ExpressAdWrapper
     * instances are acted on; other ViewAd types in the list are skipped.
     */
    public static class ExpressAdGroup {
        public List<ViewAd> ads = new ArrayList<>();

        public void destroy() {
            for (ViewAd ad : ads) {
                if (ad instanceof ExpressAdWrapper) {
                    ((ExpressAdWrapper) ad).release();
                }
            }
        }

        /**
         * Clears each wrapper's container without releasing the ad, which suits the ads-removed
         * case. destroy is the releasing counterpart.
         */
        public void pause() {
            for (ViewAd ad : ads) {
                if (ad instanceof ExpressAdWrapper) {
                    ((ExpressAdWrapper) ad).clearContainer();
                }
            }
        }
    }

    /**
     * A cached reward video plus its placement. ready is true from caching until the video is
     * shown or reset.
     */
    public static class RewardAdHolder {
        public RemoteAdConfig.RewardPlacement config;
        public TTRewardVideoAd rewardAd;
        public boolean ready = false;

        /**
         * Drops the SDK reference. A holder that was released and then picked by
         * tryShowAdWithCallback would throw, because rewardAd is dereferenced there.
         */
        public void releaseAd() {
            rewardAd = null;
        }

        public void reset() {
            ready = false;
        }
    }

    /**
     * A cached popup whose ad is either a TTNativeExpressAd or a TTFullScreenVideoAd. ready means
     * it may be shown by tryShowAd.
     */
    public static class InteractionAdHolder {
        public RemoteAdConfig.PopupPlacement config;
        public Object ad;
        public boolean ready = false;

        /**
         * Only template ads get an SDK destroy call. Video ads are just dereferenced.
         */
        public void destroy() {
            if (ad instanceof TTNativeExpressAd) {
                ((TTNativeExpressAd) ad).destroy();
                ad = null;
            } else if (ad instanceof TTFullScreenVideoAd) {
                ad = null;
            }
        }

        public void reset() {
            ready = false;
        }
    }

    /**
     * A banner ad and the container it renders into. The ad is never null, because showBanner
     * creates a holder only after its null check.
     */
    public static class BannerAdHolder {
        public ViewGroup container;
        public TTNativeExpressAd ad;

        /**
         * The container reference is dropped and the SDK ad destroyed. After this, hide does
         * nothing, because container is null.
         */
        public void destroy() {
            container = null;
            ad.destroy();
        }

        public void hide() {
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        }
    }

}
