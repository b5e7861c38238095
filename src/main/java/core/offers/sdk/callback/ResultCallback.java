/*
 * Single-method callback through which the offer wall's tasks deliver their results.
 */
package core.offers.sdk.callback;

/** Receives a task's result on the main thread. */
public interface ResultCallback<T> {
    void onResult(T result);
}
