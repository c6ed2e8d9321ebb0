/*
 * Holds one notification message (a follower, like or comment notice) as a flat record: Gson can
 * fill it through the @SerializedName keys, it can be stored through LitePal's DataSupport, and it
 * is Serializable. Four static factories build an instance from an org.json JSONObject, each
 * reading a different subset of keys with opt* calls, so a missing key never throws and leaves a
 * default instead. Every getter and setter first offers the call to the static hook $ic. A
 * non-null result from the hook replaces the field read, or cancels the field write.
 * getDisplayContent is the only derived value: it joins the comment text with a quoted reply when
 * one is present.
 */
package com.baidu.haokan.app.feature.setting.entity;

import android.text.TextUtils;

import com.baidu.haokan.framework.BaseApplication;
import com.baidu.rm.utils.HighlightUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MessageEntity extends DataSupport implements Serializable {
    // Titan hotfix hook: when set, it may take over any method of this class.
    public static Interceptable $ic;
    /**
     * Marked transient, so Java serialization skips it, and so does Gson under its default rules;
     * nothing in this class reads or writes it.
     */
    public transient FieldHolder $fh;
    /**
     * Gson maps JSON key "app_id" here; each of the four factories reads the same key by hand
     * through setAppId.
     */
    @SerializedName("app_id")
    public String appId;
    public int applevel;
    public long articletime;
    @SerializedName("avatar")
    public String avatar;
    /**
     * Created empty at construction so jsonFans2Bean and jsonLike2Bean can append to it directly
     * without a null check. setAvatars swaps in a different list object rather than copying into
     * this one.
     */
    public ArrayList<String> avatars = new ArrayList<>();
    public String comment;
    public String commentAvatar;
    /**
     * Base text for getDisplayContent; the comment and like factories fill it from
     * "comment_content".
     */
    @SerializedName("comment_content")
    public String commentContent;
    /**
     * Set only by jsonComment2Bean. When both this and commentReplyUname are non-empty,
     * getDisplayContent appends a quoted reply after commentContent.
     */
    public String commentReplyContent;
    public String commentReplyUname;
    /**
     * jsonComment2Bean stores -1 here when "comment_status" is absent, so -1 means "not sent" and
     * stays distinct from a sent 0.
     */
    @SerializedName("comment_status")
    public int commentStatus;
    @SerializedName("comment_time")
    public long commentTime;
    public String commentUname;
    public int commentVip;
    public long commentagreetime;
    @SerializedName("comment_id")
    public String commentid;
    public String commentuseravator;
    public String commentusername;
    public String cover;
    public String image;
    @SerializedName("is_author")
    public int isAuthor;
    /**
     * Stored as a boolean although the JSON flag is an int: jsonLike2Bean keeps true only for the
     * value 1.
     */
    public boolean isLikeVideo;
    /**
     * Set by the like and comment factories, again true only when "is_minivideo" equals 1.
     */
    public boolean isMiniVideo;
    /**
     * Despite the field name, it is filled from the JSON key "is_subscribe" by the fans, like and
     * fans-info factories.
     */
    public int isfollow;
    public long likeTime;
    /**
     * Read from "msg_id" by jsonFans2Bean, jsonLike2Bean and jsonComment2Bean; jsonFansInfo2Bean
     * leaves it at 0.
     */
    @SerializedName("msg_id")
    public long msgid;
    public long msgtime;
    public String nickname;
    @SerializedName("parent_comment_content")
    public String parentCommentContent;
    @SerializedName("parent_comment_id")
    public String parentCommentId;
    @SerializedName("parent_comment_status")
    public int parentCommentStatus;
    @SerializedName("parent_comment_uname")
    public String parentCommentUname;
    @SerializedName("parent_comment_vip")
    public int parentCommentVip;
    public long subscribeTime;
    public String subtitle;
    public String tab;
    public String tag;
    @SerializedName("thread_id")
    public String theadId;
    public String threadPic;
    public int type;
    @SerializedName("uname")
    public String uname;
    public String vid;
    public int videoStatus;
    @SerializedName("vip")
    public int vip;
    /**
     * Filled from the JSON array "names" in order, one string per element. It starts empty and is
     * appended to, never rebuilt.
     */
    public ArrayList<String> usernames = new ArrayList<>();
    /**
     * Appended to only by jsonLike2Bean, from the array "merge_uids"; other code reaches it
     * through the public field.
     */
    public ArrayList<String> mergeUids = new ArrayList<>();
    /**
     * No factory here touches it, so it stays false until setReportSuccess is called.
     */
    public boolean reportSuccess = false;

    /**
     * Asks the hook first: if $ic is set and invokeV returns a non-null result, that result's
     * objValue is returned and the field is not read; otherwise the stored field comes back
     * unchanged.
     */
    public String getCommentReplyUname() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048585, this)) != null) {
            return (String) result.objValue;
        }
        return this.commentReplyUname;
    }

    /**
     * Writes only when no hook is installed or the hook's invokeL returns null. A non-null reply
     * means the hook handled the call, and the field keeps its old value.
     */
    public void setCommentReplyUname(String commentReplyUname) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048632, this, commentReplyUname) == null) {
            this.commentReplyUname = commentReplyUname;
        }
    }

    public String getCommentReplyContent() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048584, this)) != null) {
            return (String) result.objValue;
        }
        return this.commentReplyContent;
    }

    public void setCommentReplyContent(String commentReplyContent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048631, this, commentReplyContent) == null) {
            this.commentReplyContent = commentReplyContent;
        }
    }

    /**
     * Builds the text for a comment message. With a reply name and reply content it returns a
     * styled CharSequence; otherwise it returns the plain commentContent string, which may be null
     * or empty.
     */
    public CharSequence getDisplayContent() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048595, this)) != null) {
            return (CharSequence) result.objValue;
        }
        // TextUtils.isEmpty treats null and "" alike. This matters because the comment factory
        // stores "" for absent reply keys, and that must fall through to the plain branch.
        if (!TextUtils.isEmpty(this.commentReplyUname) && !TextUtils.isEmpty(this.commentReplyContent)) {
            // Example: commentContent "Nice", commentReplyUname "Ann", commentReplyContent "Agree"
            // give the marker " //@Ann:" and the full text "Nice //@Ann: Agree".
            String quoteMarker = " //@" + this.commentReplyUname + ":";
            // Passes the joined text, the marker substring, a color resource and a pixel size to
            // HighlightUtils. It resolves both resources through the application's Resources on
            // every call, so it needs BaseApplication to be initialised.
            return HighlightUtils.highlightTextWithSize(this.commentContent + quoteMarker + " " + this.commentReplyContent, quoteMarker, BaseApplication.get().getResources().getColor(R.color.color_333333), BaseApplication.get().getResources().getDimensionPixelOffset(R.dimen.custom_dialog_btn_text_size));
        }
        return this.commentContent;
    }

    public String getTab() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048612, this)) != null) {
            return (String) result.objValue;
        }
        return this.tab;
    }

    public void setTab(String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048659, this, tab) == null) {
            this.tab = tab;
        }
    }

    public String getTag() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048613, this)) != null) {
            return (String) result.objValue;
        }
        return this.tag;
    }

    public void setTag(String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048660, this, tag) == null) {
            this.tag = tag;
        }
    }

    public String getParentCommentUname() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048608, this)) != null) {
            return (String) result.objValue;
        }
        return this.parentCommentUname;
    }

    public void setParentCommentUname(String parentCommentUname) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048654, this, parentCommentUname) == null) {
            this.parentCommentUname = parentCommentUname;
        }
    }

    /**
     * Primitive getters read the matching primitive slot of the hook's result (longValue here,
     * intValue or booleanValue elsewhere) instead of casting objValue.
     */
    public long getMsgid() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048602, this)) != null) {
            return result.longValue;
        }
        return this.msgid;
    }

    public String getNickname() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048604, this)) != null) {
            return (String) result.objValue;
        }
        return this.nickname;
    }

    public String getAvatar() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048579, this)) != null) {
            return (String) result.objValue;
        }
        return this.avatar;
    }

    public String getSubtitle() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048611, this)) != null) {
            return (String) result.objValue;
        }
        return this.subtitle;
    }

    /**
     * Returns what the factories read from "is_subscribe"; 0 when that key was absent.
     */
    public int getIsfollow() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048600, this)) != null) {
            return result.intValue;
        }
        return this.isfollow;
    }

    public long getMsgtime() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048603, this)) != null) {
            return result.longValue;
        }
        return this.msgtime;
    }

    public int getType() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048616, this)) != null) {
            return result.intValue;
        }
        return this.type;
    }

    public String getAppId() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048576, this)) != null) {
            return (String) result.objValue;
        }
        return this.appId;
    }

    public int getApplevel() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048577, this)) != null) {
            return result.intValue;
        }
        return this.applevel;
    }

    public String getCover() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048594, this)) != null) {
            return (String) result.objValue;
        }
        return this.cover;
    }

    public String getComment() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048581, this)) != null) {
            return (String) result.objValue;
        }
        return this.comment;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes entries changes this
     * entity's state.
     */
    public ArrayList<String> getAvatars() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048580, this)) != null) {
            return (ArrayList) result.objValue;
        }
        return this.avatars;
    }

    public String getVid() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048619, this)) != null) {
            return (String) result.objValue;
        }
        return this.vid;
    }

    public String getCommentid() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048591, this)) != null) {
            return (String) result.objValue;
        }
        return this.commentid;
    }

    public String getCommentusername() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048593, this)) != null) {
            return (String) result.objValue;
        }
        return this.commentusername;
    }

    public String getCommentuseravator() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048592, this)) != null) {
            return (String) result.objValue;
        }
        return this.commentuseravator;
    }

    public long getCommentagreetime() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048590, this)) != null) {
            return result.longValue;
        }
        return this.commentagreetime;
    }

    public long getArticletime() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048578, this)) != null) {
            return result.longValue;
        }
        return this.articletime;
    }

    /**
     * May be -1 when the entity came from jsonComment2Bean and the server sent no
     * "comment_status".
     */
    public int getCommentStatus() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048586, this)) != null) {
            return result.intValue;
        }
        return this.commentStatus;
    }

    public String getThreadPic() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048615, this)) != null) {
            return (String) result.objValue;
        }
        return this.threadPic;
    }

    public int getIsAuthor() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048597, this)) != null) {
            return result.intValue;
        }
        return this.isAuthor;
    }

    public String getParentCommentContent() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048605, this)) != null) {
            return (String) result.objValue;
        }
        return this.parentCommentContent;
    }

    public String getParentCommentId() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048606, this)) != null) {
            return (String) result.objValue;
        }
        return this.parentCommentId;
    }

    public int getParentCommentStatus() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048607, this)) != null) {
            return result.intValue;
        }
        return this.parentCommentStatus;
    }

    public int getVideoStatus() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048620, this)) != null) {
            return result.intValue;
        }
        return this.videoStatus;
    }

    public String getImage() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048596, this)) != null) {
            return (String) result.objValue;
        }
        return this.image;
    }

    public String getCommentContent() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048583, this)) != null) {
            return (String) result.objValue;
        }
        return this.commentContent;
    }

    public String getCommentUname() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048588, this)) != null) {
            return (String) result.objValue;
        }
        return this.commentUname;
    }

    public long getCommentTime() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048587, this)) != null) {
            return result.longValue;
        }
        return this.commentTime;
    }

    public String getCommentAvatar() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048582, this)) != null) {
            return (String) result.objValue;
        }
        return this.commentAvatar;
    }

    public int getVip() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048621, this)) != null) {
            return result.intValue;
        }
        return this.vip;
    }

    public int getParentCommentVip() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048609, this)) != null) {
            return result.intValue;
        }
        return this.parentCommentVip;
    }

    public void setParentCommentVip(int parentCommentVip) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048655, this, parentCommentVip) == null) {
            this.parentCommentVip = parentCommentVip;
        }
    }

    public int getCommentVip() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048589, this)) != null) {
            return result.intValue;
        }
        return this.commentVip;
    }

    public void setCommentVip(int commentVip) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048636, this, commentVip) == null) {
            this.commentVip = commentVip;
        }
    }

    public String getTheadId() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048614, this)) != null) {
            return (String) result.objValue;
        }
        return this.theadId;
    }

    public long getSubscribeTime() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048610, this)) != null) {
            return result.longValue;
        }
        return this.subscribeTime;
    }

    /**
     * Boolean accessor named with the get prefix; like every other getter, a hook result replaces
     * the field value here.
     */
    public boolean getIsLikeVideo() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048598, this)) != null) {
            return result.booleanValue;
        }
        return this.isLikeVideo;
    }

    /**
     * Long setters hand the value to the hook through invokeJ, int setters through invokeI,
     * boolean setters through invokeZ and object setters through invokeL.
     */
    public void setMsgid(long msgid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048648, this, msgid) == null) {
            this.msgid = msgid;
        }
    }

    public void setNickname(String nickname) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048650, this, nickname) == null) {
            this.nickname = nickname;
        }
    }

    public void setAvatar(String avatar) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048626, this, avatar) == null) {
            this.avatar = avatar;
        }
    }

    public void setSubtitle(String subtitle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048658, this, subtitle) == null) {
            this.subtitle = subtitle;
        }
    }

    /**
     * Called by the factories with the value of "is_subscribe", not a key named "isfollow".
     */
    public void setIsfollow(int isfollow) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048646, this, isfollow) == null) {
            this.isfollow = isfollow;
        }
    }

    public void setMsgtime(long msgtime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048649, this, msgtime) == null) {
            this.msgtime = msgtime;
        }
    }

    public void setType(int type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048663, this, type) == null) {
            this.type = type;
        }
    }

    public void setAppId(String appId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048623, this, appId) == null) {
            this.appId = appId;
        }
    }

    public void setApplevel(int applevel) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048624, this, applevel) == null) {
            this.applevel = applevel;
        }
    }

    public void setCover(String cover) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048641, this, cover) == null) {
            this.cover = cover;
        }
    }

    public String getUname() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048617, this)) != null) {
            return (String) result.objValue;
        }
        return this.uname;
    }

    public void setUname(String uname) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048664, this, uname) == null) {
            this.uname = uname;
        }
    }

    public void setComment(String comment) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048628, this, comment) == null) {
            this.comment = comment;
        }
    }

    /**
     * Replaces the reference outright; passing null makes getAvatars return null afterwards.
     */
    public void setAvatars(ArrayList<String> avatars) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048627, this, avatars) == null) {
            this.avatars = avatars;
        }
    }

    public void setVid(String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048666, this, vid) == null) {
            this.vid = vid;
        }
    }

    public void setCommentid(String commentid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048638, this, commentid) == null) {
            this.commentid = commentid;
        }
    }

    public void setCommentusername(String commentusername) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048640, this, commentusername) == null) {
            this.commentusername = commentusername;
        }
    }

    public void setCommentuseravator(String commentuseravator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048639, this, commentuseravator) == null) {
            this.commentuseravator = commentuseravator;
        }
    }

    public void setCommentagreetime(long commentagreetime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048637, this, commentagreetime) == null) {
            this.commentagreetime = commentagreetime;
        }
    }

    public void setArticletime(long articletime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048625, this, articletime) == null) {
            this.articletime = articletime;
        }
    }

    public void setCommentStatus(int commentStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048633, this, commentStatus) == null) {
            this.commentStatus = commentStatus;
        }
    }

    public void setThreadPic(String threadPic) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048662, this, threadPic) == null) {
            this.threadPic = threadPic;
        }
    }

    public void setIsAuthor(int isAuthor) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048643, this, isAuthor) == null) {
            this.isAuthor = isAuthor;
        }
    }

    public void setParentCommentContent(String parentCommentContent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048651, this, parentCommentContent) == null) {
            this.parentCommentContent = parentCommentContent;
        }
    }

    public void setParentCommentId(String parentCommentId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048652, this, parentCommentId) == null) {
            this.parentCommentId = parentCommentId;
        }
    }

    public void setParentCommentStatus(int parentCommentStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048653, this, parentCommentStatus) == null) {
            this.parentCommentStatus = parentCommentStatus;
        }
    }

    public void setVideoStatus(int videoStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048667, this, videoStatus) == null) {
            this.videoStatus = videoStatus;
        }
    }

    public void setImage(String image) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048642, this, image) == null) {
            this.image = image;
        }
    }

    public void setCommentContent(String commentContent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048630, this, commentContent) == null) {
            this.commentContent = commentContent;
        }
    }

    public void setCommentUname(String commentUname) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048635, this, commentUname) == null) {
            this.commentUname = commentUname;
        }
    }

    public void setCommentTime(long commentTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048634, this, commentTime) == null) {
            this.commentTime = commentTime;
        }
    }

    public void setCommentAvatar(String commentAvatar) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048629, this, commentAvatar) == null) {
            this.commentAvatar = commentAvatar;
        }
    }

    public void setVip(int vip) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048668, this, vip) == null) {
            this.vip = vip;
        }
    }

    public void setTheadId(String theadId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048661, this, theadId) == null) {
            this.theadId = theadId;
        }
    }

    public void setSubscribeTime(long subscribeTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048657, this, subscribeTime) == null) {
            this.subscribeTime = subscribeTime;
        }
    }

    /**
     * Field initializers have already created the three lists and set reportSuccess to false
     * before this body runs, whichever branch is taken.
     */
    public MessageEntity() {
        Interceptable interceptable = $ic;
        // Without a hook the constructor body does nothing further.
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            // The hook fills initContext.flag; only when bit 1 (value 1) is set does the hook take
            // over the constructor body, receiving this object through thisArg.
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }

    /**
     * Returns the live list built from "names"; edits by the caller go straight into this entity.
     */
    public ArrayList<String> getUsernames() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048618, this)) != null) {
            return (ArrayList) result.objValue;
        }
        return this.usernames;
    }

    public void setUsernames(ArrayList<String> usernames) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048665, this, usernames) == null) {
            this.usernames = usernames;
        }
    }

    public long getLikeTime() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048601, this)) != null) {
            return result.longValue;
        }
        return this.likeTime;
    }

    public void setLikeTime(long likeTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048647, this, likeTime) == null) {
            this.likeTime = likeTime;
        }
    }

    /**
     * Called by jsonLike2Bean with the result of comparing "is_like_video" to 1.
     */
    public void setIsLikeVideo(boolean isLikeVideo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048644, this, isLikeVideo) == null) {
            this.isLikeVideo = isLikeVideo;
        }
    }

    public void setIsMiniVideo(boolean isMiniVideo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048645, this, isMiniVideo) == null) {
            this.isMiniVideo = isMiniVideo;
        }
    }

    public boolean getIsMiniVideo() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048599, this)) != null) {
            return result.booleanValue;
        }
        return this.isMiniVideo;
    }

    /**
     * Boolean getter with the is prefix; it falls back to the field, which starts false, when no
     * hook result is given.
     */
    public boolean isReportSuccess() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeV(1048622, this)) != null) {
            return result.booleanValue;
        }
        return this.reportSuccess;
    }

    public void setReportSuccess(boolean reportSuccess) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048656, this, reportSuccess) == null) {
            this.reportSuccess = reportSuccess;
        }
    }

    /**
     * Builds a follower notice from the server object. It fills identity, subtitle, subscribe
     * time, message id, follow flag and type, then copies the "avatars" and "names" arrays in
     * order.
     */
    public static MessageEntity jsonFans2Bean(JSONObject jsonObject) throws JSONException {
        InterceptResult result;
        Interceptable interceptable = $ic;
        // Static factories pass null as the target object; a non-null hook result is returned as
        // the finished entity, and no parsing happens.
        if (interceptable != null && (result = interceptable.invokeL(65538, null, jsonObject)) != null) {
            return (MessageEntity) result.objValue;
        }
        // Each call starts from a fresh entity, so the avatars and usernames lists it appends to
        // begin empty.
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUname(jsonObject.optString("uname"));
        messageEntity.setAvatar(jsonObject.optString("avatar"));
        messageEntity.setVip(jsonObject.optInt("vip"));
        messageEntity.setAppId(jsonObject.optString("app_id"));
        messageEntity.setSubtitle(jsonObject.optString("subtitle"));
        messageEntity.setSubscribeTime(jsonObject.optLong("subscribe_time"));
        messageEntity.setMsgid(jsonObject.optLong("msg_id"));
        // optInt gives 0 for a missing or non-numeric "is_subscribe", so an absent flag reads the
        // same as an explicit 0.
        messageEntity.setIsfollow(jsonObject.optInt("is_subscribe"));
        messageEntity.setType(jsonObject.optInt("type"));
        JSONArray avatarArray = jsonObject.optJSONArray("avatars");
        // optJSONArray returns null when the key is missing or holds a non-array, so a missing
        // "avatars" simply leaves the list empty.
        if (avatarArray != null && avatarArray.length() > 0) {
            for (int i = 0; i < avatarArray.length(); i++) {
                // Writes straight to the field's list rather than through a setter, so the hook is
                // not consulted for each element.
                messageEntity.avatars.add(avatarArray.optString(i));
            }
        }
        // Example: "names": ["A","B"] leaves usernames holding "A" then "B"; optString turns a
        // non-string element such as 7 into "7".
        JSONArray nameArray = jsonObject.optJSONArray("names");
        if (nameArray != null && nameArray.length() > 0) {
            for (int i2 = 0; i2 < nameArray.length(); i2++) {
                messageEntity.usernames.add(nameArray.optString(i2));
            }
        }
        return messageEntity;
    }

    /**
     * Builds a like notice. It reads more keys than the fans factory (the liked comment, image,
     * video, like time and author level) and also copies the "avatars", "merge_uids" and "names"
     * arrays.
     */
    public static MessageEntity jsonLike2Bean(JSONObject jsonObject) throws JSONException {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeL(65540, null, jsonObject)) != null) {
            return (MessageEntity) result.objValue;
        }
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setAppId(jsonObject.optString("app_id"));
        messageEntity.setUname(jsonObject.optString("uname"));
        messageEntity.setAvatar(jsonObject.optString("avatar"));
        messageEntity.setVip(jsonObject.optInt("vip"));
        // "comment_vip" goes to commentVip, separate from the liker's own "vip".
        messageEntity.setCommentVip(jsonObject.optInt("comment_vip"));
        messageEntity.setSubtitle(jsonObject.optString("subtitle"));
        messageEntity.setVideoStatus(jsonObject.optInt("video_status"));
        messageEntity.setLikeTime(jsonObject.optLong("like_time"));
        messageEntity.setImage(jsonObject.optString("image"));
        messageEntity.setCommentContent(jsonObject.optString("comment_content"));
        messageEntity.setCommentUname(jsonObject.optString("comment_uname"));
        messageEntity.setCommentid(jsonObject.optString("comment_id"));
        messageEntity.setCommentTime(jsonObject.optLong("comment_time"));
        messageEntity.setMsgid(jsonObject.optLong("msg_id"));
        messageEntity.setCommentAvatar(jsonObject.optString("comment_avatar"));
        messageEntity.setVid(jsonObject.optString("vid"));
        messageEntity.setIsfollow(jsonObject.optInt("is_subscribe"));
        // The key "author_level" lands in applevel.
        messageEntity.setApplevel(jsonObject.optInt("author_level"));
        messageEntity.setType(jsonObject.optInt("type"));
        // Turns the integer flag into a boolean: 1 gives true, and 0, 2 or a missing key (optInt
        // returns 0) give false.
        messageEntity.setIsLikeVideo(jsonObject.optInt("is_like_video") == 1);
        messageEntity.setIsMiniVideo(jsonObject.optInt("is_minivideo") == 1);
        JSONArray avatarArray = jsonObject.optJSONArray("avatars");
        if (avatarArray != null && avatarArray.length() > 0) {
            for (int i = 0; i < avatarArray.length(); i++) {
                messageEntity.avatars.add(avatarArray.optString(i));
            }
        }
        // Only this factory fills mergeUids; for the other factories it stays empty.
        JSONArray mergeUidArray = jsonObject.optJSONArray("merge_uids");
        if (mergeUidArray != null && mergeUidArray.length() > 0) {
            for (int i2 = 0; i2 < mergeUidArray.length(); i2++) {
                messageEntity.mergeUids.add(mergeUidArray.optString(i2));
            }
        }
        // Same array copy as in jsonFans2Bean; a loop index per array keeps the three loops
        // independent.
        JSONArray nameArray = jsonObject.optJSONArray("names");
        if (nameArray != null && nameArray.length() > 0) {
            for (int i3 = 0; i3 < nameArray.length(); i3++) {
                messageEntity.usernames.add(nameArray.optString(i3));
            }
        }
        return messageEntity;
    }

    /**
     * Builds a comment or reply notice. It covers the comment, its thread, the parent comment and
     * the reply quote used by getDisplayContent. It does not read the avatars or names arrays, so
     * those lists stay empty.
     */
    public static MessageEntity jsonComment2Bean(JSONObject jsonObject) throws JSONException {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeL(65537, null, jsonObject)) != null) {
            return (MessageEntity) result.objValue;
        }
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setAppId(jsonObject.optString("app_id"));
        messageEntity.setUname(jsonObject.optString("uname"));
        messageEntity.setAvatar(jsonObject.optString("avatar"));
        messageEntity.setVip(jsonObject.optInt("vip"));
        // The parent comment's VIP flag goes to its own field, apart from "vip" of the commenting
        // user.
        messageEntity.setParentCommentVip(jsonObject.optInt("parent_comment_vip"));
        messageEntity.setTheadId(jsonObject.optString("thread_id"));
        messageEntity.setCommentContent(jsonObject.optString("comment_content"));
        messageEntity.setCommentid(jsonObject.optString("comment_id"));
        // The only read here with an explicit fallback: a missing "comment_status" yields -1,
        // whereas a missing "parent_comment_status" below yields 0.
        messageEntity.setCommentStatus(jsonObject.optInt("comment_status", -1));
        messageEntity.setThreadPic(jsonObject.optString("thread_pic"));
        messageEntity.setCommentTime(jsonObject.optLong("comment_time"));
        messageEntity.setMsgid(jsonObject.optLong("msg_id"));
        messageEntity.setIsAuthor(jsonObject.optInt("is_author"));
        // optString stores "" for an absent key, so getDisplayContent sees an empty reply name and
        // falls back to the plain comment text.
        messageEntity.setCommentReplyUname(jsonObject.optString("comment_reply_uname"));
        messageEntity.setCommentReplyContent(jsonObject.optString("comment_reply_content"));
        messageEntity.setParentCommentContent(jsonObject.optString("parent_comment_content"));
        messageEntity.setParentCommentId(jsonObject.optString("parent_comment_id"));
        messageEntity.setParentCommentUname(jsonObject.optString("parent_comment_uname"));
        // Unlike commentStatus, a missing parent status becomes 0, so 0 cannot be told apart from
        // absence here.
        messageEntity.setParentCommentStatus(jsonObject.optInt("parent_comment_status"));
        // As in jsonLike2Bean, only the exact value 1 marks a mini video.
        messageEntity.setIsMiniVideo(jsonObject.optInt("is_minivideo") == 1);
        messageEntity.setVid(jsonObject.optString("vid"));
        messageEntity.setVideoStatus(jsonObject.optInt("video_status"));
        // Type comes from the payload; callers that pick a factory by message kind still get the
        // server's "type" value stored.
        messageEntity.setType(jsonObject.optInt("type"));
        return messageEntity;
    }

    /**
     * Builds a minimal follower profile from subtitle, name, app id, VIP flag, subscribe and like
     * times, avatar and follow flag. Message id, type and every list keep their construction
     * defaults (0 and empty).
     */
    public static MessageEntity jsonFansInfo2Bean(JSONObject jsonObject) throws JSONException {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable != null && (result = interceptable.invokeL(65539, null, jsonObject)) != null) {
            return (MessageEntity) result.objValue;
        }
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setSubtitle(jsonObject.optString("subtitle"));
        messageEntity.setUname(jsonObject.optString("uname"));
        messageEntity.setAppId(jsonObject.optString("app_id"));
        messageEntity.setVip(jsonObject.optInt("vip"));
        messageEntity.setSubscribeTime(jsonObject.optLong("subscribe_time"));
        messageEntity.setAvatar(jsonObject.optString("avatar"));
        messageEntity.setIsfollow(jsonObject.optInt("is_subscribe"));
        // "like_time" is read here as well as in jsonLike2Bean, so both kinds of entity can carry
        // a like timestamp.
        messageEntity.setLikeTime(jsonObject.optLong("like_time"));
        return messageEntity;
    }
}
