package com.moor.imkf.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Stand-in for the 7moor customer-service SDK (not served by any registry): image loading the app provides. */
public interface IMoorImageLoader {

    void clear(ImageView imageView);

    void loadImage(boolean isGif, boolean isFile, String url, ImageView view, int widthPx, int heightPx,
                   float radiusDp, Drawable holderDraw, Drawable errorDraw, IMoorImageLoaderListener listener);

    void loadVideoImage(String url, ImageView view, int widthPx, int heightPx, int frameAtTime, float radiusDp,
                        IMoorImageLoaderListener listener);
}
