/*
 * Loads broadcast notices for one id from the "msgcenter/v1/broadcast" entry. buildParams packs an
 * optional time window and row count, plus id and multi_time, into one query-style string stored
 * under apiKey. The JSON array that comes back is handed from parseData to parseList. parseList
 * builds NoticeMessage items from the array's first element and sets canLoadMore from its has_more
 * flag. The id and time fields are meant to be set before BaseLoader.load is called.
 */
package com.baidu.message.im.chatdata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.message.im.model.NoticeMessage;

public class BroadcastLoader extends BaseLoader {

    public BroadcastLoader() {
        apiKey = "msgcenter/v1/broadcast";
        canLoadMore = true;
        isLoading = false;
        rowCount = 0;
        beginTime = 0;
        endTime = 0;
        multiTime = "";
    }

    public void setPaId(String pa_id) {
        paId = pa_id;
    }

    public void setBeginTime(long time) {
        beginTime = time;
    }

    public void setEndTime(long time) {
        endTime = time;
    }

    @Override
    public HashMap<String, String> buildParams() {
        // Example: beginTime 100, endTime 200, rowCount 0, paId "7" and multiTime "" give
        // "begin_time=100&end_time=200&id=7&multi_time=". With beginTime 0 the string starts at
        // "&end_time=...".
        StringBuffer msg = new StringBuffer();
        if (beginTime > 0) {
            msg.append("begin_time=");
            msg.append(beginTime);
        }
        if (endTime > 0) {
            msg.append("&end_time=");
            msg.append(endTime);
        }
        // A rowCount of zero or less leaves out the rn field.
        if (rowCount > 0) {
            msg.append("&rn=");
            msg.append(rowCount);
        }
        // id and multi_time are appended on every call, even when empty.
        msg.append("&id=").append(paId)
                .append("&multi_time=").append(multiTime);

        // params is one field reused across calls, and put overwrites the same key, so the map
        // holds only the latest string.
        params.put(apiKey, msg.toString());

        return params;
    }

    @Override
    public <T> T parseData(Object object) throws Exception {
        if (object == null) {
            return null;
        }
        // The cast expects a JSONArray, and any other type throws ClassCastException, which
        // BaseLoader.load passes on through onFailed.
        JSONArray paList = (JSONArray) object;
        return (T) parseList(paList);
    }

    public HashMap<String, String> params = new HashMap<String, String>();
    public String paId;
    public int rowCount;
    public long beginTime;
    public long endTime;
    public String multiTime;

    public List<NoticeMessage> parseList(JSONArray noticelist) {

        List<NoticeMessage> data_list = new ArrayList<NoticeMessage>();
        try {
            if (noticelist == null) {
                return  data_list;
            }
            // Only the first array element is read, and its name, id, top and style are copied
            // onto every item in its list.
            if (noticelist.length() > 0) {
                JSONObject obj = noticelist.getJSONObject(0);
                if (obj == null) {
                    return  data_list;
                }
                String paName = obj.optString("name");
                String paId = obj.optString("id");
                int paTop = obj.optInt("top", 0);
                String paStyle = obj.optString("style", "");
                int paMore = obj.optInt("has_more", 0);
                // A has_more of 1 allows further loading, and any other or missing value stops it.
                if (paMore == 1) {
                    canLoadMore = true;
                } else {
                    canLoadMore = false;
                }
                JSONArray notices = obj.optJSONArray("list");
                // A missing "list" leaves notices null, and the resulting exception is caught
                // below and rethrown wrapped.
                for (int i = 0; i < notices.length(); i++) {
                    /*notices数组对象*/
                    NoticeMessage item = new NoticeMessage();
                    item.setPaName(paName);
                    item.setPaId(paId);
                    item.setTop(paTop);
                    item.setStyle(paStyle);
                    /*给NoticeMessage赋值*/
                    try {
                        // An item whose parse fails is still added, carrying only the shared
                        // fields set above.
                        item.parse(notices.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    data_list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping in RuntimeException lets BaseLoader.load catch it and report it through
            // onFailed.
            throw new RuntimeException(e);
        }
        return data_list;

    }


}
