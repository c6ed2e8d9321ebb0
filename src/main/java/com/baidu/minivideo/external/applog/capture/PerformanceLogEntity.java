/*
 * Collects one performance record: flat key-value pairs in value and an ordered "part" array of
 * {id, t} entries. init stamps lasttime, and sendLog merges the parts into value and logs a copy
 * only if the record is under 10 seconds old. sendLog clears isSend even when it drops the record,
 * so each record is logged at most once. reset nulls both containers, after which the add methods
 * change nothing.
 */
package com.baidu.minivideo.external.applog.capture;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.data.BaseData;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceLogEntity extends BaseData {
    public long lasttime;
    public JSONObject value = null;
    public JSONArray partJson = null;
    public boolean isSend;
    public String mEntityTab;

    public PerformanceLogEntity() {
        init();
    }

    public PerformanceLogEntity(String entityTab) {
        init();
        this.mEntityTab = entityTab;
    }

    /**
     * Can be called again to restart a record, replacing both containers and the start time.
     */
    public void init() {
        lasttime = System.currentTimeMillis();
        value = new JSONObject();
        partJson = new JSONArray();
        isSend = true;
    }

    public String getEntityTab() {
        return mEntityTab;
    }

    public void setEntityTab(String entityTab) {
        this.mEntityTab = entityTab;
    }

    public boolean containKey(String key) {
        if (value != null) {
            return value.has(key);
        }
        return false;
    }

    public void removeKey(String removeKey) {
        if (value != null) {
            value.remove(removeKey);
        }
    }

    public void addCustomKeyValue(String key, String value) {
        try {
            if (this.value != null) {
                this.value.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the stored pairs into the incoming object, with stored values winning and turned into
     * strings. Example: stored {a:1} and incoming {a:2,b:3} give {a:"1",b:3}. The caller's object
     * is modified and kept as the new value.
     */
    public void addCustomKeyValue(JSONObject json) {
        if (json == null) {
            return;
        }
        // With nothing stored yet, the incoming object is adopted as it is.
        if (this.value == null || this.value.length() <= 0) {
            this.value = json;
            return;
        }
        // 解析 保存的json

        Iterator<String> iterator = this.value.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = this.value.optString(key);
            try {
                // 将保存的 json值 加入 新传入的json
                json.put(key, value);
            } catch (JSONException e) {
            }
        }
        // 修改保存的 json
        this.value = json;
    }

    /**
     * Appends an {id, t} entry; repeated ids are kept as separate entries in call order.
     */
    public void addPartKeyValue(String key, Object value) {
        try {
            if (this.partJson != null) {
                JSONObject partJsonValue = new JSONObject();
                partJsonValue.put("id", key);
                partJsonValue.put("t", value);
                partJson.put(partJsonValue);
            }
        } catch (Exception e) {
        }
    }

    public void addPartKeyValue(JSONObject json) {
        if (partJson != null) {
            partJson.put(json);
        }
    }

    public long getTimeRange() {
        return System.currentTimeMillis() - lasttime;
    }

    /**
     * Linear scan by id; an element that is not an object ends the scan with false.
     */
    public boolean containPart(String partId) {
        JSONArray partJson = getPartJson();
        if (partJson != null && partJson.length() > 0) {
            for (int i = 0; i < partJson.length(); i++) {
                try {
                    JSONObject jsonObject = partJson.getJSONObject(i);
                    if (jsonObject != null && TextUtils.equals(partId, jsonObject.optString("id"))) {
                        return true;
                    }
                } catch (JSONException e) {
                    return false;
                }
            }
            return false;
        }

        return false;
    }

    /**
     * Checks only the entry at the given index; an empty partId, an index past the end, or an
     * entry with no string id gives false.
     */
    public boolean judgePartId(int position, String partId) {
        if (this.getPartJson() != null && this.getPartJson().length() > position) {
            try {
                JSONObject temp = null;
                if (this.getPartJson() != null) {
                    temp = this.getPartJson().getJSONObject(position);
                }
                return (!TextUtils.isEmpty(partId) && partId.equals(temp.getString("id"))) ? true : false;
            } catch (JSONException e) {
            }
        }
        return false;
    }

    public JSONArray getPartJson() {
        return partJson;
    }

    /**
     * Writes the part array into value itself, so repeated calls replace the same "part" key
     * rather than adding another.
     */
    public JSONObject getFinalJson() {
        try {
            if (this.value != null && this.partJson != null) {
                this.value.put("part", partJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public void sendLog(Context context, boolean haveDid) {
        if (isSend) {
            long timeRange = getTimeRange();
            // Example: a record created 12 s ago is dropped, yet isSend still becomes false below.
            if (timeRange > 0 && timeRange < 10000) {
                JSONObject json = getFinalJson();
                if (json != null) {
                    try {
                        // Round-tripping through a string sends a separate copy, so later changes
                        // to value do not reach the logged event.
                        JSONObject dataJson = new JSONObject(json.toString());
                        KPILog.logOnEvent(dataJson, haveDid);
                    } catch (JSONException e) {
                    }
                }
            }

            isSend = false;
        }
    }

    /**
     * Prints, only for records whose k is "perf_skippageload", a tab-separated row of part ids and
     * a row of gaps between consecutive t values, the first measured from 0. Example: t values 120
     * and 300 print 120 and 180.
     */
    private void printTab(JSONObject json) {
        if (json == null) {
            return;
        }
        StringBuilder keyStrBuilder = new StringBuilder();
        StringBuilder valueStrBuilder = new StringBuilder();
        JSONArray part = json.optJSONArray("part");
        String key = json.optString("k");
        if (!TextUtils.equals("perf_skippageload", key)) {
            return;
        }
        long v = json.optLong("v");
        keyStrBuilder.append('\t');
        keyStrBuilder.append(key);
        valueStrBuilder.append('\t');
        valueStrBuilder.append(v);
        long nextT = 0;
        for (int i = 0; part != null && i < part.length(); i++) {
            JSONObject object = (JSONObject) part.opt(i);
            String id = object.optString("id");
            long t = object.optLong("t");
            keyStrBuilder.append('\t');
            keyStrBuilder.append(id);
            valueStrBuilder.append('\t');
            valueStrBuilder.append(t - nextT);
            nextT = t;
        }
        Log.d("flowLog_tb", keyStrBuilder.toString());
        Log.d("flowLog_tb", valueStrBuilder.toString());
    }

    public boolean isSend() {
        return isSend;
    }

    public void reset() {
        // With lasttime at 0, getTimeRange returns the current epoch time, far beyond the
        // 10-second window, and isSend false already stops sendLog.
        lasttime = 0;
        value = null;
        partJson = null;
        isSend = false;
    }
}
