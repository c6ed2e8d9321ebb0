/*
 * Supplies a RecyclerView grid of author feed items and picks one of three layouts and holder
 * classes from each item's vEntity type. The adapter passes itself as the click listener to the
 * live and normal holders. It forwards their clicks to the listener stored by
 * setOnItemSelectListener. The mini video holder is built without a listener.
 */
package com.baidu.haokan.app.feature.subscribe.author

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.haokan.app.feature.index.entity.FeedEntity
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter
import com.baidu.haokan.widget.recyclerview.BaseViewHolder
import com.lorvidor.elvetor.R

class UgcGridAdapter(private val mContext: Context, data: List<FeedEntity>?) : BaseRecyclerViewAdapter<List<FeedEntity>?, FeedEntity?, BaseViewHolder<*>>(mContext, data), BaseViewHolder.OnItemClickListener {

    // view types: 1 = mini video, 3 = live, anything else = normal video
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.ugc_grid_vertical_item, parent, false)
                UgcMiniVideoHolder(mContext, view)
            }
            3 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.ugc_grid_live_item, parent, false)
                UgcLiveVideoHolder(mContext, view, this)
            }
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.ugc_grid_normal_item, parent, false)
                UgcShortVideoHolder(mContext, view, this)
            }
        }
    }

    /**
     * Reports zero for both a null list and an empty list, so a missing list shows no cells.
     */
    override fun getItemCount() = if (data.isNullOrEmpty()) 0 else data?.size ?: 0

    override fun getItem(position: Int): FeedEntity? {
        // Any position outside 0 until size gives null instead of reading the list, and so does
        // every position when data is null.
        if (position in 0 until (data?.size ?: 0)) {
            return data?.get(position)
        }
        return null
    }

    override fun getItemViewType(position: Int): Int {
        // Types 1 and 3 go only to UgcVideoEntity items whose vEntity type is exactly "mv" or
        // "live". Any other item, or a null vEntity, falls through to the base class type, which
        // onCreateViewHolder maps to the normal holder unless it equals 1 or 3.
        data?.get(position).let {
            if (it is UgcVideoEntity) {
                it.vEntity?.apply {
                    if ("mv" == type) {
                        return 1
                    }
                    if ("live" == type) {
                        return 3
                    }
                }
            }
        }

        return super.getItemViewType(position)
    }

    override fun onItemClick(view: View?, position: Int) {
        // Called by the live and normal holders; if no listener has been set, the click is
        // dropped.
        itemListener?.onItemClick(view, position)
    }

    /**
     * Stays null until setOnItemSelectListener is called, and each later call replaces the earlier
     * listener.
     */
    private var itemListener: BaseViewHolder.OnItemClickListener? = null

    fun setOnItemSelectListener(listener: BaseViewHolder.OnItemClickListener) {
        itemListener = listener
    }
}
