/*
 * Wraps a CookieStore as an OkHttp cookie jar that saves cookies unchanged. When loading, it adds
 * a BAIDUCUID cookie for requests to one host, and for another host it falls back to cookies
 * stored for a fallback URL.
 */
package com.baidu.haokan.ad;

import android.text.TextUtils;

import java.util.List;

import common.cookie.CookieStore;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class AdSdkBootstrap$CookieJarProvider$1
  implements CookieJar
{
  public final AdSdkBootstrap.CookieJarProvider this$0;
  public final CookieStore val$cookieStore;

  public AdSdkBootstrap$CookieJarProvider$1(AdSdkBootstrap.CookieJarProvider this$0, CookieStore cookieStore)
  {
    this.this$0 = this$0;
    this.val$cookieStore = cookieStore;
  }

  @Override
  public List<Cookie> loadForRequest(HttpUrl url)
  {
    // The CUID cookie below is added to this list, so the list returned by the store is modified
    // in place.
    List<Cookie> cookies = this.val$cookieStore.loadForRequest(url);
    if (TextUtils.equals("m.search.example", url.host()))
    {
      // The cookie is scoped to domain "search.example" with path "/", and its value comes from
      // CookieStore.getCuid() each time a request is made.
      Cookie cuidCookie = new Cookie.Builder().domain("search.example").path("/").name("BAIDUCUID").value(CookieStore.getCuid()).build();
      // This relies on Cookie equality, so a matching cookie with the same value and attributes is
      // not added twice.
      if (!cookies.contains(cuidCookie)) {
        cookies.add(cuidCookie);
      }
    }
    // With no cookies for the ad host, fall back to the cookies stored for the fallback url
    if (((cookies == null) || (cookies.size() == 0)) && (TextUtils.equals("ad.search.example", url.host())) && (AdSdkBootstrap.getFallbackCookieUrl() != null)) {
      // The fallback list replaces the original entirely and is used only when the request host is
      // "ad.search.example".
      cookies = this.val$cookieStore.loadForRequest(AdSdkBootstrap.getFallbackCookieUrl());
    }
    return cookies;
  }

  @Override
  public void saveFromResponse(HttpUrl url, List<Cookie> cookies)
  {
    this.val$cookieStore.saveFromResponse(url, cookies);
  }
}
