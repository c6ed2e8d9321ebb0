/*
 * Collects the fields of one log record: a map of custom key/values plus an array of part entries,
 * each an object with "id" and "t". getFinalJson folds the parts array into the map under "part",
 * and sendLog hands that object to the play or expose reporter. lasttime marks construction or the
 * last reset, so getTimeRange gives the elapsed milliseconds. reset lets one instance be reused
 * for another vid.
 */
package com.baidu.haokan.external.kpi;

import android.content.Context;

import com.baidu.haokan.framework.data.BaseData;
import com.baidu.haokan.stats.KpiReporter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFlowEntity extends BaseData {
    public static final int START = 1;
    public static final int END = 2;
    public String mVid; //视频vid
    public long lasttime; //记录插入时间
    public JSONObject value = null;
    public JSONArray partJson = null;
    

    public CustomFlowEntity() {
    	lasttime = System.currentTimeMillis();
    	value = new JSONObject();
    	partJson = new JSONArray();
    }

    public CustomFlowEntity(String vid) {
    	mVid = vid;
    	lasttime = System.currentTimeMillis();
    	value = new JSONObject();
    	partJson = new JSONArray();
    }

    public String getVid(){
    	return mVid;
    }

    public void resetStartTime() {
        lasttime = System.currentTimeMillis();
    }

    public void addCustomKeyValue(String key,String val) {
		try {
			value.put(key, val);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public void addCustomKeyValue(JSONObject val) {
		// Replaces the whole map rather than merging, dropping any keys added before.
		value = val;
    }

    public void addPartKeyValue(String key, Object val) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", key);
			obj.put("t", val);
	    	addPartKeyValue(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void addPartKeyValue(JSONObject obj) {
    	// Part appends, toString and the final fold all lock on this instance, so they do not
    	// interleave.
    	synchronized (this) {
    		partJson.put(obj);
		}
    }
    
    public long getTimeRange(){
    	// Example: an entity created at 1000 ms and queried at 4500 ms gives 3500.
    	return System.currentTimeMillis() - lasttime;
    }
    
    public JSONArray getPartJson() {
    	return partJson;
    }
    
    public String getPartJsonToString() {
    	synchronized (this) {
    		return partJson.toString();
		}
    }

    public JSONObject getFinalJson(){
    	synchronized (this) {
	    	try {
				// The "part" key is rewritten on each call, and the map itself is returned, so
				// later changes to it show in the result.
				value.put("part", partJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return value;
		}
    }

    public void sendLog(Context context, boolean isPlay) {
    	JSONObject infoJson = getFinalJson();
    	if (isPlay) {
			KpiReporter.reportPlay(infoJson);
		} else {
			KpiReporter.reportExpose(infoJson);
		}
	}
    
    public void reset(String vid) {
        mVid = vid;
        lasttime = System.currentTimeMillis();
    	value = new JSONObject();
    	partJson = new JSONArray();
    }
}
