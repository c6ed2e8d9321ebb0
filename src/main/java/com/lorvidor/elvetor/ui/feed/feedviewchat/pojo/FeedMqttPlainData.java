/*
 * Holds one message envelope: send time, a numeric content type, a message id, sender and
 * recipient profiles, and a payload kept as an unparsed JSON tree. Gson fills it through the
 * SerializedName keys, and the setters let code build one by hand. Because the payload stays a
 * JsonElement, its shape can differ from one message to the next. It becomes a concrete class only
 * when a caller asks for one through getContent(Class).
 */
package com.lorvidor.elvetor.ui.feed.feedviewchat.pojo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;

public class FeedMqttPlainData {

    @SerializedName("send_time")
    private long send_time;
    @SerializedName("content_type")
    private int content_type;
    @SerializedName("from_user_info")
    private FromUserInfoEntity from_user_info;
    @SerializedName("msg_id")
    private long msg_id;
    /**
     * Kept as a raw JsonElement rather than a fixed type, so any JSON shape parses here without
     * error. Converting it is left to getContent(Class).
     */
    @SerializedName("content")
    private JsonElement content;
    @SerializedName("to_user_info")
    private ToUserInfoEntity to_user_info;

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setFrom_user_info(FromUserInfoEntity from_user_info) {
        this.from_user_info = from_user_info;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public void setContent(JsonElement content) {
        this.content = content;
    }

    public void setTo_user_info(ToUserInfoEntity to_user_info) {
        this.to_user_info = to_user_info;
    }

    public long getSend_time() {
        return send_time;
    }

    public int getContent_type() {
        return content_type;
    }

    public FromUserInfoEntity getFrom_user_info() {
        return from_user_info;
    }

    public long getMsg_id() {
        return msg_id;
    }

    public JsonElement getContent() {
        return content;
    }

    /**
     * Builds a fresh Gson on each call and maps the stored tree onto cls, so the caller picks the
     * target class, usually by looking at content_type first. If content is null Gson returns
     * null. If the tree does not fit cls, Gson throws a JsonSyntaxException.
     */
    public <T> T getContent(Class<T> cls) {
        return new Gson().fromJson(content,cls);
    }

    public ToUserInfoEntity getTo_user_info() {
        return to_user_info;
    }


    /**
     * Sender profile. It is a non-static inner class, so code that creates one directly needs an
     * enclosing instance, as in data.new FromUserInfoEntity(). Gson builds it when it parses
     * from_user_info.
     */
    public class FromUserInfoEntity {
        @SerializedName("user_id")
        private long user_id;
        @SerializedName("nick_name")
        private String nick_name;
        @SerializedName("age_group")
        private int age_group;
        @SerializedName("sex")
        private int sex;
        @SerializedName("user_icon")
        private String user_icon;
        @SerializedName("location")
        private String location;
        @SerializedName("udid")
        private String udid;

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public void setAge_group(int age_group) {
            this.age_group = age_group;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public long getUser_id() {
            return user_id;
        }

        public int getAge_group() {
            return age_group;
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getSex() {
            return sex;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getLocation() {
            return location;
        }

        public String getUdid() {
            return udid;
        }
    }

    /**
     * Recipient profile with the same seven keys as the sender profile, in a different order,
     * which JSON matching ignores. As an inner class it too needs an enclosing FeedMqttPlainData
     * instance when created in code.
     */
    public class ToUserInfoEntity {
        @SerializedName("user_id")
        private long user_id;
        @SerializedName("nick_name")
        private String nick_name;
        @SerializedName("sex")
        private int sex;
        @SerializedName("udid")
        private String udid;
        @SerializedName("user_icon")
        private String user_icon;
        @SerializedName("age_group")
        private int age_group;
        @SerializedName("location")
        private String location;

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public void setAge_group(int age_group) {
            this.age_group = age_group;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public long getUser_id() {
            return user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getSex() {
            return sex;
        }

        public String getUdid() {
            return udid;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public int getAge_group() {
            return age_group;
        }

        public String getLocation() {
            return location;
        }
    }
}
