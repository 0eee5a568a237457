/*
 * Wraps a TTNativeExpressAd so it can be placed into a host ViewGroup: the first attachView
 * renders it and hooks up the dislike dialog, and each later call moves the one ad view into the
 * new container. Choosing dislike empties the container and sets dismissed, after which attachView
 * does nothing; release drops the container and destroys the ad.
 */
package ads.config;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ads.core.ViewAd;

@SuppressWarnings("all")
public class ExpressAdWrapper extends ViewAd {
    public final Activity activity;
    public final TTNativeExpressAd expressAd;

    public boolean dismissed = false;
    public ViewGroup container = null;

    public ExpressAdWrapper(Activity activity, TTNativeExpressAd expressAd) {
        this.activity = activity;
        this.expressAd = expressAd;
    }

    @Override
    public void attachView(ViewGroup container) {
        if (dismissed) return;

        // Render and the dislike hookup happen only while no container is held, so moving the ad
        // between containers does not render it again.
        if (this.container == null) {

            expressAd.render();
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // 点击 “不喜欢” 后触发
                    if (ExpressAdWrapper.this.container != null) ExpressAdWrapper.this.container.removeAllViews();
                    ExpressAdWrapper.this.dismissed = true;
                }

                @Override
                public void onCancel() {
                    // 点击取消按钮（如果存在）
                }

                @Override
                public void onShow() {
                    // dislike 弹窗弹出后的回调
                }
            });
        }

        // The old container must be emptied first because a View can have only one parent, and
        // addView throws if the ad view is still inside another container.
        if (this.container != null) this.container.removeAllViews();

        this.container = container;

        if (this.container != null) {
            this.container.removeAllViews();
            this.container.addView(expressAd.getExpressAdView());
        }

    }

    public void clearContainer() {
        if (this.container != null) container.removeAllViews();
    }

    public void release() {
        this.container = null;
        this.expressAd.destroy();
    }
}
