/*
 * Holds a list of author entries parsed from a JSON object's "list" array in one of two key
 * layouts. parse and parseAlternate pick the layout and hand the array to Item.getFromJson or
 * Item.fromMixedJson, which build each Item with constructor defaults and then overwrite its
 * fields from JSON. Items can also travel in a Parcel, but only their first eight fields are
 * written and read, so the rest come back as constructor or Java defaults.
 */
package com.baidu.haokan.app.feature.subscribe.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeEntity {
    /**
     * One author entry with public fields set directly by the parsers; priority is read with
     * getInt, so a non-numeric value throws JSONException.
     */
    public static class Item implements Parcelable {
        public String appid;
        public String name;
        public int priority;//主题权重
        public String domain;
        public String readNum;//阅读数
        public String subscribeTotal;//订阅数
        public String intro;//介绍
        public String authorIcon;
        public  String uid;
        public String uk;
        public String thirdId;
        public int vip;
        public String type;
        public int liveStatus;
        public int liveType;
        public int labelType;
        public String roomId;
        public String liveGameType;
        public String liveFrom;
        public String liveStatusText;
        public String liveStatusTextColor;
        public int mixLiveType;
        public String liveScheme;
        public boolean subscribed;
        public int specialAuthorType;

        /**
         * Lets Android rebuild Items from a Parcel through the Parcel constructor.
         */
        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {

            //从Parcel中读取数据，返回Item对象
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            public Item[] newArray(int size) {
                return new Item[size];
            }

        };
        /**
         * Defaults survive only for fields a parser leaves alone; getFromJson, for example,
         * overwrites liveType and labelType with optInt, which yields 0 when the key is missing.
         */
        public Item(){
            type = "";
            liveStatus = 0;
            liveType = 1;
            labelType = -1;
            uid = "";
            subscribed = false;
        }

        /**
         * Reads in exactly the order writeToParcel writes: appid, name, priority, domain, readNum,
         * subscribeTotal, intro, authorIcon; changing either side alone misaligns every later
         * field.
         */
        public Item(Parcel source) {
            type = "";
            liveStatus = 0;
            liveType = 1;
            labelType = -1;
            uid = "";
            subscribed = false;
            appid = source.readString();
            name = source.readString();
            priority = source.readInt();
            domain = source.readString();
            readNum = source.readString();
            subscribeTotal = source.readString();
            intro = source.readString();
            authorIcon = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Builds Items from the plain key layout and drops any whose name or author_icon is empty
         * or missing, so the result can be shorter than the input. An empty array gives an empty
         * list; a non-object element throws JSONException.
         */
        public static ArrayList<Item> getFromJson(JSONArray list) throws JSONException {
            ArrayList<Item> items = new ArrayList<>();
            if (list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    Item item = new Item();
                    JSONObject jsonList = list.getJSONObject(i);
                    // For these eight fields a missing key gives null, while the optString fields
                    // below give an empty string instead.
                    item.appid = jsonList.has("appid") ? jsonList.getString("appid") : null;
                    item.name = jsonList.has("name") ? jsonList.getString("name") : null;
                    item.priority = jsonList.has("priority") ? jsonList.getInt("priority") : 0;
                    item.domain = jsonList.has("domain") ? jsonList.getString("domain") : null;
                    item.readNum = jsonList.has("read_num") ? jsonList.getString("read_num") : null;
                    item.subscribeTotal = jsonList.has("subscribe_total") ? jsonList.getString("subscribe_total") : null;
                    item.intro = jsonList.has("intro") ? jsonList.getString("intro") : null;
                    item.authorIcon = jsonList.has("author_icon") ? jsonList.getString("author_icon") : null;
                    item.uid = jsonList.optString("uid");
                    item.uk = jsonList.optString("uk");
                    item.thirdId = jsonList.optString("third_id");
                    item.vip = jsonList.optInt("vip");
                    item.type = jsonList.optString("type");
                    item.liveStatus = jsonList.optInt("live_status");
                    // optInt returns 0 for a missing key, replacing the constructor's liveType of
                    // 1 and labelType of -1.
                    item.liveType = jsonList.optInt("live_type");
                    item.labelType = jsonList.optInt("label_type");
                    item.roomId = jsonList.optString("room_id");
                    item.liveGameType = jsonList.optString("live_game_type");
                    item.liveFrom = jsonList.optString("live_from");
                    item.liveStatusText = jsonList.optString("livestatus_text");
                    item.liveStatusTextColor = jsonList.optString("livestatus_text_bgcolor");
                    // Unlike the bare optInt calls, these keep an explicit fallback: 1 for
                    // mixLiveType and -1 for specialAuthorType.
                    item.mixLiveType = jsonList.optInt("mix_live_type", 1);
                    item.liveScheme = jsonList.optString("live_scheme");
                    item.specialAuthorType = jsonList.optInt("is_special_author", -1);
                    // Only touched when the key exists; 1 sets true, any other number false, and a
                    // missing key keeps the default false.
                    if (jsonList.has("is_subscribe")) {
                        boolean isSubscribe = jsonList.optInt("is_subscribe") == 1 ? true : false;
                        item.subscribed = isSubscribe;
                    }
                    if (TextUtils.isEmpty(item.name) || TextUtils.isEmpty(item.authorIcon)) {
                        continue;
                    }
                    items.add(item);
                }
            }
            return items;
        }

        /**
         * Same as getFromJson but for the mixed layout: app_id, uname and avatar replace appid,
         * name and author_icon; label_type, livestatus_text, livestatus_text_bgcolor and
         * is_special_author are not read; and every element is kept even with an empty name or
         * avatar.
         */
        public static ArrayList<Item> fromMixedJson(JSONArray list) throws JSONException {
            ArrayList<Item> items = new ArrayList<>();
            if (list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    Item item = new Item();
                    JSONObject jsonList = list.getJSONObject(i);
                    item.appid = jsonList.has("app_id") ? jsonList.getString("app_id") : null;
                    item.name = jsonList.has("uname") ? jsonList.getString("uname") : null;
                    item.priority = jsonList.has("priority") ? jsonList.getInt("priority") : 0;
                    item.domain = jsonList.has("domain") ? jsonList.getString("domain") : null;
                    item.readNum = jsonList.has("read_num") ? jsonList.getString("read_num") : null;
                    item.subscribeTotal = jsonList.has("subscribe_total") ? jsonList.getString("subscribe_total") : null;
                    item.intro = jsonList.has("intro") ? jsonList.getString("intro") : null;
                    item.authorIcon = jsonList.has("avatar") ? jsonList.getString("avatar") : null;
                    item.uid = jsonList.optString("uid");
                    item.uk = jsonList.optString("uk");
                    item.thirdId = jsonList.optString("third_id");
                    item.vip = jsonList.optInt("vip");
                    item.type = jsonList.optString("type");
                    item.liveStatus = jsonList.optInt("live_status");
                    item.liveType = jsonList.optInt("live_type");
                    item.roomId = jsonList.optString("room_id");
                    item.liveGameType = jsonList.optString("live_game_type");
                    item.liveFrom = jsonList.optString("live_from");
                    item.mixLiveType = jsonList.optInt("mix_live_type", 1);
                    item.liveScheme = jsonList.optString("live_scheme");
                    // Compares the value's string form with "1", so a missing key gives false.
                    item.subscribed = "1".equals(jsonList.optString("is_subscribe"));
                    items.add(item);
                }
            }
            return items;
        }

        /**
         * Writes only eight fields; see the Parcel constructor for the order the two must share.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(appid);
            dest.writeString(name);
            dest.writeInt(priority);
            dest.writeString(domain);
            dest.writeString(readNum);
            dest.writeString(subscribeTotal);
            dest.writeString(intro);
            dest.writeString(authorIcon);
        }
    }
    /**
     * null when the parsed object had no "list" key, an empty list when the array had no usable
     * entries.
     */
    public ArrayList<Item> items;
    public int hasMore;

    public SubscribeEntity() {
    }

    /**
     * Uses the getFromJson layout; exceptions from a malformed list element propagate to the
     * caller.
     */
    public static SubscribeEntity parse(JSONObject jo) throws Exception {
        SubscribeEntity sse = new SubscribeEntity();
        if (jo.has("list")) {
            sse.items = Item.getFromJson(jo.getJSONArray("list"));
        } else {
            sse.items = null;
        }
        return sse;
    }

    /**
     * Same as parse but uses the fromMixedJson layout.
     */
    public static SubscribeEntity parseAlternate(JSONObject jo) throws Exception {
        SubscribeEntity sse = new SubscribeEntity();
        if (jo.has("list")) {
            sse.items = Item.fromMixedJson(jo.getJSONArray("list"));
        } else {
            sse.items = null;
        }
        return sse;
    }
}
