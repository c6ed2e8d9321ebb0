/*
 * Binds a live-stream entry to a grid card showing a cover image, title, duration, play count,
 * publish time, an optional status tag icon and a played overlay. onBind reads the liveEntity of a
 * UgcVideoEntity, sets margins by column and loads the cover through Glide with the shared
 * rounded-corner options. The tag icon goes through ImageLoaderUtil with ImageLoadListener, which
 * hides the icon if loading fails and resizes it from the bitmap's size if it succeeds. Clicks on
 * the root view reach the holder's clickListener through ItemClickListener, carrying the position
 * captured at bind time.
 */
package com.baidu.haokan.app.feature.subscribe.author

import android.graphics.Bitmap
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.haokan.app.feature.index.entity.FeedEntity
import com.baidu.haokan.framework.manager.ScreenManager
import com.baidu.haokan.utils.ImageLoaderUtil
import com.baidu.haokan.widget.MyImageView
import com.baidu.haokan.widget.glide.RoundCornerTransform
import com.baidu.haokan.widget.recyclerview.BaseViewHolder
import com.baidu.rm.utils.DisplayUtils
import com.baidu.rm.utils.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lorvidor.elvetor.R

class UgcLiveVideoHolder(private val mContext: Context, view: View, listener: BaseViewHolder.OnItemClickListener?)
    : BaseViewHolder<FeedEntity>(view, listener) {
    private val mRootView: RelativeLayout = view.findViewById<View>(R.id.video_root) as RelativeLayout

    private val tagView: MyImageView = view.findViewById<View>(R.id.video_tag) as MyImageView
    private val coverView: MyImageView = view.findViewById<View>(R.id.video_cover) as MyImageView
    private val titleView: TextView = view.findViewById<View>(R.id.video_title) as TextView
    private val publishTimeView: TextView = view.findViewById<View>(R.id.video_publish_time) as TextView
    private val playCountView: TextView = view.findViewById<View>(R.id.video_play_count) as TextView
    private val durationView: TextView = view.findViewById<View>(R.id.video_duration) as TextView

    private val playedLayout: RelativeLayout = view.findViewById<View>(R.id.feed_video_played_layout) as RelativeLayout

    /**
     * Computed once per holder: sideMargin goes on a card's outer edge, and innerMargin goes
     * between cards and above and below them.
     */
    private val sideMargin = DisplayUtils.dip2px(mContext, 12.0f)
    private val innerMargin = DisplayUtils.dip2px(mContext, 4.0f)

    override fun onBind(position: Int, data: FeedEntity?) {
        entity = data
        // For any other FeedEntity subclass, videoFeedEntity and liveEntity are null, so the texts
        // are set from null and the tag and played overlay are hidden.
        val videoFeedEntity = entity as? UgcVideoEntity
        val liveEntity = videoFeedEntity?.liveEntity

        // New params are built on every bind because a recycled holder can move between even and
        // odd positions.
        val feedCoverParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        feedCoverParams.topMargin = innerMargin
        feedCoverParams.bottomMargin = innerMargin
        // Even positions put the wider margin on the left and odd positions on the right. For
        // example, position 4 gets sideMargin (12 dp) on the left and innerMargin (4 dp) on the
        // right, and position 5 gets the reverse.
        if (position % 2 == 0) {
            feedCoverParams.leftMargin = sideMargin
            feedCoverParams.rightMargin = innerMargin
        } else {
            feedCoverParams.leftMargin = innerMargin
            feedCoverParams.rightMargin = sideMargin
        }

        mRootView.layoutParams = feedCoverParams
        mRootView.background = mContext.resources.getDrawable(R.drawable.ugc_video_shape_bg)

        // The overlay takes the cover's height (mHeight) so it spans the image area; otherwise
        // GONE removes it from layout.
        if (videoFeedEntity != null && videoFeedEntity.mIsFeedPlayedVideo) {
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mHeight)
            playedLayout.setLayoutParams(params)
            playedLayout.visibility = View.VISIBLE
        } else {
            playedLayout.visibility = View.GONE
        }

        titleView.text = liveEntity?.title

        // The tag appears only when liveStatus equals the string "3". It is made visible here, but
        // ImageLoadListener hides it again if the icon fails to load.
        if (liveEntity != null && liveEntity.liveStatus == "3") {
            val url = liveEntity.liveTagIcon
            loadImage(url, tagView)
            tagView.visibility = View.VISIBLE
        } else {
            tagView.visibility = View.GONE
        }
        durationView.text = TimeUtils.formatSecondsString(liveEntity?.duration)
        playCountView.text = liveEntity?.playcntText
        publishTimeView.text = liveEntity?.pubDateText

        // The cover is fixed at mWidth by mHeight before loading, so the card keeps the same size
        // whatever image or placeholder is shown.
        val params = RelativeLayout.LayoutParams(mWidth, mHeight)
        coverView.layoutParams = params
        Glide.with(mContext)
                .asBitmap()
                .apply(mOptions)
                .load(liveEntity?.coverSrc)
                .into(coverView)

        // A new listener is made on each bind and captures this position, so a click reports the
        // position from bind time, not a later adapter position.
        mRootView.setOnClickListener(ItemClickListener(this, position))
    }

    fun loadImage(url: String, iconView: ImageView) {
        val round = 9
        // The radius 9 and the four flags go to ImageLoaderUtil unchanged; ImageLoadListener gets
        // the result for this iconView.
        ImageLoaderUtil.displayLiveTagImage(mContext, url, iconView, round, true, false, false, false, ImageLoadListener(this, iconView))
    }


    /**
     * This must stay declared above mHeight and mWidth, because Kotlin runs property initializers
     * in declaration order; if moved below, both would read 0.
     */
    private val mScreenWidth: Int = ScreenManager.get().screenWidth
    /**
     * Height is 9/16 of the card width, with the multiplication done before the division, so a
     * width of 480 gives 480 * 9 / 16 = 270.
     */
    private val mHeight: Int = (mScreenWidth / 2 - DisplayUtils.dip2pix(mContext, 16)) * 9 / 16
    /**
     * Uses the same expression as mHeight, so the two must be changed together.
     */
    private val mWidth: Int = mScreenWidth / 2 - DisplayUtils.dip2pix(mContext, 16)
    private var entity: FeedEntity? = null
    /**
     * Shared by every cover load: a rounding radius of 9 with corner flags (true, true, false,
     * false), and ugc_feed_bg as both the placeholder and the error image.
     */
    private val mOptions: RequestOptions = RequestOptions.bitmapTransform(RoundCornerTransform(mContext, 9).apply {
        setCornerFlags(true, true, false, false)
    })
            .placeholder(R.drawable.ugc_feed_bg)
            .error(R.drawable.ugc_feed_bg)

    class ItemClickListener(private var holder: UgcLiveVideoHolder, val position: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            holder.clickListener?.onItemClick(view, position)
        }
    }

    class ImageLoadListener(private var holder: UgcLiveVideoHolder, var iconView: ImageView) : RequestListener<Bitmap> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            iconView.visibility = View.GONE
            // Returning false lets Glide continue its normal failure handling for the target.
            return false
        }

        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            val sizeScale = 3  //原始尺寸的3分之一
            // Integer division truncates before the value goes to dip2pix, so a 100 by 40 bitmap
            // gives 33 by 13.
            val iconWidth = DisplayUtils.dip2pix(holder.mContext, resource.width / sizeScale)
            val iconHeight = DisplayUtils.dip2pix(holder.mContext, resource.height / sizeScale)
            holder.applySize(iconView, iconWidth, iconHeight)
            iconView.visibility = View.VISIBLE
            return false
        }
    }

    /**
     * Changes the view's current layout params and then reassigns them; the reassignment makes the
     * view lay out again at the new size.
     */
    private fun applySize(view: ImageView, width: Int, height: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        view.layoutParams = layoutParams
        view.visibility = View.VISIBLE
    }
}
