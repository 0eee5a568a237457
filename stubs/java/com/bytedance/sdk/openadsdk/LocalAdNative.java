// Part of the stand-in for the ad SDK, which is not served: loads without a network. Every load
// succeeds and is reported on the main looper in the order the real flow reports it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

final class LocalAdNative implements TTAdNative {
    private final Context context;

    LocalAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdViews.post(() -> {
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdViews.post(() -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    /** The timeout never fires because the local load finishes at once. */
    @Override
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        AdViews.post(() -> listener.onSplashAdLoad(new TTSplashAd(AdViews.splash(context, slot))));
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        AdViews.post(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            int count = Math.max(1, slot.getAdCount());
            for (int i = 0; i < count; i++) {
                ads.add(new TTNativeExpressAd(AdViews.express(context, slot), slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }
}
