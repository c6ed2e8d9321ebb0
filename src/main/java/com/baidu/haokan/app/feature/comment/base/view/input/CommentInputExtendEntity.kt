/*
 * Serializable data holder for nullable integer styling values (emotion and picture button icons,
 * input text color) plus a night-mode flag.
 */
package com.baidu.haokan.app.feature.comment.base.view.input

import java.io.Serializable

data class CommentInputExtendEntity (
        var emotionButtonIcon: Int?,
        var emotionButtonPressedIcon: Int?,
        var PicButtonIcon: Int?,
        var inputTextColor: Int?,
        var isNightMode: Boolean
) : Serializable {


}
