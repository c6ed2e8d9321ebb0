/*
 * Holds one page of comments for a thread: thread header fields, a plain comment list, a hot list
 * and an optional top comment. Each entry is a ListBean that can carry nested ReplyItem replies
 * and quoted ChildCommentItem entries. Every accessor first offers the call to its class's static
 * Titan Interceptable; a non-null hook result wins, otherwise the plain field is read or written.
 * ListBean.getDisplayContent joins a comment with its first quoted comment and highlights the
 * quote marker. ReplyWrapper parses a "reply_to_comment" JSON payload through GsonUtil. Instances
 * share no state except each class's static $ic.
 */
package com.baidu.haokan.app.feature.land.comment;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.detail.BaseComment;
import com.baidu.haokan.app.feature.video.detail.comment.ChildCommentItem;
import com.baidu.haokan.framework.BaseApplication;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.rm.utils.HighlightUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * The three classes here keep no invariants across fields, so every list, count and flag is
 * exactly what the last setter or direct field write left there. The accessors add nothing beyond
 * the hook check, and reading a public field directly skips the hook entirely.
 */
public class CommentModel {
    // Titan hotfix hook; when set, calls may be answered by the patch instead of the body below.
    public static Interceptable $ic;
    /**
     * Being transient, this is skipped by Java serialization and by Gson's default field handling.
     * Nothing in this class assigns it.
     */
    public transient FieldHolder $fh;

    /**
     * Kept apart from mList; getHotComments hands back this same reference, so changes a caller
     * makes to the list show up here. It stays null until set.
     */
    public List<ListBean> hotComments;
    /**
     * Read through isThreadAuthor. The other thread header fields below have setters but no
     * getters, so callers read them as public fields.
     */
    public boolean threadAuthor;
    public String threadAvatar;
    public String threadCreateTime;
    public String threadPortrait;
    public String threadTitle;
    public String threadUname;
    public String threadVtype;

    /**
     * Exposed as getComments/setComments rather than under its field name.
     */
    public List<ListBean> mList;
    /**
     * Only a setter exists for this field; it is separate from the reply ids held on each
     * ListBean.
     */
    public String mReplyId;
    public String mThreadId;
    public ListBean topComment;
    /**
     * Stored as given: nothing here keeps it equal to the size of mList or hotComments.
     */
    public int commentCount;

    /**
     * One comment entry. It stores both numeric counts and their display strings, an optional list
     * of nested replies, and an optional list of quoted comments that getDisplayContent folds into
     * the shown text.
     */
    public static class ListBean extends BaseComment {
        /**
         * ListBean's own hook, separate from CommentModel.$ic and ReplyItem.$ic, so the integer
         * keys each class passes are matched only against its own hook.
         */
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public String mAvatar;
        public String mCmd;
        public String mContent;
        public String mCreateTime;
        /**
         * The int count and its string form in the next field are set independently; changing one
         * never updates the other. The same holds for the like and reply count pairs.
         */
        public int mDislikeCount;
        public String mDislikeCountStr;
        public boolean mIsAuthor;
        /**
         * Held as a String, not a boolean, and returned unchanged by getIsGod.
         */
        public String mIsGod;
        public boolean mIsSelf;
        public boolean mIsUped;
        public int mLikeCount;
        public String mLikeCountStr;
        public String mPortrait;
        public int mReplyCount;
        public String mReplyCountStr;
        public String mReplyId;
        /**
         * Nested replies for this comment. This list is separate from mReplyToComment, which holds
         * quoted comments and is the one getDisplayContent reads.
         */
        public List<ReplyItem> mReplyList;
        /**
         * Only the first element affects getDisplayContent; any later elements are ignored there.
         */
        public List<ChildCommentItem> mReplyToComment;
        public String mReplyToUname;
        public String mReplyToVtype;
        /**
         * Element type is left open; getReserved3 and setReserved3 pass the reference through
         * unchanged.
         */
        public List<?> mReserved3;
        public String mThreadId;
        public String mUname;
        public String mVtype;
        /**
         * Plain int with a default of 0; read and written through getVip/setVip.
         */
        public int vip;

        /**
         * A single nested reply. Most fields have setters but no getters, so readers use the
         * public fields.
         */
        public static class ReplyItem {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            /**
             * replyCount is written through the hook-aware setter. replyCount2 is written by a
             * setter that never consults the hook.
             */
            public int replyCount;
            public int replyCount2;
            /**
             * Written only by setParentId; no getter exists in this class.
             */
            public String parentId;
            public String mAvatar;
            public String mContent;
            public String mCreateTime;
            public int mDislikeCount;
            public String mDislikeCountStr;
            public String mIsGod;
            public String mReplyId;
            public String mReplyToUname;
            public String mThreadId;
            public String mUname;
            public boolean mIsAuthor;
            public boolean mIsSelf;

            /**
             * Null until setWrapper is called; it is not filled in by the ReplyItem constructor.
             */
            public ReplyWrapper wrapper;

            /**
             * Constructor hook pattern: the hook first gets a fresh InitContext through
             * invokeUnInit. If it sets bit 1 of flag, invokeInitBody runs the patched body with
             * thisArg bound to this, and the constructor returns. Otherwise the empty default body
             * runs.
             */
            public ReplyItem() {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InitContext context = TitanRuntime.newInitContext();
                    interceptable.invokeUnInit(65536, context);
                    int flag = context.flag;
                    // Only the lowest flag bit decides whether the patched body replaces the
                    // default. Any other bits are ignored here.
                    if ((flag & 1) != 0) {
                        context.thisArg = this;
                        interceptable.invokeInitBody(65536, context);
                        return;
                    }
                }
            }

            /**
             * Getter hook pattern: a non-null InterceptResult means the hook answered, and its
             * objValue is cast to the return type. A null result falls through to the field.
             */
            public ReplyWrapper getWrapper() {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InterceptResult invokeV = interceptable.invokeV(1048576, this);
                    if (invokeV != null) {
                        return (ReplyWrapper) invokeV.objValue;
                    }
                }
                return this.wrapper;
            }

            /**
             * Setter hook pattern: short-circuit evaluation means invokeL is never called when $ic
             * is null. When the hook returns null the assignment still runs; a non-null result
             * means the hook handled the call and the field is left untouched.
             */
            public void setWrapper(ReplyWrapper wrapper) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeL(1048577, this, wrapper) == null) {
                    this.wrapper = wrapper;
                }
            }

            /**
             * Per-reply thread id. Nothing here copies it from the parent ListBean or from
             * CommentModel.mThreadId.
             */
            public String getThreadId() {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InterceptResult invokeV = interceptable.invokeV(1048584, this);
                    if (invokeV != null) {
                        return (String) invokeV.objValue;
                    }
                }
                return this.mThreadId;
            }

            public void setThreadId(String threadId) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeL(1048596, this, threadId) == null) {
                    this.mThreadId = threadId;
                }
            }

            /**
             * Returns this reply's own id, distinct from parentId.
             */
            public String getReplyId() {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InterceptResult invokeV = interceptable.invokeV(1048583, this);
                    if (invokeV != null) {
                        return (String) invokeV.objValue;
                    }
                }
                return this.mReplyId;
            }

            public void setReplyId(String replyId) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeL(1048579, this, replyId) == null) {
                    this.mReplyId = replyId;
                }
            }

            /**
             * Returns the name stored by setUname, or null if it was never set.
             */
            public String getUname() {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InterceptResult invokeV = interceptable.invokeV(1048585, this);
                    if (invokeV != null) {
                        return (String) invokeV.objValue;
                    }
                }
                return this.mUname;
            }

            public void setUname(String uname) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeL(1048597, this, uname) == null) {
                    this.mUname = uname;
                }
            }

            /**
             * The time is kept as an opaque String; no parsing or formatting happens here.
             */
            public String getCreateTime() {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InterceptResult invokeV = interceptable.invokeV(1048582, this);
                    if (invokeV != null) {
                        return (String) invokeV.objValue;
                    }
                }
                return this.mCreateTime;
            }

            public void setCreateTime(String createTime) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeL(1048588, this, createTime) == null) {
                    this.mCreateTime = createTime;
                }
            }

            /**
             * Writes only the int field. mDislikeCountStr must be set separately through
             * setDislikeCountStr, and ReplyItem has no getter for either field.
             */
            public void setDislikeCount(int dislikeCount) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeI(1048589, this, dislikeCount) == null) {
                    this.mDislikeCount = dislikeCount;
                }
            }

            /**
             * Null until setAvatar is called.
             */
            public String getAvatar() {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InterceptResult invokeV = interceptable.invokeV(1048580, this);
                    if (invokeV != null) {
                        return (String) invokeV.objValue;
                    }
                }
                return this.mAvatar;
            }

            public void setAvatar(String avatar) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeL(1048586, this, avatar) == null) {
                    this.mAvatar = avatar;
                }
            }

            /**
             * Set-only here; readers use the public mReplyToUname field.
             */
            public void setReplyToUname(String replyToUname) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeL(1048595, this, replyToUname) == null) {
                    this.mReplyToUname = replyToUname;
                }
            }

            /**
             * Returns the raw content; ReplyItem has no display-content builder like ListBean's.
             */
            public String getContent() {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InterceptResult invokeV = interceptable.invokeV(1048581, this);
                    if (invokeV != null) {
                        return (String) invokeV.objValue;
                    }
                }
                return this.mContent;
            }

            public void setContent(String content) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeL(1048587, this, content) == null) {
                    this.mContent = content;
                }
            }

            /**
             * Boolean setters route through invokeZ, and int setters through invokeI, so the hook
             * receives the unboxed primitive.
             */
            public void setIsAuthor(boolean isAuthor) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeZ(1048591, this, isAuthor) == null) {
                    this.mIsAuthor = isAuthor;
                }
            }

            /**
             * Same invokeZ pattern; mIsSelf keeps its default of false until set.
             */
            public void setIsSelf(boolean isSelf) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeZ(1048593, this, isSelf) == null) {
                    this.mIsSelf = isSelf;
                }
            }

            /**
             * Stores the String as given, matching ListBean's mIsGod type.
             */
            public void setIsGod(String isGod) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeL(1048592, this, isGod) == null) {
                    this.mIsGod = isGod;
                }
            }

            /**
             * Goes through invokeI, unlike setReplyCount2 just below.
             */
            public void setReplyCount(int replyCount) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeI(1048578, this, replyCount) == null) {
                    this.replyCount = replyCount;
                }
            }

            /**
             * The only setter in this file with no hook check, so a hook can never intercept this
             * assignment.
             */
            public void setReplyCount2(int replyCount2) {
                this.replyCount2 = replyCount2;
            }

            /**
             * The parent link is stored as a String id, not as a reference to a ListBean.
             */
            public void setParentId(String parentId) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeL(1048594, this, parentId) == null) {
                    this.parentId = parentId;
                }
            }

            /**
             * Updates only the string form; mDislikeCount is left as it was.
             */
            public void setDislikeCountStr(String dislikeCountStr) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeL(1048590, this, dislikeCountStr) == null) {
                    this.mDislikeCountStr = dislikeCountStr;
                }
            }
        }

        /**
         * Parse target for a reply payload whose only mapped field is the quoted-comment list.
         */
        public static class ReplyWrapper {
            public static Interceptable $ic;
            public transient FieldHolder $fh;
            /**
             * Gson fills this list from the JSON key "reply_to_comment" instead of the field name.
             */
            @SerializedName("reply_to_comment")
            public List<ChildCommentItem> replyToComments;

            public ReplyWrapper() {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InitContext context = TitanRuntime.newInitContext();
                    interceptable.invokeUnInit(65536, context);
                    int flag = context.flag;
                    if ((flag & 1) != 0) {
                        context.thisArg = this;
                        interceptable.invokeInitBody(65536, context);
                        return;
                    }
                }
            }

            /**
             * The hook is called with null as the receiver because this method is static. A
             * non-null hook result replaces parsing entirely.
             */
            public static ReplyWrapper fromJson(String json) {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InterceptResult invokeL = interceptable.invokeL(65537, null, json);
                    if (invokeL != null) {
                        return (ReplyWrapper) invokeL.objValue;
                    }
                }
                // The anonymous TypeToken subclass carries ReplyWrapper's type to GsonUtil at
                // runtime. The result is cast back, so what happens on null or malformed input
                // depends on GsonUtil.
                return (ReplyWrapper) GsonUtil.fromJson(json, new TypeToken<ReplyWrapper>() {
                }.getType());
            }
        }

        /**
         * super() runs the BaseComment constructor before the hook is consulted, so it always
         * runs, even when the hook takes over the body. There is no return after invokeInitBody,
         * but since nothing follows, the effect is the same as in the other constructors.
         */
        public ListBean() {
            super();
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                }
            }
        }

        /**
         * Builds the text shown for this comment. It takes the content as returned by getContent,
         * so a hook on that getter also shapes this result.
         */
        public CharSequence getDisplayContent() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048582, this);
                if (invokeV != null) {
                    return (CharSequence) invokeV.objValue;
                }
            }
            // With no quoted comment, the plain content is returned as a String rather than styled
            // text.
            if (this.mReplyToComment == null || this.mReplyToComment.size() == 0) {
                return getContent();
            }
            // Only the first quoted comment is used; it must be non-null, since its replyUser
            // field is read without a check.
            ChildCommentItem childCommentItem = this.mReplyToComment.get(0);
            // TextUtils.isEmpty treats null and "" alike, so a quote with no name also falls back
            // to the plain content.
            if (childCommentItem.replyUser == null || TextUtils.isEmpty(childCommentItem.replyUser.uname)) {
                return getContent();
            }
            // Append the quoted comment and highlight the "//@name:" marker.
            String quoteMarker = " //@" + childCommentItem.replyUser.uname + ":";
            // Example: content "nice", quoted uname "Ann", quoted content "hi" gives "nice //@Ann:
            // hi", and the marker " //@Ann:" is passed to HighlightUtils with a color and pixel
            // size from app resources. This requires BaseApplication.get() to return a live
            // application.
            return HighlightUtils.highlightTextWithSize(getContent() + quoteMarker + " " + childCommentItem.content, quoteMarker, BaseApplication.get().getResources().getColor(R.color.color_333333), BaseApplication.get().getResources().getDimensionPixelOffset(R.dimen.custom_dialog_btn_text_size));
        }

        /**
         * Returns the stored command string, or null if it was never set.
         */
        public String getCmd() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048577, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mCmd;
        }

        public void setCmd(String cmd) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048603, this, cmd) == null) {
                this.mCmd = cmd;
            }
        }

        /**
         * Per-comment thread id, kept apart from CommentModel.mThreadId; nothing here copies one
         * into the other.
         */
        public String getThreadId() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048596, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mThreadId;
        }

        public void setThreadId(String threadId) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048623, this, threadId) == null) {
                this.mThreadId = threadId;
            }
        }

        /**
         * Returns this comment's id, which is the value a ReplyItem's parentId would be expected
         * to hold, though nothing here links the two.
         */
        public String getReplyId() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048590, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mReplyId;
        }

        public void setReplyId(String replyId) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048617, this, replyId) == null) {
                this.mReplyId = replyId;
            }
        }

        /**
         * Display name of the comment's author, returned unchanged.
         */
        public String getUname() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048597, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mUname;
        }

        public void setUname(String uname) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048624, this, uname) == null) {
                this.mUname = uname;
            }
        }

        /**
         * Portrait and avatar are two independent strings; neither is derived from the other.
         */
        public String getPortrait() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048587, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mPortrait;
        }

        public void setPortrait(String portrait) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048614, this, portrait) == null) {
                this.mPortrait = portrait;
            }
        }

        /**
         * The time stays a raw String; any formatting happens elsewhere.
         */
        public String getCreateTime() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048579, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mCreateTime;
        }

        public void setCreateTime(String createTime) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048605, this, createTime) == null) {
                this.mCreateTime = createTime;
            }
        }

        /**
         * Int getters read the result's intValue instead of objValue; the count defaults to 0
         * until set.
         */
        public int getLikeCount() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048585, this);
                if (invokeV != null) {
                    return invokeV.intValue;
                }
            }
            return this.mLikeCount;
        }

        /**
         * Only the int is changed; mLikeCountStr keeps whatever string it held before.
         */
        public void setLikeCount(int likeCount) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeI(1048612, this, likeCount) == null) {
                this.mLikeCount = likeCount;
            }
        }

        /**
         * Returns the int count, not its string form.
         */
        public int getDislikeCount() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048580, this);
                if (invokeV != null) {
                    return invokeV.intValue;
                }
            }
            return this.mDislikeCount;
        }

        public void setDislikeCount(int dislikeCount) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeI(1048606, this, dislikeCount) == null) {
                this.mDislikeCount = dislikeCount;
            }
        }

        /**
         * Null until setAvatar is called.
         */
        public String getAvatar() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048576, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mAvatar;
        }

        public void setAvatar(String avatar) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048602, this, avatar) == null) {
                this.mAvatar = avatar;
            }
        }

        /**
         * Stored separately from the names inside mReplyToComment; getDisplayContent uses only
         * those, not this field.
         */
        public String getReplyToUname() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048593, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mReplyToUname;
        }

        public void setReplyToUname(String replyToUname) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048620, this, replyToUname) == null) {
                this.mReplyToUname = replyToUname;
            }
        }

        /**
         * getDisplayContent builds on this getter, so a hook answering here changes the shown text
         * too.
         */
        public String getContent() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048578, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mContent;
        }

        /**
         * Replaces the raw text; getDisplayContent builds its result fresh on each call, so
         * nothing cached needs clearing.
         */
        public void setContent(String content) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048604, this, content) == null) {
                this.mContent = content;
            }
        }

        /**
         * Boolean getters read the result's booleanValue; the flag defaults to false.
         */
        public boolean isIsAuthor() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048600, this);
                if (invokeV != null) {
                    return invokeV.booleanValue;
                }
            }
            return this.mIsAuthor;
        }

        public void setIsAuthor(boolean isAuthor) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeZ(1048608, this, isAuthor) == null) {
                this.mIsAuthor = isAuthor;
            }
        }

        /**
         * Returns the mIsUped flag as stored; only setIsUped or a direct field write changes it.
         */
        public boolean getIsUped() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048584, this);
                if (invokeV != null) {
                    return invokeV.booleanValue;
                }
            }
            return this.mIsUped;
        }

        /**
         * Writes the flag through invokeZ; no like count is adjusted alongside it.
         */
        public void setIsUped(boolean isUped) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeZ(1048611, this, isUped) == null) {
                this.mIsUped = isUped;
            }
        }

        /**
         * Defaults to false until set.
         */
        public boolean isIsSelf() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048601, this);
                if (invokeV != null) {
                    return invokeV.booleanValue;
                }
            }
            return this.mIsSelf;
        }

        public void setIsSelf(boolean isSelf) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeZ(1048610, this, isSelf) == null) {
                this.mIsSelf = isSelf;
            }
        }

        /**
         * The author's type string, paired with mReplyToVtype for the replied-to user.
         */
        public String getVtype() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048599, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mVtype;
        }

        public void setVtype(String vtype) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048626, this, vtype) == null) {
                this.mVtype = vtype;
            }
        }

        /**
         * Returned exactly as stored by setReplyToVtype.
         */
        public String getReplyToVtype() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048594, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mReplyToVtype;
        }

        public void setReplyToVtype(String replyToVtype) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048621, this, replyToVtype) == null) {
                this.mReplyToVtype = replyToVtype;
            }
        }

        /**
         * Returns a String, so callers compare values rather than test a boolean.
         */
        public String getIsGod() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048583, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mIsGod;
        }

        public void setIsGod(String isGod) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048609, this, isGod) == null) {
                this.mIsGod = isGod;
            }
        }

        /**
         * Plain int count; nothing here checks it against the size of mReplyList.
         */
        public int getReplyCount() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048588, this);
                if (invokeV != null) {
                    return invokeV.intValue;
                }
            }
            return this.mReplyCount;
        }

        public void setReplyCount(int replyCount) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeI(1048615, this, replyCount) == null) {
                this.mReplyCount = replyCount;
            }
        }

        /**
         * Display string set independently of mLikeCount.
         */
        public String getLikeCountStr() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048586, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mLikeCountStr;
        }

        public void setLikeCountStr(String likeCountStr) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048613, this, likeCountStr) == null) {
                this.mLikeCountStr = likeCountStr;
            }
        }

        /**
         * String form of the dislike count, independent of mDislikeCount.
         */
        public String getDislikeCountStr() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048581, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mDislikeCountStr;
        }

        public void setDislikeCountStr(String dislikeCountStr) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048607, this, dislikeCountStr) == null) {
                this.mDislikeCountStr = dislikeCountStr;
            }
        }

        /**
         * Set independently of mReplyCount; the two can disagree.
         */
        public String getReplyCountStr() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048589, this);
                if (invokeV != null) {
                    return (String) invokeV.objValue;
                }
            }
            return this.mReplyCountStr;
        }

        public void setReplyCountStr(String replyCountStr) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048616, this, replyCountStr) == null) {
                this.mReplyCountStr = replyCountStr;
            }
        }

        /**
         * Returns the stored reference, so callers that modify it change this comment's list in
         * place.
         */
        public List<ReplyItem> getReplyList() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048591, this);
                if (invokeV != null) {
                    return (List) invokeV.objValue;
                }
            }
            return this.mReplyList;
        }

        /**
         * Keeps the caller's list reference instead of copying it.
         */
        public void setReplyList(List<ReplyItem> replyList) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048618, this, replyList) == null) {
                this.mReplyList = replyList;
            }
        }

        /**
         * Returns the reference held in mReserved3, or null if it was never set.
         */
        public List<?> getReserved3() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048595, this);
                if (invokeV != null) {
                    return (List) invokeV.objValue;
                }
            }
            return this.mReserved3;
        }

        public void setReserved3(List<?> reserved3) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048622, this, reserved3) == null) {
                this.mReserved3 = reserved3;
            }
        }

        /**
         * Declared as List<?> although the field holds ChildCommentItem, so callers must cast to
         * use the elements. getDisplayContent reads the field directly, not this getter.
         */
        public List<?> getReplyToComment() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048592, this);
                if (invokeV != null) {
                    return (List) invokeV.objValue;
                }
            }
            return this.mReplyToComment;
        }

        /**
         * Accepts a typed list; the quoted name in element 0 is what getDisplayContent highlights.
         */
        public void setReplyToComment(List<ChildCommentItem> replyToComment) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048619, this, replyToComment) == null) {
                this.mReplyToComment = replyToComment;
            }
        }

        /**
         * Returns the int as stored, 0 by default.
         */
        public int getVip() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult invokeV = interceptable.invokeV(1048598, this);
                if (invokeV != null) {
                    return invokeV.intValue;
                }
            }
            return this.vip;
        }

        public void setVip(int vip) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeI(1048625, this, vip) == null) {
                this.vip = vip;
            }
        }
    }

    /**
     * Same hook-aware constructor pattern as the nested classes; the default body does nothing, so
     * every field starts as null, 0 or false.
     */
    public CommentModel() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * Thread id for the whole page, separate from each ListBean's own mThreadId.
     */
    public String getThreadId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048589, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return this.mThreadId;
    }

    public void setThreadId(String threadId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048592, this, threadId) == null) {
            this.mThreadId = threadId;
        }
    }

    /**
     * Thread header setters like this one have no matching getters; the public fields are read
     * directly.
     */
    public void setThreadTitle(String threadTitle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048593, this, threadTitle) == null) {
            this.threadTitle = threadTitle;
        }
    }

    /**
     * Stores the thread author's avatar string unchanged.
     */
    public void setThreadAvatar(String threadAvatar) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048583, this, threadAvatar) == null) {
            this.threadAvatar = threadAvatar;
        }
    }

    /**
     * Stores the thread author's display name unchanged.
     */
    public void setThreadUname(String threadUname) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048584, this, threadUname) == null) {
            this.threadUname = threadUname;
        }
    }

    /**
     * Separate from threadAvatar, in the same way portrait and avatar are separate on ListBean.
     */
    public void setThreadPortrait(String threadPortrait) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, threadPortrait) == null) {
            this.threadPortrait = threadPortrait;
        }
    }

    /**
     * The time stays an unparsed String.
     */
    public void setThreadCreateTime(String threadCreateTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048586, this, threadCreateTime) == null) {
            this.threadCreateTime = threadCreateTime;
        }
    }

    /**
     * Only a setter exists; mReplyId is read as a public field.
     */
    public void setReplyId(String replyId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048591, this, replyId) == null) {
            this.mReplyId = replyId;
        }
    }

    /**
     * Returns the stored total, which can differ from the number of entries actually held in the
     * lists.
     */
    public int getCommentCount() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048588, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        return this.commentCount;
    }

    /**
     * Stored as given; no range check, so negative values are kept.
     */
    public void setCommentCount(int commentCount) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048590, this, commentCount) == null) {
            this.commentCount = commentCount;
        }
    }

    /**
     * Stores the thread author's type string unchanged.
     */
    public void setThreadVtype(String threadVtype) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048587, this, threadVtype) == null) {
            this.threadVtype = threadVtype;
        }
    }

    /**
     * Reads booleanValue from a hook result, otherwise the plain flag.
     */
    public boolean isThreadAuthor() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048577, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        return this.threadAuthor;
    }

    /**
     * Routed through invokeZ; the flag defaults to false until set.
     */
    public void setThreadAuthor(boolean threadAuthor) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048582, this, threadAuthor) == null) {
            this.threadAuthor = threadAuthor;
        }
    }

    /**
     * Null when the page has no top comment; callers need to check before use.
     */
    public ListBean getTopComment() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048578, this);
            if (invokeV != null) {
                return (ListBean) invokeV.objValue;
            }
        }
        return this.topComment;
    }

    /**
     * Holds the given ListBean reference; the same object may also appear in mList or hotComments,
     * since nothing here removes duplicates.
     */
    public void setTopComment(ListBean listBean) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, listBean) == null) {
            this.topComment = listBean;
        }
    }

    /**
     * Reads mList; null until setComments or a direct field write.
     */
    public List<ListBean> getComments() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048579, this);
            if (invokeV != null) {
                return (List) invokeV.objValue;
            }
        }
        return this.mList;
    }

    /**
     * Replaces the list reference without copying or merging with the previous list.
     */
    public void setComments(List<ListBean> comments) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048594, this, comments) == null) {
            this.mList = comments;
        }
    }

    /**
     * Same reference as the hotComments field; null until set.
     */
    public List<ListBean> getHotComments() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048580, this);
            if (invokeV != null) {
                return (List) invokeV.objValue;
            }
        }
        return this.hotComments;
    }

    /**
     * Replaces the hot list reference. It has no effect on mList, topComment or commentCount.
     */
    public void setHotComments(List<ListBean> hotComments) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, hotComments) == null) {
            this.hotComments = hotComments;
        }
    }
}
