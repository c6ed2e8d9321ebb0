/*
 * Binds one author-page feed item into a grid cell for a short video. The cell shows a title,
 * publish time, tag, duration, play count, a cover and an optional played overlay. Clicks are
 * passed to an OnItemClickListener with the bound position. Cover width and 16:9 height are
 * derived once from the screen width in init, and bindData applies them and the column-parity
 * margins on each bind. It then loads the cover with shared Glide options and ends with a show log
 * through reportShow.
 */
package com.baidu.haokan.app.feature.subscribe.author

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.haokan.app.feature.index.entity.FeedEntity
import com.baidu.haokan.app.feature.video.VideoEntity
import com.baidu.haokan.external.kpi.KPILog
import com.baidu.haokan.framework.manager.ScreenManager
import com.baidu.haokan.widget.MyImageView
import com.baidu.haokan.widget.glide.RoundCornerTransform
import com.baidu.haokan.widget.recyclerview.BaseViewHolder
import com.baidu.rm.utils.DisplayUtils
import com.baidu.rm.utils.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorvidor.elvetor.R
import org.json.JSONObject

/**
 * The OnItemClickListener goes to BaseViewHolder; the ClickListener class below reads it back
 * through the holder when the root is tapped.
 */
class UgcShortVideoHolder(private var mContext: Context, itemView: View, clickListener: BaseViewHolder.OnItemClickListener?) :
    BaseViewHolder<FeedEntity?>(itemView, clickListener) {
    private var mRootView: RelativeLayout
    private var tagView: TextView
    private var coverView: MyImageView
    private var titleView: TextView
    private var publishTimeView: TextView
    private var playCountView: TextView
    private var durationView: TextView
    private var playedLayout: RelativeLayout
    private var sideMargin = 0 //左右外边距
    private var gapMargin = 0 //上下及中间间距
    private var mOptions: RequestOptions
    private var mScreenWidth = 0
    private var mHeight = 0
    private var mWidth = 0
    var item: FeedEntity? = null

    init {
        titleView = findView(R.id.video_title)
        publishTimeView = findView(R.id.video_publish_time)
        mRootView = findView(R.id.video_root)
        tagView = findView(R.id.video_tag)
        coverView = findView(R.id.video_cover)
        playCountView = findView(R.id.video_play_count)
        durationView = findView(R.id.video_duration)
        playedLayout = findView(R.id.feed_video_played_layout)

        sideMargin = DisplayUtils.dip2px(mContext, 12f)
        gapMargin = DisplayUtils.dip2px(mContext, 4f)
        val screenManager = ScreenManager.get()
        mScreenWidth = screenManager.screenWidth
        // Height is width times 9 over 16 in integer math, with the 16 dp taken off half the
        // screen as in mWidth; on a 1080 px screen where dip2pix(16) gives 48, the width is 540
        // minus 48, which is 492, and the height is 492 times 9 over 16, which is 276 after
        // truncation.
        mHeight = (mScreenWidth / 2 - DisplayUtils.dip2pix(mContext, 16)) * 9 / 16
        mWidth = mScreenWidth / 2 - DisplayUtils.dip2pix(mContext, 16)
        // These options are shared by every cover load, with setCornerFlags applied to the
        // transform before Glide wraps it; placeholder and error both show ugc_feed_bg.
        mOptions = RequestOptions.bitmapTransform(RoundCornerTransform(mContext, 9).apply {
            setCornerFlags(true, true, false, false)
        })
            .placeholder(R.drawable.ugc_feed_bg)
            .error(R.drawable.ugc_feed_bg)
    }

    override fun onBind(position: Int, item: FeedEntity?) {
        bindData(position, item)
    }

    fun bindData(index: Int, feedItem: FeedEntity?) {

        // Reads the holder's data property, not the feedItem argument; any item that is not a
        // UgcVideoEntity leaves entity null, and each field below then takes its null fallback.
        item = data
        var entity = if (item is UgcVideoEntity) {
            (item as UgcVideoEntity).vEntity
        } else {
            null
        }
        // Height wraps content so the title and time rows set the cell height; the margins follow
        // the same parity rule as the mini cell, with the 12 dp edge on the left for even indexes.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = gapMargin
        params.bottomMargin = gapMargin

        if (index % 2 == 0) {
            params.leftMargin = sideMargin
            params.rightMargin = gapMargin
        } else {
            params.leftMargin = gapMargin
            params.rightMargin = sideMargin
        }
        mRootView.layoutParams = params
        mRootView.background = mContext.resources.getDrawable(R.drawable.ugc_video_shape_bg)

        titleView.text = entity?.title

        // The overlay is given mHeight so it matches the cover, and it shows only for
        // UgcVideoEntity items flagged mIsFeedPlayedVideo; the else branch hides it on a recycled
        // view.
        if (item is UgcVideoEntity && (item as UgcVideoEntity).mIsFeedPlayedVideo) {
            val params2 = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mHeight
            )
            playedLayout.setLayoutParams(params2)
            playedLayout.visibility = View.VISIBLE
        } else {
            playedLayout.visibility = View.GONE
        }
        // The tag is shown only when its text is non-empty; a null color falls back to 0.
        if (!TextUtils.isEmpty(entity?.displayTagText)) {
            tagView.setTextColor(entity?.displayTagColor ?: 0)
            tagView.text = entity?.displayTagText
            tagView.visibility = View.VISIBLE
        } else {
            tagView.visibility = View.GONE
        }
        //时长
        durationView.text = TimeUtils.formatSecondsString(entity?.duration)

        //阅读量
        playCountView.text = if (TextUtils.isEmpty(entity?.playcntText)) {
            // Without server-formatted text, read_num is formatted here; a null entity passes the
            // string null, because toString runs on the nullable value.
            AuthorFilterUtils.formatPlayCount(entity?.read_num.toString())
        } else {
            entity?.playcntText
        }

        //发布时间
        publishTimeView.text = entity?.pubDateText

        // The cover gets the precomputed half-screen width and 16:9 height on every bind.
        val params2 = RelativeLayout.LayoutParams(
            mWidth,
            mHeight
        )
        coverView.layoutParams = params2

        Glide.with(mContext).asBitmap().apply(mOptions).load(entity?.cover_src).into(coverView)

        // A new listener is created on each bind and captures that bind's index, so a recycled
        // view reports its current position.
        mRootView.setOnClickListener(ClickListener(this, index))
        reportShow(entity, index)
    }

    private class ClickListener(private val holder: UgcShortVideoHolder, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Nothing happens when the holder has no clickListener.
            holder.clickListener?.onItemClick(v, position)
        }
    }

    private fun reportShow(entity: VideoEntity?, index: Int) {
        val ext = JSONObject()
        ext.put("vid", entity?.vid)
        ext.put("rec_type", entity?.rec_type)
        ext.put("author", entity?.author)
        ext.put("videotype", "video")
        ext.put("type", "video")
        ext.put("postindex", index)
        // Sends 1 for true, and 0 for false or when any link in the chain is null.
        ext.put("recommend_auto", entity?.videoStatisticsEntity?.isRecommend?.let {
            if (it) {
                1
            } else {
                0
            }
        } ?: run {
            0
        })
        ext.put("entry", "index")
        // The page and event names are the same as in the mini cell; only videotype and type
        // differ, video here and mv there. Every bind sends one event.
        KPILog.sendShowLog("", "authordetail", "video", ext)
    }
}
