/*
 * Replaces the body of each 200 response to a non-GET request with the inner data field of the
 * server envelope. decryptResponseData buffers an unencoded text body and hands it to parseData.
 * When params decryption is configured, parseData reads data directly; otherwise it first decrypts
 * the envelope's data string and then reads the data field of the result. Unlike
 * DecryptInterceptor, no failure is swallowed: empty or unparsable payloads throw RuntimeException
 * out of intercept.
 */
package com.zalretor.android.foundation.speedy.okhttp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalretor.android.foundation.GeneralisedAB;
import com.zalretor.android.foundation.crypto.ApiCrypto;
import com.zalretor.android.lib.utils.FoundationConfig;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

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

/**
 * 接口数据解密
 */
public final class LiteDecryptInterceptor implements Interceptor {
    private final Charset UTF8 = Charset.forName("UTF-8");

    public LiteDecryptInterceptor() {
    }

    /**
     * Same check as in DecryptInterceptor, but a UTF-8 sequence cut off at the 64-byte limit
     * throws EOFException instead of returning false.
     */
    private boolean isPlaintext(Buffer buffer) throws EOFException {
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
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.method().toLowerCase().equals("get")) {
            return chain.proceed(request);
        }
        Response response = chain.proceed(request);
        if (response.code() == 200) {
            Response resp = decryptResponseData(response);
            // The original is closed only when a rebuilt response replaces it.
            if (resp != response) {
                response.close();
            }
            return resp;
        }
        return response;
    }

    private Response decryptResponseData(Response oldResponse) throws IOException {
        ResponseBody oldResponseBody = oldResponse.body();
        if (oldResponseBody == null) {
            return oldResponse;
        }
        // -1 for an unknown length still passes the non-zero check below.
        long contentLength = oldResponseBody.contentLength();
        if (!bodyEncoded(oldResponse.headers())) {
            BufferedSource bufferedSource = oldResponseBody.source();
            bufferedSource.request(Long.MAX_VALUE);
            Buffer buffer = bufferedSource.buffer();

            Charset charset = UTF8;
            MediaType contentType = oldResponseBody.contentType();
            if (contentType != null) {
                // An unsupported charset name throws here and propagates out of intercept.
                charset = contentType.charset(UTF8);
            }
            if (!isPlaintext(buffer)) {
                return oldResponse;
            }

            if (contentLength != 0) {
                // Reading from a clone leaves the buffered body intact.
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
     * Example with params decryption on: {code:A0000, data:{x:1}} becomes the body {"x":1};
     * optString turns an object into its JSON text and gives an empty string when data is missing.
     */
    private String parseData(String rsp) {
        if (FoundationConfig.getInstance().isParamsDecrypt()) {
            // GeneralisedAB receives the whole plain envelope here, but the decrypted payload in
            // the other branch.
            GeneralisedAB.get().asyncSetGeneralisedAB(rsp);
            try {
                JSONObject rspJson = new JSONObject(rsp);
                return rspJson.optString("data");
            } catch (JSONException e) {
                throw new RuntimeException("rsp.data not parse json ! rsp= " + rsp);
            }
        } else {
            BaseRsp br = new Gson().fromJson(rsp, BaseRsp.class);
            if (TextUtils.isEmpty(br.data)) {
                throw new RuntimeException("rsp.data is null ! rsp= " + rsp);
            }

            // Otherwise data holds a ciphertext string; its decryption must itself be JSON with
            // its own data field, which becomes the new body.
            br.data = ApiCrypto.get().decrypt(br.data);
            if (TextUtils.isEmpty(br.data)) {
                throw new RuntimeException("decrypt rsp.data is null ! rsp= " + br.data);
            }
            GeneralisedAB.get().asyncSetGeneralisedAB(br.data);

            try {
                JSONObject rspJson = new JSONObject(br.data);
                return rspJson.optString("data");
            } catch (JSONException e) {
                throw new RuntimeException("rsp.data not parse json ! rsp= " + br.data);
            }
        }
    }

    private String parseToken(String rsp) {
        return rsp;
    }
}
