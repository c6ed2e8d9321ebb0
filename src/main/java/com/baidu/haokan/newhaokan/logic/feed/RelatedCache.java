/*
 * Keeps per-tag, per-video caches for the related-video feed and fetches that feed from the
 * network. Each tag maps to its own vid-to-VideoFeedState map and to two insertion-ordered vid
 * sets that markSeen and markShown fill; clearTag empties one tag and clearAll drops them all.
 * loadRelated gets or creates the state for a video and sends a request unless that state is
 * already loaded. The listener parses the decrypted reply into the state (videos, comment header,
 * halo footer, batch and short-to-long info), and attachAdRecommends splices ads into the list
 * before the callback fires. Each method of RelatedCache and of the listener first offers its call
 * to the static $ic interceptor and runs its own body only when that yields no result.
 */
package com.baidu.haokan.newhaokan.logic.feed;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.VideoStatInfo;
import com.baidu.fc.sdk.business.AdResponseParser2;
import com.baidu.fc.sdk.business.ParseError;
import com.baidu.fc.sdk.immersive.feed.FeedRequester;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.AdRecommendEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloConfigEntity;
import com.baidu.haokan.newhaokan.view.halo.permission.HaloPrefs;
import com.baidu.haokan.newhaokan.view.index.uiutils.GuideStateHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.AESHelper;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedCache {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Maps tag to (vid to VideoFeedState). Entries are created lazily by getOrCreateEntry, so the
     * same vid under two tags has two independent states.
     */
    public ConcurrentHashMap<String, ConcurrentHashMap<String, VideoFeedState>> relatedByTag;
    /**
     * Maps tag to the vids passed to markSeen, kept in first-seen order. The set is what lets
     * markSeen report a vid only once per tag.
     */
    public ConcurrentHashMap<String, LinkedHashSet<String>> seenVids;
    /**
     * Same shape as seenVids but filled by markShown, so seen and shown are tracked independently
     * of each other.
     */
    public ConcurrentHashMap<String, LinkedHashSet<String>> shownVids;

    /**
     * Holder class: INSTANCE is built when this class is first initialized, on the first call
     * through RelatedCache.getInstance. JVM class initialization runs once, so at most one
     * instance is made this way.
     */
    private static class SingletonHolder {
        public static final RelatedCache INSTANCE;
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        static {
            ClassClinitInterceptable classInterceptable = ClassClinitInterceptorStorage.$ic;
            boolean skipInit = false;
            if (classInterceptable != null) {
                InterceptResult result = classInterceptable.invokeClinit(1319965046,
                        "Lcom/baidu/haokan/newhaokan/logic/j/j$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // When the interceptor result has flag bit 1, post-init is handed to the
                    // interceptor and INSTANCE stays null. getInstance then returns null unless
                    // the interceptor answers invokeV itself.
                    if ((result.flags & 1) != 0) {
                        classInterceptable.invokePostClinit(1319965046, "Lcom/baidu/haokan/newhaokan/logic/j/j$a;");
                        skipInit = true;
                    }
                }
            }
            INSTANCE = skipInit ? null : new RelatedCache();
        }

        public static RelatedCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * On the normal path the cache starts with three empty maps. If an interceptor takes over
     * initialization, the constructor returns before any of them is assigned.
     */
    public RelatedCache() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int superFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.seenVids = new ConcurrentHashMap<>();
        this.shownVids = new ConcurrentHashMap<>();
        this.relatedByTag = new ConcurrentHashMap<>();
    }

    /**
     * Returns the interceptor's object when $ic answers with a result, otherwise the shared holder
     * instance.
     */
    public static RelatedCache getInstance() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65539, null)) == null) ? SingletonHolder.getInstance() : (RelatedCache) invokeV.objValue;
    }

    /**
     * Records vid as seen under tag and returns true only on the first call for that pair; an
     * empty tag or a repeat returns false. Example: markSeen("v1","t") gives true, the same call
     * again gives false, and markSeen("v1","t2") gives true because each tag has its own set.
     */
    public boolean markSeen(String vid, String tag) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeLL = interceptable.invokeLL(1048578, this, vid, tag)) == null) {
            if (TextUtils.isEmpty(tag)) {
                return false;
            }
            LinkedHashSet<String> linkedHashSet = this.seenVids.get(tag);
            if (linkedHashSet == null) {
                linkedHashSet = new LinkedHashSet<>();
                this.seenVids.put(tag, linkedHashSet);
            }
            if (linkedHashSet.contains(vid)) {
                return false;
            }
            linkedHashSet.add(vid);
            return true;
        }
        return invokeLL.booleanValue;
    }

    /**
     * Same contract as markSeen, but over shownVids, so a vid can be shown under a tag without
     * being seen there and vice versa.
     */
    public boolean markShown(String vid, String tag) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeLL = interceptable.invokeLL(1048579, this, vid, tag)) == null) {
            if (TextUtils.isEmpty(tag)) {
                return false;
            }
            LinkedHashSet<String> linkedHashSet = this.shownVids.get(tag);
            if (linkedHashSet == null) {
                linkedHashSet = new LinkedHashSet<>();
                this.shownVids.put(tag, linkedHashSet);
            }
            if (linkedHashSet.contains(vid)) {
                return false;
            }
            linkedHashSet.add(vid);
            return true;
        }
        return invokeLL.booleanValue;
    }

    /**
     * Removes every tag key from all three maps. By contrast, clearTag keeps the keys and only
     * empties their values.
     */
    public void clearAll() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            this.seenVids.clear();
            this.shownVids.clear();
            this.relatedByTag.clear();
        }
    }

    /**
     * Empties the seen set, the shown set and the state map of one tag, but leaves the tag keys in
     * place; an empty tag does nothing. Because the state map is emptied, the next
     * getOrCreateEntry for that tag builds a new VideoFeedState, and a reply still in flight is
     * written into that new entry.
     */
    public void clearTag(String tag) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048581, this, tag) == null) && !TextUtils.isEmpty(tag)) {
            LinkedHashSet<String> seenSet = this.seenVids.get(tag);
            if (seenSet != null) {
                seenSet.clear();
            }
            LinkedHashSet<String> shownSet = this.shownVids.get(tag);
            if (shownSet != null) {
                shownSet.clear();
            }
            ConcurrentHashMap<String, VideoFeedState> concurrentHashMap = this.relatedByTag.get(tag);
            if (concurrentHashMap != null) {
                concurrentHashMap.clear();
            }
        }
    }

    /**
     * Returns the single VideoFeedState stored for (tag, vid), creating and storing it on first
     * request so later calls and the network listener share one object. An empty tag returns null,
     * which loadRelated treats as nothing to load.
     */
    public VideoFeedState getOrCreateEntry(String vid, String tag) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeLL = interceptable.invokeLL(1048580, this, vid, tag)) == null) {
            if (TextUtils.isEmpty(tag)) {
                return null;
            }
            ConcurrentHashMap<String, VideoFeedState> concurrentHashMap = this.relatedByTag.get(tag);
            if (concurrentHashMap == null) {
                concurrentHashMap = new ConcurrentHashMap<>();
                this.relatedByTag.put(tag, concurrentHashMap);
            }
            VideoFeedState videoFeedState = concurrentHashMap.get(vid);
            if (videoFeedState == null) {
                VideoFeedState createdState = new VideoFeedState();
                concurrentHashMap.put(vid, createdState);
                return createdState;
            }
            return videoFeedState;
        }
        return (VideoFeedState) invokeLL.objValue;
    }

    /**
     * Serves the related page for a video: it answers at once from cache when the state is loaded,
     * otherwise it sends a request whose reply fills the state. A non-null commentCallback gets
     * (success, state, vid), and every failure path passes (false, null, ""). A missing entity, an
     * empty vid or an empty tag returns without calling the callback.
     */
    public void loadRelated(VideoDBEntity videoDBEntity, CommentCallback commentCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, videoDBEntity, commentCallback) == null) {
            if (videoDBEntity == null || TextUtils.isEmpty(videoDBEntity.vid)) {
                return;
            }
            final String vid = videoDBEntity.vid;
            final String tag = videoDBEntity.tag;
            String tab = videoDBEntity.mFte.tab;
            String preTab = videoDBEntity.mFte.preTab;
            String title = videoDBEntity.vEntity.title;
            // immersive_mode is sent as "v4_5" when either immersive mode is active, and as an
            // empty string otherwise.
            String immersiveMode = (IndexImmersiveMode.isModeAFlagActive() || IndexImmersiveMode.isModeBActive()) ? "v4_5" : "";
            String tplName = videoDBEntity.tplName;
            // Creating the entry before the request ensures the listener's later lookup with the
            // same vid and tag finds this same object, unless the tag is cleared in between.
            VideoFeedState feedState = getOrCreateEntry(vid, tag);
            if (feedState == null) {
                return;
            }
            // external_from is empty when there is no video entity or mood control, or while a
            // guide is pending.
            String externalFrom = (videoDBEntity.vEntity == null || videoDBEntity.vEntity.moodControl == null || GuideStateHolder.isPendingGuide) ? "" : videoDBEntity.vEntity.moodControl.getExternalFrom();
            // page index: 0 = idle or failed, 1 = request in flight, 2 = loaded
            if (feedState.getPageIndex() != 2) {
                // Only the loaded state skips the network. Any other index, including 1 left by a
                // request still in flight, sends a new request.
                feedState.setPageIndex(1);
                // Values are joined as key=value pairs (the title URL-encoded) into one string, which
                // is passed as the data parameter.
                final String params = "method=post&vid=" + vid + "&title=" + UrlUtils.encodeUrl(title) + "&history_halo_id=" + HaloPrefs.getHistoryHaloIds() + "&adparam=" + FeedRequester.getInstance().buildAdParam(AdEnvironment.instance.get(), new VideoStatInfo(), "1598240151384") + "&immersive_mode=" + immersiveMode + "&tplname=" + tplName + "&external_from=" + externalFrom;
                HttpPoolManager.get(ApiConstant.getApiBase("video/v1/feed/related"), ApiParams.buildParams("data", params), new JsonListener() {
                    public static Interceptable $ic;
                    public transient FieldHolder $fh;

                    @Override
                    public void onLoad(JSONObject response) {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeL(1048577, this, response) == null) {
                            // Looks the state up again instead of reusing feedState. If clearTag
                            // emptied the tag meanwhile, the reply lands in a freshly created
                            // entry.
                            VideoFeedState currentState = RelatedCache.this.getOrCreateEntry(vid, tag);
                            if (currentState == null) {
                                if (commentCallback != null) {
                                    commentCallback.onCommentLoaded(false, null, "");
                                    return;
                                }
                                return;
                            } else if (currentState.getPageIndex() == 2 && currentState.getList() != null && !currentState.getList().isEmpty()) {
                                if (commentCallback != null) {
                                    commentCallback.onCommentLoaded(true, currentState, vid);
                                    return;
                                }
                                return;
                            } else if (response == null) {
                                currentState.setPageIndex(0);
                                if (commentCallback != null) {
                                    commentCallback.onCommentLoaded(false, null, "");
                                    return;
                                }
                                return;
                            } else {
                                // Only status 0 is parsed. Any other status falls through to the
                                // failure branch at the end of this method.
                                if (response.optInt("status") == 0) {
                                    // When the decrypted payload is null or has no list array,
                                    // control drops to the fallback below, which marks the state
                                    // loaded with an empty list.
                                    JSONObject decrptData = AESHelper.getDecrptData(response);
                                    if (decrptData != null) {
                                        JSONArray videoArray = decrptData.optJSONArray("list");
                                        String reqVid = decrptData.optString("req_vid");
                                        JSONObject commentInfo = decrptData.optJSONObject("comment_list_info");
                                        JSONObject curHaloInfo = decrptData.optJSONObject("cur_halo_info");
                                        JSONObject haloListInfo = decrptData.optJSONObject("halo_list_info");
                                        JSONObject haloControl = decrptData.optJSONObject("halo_control");
                                        JSONObject shortRecDataInfo = decrptData.optJSONObject("short_rec_data_info");
                                        // video_data_text is stored before the list is checked, so
                                        // it is kept even when the reply ends in the empty-list
                                        // fallback.
                                        currentState.setSourceId(decrptData.optString("video_data_text"));
                                        JSONObject shortRecXInfo = decrptData.optJSONObject("short_rec_x_info");
                                        if (videoArray != null) {
                                            // Each array item is parsed, and only entities whose
                                            // type is "video" are kept; ad entities are excluded
                                            // first when immersive mode is enabled by default. An
                                            // exception on one item is logged and that item is
                                            // skipped, so the rest still load.
                                            VideoEntityParser videoEntityParser = new VideoEntityParser(tab, tag, preTab);
                                            List<VideoEntity> videoList = new ArrayList<>();
                                            for (int i = 0; i < videoArray.length(); i++) {
                                                try {
                                                    Object videoItem = videoArray.get(i);
                                                    if (videoItem != null) {
                                                        JSONObject item = videoArray.optJSONObject(i);
                                                        if (item != null) {
                                                            VideoEntity videoEntity = videoEntityParser.parseVideoJson(item);
                                                            if (!IndexImmersiveMode.isEnabledByDefault() || !(videoEntity instanceof AdRecommendEntity)) {
                                                                if (videoEntity != null && TextUtils.equals(videoEntity.type, "video")) {
                                                                    // tplName is overwritten with the type, so every
                                                                    // kept entity carries "video".
                                                                    videoEntity.tplName = videoEntity.type;
                                                                    // preload the covers of the first few items
                                                                    if (i < 4) {
                                                                        RoundCornerTransform roundCornerTransform = new RoundCornerTransform(Application.get(), 8);
                                                                        roundCornerTransform.setCornerFlags(true, true, true, true);
                                                                        HaokanGlide.with(Application.get()).load(videoEntity.short_cover_for_relate).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(roundCornerTransform)).submit();
                                                                    }
                                                                    videoList.add(videoEntity);
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // A comment header is set only when comment_list_info
                                            // has thread_id and a non-empty list; otherwise it is
                                            // cleared. Comments with empty text are dropped, so
                                            // the header page can still end up with an empty list.
                                            if (commentInfo == null || !commentInfo.has("thread_id")) {
                                                currentState.setHeaderInfo((CommentPage) null);
                                            } else {
                                                JSONArray commentArray = commentInfo.optJSONArray("list");
                                                String commentVid = commentInfo.optString("vid");
                                                if (commentArray != null && commentArray.length() > 0) {
                                                    CommentPage commentPage = new CommentPage();
                                                    List<CommentItem> commentList = new ArrayList<>();
                                                    for (int i = 0; i < commentArray.length(); i++) {
                                                        try {
                                                            if (commentArray.get(i) != null) {
                                                                JSONObject commentJson = commentArray.optJSONObject(i);
                                                                if (commentJson != null) {
                                                                    CommentItem commentItem = commentPage.parseComment(commentJson);
                                                                    if (commentItem != null && !TextUtils.isEmpty(commentItem.commentText)) {
                                                                        commentList.add(commentItem);
                                                                    }
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    commentPage.setVid(commentVid);
                                                    commentPage.setList(commentList);
                                                    currentState.setHeaderInfo(commentPage);
                                                } else {
                                                    currentState.setHeaderInfo((CommentPage) null);
                                                }
                                            }
                                            // The halo footer needs cur_halo_info with a title;
                                            // without one, both the footer and the extra JSON are
                                            // cleared. With a title but no halo_list_info, the
                                            // extra JSON from an earlier load is left as it was.
                                            if (curHaloInfo == null || !curHaloInfo.has("title")) {
                                                currentState.setFooterInfo((HaloInfo) null);
                                                currentState.setExtraJson(null);
                                            } else {
                                                HaloInfo fromJson = HaloInfo.fromJson(curHaloInfo);
                                                currentState.setFooterInfo(fromJson);
                                                if (haloListInfo != null) {
                                                    currentState.setExtraJson(haloListInfo);
                                                }
                                            }
                                            // A missing short_rec_x_info leaves any earlier
                                            // short-to-long value in place, while a JSONException
                                            // during parsing clears it.
                                            if (shortRecXInfo != null) {
                                                try {
                                                    ShortToLongEntity shortToLongEntity = new ShortToLongEntity();
                                                    shortToLongEntity.parseJson(shortRecXInfo);
                                                    currentState.setShortToLong(shortToLongEntity);
                                                } catch (JSONException e) {
                                                    currentState.setShortToLong((ShortToLongEntity) null);
                                                }
                                            }
                                            currentState.setHaloEntity(HaloConfigEntity.parseJson(haloControl));
                                            // The state is marked loaded before the list is set.
                                            // An existing non-empty list is kept rather than
                                            // replaced, so a list filled earlier survives a second
                                            // reply.
                                            currentState.setPageIndex(2);
                                            if (currentState.getList() == null || currentState.getList().isEmpty()) {
                                                currentState.setList(videoList);
                                            }
                                            // Both the stored vid and the callback's vid come from
                                            // req_vid, which optString turns into an empty string
                                            // when the key is missing.
                                            currentState.setVid(reqVid);
                                            // Batch info is replaced only when short_rec_data_info
                                            // is present; otherwise the earlier value stays.
                                            if (shortRecDataInfo != null) {
                                                CollectionBatch collectionBatch = new CollectionBatch();
                                                collectionBatch.parseJson(shortRecDataInfo);
                                                currentState.setBatchInfo(collectionBatch);
                                            }
                                            // Ads are parsed from the raw response, not the
                                            // decrypted payload. They are inserted after the list
                                            // is final, so their floors count kept videos.
                                            RelatedCache.this.attachAdRecommends(response, currentState);
                                            if (commentCallback != null) {
                                                commentCallback.onCommentLoaded(true, currentState, reqVid);
                                                return;
                                            }
                                            return;
                                        }
                                    }
                                    // Fallback for status 0 without a usable payload or list: the
                                    // state counts as loaded with an empty list and the requested
                                    // vid, and the callback reports success. Since the index is
                                    // now 2, later loadRelated calls answer from this empty state
                                    // without sending another request until the tag is cleared.
                                    currentState.setPageIndex(2);
                                    currentState.setList(new ArrayList<>());
                                    currentState.setVid(vid);
                                    if (commentCallback != null) {
                                        commentCallback.onCommentLoaded(true, currentState, vid);
                                        return;
                                    }
                                    return;
                                }
                                // The callback runs before the index returns to 0, so code run
                                // inside the callback still reads 1.
                                if (commentCallback != null) {
                                    commentCallback.onCommentLoaded(false, null, "");
                                }
                                currentState.setPageIndex(0);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeL(1048576, this, message) == null) {
                            if (commentCallback != null) {
                                commentCallback.onCommentLoaded(false, null, "");
                            }
                            VideoFeedState currentState = RelatedCache.this.getOrCreateEntry(vid, tag);
                            if (currentState != null && currentState.getPageIndex() != 2) {
                                currentState.setPageIndex(0);
                            }
                        }
                    }
                });
            } else if (commentCallback != null) {
                // The state is already loaded, so the callback is answered synchronously with the
                // cached state and its stored vid, and no request is made.
                commentCallback.onCommentLoaded(true, feedState, feedState.getVid());
            }
        }
    }

    /**
     * Inserts each parsed ad at its 1-based floor, index floor-1. Example: with 5 videos, an ad
     * with floor 3 goes to index 2 and the list grows to 6, so a following ad with floor 6 now
     * fits; one with floor 8, or any positive floor when the list is null, is reported as a
     * template error. Ads with no model or a floor of 0 or less are skipped silently. A ParseError
     * ends the loop and is swallowed, and ads already inserted stay in the list.
     */
    private void attachAdRecommends(JSONObject response, VideoFeedState videoFeedState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65538, this, response, videoFeedState) == null) {
            try {
                for (AdBaseModel adBaseModel : AdResponseParser2.parseAds(response)) {
                    AdRecommendEntity adRecommendEntity = new AdRecommendEntity(adBaseModel);
                    adRecommendEntity.short_recomend_type = IndexImmersiveMode.sizeModeMax;
                    if (adRecommendEntity.model != null && adRecommendEntity.model.getFloor() > 0) {
                        if (videoFeedState.getList() != null && adRecommendEntity.model.getFloor() <= videoFeedState.getList().size()) {
                            AdCollectionUtils.insertItem(videoFeedState.getList(), adRecommendEntity.model.getFloor() - 1, adRecommendEntity);
                        } else {
                            AdEventReporter.reportTemplateError(adBaseModel, Als.Page.VIDEO_LIST_RECOMMEND);
                        }
                    }
                }
            } catch (ParseError e) {
            }
        }
    }
}
