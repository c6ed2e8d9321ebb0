package com.baidu.haokan.newhaokan.view.my.entity

/**
 *评论黑名单实体类
 */
data class CommentBlackListEntity(
    val list: ArrayList<CommentBlackListItemEntity>,
    val hasMore: Boolean
)
