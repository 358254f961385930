package app.imageviewer.listener;

import com.lxj.xpopup.core.ImageViewerPopupView;

/**
 * 图片切换监听器
 */
public interface ImageSwitchListener {
    /**
     * 图片切换
     * @param popupView 弹出视图
     * @param position 当前位置
     */
    void onPageChanged(ImageViewerPopupView popupView, int position);
}
