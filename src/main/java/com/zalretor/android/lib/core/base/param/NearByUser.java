/*
 * Serializable value object for one nearby user, covering identity, profile, flower count,
 * activity flag, distance, age group, description, last heartbeat time and location. Each setter
 * returns this, so a user can be built in one chained expression. No serialVersionUID is declared,
 * so Java derives one from the class shape, and changing the fields changes it.
 */
package com.zalretor.android.lib.core.base.param;

import java.io.Serializable;

public class NearByUser implements Serializable {

    private String impression_id;           //印象ID
    private String nick_name;               //用户昵称
    private long uid;                       //用户ID
    private String user_icon;               //用户头像
    /**
     * An int code that the class stores without interpreting.
     */
    private int sex;                        //用户性别
    private int flower_count;               //鲜花数量
    /**
     * An int flag rather than a boolean; the class stores whatever value it is given.
     */
    private int is_alived;                  //是否在活跃期
    /**
     * distance and leave_timestamp are longs, and the class applies no unit conversion.
     */
    private long distance;                     //距离
    private String age_group;               //年龄
    private String description;             //用户描述
    private long leave_timestamp;              //用户最后的心跳时间

    /**
     * Plain strings for location, with no check of their values.
     */
    private String city;
    private String province;


    public String getImpression_id() {
        return impression_id;
    }

    /**
     * Returns this, e.g. new NearByUser().setUid(id).setNick_name(name).
     */
    public NearByUser setImpression_id(String impression_id) {
        this.impression_id = impression_id;
        return this;
    }

    public String getNick_name() {
        return nick_name;
    }

    public NearByUser setNick_name(String nick_name) {
        this.nick_name = nick_name;
        return this;
    }

    public long getUid() {
        return uid;
    }

    public NearByUser setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public NearByUser setUser_icon(String user_icon) {
        this.user_icon = user_icon;
        return this;
    }

    public int getSex() {
        return sex;
    }

    public NearByUser setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public int getFlower_count() {
        return flower_count;
    }

    public NearByUser setFlower_count(int flower_count) {
        this.flower_count = flower_count;
        return this;
    }

    public int getIs_alived() {
        return is_alived;
    }

    public NearByUser setIs_alived(int is_alived) {
        this.is_alived = is_alived;
        return this;
    }

    public long getDistance() {
        return distance;
    }

    public NearByUser setDistance(long distance) {
        this.distance = distance;
        return this;
    }

    public String getAge_group() {
        return age_group;
    }

    public NearByUser setAge_group(String age_group) {
        this.age_group = age_group;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public NearByUser setDescription(String description) {
        this.description = description;
        return this;
    }

    public long getLeave_timestamp() {
        return leave_timestamp;
    }

    public NearByUser setLeave_timestamp(long leave_timestamp) {
        this.leave_timestamp = leave_timestamp;
        return this;
    }

    public String getCity() {
        return city;
    }

    public NearByUser setCity(String city) {
        this.city = city;
        return this;
    }

    public String getProvince() {
        return province;
    }

    public NearByUser setProvince(String province) {
        this.province = province;
        return this;
    }
}
