/*
 * Shows scrolling barrage items over a container and drives them from video playback. The init
 * block adds a full-size BarrageView, builds the BarrageContext from the init params and wires the
 * view's draw and click callbacks. Data goes from a BaseLoader through createBarrageData into a
 * BarrageParser. loadData either prepares the view with that parser or, once the view is prepared
 * and data is loaded, appends the new items. Start actions wait in runWhenPrepared until the view
 * reports it is prepared, then run on the main thread. Loading, starting and progress reporting do
 * nothing until a non-empty vid is set, and release clears vid, data and position so the
 * controller can be reused.
 */
package com.baidu.barrage.controller

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import com.baidu.barrage.pager.DanmakuPresenterImpl
import com.baidu.barrage.presenter.DanmakuPresenter
import com.baidu.barrage.controller.presenter.ItemListener
import com.baidu.barrage.controller.presenter.LoaderManager
import com.baidu.barrage.presenter.PraiseBinder
import com.baidu.barrage.controller.presenter.PreparedCallback
import com.baidu.barrage.core.BarrageDrawer
import com.baidu.barrage.loader.BaseLoader
import com.baidu.barrage.loader.IllegalDataException
import com.baidu.barrage.model.BarrageItem
import com.baidu.barrage.model.BarrageModel
import com.baidu.barrage.model.CollectionWhitePopup
import com.baidu.barrage.model.android.BarrageContext
import com.baidu.barrage.model.android.BarrageList
import com.baidu.barrage.model.android.DefaultModelFactory
import com.baidu.barrage.parser.BarrageParser
import com.baidu.barrage.util.CacheManager
import com.baidu.barrage.util.DisplayUtils
import com.baidu.barrage.widget.AbsPraiseLayout
import com.baidu.barrage.widget.BarrageView
import com.baidu.barrage.widget.PraiseFloatViewManager

/**
 * Constructing it immediately adds a BarrageView to barrageContainer and hands this instance to a
 * new DanmakuPresenterImpl.
 */
class BarrageController(private val mContext: Context, private val barrageContainer: ViewGroup, private val initParams: BarrageInitParams) : LoaderManager, BarrageEngine {

    /**
     * The current parser. When it has data, is loaded and the view is prepared, later loads are
     * appended instead of re-preparing the view. Cleared by release.
     */
    private var barrageData: BarrageParser? = null
    private var praiseLayer: PraiseFloatViewManager? = null
    private var itemListener: ItemListener? = null
    private var clickListener: BarrageThumbHandler? = null
    private var barrageContext: BarrageContext? = null
    private var preparedCallback: PreparedCallback? = null
    /**
     * Stays false until the first item is displayed. It is passed to onItemShown before being set,
     * so only the first call sees false.
     */
    private var barrageShown = false
    /**
     * The last value given to onPlayProgress. A replacing load starts drawing from it.
     */
    private var playPosition = 0
    /**
     * Set when a queued start actually runs; release only releases the view when this is true.
     */
    private var viewAttached = false

    /**
     * Empty means no video; isVidSet gates loading, starting and progress reporting on it.
     */
    private var mVid = ""
    private var scale = 1f
    private var barrageView: BarrageView? = null
    private var mMainHandler: Handler? = null
    private var dataManager: DanmakuPresenter? = null

    init {
        barrageView = BarrageView(this.mContext).also {
            // -1 is MATCH_PARENT, so the view fills the container below the top margin.
            val params = ViewGroup.MarginLayoutParams(-1, -1).apply {
                topMargin = DisplayUtils.dpToPx(this@BarrageController.mContext, this@BarrageController.initParams.topMargin)
            }
            barrageContainer.addView(it, params)
        }
        if (mMainHandler == null) {
            mMainHandler = Handler(Looper.getMainLooper())
        }
        dataManager = DanmakuPresenterImpl(this)
        // Derived from baseTextSize / 3.8, so the default 3.8 gives scale 1 and 7.6 gives 2.
        scale = (this.initParams.baseTextSize / 3.8f)
        initBarrageContext()
        initBarrageView()
    }

    /**
     * Only applies when the view's params are MarginLayoutParams. Reassigning layoutParams makes
     * the view lay out again with the new margin.
     */
    override fun setTopMargin(topMargin: Double) {
        val lp: ViewGroup.LayoutParams? = barrageView?.layoutParams
        if (lp != null && lp is ViewGroup.MarginLayoutParams) {
            lp.topMargin = DisplayUtils.dpToPx(mContext, topMargin)
            barrageView?.layoutParams = lp
        }
    }

    /**
     * Vid是每条视频的标识符
     * @param vid
     */
    override fun setVid(vid: String) {
        // Kept locally for isVidSet and forwarded to the presenter.
        mVid = vid
        dataManager?.setVid(vid)
    }


    private fun initBarrageContext() {
        barrageContext = BarrageContext.create()
        //设置最大显示行数
        val maxLinesPair = mapOf(Pair(1, initParams.maxLines))
        // 设置是否禁止重叠
        val overlappingEnablePair = mapOf(Pair(1, true), Pair(5, true))

        barrageContext?.apply {
            // Duplicates are not merged, crossing is allowed, and line height is converted from dp
            // to px before being applied.
            setDuplicateMergingEnabled(false)
                    .setCrossEnabled(true)
                    //设置行高
                    .setLineHeight(DisplayUtils.dpToPx(this@BarrageController.mContext, this@BarrageController.initParams.lineHeight))
                    //弹幕大小
                    .setScaleTextSize(this@BarrageController.scale)
                    .setScrollSpeedFactor(this@BarrageController.initParams.speedFactor)
                    .setMaximumLines(maxLinesPair)
                    .preventOverlapping(overlappingEnablePair)
                    .setModelFactory(DefaultModelFactory(), null)
        }

    }

    private fun initBarrageView() {
        // Starts with no thumb handler; one has to be set afterwards through setClickListener.
        setClickListener(null)
        barrageView?.apply {
            this.setBackgroundColor(Color.TRANSPARENT)
            enableDrawingCache(true)
            //隐藏超越的弹幕
            setHideOverflow(this@BarrageController.initParams.hideOverflow)
            setCallback(object : BarrageDrawer.Callback {
                override fun onBarrageError(collectionWhitePopup: CollectionWhitePopup) {}

                override fun onBarrageDisplayed(barrage: BarrageItem) {
                    // The flag is read before it is updated, so the listener can tell the first
                    // displayed item apart from later ones.
                    itemListener?.onItemShown(this@BarrageController.barrageShown, barrage)
                    barrageShown = true
                }

                override fun prepared() {
                    // Only one pending callback is held. It runs once on the first prepare and is
                    // then dropped.
                    preparedCallback?.onPrepared()
                    preparedCallback = null
                }

                override fun onBarrageFinished() {

                }
            })
            //点击监听器
            setOnBarrageClickListener(object : IBarrageView.OnBarrageClickListener {
                //点中弹幕
                override fun onBarrageClick(m: BarrageModel?): Boolean {
                    CacheManager.log("BarrageController", "onBarrageClick ...")
                    val items = BarrageList()
                    // Only the first item of the clicked model is reported. The click counts as
                    // handled only when handlePraiseLayout returns true.
                    val mCrushBarrage = m?.firstItem()
                    if (mCrushBarrage != null) {
                        items.addItem(mCrushBarrage)
                        clickListener?.onBarrageClicked(mCrushBarrage, barrageView, mCrushBarrage.left, mCrushBarrage.top)

                        return handlePraiseLayout(mCrushBarrage)
                    }
                    return false
                }

                override fun onViewClick(f: IBarrageView?): Boolean {
                    CacheManager.log("BarrageController", "onViewClick ...")
                    // Clicks outside any item are never consumed.
                    return false
                }
            }, 20f, 0f)
        }
    }

    /**
     * Each call replaces the praise manager. Until it is called, praiseLayer is null, so a
     * praise-enabled click still returns true but shows no popup. On dismiss the binder gets the
     * item and view first, then the view goes back to the manager's pool.
     */
    fun createPraiseLayout(creatViewCallback: PraiseBinder) {
        praiseLayer = PraiseFloatViewManager(mContext, barrageContainer)
        praiseLayer?.apply {
            setDismissListener(object : AbsPraiseLayout.OnDismissListener {
                override fun onDismiss(item: BarrageItem, view: AbsPraiseLayout) {
                    creatViewCallback.bindPraise(item, view)
                    praiseLayer?.recycleLayout(view)
                }
            })
        }
        praiseLayer?.setLayoutFactory(creatViewCallback)
    }

    override fun setTextScale(scale: Float) {
        // This is a class-level property of CollectionWhitePopup, not the per-context scale set in
        // initBarrageContext.
        CollectionWhitePopup.textScale = scale
    }

    override fun setClickListener(listener: BarrageThumbHandler?) {
        this.clickListener = listener
    }


    private fun handlePraiseLayout(barrage: BarrageItem): Boolean {
        // Non-praise items return false, leaving the click unconsumed.
        if (!barrage.isPraiseEnabled())
            return false
        val view = getPraiseLayout()
        view?.showPraise(barrage)
        return true
    }

    private fun getPraiseLayout(): AbsPraiseLayout? {
        return praiseLayer?.obtainLayout()
    }

    override fun getBarrageContext(): BarrageContext {
        return barrageContext!!
    }


    override fun drawBarrage(item: BarrageItem, b: Boolean) {
        barrageView?.invalidateBarrage(item, b)
    }

    override fun addBarrage(barrage: BarrageItem) {
        if (barrageContext != null) {
            // Gets priority 1 and the view's current time, so it appears now rather than at a
            // parsed time. Nothing is added while barrageContext is null.
            barrage.priority = 1
            barrage.setTime(barrageView!!.getCurrentTime())
            barrageView?.addBarrage(barrage)
            CacheManager.log("BarrageController", "addBarrage ... " + barrage.text)
        }
    }

    /**
     * 显示或者更新弹幕数据
     * @param loader
     * @param t
     * @param replace
     */
    override fun loadData(loader: BaseLoader?, t: Any?, replace: Boolean) {
        // Returns without effect when the view or context is missing, the loader is null or no vid
        // is set.
        if (barrageContext != null && barrageView != null) {
            loader ?: return
            if (!isVidSet()) {
                return
            }
            val barrageData = barrageData
            // Update path: the new parser takes the existing timer and context, so its items share
            // the running timeline. Only its barrages are added, and barrageData keeps the old
            // parser.
            if (barrageData != null && barrageData.hasData() && barrageData.isLoaded() && barrageView?.isPrepared() == true) { //不需要重新创建弹幕数据
                //只是更新数据，并不创建
                val collectionWhitePopup = createBarrageData(mContext.applicationContext, loader, t)
                if (collectionWhitePopup != null) {
                    collectionWhitePopup.setTimer(barrageData.getTimer())
                    collectionWhitePopup.setConfig(barrageContext)
                    barrageView?.addBarrages(collectionWhitePopup.getBarrages())
                }
                return
            }
            // Otherwise the new parser replaces barrageData and the view is prepared with it.
            val collectionWhitePopup = loader.let {
                createBarrageData(mContext.applicationContext, it, t)
            }
            if (collectionWhitePopup != null) {
                this.barrageData = collectionWhitePopup
                this.barrageContext?.let { barrageView?.prepare(collectionWhitePopup, it) }

                // With replace, drawing starts at the last progress, for example at 12500 after
                // onPlayProgress(12500). Without it, the caller has to start drawing.
                if (replace) {
                    startBarrage(playPosition.toLong())
                }
            }
        }
    }

    /**
     * 由loader创建解析器并绑定数据，失败时返回null
     * @param context
     * @param loader
     * @param t
     * @return
     */
    private fun createBarrageData(context: Context, loader: BaseLoader?, t: Any?): BarrageParser? {
        // setData runs before load so getSourceModel reflects t. An IllegalDataException is
        // printed and gives null, as does a loader without a parser; other exceptions propagate.
        if (loader != null) {
            loader.getParser(context)?.let { barrageData ->
                try {
                    loader.setData(t)
                    barrageData.load(loader.getSourceModel())
                    return barrageData
                } catch (e: IllegalDataException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * 具体的执行工作
     * @param time
     */
    private fun showAtTime(time: Long) {
        // Start, show-and-resume and seek all use the same time. The sequence runs now if the view
        // is prepared, otherwise on prepare.
        if (!isVidSet()) {
            return
        }
        runWhenPrepared(object : Runnable {
            override fun run() {
                barrageView?.let {
                    viewAttached = true
                    it.start(time)
                    it.showAndResumeDrawTask(time)
                    it.seekTo(time)
                }
            }
        })
    }

    /**
     * Shares the single pending slot with starts, so a pending start and this runnable replace
     * each other.
     */
    override fun setPreparedCallback(runnable: Runnable?) {
        runWhenPrepared(runnable)
    }

    private fun runWhenPrepared(runnable: Runnable?) {
        if (runnable == null) {
            return
        }
        // When prepared, it runs on the main thread; otherwise it is stored for the prepared()
        // callback.
        if (barrageView != null && barrageView?.isPrepared() == true) { //同步执行
            runOnMainThread(runnable)
        } else { //准备完成后执行
            preparedCallback = PreparedRunnable(runnable)
        }
    }

    /**
     * 确保在主线程中运行
     * @param runnable
     */
    private fun runOnMainThread(runnable: Runnable?) {
        if (runnable == null) {
            return
        }
        val mainLooper = Looper.getMainLooper()
        // Runs inline on the main thread; from other threads it is posted to the main-thread
        // handler.
        if (mainLooper.thread == Thread.currentThread()) {
            runnable.run()
            return
        }
        mMainHandler?.post(runnable)
    }

    /**
     * 告诉弹幕播放进度
     * @param playPosition
     */
    override fun onPlayProgress(playPosition: Int) {
        // Stored even when hidden or without a vid, so a later replacing load uses the latest
        // position.
        this.playPosition = playPosition
        val view = barrageView
        // && binds tighter than ||, so this returns when the view exists and is hidden, or when
        // the vid is empty.
        if (view != null && !view.isShown() || !isVidSet()) {
            return
        }
        // Whole seconds, truncated: 12500 gives 12.
        val pos: Int = (playPosition / 1000L).toInt()
        dataManager?.onPositionChanged(pos)
    }

    /**
     * 开始弹幕
     * @param start
     */
    fun startBarrage(start: Long) {
        showAtTime(start)
        CacheManager.log("BarrageController", "startBarrage ... $start")
    }


    override fun isShown(): Boolean {
        return barrageView?.isShown() ?: false

    }

    override fun pauseBarrage() {
        barrageView?.let {
            // Pause only when not already paused, avoiding a repeated pause call and log line.
            if (!it.isPaused()) {
                barrageView?.pause()
                CacheManager.log("BarrageController", "pauseBarrage ... ")
            }
        }
    }

    override fun resumeBarrage() {
        val view = barrageView
        // Resume is skipped while the view is hidden.
        if (view != null && !view.isShown()) {
            return
        }
        barrageView?.resume()
        CacheManager.log("BarrageController", "resumeBarrage ... ")
    }

    override fun hideBarrage() {
        barrageView?.hide()
        CacheManager.log("BarrageController", "hideBarrage ... ")
    }

    /**
     * 显示弹幕
     * @param time
     */
    override fun showBarrage(time: Long) {
        val view = barrageView
        // An unprepared view asks the presenter for the initial load instead of showing; a
        // prepared view resumes drawing at time.
        if (view != null && !view.isPrepared()) {
            dataManager?.loadInitial()
            CacheManager.log("BarrageController", "showBarrage bindNullBarrageData... ")
        } else {
            barrageView?.showAndResumeDrawTask(time)
            CacheManager.log("BarrageController", "showAndResumeDrawTask ... $time")
        }
    }

    override fun seekBarrage(time: Long) {
        barrageView?.seekTo(time)
        CacheManager.log("BarrageController", "seekBarrage ... $time")
    }

    override fun release() {
        // The presenter's vid is reset too, so loads and starts stay ignored until setVid is
        // called again. barrageContext and the praise manager are kept.
        dataManager?.release()
        dataManager?.setVid("")
        barrageData = null
        mVid = ""
        barrageShown = false
        playPosition = 0
        preparedCallback = null
        if (viewAttached) {
            barrageView?.release()
            viewAttached = false
        }
        CacheManager.log("BarrageController", "release ... ")
    }


    private fun isVidSet(): Boolean {
        return !TextUtils.isEmpty(mVid)
    }

    /**
     * Adapts a Runnable to PreparedCallback. It runs on whatever thread calls prepared(), not
     * through runOnMainThread.
     */
    private class PreparedRunnable(private val runnable: Runnable) : PreparedCallback {
        override fun onPrepared() {
            this.runnable.run()
        }
    }

    companion object
}
