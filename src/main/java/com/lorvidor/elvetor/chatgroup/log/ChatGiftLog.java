/*
 * Turns gift-panel callbacks into named analytics events. Each event is built as a key-value map
 * and passed with a session id to the shared EventLogger instance. The recipient and group ids
 * live in fields set through setToUid and setRoomId, and are copied into the plate success and
 * failure events. Those setters must therefore be called before a send is reported, or the map
 * carries null for both. Click events pass an empty session id, and callbacks with empty bodies
 * emit nothing.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.EventLogger;
import com.zalretor.gift.log.GiftLog;

import java.util.HashMap;
import java.util.Map;

public class ChatGiftLog implements GiftLog {
    private String toUid;
    private String groupId;

    @Override
    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    /**
     * Stores the room id as the group id, so it is logged under the group_id key and not under a
     * room key.
     */
    public void setRoomId(String roomId) {
        this.groupId = roomId;
    }

    @Override
    public void sendPlateGiftSuccess(long giftId, int giftCount,
                                     int vcoin, String sessionId) {
        Map<String, Object> body = new HashMap<>();
        body.put("gift_id", giftId);
        body.put("to_uid", toUid);
        body.put("vcoin", vcoin);
        body.put("group_id", groupId);
        EventLogger.getInstance().logEvent("sent_gift_success", sessionId, body);
    }

    @Override
    public void sendOutGiftSuccess(long giftId, int giftCount, int vcoin) {

    }

    @Override
    public void sendAutoPopGiftSuccess(long giftId, int giftCount, int vcoin) {
    }

    @Override
    public void sendGiftSuccess(long giftId, long sessionId) {
    }

    @Override
    public void giftItemClick(long giftId) {
        Map<String, Object> body = new HashMap<>();
        body.put("gift_id", giftId);
        EventLogger.getInstance().logEvent("click_gift_selection", "", body);
    }

    @Override
    public void giftCountClick(long giftId) {
    }

    /**
     * Unlike the success event, the failure event carries the reason text and the vcoin amount as
     * a long, but no gift id.
     */
    @Override
    public void sendGiftFailed(long giftId, String error, String sessionId, long vcoin) {
        Map<String, Object> body = new HashMap<>();
        body.put("reason", error);
        body.put("vcoin", vcoin);
        body.put("to_uid", toUid);
        body.put("group_id", groupId);
        EventLogger.getInstance().logEvent("sent_gift_fail", sessionId, body);
    }

    public void comboBtnRelease(long id, int times) {

    }

    @Override
    public void showCharge(String result) {
        Map<String, Object> body = new HashMap<>();
        EventLogger.getInstance().logEvent("click_recharge_button", "", body);
    }

    @Override
    public void showSendContinue(long giftId, int vcoin) {
    }

    @Override
    public void sendGiftClick(long vcoin) {
        Map<String, Object> body = new HashMap<>();
        body.put("vcoin", vcoin);
        EventLogger.getInstance().logEvent("click_sent_gift_button", "", body);
    }

}
