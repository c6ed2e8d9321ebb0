/*
 * Gives the page size and fetches one page for a video, answering through a PageCallback.
 */
package com.baidu.barrage.presenter

import com.baidu.barrage.pager.data.callback.PageCallback

interface PageLoader {
    fun getPageSize(): Int
    fun loadPage(vid: String, startTimeSeconds: Int, callback: PageCallback)

    companion object
}
