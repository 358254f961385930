package rxhttp;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import android.util.Log;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * Stand-in for the RxHttp library (not served by any registry): its set-up (the OkHttpClient every
 * request goes through, the logging switches) and the response cache. Bodies of successful
 * requests are kept in a folder, one file per request key (method, URL and parameters less the
 * excluded parameter names), and the oldest files go when the folder outgrows its size.
 */
public class RxHttpPlugins {

    private static OkHttpClient client;
    private static boolean debug;
    private static boolean logBodies;

    private static File dir;
    private static long maxSize;
    private static final Set<String> excluded = new HashSet<>();

    /** Set-up: the client used for all requests. */
    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** Logging: request lines when debug is on, and response bodies too when logBodies is on. */
    public static void setDebug(boolean debug, boolean logBodies) {
        RxHttpPlugins.debug = debug;
        RxHttpPlugins.logBodies = debug && logBodies;
    }

    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static void log(String message) {
        if (debug) {
            Log.d("RxHttp", message);
        }
    }

    public static boolean logsBodies() {
        return logBodies;
    }

    /** Set-up: cache folder, its maximum size in bytes, and the mode (network first, cache on failure). */
    public static synchronized void setCache(File cacheDir, long maxBytes, CacheMode mode) {
        dir = cacheDir;
        maxSize = maxBytes;
    }

    /** Parameter names left out of the request key (e.g. a timestamp). */
    public static synchronized void setExcludeCacheKeys(String... names) {
        excluded.addAll(Arrays.asList(names));
    }

    /** The request's cache key, or null when no cache is set up. */
    public static synchronized String key(Request request) {
        if (dir == null) {
            return null;
        }
        HttpUrl.Builder url = request.url().newBuilder();
        for (String name : excluded) {
            url.removeAllQueryParameters(name);
        }
        StringBuilder key = new StringBuilder(request.method()).append(' ').append(url.build());
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                if (!excluded.contains(form.name(i))) {
                    key.append('&').append(form.encodedName(i)).append('=').append(form.encodedValue(i));
                }
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.toString().getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last body stored under key, or null. */
    public static synchronized byte[] read(String key) {
        if (key == null) {
            return null;
        }
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized void write(String key, byte[] body) {
        if (key == null || body.length > maxSize) {
            return;
        }
        dir.mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(dir, key)))) {
            sink.write(body);
        } catch (IOException e) {
            return;
        }
        File[] files = dir.listFiles();
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long total = 0;
        for (File file : files) {
            total += file.length();
            if (total > maxSize) {
                file.delete();
            }
        }
    }
}
