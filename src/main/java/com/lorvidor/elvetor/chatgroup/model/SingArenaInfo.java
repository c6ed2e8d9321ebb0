/*
 * Holds one sing-arena snapshot that Gson fills from JSON through the @SerializedName keys: the
 * current fight user, the winner, a helper ranking, queued users, gold and flower counts, timers,
 * status codes and a voice message. Almost every member only stores and returns a value. The
 * exceptions are getMsg_info on the outer class and on WinnerUserInfoBean, which replace a voice
 * message lacking a file URL with the result of ChatMsgManager.parseMsg the first time it is read
 * and keep that result. The three nested beans share the nick_name, help_flowers, uid, user_icon
 * and help_golds keys, and each class here implements Serializable.
 */
package com.lorvidor.elvetor.chatgroup.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.chatgroup.error.ErrorReport;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatMsgManager;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;

import java.io.Serializable;
import java.util.List;

/**
 * When a JSON key is absent, its int field stays 0 and its object, list or String field stays
 * null, so callers must null-check fightUserInfo, winnerUserInfo, msg_info, the lists and the
 * strings before use.
 */
public class SingArenaInfo implements Serializable {

    @SerializedName("fight_user_info")
    private FightUserInfoBean fightUserInfo;
    /**
     * isRankFull, isRankUp, is_delete_lose_page and is_like_current_msg are int flags; nothing in
     * this class interprets their values.
     */
    @SerializedName("is_rank_full")
    private int isRankFull;
    /**
     * Read by getMsg_info: when it equals 2 and the parsed message has no sender id or file URL,
     * an error report is sent.
     */
    @SerializedName("session_status")
    private int sessionStatus;
    @SerializedName("advance_session_start_time")
    private int advanceSessionStartTime;

    public int getIs_delete_lose_page() {
        return is_delete_lose_page;
    }

    /**
     * Returns this so calls can be chained; the setters in this class mix this style with void
     * ones, so a chain breaks at the first setter that returns void.
     */
    public SingArenaInfo setIs_delete_lose_page(int is_delete_lose_page) {
        this.is_delete_lose_page = is_delete_lose_page;
        return this;
    }

    @SerializedName("short_golds")
    private int shortGolds;
    @SerializedName("is_delete_lose_page")
    private int is_delete_lose_page;
    @SerializedName("short_flowers")
    private int shortFlowers;
    @SerializedName("session_id")
    private int sessionId;

    public int getIs_like_current_msg() {
        return is_like_current_msg;
    }

    public SingArenaInfo setIs_like_current_msg(int is_like_current_msg) {
        this.is_like_current_msg = is_like_current_msg;
        return this;
    }

    @SerializedName("winner_user_info")
    private WinnerUserInfoBean winnerUserInfo;
    @SerializedName("advance_session_end_time")
    private int advanceSessionEndTime;
    @SerializedName("fight_receive_golds")
    private int fightReceiveGolds;
    @SerializedName("rank_num")
    private int rankNum;

    @SerializedName("fight_receive_flowers")
    private int fightReceiveFlowers;
    /**
     * The seconds fields are plain counts copied at deserialization; nothing here counts them
     * down, so they only change through their setters.
     */
    @SerializedName("session_surplus_seconds")
    private int sessionSurplusSeconds;
    @SerializedName("fight_status")
    private int fightStatus;
    @SerializedName("is_rank_up")
    private int isRankUp;
    @SerializedName("fight_total_seconds")
    private int fightTotalSeconds;
    @SerializedName("fight_surplus_seconds")
    private int fightSurplusSeconds;
    @SerializedName("advance_session_id")
    private int advanceSessionId;
    @SerializedName("is_like_current_msg")
    private int is_like_current_msg;
    /**
     * Uses the same line_up_users key and LineUpData element type as SingArenaWaitInfo.
     */
    @SerializedName("line_up_users")
    private List<LineUpData> line_up_users;

    public List<LineUpData> getLine_up_users() {
        return line_up_users;
    }

    public SingArenaInfo setLine_up_users(List<LineUpData> line_up_users) {
        this.line_up_users = line_up_users;
        return this;
    }

    @SerializedName("help_user_rank_list")
    private List<HelpUserRankListBean> helpUserRankList;


    @SerializedName("session_advance")
    private String session_advance;

    /**
     * May hold a raw message whose voice extra has no file URL; getMsg_info swaps it for the
     * parsed form, so read it through that getter. toString reads the field directly and only
     * prints its id.
     */
    private @SerializedName("msg_info") VoiceMsg msg_info;

    @SerializedName("rank_list_h5_url")
    private String rank_list_h5_url;

    private @SerializedName("rank_total_count") int rank_total_count;

    public int getRank_total_count() {
        return rank_total_count;
    }

    public SingArenaInfo setRank_total_count(int rank_total_count) {
        this.rank_total_count = rank_total_count;
        return this;
    }

    public FightUserInfoBean getFightUserInfo() {
        return fightUserInfo;
    }

    public void setFightUserInfo(FightUserInfoBean fightUserInfo) {
        this.fightUserInfo = fightUserInfo;
    }

    public int getIsRankFull() {
        return isRankFull;
    }

    public void setIsRankFull(int isRankFull) {
        this.isRankFull = isRankFull;
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public int getAdvanceSessionStartTime() {
        return advanceSessionStartTime;
    }

    public void setAdvanceSessionStartTime(int advanceSessionStartTime) {
        this.advanceSessionStartTime = advanceSessionStartTime;
    }

    public int getShortGolds() {
        return shortGolds;
    }

    public SingArenaInfo setShortGolds(int shortGolds) {
        this.shortGolds = shortGolds;
        return this;
    }

    public int getShortFlowers() {
        return shortFlowers;
    }

    public void setShortFlowers(int shortFlowers) {
        this.shortFlowers = shortFlowers;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public WinnerUserInfoBean getWinnerUserInfo() {
        return winnerUserInfo;
    }

    public void setWinnerUserInfo(WinnerUserInfoBean winnerUserInfo) {
        this.winnerUserInfo = winnerUserInfo;
    }

    public int getAdvanceSessionEndTime() {
        return advanceSessionEndTime;
    }

    public void setAdvanceSessionEndTime(int advanceSessionEndTime) {
        this.advanceSessionEndTime = advanceSessionEndTime;
    }

    public int getFightReceiveGolds() {
        return fightReceiveGolds;
    }

    public SingArenaInfo setFightReceiveGolds(int fightReceiveGolds) {
        this.fightReceiveGolds = fightReceiveGolds;
        return this;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public int getFightReceiveFlowers() {
        return fightReceiveFlowers;
    }

    public void setFightReceiveFlowers(int fightReceiveFlowers) {
        this.fightReceiveFlowers = fightReceiveFlowers;
    }

    public int getSessionSurplusSeconds() {
        return sessionSurplusSeconds;
    }

    public void setSessionSurplusSeconds(int sessionSurplusSeconds) {
        this.sessionSurplusSeconds = sessionSurplusSeconds;
    }

    public int getFightStatus() {
        return fightStatus;
    }

    public void setFightStatus(int fightStatus) {
        this.fightStatus = fightStatus;
    }

    public int getIsRankUp() {
        return isRankUp;
    }

    public void setIsRankUp(int isRankUp) {
        this.isRankUp = isRankUp;
    }

    public int getFightTotalSeconds() {
        return fightTotalSeconds;
    }

    public SingArenaInfo setFightTotalSeconds(int fightTotalSeconds) {
        this.fightTotalSeconds = fightTotalSeconds;
        return this;
    }

    public int getFightSurplusSeconds() {
        return fightSurplusSeconds;
    }

    public void setFightSurplusSeconds(int fightSurplusSeconds) {
        this.fightSurplusSeconds = fightSurplusSeconds;
    }

    public int getAdvanceSessionId() {
        return advanceSessionId;
    }

    public void setAdvanceSessionId(int advanceSessionId) {
        this.advanceSessionId = advanceSessionId;
    }

    public List<HelpUserRankListBean> getHelpUserRankList() {
        return helpUserRankList;
    }

    public void setHelpUserRankList(List<HelpUserRankListBean> helpUserRankList) {
        this.helpUserRankList = helpUserRankList;
    }

    public String getSession_advance() {
        return session_advance;
    }

    public SingArenaInfo setSession_advance(String session_advance) {
        this.session_advance = session_advance;
        return this;
    }

    public String getRank_list_h5_url() {
        return rank_list_h5_url;
    }

    public SingArenaInfo setRank_list_h5_url(String rank_list_h5_url) {
        this.rank_list_h5_url = rank_list_h5_url;
        return this;
    }

    /**
     * Parses lazily. When the stored message's voice extra has an empty or null file URL, it
     * passes the message to ChatMsgManager.parseMsg, casts the result to VoiceMsg and overwrites
     * msg_info. Later calls then return that object without parsing again, provided it now carries
     * a file URL. A result without a file URL is parsed again on the next call. A null result
     * leaves msg_info null from then on.
     */
    public VoiceMsg getMsg_info() {
        try {
            // Any exception thrown from here on is handled by the catch below and leaves msg_info
            // as it was. That includes a ClassCastException, raised when parseMsg returns a type
            // other than VoiceMsg.
            if (msg_info != null && TextUtils.isEmpty(msg_info.getVoiceExtra().getFileUrl())) {
                VoiceMsg voiceMsg = (VoiceMsg) ChatMsgManager.getInstance().parseMsg(msg_info);
                //如果是进行中的得state=2，则倍赛如果出结果，而结果不存在，就报错
                if (sessionStatus == 2 && (voiceMsg == null || TextUtils.isEmpty(voiceMsg.getFromId())
                        || TextUtils.isEmpty(voiceMsg.getVoiceExtra().getFileUrl()))) {
                    // This only reports; the parsed result is still stored on the next step even
                    // when it is null or lacks a sender id or file URL.
                    ErrorReport.sendError("sing arena msg error, sessionStatus is 2, bug msg_info is null, msg id = "
                            + (msg_info == null ? "" : msg_info.getMsg_id()));
                }
                // The raw message is replaced here, so every later call, and toString, sees the
                // parsed result or null rather than the original.
                msg_info = voiceMsg;
            }
        } catch (Exception e) {
            // Reports the id of the still unparsed message and logs the same id at info level
            // under tag xgroup. The exception is only printed, never rethrown, so the caller gets
            // the old msg_info back.
            ErrorReport.sendError("sing arena msg parse error, msg id = "
                    + (msg_info == null ? "" : msg_info.getMsg_id()));
            Log.i("xgroup", msg_info == null ? "" : msg_info.getMsg_id());
            e.printStackTrace();
        }
        return msg_info;
    }


    /**
     * Stores the message unchanged; if its voice extra has no file URL, parsing happens on the
     * next getMsg_info call.
     */
    public SingArenaInfo setMsg_info(VoiceMsg msg_info) {
        this.msg_info = msg_info;
        return this;
    }

    @Override
    public String toString() {
        // Reads msg_info directly, so printing never triggers parsing. It shows the message id
        // only and leaves out line_up_users, helpUserRankList, rank_list_h5_url,
        // is_like_current_msg and is_delete_lose_page.
        return "SingArenaInfo{"
                + "fightUserInfo=" + fightUserInfo
                + ", isRankFull=" + isRankFull
                + ", sessionStatus=" + sessionStatus
                + ", advanceSessionStartTime=" + advanceSessionStartTime
                + ", shortGolds=" + shortGolds
                + ", shortFlowers=" + shortFlowers
                + ", sessionId=" + sessionId
                + ", winnerUserInfo=" + winnerUserInfo
                + ", advanceSessionEndTime=" + advanceSessionEndTime
                + ", fightReceiveGolds=" + fightReceiveGolds
                + ", rankNum=" + rankNum
                + ", rank_total_count=" + rank_total_count
                + ", fightReceiveFlowers=" + fightReceiveFlowers
                + ", sessionSurplusSeconds=" + sessionSurplusSeconds
                + ", fightStatus=" + fightStatus
                + ", isRankUp=" + isRankUp
                + ", msgId=" + (msg_info == null?"":msg_info.getMsg_id())
                + ", fightTotalSeconds=" + fightTotalSeconds
                + ", fightSurplusSeconds=" + fightSurplusSeconds
                + ", advanceSessionId=" + advanceSessionId
                + ", session_advance='" + session_advance + '\''
                + '}';
    }

    /**
     * Bean for fight_user_info with the shared profile and help keys; unlike WinnerUserInfoBean it
     * carries no message.
     */
    public static class FightUserInfoBean implements Serializable {
        @SerializedName("nick_name")
        private String nickName;
        @SerializedName("help_flowers")
        private int helpFlowers;
        /**
         * uid is a long here and in the other nested beans, while SingArenaWaitInfo and
         * UserFollowRsp keep uid as a String, so comparing ids across them needs a conversion.
         */
        @SerializedName("uid")
        private long uid;
        @SerializedName("user_icon")
        private String userIcon;
        @SerializedName("help_golds")
        private int helpGolds;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getHelpFlowers() {
            return helpFlowers;
        }

        public void setHelpFlowers(int helpFlowers) {
            this.helpFlowers = helpFlowers;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public int getHelpGolds() {
            return helpGolds;
        }

        /**
         * Only setHelpGolds returns the bean for chaining; the other setters in this bean return
         * void.
         */
        public FightUserInfoBean setHelpGolds(int helpGolds) {
            this.helpGolds = helpGolds;
            return this;
        }

        @Override
        public String toString() {
            return "FightUserInfoBean{"
                    + "nickName='" + nickName + '\''
                    + ", helpFlowers=" + helpFlowers
                    + ", uid=" + uid
                    + ", userIcon='" + userIcon + '\''
                    + ", helpGolds=" + helpGolds
                    + '}';
        }
    }

    /**
     * Bean for winner_user_info: the shared profile and help fields plus its own msg_info, which
     * getMsg_info below parses lazily.
     */
    public static class WinnerUserInfoBean implements Serializable {
        @SerializedName("nick_name")
        private String nickName;
        @SerializedName("help_flowers")
        private int helpFlowers;
        @SerializedName("uid")
        private long uid;
        @SerializedName("user_icon")
        private String userIcon;

        @SerializedName("help_golds")
        private int helpGolds;

        private @SerializedName("msg_info") VoiceMsg msg_info;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getHelpFlowers() {
            return helpFlowers;
        }

        public void setHelpFlowers(int helpFlowers) {
            this.helpFlowers = helpFlowers;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public int getHelpGolds() {
            return helpGolds;
        }

        public WinnerUserInfoBean setHelpGolds(int helpGolds) {
            this.helpGolds = helpGolds;
            return this;
        }

        /**
         * Same lazy parse as the outer getMsg_info, with no status check and no try/catch. An
         * exception from getVoiceExtra, parseMsg or the cast therefore reaches the caller, and
         * msg_info keeps its raw value. A null parse result is stored and returned.
         */
        public VoiceMsg getMsg_info() {
            if (msg_info != null && TextUtils.isEmpty(msg_info.getVoiceExtra().getFileUrl())) {
                msg_info = (VoiceMsg) ChatMsgManager.getInstance().parseMsg(msg_info);
            }
            return msg_info;
        }

        public WinnerUserInfoBean setMsg_info(VoiceMsg msg_info) {
            this.msg_info = msg_info;
            return this;
        }

        @Override
        public String toString() {
            // Prints only the message id rather than the message, reading the field directly so no
            // parsing is triggered.
            return "WinnerUserInfoBean{"
                    + "nickName='" + nickName
                    + ", msgId=" + (msg_info == null?"":msg_info.getMsg_id())
                    + ", helpFlowers=" + helpFlowers
                    + ", uid=" + uid
                    + ", userIcon='" + userIcon
                    + ", helpGolds=" + helpGolds
                    + '}';
        }

    }

    /**
     * Element type of help_user_rank_list with the same fields as FightUserInfoBean; the list
     * keeps whatever order the JSON array had.
     */
    public static class HelpUserRankListBean implements Serializable {
        @SerializedName("nick_name")
        private String nickName;
        @SerializedName("help_flowers")
        private int helpFlowers;
        @SerializedName("uid")
        private long uid;
        @SerializedName("user_icon")
        private String userIcon;

        @SerializedName("help_golds")
        private int helpGolds;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getHelpFlowers() {
            return helpFlowers;
        }

        public void setHelpFlowers(int helpFlowers) {
            this.helpFlowers = helpFlowers;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public int getHelpGolds() {
            return helpGolds;
        }

        public HelpUserRankListBean setHelpGolds(int helpGolds) {
            this.helpGolds = helpGolds;
            return this;
        }

        @Override
        public String toString() {
            return "HelpUserRankListBean{"
                    + "nickName='" + nickName + '\''
                    + ", helpFlowers=" + helpFlowers
                    + ", uid=" + uid
                    + ", userIcon='" + userIcon + '\''
                    + ", helpGolds=" + helpGolds
                    + '}';
        }
    }
}
