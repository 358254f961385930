package rxhttp.wrapper.parse;

import java.io.IOException;

import okhttp3.Response;

/** Stand-in for the RxHttp library (not served by any registry): turns a response into a value. */
public interface Parser<T> {

    T onParse(Response response) throws IOException;
}
