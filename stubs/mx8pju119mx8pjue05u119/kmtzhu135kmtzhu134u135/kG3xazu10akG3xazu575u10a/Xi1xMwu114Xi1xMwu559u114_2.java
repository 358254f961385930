package mx8pju119mx8pjue05u119.kmtzhu135kmtzhu134u135.kG3xazu10akG3xazu575u10a;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;
import rxhttp.wrapper.param.RxHttp;

/**
 * Stand-in for the RxHttp library (not served by any registry), under the hidden name the app
 * calls: builds the form POSTs of the payment screens (a thin wrapper around
 * {@link RxHttp#postForm}).
 */
public class Xi1xMwu114Xi1xMwu559u114_2 {

    private final RxHttp request;

    private Xi1xMwu114Xi1xMwu559u114_2(RxHttp request) {
        this.request = request;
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
