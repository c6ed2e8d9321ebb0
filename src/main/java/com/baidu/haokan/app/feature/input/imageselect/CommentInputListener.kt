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

    /** A send's state: 0 upload started, 1 no network, 2 file missing on disk, 3 no image selected. */
    fun onSendState(state: Int)
}
