/*
 * Shows an author's videos in a two-column grid, loads them page by page through the logic
 * dispatcher, and keeps them in step with the immersive detail screen. onQueryArguments reads the
 * Bundle that newInstance builds. onFindView wraps the grid adapter in a load-more adapter, and
 * the first onApplyData sends the first request. Requests go out under action code 1701 and come
 * back in onLogicNotify, which appends items and advances ctime, mHasMore and page. Tapping an
 * item hands the list and paging state to the detail activity under a fresh data key, and
 * restoreFromDetail later reads the cached list back under that key and scrolls to the returned
 * position.
 */
package com.baidu.haokan.app.feature.subscribe.author

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.baidu.haokan.app.feature.index.entity.FeedEntity
import com.baidu.haokan.app.feature.skin.SkinViewUtils
import com.baidu.haokan.app.feature.subscribe.UgcLoadMoreAdapter
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity
import com.baidu.haokan.app.feature.video.detail.request.PageRequest
import com.baidu.haokan.app.feature.video.detail.uiutils.DetailDataCache
import com.baidu.haokan.external.login.ILoginListener
import com.baidu.haokan.fragment.BaseFragment
import com.baidu.haokan.framework.widget.MToast
import com.baidu.haokan.newhaokan.basic.bean.TimedSession
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState
import com.baidu.haokan.widget.ErrorView
import com.baidu.haokan.widget.recyclerview.BaseViewHolder
import com.lorvidor.elvetor.R
import java.util.AbstractMap
import java.util.ArrayList
import java.util.LinkedList

/**
 * 双列视频列表PAGE
 */
class UgcGridFragment : BaseFragment(), BaseViewHolder.OnItemClickListener {

    /**
     * Sent as app_id in every request and passed on to the detail activity.
     */
    private var mAppID: String? = ""
    private var parentTag: String? = ""
    //视频详情页数据同步
    private var mDataKey: String? = ""

    private var mRootView: FrameLayout? = null
    private var mErrorView: ErrorView? = null
    var mRecyclerView: RecyclerView? = null
    private var loadMoreRootView: View? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Adapter position that scrollToTargetPosition brings to the top of the grid; only
     * restoreFromDetail sets it.
     */
    private var targetPosition: Int = 0
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * This same list instance is given to UgcGridAdapter and to the detail activity; every change
     * made here is followed by notifyDataSetChanged on loadMoreAdapter.
     */
    private var feedItems = ArrayList<FeedEntity>()
    /**
     * Paging cursor: starts at "0", then is replaced from the request state on each success or
     * from the detail page on return.
     */
    var ctime: String = "0"
    /**
     * Starts at 1 and goes up once per successful response, so it is 2 after the first page
     * arrives; it is also what the login guide checks.
     */
    var page: Int = 1
    var mHasMore: Boolean = false
    private var gridAdapter: UgcGridAdapter? = null
    private var loadMoreAdapter: UgcLoadMoreAdapter? = null
    private var mLoadMoreView: View? = null
    private var loadMoreLayout: View? = null
    private var noMoreLayout: View? = null
    private var emptyView: View? = null
    /**
     * Guards the first request so that later onApplyData calls do not request the first page
     * again.
     */
    private var dataApplied: Boolean = false
    private var mScrollState: Int = 0
    private var mVisibleLast: Int = 0
    private var isSubscribe = false
    private var authorId: String? = ""
    private var pageHelper: AuthorLoginGuide? = null
    private var mVid: String? = ""
    /**
     * Set when the target lies below the last visible child; the next onScrolled while idle runs
     * the alignment a second time.
     */
    private var pendingScroll = false

    fun getDataKey(): String? = mDataKey

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered under the same code that requestData builds its query with, so results reach
        // onLogicNotify; onDestroy unregisters it.
        DataDispatcher.getInstance().register(1701, this)
    }

    override fun onQueryArguments() {
        super.onQueryArguments()
        val arguments = arguments
        if (arguments != null) {
            mAppID = arguments.getString("app_id")
            mPageTab = arguments.getString("tab")
            mPageTag = arguments.getString("tag")
            mPageEntry = arguments.getString("enter")
            parentTag = arguments.getString("protag")
            isSubscribe = arguments.getBoolean("is_subscribe")
            authorId = arguments.getString("author_id")
            mVid = arguments.getString("vid")
            // Replaced with a fresh list holding only the author_id entry each time the arguments
            // are read.
            other = LinkedList()
            other.add(AbstractMap.SimpleEntry("author_id", authorId))
        }
    }

    override fun onFindView(view: View) {
        super.onFindView(view)
        mRootView = view.findViewById(R.id.ugc_video_layout)
        mRecyclerView = view.findViewById(R.id.recyclerView)
        emptyView = view.findViewById(R.id.empty_scrollview)
        mErrorView = view.findViewById(R.id.fragment_error_text)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        // Two spans per row. GridLayoutManager extends LinearLayoutManager, which is what lets
        // getLastVisibleItemPosition cast it.
        layoutManager = GridLayoutManager(mContext, 2)
        mRecyclerView?.layoutManager = layoutManager
        gridAdapter = UgcGridAdapter(mContext, feedItems)
        // The RecyclerView gets this wrapper, not gridAdapter, so every data notification in this
        // class goes through loadMoreAdapter.
        loadMoreAdapter = UgcLoadMoreAdapter(gridAdapter!!)

        // Inflated without a parent and handed to the wrapper as its footer; its inner rows switch
        // between the loading and no-more states.
        mLoadMoreView = LayoutInflater.from(activity).inflate(R.layout.fragment_ugcgrid_loadmore, null)
        loadMoreLayout = mLoadMoreView?.findViewById(R.id.loadmore_layout)
        noMoreLayout = mLoadMoreView?.findViewById(R.id.nomore_layout)
        loadMoreRootView = mLoadMoreView?.findViewById(R.id.ll_root)
        mRecyclerView?.setAdapter(loadMoreAdapter)
        loadMoreAdapter?.setLoadMoreView(mLoadMoreView)
        //关掉下拉刷新
        swipeRefreshLayout?.setEnabled(false)
        SkinViewUtils.setBackgroundColor(context, swipeRefreshLayout, R.color.color_bg1)
        // The listener only clears the spinner after a delay and reloads nothing; refresh is
        // disabled above anyway.
        swipeRefreshLayout?.setOnRefreshListener(RefreshListener(swipeRefreshLayout!!))

        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mScrollState = newState
                if (gridAdapter == null) return
                mVisibleLast = getLastVisibleItemPosition()
                // Loads more once the list settles within six items of the end. For example, with
                // 20 items the threshold is 14, so a last visible position of 15 at
                // SCROLL_STATE_IDLE triggers it.
                if (mVisibleLast >
                        (gridAdapter?.itemCount?.minus(6) ?: 0)  && mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    triggerLoadMore()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Second alignment pass: after scrollToPosition has brought the target on screen,
                // this calls scrollToTargetPosition again so the target reaches the top.
                if (pendingScroll && mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false
                    scrollToTargetPosition()
                } else if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false
                }
            }

        })

        pageHelper = AuthorLoginGuide(activity)
        pageHelper?.setLoginListener(LoginListener(this))
        // Bound with the starting page value of 1.
        pageHelper?.bindViews(view, page)
        gridAdapter?.setOnItemSelectListener(this)
    }

    override fun getContentResId(): Int = R.layout.fragment_ugc_video

    override fun onItemClick(v: View?, pos: Int) {
        // A new key for each tap; restoreFromDetail and onDestroy look up or remove the cached
        // list under this key.
        mDataKey = System.currentTimeMillis().toString()
        // Copies the current subscription state into each UgcVideoEntity before the list is handed
        // over.
        feedItems?.forEach { ugc ->
            if (ugc is UgcVideoEntity) ugc.vEntity.isSubcribe = isSubscribe
        }
        VideoDetailImmersiveActivity.startVideoDetailActivity(mContext, "from_ugc", mAppID, ctime, page, mDataKey, pos, mHasMore, feedItems)
    }

    fun getLastVisibleItemPosition(): Int {
        val layoutManager = layoutManager as LinearLayoutManager?

        return layoutManager?.findLastVisibleItemPosition() ?: 0
    }

    private fun triggerLoadMore() {
        // With no further pages, the footer shows the no-more row instead of the loading row, and
        // no request is sent.
        if (!mHasMore) {
            loadMoreAdapter?.setLoadMoreVisible(false)
            mLoadMoreView?.visibility = View.VISIBLE
            loadMoreLayout?.visibility = View.GONE
            noMoreLayout?.visibility = View.VISIBLE
            return
        }
        // A request goes out only when the guide's shouldShowGuide(page) returns true; otherwise
        // nothing happens until LoginListener.onSuccess calls this again.
        if (pageHelper?.shouldShowGuide(page) == true) {
            mLoadMoreView?.visibility = View.VISIBLE
            requestData()
        }
    }

    override fun onApplyData() {
        super.onApplyData()
        // 首次展示时隐藏加载更多并请求第一页
        if (!dataApplied) {
            mLoadMoreView?.visibility = View.GONE
            dataApplied = true
            requestData()
        }
    }

    private fun requestData() {
        var fields = FeedRequestState()
        // The request carries the current cursor, and the success branch reads ctime and hasMore
        // back from the same state object as transData.
        fields.hasMore = mHasMore
        fields.ctime = ctime
        fields.mTag = "video"
        var state = QueryBuilder<Any>(this, 1701)
        state.appendParam("method", "get")
        state.appendParam("app_id", mAppID)
        state.appendParam("vid", mVid)
        state.appendParam("ctime", ctime)
        state.setData(fields)
        LogicDispatcher.getInstance().handle(state)
    }

    override fun onLogicNotify(action: Int, obj: Any, status: DataDispatcher.State, transData: Any) {
        if (action == 1701) {
            if (status == DataDispatcher.State.SUCCESS) {
                // page is raised before updateGuide, so the guide sees the count of pages loaded
                // so far plus one.
                page++
                val timedSession = obj as TimedSession
                val fields = transData as FeedRequestState
                ctime = fields.ctime
                mHasMore = fields.hasMore
                // Appends, never replaces, so the grid grows with each page.
                feedItems?.addAll(timedSession.items as MutableList<out FeedEntity>)
                loadMoreAdapter?.notifyDataSetChanged()
                pageHelper?.updateGuide(page)
            } else if (status == DataDispatcher.State.FAILURE) {
                // Only a failure before any item has loaded hides the grid.
                if (feedItems.isEmpty()) {
                    // Shows the error only when nothing has loaded yet; a failed later page keeps
                    // the items already shown.
                    showErrorView()
                }
            }
            // Runs after any 1701 result, whether it succeeded or failed, hiding the footer.
            mLoadMoreView?.visibility = View.GONE
        }
    }

    override fun changeSkin(isDarkMode: Boolean) {
        super.changeSkin(isDarkMode)
        mErrorView?.applySkin()
        if (swipeRefreshLayout != null) {
            SkinViewUtils.setBackgroundColor(context, swipeRefreshLayout, R.color.color_bg1)
        }
        // Rebinds the visible rows so they pick up the new skin.
        loadMoreAdapter?.notifyDataSetChanged()
    }

    private fun showErrorView() {
        emptyView?.visibility = View.VISIBLE
        mErrorView?.visibility = View.VISIBLE
        mRecyclerView?.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        DataDispatcher.getInstance().unregister(1701, this)
        // Drops the list cached for the last tap if the detail screen has not already removed it.
        if (!TextUtils.isEmpty(mDataKey)) {
            DetailDataCache.getInstance().removeList(mDataKey)
        }
    }

    private class RefreshListener(val swipeRefreshLayout: SwipeRefreshLayout) : SwipeRefreshLayout.OnRefreshListener {

        override fun onRefresh() {
            // Clears the spinner and shows a toast after 1200 ms.
            swipeRefreshLayout.postDelayed(RefreshRunnable(this), 1200)
        }
    }

    private class RefreshRunnable(val refreshListener: RefreshListener) : Runnable {

        override fun run() {
            refreshListener.swipeRefreshLayout.isRefreshing = false
            MToast.showToastMessage("刷新完成", 0)
        }
    }

    private class LoginListener(private val fragment: UgcGridFragment) : ILoginListener {

        override fun onCancel() {

        }

        override fun onSuccess() {
            // After login, retries the load-more that the guide had held back.
            fragment?.triggerLoadMore()
        }
    }

    fun setSubscribe(isSubscribe: Boolean) {
        this.isSubscribe = isSubscribe
    }

    fun restoreFromDetail(finishInfo: PageRequest) {
        // Acts only when the returning page carries the key of the last tap.
        if (!TextUtils.isEmpty(mDataKey) && TextUtils.equals(mDataKey, finishInfo.dataKey)) {
            //返回时同步数据
            val list: ArrayList<FeedEntity>? = DetailDataCache.getInstance().getList(mDataKey)
            if (list != null) {
                // Takes the cached list only if it grew while on the detail page; for example, 20
                // local and 40 cached means a replace, while 20 and 20 keeps the local list.
                if (list.size > feedItems.size) {
                    feedItems?.clear()
                    feedItems?.addAll(list)
                    loadMoreAdapter?.notifyDataSetChanged()
                }
            }
            // The cache entry is used once and removed here.
            DetailDataCache.getInstance().removeList(mDataKey)
            //更新分页信息
            ctime = finishInfo.ctime
            mHasMore = finishInfo.isHasMore
            page = finishInfo.page
            //需要滚动显示到position
            if (feedItems.size > finishInfo.position) {
                this.targetPosition = finishInfo.position
                scrollToTargetPosition()
            }
        }
    }

    private fun scrollToTargetPosition() {
        // Does nothing until at least one child is laid out.
        val childFirst = mRecyclerView?.getChildAt(0) ?: return
        var childLast = mRecyclerView?.getChildAt((mRecyclerView ?: return).childCount - 1)
        val first = mRecyclerView?.getChildLayoutPosition(childFirst)
        val last = mRecyclerView?.getChildLayoutPosition(childLast ?: return)
        //如果要显示的那个位置比显示列表第一项还靠前
        if (targetPosition < first ?: return) {
            mRecyclerView?.scrollToPosition(targetPosition)
            return;
        }
        //如果要显示的那个位置比显示列表最后一项还靠后
        if (targetPosition > last ?: return) {
            // For example, with target 30 and last visible 15, scrollToPosition brings 30 on
            // screen, and pendingScroll makes the next idle onScrolled align it to the top.
            mRecyclerView?.scrollToPosition(targetPosition)
            pendingScroll = true
            return;
        }
        //目标View落在当前显示列表中
        val i = targetPosition - first
        if (i < 0) return
        if (i >= mRecyclerView?.childCount ?: return) return
        val child = mRecyclerView?.getChildAt(i) ?: return
        val scroll = child.top
        mRecyclerView?.scrollBy(0, scroll);
        return
    }

    companion object {

        /**
         * 创建双列视频列表PAGE
         * */
        @JvmStatic
        fun newInstance(key: String?, appID: String?,
                        tab: String?, tag: String?, enter: String?, protag: String?,
                        isSubscribe: Boolean, authorId: String?, vid: String?): UgcGridFragment {
            // The Bundle keys must match the ones onQueryArguments reads.
            val fragment = UgcGridFragment()
            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putString("app_id", appID)
            bundle.putString("tab", tab)
            bundle.putString("tag", tag)
            bundle.putString("enter", enter)
            bundle.putString("protag", protag)
            bundle.putBoolean("is_subscribe", isSubscribe)
            bundle.putString("author_id", authorId)
            bundle.putString("vid", vid)
            fragment.arguments = bundle
            return fragment
        }
    }

}
