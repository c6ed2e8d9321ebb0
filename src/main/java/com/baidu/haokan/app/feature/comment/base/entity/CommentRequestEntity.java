/*
 * A serializable parameter holder for a comment request that names its target by thread id, url
 * key, vid or halo id, plus paging and API fields. The factory methods fill in defaults, and copy
 * duplicates the entity. isEmpty reports whether any identifier is set. equals treats two requests
 * as the same target when any one shared identifier matches.
 */
package com.baidu.haokan.app.feature.comment.base.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 请求评论数据实体
 */

public class CommentRequestEntity implements Serializable {
    /**
     * String fields start as empty strings rather than null, so an entity from the no-arg
     * constructor returns true from isEmpty.
     */
    public String mThreadId = "";
    public String mUrlKey = "";
    public String mVid = "";
    public String mFrom = "";
    public String mHaloId = "";

    public String mApiBase = "";

    // 评论传参
    public String mRequestCmd = "";
    public String mAuthorSourceId = "";
    public String mReplyId = "";
    /**
     * -1 is the page number used when none is given, as in the seven-argument newInstance.
     */
    public int mPn = -1;

    public String mImmersiveMode = "";

    public String mTplName = "";
    public String mTitle = "";

    public CommentRequestEntity() {
    }

    public CommentRequestEntity(String threadId, String urlKey, String vid, String from, String replyId, String authorSourceId, String haloId, String apiBase, String requestCmd, int pn) {
        this.mThreadId = threadId;
        this.mUrlKey = urlKey;
        this.mVid = vid;
        this.mFrom = from;
        this.mReplyId = replyId;
        this.mAuthorSourceId = authorSourceId;
        this.mHaloId = haloId;
        this.mApiBase = apiBase;
        this.mRequestCmd = requestCmd;
        this.mPn = pn;
    }

    public boolean isEmpty() {
        // Returns true only when all four identifiers are null or empty; mFrom, mReplyId and the
        // API fields are not checked.
        return TextUtils.isEmpty(mThreadId) && TextUtils.isEmpty(mUrlKey) && TextUtils.isEmpty(mVid) && TextUtils.isEmpty(mHaloId);
    }

    /**
     * copy goes through the full constructor, so mImmersiveMode, mTplName and mTitle come out as
     * empty strings in the new entity.
     */
    public CommentRequestEntity copy() {
        CommentRequestEntity entity = new CommentRequestEntity(mThreadId, mUrlKey, mVid, mFrom, mReplyId, mAuthorSourceId, mHaloId, mApiBase, mRequestCmd, mPn);
        return entity;
    }

    public static CommentRequestEntity newInstance() {
        CommentRequestEntity entity = new CommentRequestEntity();
        return entity;
    }

    public static CommentRequestEntity newInstance(String threadId, String urlKey, String vid, String from, String haloId, String apiBase, String requestCmd) {
        // These factories also pass vid as mAuthorSourceId, and the two without a replyId
        // parameter set an empty reply id.
        CommentRequestEntity entity = new CommentRequestEntity(threadId, urlKey, vid, from, "", vid, haloId, apiBase, requestCmd, -1);
        return entity;
    }

    public static CommentRequestEntity newInstance(String threadId, String urlKey, String vid, String from, String haloId, String apiBase, String requestCmd, int pn) {
        CommentRequestEntity entity = new CommentRequestEntity(threadId, urlKey, vid, from, "", vid, haloId, apiBase, requestCmd, pn);
        return entity;
    }

    public static CommentRequestEntity newInstance(String threadId, String urlKey, String vid, String from, String replyId, String haloId, String apiBase, String requestCmd, int pn) {
        CommentRequestEntity entity = new CommentRequestEntity(threadId, urlKey, vid, from, replyId, vid, haloId, apiBase, requestCmd, pn);
        return entity;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof CommentRequestEntity) {
            CommentRequestEntity entity = (CommentRequestEntity)obj;
            // Matches when thread ids, vids or url keys are equal and non-empty on both sides. For
            // example, two entities with vid "v1" but different thread ids are equal. Empty values
            // on either side never match.
            if (!TextUtils.isEmpty(entity.mThreadId) && !TextUtils.isEmpty(mThreadId) && TextUtils.equals(entity.mThreadId, mThreadId)
                    || (!TextUtils.isEmpty(entity.mVid) && !TextUtils.isEmpty(mVid) && TextUtils.equals(entity.mVid, mVid))
                    || (!TextUtils.isEmpty(entity.mUrlKey) && !TextUtils.isEmpty(mUrlKey) && TextUtils.equals(entity.mUrlKey, mUrlKey))) {
                result = true;
            }
        }
        return result;
    }
}
