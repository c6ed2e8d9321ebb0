/*
 * Builds the event for tapping a group list item. The base class gets the item's group id and
 * empty session and impression ids, so it adds only group_id. The impression id is then put
 * directly, with the list source and position. When an item is given, its tab, member count,
 * classification text, daily flower count, label, title text and admin city are copied in.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.chatgroup.model.RoomInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatClick extends GroupIDEvent {

    /**
     * 点击进入群聊聊天界面
     */
    public GroupChatClick(String source, RoomInfo.GroupListBean groupListBean, int position, String groupImpressionId) {
        // A null item passes a null id, and org.json put on null removes the key, so group_id is
        // left out.
        super(groupListBean != null ? groupListBean.getItem_info().getGroup_id() : null, "", "");
        try {
            body.put("source", source);
            body.put("position", position);
            body.put("group_impression_id", groupImpressionId);
            if (groupListBean != null) {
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
        return "group_chat_clk";
    }
}
