/*
 * Holds the views of one column item card: cover image, episode text, title, source, a "more" area
 * with its icon, and a buy label. The class only looks these views up and binds no data itself.
 */
package com.baidu.haokan.newhaokan.view.my.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

/**
 * 专栏item页
 */
public class CenterSpecialColumnItemHolder extends BaseViewHolder {

    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public MyImageView itemImage;
    public TextView episodeText;
    public TextView videoTitle;
    public TextView fromSource;
    public LinearLayout moreLayout;
    public TextView buyText;
    public ImageView moreImage;

    /**
     * Each view is found by id once, when the holder is created, and callers set its contents
     * through the public fields. An id missing from the layout leaves that field null.
     */
    public CenterSpecialColumnItemHolder(Context context, View itemView) {
        super(context, itemView);
        itemImage = itemView.findViewById(R.id.my_special_column_item_imageView);
        episodeText = itemView.findViewById(R.id.my_special_column_episode);
        videoTitle = itemView.findViewById(R.id.my_special_column_video_title);
        fromSource = itemView.findViewById(R.id.my_special_column_from_source);
        moreLayout = itemView.findViewById(R.id.my_special_column_more);
        buyText = itemView.findViewById(R.id.my_special_column_item_buy);
        moreImage = itemView.findViewById(R.id.my_column_more);
    }
}
