package app.imageviewer.listener;

/**
 * 简单回调
 */
public interface SimpleCallback {
    /**
     * 回调方法
     */
    void onEvent();
}
