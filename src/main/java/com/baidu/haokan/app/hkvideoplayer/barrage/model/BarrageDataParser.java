/*
 * Parses a barrage response into the list of barrage models the pager draws, then turns each
 * stored model into a drawable barrage item. Parsing reads the error code and message. Under
 * "danmu/list" then "data", it posts the recommended texts on the EventBus and builds models from
 * "list". It then puts at most one item from "guide_list" at the head of that list, chosen against
 * daily quotas kept in Preference. parseItem later reads the stored list by position and hands
 * each model to BarrageFactory, with an avatar only for the user's own barrages.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.model;

import android.graphics.drawable.Drawable;

import com.baidu.barrage.model.BarrageItem;
import com.baidu.barrage.model.android.BarrageContext;
import com.baidu.barrage.pager.data.BarrageData;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.hkvideoplayer.barrage.render.AvatarLoader;
import com.baidu.haokan.app.hkvideoplayer.barrage.render.BarrageFactory;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹幕数解析的data
 * 
 */
public class BarrageDataParser extends BarrageData<BarrageModel> {

    /**
     * Runs once per response. A missing "danmu/list" object leaves the items as they were, while a
     * missing "data" object sets them to null.
     */
    @Override
    public void parseFromJson(JSONObject json) {
        try {
            LogUtils.info("barrage_log", "response:" + json.toString());
            setCode(Integer.valueOf(json.optInt("errno")));
            setErrmsg(json.optString("errmsg"));
            JSONObject danmuObject = json.optJSONObject("danmu/list");
            if (danmuObject != null) {
                JSONObject dataarray = danmuObject.optJSONObject("data");
                if (dataarray != null) {
                    {
                        ArrayList<RecommendItem> recommendItems = new ArrayList<>();
                        JSONArray recommendArray = dataarray.optJSONArray("recommend");
                        if (null != recommendArray && recommendArray.length() > 0) {
                            for (int i = 0; i < recommendArray.length(); ++i) {
                                RecommendItem item = new RecommendItem();
                                // getJSONObject throws JSONException for a non-object element. The
                                // catch at the end then stops the whole parse before setItems, so
                                // the items stay unchanged.
                                JSONObject recommend = recommendArray.getJSONObject(i);
                                if (recommend != null) {
                                    item.content = recommend.optString("content");
                                    recommendItems.add(item);
                                }
                            }
                        }
                        // Whenever "data" exists, the list is posted even when empty, so listeners
                        // get a fresh set for each such response.
                        EventBus.getDefault().post(new TabParamBuilder(19006, recommendItems));
                    }

                    ArrayList<BarrageModel> items = new ArrayList<>();
                    JSONArray listArray = dataarray.optJSONArray("list");
                    if (null != listArray && listArray.length() > 0) {
                        int listLength = listArray.length();
                        for (int i = 0; i < listLength; ++i) {
                            // The index is passed so fromJson can offset the play time, and null
                            // entries are dropped.
                            BarrageModel item = BarrageModel.fromJson(listArray.getJSONObject(i),i);
                            if (null != item) {
                                items.add(item);
                            }
                        }
                    }
                    ArrayList<BarrageModel> guideItems = new ArrayList<>();
                    JSONArray guideArray = dataarray.optJSONArray("guide_list");
                    if (null != guideArray && guideArray.length() > 0) {
                        int listLength = guideArray.length();
                        for (int i = 0; i < listLength; ++i) {
                            // Guide items are indexed within guide_list, so their play time
                            // offsets start again from 0.
                            BarrageModel item = BarrageModel.fromJson(guideArray.getJSONObject(i),i);
                            if (null != item) {
                                guideItems.add(item);
                            }
                        }
                    }
                    BarrageModel selectGuide = selectGuide(guideItems);
                    if (selectGuide != null) {
                        // Index 0 puts the chosen guide before all regular items.
                        items.add(0, selectGuide);
                    }
                    setItems(items);
                } else setItems((List<BarrageModel>) null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Picks at most one guide item, using today's show/add/like quotas in that order
    private BarrageModel selectGuide(ArrayList<BarrageModel> guideItems) {
        // A null or empty guide list returns null without touching any counter.
        if (guideItems != null && guideItems.size() > 0) {
            long todayStart = Preference.getBarrageGuideToday();
            // This is local midnight, using the zone's current offset including daylight saving.
            long zoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
            // Example: with offset 28800000 (UTC+8) and now 1000000000000, (now+offset)/86400000
            // floors to 11574 days. Times 86400000 that is 999993600000, and minus the offset it
            // gives 999964800000, the local midnight.
            long todayStartCount = (System.currentTimeMillis() + zoneOffset) / 86400000L * 86400000L - zoneOffset;
            // The stored value is the time of the last reset, so it falls before today's midnight
            // only once the day has changed. All three daily counters then restart at 0.
            if (todayStartCount > todayStart) { //day change
                Preference.setBarrageGuideToday(System.currentTimeMillis());
                Preference.setBarrageGuideToadyShowTime(0);
                Preference.setBarrageGuideToadyAddTime(0);
                Preference.setBarrageGuideToadyLikeTime(0);
            }

            int toadyShow = Preference.getBarrageGuideToadyShowTime();
            int toadyAdd = Preference.getBarrageGuideToadyAddTime();
            int toadyLike = Preference.getBarrageGuideToadyLikeTime();
            int showCount = Preference.getBarrageGuideShowTime();
            int addCount = Preference.getBarrageGuideAddTime();
            int likeCount = Preference.getBarrageGuideLikeTime();

            // Only the first quota with room is used, and only its counter grows by one. The
            // counter grows even if no guide item carries that type. Example: show at 2 of 2 and
            // add at 0 of 1 picks type 2.
            int selectType = -1;
            if (toadyShow < showCount) {
                selectType = 1;
                Preference.setBarrageGuideToadyShowTime(toadyShow + 1);
            }
            if (selectType == -1 && toadyAdd < addCount) {
                selectType = 2;
                Preference.setBarrageGuideToadyAddTime(toadyAdd + 1);
            }
            if (selectType == -1 && toadyLike < likeCount) {
                selectType = 3;
                Preference.setBarrageGuideToadyLikeTime(toadyLike + 1);
            }
            if (selectType != -1) {
                // The first guide item whose guideType matches wins; with none, null is returned.
                for (BarrageModel model : guideItems) {
                    if (selectType == model.guideType) {
                        return model;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public BarrageItem parseItem(int position, BarrageContext context) {
        // position indexes the list set by parseFromJson, which holds the guide first when one was
        // chosen.
        if (getItems() != null && getItems().size() > 0) {
            BarrageModel model = getItems().get(position);
            if (model == null) {
                return null;
            }
            Drawable avatar = null;
            // Only the user's own barrages get an avatar drawable, loaded with the application
            // context.
            if (model.isSelf()) {
                  avatar = AvatarLoader.getAvatarDrawable(Application.get(), model.getAvatar());
            }
            return setupCurrentItem(context, model, avatar);
        }
        return null;
    }

    private BarrageItem setupCurrentItem(BarrageContext context, BarrageModel model, Drawable avatar) {
        BarrageItem currentItem = BarrageFactory.createBarrage(model, context, model.isSelf() ? avatar : null);
        // The millisecond play time from fromJson schedules the item, and its flags come from the
        // shared context.
        currentItem.setTime(model.getPlayAt());
        currentItem.flags = context.globalFlags;
        return currentItem;
    }
}
