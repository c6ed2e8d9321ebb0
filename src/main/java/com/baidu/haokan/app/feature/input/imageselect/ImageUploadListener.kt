/*
 * Receives an uploaded image with its resulting pic string, and says whether uploading is
 * currently allowed.
 */
package com.baidu.haokan.app.feature.input.imageselect

import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem

interface ImageUploadListener {
    fun onImageUploaded(item: ImageItem?, pic: String?)
    fun canUpload(): Boolean
}
