/*
 * Manages one image attached to a comment: the user picks it in a grid picker, the panel
 * compresses it into the upload cache, shows a rounded thumbnail with a clear button, and can
 * reopen it in a preview screen that may delete it. The chained bind and set methods attach click
 * listeners to the host's views, and those listeners ask the host's ImageUploadListener or
 * ImageSelectListener, through the Default wrappers, before acting. sendComment checks the network
 * and the held item, then queues one ImageUploadTask with CommentSendManager and reports results
 * through CommentInputListener. mImageItem and cachedPath are shared state: set on selection,
 * reused by sendComment, and wiped by resetViews and clear.
 */
package com.baidu.haokan.app.feature.input.imageselect

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.baidu.haokan.app.context.ApiConstant
import com.baidu.haokan.app.entity.UserEntity
import com.baidu.haokan.app.feature.creator.imagepicker.ImageGifGridSelectActivity
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem
import com.baidu.haokan.app.feature.creator.imagepicker.PhotoPreviewActivity
import com.baidu.haokan.app.feature.land.comment.upload.CommentResult
import com.baidu.haokan.app.feature.land.comment.upload.CommentSendManager
import com.baidu.haokan.app.feature.land.comment.upload.ImageUploadTask
import com.baidu.haokan.app.feature.land.comment.upload.UploadTask
import com.baidu.haokan.app.feature.publish.cache.PublishCacheDir
import com.baidu.haokan.app.feature.setting.PopupManager
import com.baidu.haokan.app.feature.setting.ToastErrorHandler
import com.baidu.haokan.external.login.ILoginListener
import com.baidu.haokan.external.login.LoginManager
import com.baidu.haokan.framework.widget.MToast
import com.baidu.haokan.receiver.NetworkMonitor
import com.baidu.haokan.utils.HaokanGlide
import com.baidu.haokan.widget.glide.RoundCornerTransform
import com.baidu.rm.utils.AppSessionHelper
import com.baidu.rm.utils.LogUtils
import com.baidu.rm.utils.StorageUtils2
import com.baidu.spswitch.utils.SoftInputUtil
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lorvidor.elvetor.R
import java.io.File
import java.lang.ref.WeakReference

class CommentImagePanel(context: Context?) {

    companion object

    private var mContext: Context? = null
    /**
     * True only when built with an Activity that is neither finishing nor destroyed; when false,
     * setInputView, bindSelectListener and bindPreviewViews change nothing and return the panel,
     * while bindSendButton still binds.
     */
    private var attached = true
    /**
     * The image currently attached; null means nothing is selected, and sendComment then reports
     * state 3.
     */
    private var mImageItem: ImageItem? = null
    /**
     * Path from compressImage, either a compressed copy or the original path for a GIF; empty
     * means not computed yet, so sendComment and refreshPreview compress lazily.
     */
    private var cachedPath: String = ""

    /**
     * Host listeners may be null; the Default wrappers treat a null host listener as false for
     * every check.
     */
    private var selectListener: ImageUploadListener? = null
    private var previewListener: ImageSelectListener? = null

    private var inputView: View? = null
    private var previewView: ImageView? = null
    private var clearView: View? = null

    /**
     * These wrappers are what the picker, preview and click listeners use; they update the panel's
     * own state before forwarding to the host listeners.
     */
    private var defaultSelectListener: ImageUploadListener = DefaultSelectListener(this)
    private var defaultPreviewListener: ImageSelectListener = DefaultPreviewListener(this)


    init {
        mContext = context
        // Example: an application Context, or an Activity that is finishing, gives attached =
        // false.
        attached = context is Activity && !(context.isFinishing || context.isDestroyed)
    }


    fun getImageItem(): ImageItem? = mImageItem

    fun setImageItem(imageItem: ImageItem?) {
        mImageItem = imageItem
    }


    /**
     * The click routes a logged-out user through the comment login popup first when loginRequired
     * is true.
     */
    fun bindSendButton(view: View?, loginRequired: Boolean, sendListener: CommentInputListener?): CommentImagePanel {
        view?.setOnClickListener(PickClickListener(this, sendListener, loginRequired))
        return this
    }


    fun setInputView(inputView: View?): CommentImagePanel {
        if (!attached) {
            return this
        }
        this.inputView = inputView
        return this
    }

    /**
     * Clicking view hides the soft keyboard and opens the image picker; the chosen image comes
     * back through defaultSelectListener.
     */
    fun bindSelectListener(view: View?, listener: ImageUploadListener?): CommentImagePanel {
        if (!attached) {
            return this
        }
        selectListener = listener
        view?.setOnClickListener(SendClickListener(this))
        return this
    }

    /**
     * Clicking the thumbnail opens a full preview; clicking clearView removes the image and
     * empties the upload cache.
     */
    fun bindPreviewViews(imageView: ImageView?, clearView: View?, listener: ImageSelectListener?): CommentImagePanel {
        if (!attached) {
            return this
        }
        previewView = imageView
        previewListener = listener
        this.clearView = clearView
        imageView?.setOnClickListener(ImagePreviewClickListener(this))
        clearView?.setOnClickListener(ClearClickListener(this))
        return this
    }



    private class PickClickListener(val panel: CommentImagePanel, val listener: CommentInputListener?, private val loginRequired: Boolean) : View.OnClickListener {
        /**
         * Does nothing when the listener reports isCommentEnabled() true; otherwise sends with an
         * empty path, so sendComment falls back to cachedPath.
         */
        override fun onClick(v: View?) {
            if (listener?.isCommentEnabled() == true) {
                return
            }
            if (loginRequired) {
                val userEntity = UserEntity.get()
                if (userEntity.isLogin) {
                    panel.sendComment("", listener)
                } else {
                    val popupManager = PopupManager.getInstance()
                    popupManager.openCommentLogin(panel.mContext, LoginCallback(this))
                }
            } else {
                panel.sendComment("", listener)
            }
        }

    }

    /**
     * Puts back the tag that refreshPreview cleared, but only once the image is ready; on failure
     * the tag stays null. Returning false leaves Glide's normal target handling in place.
     */
    private class PreviewLoadListener(private val panel: CommentImagePanel, private val tag: Any?) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            panel.previewView?.tag = tag
            return false
        }
    }


    /**
     * Unregisters itself on both success and cancel, so one login attempt resumes the send at most
     * once, using the click's listener.
     */
    private class LoginCallback internal constructor(private val pick: PickClickListener) : ILoginListener {
        override fun onSuccess() {
            pick.panel.sendComment("", pick.listener)
            LoginManager.unRegisterLoginListener(this)
        }

        override fun onCancel() {
            LoginManager.unRegisterLoginListener(this)
        }
    }

    private class SendClickListener(private val panel: CommentImagePanel) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Returns early when the host's canUpload reports true; with no host listener the
            // check is false and the picker opens.
            if (panel.defaultSelectListener.canUpload()) {
                return
            }
            panel.inputView?.let { SoftInputUtil.hideSoftInput(it) }
            panel.openPicker(panel.mContext, panel.defaultSelectListener)
        }
    }

    private class ClearClickListener(private val panel: CommentImagePanel) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Returns early when the host's canAddImage reports true; otherwise resetViews hides
            // the views and drops the image.
            if (panel.defaultPreviewListener.canAddImage()) {
                return
            }
            panel.resetViews()
        }
    }

    private class ImagePreviewClickListener(private val panel: CommentImagePanel) : View.OnClickListener {
        override fun onClick(v: View?) {
            // A full host blocks the preview, and an item without a path is skipped as well.
            if (panel.defaultPreviewListener.isFull()) {
                return
            }
            val path = panel.getImageItem()?.path ?: ""
            if (path.isNotEmpty()) {
                panel.openPreview(panel.mContext, path, panel.defaultPreviewListener)
            }
        }
    }


    /**
     * Maps upload events to the comment listener: onPrepare goes to onCommentRemoved and onSuccess
     * to onCommentAdded, and progress is ignored.
     */
    private class ImageCommentSendCallback(private val listener: CommentInputListener?) : UploadTask.UploadListener {

        override fun onPrepare(task: UploadTask?) {
            listener?.onCommentRemoved(task)
        }

        override fun onSuccess(task: UploadTask?) {
            listener?.onCommentAdded(task)
        }

        override fun onProgress(task: UploadTask?, p: Int) {
        }

        override fun onFailure(result: CommentResult?) {
            // Type 1 fills from and type 2 fills content, each as "tag [msg]" and copied to
            // message; a null result or any other type leaves all three empty. Example: type 2
            // with tag "x" and msg "y" gives content "x [y]".
            var from = ""
            var content = ""
            var message = ""
            run {
                if (result != null) {
                    when (result.type) {
                        1 -> {
                            from = "${result.tag} [${result.msg}]"
                            message = from
                        }
                        2 -> {
                            content = "${result.tag} [${result.msg}]"
                            message = content
                        }
                    }
                }
                // Only from is logged, so a type 2 failure logs an empty string.
                LogUtils.error("comment_image", from)
            }

            // The server toast with its link shows for 2500 ms only when all four fields are
            // non-empty; otherwise a plain toast with message and code "-1" shows for 1000 ms.
            if (null != result && !TextUtils.isEmpty(result.errorCode) && !TextUtils.isEmpty(result.errorMessage) &&
                    !TextUtils.isEmpty(result.toastText) && !TextUtils.isEmpty(result.toastUrl)
                    ) {
                ToastErrorHandler.getInstance().showTipToast(result.errorMessage, result.toastText,
                        result.toastUrl, "comment", result.errorCode, true, 2500)

            } else {
                ToastErrorHandler.getInstance().showTipToast(message, "", "",
                        "comment", "-1", true, 1000)
            }
            // At most one of the two strings is non-empty, depending on the result type.
            listener?.onReplySent(from, content)
        }

    }

    /**
     * State codes passed to onSendState: 1 no network, 3 no image, 2 file missing, 0 upload
     * started. A null or empty imagePath uses cachedPath, compressing first if needed, and then
     * the item's original path if compression returned nothing.
     */
    fun sendComment(imagePath: String?, sendListener: CommentInputListener?) {
        val showNetInvalid = !NetworkMonitor.getInstance().isNetworkAvailable
        if (showNetInvalid) {
            MToast.showToastMessage(R.string.network_invalid, 0)
            sendListener?.onSendState(1)
            return
        } else if (mImageItem == null) {
            sendListener?.onSendState(3)
            return
        }
        var path: String? = imagePath
        if (imagePath == null || imagePath.isEmpty()) {
            if (cachedPath == null || cachedPath.isEmpty()) {
                cachedPath = compressImage(mImageItem)
            }
            path = cachedPath
            if (path.isNullOrEmpty()) {
                path = mImageItem?.path
            }
        }
        val compressFile = File(path)
        if (!compressFile.exists()) {
            MToast.showToastMessage("文件不存在", 0)
            sendListener?.onSendState(2)
            return
        }
        // Reached only after every check passes, so a rejected send never calls clearComment.
        sendListener?.clearComment()
        val url = ApiConstant.getApiBase("comment/bostoken")
        val params = HashMap<String, String>()
        // The parameter names the upload by its base file name, for example "image_list=abc.jpg".
        params["comment/bostoken"] = "image_list=${compressFile.name}"
        val tasks = ArrayList<UploadTask>()
        tasks.add(ImageUploadTask(path))
        val sendManager = CommentSendManager.getInstance()
        sendManager.startUpload(tasks, 1, false, url, "comment/bostoken", params)
        sendManager.sendStartTime = System.currentTimeMillis()
        // Each send hands the shared manager a new callback wrapping this call's sendListener.
        sendManager.setUploadListener(ImageCommentSendCallback(sendListener))
        sendListener?.onSendState(0)
    }

    /**
     * The callback keeps the listener only weakly, so it must stay referenced elsewhere; here
     * defaultSelectListener is held by the panel field.
     */
    private fun openPicker(context: Context?, listener: ImageUploadListener?) {
        if (context == null || listener == null) {
            return
        }
        ImageGifGridSelectActivity.startActivity(context, GridSelectCallback(listener))
    }

    /**
     * Quietly does nothing when context, path or listener is missing.
     */
    private fun openPreview(context: Context?, path: String?, listener: ImageSelectListener?) {
        context?.let {
            if (!TextUtils.isEmpty(path) && listener != null) {
                PhotoPreviewActivity.startActivity(it, path, PreviewCallback(listener))
            }
        }
    }

    /**
     * A null argument keeps the current item, so refreshPreview(null) just redraws it; nothing is
     * shown unless previewView was bound and the item has a path.
     */
    fun refreshPreview(imageItem: ImageItem?) {
        mImageItem = imageItem ?: mImageItem
        if (mImageItem != null && mImageItem?.path?.isNotEmpty() == true) {
            if (previewView != null) {
                if (clearView?.visibility != View.VISIBLE) {
                    clearView?.visibility = View.VISIBLE
                }
                if (previewView?.visibility != View.VISIBLE) {
                    previewView?.visibility = View.VISIBLE
                }
                if (cachedPath == null || cachedPath.isEmpty()) {
                    cachedPath = compressImage(mImageItem)
                }
                val path = mImageItem?.path ?: ""
                // The tag is saved and cleared before the load and restored by PreviewLoadListener
                // when the image is ready.
                val tag = previewView?.tag
                previewView?.tag = null
                // Loads the original path, not the compressed copy, with rounded corners.
                HaokanGlide.with(mContext).load(path).listener(PreviewLoadListener(this, tag)).apply(RequestOptions.bitmapTransform(RoundCornerTransform(mContext, 3))).into(previewView!!)
            }
        }
    }

    /**
     * Besides hiding both views and forgetting the item and cached path, this deletes every file
     * in the upload cache directory, where compressImage writes its copies.
     */
    fun resetViews() {
        if (clearView != null && clearView!!.visibility != View.GONE) {
            clearView!!.visibility = View.GONE
        }
        if (previewView != null && previewView!!.visibility != View.GONE) {
            previewView!!.visibility = View.GONE
        }
        mImageItem = null
        cachedPath = ""
        StorageUtils2.deleteAllFiles(PublishCacheDir.getUploadCacheDir())
    }


    /**
     * Forwards only selections with a non-empty path and passes "" as urlSource;
     * DefaultSelectListener ignores that argument.
     */
    private class GridSelectCallback(listener: ImageUploadListener?) : ImageGifGridSelectActivity.SingleImageListener {
        var listenerRef: WeakReference<ImageUploadListener>? = null

        init {
            listenerRef = if (listener != null) WeakReference<ImageUploadListener>(listener) else null
        }

        override fun onSingleImageSelected(imageItem: ImageItem?) {
            if (imageItem?.path != null && imageItem.path!!.isNotEmpty()) {
                listenerRef?.get()?.onImageUploaded(imageItem, "")
            }
        }
        
    }

    /**
     * A delete in the preview is reported as onImageSelected, which DefaultPreviewListener turns
     * into a host call plus resetViews.
     */
    private class PreviewCallback(listener: ImageSelectListener?) : PhotoPreviewActivity.OnDeleteListener {

        var listenerRef: WeakReference<ImageSelectListener>? = null

        init {
            listenerRef = if (listener != null) WeakReference<ImageSelectListener>(listener) else null
        }

        override fun onDelete(imageItem: ImageItem?) {
            if (imageItem?.path != null && imageItem.path!!.isNotEmpty()) {
                listenerRef?.get()?.onImageSelected(imageItem)
            }
        }

    }

    private class DefaultSelectListener(private val panel: CommentImagePanel) : ImageUploadListener {
        override fun canUpload(): Boolean {
            return panel.selectListener != null && panel.selectListener!!.canUpload()
        }

        /**
         * Compresses immediately and hands the host cachedPath as urlSource, then redraws the
         * thumbnail and reopens the keyboard after 300 ms.
         */
        override fun onImageUploaded(imageItem: ImageItem?, urlSource: String?) {
            //渲染加入图
            panel.setImageItem(imageItem)
            // Set eagerly so a later sendComment reuses this copy instead of compressing again.
            panel.cachedPath = panel.compressImage(imageItem)
            panel.selectListener?.onImageUploaded(imageItem, panel.cachedPath)

            if (panel.previewView != null) {
                panel.refreshPreview(panel.getImageItem())
            }
            panel.inputView?.let {
                SoftInputUtil.showSoftInputDelay(it, 300)
            }
        }
    }

    private class DefaultPreviewListener(private val panel: CommentImagePanel) : ImageSelectListener {
        override fun isFull(): Boolean {
            return panel.previewListener != null && panel.previewListener!!.isFull()
        }

        override fun canAddImage(): Boolean {
            return panel.previewListener != null && panel.previewListener!!.canAddImage()
        }

        /**
         * The host is called first with the deleted item; resetViews then clears the panel's item
         * and cache.
         */
        override fun onImageSelected(imageItem: ImageItem?) {
            panel.previewListener?.onImageSelected(imageItem)
            panel.resetViews()
        }

    }


    /**
     * Returns "" when the item or its path is empty. An item with gifTag 1 keeps its original path
     * uncompressed; any other image is compressed into a new temp file in the upload cache, and
     * its width and height are updated from the returned bounds.
     */
    fun compressImage(imageItem: ImageItem?): String {
        var tempPath = ""
        if (imageItem?.path?.isNotEmpty() == true) {
            val suffix = StorageUtils2.getSuffix(imageItem.path)
            tempPath = if (imageItem.gifTag == 1) {
                //Check Gif
                imageItem.path
            } else {
                //Compress img
                val original = imageItem.path
                tempPath = StorageUtils2.createTempFile(PublishCacheDir.getUploadCacheDir(), suffix)
                val newBound = AppSessionHelper.compress(original, tempPath)
                if (newBound != null) {
                    imageItem.width = newBound.width()
                    imageItem.height = newBound.height()
                } else {
                    // On failure a toast is shown but the temp path is still returned, so callers
                    // may use a file that compression did not fill.
                    MToast.showToastMessage("图片压缩失败")
                }
                tempPath
            }
        }
        return tempPath
    }

    /**
     * Drops context, image, listeners and views; attached is set back to true, so later bindings
     * are accepted, and cached files are left on disk.
     */
    fun clear() {
        mContext = null
        attached = true
        mImageItem = null
        cachedPath = ""
        selectListener = null
        previewListener = null
        inputView = null
        previewView = null
        clearView = null
    }
}
