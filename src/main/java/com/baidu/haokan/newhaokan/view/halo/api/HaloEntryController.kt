/*
 * Shows an entry view once a video has played a configured number of seconds. showHaloEntry either
 * shows the view at once, or attaches a progress listener to the player of the hosting activity.
 * On each tick, that listener checks the video id and the elapsed seconds. When both match, it
 * fades out the optional halo view and slides nextToHide up by its own height. When the slide
 * ends, the code sets ruleEnabled, clears secondEnabled and calls Callback2. These two flags on
 * the config entity are the state shared between the entry call, the listener and the animations.
 */
package com.baidu.haokan.newhaokan.view.halo.api

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import com.baidu.haokan.app.activity.HomeActivity
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity
import com.baidu.haokan.app.hkvideoplayer.HkVideoView
import com.baidu.haokan.newhaokan.view.halo.entity.HaloConfigEntity
import kotlin.jvm.JvmStatic

/**
 * 光环入口对外能力入口，按播放进度展示光环入口。
 */
object HaloEntryController {

    /**
     * 注册光环弹出
     * 1、规则满足
     * 2、秒数满足
     *
     * @param vid 会与当前播放器的vid对比是否为同一个，防止其余播放器干扰。
     * @param haloConfigEntity 配置实体
     * @param haloView 先淡出的View，为null则直接展示nextToHide
     */
    @JvmStatic
    fun showHaloEntry(
        context: Context?,
        vid: String?,
        haloConfigEntity: HaloConfigEntity?,
        haloView: View?,
        nextToHide: View?,
        callback: Callback2?,
    ) {
        // A null config skips the progress wait and runs the fade and slide at once. With no
        // entity, no flags are written when the slide ends.
        if (haloConfigEntity == null) {
            fadeOutThenShow(haloConfigEntity, haloView, nextToHide, callback)
            return
        }
        // ruleEnabled is set when the slide ends, so a later call with the same entity shows the
        // view without animation.
        if (haloConfigEntity.ruleEnabled) {
            nextToHide?.visibility = View.VISIBLE
            callback?.onComplete()
            return
        }
        val showSecond = haloConfigEntity.showSecond
        // A negative showSecond registers nothing, so the view and the callback are left
        // untouched.
        if (showSecond >= 0) {
            registerProgressListener(context, vid, haloConfigEntity, haloView, nextToHide, callback)
        }
    }

    private fun registerProgressListener(
        context: Context?,
        vid: String?,
        haloConfigEntity: HaloConfigEntity?,
        haloView: View?,
        nextToHide: View?,
        callback: Callback2?,
    ) {
        // If no player is found, no listener is set and the view never appears.
        val videoView = findVideoView(context)
        videoView?.setHaloEntryProgressChangeListener(
            EntryProgressListener(haloConfigEntity, context, vid, haloView, nextToHide, callback)
        )
    }

    /**
     * HomeActivity is tried first, then VideoDetailImmersiveActivity. Any other context, or a null
     * one, returns null.
     */
    private fun findVideoView(context: Context?): HkVideoView? {
        // 通过上下文Activity查找播放器
        var hkVideoView: HkVideoView? = null
        val homeActivity = context as? HomeActivity
        if (homeActivity != null) {
            hkVideoView = homeActivity.hkVideoView
        }
        if (hkVideoView == null) {
            val detailActivity = context as? VideoDetailImmersiveActivity
            if (detailActivity != null) {
                hkVideoView = detailActivity.hkVideoView
            }
        }
        return hkVideoView
    }

    private fun fadeOutThenShow(
        configEntity: HaloConfigEntity?,
        haloView: View?,
        nextToHide: View?,
        callback: Callback2?
    ) {
        if (haloView == null) {
            slideIn(configEntity, nextToHide, callback)
            return
        }
        // The fade takes 500 ms and leaves haloView at alpha 0. The slide starts only from
        // FadeOutListener's end callback.
        val objectAnimator = ObjectAnimator.ofFloat(haloView, "alpha", 1f, 0f)
        objectAnimator.duration = 500
        objectAnimator.start()
        objectAnimator.addListener(FadeOutListener(configEntity, nextToHide, callback))
    }

    interface Callback2 {
        fun onComplete()
    }

    class FadeOutListener(
        private val haloConfigEntity: HaloConfigEntity?,
        private val nextToHide: View?,
        private val callback: Callback2?,
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            slideIn(haloConfigEntity, nextToHide, callback)
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
    }

    /**
     * With a null nextToHide nothing is animated and the callback is never called.
     */
    private fun slideIn(configEntity: HaloConfigEntity?, nextToHide: View?, callback: Callback2?) {
        if (nextToHide != null) {
            // INVISIBLE keeps the view in layout, and the posted runnable runs after that, so
            // height holds the measured size when the slide reads it.
            nextToHide.visibility = View.INVISIBLE
            nextToHide.post(SlideInRunnable(nextToHide, configEntity, callback))
        }
    }

    class SlideInRunnable(
        val haloView: View,
        val configEntity: HaloConfigEntity?,
        val callback: Callback2?
    ) : Runnable {
        override fun run() {
            // The slide starts one view-height below its place and ends at 0 over 1500 ms. For
            // example, a 120 px view moves from 120 to 0.
            val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                haloView,
                "translationY",
                haloView.height.toFloat(),
                0f
            )
            objectAnimator.duration = 1500
            objectAnimator.start()
            haloView.visibility = View.VISIBLE
            objectAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Setting ruleEnabled makes later progress ticks return early. Clearing
                    // secondEnabled leaves only ruleEnabled to block a repeat.
                    configEntity?.ruleEnabled = true
                    configEntity?.secondEnabled = false
                    callback?.onComplete()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    class EntryProgressListener(
        val configEntity: HaloConfigEntity?,
        private val context: Context?,
        private val vid: String?,
        private val haloView: View?,
        private val nextToHide: View?,
        private val callback: Callback2?,
    ) : LongListener {
        /**
         * The checks run in order: entity present, player video id present, id equal to the
         * registered vid, rule not yet done, threshold not negative.
         */
        override fun onLongValue(currentProgress: Long) {
            val config = configEntity ?: return
            val videoView = findVideoView(context)
            // 当前播放视频的vid需与注册时的vid一致
            val afterVid = if (videoView != null && videoView.videoEntity != null) {
                videoView.videoEntity!!.vid
            } else {
                null
            }
            if (afterVid.isNullOrBlank()) {
                return
            }
            // A blank registered vid, or a different video now playing, ignores the tick, so
            // progress from other videos cannot trigger the entry.
            if (vid.isNullOrBlank() || afterVid != vid) {
                return
            }
            if (config.ruleEnabled) {
                return
            }
            if (config.showSecond < 0) {
                return
            }
            // Progress is in milliseconds and is divided as an integer. For example, 4999 ms gives
            // 4, so a showSecond of 5 waits until 5000 ms.
            if (currentProgress / 1000 >= config.showSecond) {
                if (!config.secondEnabled) {
                    // The flag is set before the fade starts, so ticks during the animation do not
                    // start it again.
                    configEntity?.secondEnabled = true
                    fadeOutThenShow(configEntity, haloView, nextToHide, callback)
                }
            }
        }
    }
}
