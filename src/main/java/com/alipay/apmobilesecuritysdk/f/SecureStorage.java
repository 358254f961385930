/*
 * Stores and reads string values by file name and key through two backends. One is a Context-based
 * store reached through BaseFragment.fetch and save. The other is a whole-file JSON object, read
 * with ImageLoaderDelegate.load and written back with ImageLoaderDelegate.onStart. Values go
 * through ImageLoaders.isReady on write and ImageLoaders.decode on read, each with a fresh
 * delegate from createDelegate, so each getter reads what its matching put method wrote. Blank
 * names or keys, and any thrown error, give null or a silent no-op. The JSON methods lock on the
 * class so their read-modify-write steps do not interleave.
 */
package com.alipay.apmobilesecuritysdk.f;

import app.core.common.config.images.ImageLoaders;
import app.core.common.config.ui.BaseFragment;
import app.core.common.config.ui.ImageLoaderDelegate;
import sdk.pay.config.api.io.LogCodec;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SecureStorage {
    public static String getFromStore(Context context, String fileName, String key) {
        try {
            if (context != null && !LogCodec.isEmpty(fileName) && !LogCodec.isEmpty(key)) {
                // With the empty default, a missing key and a stored empty string both return null
                // below.
                String value = BaseFragment.fetch(context, fileName, key, "");
                if (LogCodec.isEmpty(value)) {
                    return null;
                }
                return ImageLoaders.decode(ImageLoaders.createDelegate(), value);
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static String getFromJson(String fileName, String key) {
        synchronized (SecureStorage.class) {
            if (!LogCodec.isEmpty(fileName) && !LogCodec.isEmpty(key)) {
                try {
                    String data = ImageLoaderDelegate.load(fileName);
                    if (LogCodec.isEmpty(data)) {
                        return null;
                    }
                    // getString throws when the key is absent, and the catch turns that into null.
                    String value = new JSONObject(data).getString(key);
                    if (LogCodec.isEmpty(value)) {
                        return null;
                    }
                    return ImageLoaders.decode(ImageLoaders.createDelegate(), value);
                } catch (Throwable ignored) {
                    return null;
                }
            }
            return null;
        }
    }

    public static void putToStore(Context context, String fileName, String key, String value) {
        try {
            if (!LogCodec.isEmpty(fileName) && !LogCodec.isEmpty(key) && context != null) {
                // The stored value is the result of isReady, not the raw value, and getFromStore
                // later passes it to decode.
                String encoded = ImageLoaders.isReady(ImageLoaders.createDelegate(), value);
                Map<String, String> map = new HashMap<>();
                map.put(key, encoded);
                BaseFragment.save(context, fileName, map);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void putToJson(String fileName, String key, String value) {
        synchronized (SecureStorage.class) {
            if (!LogCodec.isEmpty(fileName) && !LogCodec.isEmpty(key)) {
                try {
                    String json = ImageLoaderDelegate.load(fileName);
                    // A missing, empty or unparsable file starts from an empty object, so all
                    // earlier keys of an unparsable file are dropped on this write.
                    JSONObject object = new JSONObject();
                    if (LogCodec.isNotEmpty(json)) {
                        try {
                            object = new JSONObject(json);
                        } catch (Exception ex) {
                            object = new JSONObject();
                        }
                    }
                    // Replaces any earlier value under the same key, while other keys already in a
                    // parsed file are kept.
                    object.put(key, ImageLoaders.isReady(ImageLoaders.createDelegate(), value));
                    ImageLoaderDelegate.onStart(fileName, object.toString());
                } catch (Throwable ignore) {
                }
            }
        }
    }
}
