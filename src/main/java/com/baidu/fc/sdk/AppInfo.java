/*
 * Reads an app card's JSON into fields, where missing keys become "" or 0 through optString and
 * optInt.
 */
package com.baidu.fc.sdk;

import org.json.JSONObject;

/**
 * 广告卡片自定义数据
 */
public class AppInfo {

    public final String subTitle; // 副标题 - 应用描述
    public final int duration; // 时长，毫秒
    public String title; // 标题
    public String icon; // 图标 - 推广应用图标
    public String score; // 推广应用评分
    public String commentNum; // 推广应用评论数
    public String type; // 推广应用类型 - 应用分类

    private AppInfo(JSONObject jsonApp) {
        subTitle = jsonApp.optString("subtitle");
        // The JSON holds seconds: 15 becomes 15000 ms, and a missing key gives 0.
        duration = jsonApp.optInt("duration") * 1000;
        title = jsonApp.optString("title");
        icon = jsonApp.optString("icon");
        score = jsonApp.optString("score");
        commentNum = jsonApp.optString("comment_num");
        type = jsonApp.optString("type");
    }

    /**
     * jsonApp must be non-null; it is dereferenced in the constructor without a check.
     */
    public static AppInfo parse(JSONObject jsonApp) {
        return new AppInfo(jsonApp);
    }
}
