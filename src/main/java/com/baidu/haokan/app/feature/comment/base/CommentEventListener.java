/*
 * Single callback that receives a comment together with three strings and a flag.
 */
package com.baidu.haokan.app.feature.comment.base;

import com.baidu.haokan.app.feature.detail.DetailComment;

public interface CommentEventListener {
    void onCommentEvent(DetailComment detailComment, String str, String str2, String str3, boolean z);
}
