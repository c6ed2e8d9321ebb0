/*
 * Shows a PublishItem's icon and title in views looked up once in init. Clicks on the row go to
 * the listener handed to BaseViewHolder.
 */
package com.baidu.haokan.app.view.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.haokan.Application
import com.baidu.haokan.utils.HaokanGlide
import com.baidu.haokan.widget.recyclerview.BaseViewHolder
import com.bumptech.glide.request.RequestOptions
import com.lorvidor.elvetor.R

class PublishViewHolder(view: View, onItemClickListener: BaseViewHolder.OnItemClickListener?) : BaseViewHolder<PublishItem?>(view, onItemClickListener) {
    val iconView: ImageView
    val titleView: TextView
    override fun onBind(i: Int, `object`: PublishItem?) {
        bind(i, `object`)
    }

    fun bind(i: Int, publishItem: PublishItem?) {
        // An iconRes of -1 loads the icon URL as a bitmap, showing dynamic_live_btn while loading
        // and on error; any other value is set directly as a drawable resource.
        if (publishItem?.getIconRes() !== null && publishItem?.getIconRes() == -1) {
            HaokanGlide.with(Application.get())
                    .asBitmap()
                    .apply(RequestOptions().placeholder(R.drawable.dynamic_live_btn).error(R.drawable.dynamic_live_btn))
                    .load(publishItem?.icon)
                    .into(iconView)
        } else if (publishItem?.getIconRes() !== null) {
            val iconRes: Int? = publishItem?.getIconRes()
            iconRes?.let { iconView.setImageResource(it) }
        }
        // With a null item neither icon branch runs, so the icon keeps its previous image while
        // the title becomes null.
        titleView.text = publishItem?.title
    }

    init {
        // The !! makes a layout lacking iv_icon or tv_title fail as soon as the holder is
        // constructed.
        view.setOnClickListener(this)
        iconView = view.findViewById<ImageView>(R.id.iv_icon)!!
        titleView = view.findViewById<TextView>(R.id.tv_title)!!
    }
}
