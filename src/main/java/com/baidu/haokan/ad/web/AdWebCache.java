package com.baidu.haokan.ad.web;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What happened to each landing page that the feed warms up: its cookies fetched, its page being
 * preloaded, preloaded, or clicked. The landing view asks for the state of its url to know
 * whether a warmed-up page was lost on the way.
 */
public final class AdWebCache {
    public static final int STATE_NONE = 0;
    public static final int STATE_COOKIE_FETCHED = 12;
    public static final int STATE_PRELOADING = 13;
    public static final int STATE_PRELOADED = 14;
    public static final int STATE_CLICKED = 15;

    private static final AdWebCache INSTANCE = new AdWebCache();

    private final Map<String, Integer> states = new HashMap<>();

    private AdWebCache() {
    }

    public static AdWebCache getInstance() {
        return INSTANCE;
    }

    public synchronized int getState(String url) {
        Integer state = TextUtils.isEmpty(url) ? null : states.get(url);
        return state == null ? STATE_NONE : state;
    }

    public synchronized void clearState(String url) {
        if (!TextUtils.isEmpty(url)) {
            states.remove(url);
        }
    }

    private synchronized void setState(String url, int state) {
        if (!TextUtils.isEmpty(url)) {
            states.put(url, state);
        }
    }

    /** The page's cookies were asked for ahead of its opening. */
    public synchronized void prefetchCookie(String url) {
        if (getState(url) == STATE_NONE) {
            setState(url, STATE_COOKIE_FETCHED);
        }
    }

    public void markPreloading(String url) {
        setState(url, STATE_PRELOADING);
    }

    public void markPreloaded(String url) {
        setState(url, STATE_PRELOADED);
    }

    public void markClicked(String url) {
        setState(url, STATE_CLICKED);
    }
}
