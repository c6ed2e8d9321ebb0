/*
 * Builds the request for the msgcenter/v1/broadcast API and turns its JSON array of notice groups
 * into lists of NoticeMessage. The five-argument buildParams must run before the framework calls
 * the no-argument buildParams, because it fills the shared params map and sets hasTargetId, which
 * parseGroups reads later. parseResponse hands the array to parseGroups, then advances the page
 * number and sets canLoadMore. Groups styled "push" are returned to the caller, while every other
 * group is passed to NoticeDataManager and left out of the result.
 */
package com.baidu.haokan.newhaokan.view.im.model;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.message.im.model.NoticeMessage;
import com.baidu.message.im.ui.activity.NoticeListActivity;
import com.baidu.message.im.ui.activity.NoticePushListActivity;
import com.baidu.message.im.util.NoticeDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListModel extends SubscribeModel.BaseRequest {
    public boolean hasTargetId;
    public HashMap<String, String> params;

    public NoticeListModel() {
        params = new HashMap<String, String>();
        apiPath = "msgcenter/v1/broadcast";

    }

    /**
     * Concatenates the query into one string. For example, rn=20, begin_time=0, end_time=100,
     * targetId "" and multi_time "5" give "&end_time=100&rn=20&id=&multi_time=5". A null targetId
     * is appended as the text null.
     */
    public void buildParams(int rn, long begin_time, long end_time, String targetId, String multi_time) {
        StringBuffer params1 = new StringBuffer();
        if (begin_time > 0) {
            params1.append("begin_time=" + begin_time);
        }
        if (end_time > 0) {
            params1.append("&end_time=" + end_time);
        }

        if (rn > 0) {
            params1.append("&rn=" + rn);
        }
        params1.append("&id=" + targetId);

        // A non-empty targetId blanks multi_time, so only the id is sent to select data.
        if (!TextUtils.isEmpty(targetId)) {
            multi_time = "";
        }
        // Kept for parseGroups, which runs on the response.
        hasTargetId = !TextUtils.isEmpty(targetId);
        params1.append("&multi_time=" + multi_time);
        // The whole query goes under a single "data" key, and each call replaces the previous
        // value.
        params.put("data", params1.toString());
    }

    @Override
    public HashMap<String, String> buildParams() {
        return params;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T parseResponse(Object response) throws Exception {
        // A null response returns null and leaves the page number and canLoadMore unchanged.
        if (response == null) {
            return null;
        }
        JSONArray jsonArray = (JSONArray) response;
        List<List<NoticeMessage>> datas = parseGroups(jsonArray);
        // The page counter advances for every non-null response, including an empty array.
        ++mPageNumber;
        try {
            // has_more is read only from the first group; on an empty array this throws, and
            // canLoadMore is cleared.
            int hasmore = jsonArray.getJSONObject(0).optInt("has_more", 0);
            if (hasmore == 1) {
                canLoadMore = true;
            } else {
                canLoadMore = false;
            }
        } catch (Exception e) {
            canLoadMore = false;
        }
        return (T) datas;
    }

    /**
     * Messages in each group inherit that group's name, id, top and style. Push groups are
     * collected for the return value, and all other groups are saved.
     */
    public List<List<NoticeMessage>> parseGroups(JSONArray jsonArray) {
        List<List<NoticeMessage>> mainLists = new ArrayList<List<NoticeMessage>>();
        List<List<NoticeMessage>> subscribeGroups = new ArrayList<List<NoticeMessage>>();
        try {
            for(int itemJsonIndex=0;itemJsonIndex<jsonArray.length();itemJsonIndex++){
                JSONObject obj=jsonArray.getJSONObject(itemJsonIndex);
                List<NoticeMessage> subscribes = new ArrayList<NoticeMessage>();
                if (obj != null) {
                    JSONArray jsonArray1 = obj.optJSONArray("list");
                    // A missing "list" counts as empty, which lets a push group fall back to its
                    // stored message.
                    if (jsonArray1 == null) {
                        jsonArray1 = new JSONArray();
                    }
                    String name=obj.optString("name");
                    String groupid=obj.optString("id");
                    int top=obj.optInt("top",0);
                    String style =obj.optString("style");

                    for(int i=0;i<jsonArray1.length();i++){
                        NoticeMessage noticeMessage=new NoticeMessage();
                        noticeMessage.setPaName(name);
                        noticeMessage.setGroupId(groupid);
                        noticeMessage.setTop(top);
                        noticeMessage.setStyle(style);

                        try {
                            // If an item fails to parse, the message is still added, carrying only
                            // the group fields.
                            noticeMessage.parse(jsonArray1.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        subscribes.add(noticeMessage);
                    }
                    if ("push".equals(style)){
                        if (jsonArray1.length()<=0){
                            // An empty push group shows its latest stored message with a count of
                            // zero. If no such message exists, the empty list is still added.
                            NoticeMessage noticeMessage =NoticePushListActivity.getPushLatestOneMsg(groupid);
                            if (noticeMessage != null) {
                                noticeMessage.setPaName(name);
                                noticeMessage.setGroupId(groupid);
                                noticeMessage.setTop(top);
                                noticeMessage.setCount(0);
                                noticeMessage.setStyle(style);
                                subscribes.add(noticeMessage);
                            }
                        }
                        mainLists.add(subscribes);
                    } else{
                        if (hasTargetId){
                            // The returned value is not used.
                            NoticeListActivity.getNoticeTime(groupid);
                        }
                        subscribeGroups.add(subscribes);
                    }
                }
            }
            // Runs only if the loop finishes. Any exception skips the save and returns the push
            // groups collected so far.
            NoticeDataManager.getInstance().saveNoticeGroups(subscribeGroups);
        } catch (Exception e) {

        }
        return mainLists;
    }

}
