package app.common.base.core.utils;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.loader.request.options.ui.RequestInterceptor;
import app.loader.request.options.ui.ResponseInterceptor;

import mx8pju119mx8pjue05u119.SNdCwu133SNdCwu1077u133;

import mx8pju119mx8pjue05u119.kmtzhu135kmtzhu134u135.kG3xazu10akG3xazu575u10a.Xi1xMwu114Xi1xMwu559u114_2;

import app.auth.ApiUrls;

import okhttp3.OkHttpClient;

import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.RxHttp;

public class NetworkInitializer {

    static {
        new OkHttpClient.Builder().build();
    }

    public static void init(Application application) {

        // The cookie and cache files live under the external cache dir. If that dir is null, File
        // falls back to a relative path.
        File RxHttpCookie = new File(application.getExternalCacheDir(), "RxHttpCookie");


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new mx8pju119mx8pjue05u119.kmtzhu135kmtzhu134u135.yAFqfhu107yAFqfhu2b5u107.S7BG7Gu100S7BG7Gu6c0u100(RxHttpCookie))
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .build();

        Xi1xMwu114Xi1xMwu559u114_2.OFPscğOFPscࡩğ(okHttpClient);

        // Relative request paths go to the backend's base URL, read at each request.
        RxHttp.setDomain(() -> ApiUrls.baseUrl);

        Xi1xMwu114Xi1xMwu559u114_2.EyVYkģEyVYkݓģ(true, true);

        // REQUEST_NETWORK_FAILED_READ_CACHE tries the network first and reads the cache only when
        // that fails.
        SNdCwu133SNdCwu1077u133.kG3xazĊkG3xazյĊ(new File(application.getExternalCacheDir(), "RxHttpCache"), 100 * 1000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        SNdCwu133SNdCwu1077u133.HG2wmčHG2wm້č("time");
    }

}
