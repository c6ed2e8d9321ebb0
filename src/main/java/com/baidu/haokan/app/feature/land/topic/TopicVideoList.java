/*
 * Pages through a topic's mini videos, starting from a list that holds only the entry video's id
 * and appending each fetched page. loadMore requests the next page with TopicParams as the query
 * and parses each item. It then drops ids already seen, advances the position for each new item,
 * notifies listeners and updates hasMore from the response. seenIds and mVideoList grow together.
 * topicParams.mPosition is the shared cursor sent as "from" in the next request, so each
 * successful load moves forward by the number of new items.
 */
package com.baidu.haokan.app.feature.land.topic;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.index.entity.MiniVideoListEntity;
import com.baidu.haokan.app.feature.land.PagedSource;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicVideoList implements PagedSource {
    public List<BaseEntity> mVideoList; // 视频
    public TopicParams topicParams;
    public boolean mHasMore; // 是否还有更多
    public Set<String> seenIds;

    public List<DataChangeListener> mListeners;

    /**
     * The seed is a bare BaseEntity carrying only an id. Its id goes into seenIds so that the same
     * video returned by the server is not listed twice.
     */
    public TopicVideoList(String id, TopicParams params) {
        mHasMore = true;
        mVideoList = new ArrayList<>();
        seenIds = new HashSet<>();
        mListeners = new ArrayList<>();

        BaseEntity first = new BaseEntity();
        first.id = id;
        mVideoList.add(first);
        seenIds.add(first.id);

        topicParams = params;
    }

    @Override
    public boolean hasMore() {
        return mHasMore;
    }

    @Override
    public List<? extends BaseEntity> getItems() {
        return mVideoList;
    }

    @Override
    public void loadMore() {
        HttpPoolManager.request(ApiConstant.getMiniApiBase(), ApiParams.buildParams("mvideotopiclist", topicParams.toQueryString()), new JsonListener() {
            @Override
            public void onLoad(JSONObject res) {
                try {
                    // A missing key throws JSONException before anything is appended, and the
                    // error is shown through onFailed as a toast.
                    JSONObject obj = res.getJSONObject("mvideotopiclist").getJSONObject("data");
                    JSONArray list = obj.getJSONArray("list");

                    List<MiniVideoEntity> data = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        data.add(MiniVideoListEntity.parseItem(list.getJSONObject(i)));
                    }
                    appendUniqueVideos(data);
                    notifyListeners();
                    // An absent has_more counts as 0, so paging stops unless the server reports
                    // more.
                    mHasMore = obj.optInt("has_more", 0) > 0;
                } catch (Exception e) {
                    onFailed(e.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                MToast.showToastMessage(msg);
            }
        });
    }

    @Override
    public void addDataChangeListener(DataChangeListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeDataChangeListener(DataChangeListener listener) {
        mListeners.remove(listener);
    }

    public void notifyListeners() {

        // A copy is iterated, so a listener may add or remove listeners inside onDataChanged.
        for (DataChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onDataChanged();
        }
    }


    /**
     * The position advances only for newly added items. Example: with mPosition 5 and a page of
     * ids a, b and c where c was already seen, two items are added and mPosition becomes 7.
     */
    private void appendUniqueVideos(List<MiniVideoEntity> data) {

        for (MiniVideoEntity item : data) {

            if (seenIds.contains(item.id)) {
                continue;
            }
            seenIds.add(item.id);
            mVideoList.add(item);
            topicParams.mPosition++;
        }
    }

    public static class TopicParams {
        public String mTopicId;
        public String mTabId;
        public int mPosition;

        public TopicParams(int position, String topicId, String tabId) {
            this.mPosition = position;
            this.mTopicId = topicId;
            this.mTabId = tabId;
        }

        /**
         * from, tid and tabId are all required, and getInt or getString throws JSONException if
         * one is missing.
         */
        public static TopicParams fromJson(JSONObject json) throws JSONException {

            return new TopicParams(
                    json.getInt("from"),
                    json.getString("tid"),
                    json.getString("tabId"));


        }

        public String toQueryString() {
            // Example: position 7, topic t and tab x give "from=7&tid=t&tabId=x".
            return String.format("from=%s&tid=%s&tabId=%s", mPosition, mTopicId, mTabId);
        }
    }
}
