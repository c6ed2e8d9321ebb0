/*
 * Chat group request with string ids for t_uid and group_id, plus gift id, count, scene and
 * msg_id, all taken from the constructor.
 */
package com.zalretor.gift.network.entity;

public class SendGiftRequestChatGroup {

    //发送目标用户ID
    private String t_uid;
    private String group_id;
    //礼物id
    private long gift_id;
    //礼物个数
    private int count;
    private int scene;
    private String msg_id;
    /**
     * 货币类型，固定为 1
     */
    private int coin_type;

    public SendGiftRequestChatGroup(String t_uid, String group_id, long gift_id, int count, int scene, String msg_id) {
        this.t_uid = t_uid;
        this.group_id = group_id;
        this.gift_id = gift_id;
        this.count = count;
        this.scene = scene;
        this.msg_id = msg_id;
        // Set here instead of taken as an argument, so callers cannot supply another value.
        coin_type = 1;
    }

}
