package com.baidu.haokan.newhaokan.view.my.entity

/**
 * 评论黑名单传输数据
 */
data class CommentBlackTransData(val appId: String, val position: Int)
