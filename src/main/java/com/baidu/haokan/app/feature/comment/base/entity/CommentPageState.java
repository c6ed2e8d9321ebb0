/*
 * A plain mutable holder for one comment list's paging, count, pinned comment and expansion state,
 * with no logic of its own.
 */
package com.baidu.haokan.app.feature.comment.base.entity;

import com.baidu.haokan.app.feature.detail.DetailComment;

/**
 * 评论状态
 */

public class CommentPageState {
    public String parentId;
    public boolean hasMore;
    public int commentCount; // 总评论数量
    public DetailComment topComment; // 置顶评论
    public boolean isExpanded;
}
