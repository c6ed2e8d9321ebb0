/*
 * An OkHttp CookieJar that stores response cookies in a CookieManager2 and, on each request, adds
 * cookies built from process-wide static values. BDUSS and BAIDUZID go to every host, BAIDUID only
 * to hpd.baidu.com, and BAIDUCUID and BDBOXCUID only to sv.baidu.com. getBduss reads BDUSS from
 * SharedPreferences on its first call, and setBduss writes it back Base64-encoded. loadForRequest
 * also records any BAIDUID it hands out into the static baiduId, so later requests to
 * hpd.baidu.com can carry it.
 */
package common.cookie;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.haokan.framework.BaseApplication;
import com.baidu.rm.utils.AsyncPrefsCommitter;
import com.baidu.util.Base64Encoder;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 百度CookieJar
 */

public class BaiduCookieJar implements CookieJar {

    /**
     * 百度用户的BDUSS
     */
    public static String bduss;
    /**
     * 是否已经从本地加载了用户的bduss
     */
    public static boolean bdussLoaded;

    /**
     * 百度cookie Manager
     */
    public final CookieManager2 cookieStore = CookieManager2.create(BaseApplication.get());

    /**
     * BAIDUCUID cookie
     */
    public static String cuid;

    /**
     * BDBOXCUID cookie
     */
    public static String boxCuid;

    /**
     * baidu id cookie
     */
    public static String baiduId;

    /**
     * baidu zid cookie
     */
    public static String zid;

    public static String getBaiduId() {
        return baiduId;
    }

    /**
     * 设置BDUSS
     */
    public static void setBduss(String bduss) {
        // bdussLoaded is left as it was, so if nothing was loaded yet, the next getBduss rereads
        // preferences instead of using this field.
        BaiduCookieJar.bduss = bduss;
        saveBduss(bduss);
    }

    /**
     * 获取BDUSS
     */
    public static String getBduss() {
        // Preferences are read once per process; after that the static field is used as is, even
        // when it is empty.
        if (!bdussLoaded) {
            bduss = loadBduss();
            bdussLoaded = true;
        }
        return bduss;
    }

    /**
     * 获取cuid
     */
    public static String getCuid() {
        return cuid;
    }

    /**
     * 设置Cuid
     */
    public static void setCuid(String cuid) {
        BaiduCookieJar.cuid = cuid;
    }

    public static String getBoxCuid() {
        return boxCuid;
    }

    /**
     * 设置 Zid
     */
    public static void setZid(String thisZid) {
        zid = thisZid;
    }

    /**
     * 获取 Zid
     */
    public static String getZid() {
        return zid;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cks) {
        // A null or empty list is ignored; otherwise each cookie is stored against the response
        // URL.
        if (cks != null && cks.size() > 0) {
            for (Cookie cookie : cks) {
                cookieStore.saveCookie(url, cookie);
            }
        }
    }

    @Override
    public List<okhttp3.Cookie> loadForRequest(HttpUrl url) {
        // Stored cookies for the URL come first, and the injected ones are added to this same list
        // in place, so the list returned must accept additions.
        List<okhttp3.Cookie> cookies = cookieStore.loadCookies(url);
        if (!TextUtils.isEmpty(getBduss())) {
            cookies.add(new okhttp3.Cookie.Builder().domain("baidu.com").path("/").name("BDUSS").value(getBduss()).build());
        }
        if (!TextUtils.isEmpty(zid)) {
            cookies.add(new okhttp3.Cookie.Builder().domain("baidu.com").path("/").name("BAIDUZID").value(zid).build());
        }
        // BAIDUID is attached only for this host, and only once baiduId was captured by the loop
        // below on an earlier call.
        if ("hpd.baidu.com".equals(url.host()) && !TextUtils.isEmpty(baiduId)) {
            cookies.add(new okhttp3.Cookie.Builder().domain("baidu.com").path("/").name("BAIDUID").value(baiduId).build());
        }
        // getCuid returns the raw static value, which CuidHelper sets to a Base64 encoding of the
        // device cuid.
        if (!TextUtils.isEmpty(getCuid()) && "sv.baidu.com".equals(url.host())) {
            cookies.add(new okhttp3.Cookie.Builder().domain("baidu.com").path("/").name("BAIDUCUID").value(getCuid()).build());
        }
        if (!TextUtils.isEmpty(getBoxCuid()) && "sv.baidu.com".equals(url.host())) {
            cookies.add(new okhttp3.Cookie.Builder().domain("baidu.com").path("/").name("BDBOXCUID").value(getBoxCuid()).build());
        }
        // Scans everything being sent, stored or injected, and keeps the last BAIDUID value found,
        // matching the name in any case; for example, a stored cookie named baiduid with value X
        // sets baiduId to X.
        for (okhttp3.Cookie cookie : cookies) {
            if (cookie != null && !TextUtils.isEmpty(cookie.name()) && "BAIDUID".equals(cookie.name().toUpperCase())) {
                baiduId = cookie.value();
            }
        }
        return cookies;
    }

    /**
     * 将用户Bduss写入本地文件
     */

    public static void saveBduss(String bduss) {
        // Mode 0 opens the preferences file as private to the app.
        SharedPreferences.Editor editor = BaseApplication.get()
                .getSharedPreferences("COOKIE_VALUE", 0)
                .edit();
        // A null or empty BDUSS is stored as "", and loadBduss returns that unchanged, so setting
        // an empty value clears the saved one.
        String bdussCode = "";
        if (!TextUtils.isEmpty(bduss)) {
            // Encodes the bytes in the platform default charset; loadBduss decodes them back the
            // same way.
            bdussCode = new String(Base64Encoder.b64Encode((bduss).getBytes()));
        }
        editor.putString("COOKIE_BDUSS_CODE", bdussCode);
        AsyncPrefsCommitter.apply(editor);
    }

    public static String loadBduss() {
        String bdussCode = BaseApplication.get().getSharedPreferences("COOKIE_VALUE", 0)
                .getString("COOKIE_BDUSS_CODE", "");
        if (!TextUtils.isEmpty(bdussCode)) {
            // If decoding yields null, the stored encoded text is returned as it is.
            byte[] temp = Base64Encoder.b64Decode(bdussCode.getBytes());
            if (temp != null) {
                bdussCode = new String(temp);
            }
        }
        return bdussCode;
    }

}
