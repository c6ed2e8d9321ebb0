/*
 * Holds one author result from search and fills it from a JSON object. There are three ways in:
 * the static factory, the array variant that maps each element through the factory, and the
 * initFromData override, which first lets the parent read its own keys. Both single-object paths
 * read the same keys with the same defaults, so a new field must be added to both. The factory
 * sets only this class's fields and does not call the parent's parsing. The constructor marks the
 * result type as author, so every instance created by either path reports that type.
 */
package com.baidu.haokan.app.feature.search;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAuthorEntity extends SearchResultEntity {

	public boolean isSubscribe = false;
	public String appid;
	public String name;
	public int priority;
	public String domain;
	public String readNum; // 总播放数
	public String subscribeTotal; // 总订阅数
	public String intro; // 简介
	public String authorIcon;
	public String subscribeCount;
	public String recType;

	/**
	 * Raw counts and their display texts come from separate keys; optInt gives 0 and optString
	 * gives an empty string when a key is absent.
	 */
	public int fansCnt;// 粉丝数量
	public int videoCnt; // 视频数量
	public int totalPlaycnt; // 总播放量
	public String fansCntText;// 粉丝数量
	public String videoCntText; // 视频数量
	public String totalPlaycntText; // 总播放量
	public int authorVtype;// 账号认证类型
	public String authorVicon;// 账号认证图标
	public SearchVideoList authorVideo; // 视频列表
	public boolean isLiving = false;
	public String roomId;
	public String liveFrom;
	public String liveGameType;
	public String routerType;
	public int mixLiveType;
	public String liveScheme;
	
	public SearchAuthorEntity() {
		mResultType = TypeResult.AUTHORTYPE;
	}

	public static SearchAuthorEntity getFromJson(JSONObject jsonObject) throws JSONException {
		SearchAuthorEntity entity = new SearchAuthorEntity();
		// The has() guards turn absent keys into null or 0 instead of throwing, but a priority
		// that is present and not numeric still makes getInt throw JSONException.
		entity.appid =jsonObject.has("appid")? jsonObject.getString("appid"):null;
		entity.name = jsonObject.has("name")? jsonObject.getString("name"):null;
		entity.priority = jsonObject.has("priority")?jsonObject.getInt("priority"):0;
		entity.domain = jsonObject.has("domain")? jsonObject.getString("domain"):null;
		entity.readNum =  jsonObject.has("read_num") ? jsonObject.getString("read_num") : null;
		entity.subscribeTotal = jsonObject.has("subscribe_total")? jsonObject.getString("subscribe_total"):null;
		entity.intro = jsonObject.has("intro")? jsonObject.getString("intro"):null;
		entity.authorIcon = jsonObject.has("author_icon")? jsonObject.getString("author_icon"):null;
		entity.subscribeCount = jsonObject.has("subscribe_count")? jsonObject.getString("subscribe_count"):null;
		// Unlike the guarded fields above, a missing rec_type becomes an empty string rather than
		// null.
		entity.recType = jsonObject.optString("rec_type");
		// Any non-zero is_subscribe counts as subscribed, for example 2 gives true, and a missing
		// key gives false.
		entity.isSubscribe = jsonObject.has("is_subscribe") ? jsonObject.getInt("is_subscribe") != 0 : false;
		entity.fansCnt = jsonObject.optInt("fansCnt");
		entity.videoCnt = jsonObject.optInt("videoCnt");
		entity.totalPlaycnt = jsonObject.optInt("totalPlaycnt");
		entity.fansCntText = jsonObject.optString("fansCntText");
		entity.videoCntText = jsonObject.optString("videoCntText");
		entity.totalPlaycntText = jsonObject.optString("totalPlaycntText");
		entity.authorVtype = jsonObject.optInt("author_v_type");
		entity.authorVicon = jsonObject.optString("author_v_icon");
		// optJSONObject passes null to SearchVideoList.fromJson when author_video is missing or is
		// not an object.
		entity.authorVideo = SearchVideoList.fromJson(jsonObject.optJSONObject("author_video"));
		// When the block is absent or not an object, the live fields keep their defaults: isLiving
		// false, strings null and mixLiveType 0. Inside the block, a missing mix_live_type
		// defaults to 1, and only an is_living of exactly 1 marks the author as live.
		if(jsonObject.has("author_live_info")){
            JSONObject liveObj = jsonObject.optJSONObject("author_live_info");
            if (liveObj != null) {
            	entity.isLiving = liveObj.optInt("is_living", 0)==1;
            	entity.roomId = liveObj.optString("room_id");
            	entity.liveFrom = liveObj.optString("live_from");
            	entity.liveGameType = liveObj.optString("live_game_type");
            	entity.routerType = liveObj.optString("router_type");
            	entity.mixLiveType = liveObj.optInt("mix_live_type", 1);
            	entity.liveScheme = liveObj.optString("live_scheme");
            }
        }
		return entity;
	}

	@Override
	public void initFromData(JSONObject jsonObject) throws JSONException {
		// The parent reads its shared result keys first; every line after that mirrors getFromJson
		// field for field.
		super.initFromData(jsonObject);
		appid =jsonObject.has("appid")? jsonObject.getString("appid"):null;
		name = jsonObject.has("name")? jsonObject.getString("name"):null;
		priority = jsonObject.has("priority")?jsonObject.getInt("priority"):0;
		domain = jsonObject.has("domain")? jsonObject.getString("domain"):null;
		readNum =  jsonObject.has("read_num") ? jsonObject.getString("read_num") : null;
		subscribeTotal = jsonObject.has("subscribe_total")? jsonObject.getString("subscribe_total"):null;
		intro = jsonObject.has("intro")? jsonObject.getString("intro"):null;
		authorIcon = jsonObject.has("author_icon")? jsonObject.getString("author_icon"):null;
		subscribeCount = jsonObject.has("subscribe_count")? jsonObject.getString("subscribe_count"):null;
		recType = jsonObject.optString("rec_type");
		isSubscribe = jsonObject.has("is_subscribe") ? jsonObject.getInt("is_subscribe") != 0 : false;
		fansCnt = jsonObject.optInt("fansCnt");
		videoCnt = jsonObject.optInt("videoCnt");
		totalPlaycnt = jsonObject.optInt("totalPlaycnt");
		fansCntText = jsonObject.optString("fansCntText");
		videoCntText = jsonObject.optString("videoCntText");
		totalPlaycntText = jsonObject.optString("totalPlaycntText");
		authorVtype = jsonObject.optInt("author_v_type");
		authorVicon = jsonObject.optString("author_v_icon");
		authorVideo = SearchVideoList.fromJson(jsonObject.optJSONObject("author_video"));
		// Unlike the factory, this runs on an existing object, so without a live block the live
		// fields keep whatever values the object already held.
		if(jsonObject.has("author_live_info")){
            JSONObject liveObj = jsonObject.optJSONObject("author_live_info");
            if (liveObj != null) {
            	isLiving = liveObj.optInt("is_living", 0)==1;
            	roomId = liveObj.optString("room_id");
            	liveFrom = liveObj.optString("live_from");
            	liveGameType = liveObj.optString("live_game_type");
            	routerType = liveObj.optString("router_type");
            	mixLiveType = liveObj.optInt("mix_live_type", 1);
            	liveScheme = liveObj.optString("live_scheme");
            }
        }
	}

	/**
	 * A null or empty array gives an empty list, never null. A non-object element makes
	 * getJSONObject throw, and the whole list is then lost.
	 */
	public static ArrayList<SearchAuthorEntity> getFromJson(JSONArray array) throws JSONException {
		ArrayList<SearchAuthorEntity> list = new ArrayList<>();
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				list.add(getFromJson(array.getJSONObject(i)));
			}
		}
		return list;
	}
}
