/*
 * Turns response strings into VideoListEntity pages, using JsonFieldReader.getJsonObject to reach
 * the relevant object. Each list item goes through VideoEntityParser.parseFeedVideo, which is
 * built with the stored tab and tag. The three parse methods differ in the JSON path they read,
 * the types they keep, and the extra fields they fill. Each one always returns a non-null page,
 * which is empty when the inherited enabled flag is off or the expected keys are absent. Because
 * exceptions are caught around the whole loop, items parsed before an error stay in the page.
 */
package com.baidu.haokan.app.feature.video;

import com.baidu.haokan.app.data.JsonFieldReader;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.framework.data.BaseArrayData;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListParser extends JsonFieldReader<BaseArrayData<VideoEntity>> {

    /**
     * Passed unchanged to every VideoEntityParser this class creates.
     */
    public String mTab;
    public String mTag;

    public VideoListParser(String tab, String tag) {
        super();

        mTab = tab;
        mTag = tag;
    }

    /**
     * Reads the "curVideoRelate" array under "data" and sets page.title from "longRecTitle" when
     * that key exists.
     */
    public VideoListEntity parseRecommendList(String content) {
        VideoListEntity page = new VideoListEntity();

        try {
            JSONObject data = getJsonObject(content, "data");
            if (enabled && null != data && data.has("curVideoRelate")) {
                JSONArray list = data.optJSONArray("curVideoRelate");
                if (null != list) {
                    VideoEntityParser parser = new VideoEntityParser(mTab, mTag);
                    for (int i = 0; i < list.length(); i++) {
                        VideoEntity entity = parser.parseFeedVideo(list.getJSONObject(i));
                        if (null != entity) {
                            // Keeps only "video" items and types that
                            // VideoDetailLauncher.isLongVideoType accepts; other types are
                            // dropped.
                            if ("video".equals(entity.type) || VideoDetailLauncher.isLongVideoType(entity.type)) {
                                page.array.add(entity);
                            }
                        }
                    }
                }
                if (data.has("longRecTitle")) {
                    page.title = data.optString("longRecTitle");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }

    /**
     * Reads the object that getJsonObject reaches with the keys "videorelate" and "data". From it,
     * parseRelateList fills the list, reqVid, and curVideoEntity.
     */
    public VideoListEntity parseRelateList(String content) {
        VideoListEntity page = new VideoListEntity();

        try {
            JSONObject videorelate = getJsonObject(content, "videorelate", "data");
            if (enabled && null != videorelate && videorelate.has("list")) {
                JSONArray list = videorelate.optJSONArray("list");
                if (null != list) {
                    VideoEntityParser parser = new VideoEntityParser(mTab, mTag);
                    for (int i = 0; i < list.length(); i++) {
                        VideoEntity entity = parser.parseFeedVideo(list.getJSONObject(i));
                        if (null != entity) {
                            // The flag is set before the type filter, so it also lands on entities
                            // that are then dropped.
                            entity.videoStatisticsEntity.isFullscreenRelate = true;
                            if ("video".equals(entity.type) || VideoDetailLauncher.isLongVideoType(entity.type)) {
                                page.array.add(entity);
                            }
                        }
                    }
                }
                if (videorelate.has("req_vide")) { // 注意是"req_vide"不是"req_video"
                    page.reqVid = videorelate.optString("req_vide");
                }
                // 解析当前视频
                if (videorelate.has("cur_video")) {
                    JSONObject curVideo = videorelate.optJSONObject("cur_video");
                    if (curVideo != null) {
                        VideoEntityParser parser = new VideoEntityParser(mTab, mTag);
                        // The current video goes through parseVideoJson rather than
                        // parseFeedVideo, unlike the list items.
                        page.curVideoEntity = parser.parseVideoJson(curVideo);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }

    /**
     * Unlike the other two methods, this keeps only the exact "video" type. It also discards
     * exceptions without printing them.
     */
    public VideoListEntity parseVideoList(String content) {
        VideoListEntity page = new VideoListEntity();

        try {
            JSONObject data = getJsonObject(content, "data");
            if (enabled && null != data && data.has("list")) {
                JSONArray list = data.optJSONArray("list");
                if (null != list) {
                    VideoEntityParser parser = new VideoEntityParser(mTab, mTag);
                    for (int i = 0; i < list.length(); i++) {
                        VideoEntity entity = parser.parseFeedVideo(list.getJSONObject(i));
                        if (null != entity) {
                            if ("video".equals(entity.type)) {
                                page.array.add(entity);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return page;
    }

}
