/*
 * Builds the comment-entry bar for an immersive video screen: a hint text, the user's avatar and a
 * "feeling" button, with a CommentInputDialogFragment that opens when the hint is tapped. Callers
 * pass vid, thread, URL key and reply target through setRequestData, which forwards them to the
 * dialog and picks comment or reply mode. The dialog reports back through onDraftChanged,
 * onDismiss and onInputDismiss, which redraw the hint and restore the status bar. The view
 * registers with the default EventBus when the dialog is created, so release() has to be called to
 * unregister it and close the dialog and feeling popups. Several paths write the hint (reply name,
 * cloud tips keyed on commentCount, draft preview, can't-comment text), and the last write wins.
 */
package com.baidu.haokan.app.feature.comment.feature.immersive

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.baidu.haokan.app.context.ImageUtils2
import com.baidu.haokan.app.context.TabParamBuilder
import com.baidu.haokan.app.entity.UserEntity
import com.baidu.haokan.app.feature.comment.base.CommentEventListener
import com.baidu.haokan.app.feature.comment.base.view.input.CommentDialogStateListener
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputCallback
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputDialogFragment
import com.baidu.haokan.app.feature.comment.feature.emoji.EmojiFeatureToggle
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem
import com.baidu.haokan.app.feature.detail.CommentConf
import com.baidu.haokan.app.feature.input.KeyboardCallback
import com.baidu.haokan.app.feature.video.VideoEntity
import com.baidu.haokan.framework.widget.MToast
import com.baidu.haokan.newhaokan.view.feeling.views.FeelingImageShareView
import com.baidu.haokan.newhaokan.view.halo.entity.HaloShareStyle
import com.baidu.haokan.newhaokan.view.halo.fragment.FeelingGoCreateFragment
import com.baidu.haokan.newhaokan.view.halo.fragment.HaloHalfScreenListFragment
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode
import com.baidu.haokan.preference.Preference
import com.baidu.haokan.receiver.NetworkMonitor
import com.baidu.haokan.utils.ImageLoaderUtil
import com.baidu.haokan.widget.MyImageView
import com.baidu.haokan.widget.dialog.ContentDialog
import com.baidu.rm.utils.AppContext
import com.baidu.rm.utils.LogUtils
import com.baidu.rm.utils.StatusBarUtils
import com.lorvidor.elvetor.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * Passes itself to the dialog as input, submit and close listener, so dialog events arrive in the
 * overrides below.
 */
class ImmersiveCommentAddView : RelativeLayout, CommentDialogStateListener, CommentInputCallback, KeyboardCallback {

    private var mContext: Context? = null
    private var mRoot: RelativeLayout? = null
    private var commentInput: TextView? = null
    private var avatarView: ImageView? = null
    /**
     * Created in the constructor and created again in showInputDialog if it is null; every setter
     * here writes through to it with safe calls.
     */
    private var inputDialog: CommentInputDialogFragment? = null
    private var feelingLayout: RelativeLayout? = null
    private var feelingIcon: MyImageView? = null
    private var feelingButton: TextView? = null

    private var mFeelingShareDailog: ContentDialog? = null

    /**
     * True only when the reply id is non-empty and not "0"; onDraftChanged uses it to decide
     * whether a draft preview may replace the reply hint.
     */
    private var isReply: Boolean = false

    private var feelingEntity: HaloShareStyle? = null
    private var emojiClickListener: View.OnClickListener? = null

    /**
     * When non-empty, the hint "回复<parentName>:" takes priority over the default tip in
     * setRequestData and for empty drafts.
     */
    private var parentName: String? = null
    private var createFragment: FeelingGoCreateFragment? = null
    /**
     * Compared with the cloud "num" threshold in setCommentTip, so set it before any call that
     * refreshes the hint.
     */
    private var commentCount: Int = 0

    private var mVid: String? = null
    private var mThreadId: String? = null
    private var mUrlKey: String? = null
    private var mReplyId: String? = null
    /**
     * Stored as "" instead of null, so the TextUtils.equals check in onDraftChanged compares
     * against an empty string.
     */
    private var mUserName: String? = null

    /**
     * Starts as an empty VideoEntity, but setVideoEntry can make it null; the feeling click reads
     * its vid, while click logging uses mVid.
     */
    private var videoEntity: VideoEntity? = VideoEntity()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        mContext = context

        // With a non-null root, inflate attaches the layout and returns that root, so mRoot ends
        // up being this view.
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_fullscreen_add_view, this)
        mRoot = inflate as? RelativeLayout

        commentInput = mRoot?.findViewById<TextView>(R.id.detail_add_comment)
        avatarView = mRoot?.findViewById<ImageView>(R.id.detail_add_comment_avatar)
        feelingLayout = mRoot?.findViewById<RelativeLayout>(R.id.comment_video_feeling_layout)
        feelingIcon = mRoot?.findViewById<MyImageView>(R.id.comment_video_feeling_icon)
        feelingButton = mRoot?.findViewById<TextView>(R.id.comment_my_video_feeling_btn)

        // Creating the dialog here also registers this view with EventBus, so every constructed
        // instance needs release().
        initInputDialog()
    }

    fun setCommentCount(commentCount: Int) {
        this.commentCount = commentCount
    }

    /**
     * The order of steps matters: setVideoParams sets a hint from name first, then a non-empty
     * parentName overwrites it. For example, name "A" and parentName "B" give "回复B:".
     */
    fun setRequestData(vid: String?, threadId: String?, urlKey: String?, replyId: String?, name: String?, parentName: String?) {
        setVideoParams(vid, threadId, urlKey, replyId, name)
        this.parentName = parentName
        if (!TextUtils.isEmpty(parentName)) {
            commentInput?.hint = "回复" + parentName + ":"
        }
    }

    private fun setVideoParams(vid: String?, threadId: String?, urlKey: String?, replyId: String?, name: String?) {

        mVid = vid
        mThreadId = threadId
        mUrlKey = urlKey

        // Both setters go through a safe call, so if inputDialog were null the data would be kept
        // only in the fields.
        inputDialog?.setThreadInfo(urlKey, threadId, "videoland")
        inputDialog?.setVid(mVid)

        setReplyInfo(replyId, name)
    }

    private fun setReplyInfo(replyId: String?, name: String?) {

        // Null values become "" before they are stored, but the dialog still receives the raw
        // replyId.
        mReplyId = replyId ?: ""
        mUserName = name ?: ""

        inputDialog?.setReplyUid(replyId)

        // An id of "0" counts as no reply target. Type 0 is a plain comment and type 1 is a reply,
        // and both pass the name on.
        if (TextUtils.isEmpty(replyId) || "0" == replyId) {
            isReply = false

            inputDialog?.setType(0)
            inputDialog?.setReplyToName(name)
        } else {
            isReply = true
            inputDialog?.setType(1)
            inputDialog?.setReplyToName(name)
        }

        if (TextUtils.isEmpty(name)) {
            // With no name, the hint comes from setCommentTip, so cloud-configured text can
            // replace the default string.
            setCommentTip(AppContext.get().resources.getString(R.string.video_detail_comment_hint))
        } else {
            commentInput?.hint = "回复" + name + ":"
        }
    }

    /**
     * The can't-comment text is set directly and skips the cloud tips in setCommentTip.
     */
    fun setCanComment(isCanComment: Boolean) {
        if (isCanComment) {
            setCommentTip(AppContext.get().resources.getString(R.string.video_detail_comment_hint))
        } else {
            commentInput?.hint = AppContext.get().resources.getString(R.string.video_detail_cannot_comment_string)
        }
    }

    /**
     * A null listener installs AddCommentClickListener, which opens this view's own input dialog.
     */
    fun setAddCommentTextClickListener(listener: View.OnClickListener?) {
        if (listener != null && commentInput != null) {
            commentInput?.setOnClickListener(listener)
        } else {
            commentInput?.setOnClickListener(AddCommentClickListener(this))
        }
    }

    fun setOnCommentAddCallback(callback: CommentEventListener?) {
        inputDialog?.setOnCommentAddCallback(callback)
    }

    fun setOnEmojiCommentCallback(listener: View.OnClickListener?) {
        emojiClickListener = listener
    }

    /**
     * Emotion mode is turned off before the dialog is shown, so the dialog opens on plain input.
     * It can be shown only when the context is a FragmentActivity; any other context does nothing.
     */
    fun showInputDialog() {
        if (inputDialog == null) {
            initInputDialog()
        }
        inputDialog?.setEmotionMode(false)

        try {
            val activity = mContext
            if (activity is FragmentActivity) {
                // Flushing pending transactions first lets isAdded reflect any earlier show or
                // dismiss, so the same fragment is not added twice.
                activity.supportFragmentManager.executePendingTransactions()
                val fragment = inputDialog
                if (fragment != null && !fragment.isAdded) {
                    fragment.show(activity.supportFragmentManager, "")
                }
            }
        } catch (e: Exception) {
            // A failure while showing is logged and swallowed, and the vid is still pushed below.
            LogUtils.d("ImmersiveCommentAddView show inputDialog Error: " + e.message)
        }

        // The vid is pushed again after showing, unless it is empty.
        if (!TextUtils.isEmpty(mVid)) {
            inputDialog?.setVid(mVid)
        }
    }

    /**
     * Undoes what the constructor and the feeling clicks set up, and resets the static
     * FeelingImageShareView.isShow flag shared with other views.
     */
    fun release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (null != inputDialog) {
            inputDialog!!.closeDialog()
        }
        if (mFeelingShareDailog != null) {
            mFeelingShareDailog!!.dismissDelayed()
        }
        FeelingImageShareView.isShow = false
        if (createFragment != null) {
            createFragment!!.dismiss()
        }
    }

    /**
     * Redraws the hint from the dialog's draft. An empty draft restores the parent hint or the
     * tip. A reply draft is previewed only when parentName equals the reply target's name; a plain
     * comment draft is always previewed. For example, replying to "A" with parentName "A" and text
     * "hi" shows "[草稿] hi".
     */
    override fun onDraftChanged(text: String?, item: ImageItem?) {
        val imgSelectedPath: String
        if (null == item) {
            imgSelectedPath = ""
        } else {
            // A picked image with a null path counts as no image.
            imgSelectedPath = item.path ?: ""
        }

        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(imgSelectedPath)) {
            if (!TextUtils.isEmpty(parentName)) {
                commentInput?.hint = "回复" + parentName + ":"
            } else {
                setCommentTip(AppContext.get().resources.getString(R.string.video_detail_comment_hint))
            }
        } else {
            if (isReply) {
                if (!TextUtils.isEmpty(parentName)) {
                    if (TextUtils.equals(parentName, mUserName)) {
                        updateDraftHint(text, imgSelectedPath)
                    } else {
                        commentInput?.hint = "回复" + parentName + ":"
                    }
                } else {
                    // A reply with no parent name shows the tip, even though the draft is not
                    // empty.
                    setCommentTip(AppContext.get().resources.getString(R.string.video_detail_comment_hint))
                }
            } else {
                updateDraftHint(text, imgSelectedPath)
            }
        }
    }

    private fun updateDraftHint(text: String?, imgSelectedPath: String) {

        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(imgSelectedPath)) {
            setCommentTip(AppContext.get().resources.getString(R.string.video_detail_comment_hint))
        } else {
            // The hint is built as HTML: a red draft marker, a grey image marker when an image is
            // picked, then the escaped text. Text "hi" with an image shows "[草稿] [图片] hi".
            val replyBuffer = StringBuilder()
            if (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(imgSelectedPath)) {
                replyBuffer.append("<font color=\"#FF0000\">[草稿]</font>&nbsp;")
            }
            if (!TextUtils.isEmpty(imgSelectedPath)) {
                replyBuffer.append("<font color=\"#b3b3b3\">[图片]</font>&nbsp;")
            }

            if (!TextUtils.isEmpty(text)) {
                // Escaping the text keeps characters such as "<" in the draft from being parsed as
                // markup by Html.fromHtml.
                replyBuffer.append(TextUtils.htmlEncode(text))
            }
            commentInput?.hint = Html.fromHtml(replyBuffer.toString())
        }
    }

    /**
     * Both dismiss callbacks reapply the status bar style after the dialog closes.
     */
    override fun onDismiss() {
        updateStatusBar()
    }

    override fun onInputDismiss() {
        updateStatusBar()
    }

    /**
     * The avatar is shown only for a logged-in user with a stored avatar, so calling this on
     * resume picks up a login made elsewhere.
     */
    fun onResume() {
        if (UserEntity.get().isLogin && !TextUtils.isEmpty(Preference.getUserAvatar())) {
            avatarView?.visibility = View.VISIBLE
            ImageLoaderUtil.displayCircleImage(mContext, Preference.getUserAvatar(), avatarView)
        } else {
            avatarView?.visibility = View.GONE
        }
    }

    /**
     * Declares no threadMode, so under EventBus's default it runs on the thread that posts the
     * event.
     */
    @Subscribe
    fun onEventMainThread(event: TabParamBuilder?) {
        if (event == null) {
            return
        }

        // Event type 10101 marks the feeling as shareable and relabels the button. With no
        // feelingEntity, only the label is refreshed.
        if (event.type == 10101) {
            feelingEntity?.isShareable = true
            updateFeelingText()
        }
    }

    /**
     * Cloud JSON, when present, replaces str. With {"num":5}, a commentCount of 3 picks
     * "few_comments" and 8 picks "more_comments". A missing "num" reads as 0, so only a count of 0
     * gets "few_comments". Malformed JSON leaves the hint unchanged and is logged.
     */
    private fun setCommentTip(str: String) {
        try {
            val commentTips = Preference.getCommentTipsCloudControl()
            if (!TextUtils.isEmpty(commentTips)) {
                val json = JSONObject(commentTips)
                if (commentCount <= json.optInt("num")) {
                    commentInput?.hint = json.optString("few_comments", AppContext.get().resources.getString(R.string.video_detail_comment_hint))
                } else {
                    commentInput?.hint = json.optString("more_comments", AppContext.get().resources.getString(R.string.video_detail_comment_hint))
                }
            } else {
                commentInput?.hint = str
            }
        } catch (e: JSONException) {
            LogUtils.d("ImmersiveCommentAddView setCommentTip error: " + e.message)
        }
    }

    /**
     * Flags are ORed: gif "2" with img "1" gives 2|4|8 = 14. A null commentConf throws inside the
     * try, and no mode is sent.
     */
    fun setImgMode(commentConf: CommentConf?) {
        try {
            // bit flags for gif and image support handed to the input dialog
            var mode = 0
            if ("1" == commentConf!!.gif?.switchOPen) {
                mode = mode or 2
            }

            if ("2" == commentConf.gif?.switchOPen) {
                mode = mode or 2 or 4
            }

            if ("1" == commentConf.img?.switchOPen) {
                mode = mode or 8
            }
            if ("2" == commentConf.img?.switchOPen) {
                mode = mode or 8 or 0x10
            }
            inputDialog?.setImgMode(mode)
        } catch (e: Exception) {

        }
    }

    private fun initInputDialog() {
        // The dialog uses the immersive input layout; the three listener calls route its callbacks
        // back to this view.
        inputDialog = CommentInputDialogFragment.createWithLayout(R.layout.layout_comment_input_dialog_immersive)
        inputDialog?.setInputListener(this)
        inputDialog?.setSubmitListener(this)
        inputDialog?.setCloseListener(this)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The colour depends on whether immersive mode B is active. A non-Activity context passes a
     * null window.
     */
    private fun updateStatusBar() {
        if (IndexImmersiveMode.isModeBActive()) {
            StatusBarUtils.applyStatusBarColorStyle((mContext as? Activity)?.window, true, resources.getColor(R.color.color_tx1), false)
        } else {
            StatusBarUtils.applyStatusBarColorStyle((mContext as? Activity)?.window, true, resources.getColor(com.baidu.spswitch.R.color.black), false)
        }
    }

    private class AddCommentClickListener : View.OnClickListener {
        private var owner: ImmersiveCommentAddView? = null

        constructor(view: ImmersiveCommentAddView) {
            owner = view
        }

        override fun onClick(v: View?) {
            // Holds the view it was built with and reopens its dialog on every tap.
            owner!!.showInputDialog()
        }
    }

    /**
     * Called only from setFeelingEntity, so the feeling button does nothing until a compact entity
     * arrives.
     */
    private fun bindFeelingClick() {
        feelingLayout?.setOnClickListener(FeelingClickListener(this))
    }

    private class FeelingClickListener : View.OnClickListener {
        private var owner: ImmersiveCommentAddView? = null

        constructor(view: ImmersiveCommentAddView) {
            owner = view
        }

        /**
         * A shareable feeling opens the half-screen list. Otherwise the click checks the network
         * and the double-click guard, then either hands off to emojiClickListener or opens the
         * create fragment when titleText is non-empty.
         */
        override fun onClick(v: View?) {
            if (owner!!.feelingEntity?.isShareable == true) {
                if (!ImageUtils2.isFastDoubleClick()) {
                    HaloHalfScreenListFragment.newInstance(null, owner!!.videoEntity?.vid, "type_feeling").show(owner!!.mContext)
                }
            } else {
                //判断网络
                if (!NetworkMonitor.getInstance().isNetworkAvailable) {
                    MToast.showToastMessage(R.string.network_invalid)
                } else if (!ImageUtils2.isFastDoubleClick()) {
                    if (EmojiFeatureToggle.isEnabled()) {
                        if (owner!!.emojiClickListener != null) {
                            owner!!.emojiClickListener!!.onClick(owner!!)
                        }
                        // The early return skips the click log at the end; every other branch,
                        // including no network, reaches it.
                        return
                    } else {
                        if (!TextUtils.isEmpty(owner!!.feelingEntity?.titleText)) {

                            val bundle = Bundle()
                            bundle.putString("feeling_create_url", owner!!.feelingEntity?.titleText)
                            bundle.putString("feeling_create_vid", owner!!.videoEntity?.vid)
                            bundle.putString("feeling_create_entry", "comment_zone")
                            bundle.putString("create_type", owner!!.feelingEntity?.linkUrl)

                            // The fragment is kept on the owner so release() can dismiss it.
                            owner!!.createFragment = FeelingGoCreateFragment.newInstance(bundle)
                            owner!!.createFragment?.show(owner!!.context)
                        }
                    }
                }
            }
            CommentKpiLogger.sendEmotionPostClick(owner!!.mVid, owner!!.feelingEntity?.linkUrl)
        }
    }

    fun setFeelingEntity(entity: HaloShareStyle) {
        // Entities that are not compact are ignored, leaving the layout, label and click handling
        // as they were; past this check the visibility argument is always true.
        if (!entity.isCompact) {
            return
        }
        this.feelingEntity = entity
        setCommentVideoFeelingVisible(entity.isCompact)
        updateFeelingText()
        bindFeelingClick()
        CommentKpiLogger.sendEmotionPostDisplay(videoEntity?.vid, entity.linkUrl)
    }

    fun setCommentVideoFeelingVisible(isShow: Boolean) {
        if (isShow) {
            feelingLayout?.visibility = View.VISIBLE
        } else {
            feelingLayout?.visibility = View.GONE
        }
    }

    fun setVideoEntry(entity: VideoEntity?) {
        // Null is accepted, and later reads of the vid then yield null.
        videoEntity = entity
    }

    private fun updateFeelingText() {
        // The shareable flag chooses between the two label strings; a null entity gets the
        // non-shareable label.
        val text: String? = if (feelingEntity != null && feelingEntity!!.isShareable) {
            mContext?.resources?.getString(R.string.comment_my_interesting_comment)
        } else {
            mContext?.resources?.getString(R.string.comment_interesting_comment)
        }
        feelingButton?.text = text
    }
}
