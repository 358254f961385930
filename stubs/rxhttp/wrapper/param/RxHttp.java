/*
 * Offers only GET and form POST with string-valued parameters, where RxHttp also has JSON,
 * multipart and other bodies. Each response body is read whole into memory so that it can be
 * cached and replayed.
 */
package rxhttp.wrapper.param;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;

/**
 * Stand-in for the RxHttp library (not served by any registry): a GET or form-POST request sent
 * through the OkHttpClient given at set-up ({@link RxHttpPlugins}), answered as an
 * rxjava Observable that runs the call on Schedulers.io(). Relative paths resolve against the
 * domain set with {@link #setDomain}; absolute URLs go out as they are.
 */
public class RxHttp {

    private static Callable<String> domain = () -> "";

    private final boolean post;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();

    private RxHttp(boolean post, String url) {
        this.post = post;
        this.url = url;
    }

    /** Base URL (ending with "/") that relative paths resolve against, read at each request. */
    public static void setDomain(Callable<String> baseUrl) {
        domain = baseUrl;
    }

    public static RxHttp get(String url) {
        return new RxHttp(false, url);
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(true, url);
    }

    /** Adds a form field (query parameter for GET); null values are left out. */
    public RxHttp add(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public RxHttp addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public RxHttp addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<T>(type) {
        });
    }

    /** Parses the body; when the call fails, the cached body of the same request is parsed. */
    public <T> Observable<T> asParser(Parser<T> parser) {
        return observe((call, emitter) -> {
            String key = RxHttpPlugins.key(call.request());
            byte[] body;
            MediaType type = null;
            try (Response response = execute(call)) {
                ResponseBody responseBody = response.body();
                type = responseBody.contentType();
                body = responseBody.bytes();
                RxHttpPlugins.write(key, body);
            } catch (IOException e) {
                body = call.isCanceled() ? null : RxHttpPlugins.read(key);
                if (body == null) {
                    throw e;
                }
            }
            if (RxHttpPlugins.logsBodies()) {
                RxHttpPlugins.log(new String(body));
            }
            // The parser gets a made-up 200 response carrying only the body and its content type,
            // so the server's status line and headers, and whether the body came from the cache,
            // are hidden from it. RxHttp's parsers receive the real response.
            emitter.onNext(parser.onParse(new Response.Builder()
                    .request(call.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .body(ResponseBody.create(body, type))
                    .build()));
        });
    }

    public Observable<String> asDownload(String path) {
        return asDownload(path, null, null);
    }

    /** Writes the body to path (parent folders created) and emits path; progress and the result come on scheduler. */
    public Observable<String> asDownload(String path, Scheduler scheduler, Consumer<Progress> onProgress) {
        Observable<String> download = observe((call, emitter) -> {
            File file = new File(path);
            try (Response response = execute(call)) {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                long current = 0;
                int percent = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        int now = total > 0 ? (int) (current * 100 / total) : 0;
                        if (onProgress != null && now != percent) {
                            percent = now;
                            Progress progress = new Progress(now, current, total);
                            Runnable report = () -> {
                                try {
                                    onProgress.accept(progress);
                                } catch (Throwable ignored) {
                                    // a failing progress callback does not stop the download
                                }
                            };
                            if (scheduler != null) {
                                scheduler.scheduleDirect(report);
                            } else {
                                report.run();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            }
            emitter.onNext(path);
        });
        return scheduler != null ? download.observeOn(scheduler) : download;
    }

    private interface Body<T> {
        void run(Call call, ObservableEmitter<T> emitter) throws Exception;
    }

    private <T> Observable<T> observe(Body<T> body) {
        return Observable.<T>create(emitter -> {
            try {
                Call call = RxHttpPlugins.client().newCall(request());
                emitter.setCancellable(call::cancel);
                body.run(call, emitter);
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    private static Response execute(Call call) throws IOException {
        Response response = call.execute();
        RxHttpPlugins.log(call.request().method() + " " + call.request().url() + " -> " + response.code());
        // Any non-2xx status becomes a plain IOException here, before the parser runs. RxHttp
        // instead raises its HttpStatusCodeException, which carries the status code.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + response.message() + ": " + call.request().url());
        }
        return response;
    }

    private Request request() throws Exception {
        String full = url.startsWith("http://") || url.startsWith("https://") ? url : domain.call() + url;
        HttpUrl httpUrl = HttpUrl.get(full);
        Request.Builder builder = new Request.Builder().headers(headers.build());
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return builder.url(httpUrl).post(form.build()).build();
        }
        HttpUrl.Builder query = httpUrl.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.url(query.build()).build();
    }
}
