/*
 * Describes one PK battle between this room and an opposing one: session id, countdown, timing
 * values, each side's show id, score and audience list, the opposing anchor, punishment and
 * surrender texts, and the state and result codes. Every field except current_time,
 * battle_end_time, punish_end_time and oppo_room_id has a setter; those four have only getters.
 * PlainData holds this same type as battle_info, so the structure can also arrive inside a pushed
 * message.
 */
package com.zalretor.live.network.entity.pk;

import com.zalretor.live.network.entity.RoomAudienceResponse;
import com.zalretor.live.network.entity.score.User;

import java.util.List;

/**
 * pk信息-响应
 */
public class PkInfoRsp {

    /**
     * Identifies the battle; the cancel, accept and exit requests each carry a field with this
     * same name.
     */
    private String session_id;
    private int countdown;
    private long oppo_room_id;
    private long current_time;
    private long battle_end_time;
    private long punish_end_time;
    private long show_id;
    /**
     * score and oppo_score pair with show_id and oppo_show_id as the own and opposing sides of the
     * battle.
     */
    private int score;
    private User oppo_anchor;
    private long oppo_show_id;
    private int oppo_score;

    /**
     * Audience lists for both sides; the setters store the given List objects and the getters
     * return them uncopied, so a list is null until one is set.
     */
    private List<RoomAudienceResponse.Audiences> users;
    private List<RoomAudienceResponse.Audiences> oppo_users;

    private String punishment;
    private String surrender_warning;
    /**
     * Kept as an int next to surrender_warning, which holds the matching warning text.
     */
    private int surrender_left_times;

    private int state;  //1：PK进行中，0：PK结束； 服务端会通过ws通知进出PK的状态变更
    private int result; //1:我方胜利 0:对方胜利 -1:平局  其他：未结束

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public long getShow_id() {
        return show_id;
    }

    public void setShow_id(long show_id) {
        this.show_id = show_id;
    }

    public User getOppo_anchor() {
        return oppo_anchor;
    }

    public void setOppo_anchor(User oppo_anchor) {
        this.oppo_anchor = oppo_anchor;
    }

    public long getOppo_show_id() {
        return oppo_show_id;
    }

    public void setOppo_show_id(long oppo_show_id) {
        this.oppo_show_id = oppo_show_id;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOppo_score() {
        return oppo_score;
    }

    public void setOppo_score(int oppo_score) {
        this.oppo_score = oppo_score;
    }

    public List<RoomAudienceResponse.Audiences> getUsers() {
        return users;
    }

    public void setUsers(List<RoomAudienceResponse.Audiences> users) {
        this.users = users;
    }

    public List<RoomAudienceResponse.Audiences> getOppo_users() {
        return oppo_users;
    }

    public void setOppo_users(List<RoomAudienceResponse.Audiences> oppo_users) {
        this.oppo_users = oppo_users;
    }

    public String getPunishment() {
        return punishment;
    }

    public void setPunishment(String punishment) {
        this.punishment = punishment;
    }

    public String getSurrender_warning() {
        return surrender_warning;
    }

    public void setSurrender_warning(String surrender_warning) {
        this.surrender_warning = surrender_warning;
    }

    public int getSurrender_left_times() {
        return surrender_left_times;
    }

    public void setSurrender_left_times(int surrender_left_times) {
        this.surrender_left_times = surrender_left_times;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Prints every field except oppo_room_id; the lists and the opposing User are printed through
     * their own toString.
     */
    @Override
    public String toString() {
        return "PkInfoRsp{" +
                "session_id='" + session_id + '\'' +
                ", countdown=" + countdown +
                ", current_time=" + current_time +
                ", battle_end_time=" + battle_end_time +
                ", punish_end_time=" + punish_end_time +
                ", show_id=" + show_id +
                ", users=" + users +
                ", score=" + score +
                ", oppo_anchor=" + oppo_anchor +
                ", oppo_show_id=" + oppo_show_id +
                ", oppo_score=" + oppo_score +
                ", oppo_users=" + oppo_users +
                ", punishment='" + punishment + '\'' +
                ", surrender_warning='" + surrender_warning + '\'' +
                ", surrender_left_times=" + surrender_left_times +
                ", state=" + state +
                ", result=" + result +
                '}';
    }

    /**
     * No method of this class writes this field or the three timing fields below it.
     */
    public long getOppo_room_id() {
        return oppo_room_id;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public long getBattle_end_time() {
        return battle_end_time;
    }

    public long getPunish_end_time() {
        return punish_end_time;
    }
}
