package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.utils.GsonUtil;

/**
 * Stand-in for the RxHttp library (not served by any registry): parses the JSON body into T.
 * Subclass it anonymously ({@code new SimpleParser<Model>() {}}) so T is read from the subclass.
 */
public abstract class SimpleParser<T> implements Parser<T> {

    private final Type type;

    protected SimpleParser() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected SimpleParser(Type type) {
        this.type = type;
    }

    @Override
    public T onParse(Response response) throws IOException {
        ResponseBody body = response.body();
        T value = body == null ? null : GsonUtil.fromJson(body.string(), type);
        if (value == null) {
            throw new IOException("Empty response from " + response.request().url());
        }
        return value;
    }
}
