/*
 * Parses a mini-video search card. initFromData reads the base fields, titles and a show-more
 * flag, then parseVideoList turns video_list into MiniVideoEntity items. For each array element it
 * picks a style, reads the nested content object, and builds video, like, comment, author,
 * play-count and share sub-entities. It drops items that have no cover or a clarity entry without
 * a URL. A log_ext string that is not valid JSON throws JSONException, which ends the whole card
 * parse.
 */
package com.baidu.haokan.app.feature.search.entity;

import android.text.TextUtils;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.Style;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.search.SearchResultEntity;
import com.baidu.haokan.app.feature.search.TypeResult;
import com.baidu.haokan.external.share.ShareEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMiniResultEntity extends SearchResultEntity {

    public String subTitle;
    public String miniTitle;
    public String rightTitle;
    public List<MiniVideoEntity> miniVideos = new ArrayList<>();
    public boolean showViewMore;

    public SearchMiniResultEntity() {
        super();
        mResultType = TypeResult.MINIVIDEOCARD;
    }

    /**
     * Returns null for a null or empty object, so the result must be checked before use.
     */
    public static SearchMiniResultEntity parse(JSONObject json) throws JSONException {
        SearchMiniResultEntity miniResEntity = null;
        if (json != null && json.length() != 0) {
            miniResEntity = new SearchMiniResultEntity();
            miniResEntity.initFromData(json);
        }
        return miniResEntity;
    }

    @Override
    public void initFromData(JSONObject json) throws JSONException {
        if (json == null)
            return;

        super.initFromData(json);
        miniTitle = json.optString("title");
        subTitle = json.optString("sub_title");
        rightTitle = json.optString("right_title");
        // Only the integer 1 turns the flag on; a missing key defaults to 0, and any other number
        // also leaves it off.
        showViewMore = json.optInt("show_more", 0) == 1;

        JSONArray videoList = json.optJSONArray("video_list");
        // A missing or empty video_list keeps the current miniVideos, while a non-empty one
        // replaces them entirely.
        if (videoList != null && videoList.length() > 0) {
            miniVideos.clear();
            miniVideos.addAll(parseVideoList(videoList));
        }
    }

    /**
     * Returns a new list whose positions need not match array positions, since items can be
     * dropped. Each kept item records its one-based index in the input instead.
     */
    public ArrayList<MiniVideoEntity> parseVideoList(JSONArray videoList) throws JSONException {
        ArrayList<MiniVideoEntity> entities = new ArrayList<MiniVideoEntity>();
        MiniVideoEntity entity;
        for (int i = 0, size = videoList.length(); i < size; i++) {
            boolean videoTypeErr = false;
            JSONObject videoJSonObj = videoList.optJSONObject(i);

            String tplName = videoJSonObj.optString("tplName", "");
            Style style = Style.tplNameOf(tplName);
            // Any template other than VIDEO or PUBLISH, including an unknown or empty tplName,
            // falls back to VIDEO, so every entity gets one of those two styles.
            if (style != Style.VIDEO && style != Style.PUBLISH) {
                style = Style.VIDEO;
            }
            entity = new MiniVideoEntity(style, "searchresults");
            entity.tplName = tplName;

            JSONObject contentJSonObj = videoJSonObj.optJSONObject("content");
            entity.posterExquisite = contentJSonObj.optString("poster_exquisite");
            // An item without poster_exquisite is skipped before its other fields are read, and it
            // never reaches the result.
            if(TextUtils.isEmpty(entity.posterExquisite)) {
                continue;
            }
            entity.id = contentJSonObj.optString("id");
            entity.title = contentJSonObj.optString("title");
            entity.posterWh = contentJSonObj.optDouble("poster_wh");
            entity.distance = contentJSonObj.optString("distance");

            entity.logExt = contentJSonObj.optString("log_ext");
            // log_ext holds a JSON string whose lid is copied out. A value that is not JSON throws
            // here and stops parsing of the whole list.
            if (entity.logExt != null && !TextUtils.isEmpty(entity.logExt)) {
                JSONObject lidObj = new JSONObject(entity.logExt);
                entity.lid = lidObj.optString("lid");
            }

            JSONObject videoInfoJSON = contentJSonObj.optJSONObject("videoInfo");
            BaseEntity.VideoEntity vEntity = new BaseEntity.VideoEntity();
            // Without videoInfo the entity still gets an empty VideoEntity. Like, comment, author,
            // play-count and share entities are built the same way, so none of them is null on a
            // returned item.
            if (videoInfoJSON != null) {
                vEntity.needPrefetch = videoInfoJSON.optInt("needPrefetch");
                vEntity.vid = videoInfoJSON.optString("vid");
                vEntity.videoType = videoInfoJSON.optString("video_type");
                vEntity.videoWh = videoInfoJSON.optDouble("video_wh");
                vEntity.duration = videoInfoJSON.optInt("duration");
                vEntity.posterFirstFrame = videoInfoJSON.optString("poster_firstframe");
                vEntity.logExt = videoInfoJSON.optString("log_ext");
                if (vEntity.logExt != null && !TextUtils.isEmpty(vEntity.logExt)) {
                    JSONObject lidObj = new JSONObject(vEntity.logExt);
                    vEntity.lid = lidObj.optString("lid");
                }
                JSONArray multiClarityArray = videoInfoJSON.optJSONArray("multiClarity");
                if (multiClarityArray != null) {
                    int multiSize = multiClarityArray.length();
                    // The list is created whenever multiClarity is present, even if it ends up
                    // empty.
                    vEntity.multiClarityEntities = new ArrayList<BaseEntity.MultiClarityEntity>();
                    for (int j = 0; j < multiSize; j++) {
                        JSONObject multiJson = multiClarityArray.optJSONObject(j);
                        // Null or non-object entries are skipped without marking an error.
                        if (multiJson == null) {
                            continue;
                        }
                        BaseEntity.MultiClarityEntity multiClarityEntity = new BaseEntity.MultiClarityEntity();
                        multiClarityEntity.videoPlayUrl = multiJson.optString("videoPlayUrl");
                        // A clarity entry without a play URL marks the whole item as bad and stops
                        // reading further entries. The remaining sub-entities are still built, but
                        // the item is dropped at the end.
                        if (TextUtils.isEmpty(multiClarityEntity.videoPlayUrl)) {
                            videoTypeErr = true;
                            break;
                        }
                        multiClarityEntity.key = multiJson.optString("key");
                        multiClarityEntity.rank = multiJson.optInt("rank");
                        multiClarityEntity.title = multiJson.optString("title");
                        multiClarityEntity.videoSize = multiJson.optInt("videoSize");
                        multiClarityEntity.prefetchSize = multiJson.optInt("prefetchSize");
                        vEntity.multiClarityEntities.add(multiClarityEntity);
                    }
                }
            }
            entity.videoEntity = vEntity;
            JSONObject likeInfoJSON = contentJSonObj.optJSONObject("likeInfo");
            BaseEntity.LikeEntity lEntity = new BaseEntity.LikeEntity();
            if (likeInfoJSON != null) {
                lEntity.status = likeInfoJSON.optInt("status");
                lEntity.count = likeInfoJSON.optInt("count");
                lEntity.ext = likeInfoJSON.optString("ext");
                lEntity.text = likeInfoJSON.optString("text");
            }
            entity.likeEntity = lEntity;
            JSONObject commentInfoJSON = contentJSonObj.optJSONObject("commentInfo");
            BaseEntity.CommentEntity cEntity = new BaseEntity.CommentEntity();
            if (commentInfoJSON != null) {
                cEntity.commentInfoKey = commentInfoJSON.optString("key");
                cEntity.source = commentInfoJSON.optString("source");
            }
            entity.commentEntity = cEntity;
            JSONObject authorInfoJSON = contentJSonObj.optJSONObject("authorInfo");
            BaseEntity.AuthorEntity aEntity = new BaseEntity.AuthorEntity();
            if (authorInfoJSON != null) {
                aEntity.id = authorInfoJSON.optString("id");
                aEntity.name = authorInfoJSON.optString("name");
                aEntity.icon = authorInfoJSON.optString("icon");
                aEntity.cmd = authorInfoJSON.optString("cmd");
                aEntity.ext = authorInfoJSON.optString("ext");
            }
            entity.authorEntity = aEntity;
            JSONObject playcntJSON = contentJSonObj.optJSONObject("playcnt");
            BaseEntity.PlaycntEntity pEntity = new BaseEntity.PlaycntEntity();
            if (playcntJSON != null) {
                pEntity.count = playcntJSON.optInt("count");
                // The display text is derived from the count by CoverImageLoader.formatCount;
                // without playcnt both keep their defaults.
                pEntity.text = CoverImageLoader.formatCount(pEntity.count);
            }
            entity.playcntEntity = pEntity;
            JSONObject share_info = contentJSonObj.optJSONObject("shareInfo");
            entity.shareEntity = new ShareEntity();
            if (share_info != null) {
                entity.shareEntity.title = share_info.optString("title");
                entity.shareEntity.mSummary = share_info.optString("content");
                entity.shareEntity.mLinkUrl = share_info.optString("link");
                entity.shareEntity.imgDownUrl = share_info.optString("icon");
            }
            // The share vid is copied from the video entity, so it is set even when shareInfo is
            // absent.
            entity.shareEntity.vid = vEntity.vid;

            if (contentJSonObj.has("dislike_tags")) {
                try {
                    // If dislike_tags is present but is not an array, optJSONArray yields null,
                    // and the exception from toString is swallowed, leaving disLikeJSONArrayStr
                    // unset.
                    entity.disLikeJSONArrayStr = contentJSonObj.optJSONArray("dislike_tags").toString();
                } catch (Exception e) {
                }
            }

            if (!videoTypeErr) {
                // posIndex is i + 1 over the raw array and counts skipped items. For example, with
                // three elements where the second has no poster, the kept items get 1 and 3.
                entity.posIndex = i + 1;
                entities.add(entity);
            }
        }
        return entities;
    }
}
