package com.baidu.haokan.newhaokan.logic.feed;

import java.util.List;

/**
 * 评论列表回调。
 * 由调用方发起请求，结果通过该回调返回。
 */
public interface CommentListCallback {
    /** 评论列表加载完成：onSuccess=true 表示成功，comments 为评论列表，threadId 为帖子地址（无评论时为 vid，失败时为空串） */
    void onCommentsLoaded(boolean onSuccess, List<CommentItem> comments, String threadId);
}
