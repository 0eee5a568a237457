/*
 * Receives a batch load result; failures may deliver a null list.
 */
package ads.core;

import java.util.List;

@SuppressWarnings("unused")
public interface AdListCallback {
    void onResult(boolean success, List<ViewAd> views);
}
