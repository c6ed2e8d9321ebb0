/*
 * Drives paged barrage loading for one video: onPositionChanged maps a position to a page,
 * loadPage requests that page from the PageLoader, and data with code 0 goes to the LoaderManager
 * inside a new DanmakuLoader. mLoading allows one request at a time; mLoadedPages holds false for
 * requested pages and true for finished or abandoned ones. Nothing loads until setVid gives a
 * non-empty id.
 */
package com.baidu.barrage.pager

import android.text.TextUtils
import com.baidu.barrage.pager.data.callback.PageCallback
import com.baidu.barrage.pager.data.BarrageData
import com.baidu.barrage.pager.data.EmptyData
import com.baidu.barrage.presenter.DanmakuPresenter
import com.baidu.barrage.controller.presenter.LoaderManager
import com.baidu.barrage.util.CacheManager
import com.baidu.barrage.presenter.PageLoader

/**
 * 处理分页逻辑
 */
class DanmakuPresenterImpl(private val mLoader: LoaderManager?) : DanmakuPresenter {

    private var mPageLoader: PageLoader? = null
    private var mPageSize = 10
    private var mRetryCount = 0
    private var mLoading = false
    private var mVid = ""
    private var mEnded = false
    private val mLoadedPages = mutableMapOf<Int, Boolean>()

    init {
        mPageLoader = CacheManager().cache?.get()
        mPageSize = mPageLoader?.getPageSize() ?: 10
    }

    override fun onPositionChanged(position: Int) {
        if (mLoading || TextUtils.isEmpty(mVid)) {
            return
        }
        // A page size of zero or less means no paging: page 0 from start 0 is requested until a
        // success sets mEnded.
        if (mPageSize <= 0) {
            if (mEnded) {
                return
            }
            loadPage(0, 0)
            return
        }

        // With a page size of 10, position 17 is page 1; if page 1 is done and page 2 is not, 17 %
        // 10 = 7 is not below 7, so page 2 starting at 20 is fetched, while position 16 still
        // waits.
        val currentPage = position / mPageSize
        if (mLoadedPages[currentPage] ?: false) {
            if (mLoadedPages[currentPage + 1] ?: false) {
                // 下一页也请求过了，返回
                return
            } else if (position % mPageSize < mPageSize - 3) {
                // 当前快到下一页了在判请
                return
            }
            loadPage(currentPage + 1, mPageSize * (currentPage + 1))
        } else {
            // 还没有加载过
            loadPage(currentPage, mPageSize * currentPage)
        }
    }

    override fun setVid(vid: String) {
        mVid = vid
    }

    override fun loadInitial() {
        handleData(EmptyData())
    }

    override fun release() {
        mLoadedPages.clear()
        mLoading = false
        mRetryCount = 0
    }

    private fun loadPage(page: Int, startTimeSeconds: Int) {
        // The page is marked as requested even when a load is already in flight and the method
        // returns below.
        if (!mLoadedPages.containsKey(page)) {
            mLoadedPages[page] = false
        }
        if (mLoading || TextUtils.isEmpty(mVid)) {
            return
        }
        mLoading = true
        mPageLoader?.loadPage(mVid, startTimeSeconds, object : PageCallback {
            override fun onSuccess(data: BarrageData<*>) {
                if (mLoadedPages[page] == true) {
                    /**
                     * 如果是重复的页，那就要直接丢弃
                     */
                    return
                }
                handleData(data)
                mLoadedPages[page] = true
                mEnded = true
                mLoading = false

                mRetryCount = 0
            }

            override fun onFailure(exception: String) {
                // The count is shared by all pages and is reset only by a success or by release;
                // the fourth failure without a success marks the page true, so it is not requested
                // again.
                mRetryCount++
                if (mRetryCount > 3) {
                    // 失败超过3次，不再请求该页
                    mLoadedPages[page] = true
                }
                mLoading = false
            }

        })
    }

    private fun handleData(data: BarrageData<*>) {
        // A null code also fails this test, so such data is dropped.
        if (data.code != 0) {
            return
        }
        sendToLoader(data)
    }

    private fun sendToLoader(data: BarrageData<*>?) {
        data?:return
        mLoader?.loadData(DanmakuLoader(), data, true)
    }
}
