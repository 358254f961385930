package mx8pju119mx8pjue05u119.kmtzhu135kmtzhu134u135.yAFqfhu107yAFqfhu2b5u107;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stand-in for the RxHttp library (not served by any registry), under the hidden name the app
 * calls: a cookie jar kept in a file, one cookie a line ("origin URL" TAB "Set-Cookie value").
 */
public class S7BG7Gu100S7BG7Gu6c0u100 implements CookieJar {

    private final File file;
    private final List<Cookie> cookies = new ArrayList<>();

    public S7BG7Gu100S7BG7Gu6c0u100(File file) {
        this.file = file;
        try {
            if (file.isFile()) {
                for (String line : Files.readAllLines(file.toPath())) {
                    String[] parts = line.split("\t", 2);
                    HttpUrl url = parts.length == 2 ? HttpUrl.parse(parts[0]) : null;
                    Cookie cookie = url == null ? null : Cookie.parse(url, parts[1]);
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
            }
        } catch (IOException e) {
            cookies.clear();
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        for (Cookie cookie : received) {
            cookies.removeIf(old -> old.name().equals(cookie.name())
                    && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path()));
            cookies.add(cookie);
        }
        dropExpired();
        List<String> lines = new ArrayList<>();
        for (Cookie cookie : cookies) {
            lines.add((cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path() + "\t" + cookie);
        }
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.write(file.toPath(), lines);
        } catch (IOException e) {
            // cookies stay in memory for this run
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        dropExpired();
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    private void dropExpired() {
        long now = System.currentTimeMillis();
        cookies.removeIf(cookie -> cookie.expiresAt() < now);
    }
}
