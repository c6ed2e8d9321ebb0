/*
 * Rewrites form bodies of non-GET requests before they are sent. The data field is enriched with
 * app and device fields, encrypted unless params decryption is configured, and followed by a
 * token. A signature key and timestamp are then appended from the shared UDID provider. Every
 * non-GET request also has its headers replaced by the fixed JSON content type and keep-alive
 * pair. A static lock serializes rewriting across instances, and setUDID must be called before
 * device fields and the signature can be added.
 */
package com.zalretor.android.foundation.speedy.okhttp;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalretor.android.foundation.Foundation;
import com.zalretor.android.foundation.app.AppliteManager;
import com.zalretor.android.foundation.crypto.ApiCrypto;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.android.lib.utils.FoundationConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public final class EncryptInterceptor implements Interceptor {
    /**
     * Static, so buildRequest handles one request at a time across all instances.
     */
    private static final Object mLock = new Object();
    private static UDID sUdid;
    /**
     * Becomes the complete header set of each rewritten request.
     */
    private Map<String, String> headerMap = new HashMap<>();
    private boolean debug = false;


    public EncryptInterceptor(boolean debug) {
        headerMap.put("Content-Type", "application/json; charset=UTF-8");
        headerMap.put("Connection", "keep-alive");
        this.debug = debug;
    }

    public EncryptInterceptor() {
        this(false);
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = buildRequest(request);

        return chain.proceed(request);
    }

    private Request buildRequest(Request request) {
        synchronized (mLock) {
            if (request.method().toLowerCase().equals("get")) {
                return request;
            }

            List<String> debugList = new ArrayList<>();

            RequestBody body = request.body();
            if (body instanceof FormBody) {
                FormBody originBody = (FormBody) body;
                FormBody.Builder builder = new FormBody.Builder();
                // Holds the token once a data field is processed; stays null when there is no
                // non-empty data field or fetching failed.
                String t = null;
                for (int i = 0; i < originBody.size(); i++) {
                    String key = originBody.name(i);
                    String value = originBody.value(i);

                    if ("data".equals(key)) {
                        // 空的 data 参数不提交，也不参与签名
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        // Any failure in this block, such as a data value that is not JSON or no
                        // UDID set, leaves value as the original string.
                        try {
                            JSONObject jsonObject = new JSONObject(value);
                            jsonObject.put("version_code",
                                    AppliteManager.get().fetchApplite().getVersion_code());
                            long tts_interval = TicketManager.get().fetchToken().getTts_interval();
                            // tts is the current time in seconds plus the token's interval, e.g. a
                            // current time of 1,000,000 s with an interval of 30 gives 1,000,030.
                            jsonObject.put("tts", System.currentTimeMillis() / 1000 + tts_interval);
                            jsonObject.put("pkg_name", getPackageName());

                            jsonObject.put("package", getPackageName());
                            jsonObject.put("device_id", sUdid.getUdid());
                            jsonObject.put("channel", sUdid.getChannel());

                            jsonObject.put("resolution", sUdid.getResolution());
                            jsonObject.put("ac", sUdid.getAc());
                            jsonObject.put("os_version", Build.VERSION.RELEASE);
                            jsonObject.put("device_platform", "android");
                            jsonObject.put("device_type", Build.MODEL);
                            jsonObject.put("city", sUdid.getCity());
                            jsonObject.put("idfa", getAndroidId(Foundation.get().getContext()));

                            value = jsonObject.toString();
                        } catch (Exception e) {

                        }
                        // Throwables here are ignored: if encryption fails, value stays plain and
                        // t stays null; if only the token fetch fails, value is already encrypted.
                        try {
                            if (!FoundationConfig.getInstance().isParamsDecrypt()) {
                                value = ApiCrypto.get().encrypt(value);
                            }
                            t = TicketManager.get().fetchToken().getToken();
                        } catch (Throwable e) {
                            //吞掉异常
                        }
                    }

                    // Fields with empty values are dropped from the rebuilt body.
                    if (!TextUtils.isEmpty(value)) {
                        builder.add(key, value);
                    }

                    // Only the data field enters the signature list, as a name then its value; the
                    // form keeps the full value because it was added above, before truncation.
                    if (TextUtils.equals("data", key)) {
                        debugList.add("data");
                        if (!TextUtils.isEmpty(value)) {
                            // Signed values are cut to 190 characters once they reach 200, e.g. a
                            // 250-character value is signed by its first 190.
                            if (value.length() >= 200) {
                                value = value.substring(0, 190);
                            }
                            debugList.add(value);
                        } else {
                            debugList.add("");
                        }
                    }
                }

                if (t != null) {
                    builder.add("token", t);
                    debugList.add("token");
                    debugList.add(t);
                }

                // The list ends up in the order data, token, time, udid, each name followed by its
                // value, and getKey signs it with the same time that is sent in the form.
                int time = Speedy.getTickTime();
                debugList.add("time");
                debugList.add(time + "");
                debugList.add("udid");
                if (sUdid != null && !TextUtils.isEmpty(sUdid.getUdid())) {
                    debugList.add(sUdid.getUdid());
                } else {
                    debugList.add("");
                }

                // Without a UDID provider no key or time field is added.
                if (sUdid != null) {
                    String[] debugArray = new String[debugList.size()];
                    for (int i = 0; i < debugList.size(); i++) {
                        debugArray[i] = debugList.get(i);
                    }
                    String debugKey = sUdid.getKey(time, debugArray);
                    builder.add("key", debugKey);

                    builder.add("time", time + "");
                }

                body = builder.build();
            }

            Request.Builder builder = request.newBuilder();
            if (body != null) {
                builder.method(request.method(), body);
            }
            // Replaces every header on the request, not just these two keys.
            builder.headers(Headers.of(headerMap));
            request = builder.build();

            return request;
        }
    }

    /**
     * Supplies device values and builds the signature: getKey gets the tick time and a flat array
     * of alternating names and values.
     */
    public interface UDID {
        String getUdid();

        String getKey(int time, String[] params);

        String getChannel();

        String getCity();

        String getResolution();

        String getAc();
    }

    /**
     * Static and shared by all instances; until it is called, data enrichment and signing are
     * skipped.
     */
    public static void setUDID(UDID udid) {
        sUdid = udid;
    }

    //获取包名
    String pkgName;

    /**
     * Caches the package name from the Foundation context on first use.
     */
    private String getPackageName() {
        if (pkgName == null) {
            pkgName = Foundation.get().getContext().getPackageName();
        }

        return pkgName;
    }

    public static String openudid = null;
    /**
     * 获取 ANDROID ID 作为 OPEN UDID，获取失败时返回空串
     */
    public static String getAndroidId(Context ctx) {
        // The first result, including the empty string after a failure, is cached statically and
        // returned on every later call without retrying.
        if (openudid != null) {
            return openudid;
        } else {
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(
                        ctx.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                // Nothing
            }
            if (androidId == null) {
                androidId = "";
            }
            openudid = androidId;
            return openudid;
        }
    }
}
