/*
 * Binds one author-page feed item into a grid cell for a mini video. The cell shows a tag, play
 * count, duration and a round-cornered cover loaded with Glide, and each bind logs a show event.
 * onBind hands off to bindData, which pulls the VideoEntity out of a UgcVideoEntity, sets the
 * cell's margins by column parity, fills the views and ends with reportShow. Margins and Glide
 * options are built once in init and reused on every bind.
 */
package com.baidu.haokan.app.feature.subscribe.author

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.haokan.app.feature.index.entity.FeedEntity
import com.baidu.haokan.app.feature.video.VideoEntity
import com.baidu.haokan.external.kpi.KPILog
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
 * mContext is used for dp conversion, resources and Glide; the cell height is fixed at 172 through
 * dip2pix in bindData.
 */
class UgcMiniVideoHolder(private var mContext: Context, itemView: View) :
    BaseViewHolder<FeedEntity?>(itemView), View.OnClickListener {
    private lateinit var mRootView: RelativeLayout
    private lateinit var tagView: TextView
    private lateinit var coverView: MyImageView
    private lateinit var playCountView: TextView
    private lateinit var durationView: TextView

    private var sideMargin = 0 //左右外边距
    private var gapMargin = 0 //上下及中间间距
    private lateinit var mOptions: RequestOptions
    var item: FeedEntity? = null

    init {
        mRootView = findView(R.id.video_vertical_root)
        tagView = findView(R.id.video_vertical_tag)
        coverView = findView(R.id.video_vertical_cover)
        playCountView = findView(R.id.video_vertical_play_count)
        durationView = findView(R.id.video_vertical_duration)

        // Pixel margins are computed once here and applied on each bind by column parity.
        sideMargin = DisplayUtils.dip2px(mContext, 12f)
        gapMargin = DisplayUtils.dip2px(mContext, 4f)

        // These options are built once and shared by every cover load; placeholder and error both
        // show ugc_feed_bg, and the radius 9 goes to RoundCornerTransform as is.
        mOptions = RequestOptions.bitmapTransform(
            RoundCornerTransform(
                mContext,
                9
            )
        )
            .placeholder(R.drawable.ugc_feed_bg)
            .error(R.drawable.ugc_feed_bg)

    }

    override fun onBind(index: Int, item: FeedEntity?) {
        bindData(index, item)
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
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            DisplayUtils.dip2pix(mContext, 172)
        )
        params.topMargin = gapMargin
        params.bottomMargin = gapMargin

        // Even indexes get the wide margin on the left and odd ones on the right: index 0 gets
        // left 12 dp and right 4 dp, index 1 gets left 4 dp and right 12 dp, so a two-column grid
        // keeps 12 dp outer edges and 8 dp between the columns.
        if (index % 2 == 0) {
            params.leftMargin = sideMargin
            params.rightMargin = gapMargin
        } else {
            params.leftMargin = gapMargin
            params.rightMargin = sideMargin
        }
        mRootView.layoutParams = params

        mRootView.background = mContext.resources.getDrawable(R.drawable.ugc_video_shape_bg)

        // The tag is shown only when its text is non-empty; a null color falls back to 0, and the
        // else branch hides the tag on a recycled view.
        if (!TextUtils.isEmpty(entity?.displayTagText)) {
            tagView.setTextColor(entity?.displayTagColor ?: 0)
            tagView.text = entity?.displayTagText
            tagView.visibility = View.VISIBLE
        } else {
            tagView.visibility = View.GONE
        }

        //阅读量
        playCountView.text = if (TextUtils.isEmpty(entity?.playcntText)) {
            // Without server-formatted text, read_num is formatted here; a null entity passes the
            // string null, because toString runs on the nullable value.
            AuthorFilterUtils.formatPlayCount(entity?.read_num.toString())
        } else {
            entity?.playcntText
        }
        //时长
        durationView.text = TimeUtils.formatSecondsString(entity?.duration)

        Glide.with(mContext).asBitmap().apply(mOptions).load(entity?.cover_src?.let {
            it
        }).into(coverView)

        mRootView.setOnClickListener(this)

        // This runs on every bind, so rebinding the same cell while scrolling logs another show
        // event.
        reportShow(entity, index)
    }

    private fun reportShow(entity: VideoEntity?, index: Int) {
        val ext = JSONObject()
        ext.put("vid", entity?.vid)
        ext.put("rec_type", entity?.rec_type)
        ext.put("author", entity?.author)
        ext.put("videotype", "mv")
        ext.put("type", "mv")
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
        KPILog.sendShowLog("", "authordetail", "video", ext)
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }
}
