/*
 * Parses the topic/detail answer into a TopicDetail with its list of video entries and reports the
 * outcome to the callback given at construction. A status of 0 with a data object leads to
 * onLoaded. Status 0 without data calls onFailed with an empty text, and any other status calls
 * onFailed with the answer's msg. A JSONException also calls onFailed with an empty text. An
 * answer that is null or lacks the topic/detail key produces no callback at all.
 */
package com.baidu.haokan.app.feature.topic;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.net.api.JsonListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicUtils$1 implements JsonListener {
    public final TopicUtils.TopicDetailCallback callback;

    public TopicUtils$1(TopicUtils.TopicDetailCallback topicDetailCallback) {
        this.callback = topicDetailCallback;
    }

    @Override
    public void onLoad(JSONObject json) {
        if (json != null && json.has("topic/detail")) {
            try {
                JSONObject detailJson = json.getJSONObject("topic/detail");
                TopicDetail topicDetail = null;
                if (detailJson != null) {
                    // optInt gives 0 when status is absent, so a missing status is treated as
                    // success.
                    int status = detailJson.optInt("status");
                    String msg = detailJson.optString("msg");
                    switch (status) {
                        case 0:
                            JSONObject topicData = detailJson.optJSONObject("data");
                            if (topicData != null) {
                                TopicDetail topicDetail2 = new TopicDetail();
                                String topicName = topicData.optString("title");
                                int hasMore = topicData.optInt("has_more");
                                int vCount = topicData.optInt("video_count");
                                String id = topicData.optString("id");
                                String publishText = topicData.optString("update_time_text");
                                String videoPlayCount = topicData.optString("video_play_count");
                                String coverPicUrl = topicData.optString("head_pic");
                                String coverDesc = topicData.optString("description");

                                // Author fields fall back to empty strings, false or 0, so a topic
                                // without author data still yields a detail.
                                topicDetail2.authorName = topicData.optString("author", "");
                                topicDetail2.authorDesc = topicData.optString("author_desc", "");
                                topicDetail2.avatar = topicData.optString("author_icon", "");
                                topicDetail2.isSubscribed = topicData.optBoolean("is_subscribe", false);
                                topicDetail2.vTag = topicData.optInt("vip", 0);
                                topicDetail2.appId = topicData.optString("appid", "");
                                // Any non-zero is_me counts as true.
                                topicDetail2.isMe = topicData.optInt("is_me", 0) != 0;

                                topicDetail2.playCountText = topicData.optString("pic", "");
                                topicDetail2.topicType = topicData.optString("type","");

                                topicDetail2.shareUrl = topicData.optString("middle_title", "");
                                topicDetail2.shareText = topicData.optString("headpic_cmd", "");
                                topicDetail2.shareImage = topicData.optString("description_cmd", "");

                                topicDetail2.title = topicName;
                                // has_more counts as true only when it is exactly 1.
                                topicDetail2.hasMore = hasMore == 1;
                                topicDetail2.videoCount = vCount;
                                topicDetail2.id = id;
                                topicDetail2.text = publishText;
                                topicDetail2.videoPlayCount = videoPlayCount;
                                topicDetail2.topicSubtitle = coverPicUrl;
                                // Without head_pic_info, videoTotal and subscriberCount are left
                                // untouched.
                                JSONObject infoJson = topicData.optJSONObject("head_pic_info");
                                if (infoJson != null) {
                                    topicDetail2.videoTotal = infoJson.optInt("width");
                                    topicDetail2.subscriberCount = infoJson.optInt("height");
                                }
                                topicDetail2.topicDesc = coverDesc;
                                JSONObject shareJson = topicData.optJSONObject("share_info");
                                if (shareJson != null) {
                                    // The share entity is created only when share_info exists.
                                    topicDetail2.shareEntity = new ShareEntity();
                                    ShareEntity.parseShareInfo(topicDetail2.shareEntity, shareJson);
                                }
                                JSONObject shoppingjson = topicData.optJSONObject("shopping_info");
                                if (shoppingjson != null) {
                                    // AuthorBlock is an inner class, so it is created through the
                                    // detail instance. It exists only when shopping_info is
                                    // present, and each of its strings defaults to empty.
                                    topicDetail2.authorBlock = topicDetail2.new AuthorBlock();
                                    topicDetail2.authorBlock.shoppingCmd = shoppingjson.optString("shopping_cmd", "");
                                    topicDetail2.authorBlock.shoppingTitle = shoppingjson.optString("shopping_title", "");
                                    topicDetail2.authorBlock.shoppingIcon = shoppingjson.optString("shopping_icon", "");

                                }


                                JSONArray jsonArray = topicData.optJSONArray("video_list");
                                List<TopicEntity> entityList = new ArrayList();
                                // A missing or empty video_list leaves an empty, not null,
                                // entityList.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // getJSONObject throws when an element is not an object,
                                        // which abandons the whole parse through the JSONException
                                        // path to onFailed.
                                        JSONObject videoJson = jsonArray.getJSONObject(i);
                                        if (videoJson != null) {
                                            TopicEntity topicEntity = new TopicEntity();
                                            // Tab and tag are set before parseJson, with the topic
                                            // id as the tag.
                                            topicEntity.setTabTag("immersion_page", id);
                                            topicEntity.parseJson(videoJson, true);
                                            // tpl_name is read directly only when parseJson left
                                            // tplName empty.
                                            if(TextUtils.isEmpty(topicEntity.tplName)){
                                                topicEntity.tplName = videoJson.optString("tpl_name");
                                            }
                                            // The type string is both stored in the entity's type
                                            // field and passed to setVideoType.
                                            topicEntity.setVideoType(topicEntity.type = videoJson.optString("type"));
                                            JSONObject contentJson = videoJson.optJSONObject("content");
                                            // The video is parsed from the content object with the
                                            // same tab and the tag set above. When the parser
                                            // returns null, the entity is kept without a vEntity.
                                            VideoEntity videoEntry = new VideoEntityParser("immersion_page", topicEntity.tag).parseVideoJson(contentJson);
                                            if (videoEntry != null) {
                                                // is_like counts only when it is exactly 1; missing
                                                // content means not liked.
                                                videoEntry.isLike = contentJson != null && contentJson.optInt("is_like") == 1;
                                                videoEntry.isTopicList = true;
                                                if(TextUtils.isEmpty(videoEntry.tplName)){
                                                    videoEntry.tplName = topicEntity.tplName;
                                                }
                                                // The video shares the entity's mFte object, so
                                                // source fields later written through either
                                                // reference are seen by both.
                                                videoEntry.mFte = topicEntity.mFte;
                                                topicEntity.vEntity = videoEntry;
                                            }
                                            // skip entries already in the list
                                            if (!TopicUtils.hasEntry(entityList, topicEntity)) {
                                                entityList.add(topicEntity);
                                            }
                                        }
                                    }
                                }
                                // Entries keep the answer's order, minus duplicates.
                                topicDetail2.entityList = entityList;
                                topicDetail = topicDetail2;
                                break;
                            }
                            // Reached only for status 0 without a data object.
                            onFailed("");
                            return;
                        default:
                            onFailed(msg);
                            return;
                    }
                }
                // With a null callback a success is silent; onFailed checks the same way.
                if (this.callback != null) {
                    this.callback.onLoaded(topicDetail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailed("");
            }
        }
    }

    @Override
    public void onFailed(String type) {
        if (this.callback != null) {
            this.callback.onFailed(type);
        }
    }
}
