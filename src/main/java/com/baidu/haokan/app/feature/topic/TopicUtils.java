/*
 * Starts topic/detail requests and hands the parsed answer on in one of two ways. It goes either
 * to a TopicDetailCallback or, through PageCallback, to an OnLoadDataListener as a TopicListPage.
 * containsEntry provides the equals-based duplicate check used when building and extending lists.
 */
package com.baidu.haokan.app.feature.topic;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.http.HttpPoolManager;

import java.util.HashMap;
import java.util.List;

public class TopicUtils {
    public interface TopicDetailCallback {
        void onLoaded(TopicDetail topicDetail);

        void onFailed(String error);
    }

    /** A page of topic/detail as NewTopicListFragment takes it. */
    public interface OnLoadDataListener {
        void onLoadOK(TopicListPage page);

        void onLoadError(TopicListPage page);
    }


    public static boolean hasEntry(List list, FeedEntity feedEntity) {
        return containsEntry(list, feedEntity);
    }

    /**
     * Returns false for a null or empty list and skips null elements. A match uses the stored
     * entry's equals with the new entry as argument, so a null newEntry is passed to equals rather
     * than rejected.
     */
    public static boolean containsEntry(List<TopicEntity> list, FeedEntity newEntry) {
        if (list != null && !list.isEmpty()) {
            for (FeedEntity entry : list) {
                if (entry != null && entry.equals(newEntry)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void loadTopicDetail(HashMap<String, String> extKv, final String videoType, final TopicDetailCallback topicDetailCallback) {
        // A null parameter map sends no request and calls neither callback method.
        if (extKv != null) {
            HttpPoolManager.get(ApiConstant.getApiBase("topic/detail"), extKv, new TopicUtils$1(topicDetailCallback));
        }
    }

    public static void loadTopicDetail(HashMap<String, String> extKv, String videoType, OnLoadDataListener listener) {
        loadTopicDetail(extKv, videoType, new PageCallback(listener));
    }

    /** Hands a topic/detail answer on as a page (a named class: TopicUtils$1 is the detail parser). */
    private static class PageCallback implements TopicDetailCallback {
        private final OnLoadDataListener listener;

        PageCallback(OnLoadDataListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoaded(TopicDetail topicDetail) {
            if (listener != null) {
                listener.onLoadOK(new TopicListPage(topicDetail));
            }
        }

        @Override
        public void onFailed(String error) {
            if (listener != null) {
                // Failure builds a page from null and drops the error text, so listeners cannot
                // tell the causes apart.
                listener.onLoadError(new TopicListPage(null));
            }
        }
    }
}
