/*
 * Maps a list of live channels to page objects and keeps the created pages cached by position.
 * initPageInfo copies the channel list from LiveLogic and records the page info. createActAt
 * builds a page for one position and stores it in actCache, so initPageInfo has to run before it.
 * The title, count, lookup and index methods read the same list. Each page gets a callback that
 * drops its cache entry, and clearCache empties the whole cache.
 */
package com.baidu.haokan.newhaokan.view.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.newhaokan.logic.live.LiveLogic;
import com.baidu.haokan.newhaokan.view.live.fragment.LiveChannelAct;
import com.baidu.haokan.newhaokan.view.live.fragment.LiveFriendAct;
import com.baidu.haokan.newhaokan.view.live.fragment.LiveGameAct;
import com.baidu.haokan.newhaokan.view.live.fragment.LiveMediaAct;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelManager {
    public String mPageFrom;
    public String mPageTab;
    public String mPageTag;

    public String TAG;

    /**
     * Positions in this list are the indexes used by every position-based method and the keys of
     * actCache.
     */
    public List<IndexChannelEntity> mChannelList;

    /**
     * Keyed by channel position; holds at most one page per position and is overwritten when
     * createActAt is called again for that position.
     */
    public SparseArray<IndexBaseAct> actCache;

    public LiveChannelManager() {
        TAG = "LiveChannelManager";
        mChannelList = new ArrayList<>();
        actCache = new SparseArray<>();
    }

    /**
     * Appends and never clears, so a second call adds the fetched channels again after the
     * existing ones. A null or empty result leaves the list unchanged.
     */
    public void initPageInfo(String pageTab, String pageTag, String pageFrom) {
        mPageTab = pageTab;
        mPageTag = pageTag;
        mPageFrom = pageFrom;
        ArrayList<IndexChannelEntity> data = LiveLogic.getInstance().getChannels();
        if (data != null && !data.isEmpty()) {
            mChannelList.addAll(data);
        }
    }

    public Act createActAt(int position) {
        // Out-of-range positions return null and leave the cache untouched.
        if (position >= mChannelList.size() || position < 0) {
            return null;
        }
        Act act = null;
        IndexChannelEntity e = mChannelList.get(position);
        // The channel key picks the page type: "live_dating", "live_game" and "live_media" get
        // dedicated pages, and any other key falls back to LiveChannelAct. Every branch passes the
        // same four bundle entries.
        if (e.getChannelKey().equals("live_dating")) {
            Bundle b = new Bundle();
            b.putSerializable("CHANNEL_POS", position);
            b.putSerializable("CHANNEL_TAG", e);
            b.putString("LAUNCH_FROM", mPageFrom);
            b.putString("tab", mPageTab);
            // The callback's position parameter shadows the outer one, so it removes whichever
            // cache entry the page reports, not necessarily this page's own.
            act = LiveFriendAct.newInstance(b, new IndexCallback() {

                @Override
                public void onIndexChanged(int position) {
                    if (actCache.indexOfKey(position) >= 0) {
                        actCache.remove(position);
                    }
                }
            });
        }else if (e.getChannelKey().equals("live_game")) {
            Bundle b = new Bundle();
            b.putSerializable("CHANNEL_POS", position);
            b.putSerializable("CHANNEL_TAG", e);
            b.putString("LAUNCH_FROM", mPageFrom);
            b.putString("tab", mPageTab);
            act = LiveGameAct.newInstance(b, new IndexCallback() {

                @Override
                public void onIndexChanged(int position) {
                    if (actCache.indexOfKey(position) >= 0) {
                        actCache.remove(position);
                    }
                }
            });
        }else if (e.getChannelKey().equals("live_media")) {
            Bundle b = new Bundle();
            b.putSerializable("CHANNEL_POS", position);
            b.putSerializable("CHANNEL_TAG", e);
            b.putString("LAUNCH_FROM", mPageFrom);
            b.putString("tab", mPageTab);
            act = LiveMediaAct.newInstance(b, new IndexCallback() {

                @Override
                public void onIndexChanged(int position) {
                    if (actCache.indexOfKey(position) >= 0) {
                        actCache.remove(position);
                    }
                }
            });
        }else {
            Bundle b = new Bundle();
            b.putSerializable("CHANNEL_POS", position);
            b.putSerializable("CHANNEL_TAG", e);
            b.putString("LAUNCH_FROM", mPageFrom);
            b.putString("tab", mPageTab);
            act = LiveChannelAct.newInstance(b, new IndexCallback() {

                @Override
                public void onIndexChanged(int position) {
                    if (actCache.indexOfKey(position) >= 0) {
                        actCache.remove(position);
                    }
                }
            });
        }
        // The cast requires the created page to be an IndexBaseAct, or it throws
        // ClassCastException.
        actCache.put(position, (IndexBaseAct) act);
        return act;
    }

    public IndexBaseAct getCachedAct(int position) {
        // Returns null for positions with no cached page, including ones removed through a page
        // callback or clearCache.
        if (actCache.indexOfKey(position) >= 0) {
            return actCache.get(position);
        }
        return null;
    }

    public CharSequence getChannelTitle2(int position) {
        // Only the upper bound is checked; a position at or past the end yields an empty title.
        if (position >= mChannelList.size()) {
            return "";
        }
        return mChannelList.get(position).getChannelTitle();
    }

    public int getChannelCount() {
        return mChannelList.size();
    }

    public IndexChannelEntity getChannel(int position) {
        if (mChannelList == null || position >= mChannelList.size() || position < 0) {
            return null;
        }
        return mChannelList.get(position);
    }

    public void clearCache() {
        actCache.clear();
    }

    /**
     * 找到子channel所在位置
     */
    public int indexOfSubtag(String tagId) {
        // A null or empty tag maps to position 0, while a tag that matches no channel gives -1.
        if (TextUtils.isEmpty(tagId)) {
            return 0;
        }
        for (IndexChannelEntity entity : mChannelList) {
            if (TextUtils.equals(entity.getSubtag(), tagId)) {
                return mChannelList.indexOf(entity);
            }
        }
        return -1;
    }

    /**
     * Returns -1 only for an empty list. If no key matches, the loop runs to the end and returns
     * the list size, for example 3 for a three-channel list.
     */
    public int indexOfChannelKey(String channelKey){
        if (!hasChannels()){
            return -1;
        }

        int index = 0;
        for (IndexChannelEntity channel : mChannelList){
            // Calls equals on channelKey, so a null key throws NullPointerException when there is
            // at least one channel.
            if (channelKey.equals(channel.getChannelKey())){
                break;
            }
            index++;
        }
        return index;
    }

    private boolean hasChannels() {
        return mChannelList != null && mChannelList.size() > 0;
    }
}
