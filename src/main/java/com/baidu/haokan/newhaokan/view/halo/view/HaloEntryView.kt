/*
 * Fills an entry strip with a feed item's halo footer info: a title with an optional label, a
 * first tag and an author avatar. The title line count and tag visibility come from a height
 * level. bind first measures the mask view through adjustForHeight, which writes isRefreshing and
 * retryCount into the shared VideoFeedState. The rest of bind reads retryCount as that level. If
 * the strip is GONE, it is handed to HaloEntryController.showHaloEntry, and a tap sends a click
 * log and opens the half-screen halo list.
 */
package com.baidu.haokan.newhaokan.view.halo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.haokan.app.activity.HomeActivity
import com.baidu.haokan.app.context.ImageUtils2
import com.baidu.haokan.app.feature.video.detail.VideoTitleView
import com.baidu.haokan.app.view.AuthorImageView
import com.baidu.haokan.external.kpi.KPILog
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState
import com.baidu.haokan.newhaokan.view.halo.api.HaloEntryController
import com.baidu.haokan.newhaokan.view.halo.entity.HaloListEntity
import com.baidu.haokan.newhaokan.view.halo.fragment.HaloHalfScreenListFragment
import com.baidu.haokan.newhaokan.view.halo.permission.HaloPrefs
import com.baidu.rm.utils.DisplayUtils
import com.lorvidor.elvetor.R

/**
 * 光圈引导区
 */
class HaloEntryView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var haloEntryLayout: RelativeLayout? = null
    private var titleView: VideoTitleView? = null
    private var tagView: TextView? = null
    private var authorImageView: AuthorImageView? = null
    /**
     * These three are reread by the click listener and the display callback, so those use the
     * values from the latest bind call.
     */
    private var mTab: String? = ""
    private var mLogTag: String? = ""
    private var mPageEntry: String? = ""

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        View.inflate(context, R.layout.halo_entry_view, this)
        haloEntryLayout = findViewById<RelativeLayout>(R.id.immersive_halo_entry)
        authorImageView = findViewById<AuthorImageView>(R.id.immersive_halo_entry_author)
        titleView = findViewById<VideoTitleView>(R.id.immersive_halo_entry_title)
        tagView = findViewById<TextView>(R.id.immersive_halo_entry_tag)
    }

    fun bind(tab: String?, tag: String?, feedState: VideoFeedState?, vid: String?, maskView: View?, adjustView: View?) {
        // This overload passes "video" as the page entry.
        bind(tab, tag, feedState, vid, maskView, adjustView, "video")
    }

    /**
     * feedState 为 null 的情况不刷新
     */
    fun bind(tab: String?, tag: String?, feedState: VideoFeedState?, vid: String?, maskView: View?, adjustView: View?, pageEntry: String?) {
        mTab = tab
        mLogTag = tag
        mPageEntry = pageEntry

        if (feedState == null) return
        // Once isRefreshing is true, remeasuring is skipped and the retryCount stored earlier is
        // reused, so later binds keep the first measured level.
        if (!feedState.isRefreshing && !adjustForHeight(feedState, maskView)) {
            return
        }
        val haloInfo = feedState.footerInfo
        if (haloInfo != null) {
            // 信息展示, 缺标题时不展示
            if (haloInfo.haloTitle.isNullOrBlank()) {
                // This return also comes before the click listener is set, so a blank title leaves
                // the previous listener, or none.
                return
            } else if (haloInfo.typeName.isNullOrBlank()) {
                titleView?.text = haloInfo.haloTitle
            } else {
                titleView?.setTitleWithLabel(haloInfo.backgroundColor, haloInfo.typeName, haloInfo.haloTitle, 9f, haloInfo.textColor)
            }
            // 缺标签时不展示
            if (haloInfo.tagList != null && haloInfo.tagList!!.size > 0 && !haloInfo.tagList!![0].isNullOrBlank()) {
                // A retryCount other than 1, 2 or 3 matches no branch, and the title lines and tag
                // stay as a previous bind left them.
                when {
                    feedState.retryCount == 1 -> {
                        titleView?.maxLines = 1
                        tagView?.visibility = GONE
                    }
                    feedState.retryCount == 2 -> {
                        titleView?.maxLines = 1
                        tagView?.visibility = VISIBLE
                        tagView?.text = haloInfo.tagList!![0]
                    }
                    feedState.retryCount == 3 -> {
                        titleView?.maxLines = 2
                        tagView?.visibility = VISIBLE
                        tagView?.text = haloInfo.tagList!![0]
                    }
                }
            } else {
                tagView?.visibility = GONE
                // Without a usable tag, level 1 still gets one title line and every other level
                // gets two.
                if (feedState.retryCount == 1) {
                    titleView?.maxLines = 1
                } else {
                    titleView?.maxLines = 2
                }
            }
            // 作者头像
            if (!haloInfo.avatar.isNullOrBlank()) {
                authorImageView?.setImageData(haloInfo.avatar, haloInfo.vip)
            }

            // 展示区域和展示逻辑
            if (this.visibility == View.GONE) {
                HaloEntryController.showHaloEntry(this.context, vid, feedState.haloEntity, adjustView, this@HaloEntryView, object : HaloEntryController.Callback2 {
                    override fun onComplete() {
                        // The display log and history id are recorded only if the video given to
                        // bind is still the one playing when showing completes.
                        if (isVideoMatched(context, vid)) {
                            reportEntryLog("display", mTab, mLogTag, feedState)
                            HaloPrefs.addHistoryHaloId(haloInfo.haloId)
                        }
                    }
                })
            }
        }

        // 点击触发半屏
        haloEntryLayout?.setOnClickListener({
            // Taps that isFastDoubleClick flags are ignored, so one fast double tap opens one
            // sheet.
            if (ImageUtils2.isFastDoubleClick()) {
                return@setOnClickListener
            }

            reportEntryLog("click", mTab, mLogTag, feedState)

            // This uses the feedState captured by this bind; each bind replaces the listener.
            HaloHalfScreenListFragment.newInstance(HaloListEntity.parseHaloListData(feedState.extraJson), feedState.vid, "type_guangquan", mPageEntry).show(context)
        })
    }

    /**
     * Returns true only when the context is HomeActivity and its player's vid equals the given
     * vid, with both non-blank.
     */
    private fun isVideoMatched(context: Context, vid: String?): Boolean {
        if (context is HomeActivity) {
            var playingVid = context.hkVideoView?.videoEntity?.vid
            if (!playingVid.isNullOrBlank() && vid != null && !vid.isBlank()) {
                if (playingVid == vid) {
                    return true
                }
            }
        }
        return false
    }

    private fun adjustForHeight(feedState: VideoFeedState?, view: View?): Boolean {
        // If dip2pix returned 32, 70, 89 and 109 for those inputs, a 150-pixel view gives offset
        // 118 and level 3. A 110-pixel view gives 78 and level 1, and a 90-pixel view gives 58,
        // below 70, so the result is false.
        val offset = (view?.height ?: 0) - DisplayUtils.dip2pix(context, 32)

        if (offset < DisplayUtils.dip2pix(context, 70)) {
            // On false, bind returns early, so the strip is not filled or shown.
            feedState?.isRefreshing = false
            feedState?.retryCount = 0
            return false
        } else {
            feedState?.isRefreshing = true
            feedState?.retryCount = getHeightLevel(offset)
            return true
        }
    }

    // Maps the available height to a display level from 1 to 3, or 0 when too small
    private fun getHeightLevel(offset: Int): Int {
        return when {
            // The ranges are half-open, so an offset of exactly 89 is level 2 and exactly 109 is
            // level 3. adjustForHeight never passes an offset below 70, so 0 does not arise from
            // it.
            offset in DisplayUtils.dip2pix(context, 70) until DisplayUtils.dip2pix(context, 89) -> 1
            offset in DisplayUtils.dip2pix(context, 89) until DisplayUtils.dip2pix(context, 109) -> 2
            offset >= DisplayUtils.dip2pix(context, 109) -> 3
            else -> 0
        }
    }

    fun reportEntryLog(logType: String?, tab: String?, tag: String?, feedState: VideoFeedState?) {
        // A null feedState sends nothing; a null footerInfo sends null halo id and type.
        if (feedState != null) {
            KPILog.sendHaloEntryLog(logType, tab, tag, feedState.footerInfo?.haloId, feedState.vid, feedState.footerInfo?.type)
        }
    }
}
