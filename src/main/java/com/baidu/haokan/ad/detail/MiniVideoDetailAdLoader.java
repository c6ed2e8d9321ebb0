/*
 * Fetches one detail-page ad per numbered slot for a mini video list and splices the fetched ads
 * into that list's entities. tryRequestAd turns the caller's current position into a slot number
 * and, once per slot, sends a request built by buildAdParam, buildParams and appendParams.
 * DetailAdCallback passes the response to handleResponse, which stores the first parsed ad in
 * pendingAds under that slot and notifies the AdListener. insertAds later moves pending ads into
 * the list and records each slot in insertedIndexes or emptyAdIndexes; both the request and the
 * insert arithmetic count inserted slots to shift later positions. adPolicy supplies the spacing
 * numbers and, once set here, is kept until destroy.
 */
package com.baidu.haokan.ad.detail;

import android.text.TextUtils;

import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdRequestConfig;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.business.EmptyAdModel;
import com.baidu.fc.sdk.business.ParseError;
import com.baidu.fc.sdk.business.RequestBuilder2;
import com.baidu.fc.sdk.business.AdResponseHelper;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.TimeStore;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.ad.entity.AdEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.RefreshState;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.searchbox.util.DateTimeUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniVideoDetailAdLoader {
    public static String TAG = MiniVideoDetailAdLoader.class.getSimpleName();

    /**
     * Spacing policy for slots. It stays null until the first response or failure, and neither
     * handleResponse nor the failure paths replace it afterwards, so that first value (the
     * server's ad_policy or a default AdRequestConfig) decides every later slot.
     */
    public AdRequestConfig adPolicy;
    /**
     * Fetched ads not yet placed, keyed by slot number. insertAds removes an entry once it is
     * placed, attached as an empty ad, or dropped as already passed.
     */
    public Map<Integer, AdBaseModel> pendingAds;
    /**
     * Slots already asked for. A slot is added before the HTTP call, so a failed or empty response
     * still blocks a second request for it.
     */
    public List<Integer> requestedPositions;
    public Set<String> seenIds;

    public int pageType;
    public String mTabId;
    public String mTabName;
    /**
     * Count of leading entities that belong to no slot; positions and counts in this class are
     * measured from this index.
     */
    public int offset = 0;
    /**
     * Per-day session counter sent in each adparam; updateSession reloads it from storage.
     */
    public long sessionCount = 1;

    public AdListener listener;

    public interface AdListener {
        void onSuccess();
        void onFailure();
    }

    /**
     * Starts with no policy and empty tracking collections, so the policy getters use a default
     * AdRequestConfig until a response arrives.
     */
    public MiniVideoDetailAdLoader(int pageType, String tabId, String tabName,
                                    int offset, AdListener listener) {
        adPolicy = null;
        pendingAds = new HashMap<>();
        insertedIndexes = new ArrayList<>();
        emptyAdIndexes = new ArrayList<>();
        seenIds = new HashSet<>();
        requestedPositions = new ArrayList<>();
        this.pageType = pageType;
        mTabId = tabId;
        mTabName = tabName;
        this.offset = offset;
        this.listener = listener;
    }

    /**
     * 销毁资源
     */
    public void destroy() {
        // Clearing the listener keeps requests still in flight from notifying the caller; the
        // other fields return to their constructor state, with sessionCount back to 1.
        listener = null;
        adPolicy = null;
        pendingAds.clear();
        requestedPositions.clear();
        insertedIndexes.clear();
        emptyAdIndexes.clear();
        seenIds.clear();
        offset = 0;
        sessionCount = 1;
    }

    // ========== 广告策略快捷方法 ==========

    private int getPolicyFirstCount() { return (adPolicy != null ? adPolicy : new AdRequestConfig()).firstRequestPos; }
    private int getPolicyInterval() { return (adPolicy != null ? adPolicy : new AdRequestConfig()).tailInterval; }
    private int getPolicyStart() { return (adPolicy != null ? adPolicy : new AdRequestConfig()).intervalRequest; }

    /**
     * 发起广告请求
     * @param position 广告位置
     * @param subTab 子tab
     * @param refreshState 刷新状态
     * @param paramExt 扩展参数
     */
    public void requestAd(int position, String subTab, RefreshState refreshState,
                           Map<String, String> paramExt) {
        // The slot is recorded before anything else, which is what tryRequestAd's duplicate check
        // relies on.
        requestedPositions.add(position);
        String url = ApiConstant.getMiniApiBase();
        HashMap<String, String> params = new HashMap<>();

        JSONObject ext = new JSONObject();
        try {
            // Marks the request as coming from the detail page; it is sent URL-encoded inside
            // param_ext.
            ext.put("tabfrom", "detail");
        } catch (JSONException e) {
        }

        buildParams(params, subTab, refreshState, ext, paramExt);
        HttpPoolManager.request(url, params, createCallback(position));
    }

    /**
     * 构建请求参数
     */
    public void buildParams(HashMap<String, String> params, String subTab,
                              RefreshState refreshState, JSONObject paramExt,
                              Map<String, String> extraParams) {
        StringBuilder paramBuilder = new StringBuilder();
        String location = LocationCacheManager.getInstance(AdEnvironment.instance.get().getContext())
                .getLocationJson(true);

        try {
            // All values are packed into one query string that becomes the single videodetailad
            // parameter. Only param_ext is URL-encoded, the rest are appended as given, and a null
            // refreshState is sent as RefreshState.INVALID.
            paramBuilder.append("subTab=").append(subTab)
                    .append("&location=").append(location)
                    .append("&refresh_state=").append(
                            refreshState != null ? refreshState.toIntValue() : RefreshState.INVALID)
                    .append("&param_ext=").append(URLEncoder.encode(paramExt.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        appendParams(paramBuilder, extraParams);
        params.put("videodetailad", paramBuilder.toString());
    }

    /**
     * 追加额外参数
     */
    private void appendParams(StringBuilder builder, Map<String, String> extraParams) {
        if (builder == null || extraParams == null || extraParams.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            // Entries with null or empty keys are skipped. Values are appended unencoded, and a
            // null value becomes the text null.
            if (!TextUtils.isEmpty(entry.getKey())) {
                // The separator is needed because buildParams has already written its own pairs.
                if (builder.length() > 0) {
                    builder.append("&");
                }
                builder.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
    }

    /**
     * 创建广告请求回调
     */
    private JsonListener createCallback(int position) {
        return new DetailAdCallback(this, position);
    }

    private static class DetailAdCallback implements JsonListener {
        /**
         * The loader is held only weakly, so an in-flight request does not keep it alive; if it
         * has been collected, the response is ignored.
         */
        public WeakReference<MiniVideoDetailAdLoader> owner;
        public int position;

        public DetailAdCallback(MiniVideoDetailAdLoader loader, int position) {
            this.owner = new WeakReference<>(loader);
            this.position = position;
        }

        @Override
        public void onLoad(JSONObject responseJson) {
            MiniVideoDetailAdLoader loader = owner.get();
            if (loader == null) {
                return;
            }
            AdListener adListener = loader.listener;
            try {
                // An empty body, a status other than 0, and a JSON error all end the same way:
                // onFailure, and a default AdRequestConfig if no policy was set, which then stays
                // for this loader.
                if (responseJson == null || responseJson.toString().equals("")) {
                    if (adListener != null) adListener.onFailure();
                    if (loader.adPolicy == null) loader.adPolicy = new AdRequestConfig();
                    return;
                }
                // getJSONObject throws JSONException when the key is absent or is not an object,
                // and that exception lands in the catch below.
                JSONObject videoDetailAd = responseJson.getJSONObject("videodetailad");
                int status = videoDetailAd != null ? videoDetailAd.optInt("status", -1) : -1;
                if (status != 0) {
                    if (adListener != null) adListener.onFailure();
                    if (loader.adPolicy == null) loader.adPolicy = new AdRequestConfig();
                    return;
                }
                loader.handleResponse(
                        videoDetailAd.optJSONObject("data"),
                        position);
            } catch (JSONException e) {
                if (adListener != null) adListener.onFailure();
                if (loader.adPolicy == null) loader.adPolicy = new AdRequestConfig();
            }
        }

        @Override
        public void onFailed(String errorMsg) {
            MiniVideoDetailAdLoader loader = owner.get();
            if (loader == null) {
                return;
            }
            AdListener adListener = loader.listener;
            if (adListener != null) adListener.onFailure();
            if (loader.adPolicy == null) loader.adPolicy = new AdRequestConfig();
        }
    }

    /**
     * 处理广告响应数据
     * @param data 广告响应JSON
     * @param position 广告位置
     */
    public void handleResponse(JSONObject data, int position) {
        if (adPolicy == null) {
            // ad_policy is read only while no policy is stored, so later responses do not change
            // it. If fromJson yields null, a default is used.
            adPolicy = AdRequestConfig.fromJson(data.optJSONObject("ad_policy"));
        }
        if (adPolicy == null) {
            adPolicy = new AdRequestConfig();
        }
        handleAdData(data, position);
    }

    /**
     * 处理广告数据
     */
    private void handleAdData(JSONObject data, int position) {
        // Only the first parsed ad is kept, and it replaces any ad still pending for the same
        // slot. A response with no ads counts as a failure.
        AdBaseModel[] ads = AdResponseHelper.parseAds(data);
        if (ads != null && ads.length > 0) {
            pendingAds.put(position, ads[0]);
            if (listener != null) listener.onSuccess();
        } else {
            if (listener != null) listener.onFailure();
        }
    }

    // ========== 广告插入 ==========

    /**
     * 批量插入缓存的广告数据
     * @param videoCount 当前位置，广告只插入到其后
     * @param entities 当前tab的实体列表
     */
    public boolean insertAds(int videoCount, List<BaseEntity> entities) {
        if (entities == null || videoCount < 0 || videoCount > entities.size()) {
            return false;
        }

        // Slots are copied so that entries can be removed from pendingAds inside the loop. They
        // are sorted ascending so that each lower slot's ad is already in insertedIndexes when a
        // higher slot's index is computed.
        List<Integer> sortedPositions = new ArrayList<>();
        for (Integer pos : pendingAds.keySet()) {
            if (pos != null && pendingAds.get(pos) != null) {
                sortedPositions.add(pos);
            }
        }
        Collections.sort(sortedPositions);

        boolean added = false;
        for (Integer pos : sortedPositions) {
            AdBaseModel adModel = pendingAds.get(pos);
            if (adModel == null) {
                continue;
            }

            // Counts real ads already inserted for lower slots, since each one pushes later slots
            // down by one entity. Empty ads add no entity and are not counted.
            int addCount = 0;
            for (Integer insertedPos : insertedIndexes) {
                if (insertedPos != null && insertedPos >= 0 && insertedPos < pos) {
                    addCount++;
                }
            }
            // Example: with firstRequestPos 3, tailInterval 5 and offset 0, slot 0 goes at index
            // 2, and slot 1 goes at 7, or at 8 once slot 0's ad is in the list.
            int insertIndex = getPolicyFirstCount() - 1 + getPolicyInterval() * pos + addCount + offset;

            // There are three cases. If the index is past the current position and within the
            // list, or one past its end (append), the ad is placed. If it is beyond the list, the
            // ad stays pending until more entities load. If it is at or before the current
            // position, the slot has been passed, so the ad is dropped with a smoothScroll parse
            // error.
            if (insertIndex > videoCount && insertIndex <= entities.size()) {
                // The floor is the 1-based position counted from offset; for example, index 7 with
                // offset 0 gives floor 8.
                adModel.setFloor(insertIndex - offset + 1);
                boolean isTail = (insertIndex == entities.size());
                if (adModel.isEmptyAd()) {
                    // An empty ad adds no entity. It is attached to an existing entity, and to the
                    // last one when the index is one past the end.
                    insertIndex = isTail ? insertIndex - 1 : insertIndex;
                    BaseEntity detailAdEntity = entities.get(insertIndex);
                    if (detailAdEntity != null) {
                        detailAdEntity.mDetailAdEmptyModel = (EmptyAdModel) adModel;
                        emptyAdIndexes.add(pos);
                    }
                } else {
                    AdEntity entity = new AdEntity(adModel, mTabId);
                    if (isTail) {
                        entities.add(entity);
                    } else {
                        entities.add(insertIndex, entity);
                    }
                    // Only real inserted ads are recorded here, and these are what shift later
                    // slots in both insertAds and tryRequestAd.
                    insertedIndexes.add(pos);
                    added = true;
                }
                pendingAds.remove(pos);
            } else if (insertIndex > entities.size()) {
                continue;
            } else {
                pendingAds.remove(pos);
                reportError(adModel, ParseError.smoothScroll(adModel.mTplName));
            }
        }
        return added;
    }

    /**
     * Slots whose ads were added as AdEntity items; each one shifts later slot indexes by one.
     */
    public List<Integer> insertedIndexes;

    /**
     * Slots whose empty ads were attached to an existing entity instead of being inserted.
     */
    public List<Integer> emptyAdIndexes;

    /**
     * 尝试发起广告请求
     */
    public boolean tryRequestAd(
            int videoCount, RefreshState refreshState, int loadMode,
            List<BaseEntity> entities, boolean isDrawMode) {
        // Returns true only when a new request was sent.
        if (entities == null || videoCount < 0 || videoCount > entities.size()) {
            return false;
        }
        if (videoCount < offset) {
            return false;
        }

        int adPosition = -1;
        int adCallbackIndex = -1;

        // Before the first slot, a request for slot 0 goes out only when the position equals
        // offset exactly; its ad position is firstRequestPos - 1 past that.
        if (videoCount - offset < getPolicyFirstCount()) {
            if (videoCount - offset == 0) {
                adPosition = videoCount + getPolicyFirstCount() - 1;
                adCallbackIndex = 0;
            }
        } else {
            // rawIndex estimates the slot reached so far. It is used only to count the inserted
            // ads below it, and subtracting them makes the divisibility test run on video-only
            // positions.
            int rawIndex = (videoCount - offset - getPolicyFirstCount() + getPolicyStart() + 1)
                    / getPolicyInterval();
            int added = 0;
            for (Integer idx : insertedIndexes) {
                if (idx != null && idx >= 0 && idx < rawIndex) {
                    added++;
                }
            }
            // Example with firstRequestPos 3, tailInterval 5, intervalRequest 2, offset 0 and no
            // inserts: at videoCount 5, 5-3+2-0+1 = 5, which gives slot 1 and adPosition 7,
            // matching insertAds. With slot 0's ad inserted, videoCount 6 gives 6-3+2-1+1 = 5,
            // slot 1 and adPosition 8.
            if ((videoCount - offset - getPolicyFirstCount() + getPolicyStart() - added + 1)
                    % getPolicyInterval() == 0) {
                adCallbackIndex =
                        (videoCount - offset - getPolicyFirstCount() + getPolicyStart() - added + 1)
                                / getPolicyInterval();
                adPosition = videoCount + getPolicyStart();
            }
        }

        // requestedPositions limits each slot to one request until destroy clears it.
        if (adCallbackIndex >= 0 && !requestedPositions.contains(adCallbackIndex)) {
            String param = buildAdParam(mTabId, mTabName, sessionCount, videoCount, loadMode,
                    adPosition, entities, isDrawMode);
            Map<String, String> extData = new HashMap<>();
            extData.put("adparam", param);
            requestAd(adCallbackIndex, mTabId, refreshState, extData);
            return true;
        }
        return false;
    }

    /**
     * 收集广告位附近的视频ID（首屏时为后续最多10个）
     */
    private List<String> collectAdIds(int videoCount, int adPosition, List<BaseEntity> entities) {
        List<String> ids = new ArrayList<>();
        if (entities == null || entities.isEmpty()) {
            return ids;
        }
        // At the first position (videoCount equal to offset), up to ten ids from videoCount onward
        // are sent. Elsewhere only the entities at adPosition - 1 and adPosition are used, each
        // skipped when out of bounds, null or without an id.
        if (videoCount == offset) {
            int end = Math.min(videoCount + 10, entities.size());
            for (int i = videoCount; i < end; i++) {
                BaseEntity entity = entities.get(i);
                String id = entity != null ? entity.id : null;
                if (!TextUtils.isEmpty(id)) {
                    ids.add(id);
                }
            }
        } else {
            if (adPosition - 1 >= 0 && adPosition - 1 < entities.size()) {
                BaseEntity entity = entities.get(adPosition - 1);
                String id = entity != null ? entity.id : null;
                if (!TextUtils.isEmpty(id)) {
                    ids.add(id);
                }
            }
            if (adPosition >= 0 && adPosition < entities.size()) {
                BaseEntity entity = entities.get(adPosition);
                String id = entity != null ? entity.id : null;
                if (!TextUtils.isEmpty(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    // ========== 参数构建 ==========

    /**
     * 构建详情页广告请求参数（adparam）
     * @param tabId 当前tab ID
     * @param tabName 当前tab名称
     * @param sessionCount 会话计数
     * @param videoCount 当前位置
     * @param loadMode 加载模式
     * @param adPosition 广告位置
     * @param entities 当前tab的实体列表
     * @param isDrawMode 是否为feeddraw模式
     */
    public String buildAdParam(String tabId, String tabName, long sessionCount,
            int videoCount, int loadMode, int adPosition, List<BaseEntity> entities,
            boolean isDrawMode) {
        // Two counts go into the request: the entities after the last real ad, and the entities
        // from offset that are not empty-ad entries.
        int adTailCount = countTrailingAds(entities);
        int nonEmptyAdCount = countNonEmptyAds(entities);

        List<String> adIds = collectAdIds(videoCount, adPosition, entities);
        // A request that is not in draw mode passes an empty template name.
        String templateName = isDrawMode ? "haokan_feeddraw" : "";
        return RequestBuilder2.buildSessionTabRequest(
                pageType, tabId, tabName, sessionCount, loadMode,
                adTailCount, nonEmptyAdCount, adIds, templateName);
    }

    private int countTrailingAds(List<BaseEntity> entities) {
        if (entities == null || offset >= entities.size()) {
            return 0;
        }
        // If no real AdEntity lies at or after offset, every entity from offset counts. Example:
        // 10 entities, offset 2 and the last real ad at index 6 give 3.
        int total = entities.size() - offset;
        for (int i = entities.size() - 1; i >= offset; i--) {
            BaseEntity entity = entities.get(i);
            if (entity instanceof AdEntity
                    && ((AdEntity) entity).model != null
                    && !((AdEntity) entity).model.isEmptyAd()) {
                return entities.size() - 1 - i;
            }
        }
        return total;
    }

    // ========== 状态查询 ==========

    private int countNonEmptyAds(List<BaseEntity> entities) {
        if (entities == null || offset >= entities.size()) {
            return 0;
        }
        // Counts every entity from offset, ads included, minus the AdEntity entries whose model is
        // an empty ad; for example, 8 entities past offset with one empty ad gives 7.
        int count = entities.size() - offset;
        for (int i = offset; i < entities.size(); i++) {
            BaseEntity entity = entities.get(i);
            if (entity instanceof AdEntity
                    && ((AdEntity) entity).model != null
                    && ((AdEntity) entity).model.isEmptyAd()) {
                count--;
            }
        }
        return count;
    }

    /**
     * 上报广告解析错误
     * @param adModel 广告模型
     * @param error 错误信息
     */
    public static void reportError(AdBaseModel adModel, ParseError error) {
        // Nothing is reported when the model or its common data is missing. Otherwise the error is
        // sent with the model's extraParam under the NA_VIDEO page.
        if (adModel != null && adModel.common() != null) {
            AdEventReporter.reportParseError(
                    error, "", 0, adModel.common().extraParam, Als.Page.NA_VIDEO);
        }
    }

    /**
     * 刷新会话信息
     */
    public void updateSession() {
        TimeStore timeStore = TimeStore.instance.get();
        // Storage keys are scoped by pageType and tab id, so each tab keeps its own day and count.
        String id = pageType + "_" + mTabId;
        long lastSession = timeStore.get("mini_video_ad_session_time" + id, 0L);
        long count = timeStore.get("mini_video_ad_session_count" + id, 0L);
        long now = System.currentTimeMillis();
        boolean sameDay = DateTimeUtil.isSameDay(now, lastSession);
        // A stored time on the same day, as judged by DateTimeUtil.isSameDay, continues the count
        // (a stored 3 becomes 4); otherwise the count restarts at 1.
        sessionCount = sameDay ? count + 1 : 1;
        timeStore.put("mini_video_ad_session_time" + id, now);
        timeStore.put("mini_video_ad_session_count" + id, sessionCount);
    }
}
