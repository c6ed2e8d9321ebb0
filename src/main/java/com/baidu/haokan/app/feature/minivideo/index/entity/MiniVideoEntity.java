/*
 * Builds mini-video feed entities from server JSON in three shapes. parseList and parseItem read a
 * "results" array of wrapped items; parseItems reads a "list" array, with a flat layout for the
 * "upload" tag, and reports kept items to IndexItemCache; initFromData fills an existing instance
 * from one search-result item. Each path maps tplName to a Style, turning anything other than
 * VIDEO or PUBLISH into VIDEO, then copies the nested video, clarity, like, comment, author,
 * play-count and share objects into sub-entities. The paths drop different items: parseList drops
 * those lacking content, videoInfo or a non-empty play URL, parseItems drops non-upload items
 * without a cover or with any clarity lacking a URL, and initFromData drops nothing.
 */
package com.baidu.haokan.app.feature.minivideo.index.entity;

import android.text.TextUtils;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.ShowRecord;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.publish.draft.DraftInfo;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.external.share.ShareEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniVideoEntity extends BaseEntity {
    /**
     * Filled by each parser from shareInfo, with vid taken from the parsed video. parseItem leaves
     * it unassigned when shareInfo is absent, while parseItems and initFromData always create one.
     */
    public ShareEntity shareEntity;
    /**
     * Both constructors allocate it, so it is non-null for every instance built through them.
     */
    public StatisticsEntity mFte;
    /**
     * None of the parsing methods in this class assign it.
     */
    public ShareInfo shareInfo;
    /**
     * Starts at -1, and nothing in this class changes it, unlike posIndex, which the list parsers
     * set.
     */
    public int mItemPosition = -1;

    public MiniVideoEntity() {
        this.mFte = new StatisticsEntity();
    }

    /**
     * parseItem passes tag "mv" here, and parseItems passes the caller's tag.
     */
    public MiniVideoEntity(Style mStyle, String tag) {
        this.mFte = new StatisticsEntity();
        this.mStyle = mStyle;
        this.tag = tag;
    }

    /**
     * Throws rather than returning INVALID. Entities from the parsers here never reach the throw,
     * because each one replaces any style other than VIDEO or PUBLISH with VIDEO.
     */
    public Style getStyle() {
        if (mStyle == Style.INVALID) {
            throw new RuntimeException(" this is a invalid type value ");
        }
        return mStyle;
    }

    /**
     * Returns an empty list, never null, when data or its "results" array is missing. An item
     * survives only if parseItem returns it and hasPlayableClarity accepts its clarity list.
     */
    public static ArrayList<MiniVideoEntity> parseList(JSONObject data) {
        ArrayList<MiniVideoEntity> list = new ArrayList<MiniVideoEntity>();

        if (data == null) {
            return list;
        }

        JSONArray content = data.optJSONArray("results");
        if (content == null) {
            return list;
        }

        int length = content.length();
        // posIndex uses the array index, so dropped items leave gaps: if only items 0 and 2
        // survive, their posIndex values are 1 and 3.
        for (int i = 0; i < length; i++) {
            MiniVideoEntity entity = parseItem(content.optJSONObject(i));
            if (entity != null && hasPlayableClarity(entity.videoEntity.multiClarityEntities)) {
                entity.posIndex = i + 1;
                list.add(entity);
            }
        }

        return list;
    }

    /**
     * As parseList(data), each entity marked with the channel (tab) it was loaded for.
     */
    public static ArrayList<MiniVideoEntity> parseList(JSONObject data, String channel) throws JSONException {
        // parseList(data) returns an empty list for null data, so the loop just does nothing then.
        // The "mv" tag set in parseItem is overwritten with the channel.
        ArrayList<MiniVideoEntity> list = parseList(data);
        for (MiniVideoEntity entity : list) {
            entity.tag = channel;
        }
        return list;
    }

    /**
     * Returns null for a null argument, a missing "content" object or a missing "videoInfo"
     * object. In these cases the wrapper-level fields are discarded along with the entity.
     */
    public static MiniVideoEntity parseItem(JSONObject content) {
        if (content == null) {
            return null;
        }

        String tplName = content.optString("tplName", "");
        Style style = Style.tplNameOf(tplName);
        if (style != Style.VIDEO && style != Style.PUBLISH) {
            style = Style.VIDEO;
        }
        // Every entity built here starts with tag "mv". Only the two-argument parseList replaces
        // it.
        MiniVideoEntity entity = new MiniVideoEntity(style, "mv");
        entity.tplName = tplName;
        entity.type = content.optString("type");
        // tplName and type come from the wrapper, and everything below comes from the nested
        // content object, which replaces the parameter.
        content = content.optJSONObject("content");
        if (content == null) {
            return null;
        }
        entity.posterExquisite = content.optString("poster_exquisite");
        entity.id = content.optString("id");
        entity.title = content.optString("title");
        entity.posterWh = content.optDouble("poster_wh");

        // optDouble returns NaN, not 0, for a missing key. So both an explicit zero and a
        // missing poster_wh get the 1.1778 fallback.
        if (entity.posterWh == 0 || Double.isNaN(entity.posterWh)) {
            entity.posterWh = 1.1778;
        }
        entity.distance = content.optString("distance");
        entity.logExt = content.optString("log_ext");
        // optJSONObject yields null when log_ext is a plain string, so lid is read only when
        // log_ext is a nested object. logExt keeps the text form either way.
        JSONObject lidJson = content.optJSONObject("log_ext");
        if (lidJson != null) {
            entity.lid = lidJson.optString("lid");
        }

        JSONObject vInfo = content.optJSONObject("videoInfo");
        if (vInfo == null) {
            return null;
        }

        VideoEntity videoEntity = new VideoEntity();
        videoEntity.needPrefetch = vInfo.optInt("needPrefetch");
        videoEntity.vid = vInfo.optString("vid");
        videoEntity.videoType = vInfo.optString("video_type");
        videoEntity.videoWh = vInfo.optDouble("video_wh");
        // Same rule as posterWh: both an explicit zero and a missing video_wh fall back to
        // 1.1778.
        if (videoEntity.videoWh == 0 || Double.isNaN(videoEntity.videoWh)) {
            videoEntity.videoWh = 1.1778;
        }
        videoEntity.duration = vInfo.optInt("duration");
        videoEntity.posterFirstFrame = vInfo.optString("poster_firstframe");
        videoEntity.logExt = vInfo.optString("log_ext");
        videoEntity.target = vInfo.optString("target");
        lidJson = vInfo.optJSONObject("log_ext");
        if (lidJson != null) {
            videoEntity.lid = lidJson.optString("lid");
        }
        // Without a multiClarity array the list is not assigned here, so hasPlayableClarity gets
        // no entries and parseList drops the item.
        JSONArray multiClarity = vInfo.optJSONArray("multiClarity");
        if (multiClarity != null) {
            int mcLength = multiClarity.length();
            videoEntity.multiClarityEntities = new ArrayList<>();
            for (int k = 0; k < mcLength; k++) {
                JSONObject pObj = multiClarity.optJSONObject(k);
                // Entries that are not JSON objects are skipped, so the built list holds no nulls.
                if (pObj == null) {
                    continue;
                }
                MultiClarityEntity p = new MultiClarityEntity();
                p.videoPlayUrl = pObj.optString("videoPlayUrl");
                p.key = pObj.optString("key");
                p.rank = pObj.optInt("rank");
                p.title = pObj.optString("title");
                p.videoSize = pObj.optInt("videoSize");
                p.prefetchSize = pObj.optInt("prefetchSize");
                videoEntity.multiClarityEntities.add(p);
            }
        }

        entity.videoEntity = videoEntity;

        // An absent likeInfo, commentInfo, authorInfo, playcnt or shareInfo leaves the matching
        // field unassigned here. parseItems and initFromData instead always assign an empty
        // object.
        JSONObject lJson = content.optJSONObject("likeInfo");
        if (lJson != null) {
            LikeEntity likeEntity = new LikeEntity();
            likeEntity.status = lJson.optInt("status");
            likeEntity.count = lJson.optInt("count");
            likeEntity.ext = lJson.optString("ext");
            likeEntity.text = lJson.optString("text");
            entity.likeEntity = likeEntity;
        }

        JSONObject cJson = content.optJSONObject("commentInfo");
        if (cJson != null) {
            CommentEntity commentEntity = new CommentEntity();
            commentEntity.commentInfoKey = cJson.optString("key");
            commentEntity.source = cJson.optString("source");
            entity.commentEntity = commentEntity;
        }

        JSONObject uJson = content.optJSONObject("authorInfo");
        if (uJson != null) {
            AuthorEntity authorEntity = new AuthorEntity();
            authorEntity.id = uJson.optString("id");
            authorEntity.name = uJson.optString("name");
            authorEntity.icon = uJson.optString("icon");
            authorEntity.cmd = uJson.optString("cmd");
            authorEntity.ext = uJson.optString("ext");
            entity.authorEntity = authorEntity;
        }

        JSONObject playJson = content.optJSONObject("playcnt");
        if (playJson != null) {
            PlaycntEntity playcntEntity = new PlaycntEntity();
            playcntEntity.count = playJson.optInt("count");
            playcntEntity.text = CoverImageLoader.formatCount(playcntEntity.count);
            entity.playcntEntity = playcntEntity;
        }

        JSONObject sJson = content.optJSONObject("shareInfo");
        if (sJson != null) {
            entity.shareEntity = new ShareEntity();
            entity.shareEntity.title = sJson.optString("title");
            entity.shareEntity.mSummary = sJson.optString("content");
            entity.shareEntity.mLinkUrl = sJson.optString("link");
            entity.shareEntity.imgDownUrl = sJson.optString("icon");
            // The share vid is always copied from the video, since shareInfo itself carries none.
            entity.shareEntity.vid = videoEntity.vid;
        }

        return entity;
    }

    /**
     * Returns true as soon as one entry has a non-empty videoPlayUrl. For example, entries with
     * URLs "" and "x" give true; a null or empty list, or one where every URL is empty, gives
     * false.
     */
    public static boolean hasPlayableClarity(ArrayList<MultiClarityEntity> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (MultiClarityEntity p : list) {
            if (!TextUtils.isEmpty(p.videoPlayUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike parseList, this reads the "list" key. It keeps items that have no clarity array, and
     * a JSONException from log_ext parsing ends the whole call. With tag "upload", each element is
     * a flat record rather than a wrapper with content.
     */
    public static ArrayList<MiniVideoEntity> parseItems(JSONObject data, String tag) throws JSONException {
        ArrayList<MiniVideoEntity> list = new ArrayList<>();
        JSONArray content = data.optJSONArray("list");

        List<ShowRecord> showRecords = new ArrayList<>();
        int length = content.length();
        // Cleared at the start of each item, so only the item that set it is skipped
        boolean breakOutloop = false;
        for (int i = 0; i < length; i++) {
            breakOutloop = false;
            JSONObject jsonElement = content.optJSONObject(i);

            String tplName = jsonElement.optString("tplName", "");
            Style style = Style.tplNameOf(tplName);
            if (style != Style.VIDEO && style != Style.PUBLISH) {
                style = Style.VIDEO;
            }
            MiniVideoEntity entity = new MiniVideoEntity(style, tag);
            entity.tplName = tplName;
            JSONObject innerContent = jsonElement.optJSONObject("content");

            // Upload records carry cover, vid, title and ratio at the top level. logExt is fixed
            // to "{}" and lid to "".
            if ("upload".equals(tag)) {
                entity.posterExquisite = jsonElement.optString("cover_src");
                entity.id = jsonElement.optString("vid");
                entity.title = jsonElement.optString("title");
                // The upload path takes posterWh from video_wh, so poster and video share one
                // ratio. Neither gets the 1.1778 fallback.
                entity.posterWh = jsonElement.optDouble("video_wh");
                entity.logExt = "{}";
                entity.lid = "";

                //把innerContent指向一个空的对象，其实不会使用Haokan服务端的JSON到内容，但是其他地方给了默认值
                innerContent = new JSONObject();
            } else {
                entity.posterExquisite = innerContent.optString("poster_exquisite");
                // Only non-upload items need a cover. A skipped item still uses up its index,
                // which shows as a gap in posIndex.
                if (TextUtils.isEmpty(entity.posterExquisite)) {
                    continue;
                }
                entity.id = innerContent.optString("id");
                entity.title = innerContent.optString("title");
                // There is no 1.1778 fallback here, so a missing poster_wh stays NaN.
                entity.posterWh = innerContent.optDouble("poster_wh");
                entity.distance = innerContent.optString("distance");
                entity.logExt = innerContent.optString("log_ext");
                // An absent or empty log_ext leaves lid unset. A non-empty value must hold a JSON
                // object string, or the JSONObject constructor throws, and that aborts parseItems
                // for every item, not just this one.
                if (!TextUtils.isEmpty(entity.logExt)) {
                    entity.lid = new JSONObject(entity.logExt).optString("lid");
                }
            }


            JSONObject videoInfoJson = null;
            videoInfoJson = innerContent.optJSONObject("videoInfo");


            VideoEntity videoInfo = new VideoEntity();
            // The upload clarity list holds one entry built from video_src. Its URL is never
            // checked, so upload items are never dropped through breakOutloop.
            if ("upload".equals(tag)) {
                videoInfo.vid = jsonElement.optString("vid");

                videoInfo.multiClarityEntities = new ArrayList<>();
                MultiClarityEntity item = new MultiClarityEntity();
                item.videoPlayUrl = jsonElement.optString("video_src");
                videoInfo.multiClarityEntities.add(item);

                videoInfo.posterFirstFrame = jsonElement.optString("cover_src");
                videoInfo.videoType = jsonElement.optString("videoType");
                videoInfo.videoWh = jsonElement.optDouble("video_wh");
                videoInfo.videoShowType = jsonElement.optInt("video_show_type");
            }

            // Only non-upload items reach this block, because innerContent is empty for uploads.
            // Its values replace the defaults of the fresh VideoEntity.
            if (videoInfoJson != null) {
                videoInfo.needPrefetch = videoInfoJson.optInt("needPrefetch");
                videoInfo.vid = videoInfoJson.optString("vid");
                videoInfo.videoType = videoInfoJson.optString("video_type");
                videoInfo.videoWh = videoInfoJson.optDouble("video_wh");
                videoInfo.duration = videoInfoJson.optInt("duration");
                videoInfo.posterFirstFrame = videoInfoJson.optString("poster_firstframe");
                videoInfo.logExt = videoInfoJson.optString("log_ext");
                // This lid is read from videoInfo's log_ext. An empty one leaves lid unset; a
                // non-empty one that is not a JSON object throws JSONException, aborting the page.
                if (!TextUtils.isEmpty(videoInfo.logExt)) {
                    videoInfo.lid = new JSONObject(videoInfo.logExt).optString("lid");
                }

                // A missing multiClarity leaves the list unassigned, but the item is still kept,
                // unlike in parseList.
                JSONArray multiClarity = videoInfoJson.optJSONArray("multiClarity");
                if (multiClarity != null) {
                    int mcLength = multiClarity.length();
                    videoInfo.multiClarityEntities = new ArrayList<>();
                    for (int k = 0; k < mcLength; k++) {
                        JSONObject pObj = multiClarity.optJSONObject(k);
                        if (pObj == null) {
                            continue;
                        }
                        MultiClarityEntity p = new MultiClarityEntity();
                        p.videoPlayUrl = pObj.optString("videoPlayUrl");
                        // One empty URL marks the whole item for dropping, and the entries after
                        // it are not read. Entries already added are discarded along with the
                        // entity.
                        if (TextUtils.isEmpty(p.videoPlayUrl)) {
                            breakOutloop = true;
                            break;
                        }
                        p.key = pObj.optString("key");
                        p.rank = pObj.optInt("rank");
                        p.title = pObj.optString("title");
                        p.videoSize = pObj.optInt("videoSize");
                        p.prefetchSize = pObj.optInt("prefetchSize");
                        videoInfo.multiClarityEntities.add(p);
                    }
                }
            }
            entity.videoEntity = videoInfo;

            JSONObject likeInfoJson = innerContent.optJSONObject("likeInfo");

            // Like the comment, author, play-count and share objects below, this is always
            // assigned, even when its JSON is absent, so callers see an empty object rather than
            // null.
            LikeEntity likeInfo = new LikeEntity();
            if (likeInfoJson != null) {
                likeInfo.status = likeInfoJson.optInt("status");
                likeInfo.count = likeInfoJson.optInt("count");
                likeInfo.ext = likeInfoJson.optString("ext");
                likeInfo.text = likeInfoJson.optString("text");
            }

            entity.likeEntity = likeInfo;

            JSONObject commentInfoJson = innerContent.optJSONObject("commentInfo");
            CommentEntity commentInfo = new CommentEntity();
            if (commentInfoJson != null) {
                commentInfo.commentInfoKey = commentInfoJson.optString("key");
                commentInfo.source = commentInfoJson.optString("source");
            }

            entity.commentEntity = commentInfo;


            JSONObject authorJson = innerContent.optJSONObject("authorInfo");

            AuthorEntity authorInfo = new AuthorEntity();
            if (authorJson != null) {
                authorInfo.id = authorJson.optString("id");
                authorInfo.name = authorJson.optString("name");
                authorInfo.icon = authorJson.optString("icon");
                authorInfo.cmd = authorJson.optString("cmd");
                authorInfo.ext = authorJson.optString("ext");
            }

            entity.authorEntity = authorInfo;


            JSONObject playCntJson = innerContent.optJSONObject("playcnt");
            PlaycntEntity playCntInfo = new PlaycntEntity();
            if (playCntJson != null) {
                playCntInfo.count = playCntJson.optInt("count");
                // The display text is derived from the count, so both come from the same playcnt
                // object.
                playCntInfo.text = CoverImageLoader.formatCount(playCntInfo.count);
            }
            entity.playcntEntity = playCntInfo;

            JSONObject shareInfoJson = innerContent.optJSONObject("shareInfo");

            entity.shareEntity = new ShareEntity();
            if (shareInfoJson != null) {
                entity.shareEntity.title = shareInfoJson.optString("title");
                entity.shareEntity.mSummary = shareInfoJson.optString("content");
                entity.shareEntity.mLinkUrl = shareInfoJson.optString("link");
                entity.shareEntity.imgDownUrl = shareInfoJson.optString("icon");
            }
            entity.shareEntity.vid = videoInfo.vid;
            // When dislike_tags exists but is not an array, optJSONArray returns null and toString
            // throws. The catch swallows this and leaves disLikeJSONArrayStr unset.
            if (innerContent.has("dislike_tags")) {
                try {
                    entity.disLikeJSONArrayStr = innerContent.optJSONArray("dislike_tags").toString();
                } catch (Exception e) {
                }
            }
            // The entity is fully built before this check. A flagged item still gets no posIndex,
            // no list slot and no ShowRecord.
            if (breakOutloop) {
                continue;
            }
            // i + 1 counts skipped elements too, so posIndex matches the position in the server
            // array and not in the returned list.
            entity.posIndex = i + 1;
            list.add(entity);
            // ShowRecords are collected only for kept items. On the upload path, target is never
            // set on videoInfo.
            showRecords.add(new ShowRecord(videoInfo.vid, videoInfo.target));
        }
        // Runs once per call, even when nothing was kept, and always uses the same two channel
        // keys whatever the tag is.
        IndexItemCache.getInstance().mergeChannelItems("haokan_minibar", "haokan_feed", showRecords);
        return list;
    }

    /**
     * Fills this instance in place and does nothing for null data. Unlike the static parsers, it
     * drops nothing for an empty cover or empty play URLs.
     */
    public void initFromData(JSONObject data) throws JSONException {
        if (data == null) {
            return;
        }

        String tplName = data.optString("tplName", "");
        Style style = Style.tplNameOf(tplName);
        if (style != Style.VIDEO && style != Style.PUBLISH) {
            style = Style.VIDEO;
        }
        mStyle = style;
        // The tag is fixed here, so entities filled this way are told apart from "mv" or
        // channel-tagged ones.
        tag = "searchresults";
        this.tplName = tplName;
        data = data.optJSONObject("content");
        // Returning early leaves mStyle, tag and tplName updated while every other field keeps its
        // previous value.
        if (data == null) {
            return;
        }
        posterExquisite = data.optString("poster_exquisite");
        id = data.optString("id");
        title = data.optString("title");
        posterWh = data.optDouble("poster_wh");
        distance = data.optString("distance");
        logExt = data.optString("log_ext");
        if (logExt != null && !TextUtils.isEmpty(logExt)) {
            // A non-empty log_ext that is not a JSON object text throws JSONException out to the
            // caller, after the fields above are already set.
            lid = new JSONObject(logExt).optString("lid");
        }

        JSONObject vInfo = data.optJSONObject("videoInfo");
        // Assigned even when videoInfo is absent, so videoEntity is never null after content is
        // present. In that case share vid comes from this empty entity.
        VideoEntity videoEntity = new VideoEntity();
        if (vInfo != null) {
            videoEntity.needPrefetch = vInfo.optInt("needPrefetch");
            videoEntity.vid = vInfo.optString("vid");
            videoEntity.videoType = vInfo.optString("video_type");
            videoEntity.videoWh = vInfo.optDouble("video_wh");
            videoEntity.duration = vInfo.optInt("duration");
            videoEntity.posterFirstFrame = vInfo.optString("poster_firstframe");
            videoEntity.logExt = vInfo.optString("log_ext");
            if (videoEntity.logExt != null && !TextUtils.isEmpty(videoEntity.logExt)) {
                // This reads videoEntity.logExt, the same string the guard above checks.
                videoEntity.lid = new JSONObject(videoEntity.logExt).optString("lid");
            }
            JSONArray multiClarity = vInfo.optJSONArray("multiClarity");
            if (multiClarity != null) {
                int mcLength = multiClarity.length();
                videoEntity.multiClarityEntities = new ArrayList<>();
                // Entries with empty URLs are kept here, unlike in parseItems.
                for (int i = 0; i < mcLength; i++) {
                    JSONObject pObj = multiClarity.optJSONObject(i);
                    if (pObj == null) {
                        continue;
                    }
                    MultiClarityEntity p = new MultiClarityEntity();
                    p.videoPlayUrl = pObj.optString("videoPlayUrl");
                    p.key = pObj.optString("key");
                    p.rank = pObj.optInt("rank");
                    p.title = pObj.optString("title");
                    p.videoSize = pObj.optInt("videoSize");
                    p.prefetchSize = pObj.optInt("prefetchSize");
                    videoEntity.multiClarityEntities.add(p);
                }
            }
        }

        this.videoEntity = videoEntity;

        JSONObject lJson = data.optJSONObject("likeInfo");
        LikeEntity likeEntity = new LikeEntity();
        if (lJson != null) {
            likeEntity.status = lJson.optInt("status");
            likeEntity.count = lJson.optInt("count");
            likeEntity.ext = lJson.optString("ext");
            likeEntity.text = lJson.optString("text");
        }

        this.likeEntity = likeEntity;

        JSONObject cJson = data.optJSONObject("commentInfo");
        CommentEntity commentEntity = new CommentEntity();
        if (cJson != null) {
            commentEntity.commentInfoKey = cJson.optString("key");
            commentEntity.source = cJson.optString("source");
        }

        this.commentEntity = commentEntity;

        JSONObject uJson = data.optJSONObject("authorInfo");
        AuthorEntity authorEntity = new AuthorEntity();
        if (uJson != null) {
            authorEntity.id = uJson.optString("id");
            authorEntity.name = uJson.optString("name");
            authorEntity.icon = uJson.optString("icon");
            authorEntity.cmd = uJson.optString("cmd");
            authorEntity.ext = uJson.optString("ext");
        }

        this.authorEntity = authorEntity;

        JSONObject playJson = data.optJSONObject("playcnt");
        PlaycntEntity playcntEntity = new PlaycntEntity();
        if (playJson != null) {
            playcntEntity.count = playJson.optInt("count");
            playcntEntity.text = CoverImageLoader.formatCount(playcntEntity.count);
        }


        this.playcntEntity = playcntEntity;

        JSONObject sJson = data.optJSONObject("shareInfo");
        shareEntity = new ShareEntity();
        if (sJson != null) {
            shareEntity.title = sJson.optString("title");
            this.shareEntity.mSummary = sJson.optString("content");
            this.shareEntity.mLinkUrl = sJson.optString("link");
            this.shareEntity.imgDownUrl = sJson.optString("icon");
        }
        // As in the other parsers, share vid always mirrors the video vid.
        this.shareEntity.vid = videoEntity.vid;
        // As in parseItems, a dislike_tags value that is not an array ends in the swallowed
        // exception and leaves the field unset.
        if (data.has("dislike_tags")) {
            try {
                disLikeJSONArrayStr = data.optJSONArray("dislike_tags").toString();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Holds a video id, draft material and a shared flag. No parser in this class fills it.
     */
    public static class ShareInfo {
        public String vid;
        public DraftInfo.DraftMaterial draftMaterial;
        public boolean hasShared;
    }
}
