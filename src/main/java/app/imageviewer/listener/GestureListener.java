package app.imageviewer.listener;

/**
 * 手势监听器
 */
public interface GestureListener {
    /**
     * 拖动中
     * @param position 当前位置
     * @param percent 拖动百分比
     */
    void onDrag(int position, float percent, float velocity);

    /**
     * 释放手势
     */
    void onRelease();
}
