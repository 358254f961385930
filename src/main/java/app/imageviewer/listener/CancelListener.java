package app.imageviewer.listener;

/**
 * 取消监听器
 */
public interface CancelListener {
    /**
     * 取消事件
     */
    void onCancel();
}
