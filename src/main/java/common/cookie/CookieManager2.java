/*
 * Keeps cookies in memory by domain, then by name and path, and writes the persistent ones to
 * private preferences under the key "domain|name@path". The constructor reads every stored entry
 * back when the single instance is first made. saveCookie either stores a cookie or removes it
 * when its expiry has passed. loadCookies scans every domain and drops expired cookies from memory
 * as it goes, while getCookies only skips them.
 */
package common.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The app's cookie store: the cookies that the servers set, by host and name, kept across starts
 * in a preferences file (each cookie serialised by SerializableOkHttpCookies). Expired cookies
 * are dropped when read; a session cookie lives until the process ends.
 */
public class CookieManager2 {
    private static final String PREFS = "hk_cookie_store";
    /**
     * Volatile, so a thread that sees a non-null instance in getInstance also sees it fully built.
     */
    private static volatile CookieManager2 sInstance;

    private final SharedPreferences prefs;
    /**
     * Concurrent maps let saves and loads from different threads go on at once. A later save with
     * the same name and path replaces the earlier one.
     */
    private final Map<String, Map<String, Cookie>> cookies = new ConcurrentHashMap<>();

    public static CookieManager2 create(Context context) {
        return getInstance(context);
    }

    public static CookieManager2 getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CookieManager2.class) {
                if (sInstance == null) {
                    // The application context is used when there is one, so the shared instance
                    // does not hold on to an activity.
                    sInstance = new CookieManager2(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    private CookieManager2(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each stored cookie is keyed again from its own domain, name and path. An entry that
        // fails to decode is skipped.
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Cookie c = decode(String.valueOf(e.getValue()));
            if (c != null) {
                hostMap(c.domain()).put(key(c), c);
            }
        }
    }

    public void saveCookie(HttpUrl url, Cookie cookie) {
        if (cookie == null) {
            return;
        }
        String k = key(cookie);
        // A cookie whose expiry has passed is taken as a deletion: it is removed from memory and
        // from the preferences, and not stored.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            hostMap(cookie.domain()).remove(k);
            prefs.edit().remove(cookie.domain() + "|" + k).apply();
            return;
        }
        hostMap(cookie.domain()).put(k, cookie);
        // Session cookies stay in memory only. If encode fails, a persistent cookie is kept in
        // memory but not written.
        if (cookie.persistent()) {
            String value = encode(cookie);
            if (value != null) {
                prefs.edit().putString(cookie.domain() + "|" + k, value).apply();
            }
        }
    }

    /** The live cookies that go with a request to url, in a list the caller may add to. */
    public List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Every domain is scanned because matching is left to Cookie.matches, not done by map
        // lookup.
        for (Map<String, Cookie> host : cookies.values()) {
            Iterator<Cookie> it = host.values().iterator();
            while (it.hasNext()) {
                Cookie c = it.next();
                if (c.expiresAt() < now) {
                    it.remove();
                } else if (c.matches(url)) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** Every live cookie. */
    public List<Cookie> getCookies() {
        List<Cookie> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Cookie> host : cookies.values()) {
            for (Cookie c : host.values()) {
                // An expired cookie is skipped here but left in the map.
                if (c.expiresAt() >= now) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /**
     * Empties the memory map and the whole preferences file.
     */
    public void clear() {
        cookies.clear();
        prefs.edit().clear().apply();
    }

    private Map<String, Cookie> hostMap(String domain) {
        Map<String, Cookie> m = cookies.get(domain);
        if (m == null) {
            // Checks again under the lock, so two threads that make the first map for a domain
            // cannot replace each other's map and lose a cookie.
            synchronized (cookies) {
                m = cookies.get(domain);
                if (m == null) {
                    m = new ConcurrentHashMap<>();
                    cookies.put(domain, m);
                }
            }
        }
        return m;
    }

    private static String key(Cookie c) {
        // For example, name "sid" and path "/" give "sid@/", which is stored under "a.com|sid@/"
        // for the domain a.com.
        return c.name() + "@" + c.path();
    }

    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(new SerializableOkHttpCookies(cookie));
            oos.close();
            // NO_WRAP keeps the value on a single line. Any failure gives null.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cookie decode(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Base64.DEFAULT also reads what NO_WRAP wrote. An object that is not a
            // SerializableOkHttpCookies yields null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object o = ois.readObject();
            ois.close();
            return o instanceof SerializableOkHttpCookies ? ((SerializableOkHttpCookies) o).getCookies() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
