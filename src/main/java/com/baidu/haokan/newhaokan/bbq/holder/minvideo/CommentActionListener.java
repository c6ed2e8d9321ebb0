/*
 * Single-method callback through which a view reports a comment action and an active flag.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.view.View;

/**
 * 评论事件监听
 */
public interface CommentActionListener {
    void onCommentAction(View view, boolean isActive);
}
