/*
 * Immutable close flag whose getter Java callers see as isClose, not getClose.
 */
package com.baidu.haokan.app.feature.comment.base.entity

data class CommentPopupWindowEntity(@get:JvmName("isClose") val close:Boolean)
