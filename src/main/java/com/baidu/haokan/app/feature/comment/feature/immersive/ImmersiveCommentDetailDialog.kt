/*
 * Shows the detail page for one comment thread inside a dialog. Callers set the thread and video
 * ids, the comment callback and the video view, then call showWithComment, which stores the reply
 * target and tab values before the dialog is shown. createContentView builds a
 * CommonCommentDetailView, onViewCreated gives it a request entity and the root comment, and
 * onActivityCreated attaches the input bar and the detail view to nested listener classes. Each
 * listener except SubscribeListener keeps a reference to the dialog and reads its fields when it
 * fires. Some listeners dismiss the dialog, and onDismiss unregisters the subscribe receiver and
 * calls resetState.
 */
package com.baidu.haokan.app.feature.comment.feature.immersive

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.baidu.haokan.app.context.ApiConstant
import com.baidu.haokan.app.feature.comment.base.CommentCallback
import com.baidu.haokan.app.feature.comment.base.CommentCallbackHub
import com.baidu.haokan.app.feature.comment.base.CommentDataHandler
import com.baidu.haokan.app.feature.comment.base.CommentEventListener
import com.baidu.haokan.app.feature.comment.base.CommentReplyCallback
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperation4BlackListTransferEntity
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity
import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity
import com.baidu.haokan.app.feature.comment.base.entity.CommentStatus
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions
import com.baidu.haokan.app.feature.comment.base.operation.CommentListHelper
import com.baidu.haokan.app.feature.comment.base.operation.CommentListUpdater
import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore
import com.baidu.haokan.app.feature.comment.base.view.base.CommentHeaderView
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentDetailView
import com.baidu.haokan.app.feature.detail.CommentConf
import com.baidu.haokan.app.feature.detail.DetailComment
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity
import com.baidu.haokan.app.hkvideoplayer.HkVideoView
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener
import com.baidu.haokan.widget.likebutton.LikeButton
import com.lorvidor.elvetor.R

/**
 * 小视频评论详情页Dialog
 */
class ImmersiveCommentDetailDialog : ImmersiveCommentBaseDialog() {

    /**
     * Created in createContentView and null until then, so every use goes through a safe call.
     */
    private var commentDetailView: CommonCommentDetailView? = null
    private var videoView: HkVideoView? = null
    /**
     * Must be set before createContentView runs, because that is the only place it is handed to
     * the detail view. A callback set after the view exists never reaches it.
     */
    private var commentCallback: CommentCallback? = null
    private var mThreadId: String? = null
    private var mReplyId: String? = null
    private var mUserName: String? = null
    private var mVid: String? = null
    private var mDetailComment: DetailComment? = null
    /**
     * Defaults to "videoland" and is not reassigned in this class. It goes into both the initial
     * load request and the entity built after a reply is sent.
     */
    private var mFrom: String? = "videoland"
    /**
     * mTab and mPreTab are only forwarded to like and send KPI logging. A null value is passed
     * through as it is.
     */
    private var mTab: String? = null
    private var mPreTab: String? = null

    fun setThreadAndVid(threadId: String?, vid: String?) {
        mThreadId = threadId
        mVid = vid
    }

    /**
     * All fields are stored before super.show because onViewCreated and onActivityCreated read
     * them once the dialog's view is built.
     */
    fun showWithComment(context: Context?, replyId: String?, userName: String?, detailComment: DetailComment?, tab: String?, preTab: String?) {
        mReplyId = replyId
        mUserName = userName
        mDetailComment = detailComment
        mTab = tab
        mPreTab = preTab
        super.show(context)
    }

    fun setCommentCallback(commentCallback: CommentCallback?) {
        this.commentCallback = commentCallback
    }

    fun setVideoView(videoView: HkVideoView?) {
        this.videoView = videoView
    }

    /**
     * Reads commentCallback at this moment, so setCommentCallback has to come first.
     */
    override fun createContentView(context: Context?): View? {
        commentDetailView = CommonCommentDetailView(context, true)
        commentDetailView?.setCommentDetailParseKey("comment/v1/list")
        commentDetailView?.setListener(commentCallback)
        commentDetailView?.setPraiseSource("haokan_feed_comment_land")
        return commentDetailView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置标题
        val titleView = getTitleView()
        titleView?.text = getString(R.string.comment_detail_title_text)

        val entity = CommentRequestEntity()
        entity.mFrom = mFrom

        entity.mVid = mVid
        entity.mThreadId = mThreadId
        entity.mReplyId = mReplyId

        // Without a root comment the method returns here. setLoadParam, setHasMore,
        // registerSubscribeReceiver and hiding the video-feeling row are then all skipped,
        // although onDismiss still calls unregisterSubscribeReceiver.
        var detailComment = mDetailComment
        if (detailComment == null) return

        commentDetailView?.setLoadParam(entity, detailComment)

        // Marks the detail list as having no further pages from the start.
        commentDetailView?.setHasMore(false)
        commentDetailView?.registerSubscribeReceiver()
        addView?.setCommentVideoFeelingVisible(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The default reply target is the root comment: its replyId, with its userName passed in
        // two positions. A null userName becomes "" in the first of those two positions only.
        addView?.setRequestData(mVid, mThreadId, "", mDetailComment?.userName ?: "", mDetailComment?.replyId, mDetailComment?.userName)
        addView?.setAddCommentTextClickListener(AddCommentClickListener(this))

        addView?.setOnCommentAddCallback(ReplyRequestListener(this))

        commentDetailView?.setDataCallback(DataCallback(this))

        commentDetailView?.setOnEmptyViewClickListener(EmptyViewClickListener(this))
        commentDetailView?.setHeaderEmptyViewClickListener(HeaderEmptyClickListener(this))
        commentDetailView?.setSpecialClickListener(SpecialClickListener(this))
        commentDetailView?.setLikeClickListener(LikeClickListener(this))
        commentDetailView?.setHeaderLikeClickListener(HeaderLikeClickListener(this))
        commentDetailView?.setCommentDeleteListener(CommentDeleteListener(this))

        commentDetailView?.setAddBlackListListener(BlackListDismissListener(this))

        commentDetailView?.setCommentAddListener(CommentAddedListener(this))

        commentDetailView?.setCommentAuthorSubscribeListener(SubscribeListener())

        videoView?.addFullScreenListener(FullScreenDismissListener(this))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        CommentKpiLogger.instance.sendCloseClick("comment_detail")
        commentDetailView?.unregisterSubscribeReceiver()
        resetState()
    }

    /**
     * 获得Dialog的Tag
     */
    override fun getDialogTag(): String {
        return "MiniVideoCommentDetailDialog"
    }

    /**
     * EmptyViewClickListener, HeaderEmptyClickListener and AddCommentClickListener each open the
     * input with the same arguments, so they always reply to the root comment.
     */
    class EmptyViewClickListener(val dialog: ImmersiveCommentDetailDialog): View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.showCommentInput(dialog.mVid, dialog.mThreadId, "", dialog.mDetailComment?.userName
                    ?: "", dialog.mDetailComment?.replyId, dialog.mDetailComment?.userName)
        }
    }

    class HeaderEmptyClickListener(val dialog: ImmersiveCommentDetailDialog): CommentHeaderView.OnEmptyClickListener {
        override fun onEmptyClick() {
            dialog.showCommentInput(dialog.mVid, dialog.mThreadId, "", dialog.mDetailComment?.userName
                    ?: "", dialog.mDetailComment?.replyId, dialog.mDetailComment?.userName)
        }
    }

    /**
     * Unlike the other input openers, this one replies to the clicked comment. It uses that
     * comment's replyId and userName, while the fourth argument still carries the root comment's
     * userName.
     */
    class SpecialClickListener(val dialog: ImmersiveCommentDetailDialog): CommentReplyCallback() {
        override fun onReplyClick(detailComment: DetailComment?, pageId: Int) {
            CommentKpiLogger.sendReplyIconClick("index", "comment_detail", detailComment?.videoType, detailComment?.vid, detailComment?.appid, "")
            dialog.showCommentInput(dialog.mVid, dialog.mThreadId, "", dialog.mDetailComment?.userName
                    ?: "", detailComment?.replyId, detailComment?.userName)
        }
    }

    /**
     * Both like listeners log only when a comment is liked. Unliking does nothing, and the button
     * and position are ignored.
     */
    class LikeClickListener(val dialog: ImmersiveCommentDetailDialog): CommentLikeStore.LikeListener {
        override fun onLike(comment: DetailComment, button: LikeButton, position: Int) {
            CommentKpiLogger.sendLikeClick(dialog.mTab, "comment_detail", comment.videoType, comment.vid, comment.appid, dialog.mPreTab)
        }

        override fun onUnlike(comment: DetailComment, button: LikeButton, position: Int) = Unit
    }

    class HeaderLikeClickListener(val dialog: ImmersiveCommentDetailDialog): CommentLikeStore.LikeListener {
        override fun onLike(comment: DetailComment, button: LikeButton, position: Int) {
            CommentKpiLogger.sendLikeClick(dialog.mTab, "comment_detail", comment.videoType, comment.vid, comment.appid, dialog.mPreTab)
        }

        override fun onUnlike(comment: DetailComment, button: LikeButton, position: Int) = Unit
    }

    /**
     * The dialog is dismissed only when the updated status reports isLiked. Other updates are
     * ignored.
     */
    class CommentDeleteListener(val dialog: ImmersiveCommentDetailDialog): CommentListHelper.CommentCallback() {
        override fun onCommentUpdated(entity: CommentStatus) {
            if (entity.isLiked) {
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Fires after the input bar sends a comment. It logs the send with content type "video", then
     * has the detail view load children for parentId, using a request entity built from the
     * event's threadId and urlKey plus the dialog's vid and mFrom.
     */
    class ReplyRequestListener(val dialog: ImmersiveCommentDetailDialog): CommentEventListener {
        override fun onCommentEvent(commentEntity: DetailComment, threadId: String, urlKey: String, parentId: String, hasInterest: Boolean) {
            CommentKpiLogger.sendCommentSendClick(dialog.mTab, "comment_detail", "video", dialog.mVid, dialog.mDetailComment?.appid, dialog.mPreTab, "")
            dialog.commentDetailView?.loadChildComments(commentEntity, CommentRequestEntity.newInstance(threadId, urlKey, dialog.mVid, dialog.mFrom, "", ApiConstant.getApiBase("comment/v1/delete"), "comment/v1/delete"), parentId, hasInterest)
        }
    }

    class AddCommentClickListener(val dialog: ImmersiveCommentDetailDialog): View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.showCommentInput(dialog.mVid, dialog.mThreadId, "", dialog.mDetailComment?.userName ?: "", dialog.mDetailComment?.replyId, dialog.mDetailComment?.userName)
        }
    }

    /**
     * Tags every parsed comment with tab "detail" and the dialog's video id, overwriting any vid
     * the server sent. It returns false both when the array is null and after tagging.
     */
    class DataCallback(val dialog: ImmersiveCommentDetailDialog): CommentDataHandler() {
        override fun parseComments(listEntity: CommentListEntity, conf: CommentConf?, isLoadMore: Boolean): Boolean {
            // A null array stops before the loop, so nothing is tagged.
            if (listEntity.array == null) return false

            for (i in 0 until listEntity.array.size) {
                val comment = listEntity.array[i]
                comment.tab = "detail"
                comment.vid = dialog.mVid
            }
            return false
        }
    }

    /**
     * Runs resetState before the detail view applies a list update.
     */
    class CommentAddedListener(val dialog: ImmersiveCommentDetailDialog): CommentListUpdater.CommentUpdateCallback() {
        override fun onBeforeUpdate(entity: CommentPageState) {
            dialog.resetState()
        }
    }

    /**
     * Only an add-to-blacklist operation started from the header closes the dialog. A null entity
     * or a non-header operation leaves it open.
     */
    class BlackListDismissListener(val dialog: ImmersiveCommentDetailDialog): CommentActions.OperationCallback {
        override fun onOperationDone(entity: CommentOperation4BlackListTransferEntity?, operationEntity: CommentOperationEntity?) {
            entity?.let {
                if (it.isHeaderAddBlack) dialog.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Reacts only to entering full screen: it dismisses the dialog, then calls resetState. Leaving
     * full screen is ignored.
     */
    class FullScreenDismissListener(val dialog: ImmersiveCommentDetailDialog): FullScreenListener {
        override fun onFullScreenStateChanged(isFullScreen: Boolean) {
            if (!isFullScreen) return
            dialog.dismiss()
            dialog.resetState()
        }
    }

    /**
     * Holds no dialog reference. It logs a follow click with the comment's vid and appid whenever
     * the state changes, whatever the value of changed, and a null comment gives null ids.
     */
    class SubscribeListener: CommentCallbackHub() {
        override fun onCommentStateChanged(changed: Boolean, comment: DetailComment?) {
            CommentKpiLogger.sendFollowClick("comment_detail", "video", comment?.vid, comment?.appid)
        }
    }

    /**
     * Declares no members.
     */
    companion object
}
