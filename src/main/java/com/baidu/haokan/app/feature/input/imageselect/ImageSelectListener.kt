/*
 * Reports a picked image and answers whether more images may be added or the selection is full.
 */
package com.baidu.haokan.app.feature.input.imageselect

import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem

/**
 * 图片选择回调接口
 */
interface ImageSelectListener {
    fun onImageSelected(item: ImageItem?)
    fun canAddImage(): Boolean
    fun isFull(): Boolean
}
