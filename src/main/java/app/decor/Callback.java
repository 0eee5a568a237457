package app.decor;

/**
 * Single-method result listener for asynchronous results.
 */
public abstract class Callback<T> {
    public abstract void onResult(T result);
}
