// Stand-in for the ad SDK's TTNativeExpressAd, which is not served: a template ad (feed, banner
// or popup) whose view is a local placeholder. A click on the view reports onAdClicked, the first
// attach to a window reports onAdShow, and a long click plays the "not interested" dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean shown;
    private boolean destroyed;

    TTNativeExpressAd(View view, AdSlot slot) {
        this.view = view;
        this.slot = slot;
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, AdViews.INTERACTION_TYPE);
            }
        });
        view.setOnLongClickListener(v -> {
            if (dislikeCallback == null) {
                return false;
            }
            dislikeCallback.onShow();
            dislikeCallback.onSelected(0, "not interested", false);
            return true;
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                reportShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity,
            TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /** The placeholder is a single ad, so there is nothing to rotate. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    /** Reports onRenderSuccess with the accepted size in dp; nothing after destroy. */
    public void render() {
        AdViews.post(() -> {
            if (!destroyed && listener != null) {
                listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(),
                        slot.getExpressViewAcceptedHeight());
            }
        });
    }

    /** Plays a popup: onAdShow, then onAdDismiss for an AdInteractionListener. */
    public void showInteractionExpressAd(Activity activity) {
        AdViews.post(() -> {
            if (destroyed) {
                return;
            }
            reportShow();
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        dislikeCallback = null;
        AdViews.detach(view);
    }

    private void reportShow() {
        if (!shown && !destroyed && listener != null) {
            shown = true;
            listener.onAdShow(view, AdViews.INTERACTION_TYPE);
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
