/*
 * Caches withdraw records per order type in a single shared instance, together with the paging
 * state for each type: the next page number and whether more pages exist. requestRecords first
 * builds the maps it needs, then requests the current page. On a valid reply it moves the page
 * number on, merges the parsed records into that type's list without duplicates, and notes whether
 * a full page came back. It then passes the reply's "data" object to the caller. clear drops every
 * map, so the next request starts again at page 1 with empty lists.
 */
package com.baidu.haokan.app.feature.mylive;

import android.content.Context;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.mylive.entity.WithdrawRecord;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RecordManager {

    /**
     * init only makes lists for types 1 and 3. For any other type getRecords returns null, and
     * merged records are discarded because mergeRecords does nothing with a null list.
     */
    public HashMap<Integer, List<WithdrawRecord>> mRecordsByType = null;
    // 0 表示该类型没有更多数据
    public HashMap<Integer, Integer> mHasMoreByType = null;
    public int mInitialPage = 1;
    public int mCounter = 0;
    public static RecordManager sInstance = null;
    /**
     * Page number to request next, keyed by type. It starts at 1 and rises by one after each valid
     * reply.
     */
    public HashMap<Integer, Integer> mPageByType = null;

    private RecordManager() {
    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from making a
     * second instance.
     */
    public static RecordManager getInstance() {
        if (sInstance == null) {
            synchronized (RecordManager.class) {
                if (sInstance == null) {
                    sInstance = new RecordManager();
                }
            }
        }
        return sInstance;
    }

    public List<WithdrawRecord> getRecords(int type) {
        return mRecordsByType.get(type);
    }

    public boolean hasRecords(int type) {
        return !mRecordsByType.get(type).isEmpty();
    }

    private void init() {
        if (null == mPageByType) {
            mPageByType = new HashMap<Integer, Integer>(2);
        }
        if (mRecordsByType == null) {
            mRecordsByType = new HashMap<Integer, List<WithdrawRecord>>();
            mRecordsByType.put(1, new ArrayList<WithdrawRecord>());
            mRecordsByType.put(3, new ArrayList<WithdrawRecord>());
        }
        if (mHasMoreByType == null) {
            mHasMoreByType = new HashMap<Integer, Integer>();
        }
    }


    public void requestRecords(final Context context, final int type, final int rn, final JsonListener listener) {
        init();
        // Once a short page has marked the type with 0, further calls return at once and neither
        // listener method is called.
        Integer hasMore = mHasMoreByType.get(type);
        if (hasMore != null) {
            if (hasMore == 0) {
                return;
            }
        }
        Integer page = mPageByType.get(type);
        if (null == page) {
            page = 1;
            mPageByType.put(type, page);
        }
        final HashMap<String, String> params = new HashMap<String, String>();
        String pn = String.valueOf(page);
        // All query values go in one "data" parameter. For example, type 1, page 2 and rn 10 give
        // "method=post&order_type=1&pn=2&rn=10".
        params.put("data", "method=post&order_type=" + type + "&pn=" + pn + "&rn=" + rn);
        HttpPoolManager.get(ApiConstant.getApiBase(ApiConstant.API_T_RECORDER), params, new JsonListener() {
            @Override
            public void onLoad(JSONObject json) {
                // A reply is only accepted when it has an object under the API_T_RECORDER key,
                // with status 0 and a "data" object.
                if (json != null) {
                    JSONObject mData = json.optJSONObject(ApiConstant.API_T_RECORDER);
                    if (mData != null) {
                        int status = mData.optInt("status");
                        JSONObject data = mData.optJSONObject("data");
                        // Any other response calls onFailed.
                        if (status == 0 && data != null) {
                            // If clear() ran while the request was in flight, the reply is dropped
                            // and the caller hears nothing.
                            if (null == mPageByType) {
                                return;
                            }
                            Integer page = mPageByType.get(type);
                            if (page == null) {
                                page = 1;
                            }
                            // The page only moves on after a valid reply, so a failed request asks
                            // for the same page again next time.
                            page = page.intValue() + 1;
                            mPageByType.put(type, page);
                            List<WithdrawRecord> records = WithdrawRecord.parseList(context, data.optJSONArray("record"), type);
                            if (records != null) {
                                List<WithdrawRecord> myRecords = mRecordsByType.get(type);
                                mergeRecords(myRecords, records);
                                mRecordsByType.put(type, myRecords);
                            }
                            // A full page (for example 10 of 10) keeps paging open. A short or
                            // unparsable page marks the type as exhausted with 0.
                            if (records != null && records.size() >= rn) {
                                mHasMoreByType.put(type, 1);
                            } else {
                                mHasMoreByType.put(type, 0);
                            }
                            listener.onLoad(data);
                            return;
                        }
                    }
                }
                listener.onFailed("invalid response");
            }

            @Override
            public void onFailed(String error) {
                listener.onFailed(error);
            }
        });
    }

    /**
     * Adds, in order, each incoming record not already in the list, judged by equals. It does
     * nothing if either list is null or the incoming list is empty.
     */
    public static void mergeRecords(List<WithdrawRecord> myRecords, List<WithdrawRecord> targetRecords) {
        if (targetRecords != null && !targetRecords.isEmpty()) {
            if (myRecords != null) {
                for (WithdrawRecord record : targetRecords) {
                    if (!myRecords.contains(record)) {
                        myRecords.add(record);
                    }
                }
            }
        }
    }

    /**
     * The maps are set to null rather than only emptied, so the next requestRecords call rebuilds
     * them through init.
     */
    public void clear() {
        if (mPageByType != null && ! mPageByType.isEmpty()) {
            mPageByType.clear();
        }
        mPageByType = null;
        if (mRecordsByType != null && !mRecordsByType.isEmpty()) {
            mRecordsByType.clear();
        }
        mRecordsByType = null;
        if (mHasMoreByType != null && !mHasMoreByType.isEmpty()) {
            mHasMoreByType.clear();
        }
        mHasMoreByType = null;
    }
}
