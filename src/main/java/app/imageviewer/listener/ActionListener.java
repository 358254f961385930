package app.imageviewer.listener;

/**
 动作监听器
 */
public interface ActionListener {
    /**
     * 动作事件
     */
    void onAction();
}
