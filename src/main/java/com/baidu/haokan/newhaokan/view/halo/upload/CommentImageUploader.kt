/*
 * Builds one upload task per picked comment image and hands the batch to the shared
 * ImageUploadManager. uploadImages first checks the network; when offline it shows a toast,
 * reports 1 to onUploadFinished and stops. Otherwise it signals start, builds the tasks and a
 * comma-joined path list, starts the upload, records the time and attaches a listener. The nested
 * listener passes manager events on to the caller's ImageUploadCallback and turns a failure status
 * into tag strings.
 */
package com.baidu.haokan.newhaokan.view.halo.upload

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.baidu.haokan.app.context.ApiConstant
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem
import com.baidu.haokan.framework.widget.MToast
import com.baidu.haokan.receiver.NetworkMonitor
import com.baidu.rm.utils.LogUtils
import com.lorvidor.elvetor.R
import java.util.ArrayList
import java.util.HashMap

/**
 * 负责评论图片上传逻辑
 */
class CommentImageUploader(context: Context) {
    var isContextAlive: Boolean = true
    var mContext: Context? = null
    var lastMessage: String = ""

    init {
        // Only an Activity that is neither finishing nor destroyed counts as alive; any other
        // Context gives false.
        isContextAlive = if (context is Activity) !(context.isFinishing || context.isDestroyed) else false
        mContext = context
    }

    class CommentImageUploadListener(private val callback: ImageUploadCallback?) : UploadTask.Listener {
        override fun onStart(uploadTask: UploadTask) {
            callback?.onUploadSuccess(uploadTask)
        }

        override fun onProgress(uploadTask: UploadTask, i: Int) {
            // 评论上传进度不处理
        }

        override fun onSuccess(uploadTask: UploadTask) {
            callback?.onUploadFailure(uploadTask)
        }

        override fun onFailure(uploadStatus: UploadStatus?) {
            var tag = ""
            var exacttag = ""
            if (uploadStatus != null) {
                // Type 1 fills the general tag and type 2 the exact tag; any other type, or a null
                // status, leaves both empty, so an empty tag is logged and passed on.
                if (uploadStatus.type == 1) {
                    tag = uploadStatus.tag + " [" + uploadStatus.msg + "]"
                } else if (uploadStatus.type == 2) {
                    exacttag = uploadStatus.tag + " [" + uploadStatus.msg + "]"
                }
            }
            LogUtils.error("comment_image", tag)
            callback?.onUploadError(tag, exacttag)
        }

    }

    fun uploadImages(imagePathList: List<ImageItem>?, callback: ImageUploadCallback?) {
        if (!NetworkMonitor.getInstance().isNetworkAvailable) {
            MToast.showToastMessage(R.string.network_invalid, Toast.LENGTH_SHORT)
            callback?.onUploadFinished(1) // Failure
            return
        }

        callback?.onUploadStart()

        val uploadTaskList = ArrayList<UploadTask>()
        val url = ApiConstant.getApiBase("comment/bostoken")
        val paramsMap = HashMap<String, String>()
        val sbs = StringBuilder()

        // The list must not be null: the assertion throws after onUploadStart has already fired.
        for (item in imagePathList!!) {
            // A comma goes only before the second and later paths, so a.jpg and b.jpg give
            // a.jpg,b.jpg.
            if (!TextUtils.isEmpty(sbs)) {
                sbs.append(",")
            }
            sbs.append(item.path)
            val task = HaloUploadTask(item.path)
            task.width = item.width
            task.height = item.height
            // A long image is sent as long even when its gifTag is 1.
            task.style = if (item.isLongImg) "long" else if (item.gifTag == 1) "movie" else "static"
            uploadTaskList.add(task)
        }
        paramsMap["comment/bostoken"] = "image_list=$sbs"
        ImageUploadManager.getInstance().startUpload(uploadTaskList, 1, false, url, "comment/bostoken", paramsMap)
        ImageUploadManager.getInstance().lastUploadTime = System.currentTimeMillis()
        // The listener is set only after startUpload has been called, and each call sets a new
        // one.
        ImageUploadManager.getInstance().setUploadListener(CommentImageUploadListener(callback))
        
        // Reports 0 once the upload is handed to the manager, without waiting for listener events.
        callback?.onUploadFinished(0)
    }

    companion object {
    }
}
