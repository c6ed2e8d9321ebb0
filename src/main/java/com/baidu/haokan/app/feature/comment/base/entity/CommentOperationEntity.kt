/*
 * Serializable comment operation data linking thread and reply ids with optional blacklist
 * details.
 */
package com.baidu.haokan.app.feature.comment.base.entity

import java.io.Serializable

data class CommentOperationEntity(var threadId:String?,var replyId: String?,var blackList: CommentOperation4BlackListEntity?):Serializable{
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var appId:String? = ""
}
