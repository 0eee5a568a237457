// Stand-in for the ad SDK's TTSplashAd, which is not served: a placeholder splash view. Once the
// interaction listener is set the splash reports onAdShow and then the end of its countdown.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;
    private boolean started;

    TTSplashAd(View view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, AdViews.INTERACTION_TYPE);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        if (started) {
            return;
        }
        started = true;
        AdViews.post(() -> {
            AdInteractionListener l = this.listener;
            if (l != null) {
                l.onAdShow(view, AdViews.INTERACTION_TYPE);
                l.onAdTimeOver();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
