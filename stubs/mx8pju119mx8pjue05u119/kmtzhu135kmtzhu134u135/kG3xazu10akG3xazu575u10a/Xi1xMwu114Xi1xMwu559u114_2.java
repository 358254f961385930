package mx8pju119mx8pjue05u119.kmtzhu135kmtzhu134u135.kG3xazu10akG3xazu575u10a;

import android.util.Log;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;
import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;

/**
 * Stand-in for the RxHttp library (not served by any registry), under the hidden name the app
 * calls: holds the OkHttpClient every request goes through and the logging switches, and builds
 * the form POSTs of the payment screens (a thin wrapper around {@link RxHttp#postForm}).
 */
public class Xi1xMwu114Xi1xMwu559u114_2 {

    private static OkHttpClient client;
    private static boolean debug;
    private static boolean logBodies;

    private final RxHttp request;

    private Xi1xMwu114Xi1xMwu559u114_2(RxHttp request) {
        this.request = request;
    }

    /** Set-up: the client used for all requests. */
    public static void OFPscğOFPscࡩğ(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** Logging: request lines when debug is on, and response bodies too when logBodies is on. */
    public static void EyVYkģEyVYkݓģ(boolean debug, boolean logBodies) {
        Xi1xMwu114Xi1xMwu559u114_2.debug = debug;
        Xi1xMwu114Xi1xMwu559u114_2.logBodies = debug && logBodies;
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

    /** Form POST to a path relative to the domain, or to an absolute URL. */
    public static Xi1xMwu114Xi1xMwu559u114_2 pJQTwĠpJQTwझĠ(String url) {
        return new Xi1xMwu114Xi1xMwu559u114_2(RxHttp.postForm(url));
    }

    /** Adds a form field; null values are left out. */
    public Xi1xMwu114Xi1xMwu559u114_2 jCEXdĦjCEXdܺĦ(String key, Object value) {
        request.add(key, value);
        return this;
    }

    /** Sends the request and parses the JSON answer into type. */
    public <T> Answer<T> v5eCeăv5eCeࣰă(Class<T> type) {
        return new Answer<>(request.asClass(type));
    }

    /** The parsed answer, to be handed to a lifecycle converter. */
    public static final class Answer<T> {

        private final Observable<T> observable;

        Answer(Observable<T> observable) {
            this.observable = observable;
        }

        public <R> R fJbdBĎfJbdB̺Ď(ObservableConverter<T, R> converter) {
            return observable.to(converter);
        }
    }
}
