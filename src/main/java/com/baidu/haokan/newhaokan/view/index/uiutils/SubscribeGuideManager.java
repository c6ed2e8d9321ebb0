/*
 * Decides whether the subscribe guide may show. It reads a config stored as JSON under
 * "guide_subscribe" in default MMKV, plus a daily and a total show counter kept through
 * MMKVHelper. Both counters use -1 for "not loaded yet", so the first read goes to storage and
 * later reads use memory. The daily count is stored as "date&&count" and starts over when the day
 * changes. isShow reads the guideConfig field directly, so getGuideConfig must have loaded it
 * first.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.GuideSubscribeConfig;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SubscribeGuideManager {

    /**
     * The holder class is initialized on first use, so INSTANCE is created once, by JVM class
     * initialization.
     */
    static class SingletonHolder {
        public static final SubscribeGuideManager INSTANCE = new SubscribeGuideManager();

        public static SubscribeGuideManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * -1 makes the first getter call load each counter from storage.
     */
    public SubscribeGuideManager() {
        dayShowCount=-1;
        totalShowCount=-1;
    }

    // 提供获取单例实例的方法
    public static SubscribeGuideManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public GuideSubscribeConfig guideConfig;

    public int dayShowCount;

    private String dayShowDate;

    public int totalShowCount;

    /**
     * Cached after the first successful parse. An empty stored string leaves the field null, so
     * the next call tries again.
     */
    public GuideSubscribeConfig getGuideConfig(){
        if(guideConfig==null) {
            String json=MMKV.defaultMMKV().getString("guide_subscribe","");
            if(!TextUtils.isEmpty(json)) {
                guideConfig= GsonUtil.fromJson(json,GuideSubscribeConfig.class);
            }
        }
        return guideConfig;
    }

    public boolean isShow(){
        // For example, with dayCount 3 and guideTotal 10, a day count of 2 and a total of 9 return
        // true; a day count of 3 returns false.
        return guideConfig.getSwitchX() ==1
                && (getDayShowCount()< guideConfig.getDayCount())
                && (getTotalShowCount()< guideConfig.getGuideTotal());
    }

    public int getDayShowCount(){
        String today = getTodayDateKey();
        // A new day drops the cached count and remembers the new date, which forces the reload
        // below.
        if(!TextUtils.equals(today, dayShowDate)) {
            dayShowCount=-1;
            dayShowDate=today;
        }
        if(dayShowCount==-1) {
            String content = MMKVHelper.getInstance().decodeString("day_show_times");
            if(!TextUtils.isEmpty(content)) {
                // Only a value that splits into exactly two parts, whose date is today, is used.
                // Another day's value, a malformed value or an unparseable count leaves -1, which
                // becomes 0 below.
                String[] contents=content.split("&&");
                if(contents!=null && contents.length==2) {
                    String date=contents[0];
                    if(TextUtils.equals(today,date)) {
                        try {
                            dayShowCount= Integer.parseInt(contents[1]);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if(dayShowCount==-1){
            dayShowCount=0;
        }
        return dayShowCount;
    }

    /**
     * Loads the current day's count first, so a count from a previous day is not carried over.
     */
    public void incrementDayShowCount(){
        getDayShowCount();
        dayShowCount++;
        MMKVHelper.getInstance().encode("day_show_times",dayShowDate+"&&"+dayShowCount);
    }

    private String getTodayDateKey() {
        // Day-month-year text is used both for the comparison and as the stored prefix.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return dateFormat.format(new Date());
    }

    public int getTotalShowCount(){
        if(totalShowCount==-1) {
            // Read from storage only while the cached value is still -1.
            totalShowCount=MMKVHelper.getInstance().decodeInt("total_show_times");
        }
        return totalShowCount;
    }

    public void incrementTotalShowCount(){
        totalShowCount++;
        // Each increment writes the new total back at once.
        MMKVHelper.getInstance().encode("total_show_times",totalShowCount);
    }

}
