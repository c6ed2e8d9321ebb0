/*
 * Parses three kinds of server JSON pages (history, collection and works) into a MyVideoEntity
 * that holds a has-more flag, a page number and a list of VideoEntity items. Each static format
 * method reads has_more, walks the list array and builds one VideoEntity per entry. The filled
 * list is swapped in only after the loop, so a page that throws midway returns the constructor's
 * empty list. History and collection entries take their fields from a nested content object. Works
 * entries are read flat and also fill a WorksVideoEntity with status, buttons, tips, statistics
 * and a signature, and errors are printed and swallowed rather than thrown.
 */
package com.baidu.haokan.newhaokan.view.my.entity;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.rm.utils.Md5Utils;
import com.baidu.rm.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyVideoEntity {

    public static final String HISTORY_KEY = "history";
    public static final String DOWNLOAD_KEY = "download";
    public static final String COLLECTION_KEY = "collection";
    public static final String WORKS_KEY = "works";
    /**
     * Appended after the production type and dynamic id before hashing in formatWorksFromJson, so
     * changing it changes every sign computed there.
     */
    public static final String SECERETKEY = "YOUR_SIGN_SECRET";//签名校验用密钥
    public static final String MINIVIDEOTYPE = "2";//短视频类型为2
    /**
     * 付费专栏分发视频
     */
    public static final String COLUMN_VIDEO_TAG = "pay_column_video";

    /**
     * Never null after construction; a parser replaces it only when the JSON list array is
     * non-empty and the whole loop finishes.
     */
    public ArrayList<VideoEntity> list;

    /**
     * Starts true, but each parser overwrites it with has_more == 1, so a missing value or one
     * such as 0 or 2 reads as false.
     */
    public boolean hasMore = true;

    /**
     * None of the parsers here set it; it stays 0 until setPn is called.
     */
    public int pn = 0;

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean has_more) {
        this.hasMore = has_more;
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    /**
     * Starting with an empty list means a page whose JSON has no list still yields an empty list
     * rather than null.
     */
    public MyVideoEntity() {
        list = new ArrayList<VideoEntity>();
    }

    /**
     * Builds a history page: each list entry keeps its own tplName and takes the rest from its
     * content object, and entries without a content object are dropped.
     */
    public static MyVideoEntity formatHistoryFromJson(JSONObject jsonData) {
        MyVideoEntity entity = new MyVideoEntity();
        try {
            entity.setHasMore(jsonData.optInt("has_more") == 1);

            JSONArray jsonList = jsonData.optJSONArray("list");
            if (jsonList != null && jsonList.length() > 0) {
                ArrayList<VideoEntity> tempList = new ArrayList<VideoEntity>();
                for (int i = 0; i < jsonList.length(); i++) {
                    VideoEntity videoEntity = new VideoEntity();

                    // Each element must be a JSON object; for any other element this is null, the
                    // tplName read throws, and the catch ends the whole parse with no entries
                    // returned.
                    JSONObject jsonContent = jsonList.optJSONObject(i);
                    videoEntity.tplName = jsonContent.optString("tplName");

                    // jsonContent is reused for the nested content object, so tplName has to be
                    // read before this reassignment.
                    jsonContent = jsonContent.optJSONObject("content");
                    if (jsonContent != null) {
                        videoEntity.vid = jsonContent.optString("vid");
                        videoEntity.videoType = jsonContent.optString("video_show_type");
                        videoEntity.title = jsonContent.optString("title");
                        videoEntity.cover_src = jsonContent.optString("cover_src");
                        videoEntity.url = jsonContent.optString("url");
                        videoEntity.duration = jsonContent.optString("duration");
                        // publishTime is multiplied by 1000 before formatting, so 1600 becomes
                        // 1600000, and a missing value gives 0.
                        videoEntity.publishTime = TimeUtils.formatRecentDate(jsonContent.optLong("publishTime") * 1000);
                        videoEntity.playcntText = jsonContent.optString("playcntText");
                        // Read from the server here, whereas the collection parser forces it to
                        // true.
                        videoEntity.videoIsCollect = jsonContent.optBoolean("is_collection");
                        videoEntity.time = jsonContent.optLong("time");
                        JSONObject shareJson = jsonContent.optJSONObject("share_info");
                        videoEntity.video_src = jsonContent.optString("video_src");

                        // When download_info is absent or not an object, the download fields keep
                        // their VideoEntity defaults.
                        if (jsonContent.optJSONObject("download_info") != null) {
                            JSONObject downloadInfo = jsonContent.optJSONObject("download_info");
                            videoEntity.download_url = downloadInfo.optString("download_url");
                            videoEntity.download_type = downloadInfo.optInt("download_type");
                            videoEntity.download_style = downloadInfo.optString("download_style");
                        }
                        // Only the sc entry of video_list and the sd entry of size are kept.
                        JSONObject videoList = jsonContent.optJSONObject("video_list");
                        if (videoList != null) {
                            videoEntity.video_src_sc = videoList.optString("sc");
                        }
                        JSONObject size = jsonContent.optJSONObject("size");
                        if (size != null) {
                            videoEntity.sdSize = size.optString("sd");
                        }
                        videoEntity.author = jsonContent.optString("author");
                        // A missing video_status reads as -1, distinct from a sent 0.
                        videoEntity.video_status = jsonContent.optInt("video_status", -1);
                        videoEntity.canPraise = jsonContent.optBoolean("can_praise");

                        videoEntity.isSubcribe = jsonContent.optBoolean("is_subscribe");
                        videoEntity.displayTagText = jsonContent.optString("video_display_type_ziduan");
                        String displayTagColorStr = jsonContent.optString("video_display_type_colour");
                        // -1 is used when no color is sent, or when Color.parseColor rejects it.
                        if (TextUtils.isEmpty(displayTagColorStr)) {
                            videoEntity.displayTagColor = - 1;
                        } else {
                            try {
                                videoEntity.displayTagColor = Color.parseColor(displayTagColorStr);
                            } catch (IllegalArgumentException e) {
                                videoEntity.displayTagColor = - 1;
                            }
                        }
                        // optInt yields 0 for a missing field, so these strings become "0" rather
                        // than empty when the server omits them.
                        videoEntity.payStatus = String.valueOf(jsonContent.optInt("column_status"));
                        videoEntity.isPayColumn = String.valueOf(jsonContent.optInt("is_pay_column"));

                        // postindex is 1-based and follows the JSON array position, not the
                        // kept-list position: if entry 0 has no content, entry 1 still gets 2.
                        if (videoEntity.mFte != null) {
                            videoEntity.mFte.postindex = i + 1;
                        }
                        // shareInfo is filled in place and then tagged with this video's vid; a
                        // yummy_share value that is not an object is ignored.
                        if (jsonContent.has("yummy_share")) {
                            JSONObject shareObject = jsonContent.optJSONObject("yummy_share");
                            if (shareObject != null) {
                                ShareEntity.parseShareInfo(videoEntity.shareInfo, shareObject);
                                videoEntity.shareInfo.vid = videoEntity.vid;
                            }
                        }
                        tempList.add(videoEntity);
                    }
                }
                entity.list = tempList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Builds a collection page with fewer fields than the history parser (no tplName, subscribe,
     * display tag or pay fields) and marks every parsed item as collected.
     */
    public static MyVideoEntity formatCollectionFromJson(JSONObject jsonData) {
        MyVideoEntity entity = new MyVideoEntity();
        try {
            entity.setHasMore(jsonData.optInt("has_more") == 1);

            JSONArray jsonList = jsonData.optJSONArray("list");
            if (jsonList != null && jsonList.length() > 0) {
                ArrayList<VideoEntity> tempList = new ArrayList<VideoEntity>();
                VideoEntity videoEntity = null;
                JSONObject jsonContent = null;
                for (int i = 0; i < jsonList.length(); i++) {
                    videoEntity = new VideoEntity();
                    jsonContent = jsonList.optJSONObject(i);
                    // Only the content object is used; the outer element's own fields, such as
                    // tplName, are not read here.
                    jsonContent = jsonContent.optJSONObject("content");
                    if (jsonContent != null) {
                        videoEntity.vid = jsonContent.optString("vid");
                        videoEntity.videoType = jsonContent.optString("video_show_type");
                        videoEntity.title = jsonContent.optString("title");
                        videoEntity.cover_src = jsonContent.optString("cover_src");
                        videoEntity.duration = jsonContent.optString("duration");
                        videoEntity.publishTime = TimeUtils.formatRecentDate(jsonContent.optLong("publishTime") * 1000);
                        videoEntity.playcntText = jsonContent.optString("playcntText");
                        videoEntity.url = jsonContent.optString("url");
                        // Forced to true rather than read from is_collection.
                        videoEntity.videoIsCollect = true;
                        videoEntity.video_src = jsonContent.optString("video_src");
                        if (jsonContent.optJSONObject("download_info") != null) {
                            JSONObject downloadInfo = jsonContent.optJSONObject("download_info");
                            videoEntity.download_url = downloadInfo.optString("download_url");
                            videoEntity.download_type = downloadInfo.optInt("download_type");
                            videoEntity.download_style = downloadInfo.optString("download_style");
                        }
                        JSONObject videoList = jsonContent.optJSONObject("video_list");
                        if (videoList != null) {
                            videoEntity.video_src_sc = videoList.optString("sc");
                        }
                        JSONObject size = jsonContent.optJSONObject("size");
                        if (size != null) {
                            videoEntity.sdSize = size.optString("sd");
                        }
                        videoEntity.author = jsonContent.optString("author");
                        videoEntity.video_status = jsonContent.optInt("video_status", -1);
                        videoEntity.canPraise = jsonContent.optBoolean("can_praise");

                        if (videoEntity.mFte != null) {
                            videoEntity.mFte.postindex = i + 1;
                        }
                        if (jsonContent.has("yummy_share")) {
                            JSONObject shareObject = jsonContent.optJSONObject("yummy_share");
                            if (shareObject != null) {
                                ShareEntity.parseShareInfo(videoEntity.shareInfo, shareObject);
                                videoEntity.shareInfo.vid = videoEntity.vid;
                            }
                        }

                        tempList.add(videoEntity);
                    }
                }
                entity.list = tempList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Builds a works page from flat list entries with no content wrapper, skipping non-object
     * entries. Each item also gets a WorksVideoEntity filled from the same object, and its dynamic
     * id and sign are computed last because they depend on fields set earlier.
     */
    public static MyVideoEntity formatWorksFromJson(JSONObject jsonData) {
        MyVideoEntity entity = new MyVideoEntity();
        try {
            entity.setHasMore(jsonData.optInt("has_more") == 1);

            JSONArray jsonList = jsonData.optJSONArray("list");
            if (jsonList != null && jsonList.length() > 0) {
                ArrayList<VideoEntity> tempList = new ArrayList<VideoEntity>();
                VideoEntity videoEntity = null;
                JSONObject jsonContent = null;
                for (int i = 0; i < jsonList.length(); i++) {
                    jsonContent = jsonList.optJSONObject(i);
                    if (jsonContent != null) {
                        videoEntity = new VideoEntity();
                        videoEntity.id = jsonContent.optString("id");
                        videoEntity.vid = jsonContent.optString("vid");
                        videoEntity.title = jsonContent.optString("title");
                        videoEntity.cover_src = jsonContent.optString("cover_src");
                        // Takes the server's preformatted publishTimeText rather than a timestamp,
                        // unlike the other two parsers.
                        videoEntity.publishTime = jsonContent.optString("publishTimeText");
                        videoEntity.duration = jsonContent.optString("duration");
                        videoEntity.playcntText = jsonContent.optString("playcntText");
                        // The play, like and comment counts default to 0 when absent.
                        videoEntity.playCnt = jsonContent.optInt("playcnt", 0);
                        videoEntity.likeNum = jsonContent.optInt("like_num", 0);
                        videoEntity.commentCnt = jsonContent.optInt("comment_cnt", 0);
                        videoEntity.videoType = jsonContent.optString("video_show_type");
                        videoEntity.url = jsonContent.optString("url");
                        videoEntity.video_src = jsonContent.optString("video_src");
                        if (jsonContent.optJSONObject("download_info") != null) {
                            JSONObject downloadInfo = jsonContent.optJSONObject("download_info");
                            videoEntity.download_url = downloadInfo.optString("download_url");
                            videoEntity.download_type = downloadInfo.optInt("download_type");
                            videoEntity.download_style = downloadInfo.optString("download_style");
                        }
                        videoEntity.video_status = jsonContent.optInt("video_status", -1);
                        videoEntity.canPraise = jsonContent.optBoolean("can_praise");
                        videoEntity.worksVideoEntity = new WorksVideoEntity();
                        // 实例化自制内容实体
                        videoEntity.worksVideoEntity.setIsRecommend(jsonContent.optInt("is_recommend"));
                        // video_show_type is read again here as an int, while videoType above
                        // keeps the string form.
                        videoEntity.worksVideoEntity.setVideoShowType(jsonContent.optInt("video_show_type"));
                        videoEntity.worksVideoEntity.setProductionStatus(jsonContent.optString("ucenter_production_status"));
                        videoEntity.worksVideoEntity.setProductionType(jsonContent.optString("ucenter_production_type"));
                        videoEntity.worksVideoEntity.setProductionStatusText(jsonContent.optString("ucenter_production_status_text"));
                        videoEntity.worksVideoEntity.setProductionRecommendCount(jsonContent.optInt("production_recommend_count", 0));
                        videoEntity.worksVideoEntity.setProductionRecommendCountText(jsonContent.optString("production_recommend_count_text"));
                        videoEntity.worksVideoEntity.setRejectReason(jsonContent.optString("reject_reason"));
                        videoEntity.worksVideoEntity.setCreateCollegeUrl(jsonContent.optString("creative_college_url"));
                        videoEntity.worksVideoEntity.setCreateCollegeGuideText(jsonContent.optString("creative_college_guide_text"));
                        videoEntity.worksVideoEntity.setVideosetCount(jsonContent.optInt("videoset_count"));
                        videoEntity.worksVideoEntity.distingType = jsonContent.optString("disting_type");
                        videoEntity.worksVideoEntity.setBinding(jsonContent.optBoolean("is_bind_goods"));
                        videoEntity.worksVideoEntity.setBindingScheme(jsonContent.optString("bind_goods_url"));
                        videoEntity.worksVideoEntity.setShareCnt(jsonContent.optInt("share_cnt", 0));
                        videoEntity.worksVideoEntity.setStatisticsLink(jsonContent.optString("statistics_url"));
                        videoEntity.worksVideoEntity.setCollectionFirstVid(jsonContent.optString("collection_first_vid"));
                        videoEntity.worksVideoEntity.setAuditMsg(jsonContent.optString("audit_msg"));
                        videoEntity.worksVideoEntity.setUpdateTips(jsonContent.optString("update_tip"));
                        // quality_status defaults to 1 when absent, unlike the other int fields
                        // here, which default to 0.
                        videoEntity.worksVideoEntity.setQualityStatus(jsonContent.optInt("quality_status", 1));
                        videoEntity.worksVideoEntity.setAppealLink(jsonContent.optString("appeal_url"));
                        // 视频标签
                        JSONObject labelJson = jsonContent.optJSONObject("label");
                        // Label text and color stay unset when label is missing or not an object.
                        if (labelJson != null) {
                            videoEntity.worksVideoEntity.setLabel(labelJson.optString("text"));
                            videoEntity.worksVideoEntity.setLabelColor(labelJson.optString("color"));
                        }
                        // 底部按钮、更多按钮和链接列表
                        if (jsonContent.has("bottom_button")) {
                            // A bottom_button that is present but empty or not an array yields
                            // null, the same as an absent key, so consumers see null rather than
                            // an empty list.
                            JSONArray jsonArray = jsonContent.optJSONArray("bottom_button");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<WorksOperateItemEntity> entities = new ArrayList<>();
                                for (int ii = 0; ii < jsonArray.length(); ii ++) {
                                    // getJSONObject throws for a non-object element; the outer
                                    // catch then ends the whole parse and the page comes back
                                    // empty.
                                    JSONObject jsonObject = jsonArray.getJSONObject(ii);
                                    WorksOperateItemEntity entity1 = new WorksOperateItemEntity();
                                    entity1.parseJson(jsonObject);
                                    entities.add(entity1);
                                }
                                videoEntity.worksVideoEntity.setBottomButtonList(entities);
                            } else {
                                videoEntity.worksVideoEntity.setBottomButtonList(null);
                            }
                        } else {
                            videoEntity.worksVideoEntity.setBottomButtonList(null);
                        }

                        // more_button and link_list below follow the same rule: null when absent,
                        // empty or not an array.
                        if (jsonContent.has("more_button")) {
                            JSONArray jsonArray = jsonContent.optJSONArray("more_button");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<WorksOperateItemEntity> entities = new ArrayList<>();
                                for (int ii = 0; ii < jsonArray.length(); ii ++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(ii);
                                    WorksOperateItemEntity entity1 = new WorksOperateItemEntity();
                                    entity1.parseJson(jsonObject);
                                    entities.add(entity1);
                                }
                                videoEntity.worksVideoEntity.setMoreButtonList(entities);
                            } else {
                                videoEntity.worksVideoEntity.setMoreButtonList(null);
                            }
                        } else {
                            videoEntity.worksVideoEntity.setMoreButtonList(null);
                        }

                        if (jsonContent.has("link_list")) {
                            JSONArray jsonArray = jsonContent.optJSONArray("link_list");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<WorksOperateItemEntity> entities = new ArrayList<>();
                                for (int ii = 0; ii < jsonArray.length(); ii ++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(ii);
                                    WorksOperateItemEntity entity1 = new WorksOperateItemEntity();
                                    entity1.parseJson(jsonObject);
                                    entities.add(entity1);
                                }
                                videoEntity.worksVideoEntity.setLinkList(entities);
                            } else {
                                videoEntity.worksVideoEntity.setLinkList(null);
                            }
                        } else {
                            videoEntity.worksVideoEntity.setLinkList(null);
                        }

                        // A tip_info key that is present but not an object still installs a new
                        // TipsInfoEntity, with parseData given null.
                        if (jsonContent.has("tip_info")) {
                            JSONObject jsonObject = jsonContent.optJSONObject("tip_info");
                            TipsInfoEntity tipsInfo = new TipsInfoEntity();
                            tipsInfo.parseData(jsonObject);
                            videoEntity.worksVideoEntity.setTipsInfoEntity(tipsInfo);
                        } else {
                            videoEntity.worksVideoEntity.setTipsInfoEntity(null);
                        }

                        // If statistics_info is not an object, parseData returns early and the
                        // installed StatisticInfoEntity keeps all four fields null.
                        if (jsonContent.has("statistics_info")) {
                            JSONObject jsonObject = jsonContent.optJSONObject("statistics_info");
                            StatisticInfoEntity statisticInfo = new StatisticInfoEntity();
                            statisticInfo.parseData(jsonObject);
                            videoEntity.worksVideoEntity.setStatisticInfoEntity(statisticInfo);
                        } else {
                            videoEntity.worksVideoEntity.setStatisticInfoEntity(null);
                        }

                        // 设置动态id
                        if ("ugc_video".equals(videoEntity.worksVideoEntity.getProductionType())) {
                            // ugc_video items use dynamic_id; every other production type reuses
                            // vid as its dynamic id.
                            videoEntity.worksVideoEntity.setDynamicId(jsonContent.optString("dynamic_id"));
                        } else {
                            // The sign is the MD5 of production type, then dynamic id, then
                            // SECERETKEY, so type ugc_video with dynamic id 42 hashes ugc_video42
                            // followed by the key. This means it must be computed after both
                            // fields are set.
                            videoEntity.worksVideoEntity.setDynamicId(jsonContent.optString("vid"));
                        }

                        // 校验签名
                        videoEntity.worksVideoEntity.setSign(Md5Utils.MD5(videoEntity.worksVideoEntity.getProductionType()
                                + videoEntity.worksVideoEntity.getDynamicId() + SECERETKEY));
                        // The same 1-based array-position rule applies here, so skipped non-object
                        // entries leave gaps in postindex.
                        if (videoEntity.mFte != null) {
                            videoEntity.mFte.postindex = i + 1;
                        }
                        if (jsonContent.has("yummy_share")) {
                            JSONObject shareObject = jsonContent.optJSONObject("yummy_share");
                            if (shareObject != null) {
                                ShareEntity.parseShareInfo(videoEntity.shareInfo, shareObject);
                                videoEntity.shareInfo.vid = videoEntity.vid;
                            }
                        }

                        tempList.add(videoEntity);
                    }
                }
                // Assigned only after the loop completes, so any exception above leaves the
                // constructor's empty list.
                entity.list = tempList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
