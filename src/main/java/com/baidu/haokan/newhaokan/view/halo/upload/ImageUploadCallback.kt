/*
 * Callback contract for comment image uploads; onUploadFinished receives 0 once started, 1 when
 * offline.
 */
package com.baidu.haokan.newhaokan.view.halo.upload

interface ImageUploadCallback {
    fun onUploadStart()
    fun onUploadSuccess(task: UploadTask?)
    fun onUploadError(tag: String?, exactTag: String?)
    fun onUploadFailure(task: UploadTask?)
    fun onUploadFinished(isSuccess: Int)
}
