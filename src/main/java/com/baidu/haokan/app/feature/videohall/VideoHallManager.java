/*
 * Holds the video hall's channel state as one shared instance. It fetches the channel list from
 * the server and parses it into tabs, per-category lists and one flat list, and it keeps the
 * current channel. loadChannels stores the server's default index before it hands the "list"
 * object to parseChannels. parseChannels rebuilds all three collections, then rotates the flat
 * list so the selected channel sits last and becomes current. The chosen channel is saved through
 * Preference by its index field, and getChannelIndex falls back to the server default when nothing
 * is saved.
 */
package com.baidu.haokan.app.feature.videohall;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelTab;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.preference.Preference;
import com.selnofen.types.DChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影视厅管理类
 *
 */
public class VideoHallManager {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile VideoHallManager instance;
//请求结果数据
    private int currentTab = 0;// 当前剧集列表页
    private ArrayList<VideoHallChannelTab> mTabs = new ArrayList<>();//标签列表
    private HashMap<String, ArrayList<VideoHallChannelEntity>> channelsByCategory = new HashMap<>();//对应标签下的内容列表
    private ArrayList<VideoHallChannelEntity> allChannels = new ArrayList<>();//全量数据列表，当前选中频道位于最后一个
    private int defaultIndex;//服务端返回默认选中index
    /**
     * Set while a request is in flight. loadChannels returns at once while it is true, and both
     * listener paths clear it.
     */
    private boolean isLoading = false;

    private int spanCount = 3;// 几列展示的

    private VideoHallChannelEntity currentChannel;//当前播放的频道

    private VideoHallManager() {
    }

    public static VideoHallManager getInstance() {
        if(instance == null) {
            synchronized(VideoHallManager.class) {
                if(instance == null) {
                    instance = new VideoHallManager();
                }
            }
        }

        return instance;
    }

    public ArrayList<VideoHallChannelTab> getTabs() {
        return mTabs;
    }

    public void loadChannels(final RequestCallback<ArrayList<VideoHallChannelEntity>> callback) {
        // A second call during a request is dropped without calling its callback.
        if(isLoading) return;
        isLoading = true;

        StringBuilder query = new StringBuilder();
        query.append("method=get&");
        HashMap<String, String> params = new HashMap<>();
        params.put("data", query.toString());

        HttpPoolManager.get(ApiConstant.getApiBase("videohall/channel"),
                params, new JsonListener() {
                    @Override
                    public void onFailed(String error) {
                        if(callback != null) {
                            callback.onRequestFailed(error);
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onLoad(JSONObject json) {
                        try {
                            // The response is keyed by the endpoint name. When that key is absent,
                            // neither callback method is called and only the loading flag is
                            // cleared.
                            if(json.has("videohall/channel")) {
                                JSONObject response = json.getJSONObject("videohall/channel");
                                //返回码不为0，接口失败
                                String code = response.getString("status");
                                // status is compared as a string. Any value other than "0" becomes
                                // an exception, so it reaches onRequestFailed through the catch
                                // below.
                                if(!code.equals("0")) {
                                    throw new RuntimeException("server error:" + code);
                                }

                                JSONObject data = response.getJSONObject("data");
                                if(data == null) {
                                    throw new RuntimeException("server error: data is null");
                                }
                                // Must be stored before parseChannels runs, because
                                // getChannelIndex falls back to it when no choice is saved. A
                                // missing field gives 0.
                                defaultIndex = data.optInt("default_index", 0);

                                if(callback != null){
                                    // parseChannels returns null for an empty list, and that null
                                    // is passed to onRequestSuccess as is. JSON errors thrown
                                    // while parsing land in the catch and are reported as
                                    // failures.
                                    callback.onRequestSuccess(parseChannels(data.getJSONObject("list")));
                                }
                            }

                        } catch (Exception e) {
                            if(callback != null){
                                callback.onRequestFailed(e.toString());
                            }
                        }

                        // Runs after success and after a caught failure, so the next loadChannels
                        // call is accepted.
                        isLoading = false;
                    }
                });
    }

    /**
     * 解析直播频道映射关系
     * @param list
     */
    public ArrayList<VideoHallChannelEntity> parseChannels(JSONObject list) throws JSONException {
        if(list == null || list.length() == 0) {
            return null;
        }

        ArrayList<VideoHallChannelEntity> entities;
        // itemPosition counts from 1 across all categories, not per category. With A:[a1,a2] and
        // B:[b1], the positions are 1, 2 and 3.
        int itemPosition = 1;
        Iterator<String> keys = list.keys();
        // mTabs and allChannels are the same list objects returned earlier by getTabs and
        // parseChannels, so callers holding them see the new content.
        mTabs.clear();
        channelsByCategory.clear();
        allChannels.clear();
        int position = 0;

        // Categories follow the JSON key order, and each becomes a tab whose position counts from
        // 0.
        while (keys.hasNext()) {
            String category = keys.next();
            JSONArray channelArray = list.getJSONArray(category);
            entities = new ArrayList<>();

            if (channelArray != null) {
                for (int i = 0; i < channelArray.length(); i++) {
                    JSONObject object = channelArray.getJSONObject(i);
                    VideoHallChannelEntity entity = VideoHallChannelEntity.parseJson(object);
                    entity.itemPosition = itemPosition;
                    entity.category = category;
                    // Prepending reverses the flat list: in the example above allChannels becomes
                    // [b1, a2, a1], while each category list keeps server order.
                    allChannels.add(0, entity);
                    entities.add(entity);
                    itemPosition++;
                }
            }

            VideoHallChannelTab tab = new VideoHallChannelTab();
            tab.position = position++;
            tab.channelName = category;
            mTabs.add(tab);
            channelsByCategory.put(category, entities);
        }

        //当前选中频道移到最后一位
        VideoHallUtils.moveSelectedToFront(allChannels, getChannelIndex());

        //设置当前频道为allChannels最后一个
        setCurrentChannel(allChannels.get(allChannels.size() - 1));

        // By here allChannels has been rotated. For [b1, a2, a1] with a2 selected, it becomes [a1,
        // b1, a2] and a2 is current. If no index matches, every element but the first moves ahead
        // of it, so b1 ends last.
        return allChannels;
    }


    public void setCurrentTab(int position) {
        this.currentTab = position;
    }

    public ArrayList<VideoHallChannelEntity> getChannelsByCategory(String category) {
        return channelsByCategory.get(category);
    }

    /**
     * Saves the channel's index field, not its list position, so the next parseChannels rotates
     * that channel to the end again. The channel must not be null.
     */
    public void setCurrentChannel(VideoHallChannelEntity currentChannel) {
        this.currentChannel = currentChannel;
        Preference.setVideoHallChannelIndex(currentChannel.index);
    }

    /**
     * Needs a current channel, so it only works after parseChannels or setCurrentChannel. The
     * stream is identified by playId, with url left null and type 0.
     */
    public DChannel getDChannel() {
        DChannel strChannel = new DChannel();
        strChannel.id = currentChannel.id;
        strChannel.name = currentChannel.title;
        strChannel.type = 0;
        strChannel.url_id = currentChannel.playId;
        strChannel.url = null;
        return strChannel;
    }

    /**
     * 获取用户所选直播频道
     * @return 索引值，未选择时为服务端返回的默认值
     */
    public int getChannelIndex() {
        // A stored value of -1 means no choice has been saved.
        int index = Preference.getVideoHallChannelIndex();
        if (index == -1) {
            index = defaultIndex;
        }
        return index;
    }

    public VideoHallChannelEntity getCurrentChannel() {
        return currentChannel;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Zero or negative values are clamped to 1, so the column count is always positive.
     */
    public void setSpanCount(int spanCount) {
        if(spanCount > 0) {
            this.spanCount = spanCount;
        }else {
            this.spanCount = 1;
        }
    }
}
