package app.imageviewer.listener;

import com.lxj.xpopup.core.BasePopupView;

/**
 * 弹窗监听器
 */
public interface PopupCallback {
    /**
     * 滑动事件
     * @param popupView 显示视图
     * @param position 当前位置
     * @param offsetPercent 偏移百分比
     * @param autoPaging 是否自动分页
     */
    void onScroll(BasePopupView popupView, int position, float offsetPercent, boolean autoPaging);

    /**
     * 创建事件(Life)
     * @param popupView 弹出视图
     */
    void onCreate(BasePopupView popupView);

    /**
     * 弹出事件(Life)
     * @param popupView 弹出视图
     */
    void onShow(BasePopupView popupView);

    /**
     * 取消事件(Life)
     * @param popupView 弹出视图
     */
    void onDismiss(BasePopupView popupView);

    /**
     * update
     * @param popupView 弹出视图
     */
    void onUpdate(BasePopupView popupView);

    /**
     * refresh
     * @param popupView 弹出视图
     */
    void onRefresh(BasePopupView popupView);

    /**
     * hide
     * @param popupView 弹出视图
     */
    void onHide(BasePopupView popupView);

    /**
     * 是否允许关闭
     * @param view 弹出视图
     * @return 是否允许关闭
     */
    boolean canDismiss(BasePopupView view);


    /**
     * Unlike the lifecycle callbacks, this one also receives a position. It has no default body,
     * so every implementation of this interface must provide it along with the scroll, lifecycle
     * and canDismiss methods.
     */
    void onPageSelected(BasePopupView popupView, int position);
}
