/*
 * Adds fixed identification headers to every outgoing request. For URLs that ApiUrls.isAuthApi
 * accepts, it also replaces each form field value with its RsaEncryptor output before passing the
 * request on.
 */
package app.loader.request.options.ui;

import app.auth.ApiUrls;
import app.auth.RsaEncryptor;

import android.text.TextUtils;

import com.calvovel.ghjhpt.ioscp.App;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 1.对客户端请求数据进行加签
 * 2.对客户端的请求参数追加固定的请求header参数
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        // addHeader appends, so a header of the same name already on the request stays alongside
        // the new one.
        requestBuilder.addHeader("appId", "YOUR_APP_ID");
        requestBuilder.addHeader("packageName", "com.calvovel.ghjhpt.ioscp");
        requestBuilder.addHeader("versionCode", String.valueOf(210));
        requestBuilder.addHeader("channel", App.getInstance().getString(2131755088));

        boolean authApi = ApiUrls.isAuthApi(request.url().toString());
        if (authApi) {
            RequestBody body = request.body();
            // Bodies that are not form bodies, including a missing body, pass through unencrypted.
            if (body instanceof FormBody) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) body;
                for (int i = 0; i < formBody.size(); i++) {
                    String encodedValue = formBody.encodedValue(i);
                    String key = formBody.encodedName(i);

                    // Names and values are held URL-encoded. Decoding first means the encryptor
                    // sees raw text, for example "a%20b" becomes "a b". FormBody.Builder.add
                    // encodes the result again.
                    String decodedKey = URLDecoder.decode(key);
                    String decodedValue = URLDecoder.decode(encodedValue);

                    //参数加签
                    String encrypt = RsaEncryptor.encrypt(decodedValue);
                    // A field whose name is empty, or whose encrypted value is empty, is dropped
                    // from the rebuilt body.
                    if (!TextUtils.isEmpty(decodedKey) && !TextUtils.isEmpty(encrypt)) {
                        formBuilder.add(decodedKey.trim(), encrypt.trim());
                    }
                }
                // Keeps the original HTTP method and swaps only the body.
                requestBuilder.method(request.method(), formBuilder.build());
            }
        }
        return chain.proceed(requestBuilder.build());
    }
}
