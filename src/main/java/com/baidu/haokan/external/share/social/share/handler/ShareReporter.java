/*
 * Sends share reports and statistics to remote endpoints through AsyncHttpClient from a lazily
 * created singleton, built with the BAIDU client id from ShareKeyStore. reportShare signs the url
 * and api key with an MD5 of a fixed-order string, collects the share fields, adds common params
 * and posts them. It attaches a Cookie header when one is given. reportStatistics posts fields of
 * the content's StatisticsBean and adds common params only when the bean is flagged. HeaderEntry
 * carries the cookie as an HTTP header.
 */
package com.baidu.haokan.external.share.social.share.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.security.MD5Util;
import com.baidu.haokan.external.share.ShareConfig;
import com.baidu.haokan.external.share.common.net.http.AsyncHttpClient;
import com.baidu.haokan.external.share.common.net.http.JsonResponseHandler;
import com.baidu.haokan.external.share.common.net.http.RequestParams2;
import com.baidu.haokan.external.share.common.util.Validator;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.haokan.external.share.social.core.ShareKeyStore;
import com.baidu.haokan.external.share.social.core.ShareManagerBase;
import com.baidu.haokan.external.share.social.share.ShareContent;
import com.baidu.haokan.external.share.social.statistics.StatisticsBean;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.ParseException;

public class ShareReporter extends ShareManagerBase {

    /**
     * Stays null until the first getInstance call creates it.
     */
    public static ShareReporter instance;

    private ShareReporter(Context context) {
        super(context, ShareKeyStore.getInstance(context).getClientId(MediaType.BAIDU));
    }

    /**
     * The context from the first call is kept in the instance, and contexts passed on later calls
     * are ignored.
     */
    public static ShareReporter getInstance(Context context) {
        if (instance == null) {
            instance = new ShareReporter(context);
        }
        return instance;
    }

    /**
     * Returns null if getInstance has not run yet, unlike getInstance it never creates the
     * instance.
     */
    public static ShareReporter peekInstance() {
        return instance;
    }

    public void reportShare(String sourceUrl, String apiKey, String shareSourceUrl, String product,
                            String mediaType, String action, String theme,
                            final String cookie, String version, String platform, JsonResponseHandler responseHandler) {
        Validator.notNullOrEmpty(sourceUrl, "url");
        Validator.notNullOrEmpty(apiKey, "apiKey");
        // The signed string is url, api_key and secret_key joined by "&" in this order, for
        // example url a and key k give "url=a&api_key=k&secret_key=…". Any change to the order or
        // separators changes the sign.
        String signUrl = "url=" + sourceUrl;
        String signApiKey = "api_key=" + apiKey;
        String secretKey = "secret_key=" + "YOUR_SECRET_KEY";
        StringBuilder signatureBuilder = new StringBuilder().append(signUrl).append("&")
                .append(signApiKey).append("&").append(secretKey);
        // getBytes uses the platform default charset. The string always holds at least "url=", so
        // the length check always passes and sign is always computed.
        byte[] signatureBytes = signatureBuilder.toString().getBytes();
        String sign = "";
        if (signatureBytes != null && signatureBytes.length > 0) {
            sign = MD5Util.toMd5(signatureBytes, false);
        }

        RequestParams2 params = new RequestParams2();
        params.put("url", sourceUrl);
        params.put("api_key", apiKey);
        // Wire names differ from argument names: "type" carries shareSourceUrl, "platform" carries
        // mediaType and "source" carries action.
        params.put("type", shareSourceUrl);
        params.put("sign", sign);
        params.put("product", product);
        params.put("platform", mediaType);
        params.put("source", action);
        params.put("appVersion", version);  //APP版本
        params.put("sysPlatform", platform); //android ios
        // The theme is sent only when it is non-empty, so the server never sees an empty theme
        // field.
        if (!TextUtils.isEmpty(theme)) {
            params.put("theme", theme);
        }

        addCommonParams(mContext, params);
        AsyncHttpClient client = new AsyncHttpClient(mContext);
        // The cookie goes out as a header only when it is non-empty. The debug log records that it
        // was attached but not its value.
        if (!TextUtils.isEmpty(cookie)) {
            if(ShareConfig.DEBUG){
                Log.e("share_debug", "SocialShareManager: cookie attached");
            }
            client.post(null, "https://mr.share.example/create", params,
                    new Header[] { new HeaderEntry("Cookie", cookie) }, responseHandler);
        } else {
            client.post(null, "https://mr.share.example/create", params, responseHandler);
        }
    }

    public void reportStatistics(ShareContent content) {
        // A null content returns quietly, while a content with a null statistics bean fails in
        // Validator below.
        if(content == null )
            return;

        StatisticsBean bean = content.getStatistics();

        Validator.notNull(bean, "statistics delegate is NULL");

        Log.i("SocialShareStatisticsManager", "Content is : " + bean.toJson());

        RequestParams2 params = new RequestParams2();

        params.put("appid", content.getStatistics().getAppId());
        params.put("dataid", content.getStatistics().getDataId());
        params.put("cateid", content.getStatistics().getCateId());
        params.put("actionid", content.getStatistics().getActionId());
        params.put("actiontype", content.getStatistics().getActionType());
        // The whole bean goes out as JSON in "data", next to the individual id fields, and the
        // same JSON is logged at info level above.
        params.put("data", content.getStatistics().toJson());
        if (content.getStatistics().isFlagged()) {
            addCommonParams(mContext, params);
        }

        // Unlike reportShare, the context goes to post rather than the constructor. No response
        // handler is given, so the outcome is not reported back.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(mContext, "http://m.share.example/tcbox?action=pblog&service=bdbox", params, null);
    }

    /**
     * An inner, non-static class, so each instance holds its ShareReporter. It exposes only a name
     * and value, and getElements returns null instead of parsed elements.
     */
    public class HeaderEntry implements Header {

        public String mName;
        public String mValue;

        public HeaderEntry(String name, String value) {
            mName = name;
            mValue = value;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public String getValue() {
            return mValue;
        }

        @Override
        public HeaderElement[] getElements() throws ParseException {
            return null;
        }

    }

}
