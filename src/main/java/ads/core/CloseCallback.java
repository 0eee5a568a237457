/*
 * Result of tryShowAdWithCallback; EmptyAdProvider always reports false.
 */
package ads.core;

@SuppressWarnings("unused")
public interface CloseCallback {
    void onResult(boolean success);
}
