/*
 * Wraps a live-room item identified by room ID, whose JSON content string reports whether the room
 * is live.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class LiveRoomBean {
    public static class LiveRoomItem {
        public String roomId;
        public String content; // JSON text carrying "live_status"

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Equality depends only on roomId; an item whose roomId is null is never equal to any
         * object.
         */
        @Override
        public boolean equals(Object object) {
            if (object instanceof LiveRoomItem && roomId != null
                    && roomId.equals(((LiveRoomItem) object).getRoomId())) {
                return true;
            }
            return false;
        }

        /**
         * Returns true only when content parses as a JSON object whose "live_status" reads as "1";
         * null or malformed content is caught and counts as not live.
         */
        public boolean isLive() {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String status = jsonObject.optString("live_status");
                return TextUtils.equals(status, "1");
            } catch (Exception e) {
                return false;
            }
        }
    }
}
