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
    }

    public void addCategories(CategoryData[] arg0) {
    }

    public void addUsers(LoginRsp[] arg0) {
    }

    public void addChatGroups(ChatGroupData[] arg0) {
    }

    public void addFeedItems(FeedItem[] arg0) {
    }

    public List<CategoryData> getCategoryList() {
        return categoryList;
    }

    public Object getTopicList() {
        return topicList;
    }
}
