/*
 * Shows a paged list of blacklisted comment entries and removes one when the user taps it. Each
 * request is a QueryBuilder handed to LogicDispatcher under action 1467 (list fetch) or 1468
 * (removal), and each reply arrives in onLogicNotify through the DataDispatcher registration made
 * in onCreate and released in onDestroy. A fetch carries a Boolean that decides replace versus
 * append, and a removal carries the app id and tapped position. CommentBlackListUiUtil lays
 * loading and error views over the root layout. onFindView must build the adapter before
 * onApplyData fetches, since fetchListData returns early while the adapter is null.
 */
package com.baidu.haokan.newhaokan.view.my.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.haokan.activity.BaseSwipeActivity
import com.baidu.haokan.app.feature.setting.userinfo.RecycleViewItemDecoration
import com.baidu.haokan.external.kpi.KPILog
import com.baidu.haokan.framework.widget.MToast
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher
import com.baidu.haokan.newhaokan.view.base.BaseAdapter
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder
import com.baidu.haokan.newhaokan.view.listener.OnItemClickListener
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener
import com.baidu.haokan.newhaokan.view.my.adapter.MyCommentBlackListAdapter
import com.baidu.haokan.newhaokan.view.my.entity.CommentBlackListEntity
import com.baidu.haokan.newhaokan.view.my.entity.CommentBlackListItemEntity
import com.baidu.haokan.newhaokan.view.my.entity.CommentBlackTransData
import com.baidu.haokan.newhaokan.view.my.uiutils.CommentBlackListUiUtil
import com.baidu.haokan.receiver.NetworkMonitor
import com.baidu.rm.utils.DisplayUtils
import com.lorvidor.elvetor.R
import org.json.JSONException
import org.json.JSONObject

class MyCommentBlackListActivity : BaseSwipeActivity(), DataDispatcher.DataListener {

    companion object {
        /**
         * Sent as the "limit" parameter of every page request.
         */
        const val DEFAULT_LIMIT: Int = 20
    }

    var mRoot: ConstraintLayout? = null
    var mBtnBack: ImageView? = null
    var mRecyclerView: RecyclerView? = null
    private var mAdapter: MyCommentBlackListAdapter<CommentBlackListItemEntity>? = null
    private var mUiUtil: CommentBlackListUiUtil? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replies for both actions reach onLogicNotify only through these registrations, which
        // onDestroy removes again.
        DataDispatcher.getInstance().register(1467, this)
        DataDispatcher.getInstance().register(1468, this)
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A 48dp top margin makes the loading and error overlay start that far below the top of
        // the root layout.
        layoutParams.setMargins(0, DisplayUtils.dip2px(this, 48F), 0, 0)
        mUiUtil = CommentBlackListUiUtil(this, layoutParams, 0)
        setContentView(R.layout.my_comment_black_list)
        // onResume reports these values in the access log.
        mPageTab = "comment_blacklist"
        mPageEntry = "set"
    }

    override fun onResume() {
        super.onResume()
        // The access log always carries a fixed videotype of "video". A JSONException is ignored
        // and the log is still sent.
        val monitorJSON = JSONObject()
        try {
            val videoType = "video"
            monitorJSON.put("videotype", videoType)
        } catch (e: JSONException) {
        }

        KPILog.sendAccessLog(mPageTab, this.mPageTag, this.mPageEntry, monitorJSON)
    }

    public override fun onFindView() {
        super.onFindView()
        mRoot = findViewById<ConstraintLayout>(R.id.root_view)
        mBtnBack = findViewById<ImageView>(R.id.btn_black)
        mRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        mBtnBack?.setOnClickListener(BackClickListener(this))

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView?.layoutManager = linearLayoutManager
        mRecyclerView?.addItemDecoration(RecycleViewItemDecoration(this, 1, DisplayUtils.dip2px(this, 4F), this.resources.getColor(com.baidu.ufosdk.R.color.white)))
        mAdapter = MyCommentBlackListAdapter(this)
        // With load more enabled, LoadMoreListener asks for the next page using the last item's
        // time.
        mAdapter?.setLoadMoreEnabled(true)
        mAdapter?.setOnItemClickListener(this.itemClickListener)
        mAdapter?.setLoadMoreListener(LoadMoreListener(this))
        mRecyclerView?.adapter = mAdapter
    }

    public override fun onApplyData() {
        super.onApplyData()
        //load data
        fetchListData(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        DataDispatcher.getInstance().unregister(1467, this)
        DataDispatcher.getInstance().unregister(1468, this)
    }

    /**
     * Branches: success of 1467 fills the list, DATA_NULL of 1468 is a completed removal, any
     * other 1467 is a failed fetch, and any other 1468 is a failed removal.
     */
    override fun onLogicNotify(action: Int, `object`: Any?, state: DataDispatcher.State, transData: Any?) {
        if (state == DataDispatcher.State.SUCCESS && action == 1467) {
            //数据返回
            mUiUtil?.showErrorView(CommentBlackListUiUtil.ErrorCode.NoContent, null)

            if (`object` == null || `object` !is CommentBlackListEntity || transData == null || transData !is Boolean) {
                return
            }

            // The Boolean is the isNewData flag from fetchListData: true replaces the list (first
            // page), false appends a later page.
            if (transData) {
                mAdapter?.setData(`object`.list)
            } else {
                mAdapter?.appendData(`object`.list)
            }

            // With items present the overlay goes away. An empty first page keeps the NoContent
            // view, and an empty later page only updates the load-more footer.
            mAdapter?.let { adapter ->
                if (adapter.itemCount > 0) {
                    mUiUtil?.detach()
                } else if (transData) {
                    adapter.setLoadMoreLoading()
                    mUiUtil?.showErrorView(CommentBlackListUiUtil.ErrorCode.NoContent, null)
                } else {
                    adapter.setLoadMoreLoading()
                }
            }

            // When the server reports no further pages, the footer gets the same
            // setLoadMoreLoading call used for an empty page.
            if (!`object`.hasMore) {
                mAdapter?.setLoadMoreLoading()
            }
        } else if (state == DataDispatcher.State.DATA_NULL && action == 1468) {
            // A removal reply is ignored unless it carries the CommentBlackTransData built in
            // unbindList with a non-empty app id.
            if (transData == null || transData !is CommentBlackTransData || transData.appId == null || transData.appId.isEmpty()) {
                return
            }

            // The position is checked first and is used only if the item there still has the same
            // app id. For example, if the entry was tapped at position 3 but an earlier removal
            // shifted it to 2, the scan below finds it by id.
            val app = mAdapter?.getItem(transData.position)
            if (app != null && !TextUtils.isEmpty(app.appId) && transData.appId.equals(app.appId)) {
                mAdapter?.removeData(app)
            } else {
                val count = mAdapter?.itemCount ?: 0

                // the item may have moved, so look it up by its app id
                for (i in 0 until count) {
                    val entity = mAdapter?.getItem(i)
                    if (entity != null && entity.appId != null && !entity.appId.isEmpty() && TextUtils.equals(entity.appId, transData.appId)) {
                        mAdapter?.removeData(entity)
                        break
                    }
                }
            }

            // Removing the last entry brings the overlay back with the NoContent view.
            if (mAdapter?.data != null && mAdapter?.data?.size!! <= 0) {
                mUiUtil?.attach(mRoot as ViewGroup?)
                mUiUtil?.showErrorView(CommentBlackListUiUtil.ErrorCode.NoContent, null)
            }

            showToastMessage(R.string.comment_unbind_black_list)

        } else if (action == 1467) {
            //数据返回失败
            if (mAdapter?.data != null && mAdapter?.data!!.size > 0) {
                // If entries are already shown, a failed fetch keeps them and only shows a toast.
                MToast.showToastMessage(R.string.network_invalid)
            } else {
                // With an empty list the full error view appears: NetworkException when the device
                // is connected, NoNetwork otherwise. Its button reloads the first page.
                var errorCode = CommentBlackListUiUtil.ErrorCode.NetworkException
                if (NetworkMonitor.getInstance().isNetworkConnected()) {
                    errorCode = CommentBlackListUiUtil.ErrorCode.NetworkException
                } else {
                    errorCode = CommentBlackListUiUtil.ErrorCode.NoNetwork
                }

                mUiUtil?.showErrorView(errorCode, onErrorNetWorkButtonClickListener)
            }
        } else if (action == 1468) {
            // A String reply is shown as the failure text; anything else falls back to the generic
            // failure message.
            if (`object` == null || `object` !is String) {
                showToastMessage(R.string.comment_unbind_black_list_fail)
            } else {
                showToastMessage(`object`)
            }
        }

    }


    private class BackClickListener(val activity: MyCommentBlackListActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity?.finish()
        }

    }

    private class RetryClickListener(val activity: MyCommentBlackListActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Retrying reloads as new data, which shows the loading overlay and replaces the list.
            activity?.fetchListData(true)
        }

    }

    private class ItemClickListener(val activity: MyCommentBlackListActivity) : OnItemClickListener {
        override fun onItemClick(adapter: BaseAdapter<Any, BaseViewHolder<*>>?, view: View?, position: Int) {
            if (adapter == null || position < 0) {
                return
            }

            KPILog.sendClickLog("relieve_blacklist", "", "comment_blacklist", "", "", "", "", null)
            // The click log is sent before the item is read. A null entity sends no removal
            // request.
            val entity = adapter.getItem(position) as CommentBlackListItemEntity?
            entity?.let {
                activity?.unbindList(it.appId, position)
            }
        }

    }

    /**
     * Kotlin initializes these properties when the activity is constructed, so they exist before
     * onFindView passes itemClickListener to the adapter.
     */
    private var itemClickListener: OnItemClickListener = ItemClickListener(this)
    private var onErrorNetWorkButtonClickListener: View.OnClickListener = RetryClickListener(this)

    private class LoadMoreListener(val activity: MyCommentBlackListActivity) : OnStateChangeListener {
        override fun onVisibilityChanged(loadMoreState: Boolean) {
            // A fetch starts only when the listener reports false.
            if (!loadMoreState) {
                activity?.fetchListData(false)
            }
        }

    }

    private fun fetchListData(isNewData: Boolean) {
        // Holds the last index, -1 for an empty list or -2 with no adapter. For example, 20 items
        // give 19 and 0 items give -1. A value of -2 aborts the fetch.
        var position = mAdapter?.let { if (it.data.size - 1 >= 0) it.data.size - 1 else -1 } ?: -2
        if (position == -2) {
            return
        }

        var lastTime: String = ""
        var itemTime: String
        if (position >= 0) {
            // The last item's time becomes the paging cursor, or empty when the list has no items.
            itemTime = mAdapter?.getItem(position)?.let { it.time.toString() } ?: ""
        } else {
            itemTime = ""
        }

        // A fresh load shows the loading overlay and sends an empty last_time. A load-more sends
        // the last item's time instead.
        if (isNewData) {
            mUiUtil?.attach(mRoot as ViewGroup?)
            mUiUtil?.showLoading()
        } else {
            lastTime = itemTime
        }

        var builder = QueryBuilder<Any>(this, 1467)
        builder.appendParam("method", "get").appendParam("last_time", lastTime).appendParam("limit", DEFAULT_LIMIT)
        // This flag comes back as transData in onLogicNotify and picks setData or appendData.
        builder.setData(isNewData)
        LogicDispatcher.getInstance().handle(builder)
    }

    private fun unbindList(appId: String?, position: Int) {
        // An entry without an app id cannot be removed, so no request is sent.
        if (appId == null) {
            return
        }

        var builder = QueryBuilder<Any>(this, 1468)
        builder.appendParam("method", "get").appendParam("optype", "del").appendParam("appid", appId)
        // The app id and tapped position travel with the request so the 1468 handler can find the
        // row to drop.
        builder.setData(CommentBlackTransData(appId, position))
        LogicDispatcher.getInstance().handle(builder)
    }

}
