package com.baidu.haokan.app.feature.input.imageselect

import com.baidu.haokan.app.feature.land.comment.upload.UploadTask

interface CommentInputListener {

    /**
     * Both task callbacks accept null, so implementations must tolerate a missing task.
     */
    fun onCommentAdded(task: UploadTask?)

    fun onCommentRemoved(task: UploadTask?)

    fun onReplySent(pic: String?, json: String?)

    fun isCommentEnabled(): Boolean

    fun clearComment()

    fun onInputModeChanged(type: Int)
}
