/*
 * Single-method listener that receives a result of type T.
 */
package app.decor;

public interface Callback<T> {
    void onResult(T result);
}
