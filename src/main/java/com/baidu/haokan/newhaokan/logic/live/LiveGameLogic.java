/*
 * Parses live-game feed responses and forwards each message through the DataDispatcher singleton.
 * For actions 1105 and 1106, handleResponse replaces msg.data with a FeedResult holding the parsed
 * feed entities, the has_more flag and the ext string. Any other action is dispatched with its
 * JSON unchanged. List parsing runs under the static mLock, so concurrent responses build their
 * results one at a time.
 */
package com.baidu.haokan.newhaokan.logic.live;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.newhaokan.basic.bean.FeedResult;
import com.baidu.haokan.newhaokan.basic.bean.PageRequest;
import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.request.EntityFactory;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.rm.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveGameLogic extends BaseLogic {

    /**
     * Zero-length array used as the monitor that parseItems synchronizes on.
     */
    public static byte[] mLock = new byte[0];

    private static class LiveGameLogicHolder {
        public static final LiveGameLogic instance = new LiveGameLogic();

        public static LiveGameLogic getInstance() {
            return instance;
        }
    }

    public LiveGameLogic() {
    }

    public static LiveGameLogic getInstance() {
        return LiveGameLogicHolder.getInstance();
    }

    /**
     * For page actions the JSON data is replaced by a parsed FeedResult before dispatching.
     */
    @Override
    public void handleResponse(RequestInfo msg) {
        if (msg == null) {
            return;
        }
        // The cast requires msg.data to be a JSONObject; any other type throws ClassCastException
        // here.
        JSONObject data = (JSONObject) msg.data;
        if (data == null) {
            return;
        }
        switch (msg.action) {
            case 1105:
            case 1106:
                applyPageResult(msg, data);
                break;
            default:
                break;
        }
        // Runs for every action, so receivers of other actions get the raw JSON.
        DataDispatcher.getInstance().dispatch(msg);
    }

    private void applyPageResult(RequestInfo msg, JSONObject data) {
        if (msg == null || data == null) {
            return;
        }
        // For page actions, extra must be a PageRequest; it supplies pageKey and mPageTab to each
        // entity.
        PageRequest extra = (PageRequest) msg.extra;
        FeedResult pageResult = parsePage(extra, data);
        // True only for the integer 1; a missing field reads as 0, giving false.
        pageResult.hasMore = data.optInt("has_more") == 1;
        pageResult.ext = data.optString("ext");
        msg.data = pageResult;
    }

    private FeedResult parsePage(PageRequest extra, JSONObject data) {
        FeedResult pageResult = new FeedResult();
        parseItems(data.optJSONArray("list"), extra, pageResult);
        return pageResult;
    }

    private void parseItems(JSONArray arrayList, PageRequest extra, FeedResult pageResult) {
        synchronized (mLock) {
            // An empty or missing list, or a missing extra, returns before feeds is assigned.
            if (arrayList == null || arrayList.length() <= 0) {
                return;
            }
            if (pageResult == null || extra == null) {
                return;
            }

            pageResult.feeds = new ArrayList<>();

            try {
                JSONObject itemInfo;
                FeedEntity itemValue;
                for (int i = 0; i < arrayList.length(); i++) {
                    itemInfo = arrayList.getJSONObject(i);
                    // The entity class is chosen by each item's tplName, and every entity is
                    // stamped with the time it was parsed.
                    itemValue = EntityFactory.createEntity(itemInfo.optString("tplName"), "");
                    itemValue.initFromJson(extra.pageKey, extra.mPageTab, System.currentTimeMillis(), itemInfo);
                    // Entities that their own parse marks invalid are skipped.
                    if (!itemValue.isInvalidFromJson()) {
                        pageResult.feeds.add(itemValue);
                    }
                }
            } catch (JSONException e) {
                LogUtils.info("LiveGameLogic", e.toString());
            } catch (Exception e) {
                LogUtils.info("LiveGameLogic", e.toString());
            }
        }
    }
}
