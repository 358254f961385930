package com.moor.imkf.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

/** Stand-in for the 7moor customer-service SDK (not served by any registry): image load events. */
public interface IMoorImageLoaderListener {

    void onResourceReady(File file);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadStarted(Drawable placeholder);

    void onLoadComplete(Bitmap bitmap);
}
