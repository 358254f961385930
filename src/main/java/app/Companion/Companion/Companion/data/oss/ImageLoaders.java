package app.Companion.Companion.Companion.data.oss;

public interface ImageLoaders<T> {
    void onResult(T response);
}
