/*
 * Loads the long-video channel feed from the "long/all" endpoint and turns it into feed entries.
 * loadData refuses to start while a request is running. It builds parameters with getParams, which
 * also records a new refreshId, and passes the response's "data_list" to parseList, whose result
 * goes to the callback. parseList turns each category block into a title entry followed by rows of
 * up to three videos, and also keeps activity and KONG_KIM entries. Call setTabTag first, because
 * tab, tag and activityExt shape both the request and the parsed items.
 */
package com.baidu.haokan.app.feature.longvideo.model;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.index.entity.FeedActivityEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.floating.FloatingInfo;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.utils.PersonalHelper;
import com.baidu.rm.utils.PreferenceUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LongVideoDataModel {
    /**
     * Set to true when a request starts and cleared on every completion path of the listener.
     */
    public boolean isLoading;
    public boolean hasMore;
    /**
     * Regenerated as the current time in milliseconds on each getParams call and sent as
     * shuaxin_id.
     */
    public String refreshId;
    public int pageCount;
    public int groupSize;
    public String activityExt;
    public RefreshStatus refreshStatus;
    public String tab;
    public String tag;

    public LongVideoDataModel() {
        pageCount = 1;
        isLoading = false;
        hasMore = false;
        groupSize = 3;
    }

    /**
     * Every parameter is joined into one query-style string stored under the single key "data".
     * The page size is fixed at 8. Task parameters come from activityExt if it is set, otherwise
     * from the floating-layer info for the top activity.
     */
    private HashMap<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        StringBuffer param = new StringBuffer();
        param.append("method=get");
        param.append("&rn=").append(8);
        param.append("&tag=").append("longvideo_hk");
        param.append("&sessionid=").append(KpiUtils.getResetTime());

        // 检查是否有活动浮层

        if (!TextUtils.isEmpty(activityExt)) {

            try {
                // optString cannot throw, so either all three task parameters are appended or, on
                // malformed JSON, none are and the request goes out without them.
                JSONObject activityEntity = new JSONObject(activityExt);
                param.append("&task_id=" + activityEntity.optString("taskid"));
                param.append("&vid=" + activityEntity.optString("vid"));
                param.append("&activity_id=" + activityEntity.optString("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (FloatingManager.getInstance().getDisplayMode() != 1) {
            Activity topActivity = (Activity) ActivityStack.getInstance().getTopActivity();
            FloatingInfo info = null;
            if (topActivity != null)
                info = FloatingManager.getInstance().getTaskInfoFor(topActivity);
            if (info != null) {
                param.append("&task_id=" + info.getTaskId());
                param.append("&vid=" + info.getVid());
                param.append("&activity_id=" + info.getId());
            }
        }
        refreshId = System.currentTimeMillis() + "";
        param.append("&shuaxin_id=").append(refreshId);

        // Runs before the string is serialised, so anything it appends is part of the request.
        PersonalHelper.closePersonalIfNeed(param, PersonalHelper.TYPE_LONG_VIDEO);

        map.put("data", param.toString());
        return map;
    }

    /**
     * A call made while a request is running returns without ever invoking the callback.
     */
    public void loadData(final LongVideoDataCallback callback) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        HashMap<String, String> map = getParams();

        HttpPoolManager.get(ApiConstant.getApiBase("long/all"), map, new JsonListener() {
            @Override
            public void onLoad(JSONObject json) {
                try {
                    // If the response lacks the "long/all" key, the loading flag is cleared but
                    // neither callback method is called.
                    if (json.has("long/all")) {
                        JSONObject allVideo = json.getJSONObject("long/all");
                        String status = allVideo.getString("status");
                        if (status.equals("0")) {
                            JSONObject data = allVideo.getJSONObject("data");
                            if (callback != null && data != null) {
                                JSONArray dataList = data.optJSONArray("data_list");
                                callback.onSuccess(parseList(dataList));
                            }
                        } else {
                            // Thrown so that the catch below reports it; for status "1" onFailure
                            // receives "java.lang.RuntimeException: server error:1". Parse
                            // exceptions arrive there the same way.
                            throw new RuntimeException("server error:" + status);
                        }
                    }
                    // Cleared only after onSuccess returns, so a loadData call made from inside
                    // onSuccess is ignored. If onSuccess throws, onFailure is called as well.
                    isLoading = false;
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e.toString());
                    }
                    isLoading = false;
                }
            }

            @Override
            public void onFailed(String error) {
                isLoading = false;
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Returns an empty list for a null or empty array, and drops entries whose tplName matches no
     * branch. A non-object element makes getJSONObject throw, and the exception reaches loadData's
     * catch.
     */
    public List<FeedEntity> parseList(JSONArray array) throws Exception {
        List<FeedEntity> list = new ArrayList<FeedEntity>();
        if (array == null || array.length() <= 0) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.getJSONObject(i);

            if (data == null) {
                continue;
            }
            String tplName = data.optString("tplName");

            if (tplName.equals(LongVideoCategoryEntity.categoryTplName)) {

                if (data.has("list")) {
                    JSONArray videos = data.getJSONArray("list");
                    if (videos != null && videos.length() > 0) {
                        // The title entry is added only when the block has at least one video.
                        list.add(LongVideoTitleEntity.parseTitle(data));
                        List<ChannelLongVideoEntity> videolist = new ArrayList<ChannelLongVideoEntity>();
                        for (int j = 0; j < videos.length(); j++) {
                            if (videos.getJSONObject(j) != null) {
                                ChannelLongVideoEntity longVideoEntity = ChannelLongVideoEntity.parseJson(videos.getJSONObject(j));
                                longVideoEntity.tab = tab;
                                longVideoEntity.tag = tag;
                                longVideoEntity.tplName = data.optString("tplName");
                                // i is the block's index in data_list, not its position in the
                                // output list.
                                longVideoEntity.initStaticData(i, j);
                                videolist.add(longVideoEntity);
                            }
                        }
                        // With 7 videos there are 2 full rows and 1 left over, giving rows [0,3)
                        // and [3,6) with dividers, then [6,7) without one. With 6 videos the
                        // second row is the last and has no divider. With 2 videos there are no
                        // full rows and only the remainder row is added.
                        int size = videolist.size();
                        int lineSize = 3;

                        int rowount = size / lineSize;
                        int lastLineSize = size % lineSize;
                        for (int j = 0; j < rowount; j++) {
                            List<ChannelLongVideoEntity> itemlist = subList(videolist, j * lineSize, (j + 1) * lineSize);
                            LongVideoRow groupFeed = new LongVideoRow();
                            groupFeed.setList(itemlist);
                            //最后一行,并且没有剩余的视频，取消分割线
                            if (j == rowount - 1 && lastLineSize == 0) {
                                groupFeed.setShowDivider(false);
                            } else {
                                groupFeed.setShowDivider(true);
                            }
                            list.add(groupFeed);
                        }
                        if (lastLineSize > 0) {
                            List<ChannelLongVideoEntity> itemlist = subList(videolist, rowount * lineSize, rowount * lineSize + lastLineSize);
                            LongVideoRow groupFeed = new LongVideoRow();
                            groupFeed.setList(itemlist);
                            groupFeed.setShowDivider(false);
                            list.add(groupFeed);
                        }

                    }
                }
            } else if (tplName.equals(Style.ACT.toTplName())) {
                // The entry class is taken from Style.ACT and created by reflection. Only a
                // FeedActivityEntity is filtered: it is dropped when its activityId equals the id
                // stored under "long_video_act_closed".
                FeedEntity feedEntity = (FeedEntity) Style.ACT.getClassName().newInstance();
                feedEntity.initFromJson("", System.currentTimeMillis(), data);
                if (feedEntity instanceof FeedActivityEntity) {
                    String ss = PreferenceUtils2.getString("long_video_act_closed", "");
                    feedEntity.setInvalidFromJson(ss.equals(((FeedActivityEntity) feedEntity).activityId));
                    if (feedEntity.isInvalidFromJson()) {
                        continue;
                    }
                }

                list.add(feedEntity);
            } else if (tplName.equals(Style.KONG_KIM.toTplName())) {
                // KONG_KIM entries are created the same way and kept without any filtering.
                FeedEntity feedEntity = (FeedEntity) Style.KONG_KIM.getClassName().newInstance();
                feedEntity.initFromJson("", System.currentTimeMillis(), data);
                list.add(feedEntity);
            }
        }

        return list;
    }

    public void setRefreshStatus(final RefreshStatus refreshStatus) {
        this.refreshStatus = refreshStatus;
    }

    /**
     * Copies the range [start, end) into a new list, and returns null if start is negative, the
     * range is empty, or end is past the size. The calls in parseList stay in range: full rows end
     * at most at rowount*3, which is no more than size, and the remainder ends exactly at size.
     */
    private List<ChannelLongVideoEntity> subList(List<ChannelLongVideoEntity> list, int start, int end) {
        List<ChannelLongVideoEntity> itemlist = new ArrayList<ChannelLongVideoEntity>();
        int length = list.size();
        if (start < 0 || start >= end || end > length) {
            return null;
        }
        for (int i = start; i < end; i++) {
            itemlist.add(list.get(i));
        }
        return itemlist;
    }

    /**
     * onSuccess receives the output of parseList. onFailure receives either the network error text
     * or the text of an exception.
     */
    public interface LongVideoDataCallback {
        void onSuccess(List<FeedEntity> feedEntities);

        void onFailure(String msg);
    }

    /**
     * tab and tag are copied into each parsed video, and activityExt is read by the next getParams
     * call.
     */
    public void setTabTag(String tab, String tag, String activityExt) {
        this.tab = tab;
        this.tag = tag;
        this.activityExt = activityExt;
    }

    public void setActivityExt(String activityExt) {
        this.activityExt = activityExt;
    }

}
