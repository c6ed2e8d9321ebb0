package com.baidu.haokan.app.feature.input.imageselect

import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem

/**
 * 图片选择回调接口
 */
interface ImageSelectListener {
    /**
     * The item is never null, so implementations need no null check.
     */
    fun onImageSelected(item: ImageItem)
    fun canAddImage(): Boolean
    fun isFull(): Boolean
}
