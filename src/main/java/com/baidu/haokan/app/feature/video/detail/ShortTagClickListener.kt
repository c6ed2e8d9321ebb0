/*
 * Callback that ShortTagView invokes when its more button is tapped.
 */
package com.baidu.haokan.app.feature.video.detail

interface ShortTagClickListener {

    fun onMoreClick()
}
