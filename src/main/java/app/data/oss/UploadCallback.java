/*
 * Callback for an upload: onSuccess with a string, onFailure without.
 */
package app.data.oss;

public interface UploadCallback {
    void onSuccess(String url);
    void onFailure();
}
