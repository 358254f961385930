package mx8pju119mx8pjue05u119;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * Stand-in for the RxHttp library (not served by any registry), under the hidden name the app
 * calls: the response cache. Bodies of successful requests are kept in a folder, one file per
 * request key (method, URL and parameters less the excluded parameter names), and the oldest
 * files go when the folder outgrows its size.
 */
public class SNdCwu133SNdCwu1077u133 {

    private static File dir;
    private static long maxSize;
    private static final Set<String> excluded = new HashSet<>();

    /** Set-up: cache folder, its maximum size in bytes, and the mode (network first, cache on failure). */
    public static synchronized void kG3xazĊkG3xazյĊ(File cacheDir, long maxBytes, CacheMode mode) {
        dir = cacheDir;
        maxSize = maxBytes;
    }

    /** Parameter names left out of the request key (e.g. a timestamp). */
    public static synchronized void HG2wmčHG2wm້č(String... names) {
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
