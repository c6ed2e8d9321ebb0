package com.lorvidor.elvetor.bar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.feed.model.FeedItem;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.ChatGroupData;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects one bar search's answers as the result list's rows: bars as they come (symbol 4),
 * users (symbol 2) and chat groups (symbol 6) turned into rows, and the matching videos as the
 * list's video topic rows (symbol 7): a title row (id 0), then one row per video (id -1).
 */
public class SearchResultHolder {
    private final List<CategoryData> categoryList = new ArrayList<>();
    private final List<CategoryData> topicList = new ArrayList<>();

    public void reset() {
        categoryList.clear();
        topicList.clear();
    }

    public void addCategories(CategoryData[] categories) {
        for (CategoryData category : categories) {
            categoryList.add(category);
        }
    }

    public void addUsers(LoginRsp[] users) {
        for (LoginRsp user : users) {
            JsonObject row = new JsonObject();
            row.addProperty("symbol", 2);
            row.addProperty("category", user.getNickName());
            row.addProperty("bar_author_id", user.getUid());
            row.addProperty("avatar", user.getUsericon());
            row.addProperty("follower", user.getFollowerNum());
            row.addProperty("is_followed", user.getIsFollowed());
            categoryList.add(new Gson().fromJson(row, CategoryData.class));
        }
    }

    public void addChatGroups(ChatGroupData[] groups) {
        for (ChatGroupData group : groups) {
            JsonObject row = new JsonObject();
            row.addProperty("symbol", 6);
            row.addProperty("announcement", group.getChat_name());
            row.addProperty("category", group.getNick_name());
            row.addProperty("avatar", group.getUser_icon());
            row.addProperty("follower", group.getFollower_num());
            row.addProperty("official_describe", group.getChat_id());
            categoryList.add(new Gson().fromJson(row, CategoryData.class));
        }
    }

    public void addFeedItems(FeedItem[] items) {
        for (int i = 0; i < items.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("symbol", 7);
            if (i == 0) {
                row.addProperty("category", "相关视频");
                categoryList.add(new Gson().fromJson(row, CategoryData.class));
            }
            row.addProperty("category_id", -1);
            row.addProperty("category", items[i].getTitle());
            row.addProperty("vc_id", items[i].getVcId());
            row.addProperty("normal", true);
            row.addProperty("index", i + 1);
            categoryList.add(new Gson().fromJson(row, CategoryData.class));
        }
    }

    /** A copy: the screen that is handed it keeps it while this holder is reset. */
    public List<CategoryData> getCategoryList() {
        return new ArrayList<>(categoryList);
    }

    public List<CategoryData> getTopicList() {
        return new ArrayList<>(topicList);
    }
}
