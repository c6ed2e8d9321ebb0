/*
 * Turns a web link's path into an in-app scheme string chosen by its path segments, returning an
 * empty string when the path matches no known form. A path whose first segment is a hands its last
 * segment to a server lookup instead: resolve returns empty at once, and the asynchronous reply's
 * scheme is later handled by SchemeBuilder on the given context, with a conversion log for success
 * or failure.
 */
package com.baidu.haokan.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class SchemeResolver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SchemeResolver() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }

    public String resolve(Uri uri, Context context) {
        String resolved;
        InterceptResult invokeLL;
        String schemePrefix;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048576, this, uri, context)) != null) {
            return (String) invokeLL.objValue;
        }
        List<String> pathSegments = uri.getPathSegments();
        // A URI with no path returns empty before any segment is read, so the get calls below
        // never see an empty list.
        if (pathSegments == null || pathSegments.isEmpty()) {
            return "";
        }
        String firstSegment = pathSegments.get(0);
        String lastSegment = pathSegments.get(pathSegments.size() - 1);
        // Short-key links never yield a scheme synchronously; the caller always receives an empty
        // string here.
        if (firstSegment.equals("a")) {
            fetchSchemeByKey(uri.toString(), lastSegment, context);
            return "";
        }
        // Branches are tested in order and the first match wins: the wv=1 case keeps the whole URL
        // minus the share path piece, later branches pick a prefix by the last segment, then by an
        // s segment, then by the first segment.
        if (uri.getQueryParameter("wv") != null && "1".equals(uri.getQueryParameter("wv"))) {
            schemePrefix = uri.toString().replace("h5/share/", "");
        } else if ("detail".equals(lastSegment)) {
            schemePrefix = "baidulazymelon://video/details/";
        } else if ("activity".equals(lastSegment) || "webview".equals(lastSegment)) {
            schemePrefix = "baidulazymelon://webview/";
        } else if ("homeindex".equals(lastSegment)) {
            schemePrefix = "baidulazymelon://home/index/";
        } else if ("miniindex".equals(lastSegment)) {
            schemePrefix = "baidulazymelon://minivideo/index/";
        } else if ("detailauthor".equals(lastSegment)) {
            schemePrefix = "baidulazymelon://author/details/";
        } else if ("minidetail".equals(lastSegment)) {
            schemePrefix = "baidulazymelon://minivideo/videodetails/";
        } else if ("v".equals(lastSegment)) {
            // The search key becomes /v so the tail below is cut after the path piece /v rather
            // than after the first letter v anywhere in the URL.
            lastSegment = "/v";
            schemePrefix = "baidulazymelon://video/details/";
        } else if ("videoland".equals(lastSegment)) {
            schemePrefix = "baidulazymelon://video/details/";
        } else if (pathSegments.contains("s")) {
            // Example: path /s/abc matches here, and because an s segment forces the tail step,
            // the result is the bare scheme root followed by abc.
            lastSegment = "/s/";
            schemePrefix = "baidulazymelon://";
        } else if (TextUtils.equals("author", firstSegment)) {
            // Example: path /author/k9 gives the author prefix with url_key=k9 and isNeedGoHome=1.
            schemePrefix = "baidulazymelon://author/details/?url_key=" + lastSegment + "&isNeedGoHome=1";
        } else if (!TextUtils.equals("video", firstSegment)) {
            return "";
        } else {
            // Example: path /video/123?x=1 gives the video-details prefix with ?vid=123, then &x=1
            // from the tail step below.
            schemePrefix = "baidulazymelon://video/details/?vid=" + lastSegment;
        }
        String url = uri.toString();
        // Whatever follows lastSegment in the URL is appended. lastSegment is matched literally and everything
        // after its first occurrence is kept.
        if ((url.contains("?") || pathSegments.contains("s")) && !url.contains("wv=1")) {
            // Author and video prefixes already contain a ?, so the tail's ? is turned into & to
            // keep a single query string.
            if (TextUtils.equals("author", firstSegment) || TextUtils.equals("video", firstSegment)) {
                resolved = schemePrefix + tailAfter(url, lastSegment).replace("?", "&");
            } else {
                resolved = schemePrefix + tailAfter(url, lastSegment);
            }
        } else {
            // Without a query or an s segment, or whenever wv=1 appears, the prefix alone is the
            // result.
            resolved = schemePrefix;
        }
        return resolved;
    }

    /**
     * Returns the text after the first occurrence of key, or an empty string when key is absent.
     */
    private static String tailAfter(String url, String key) {
        int index = url.indexOf(key);
        return index < 0 ? "" : url.substring(index + key.length());
    }

    private void fetchSchemeByKey(final String str, String key, final Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65537, this, str, key, context) == null) {
            HashMap<String, String> hashMap = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            try {
                // The key is URL-encoded and sent as the single data parameter in the form
                // key=value.
                sb.append("key=").append(URLEncoder.encode(key, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // utf-8 is always supported
            }
            hashMap.put("data", sb.toString());
            // The listener captures the original URL for logging and the context that will open
            // the returned scheme.
            HttpPoolManager.get(ApiConstant.getApiBase("ulink/key"), hashMap, new JsonListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onLoad(JSONObject jSONObject) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048577, this, jSONObject) == null) {
                        // A null reply or a nonzero status counts as failure and logs the URL with
                        // an empty scheme and 0.
                        if (jSONObject == null || jSONObject.optInt("status") != 0) {
                            KPILog.sendConvertShortChainLog(str, "", "0");
                            return;
                        }
                        JSONObject optJSONObject = jSONObject.optJSONObject("data");
                        if (optJSONObject == null) {
                            KPILog.sendConvertShortChainLog(str, "", "0");
                            return;
                        }
                        // optString yields an empty string when schema is missing, and that value
                        // still reaches SchemeBuilder and is logged with 1.
                        String optString = optJSONObject.optString("schema");
                        new SchemeBuilder(optString).handle(context);
                        KPILog.sendConvertShortChainLog(str, optString, "1");
                    }
                }

                @Override
                public void onFailed(String message) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, message) == null) {
                        // A request failure is logged exactly like a bad status.
                        KPILog.sendConvertShortChainLog(str, "", "0");
                    }
                }
            });
        }
    }
}
