/*
 * Supplies the rows of a publish pop-up list, inflating one layout per row into a
 * PublishViewHolder that reports clicks back to this adapter. A click first logs a KPI event
 * tagged with the current hidden state. It then opens the vlog capture, the dynamic publisher, the
 * login screen or the item's scheme, depending on the row's position and on whether the user is
 * logged in. setHidden only changes the value sent with those logs.
 */
package com.baidu.haokan.app.view.search

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.haokan.app.entity.UserEntity
import com.baidu.haokan.external.kpi.KPILog
import com.baidu.haokan.external.login.ILoginListener
import com.baidu.haokan.external.login.LoginManager
import com.baidu.haokan.scheme.builder.SchemeBuilder
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter
import com.baidu.haokan.widget.recyclerview.BaseViewHolder
import com.baidu.minivideo.plugin.capture.MiniVlogPlugin
import com.baidu.minivideo.plugin.publisher.PublisherPlugin
import com.lorvidor.elvetor.R

/**
 * mContext serves both for inflating rows and as the context for launching capture, login,
 * publisher and schemes.
 */
class PublishAdapter(private val mContext: Context, datas: MutableList<PublishItem>?) : BaseRecyclerViewAdapter<MutableList<PublishItem>?, PublishItem?, PublishViewHolder>(mContext, datas), BaseViewHolder.OnItemClickListener {
    /**
     * Only read by getHiddenState, so it affects logged values and nothing on screen.
     */
    private var hidden: Boolean = false
    /**
     * Opens the item's scheme once login succeeds, so a login-gated entry continues to its target;
     * cancelling does nothing.
     */
    private inner class PublishLoginListener(private val item: PublishItem) : ILoginListener {
        override fun onSuccess() {
            if (!TextUtils.isEmpty(item.scheme)) {
                SchemeBuilder(item.scheme).handle(mContext)
            }
        }

        override fun onCancel() {}
    }

    override fun getItem(i: Int): PublishItem? {
        return getPublishItem(i)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): PublishViewHolder {
        return createPublishViewHolder(viewGroup, i)
    }

    /**
     * Returns null when the adapter has no list; an index outside a non-null list is not checked
     * here.
     */
    fun getPublishItem(i: Int): PublishItem? {
        val list: List<PublishItem?>? = data
        return if (list != null) list[i] else null
    }

    fun createPublishViewHolder(viewGroup: ViewGroup, i: Int): PublishViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.feed_search_publish_pop, viewGroup, false)
        return PublishViewHolder(view, this)
    }

    /**
     * A null list counts as zero rows, so nothing is bound.
     */
    override fun getItemCount(): Int {
        val list: List<PublishItem?>? = data
        return list?.size ?: 0
    }

    // Position 0 opens the vlog capture, position 1 the dynamic publisher; other positions open the item's scheme.
    override fun onItemClick(view: View, i: Int) {
        if (i == 0) {
            KPILog.sendPublishVideoClick("release_vlog", getHiddenState())
            MiniVlogPlugin.startMiniCapture(mContext, "index", "", "")
            return

        } else if (i == 1) {
            KPILog.sendPublishVideoClick("release_dynamic", getHiddenState())
            val userEntity: UserEntity = UserEntity.get()
            // No listener is passed here, unlike the item path below, so nothing in this adapter
            // opens the publisher after login.
            if (!userEntity.isLogin()) {
                LoginManager.openMainLogin(mContext, "index", "", "", "from_default")
            } else {
                PublisherPlugin.startDynamicPublisher(mContext, "from_default")
            }
        } else {
            val item: PublishItem? = getPublishItem(i)
            // A null item, or one that needs no login, skips the check and goes straight to
            // logging and the scheme.
            if (item != null && item.isNeedLogin()) {
                val userEntity: UserEntity = UserEntity.get()
                if (!userEntity.isLogin()) {
                    // Returns before logging; PublishLoginListener opens the scheme only if login
                    // succeeds.
                    LoginManager.openMainLogin(mContext, PublishLoginListener(item), "index", "", "", "")
                    return
                }
            }
            // Every position from 2 upward logs "start_live", whatever the item.
            KPILog.sendPublishVideoClick("start_live", getHiddenState())
            if (!TextUtils.isEmpty(item?.scheme)) {
                SchemeBuilder(item?.scheme).handle(mContext)
            }
        }
    }

    /**
     * Maps the flag to the string sent with each click event, for example setHidden(true) gives
     * "hide".
     */
    private fun getHiddenState(): String {
        return if (hidden) "hide" else "unhide"
    }

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    companion object
}
