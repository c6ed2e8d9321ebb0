/*
 * Shows one video's comment list in an immersive dialog, wiring a CommonCommentView and the base
 * dialog's add-comment bar (addView) to small listener classes that each hold a back-reference to
 * this dialog and read or write its fields. showWithEntity stores the video identifiers,
 * createContentView builds the list, onViewCreated attaches listeners and registers with EventBus
 * and LoginManager, onActivityCreated sets the request parameters and starts the first load, and
 * onDismiss undoes the registrations. canComment and threadId come from the parsed list data and
 * then gate or feed the input and detail flows. An emoji selector overlay is built lazily and
 * removed once an emoji is picked.
 */
package com.baidu.haokan.app.feature.comment.feature.immersive

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.baidu.haokan.app.context.ApiConstant
import com.baidu.haokan.app.context.TabParamBuilder
import com.baidu.haokan.app.feature.comment.base.CommentCallbackHub
import com.baidu.haokan.app.feature.comment.base.CommentDataHandler
import com.baidu.haokan.app.feature.comment.base.CommentEventListener
import com.baidu.haokan.app.feature.comment.base.CommentReplyCallback
import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore
import com.baidu.haokan.app.feature.comment.base.action.ScrollHolder
import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity
import com.baidu.haokan.app.feature.comment.base.operation.CommentListUpdater
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentView
import com.baidu.haokan.app.feature.comment.feature.emoji.view.EmojiCommentSelectView
import com.baidu.haokan.app.feature.detail.CommentConf
import com.baidu.haokan.app.feature.detail.DetailComment
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity
import com.baidu.haokan.app.feature.video.VideoEntity
import com.baidu.haokan.app.hkvideoplayer.HkVideoView
import com.baidu.haokan.external.login.ILoginListener
import com.baidu.haokan.external.login.LoginManager
import com.baidu.haokan.framework.widget.MToast
import com.baidu.haokan.newhaokan.view.halo.api.HaloPermissionApi
import com.baidu.haokan.newhaokan.view.halo.entity.HaloShareStyle
import com.baidu.haokan.widget.likebutton.LikeButton
import com.baidu.rm.utils.DisplayUtils
import com.lorvidor.elvetor.R
import com.tencent.mmkv.MMKV

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImmersiveCommentListDialog : ImmersiveCommentBaseDialog(), ILoginListener {

    /**
     * Assigned only in createContentView, so it is null before the content view exists; every use
     * goes through a safe call.
     */
    private var commentView: CommonCommentView? = null
    /**
     * Created eagerly so it can receive the video view, the thread and vid, and this list as its
     * comment callback before it is ever shown.
     */
    private var detailDialog: ImmersiveCommentDetailDialog? = ImmersiveCommentDetailDialog()
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var videoView: HkVideoView? = null
    /**
     * Set from outside; CommentCountChangeListener forwards the list's scroll events to it.
     */
    var commentCountListener: ScrollHolder.ScrollListener? = null
    private var emojiLayout: RelativeLayout? = null
    private var emojiSelectView: EmojiCommentSelectView? = null

    /**
     * Sent as mFrom in the load parameters and as the from value of every new comment request.
     */
    private var from = "videoland"
    private var urlKey: String? = ""
    /**
     * Starts empty and is filled only by CommentDataCallback.parseComments, so anything that reads
     * it before the first page is parsed sees "".
     */
    private var threadId: String? = ""
    private var vid: String? = ""

    /**
     * Stays true until a parsed list reports isShow other than 0; the add-text and empty-view
     * clicks open input only while it is true.
     */
    private var canComment = true
    private var videoEntity: VideoEntity? = VideoEntity()
    override fun getDialogTag(): String {
        return "ImmersiveCommentListDialog"
    }

    /**
     * The value "mv" switches the input-click and reply-click logging to the mini-detail variants.
     */
    private var sourceType: String? = "video"

    /**
     * videoView is still null when this runs, so the detail dialog gets its real player only when
     * setVideoView is called.
     */
    init {
        detailDialog?.setVideoView(videoView)
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    fun setVideoView(videoView: HkVideoView?) {
        this.videoView = videoView
        detailDialog?.setVideoView(videoView)
    }

    fun setSourceType(sourceType: String?) {
        this.sourceType = sourceType
    }

    /**
     * Stores the identifiers before showing so the lifecycle callbacks that build the content view
     * and the load request read this video's values.
     */
    fun showWithEntity(context: Context?, urlKey: String?, vid: String?, videoEntity: VideoEntity?) {
        this.urlKey = urlKey
        this.vid = vid
        this.videoEntity = videoEntity
        super.show(context)
    }

    override fun createContentView(context: Context?): View {
        val contentView = CommonCommentView(context, true)
        commentView = contentView

        contentView.setCommentRequestCmd("comment/v1/list")
        detailDialog?.setCommentCallback(contentView)
        // threadId may still be empty here; parseComments pushes the real value to the detail
        // dialog once the list arrives.
        detailDialog?.setThreadAndVid(threadId, vid)
        contentView.setPraiseSource("haokan_feed_comment")
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addView?.setAddCommentTextClickListener(AddTextClickListener(this))
        addView?.setOnCommentAddCallback(CommentAddCallback(this))
        addView?.setOnEmojiCommentCallback(EmojiClickListener(this))
        addView?.setVideoEntry(videoEntity)

        commentView?.setDataCallback(CommentDataCallback(this))
        commentView?.setSpecialClickListener(CommentSpecialClickListener(this))
        commentView?.setLikeClickListener(CommentLikeClickListener(this))
        commentView?.setCommentAddListener(CommentAddListener(this))
        commentView?.setOnEmptyViewClickListener(EmptyViewClickListener(this))
        commentView?.setCommentCountChangeListener(CommentCountChangeListener(this))
        commentView?.setCommentAuthorSubscribeListener(AuthorSubscribeListener())
        // The isRegistered guard keeps a repeated onViewCreated from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        LoginManager.registerLoginListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getTitleView()?.text = getString(R.string.comment_all_title_text)


        // 请求列表参数
        commentView?.setLoadParam(CommentRequestEntity().apply {
            // Null identifiers become empty strings so the request entity never carries null;
            // mAuthorSourceId reuses the vid.
            mUrlKey = urlKey ?: ""
            mVid = vid ?: ""
            mThreadId = threadId ?: ""
            mFrom = from
            mAuthorSourceId = vid ?: ""
            mApiBase = ApiConstant.getApiBase("comment/v1/delete")
            mRequestCmd = "comment/v1/delete"

            mHaloId = ""
        })

        // 第一次自动刷新列表
        commentView?.setLoadingState(false, true)
        commentView?.registerSubscribe()

        // Runs after the first load starts; it is a no-op unless the local halo_mood flag is set.
        loadHaloMood()
    }

    /**
     * Logs a follow click each time the author follow state changes, whatever the new state value
     * is.
     */
    class AuthorSubscribeListener : CommentCallbackHub() {
        override fun onCommentStateChanged(state: Boolean, entity: DetailComment) {
            CommentKpiLogger.sendFollowClick("comment_list", "video", entity.vid, entity.appid)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Order: log the close, stop the list subscription, notify the external dismiss listener,
        // reset base state, then drop the EventBus and login registrations.
        CommentKpiLogger.instance.sendCloseClick("comment_list")
        commentView?.unregisterSubscribe()
        dismissListener?.onDismiss(dialog)

        resetState()

        EventBus.getDefault().unregister(this)
        LoginManager.unRegisterLoginListener(this)
    }

    /**
     * The input opens only while canComment is true, but the mini-detail click is logged for "mv"
     * sources even when commenting is disabled.
     */
    class AddTextClickListener(private val dialog: ImmersiveCommentListDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (dialog.canComment) {
                dialog.showCommentInput(dialog.vid, dialog.threadId, dialog.urlKey, "", "", "")
            }
            if (dialog.sourceType == "mv") {
                CommentKpiLogger.instance.sendMiniDetailCommentInputClick()
            }
        }
    }

    class CommentDataCallback(private val dialog: ImmersiveCommentListDialog) : CommentDataHandler() {
        /**
         * Returns false on every path, including a null list or null array; the result is never
         * tied to whether parsing happened.
         */
        override fun parseComments(list: CommentListEntity?, conf: CommentConf?, hasMore: Boolean): Boolean {
            list ?: return false
            list.array ?: return false

            // Tags each comment with tab "detail" and this dialog's vid so later clicks and logs
            // on that item carry them.
            for(i in list.array.indices) {
                list.array[i].tab = "detail"
                list.array[i].vid = dialog.vid
            }
            // Example: a list with isShow = 1 sets canComment to false, the add bar is told it
            // cannot comment, and both the add-text and empty-view clicks then do nothing.
            dialog.canComment = (list.isShow == 0)
            dialog.threadId = list.threadId
            dialog.detailDialog?.setThreadAndVid(dialog.threadId, dialog.vid)
            dialog.addView?.setCanComment(dialog.canComment)
            dialog.addView?.setImgMode(conf)

            return false
        }
    }


    /***
     * 表情评论
     */
    class EmojiClickListener(private val dialog: ImmersiveCommentListDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.showEmojiPanel()
        }
    }

    /**
     * 评论添加事件
     */
    class CommentAddCallback(private val dialog: ImmersiveCommentListDialog) : CommentEventListener {
        /**
         * Logs the send using the dialog's video entity, with from falling back to "comment_list"
         * when contentTag is null, then sends the text, name and emoji through the list view.
         */
        override fun onCommentEvent(dlgTag: DetailComment?, text: String?, name: String?, emoji: String?, isOrigin: Boolean) {
            val vEntry = dialog.videoEntity
            val tab = vEntry?.videoStatisticsEntity?.tab
            val from = vEntry?.contentTag ?: "comment_list"
            val videoType = dialog.sourceType
            val vid = vEntry?.vid
            val appId = vEntry?.appid
            val preTab = vEntry?.videoStatisticsEntity?.preTab
            val relate = vEntry?.videoStatisticsEntity?.relate
            CommentKpiLogger.sendCommentSendClick(tab, from, videoType, vid, appId, preTab, relate)
            dialog.commentView?.sendComment(dlgTag,
                    CommentRequestEntity.newInstance(text,
                            name,
                            dialog.from,
                            "",
                            "",
                            ApiConstant.getApiBase("comment/v1/delete"),
                            "comment/v1/delete"), emoji, isOrigin)
        }
    }

    /**
     * 评论列表回复点击, 举报点击
     */
    class CommentSpecialClickListener(private val dialog: ImmersiveCommentListDialog) : CommentReplyCallback() {
        /**
         * A non-null entity opens input aimed at that comment's replyId and userName after setting
         * the bar's count from the video's commentCnt, or 0 when the entity is missing; a null
         * entity only loads the bar's request data without opening input.
         */
        override fun onReplyClick(entity: DetailComment?, position: Int) {
            if (entity != null) {
                if (dialog.sourceType == "mv") {
                    CommentKpiLogger.sendReplyIconClick("mini_detail",
                            "comment_list",
                            "mv",
                            entity.vid,
                            entity.appid,
                            "mv_model")
                } else {
                    CommentKpiLogger.sendReplyIconClick("index", "comment_list", entity.videoType, entity.vid, entity.appid, "")
                }
                dialog.addView?.setCommentCount(dialog.videoEntity?.commentCnt ?: 0)
                dialog.showCommentInput(dialog.vid, dialog.threadId, dialog.urlKey, "", entity.replyId, entity.userName)
            } else {
                dialog.addView?.setRequestData(dialog.vid, dialog.threadId, dialog.urlKey, "", "", "")
            }
        }

        /**
         * A null comment or one already reported shows the repeated-report toast; otherwise the
         * detail dialog opens for that comment with the video's tab and preTab.
         */
        override fun onDetailClick(entity: DetailComment?, position: Int) {
            if (entity == null || entity.isReportSuccess) {
                MToast.showToastMessage(dialog.getString(R.string.comment_report_repetition))
            } else {
                if (dialog.detailDialog != null) {
                    dialog.detailDialog?.showWithComment(dialog.context, entity.replyId, entity.userName, entity, dialog.videoEntity?.videoStatisticsEntity?.tab, dialog.videoEntity?.videoStatisticsEntity?.preTab)
                }
            }
        }

    }

    class CommentLikeClickListener(private val dialog: ImmersiveCommentListDialog) : CommentLikeStore.LikeListener {
        /**
         * Mixes sources: tab, preTab and from come from the dialog's video, while videoType, vid
         * and appid come from the liked comment; unlike is not logged.
         */
        override fun onLike(entity: DetailComment, view: LikeButton, position: Int) {
            val tab = dialog.videoEntity?.videoStatisticsEntity?.tab
            val from = dialog.videoEntity?.contentTag ?: "comment_list"
            val videoType = entity.videoType
            val vid = entity.vid
            val appId = entity.appid
            val preTab = dialog.videoEntity?.videoStatisticsEntity?.preTab
            CommentKpiLogger.sendLikeClick(tab, from, videoType, vid, appId, preTab)
        }

        override fun onUnlike(entity: DetailComment, view: LikeButton, position: Int) {

        }
    }

    class CommentAddListener(private val dialog: ImmersiveCommentListDialog) : CommentListUpdater.CommentUpdateCallback() {
        override fun onBeforeUpdate(state: CommentPageState?) {
            // Runs the same base-dialog reset that onDismiss uses, before each list update.
            dialog.resetState()
        }

    }

    class EmptyViewClickListener(private val dialog: ImmersiveCommentListDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (dialog.canComment) {
                dialog.showCommentInput(dialog.vid, dialog.threadId, dialog.urlKey, "", "", "")
            }
        }
    }

    class CommentCountChangeListener(private val dialog: ImmersiveCommentListDialog) : ScrollHolder.ScrollListener {
        /**
         * Only relays scroll events; nothing is forwarded while commentCountListener is null.
         */
        override fun onScrolled(newState: Int, threshold: Int) {
            dialog.commentCountListener?.onScrolled(newState, threshold)
        }
    }


    /**************************** 心情 **************************/

    private var haloCallback = HaloCallback(this)

    private fun loadHaloMood() {
        // The flag defaults to false, so without a stored true value no mood access request is
        // made.
        if (!MMKV.defaultMMKV().getBoolean("halo_mood", false)) {
            return
        }
        HaloPermissionApi.fetchMoodAccess(vid, haloCallback)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun refreshFeelingData(event: TabParamBuilder?) {
        event?.run {
            if (type == 10101) {
                commentView?.requestHaloMood(true)
            }
        }
    }

    class HaloCallback constructor(private val dialog: ImmersiveCommentListDialog) : HaloPermissionApi.MoodAccessListener {
        /**
         * Failures are ignored, so the add bar keeps whatever feeling entity it had.
         */
        override fun onFailed() {

        }

        override fun onLoaded(entity: HaloShareStyle) {
            dialog.addView?.setFeelingEntity(entity)
        }
    }

    override fun onSuccess() {
        // After a login succeeds the list re-requests mood data and access is fetched again, still
        // subject to the halo_mood flag.
        commentView?.requestHaloMood(true)
        loadHaloMood()
    }

    override fun onCancel() {

    }

    /**************************** emoji ************************/

    fun showEmojiPanel() {
        // The overlay is built only when none exists: a full-size RelativeLayout holding the
        // selector at bottom-right, 17dp from the right edge and 8dp plus the comment bar height
        // from the bottom so it sits above the bar.
        if (emojiLayout == null) {
            emojiSelectView = context?.let { EmojiCommentSelectView(it) }
            val emojiLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            emojiLayoutParams.bottomMargin = DisplayUtils.dip2pix(context, 8) + resources.getDimensionPixelOffset(R.dimen.video_detail_comment_height)
            emojiLayoutParams.rightMargin = DisplayUtils.dip2pix(context, 17)
            emojiLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            emojiLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

            emojiLayout = RelativeLayout(context)
            emojiLayout?.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            emojiLayout?.addView(emojiSelectView, emojiLayoutParams)

            emojiSelectView?.setOnEmojiSelectListener(EmojiSelectListener(this))
        }
        // The parent check keeps a second call from adding the same overlay again, which Android
        // rejects for a view that already has a parent.
        if (emojiLayout?.parent == null) {
            commentView?.rootView?.addView(emojiLayout)
        }
    }

    fun hideEmojiPanel() {
        if (emojiLayout != null) {
            commentView?.rootView?.removeView(emojiLayout)
        }
        // Clearing the field makes the next showEmojiPanel build a new selector and layout.
        emojiLayout = null
    }

    class EmojiSelectListener(private val dialog: ImmersiveCommentListDialog) : EmojiCommentSelectView.OnEmojiSelectListener {
        /**
         * Only closes the panel; the selected code point is not used here.
         */
        override fun onEmojiSelected(unicode: Int) {
            dialog.hideEmojiPanel()
        }
    }

    companion object

}
