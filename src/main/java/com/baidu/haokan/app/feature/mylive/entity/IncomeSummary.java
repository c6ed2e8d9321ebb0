/*
 * Parses an income summary JSON object into display fields and a flat list of per-broadcast
 * records grouped by month. The constructor creates the list and the two maps, and parseFromJson
 * then appends into them. It therefore needs a constructed instance, and each further call adds to
 * what is already there. Each month gets a header in monthTitles, keyed by the list position of
 * that month's first record, and its broadcasts follow in records. The static $ic hook, when set
 * and answering, may replace a method or constructor body.
 */
package com.baidu.haokan.app.feature.mylive.entity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeSummary {
    /**
     * Checked at the start of every method and constructor in this file; when it is null, the
     * class's own code runs.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * 主播魔豆收益
     */
    public String auditAmount;

    /**
     * 提现描述
     */
    public String auditAmountTips;

    /**
     * 通过审核金额
     */
    public String passAmount;
    /**
     * 累计魅力值
     */
    public String charmCount;

    /**
     * 提现指导说明文案，按行拆分
     */
    public String[] takeCashTips;

    /**
     * 是否分页
     */
    public int hasMore;

    /**
     * 跳转魔豆的scheme
     */
    public String scheme;

    /**
     * 月度对应的分组的列表
     */
    public Map<Integer/*position*/, String/*month data*/> monthTitles;

    /**
     * Used as a set of months that already have a header; only the keys are checked here, and the
     * stored value is always 1.
     */
    public Map<String/*month*/, Integer/*count*/> monthIndexes;
    /**
     * 月度对应的列表
     */
    public List<MonthData.LiveRecord> records;

    /**
     * Scalar fields are read with opt* calls, so missing keys give defaults instead of exceptions;
     * then the record array is walked. A JSONException in one entry is printed and the loop moves
     * on, and any records of that entry added before the failure stay in the list.
     */
    public void parseFromJson(JSONObject json) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, json) != null) return;

        auditAmount = json.optString("audit_amount");
        auditAmountTips = json.optString("audit_amount_tips");
        passAmount = json.optString("pass_amount");
        charmCount = json.optString("charm_count");
        // One array element per line of the tips text.
        takeCashTips = json.optString("take_cash_tips").split("\n");
        hasMore = json.optInt("has_more");
        scheme = json.optString("scheme");
        JSONArray recordArray = json.optJSONArray("record");

        if (recordArray != null) {
            JSONObject entry;
            for (int idx = 0; idx < recordArray.length(); idx++) {
                try {
                    entry = recordArray.getJSONObject(idx);

                    MonthData monthData = new MonthData();
                    JSONObject monthObj = entry.optJSONObject("month_data");
                    monthData.month = monthObj.optString("month");
                    monthData.liveCount = monthObj.optInt("live_count");
                    monthData.totalLiveDuration = monthObj.optString("total_live_duration");

                    JSONArray liveList = entry.optJSONArray("month_live_list");

                    // A month already seen in an earlier entry gets no second header; its
                    // broadcasts are simply appended after whatever records already exist.
                    if (!monthIndexes.containsKey(monthData.month)) {
                        // An empty first occurrence is skipped without marking the month as seen,
                        // so a later entry for the same month can still create its header.
                        if (liveList.length() == 0) continue;

                        // Example: if the first month adds 3 records, its header is stored at
                        // position 0, and the next new month's header is stored at position 3, the
                        // index its first record will take.
                        monthIndexes.put(monthData.month, 1);
                        //保存第一个item在列表中的位置
                        monthTitles.put(records.size(), monthData.month + ":" + monthData.totalLiveDuration);
                    }

                    for (int j = 0; j < liveList.length(); j++) {
                        MonthData.LiveRecord record = new MonthData.LiveRecord();
                        JSONObject liveJson = liveList.getJSONObject(j);
                        record.charmCount = liveJson.optString("charm_count");
                        record.flowerCount = liveJson.optString("flower_count");
                        record.liveDuration = liveJson.optString("live_duration");
                        // liveId holds the value of the description key.
                        record.liveId = liveJson.optString("description");
                        // optLong gives 0 for a missing or unparseable value, and the result is
                        // boxed into the Long field.
                        record.startTime = liveJson.optLong("start_time");
                        record.endTime = liveJson.optLong("end_time");
                        record.zanCount = liveJson.optString("zan_count");

                        records.add(record);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds one month's header data during parsing; only month and totalLiveDuration reach the
     * stored header text, and the object itself is not kept.
     */
    public static class MonthData {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public String month;
        public int liveCount;
        public String totalLiveDuration;

        public MonthData() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                }
            }
        }

        /**
         * One broadcast row; counts and durations are kept as the strings received.
         */
        public static class LiveRecord {
            public static Interceptable $ic;
            public transient FieldHolder $fh;
            public String charmCount;
            public String flowerCount;
            public String zanCount;
            public String liveDuration;
            public String liveId;
            public Long startTime;
            public Long endTime;

            public LiveRecord() {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InitContext context = TitanRuntime.newInitContext();
                    interceptable.invokeUnInit(65536, context);
                    int flag = context.flag;
                    if ((flag & 1) != 0) {
                        context.thisArg = this;
                        interceptable.invokeInitBody(65536, context);
                    }
                }
            }
        }

    }

    /**
     * When the hook reports that it ran the init body, this returns before creating the
     * collections. On the normal path all three start empty, which parseFromJson depends on
     * because it writes to them without null checks.
     */
    public IncomeSummary() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        records = new ArrayList<>();
        monthIndexes = new HashMap<>();
        monthTitles = new HashMap<>();
    }

}
