/*
 * Ads that place their own view into the container passed to attachView.
 */
package ads.core;

import android.view.ViewGroup;

@SuppressWarnings("unused")
// 表示一个应用内广告。
// 可以展示给用户。
public abstract class ViewAd {
    public abstract void attachView(ViewGroup container);
}
