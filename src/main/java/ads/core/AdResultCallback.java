/*
 * Reports whether an ad was shown; EmptyAdProvider always passes false.
 */
package ads.core;

@SuppressWarnings("unused")
public interface AdResultCallback {
    void onResult(boolean hasShown);
}
