package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.feed.model.FeedItem;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.ChatGroupData;
import java.util.List;

public class SearchResultHolder {
    private List<CategoryData> categoryList;
    private Object topicList;

    public void reset() {
        // GEN
    }

    public void addCategories(CategoryData[] arg0) {
        // GEN
    }

    public void addUsers(LoginRsp[] arg0) {
        // GEN
    }

    public void addChatGroups(ChatGroupData[] arg0) {
        // GEN
    }

    public void addFeedItems(FeedItem[] arg0) {
        // GEN
    }

    public List<CategoryData> getCategoryList() {
        return categoryList;
    }

    public Object getTopicList() {
        return topicList;
    }
}
