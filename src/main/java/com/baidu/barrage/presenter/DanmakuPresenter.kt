/*
 * Contract for a paged barrage presenter driven by a video id and position changes.
 */
package com.baidu.barrage.presenter

interface DanmakuPresenter {
    fun loadInitial()
    fun onPositionChanged(position: Int)
    fun setVid(vid: String)
    fun release()
}
