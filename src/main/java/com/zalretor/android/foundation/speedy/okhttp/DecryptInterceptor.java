/*
 * Rewrites 200 responses to non-GET requests. intercept forwards the call, and decryptResponseData
 * buffers an unencoded text body. That text goes to parseToken for URLs ending in token/request/
 * and to parseData otherwise, and the response is rebuilt around the returned string. Here
 * parseData only watches for the logout code and reparse restructures the body; subclasses
 * override both to decrypt or throw. printLogDebug may then swap in another response, and
 * rethrowInterceptException decides whether a failure closes the response and propagates or is
 * printed while the original response is returned.
 */
package com.zalretor.android.foundation.speedy.okhttp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalretor.android.foundation.GeneralisedAB;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.lib.utils.FoundationConfig;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class DecryptInterceptor implements Interceptor {

    private final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * False by default, so failures are printed and swallowed.
     */
    protected boolean rethrowInterceptException;

    /**
     * Checks at most 16 code points from a copy of the first 64 bytes, so the body buffer is not
     * consumed; a non-whitespace control character, or a UTF-8 sequence cut off at the copy's end,
     * marks the body as binary.
     */
    private boolean isPlaintext(Buffer buffer) throws EOFException{
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // GET requests are never rewritten, matching EncryptInterceptor, which also sends them
        // unchanged.
        if (request.method().toLowerCase().equals("get")) {
            return chain.proceed(request);
        }

        Response response = chain.proceed(request);
        if (response.code() == 200) {
            Response rsp = null;
            try {
                rsp = decryptResponseData(response);
                Response newResponse = printLogDebug(rsp);
                if (newResponse != null) {
                    rsp = newResponse;
                }
                // The original is closed only if it was replaced; closing the returned response
                // would make its body unreadable.
                if (rsp != response) {
                    response.close();
                }
                return rsp;
            } catch (Exception e) {
                if (rethrowInterceptException) {
                    response.close();
                    throw e;
                }
                // The original response is returned below; its body was buffered and read only
                // through a clone, so it can still be consumed.
                e.printStackTrace();
            }
        }
        return response;
    }

    private Response decryptResponseData(Response oldResponse) throws IOException {
        ResponseBody oldResponseBody = oldResponse.body();
        if (oldResponseBody == null) {
            return oldResponse;
        }
        // -1 means unknown length, so chunked bodies still pass the non-zero check; only a
        // declared empty body skips rewriting.
        long contentLength = oldResponseBody.contentLength();
        // Bodies with a Content-Encoding such as gzip are left untouched since their bytes are not
        // text.
        if (!bodyEncoded(oldResponse.headers())) {
            BufferedSource bufferedSource = oldResponseBody.source();
            bufferedSource.request(Long.MAX_VALUE);
            Buffer buffer = bufferedSource.buffer();

            Charset charset = UTF8;
            MediaType contentType = oldResponseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    return oldResponse;
                }
            }
            if (!isPlaintext(buffer)) {
                return oldResponse;
            }

            if (contentLength != 0) {
                String result = buffer.clone().readString(charset == null ? UTF8 : charset);
                if (oldResponse.request().url().toString().endsWith("token/request/")) {
                    result = parseToken(result);
                } else {
                    result = parseData(result);
                }

                oldResponse = oldResponse.newBuilder()
                        .body(ResponseBody.create(contentType, result))
                        .build();
            }
        }
        return oldResponse;
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * 参数未加密时改用 {@link #reparse(String)} 方法解析
     */
    protected String parseData(String rsp) {
        // Outside the reparse path the text is always returned unchanged; parsing only serves to
        // spot the logout code, and an empty data field or a parse failure also yields the
        // original.
        try {
            if (FoundationConfig.getInstance().isParamsDecrypt()) {
                return reparse(rsp);
            }
            BaseRsp br = new Gson().fromJson(rsp, BaseRsp.class);
            if (TextUtils.isEmpty(br.data)) {
                return rsp;
            }
            if ("U0005".equals(br.code)) {
                //需要退登
                if (Speedy.mLogoutInterface != null) {
                    Speedy.mLogoutInterface.logout();
                }
            }
            return rsp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsp;
    }

    /**
     * Turns nested data into a string: a body whose data is the object {a:1} comes back with data
     * holding the text {"a":1}. A missing data key makes get throw, and the original text is
     * returned.
     */
    protected String reparse(String rsp) {
        try {
            JSONObject object = new JSONObject(rsp);
            Object data = object.get("data");
            //对ab实验进行解析赋值
            GeneralisedAB.get().setGeneralisedAB(object.optString("generalised_ab"));
            object.put("data", data.toString());
            if ("U0005".equals(object.get("code"))) {
                //需要退登
                if (Speedy.mLogoutInterface != null) {
                    Speedy.mLogoutInterface.logout();
                }
            }

            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rsp;
    }

    /**
     * Token responses pass through unchanged.
     */
    private String parseToken(String rsp) {
        return rsp;
    }

    /**
     * Hook run after each rewrite inside the error handling of intercept; a non-null result
     * replaces the rewritten response.
     */
    public Response printLogDebug(Response response) throws IOException {
        return null;
    }
}
