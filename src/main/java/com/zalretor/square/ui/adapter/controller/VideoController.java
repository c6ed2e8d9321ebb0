package com.zalretor.square.ui.adapter.controller;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.adapter.VideoCallback;

import java.util.List;

/**
 * The videos of a square list: the key of the one playing, and a preloader that fetches the
 * covers of the posts about to show. The list's adapter must implement VideoCallback; the
 * controller hands itself in.
 */
public class VideoController {

    private final RecyclerView recyclerView;
    private final Preloader preloader = new Preloader();
    private String playingKey;

    public VideoController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ((VideoCallback) recyclerView.getAdapter()).setVideoController(this);
    }

    public Preloader getPreloader() {
        return preloader;
    }

    public String getPlayingKey() {
        return playingKey;
    }

    public void setPlayingKey(String key) {
        playingKey = key;
    }

    /** The video playing stops; release also forgets what was preloaded. */
    public void stop(boolean release) {
        playingKey = null;
        if (release) {
            preloader.clear();
        }
    }

    /** Fetches the video covers of posts ahead of the screen, each once. */
    public class Preloader {
        private final java.util.Set<String> loaded = new java.util.HashSet<>();

        public void preload(List<ListBean> items, int from, int count, String reason) {
            if (items == null || recyclerView == null) {
                return;
            }
            for (int i = Math.max(0, from); i < Math.min(items.size(), from + count); i++) {
                ListBean post = items.get(i);
                if (post == null || post.getContent() == null || post.getContent().getVideo() == null) {
                    continue;
                }
                String cover = post.getContent().getVideo().getLogo();
                if (!TextUtils.isEmpty(cover) && loaded.add(cover)) {
                    ImageLoader2.with(recyclerView).load(cover).preload();
                }
            }
        }

        void clear() {
            loaded.clear();
        }
    }
}
