/*
 * Single-method callback that delivers one result of type T.
 */
package app.data.oss;

public interface ListCallback<T> {
    void onResult(T response);
}
