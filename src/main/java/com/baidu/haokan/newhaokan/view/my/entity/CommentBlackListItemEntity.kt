package com.baidu.haokan.newhaokan.view.my.entity

/**
 *评论黑名单具体item实体类
 */
data class CommentBlackListItemEntity(
    val appId: String,       //作者Id
    val name: String,         //作者Name
    val authorDesc: String,         //作者描述信息
    val avatar: String,       //作者头像
    val vip: Int,             //作者Vip标识
    val time: Long            //时间
)
