/*
 * Checks successful responses from auth URLs by signing the JSON body's data field with
 * RequestSigner and comparing the result to its objKey field. On a match, the parsed data is added
 * as obj and the body is rebuilt. On a mismatch, the body is replaced with an object carrying code
 * -1 and a login-failure message. Other responses are returned unchanged, as are bodies that are
 * not JSON or whose code is not 200.
 */
package app.loader.request.options.ui;

import app.auth.ApiUrls;
import app.auth.RequestSigner;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.解析接口返回数据
 * 2.客户端根据接口返回数据进行加签比对
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        // The request is forwarded first, so everything below works on the server's reply.
        // Non-auth URLs and non-2xx statuses return it as is.
        Response response = chain.proceed(request);

        boolean authApi = ApiUrls.isAuthApi(httpUrl.toString());
        if (authApi) {
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        BufferedSource source = body.source();
                        // Buffers the whole body. Reading a clone of the buffer leaves the
                        // original unread, so the unchanged response can still be returned and
                        // consumed downstream.
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.buffer();

                        Charset charset = StandardCharsets.UTF_8;
                        MediaType contentType = body.contentType();
                        // Uses the charset from the Content-Type header, falling back to UTF-8
                        // when none is given.
                        if (contentType != null) {
                            charset = contentType.charset(charset);
                        }
                        String result = buffer.clone().readString(charset);

                        try {
                            JSONObject onJson = new JSONObject(result);
                            if (onJson.optInt("code") == 200) {
                                String data = onJson.optString("data");
                                // optString returns an empty string for a missing data or objKey,
                                // so the comparison is always between strings.
                                String signData = RequestSigner.signRequest(data);
                                String objKey = onJson.optString("objKey");
                                if (TextUtils.equals(objKey, signData)) {
                                    // If data is not a JSON object, this throws JSONException, and
                                    // the original response is returned.
                                    onJson.put("obj", new JSONObject(data));
                                    ResponseBody newBody = ResponseBody.create(contentType, onJson.toString());
                                    return response.newBuilder().body(newBody).build();
                                } else {
                                    Log.d("testXX", "=================登录失败，请检查您的账号信息！==================");
                                    //验签失败
                                    JSONObject newJson = new JSONObject();
                                    // The HTTP status stays successful, so callers see the failure
                                    // only through code and msg.
                                    newJson.put("code", -1);
                                    newJson.put("msg", "登录失败，请检查您的账号信息！");
                                    ResponseBody newBody = ResponseBody.create(contentType, newJson.toString());
                                    return response.newBuilder().body(newBody).build();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        // 处理 IOException
                        e.printStackTrace();
                    }
                } else {
                    Log.i("ResponseInterceptor", "onHttpResultResponse: 响应体为空");
                }

            }
        }
        return response;
    }
}
