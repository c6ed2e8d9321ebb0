package com.baidu.haokan.app.feature.topic;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.http.HttpPoolManager;

import java.util.HashMap;
import java.util.List;

public class TopicUtils {
    public interface TopicDetailCallback {
        void onLoaded(TopicDetail topicDetail);

        void onFailed(String str);
    }


    /**
     * Overload taking a raw List; it only delegates to containsEntry.
     */
    public static boolean hasEntry(List list, FeedEntity feedEntity) {
        return containsEntry(list, feedEntity);
    }

    /**
     * Membership uses FeedEntity.equals and skips null elements. A null or empty list always gives
     * false.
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
        // With null extKv no request is sent and the callback is never called.
        if (extKv != null) {
            HttpPoolManager.get(ApiConstant.getApiBase("topic/detail"), extKv, new TopicUtils$1(topicDetailCallback));
        }
    }
}
