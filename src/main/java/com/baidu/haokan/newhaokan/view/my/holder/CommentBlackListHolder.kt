/*
 * Binds one row of a comment blacklist, showing an author's avatar, name and optional description
 * plus an unbind button. The init block looks up the child views once and stores the holder as the
 * item view's tag. onBind fills those views only when the data is a CommentBlackListItemEntity.
 * Tapping the avatar, title or description opens the author's page through UgcActivity, while the
 * unbind button is handed to the base holder's bindClick.
 */
package com.baidu.haokan.newhaokan.view.my.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity
import com.baidu.haokan.app.view.AuthorAnimHeadView
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder
import com.baidu.haokan.newhaokan.view.my.entity.CommentBlackListItemEntity
import com.lorvidor.elvetor.R

class CommentBlackListHolder<T>(context: Context?, itemView: View?) : BaseViewHolder<T>(context, itemView) {

    private var headView: AuthorAnimHeadView? = null
    private var mTitle: TextView? = null
    private var descView: TextView? = null
    private var unbindButton: TextView? = null

    init {
        headView = itemView?.findViewById(R.id.headView) as AuthorAnimHeadView?
        mTitle = itemView?.findViewById<TextView?>(R.id.item_title)
        descView = itemView?.findViewById<TextView?>(R.id.item_desc)
        unbindButton = itemView?.findViewById<TextView?>(R.id.btn_unbind)
        itemView?.tag = this
    }

    /**
     * The cast in onClick holds because onBind only passes a CommentBlackListItemEntity. All
     * three listeners open the same author page with source "my_set".
     */
    class AuthorClickListener(private val holder: CommentBlackListHolder<*>, private val data: Any): View.OnClickListener {

        override fun onClick(v: View?) {
            UgcActivity.startUgcActivity(holder.contextOf(), (data as CommentBlackListItemEntity).appId, "my_set")
        }

    }
    class TitleClickListener(private val holder: CommentBlackListHolder<*>, private val data: Any) : View.OnClickListener {

        override fun onClick(v: View?) {
            UgcActivity.startUgcActivity(holder.contextOf(), (data as CommentBlackListItemEntity).appId, "my_set")
        }
    }

    class DescClickListener(private val holder: CommentBlackListHolder<*>, private val data: Any) : View.OnClickListener {

        override fun onClick(v: View?) {
            UgcActivity.startUgcActivity(holder.contextOf(), (data as CommentBlackListItemEntity).appId, "my_set")
        }
    }

    override fun onBind(data: T?, position: Int) {
        // Null or any other type returns early, so a reused row keeps its previous text,
        // visibility and listeners.
        if (data !is CommentBlackListItemEntity) {
            return
        }
        headView?.setAuthorInfo(data.avatar, data.vip, null)
        mTitle?.text = data.name
        // An empty or null description hides the view with GONE so it takes no space; VISIBLE is
        // set again because a recycled row may have been hidden earlier.
        if (!TextUtils.isEmpty(data.authorDesc)) {
            descView?.text = data.authorDesc
            descView?.visibility = View.VISIBLE
        } else {
            descView?.visibility = View.GONE
        }
        bindClick(R.id.btn_unbind)
        // Listeners are created fresh on each bind so that a click uses this row's entity rather
        // than one left from an earlier binding.
        headView?.setOnClickListener(AuthorClickListener(this, data))

        mTitle?.setOnClickListener(TitleClickListener(this, data))

        descView?.setOnClickListener(DescClickListener(this, data))
    }

    /**
     * Gives the nested listener classes access to the base holder's mContext.
     */
    private fun contextOf() = mContext

}
