/*
 * Serializable blacklist operation data; shouldDeleteAllComment returns true only when delReply is
 * exactly 1.
 */
package com.baidu.haokan.app.feature.comment.base.entity

import java.io.Serializable

data class CommentOperation4BlackListEntity(
        var text: String?,
        var tip: String?,
        var delReply: Int) : Serializable {

    fun shouldDeleteAllComment(): Boolean {
        return delReply == 1
    }
}
