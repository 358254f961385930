package app.imageviewer.listener;

/**
 * String回调
 */
public interface StringCallback {
    /**
     * 回调方法
     */
    void onMessage(String msg);
}
