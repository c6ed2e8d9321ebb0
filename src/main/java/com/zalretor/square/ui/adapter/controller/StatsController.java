/*
 * Logs square analytics events through the shared EventLogger. One record method sends a
 * square_post_show event for each post in a slice of the feed; the other sends a single
 * square_autoplay event for an autoplay start.
 */
package com.zalretor.square.ui.adapter.controller;

import android.content.Context;

import com.lorvidor.elvetor.log.EventLogger;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.util.PostTypeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports which square posts were shown: from a position, count posts (one by default), with the
 * reason (rendered, appended, autoplay).
 */
public class StatsController {

    private final Context context;

    public StatsController(Context context) {
        this.context = context;
    }

    public void record(List<ListBean> items, int position, String reason) {
        record(items, position, 1, reason);
    }

    public void record(List<ListBean> items, int position, int count, String reason) {
        if (items == null) {
            return;
        }
        // The range is clipped to the list. For example, position 8 with count 5 on a 10-item list
        // logs indexes 8 and 9, position -2 with count 5 logs 0 to 2, and count 0 logs nothing.
        for (int i = Math.max(0, position); i < Math.min(items.size(), position + count); i++) {
            ListBean post = items.get(i);
            Map<String, Object> params = new HashMap<>();
            params.put("post_id", post.getPost_id());
            params.put("post_type", PostTypeUtil.getPostType(post));
            // Each event carries its own list index i, not the starting position.
            params.put("position", i);
            EventLogger.getInstance().log("square_post_show", reason, params);
        }
    }

    /**
     * An autoplay start at a position.
     */
    public void record(int position, String reason) {
        // Needs no list, so it logs even when the feed items are unknown.
        Map<String, Object> params = new HashMap<>();
        params.put("position", position);
        EventLogger.getInstance().log("square_autoplay", reason, params);
    }
}
