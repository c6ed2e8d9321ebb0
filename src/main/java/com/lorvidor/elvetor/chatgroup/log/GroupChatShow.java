/*
 * Builds the impression event for a group list item that was shown. Unlike the click event, it
 * implements LogEvent directly and puts group_id itself. With a null item, the body holds only the
 * source, position and impression id. With an item, it also copies the group id, tab id, member
 * count, classification and title texts, daily flower count, label and admin city.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatShow implements LogEvent {
    private JSONObject body;

    public GroupChatShow(String source, RoomInfo.GroupListBean groupListBean, int position, String groupImpressionId) {
        body = new JSONObject();
        try {
            body.put("source", source);
            body.put("position", position);
            body.put("group_impression_id", groupImpressionId);
            // Each field is read through getItem_info, and the nested classify, title and admin
            // objects are dereferenced directly, so they must be present whenever the item is.
            if (groupListBean != null) {
                body.put("group_id", groupListBean.getItem_info().getGroup_id());
                body.put("tab_id", groupListBean.getItem_info().getParent_tab_id());
                body.put("member_count", groupListBean.getItem_info().getTotal_user_cnt());
                body.put("tag", groupListBean.getItem_info().getGroup_classify().getText());
                body.put("item_num", groupListBean.getItem_info().getDaily_flower());
                body.put("sub_tag", groupListBean.getItem_info().getGroup_label());
                body.put("title", groupListBean.getItem_info().getGroup_title().getText());
                body.put("location", groupListBean.getItem_info().getGroup_admin().getCity());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "group_chat_show";
    }
}
