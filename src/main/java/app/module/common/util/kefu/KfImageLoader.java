/*
 * Implements the chat SDK's image-loading interface with Glide, using the application object the
 * SDK provides. File messages are downloaded as a File on a new thread and returned through the
 * listener. GIFs load directly into the view. Still images are decoded to a Bitmap in a custom
 * target, which posts the bitmap to the view and reports each load stage to the listener. Video
 * thumbnails load a single frame into the view.
 */
package app.module.common.util.kefu;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.m7.imkfsdk.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

/**
 * Describe: 客服SDK图片加载
 */
public class KfImageLoader implements IMoorImageLoader {
    /**
     * Read once, when the loader is constructed; if it is null, loadImage returns without loading
     * anything.
     */
    private final Context context = YKFUtils.getInstance().getApplication();

    @Override
    public void clear(ImageView imageView) {
        // Cancels any pending Glide request bound to the view and releases the resource it holds.
        Glide.with(context).clear(imageView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadImage(boolean isGif, boolean isFile, String url, ImageView view, int widthPx, int heightPx, float radiusDp, Drawable holderDraw, Drawable errorDraw, final IMoorImageLoaderListener listener) {
        if (context == null)
            return;
        if (isFile) {          //用于显示文件消息
            // future.get blocks until the download finishes, so it runs on its own thread; both
            // listener callbacks then fire on that worker thread, not the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestBuilder<File> builder = Glide.with(context).asFile().load(url).error(R.drawable.ykfsdk_image_download_fail_icon);
                    Future<File> future = builder.submit();
                    try {
                        File file = future.get();
                        if (listener != null)
                            listener.onResourceReady(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null)
                            listener.onLoadFailed(errorDraw);
                    }
                }
            }).start();
        } else {        //图片
            RequestOptions options = new RequestOptions().centerCrop().dontAnimate();
            // A drawable supplied by the caller takes precedence over the SDK's default
            // placeholder and error images.
            if (holderDraw != null)
                options.placeholder(holderDraw);
            else
                options.placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg);

            if (errorDraw != null)
                options.error(errorDraw);
            else
                options.error(R.drawable.ykfsdk_image_download_fail_icon);

            // The radius is converted from dp to pixels; zero or a negative value leaves the
            // corners square.
            if (radiusDp > 0) {
                options.apply(RequestOptions.bitmapTransform(new RoundedCorners(MoorDensityUtil.dp2px(radiusDp))));
            }

            if (isGif) {
                // For GIFs, both the source data and the decoded result are cached on disk.
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context).asGif().load(url).apply(options).into(view);
            } else {
                options.centerCrop();
                // The size is overridden only when both sides are nonzero, so 200×0 keeps the
                // target's default original size.
                if (widthPx != 0 && heightPx != 0)
                    options.override(widthPx, heightPx);

                // A CustomTarget is used instead of into(view) so the listener sees the start,
                // failure and completion of the load; the bitmap therefore has to be set on the
                // view manually.
                Glide.with(context).asBitmap().load(url).apply(options).into(new CustomTarget<Bitmap>(){

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null){
                            listener.onLoadFailed(errorDrawable);
                        }
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (listener != null){
                            listener.onLoadStarted(placeholder);
                        }
                    }

                    @Override
                    public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (view != null){
                            // Posting queues setImageBitmap on the view's message queue, which
                            // runs on the UI thread.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        }
                        if (listener != null){
                            listener.onLoadComplete(bitmap);
                        }
                    }

                    // Left empty because the target holds no resource of its own to release.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            }
        }
    }

    @Override
    public void loadVideoImage(String url, ImageView view, int widthPx, int heightPx, int frameAtTime, float radiusDp, final IMoorImageLoaderListener listener) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg).error(R.drawable.ykfsdk_image_download_fail_icon).dontAnimate();
        // Glide's frame option selects the video frame at the given time, measured in
        // microseconds.
        Glide.with(context).load(url).frame(frameAtTime).apply(options).into(view);
    }

}
