/*
 * Serializable holder of one flag, isHeaderAddBlack, which starts false until set.
 */
package com.baidu.haokan.app.feature.comment.base.entity

import java.io.Serializable

class CommentOperation4BlackListTransferEntity : Serializable {
    var isHeaderAddBlack: Boolean = false
}
