package app.Companion.Companion.Companion.data.oss;

public interface Companion {
    void onSuccess(String fileName);
    void onFailure();
}
