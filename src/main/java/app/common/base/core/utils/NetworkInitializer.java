/*
 * Builds one HTTP client with file-backed cookies, 30-second timeouts and the two interceptors. It
 * then registers that client with RxHttp, along with the base-URL supplier, debug logging and a
 * response cache. Call init with an Application before sending RxHttp requests.
 */
package app.common.base.core.utils;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.loader.request.options.ui.RequestInterceptor;
import app.loader.request.options.ui.ResponseInterceptor;

import app.auth.ApiUrls;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class NetworkInitializer {

    static {
        new OkHttpClient.Builder().build();
    }

    public static void init(Application application) {

        File RxHttpCookie = new File(application.getExternalCacheDir(), "RxHttpCookie");


        // RequestInterceptor is added first, so it wraps the next one. ResponseInterceptor sees
        // the request with its headers and encrypted fields, and its rewritten response passes
        // back out through RequestInterceptor.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(RxHttpCookie))
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .build();

        RxHttpPlugins.init(okHttpClient);

        // Relative request paths go to the backend's base URL, read at each request.
        RxHttp.setDomain(() -> ApiUrls.baseUrl);

        RxHttpPlugins.setDebug(true, true);

        // The cache size limit is 100,000 bytes, and the cache is read only when the network
        // request fails. Leaving "time" out of cache keys lets otherwise equal requests share one
        // entry.
        RxHttpPlugins.setCache(new File(application.getExternalCacheDir(), "RxHttpCache"), 100 * 1000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        RxHttpPlugins.setExcludeCacheKeys("time");
    }

}
