package app.imageviewer.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.photoview.PhotoView;

import java.io.File;

/**
 * 图片加载器
 */
public interface ImageLoader {
    /**
     * 加载图片
     * @param uri 图片地址
     * @param imageView 图片视图
     * @param thumbnailView 缩略图视图
     */
    void loadImage(Object uri, PhotoView imageView, ImageView thumbnailView);

    /**
     * 获取缓存文件
     * @param context 上下文
     * @param uri 图片地址
     * @return 缓存文件
     */
    File getCacheFile(Context context, Object uri);

    /**
     * 创建自定义View
     * @param position 当前位置
     * @param uri 图片地址
     * @param popupView 弹出视图
     * @param imageView 图片视图
     * @param progressBar 进度条
     * @return 自定义View
     */
    View createView(int position, Object uri, ImageViewerPopupView popupView, PhotoView imageView, ProgressBar progressBar);
}
