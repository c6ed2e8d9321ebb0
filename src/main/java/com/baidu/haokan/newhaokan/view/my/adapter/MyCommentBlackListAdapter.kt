/*
 * Adapter for the comment blacklist with a single layout and view type. Every item reports type 0,
 * createHolder inflates a CommentBlackListHolder for that type, and bindHolder hands each non-null
 * item and its position to the holder's onBind.
 */
package com.baidu.haokan.newhaokan.view.my.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.baidu.haokan.newhaokan.view.base.BaseAdapter
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder
import com.baidu.haokan.newhaokan.view.my.holder.CommentBlackListHolder
import com.lorvidor.elvetor.R

class MyCommentBlackListAdapter<T>(
    mContext: Context,
) : BaseAdapter<T, BaseViewHolder<T>>(mContext) {

    override fun getLayoutIdForType(viewType: Int): Int {
        return R.layout.layout_comment_black_list_item
    }

    override fun createHolder(context: Context, layoutId: Int, parent: ViewGroup?, viewType: Int): BaseViewHolder<T>? {
        // Any view type other than 0 yields a null holder.
        return when (viewType) {
            0 -> {
                val inflater = LayoutInflater.from(context)
                // Passing false uses the parent only for layout params and leaves attaching to the
                // list.
                val view = inflater.inflate(layoutId, parent, false)
                CommentBlackListHolder<T>(context, view)
            }
            else -> {
                null
            }
        }
    }

    override fun getItemViewTypeFor(position: Int, item: T?): Int {
        return 0
    }

    override fun bindHolder(holder: BaseViewHolder<*>?, item: T?, position: Int, viewType: Int) {
        // If the holder or the item is null, nothing is bound and the view keeps its previous
        // content.
        if (holder != null && item != null) {
            // The unchecked cast holds because every holder comes from createHolder for type 0.
            @Suppress("UNCHECKED_CAST")
            (holder as BaseViewHolder<T>).onBind(item, position)
        }
    }

}
