/*
 * Shows one text-line entry in the highlights list. bind copies the entry's episode text into a
 * TextView and sets its top spacing by position; the color is set once, from the shared theme.
 */
package com.baidu.haokan.app.feature.video.highlights;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.rm.utils.AppContext;
import com.lorvidor.elvetor.R;

public class VideoHighlightLineViewHolder extends RecyclerView.ViewHolder {

    public VideoHighlightLineEntity entity;

    public TextView tvLine;

    public Context mContext;

    public VideoHighlightLineViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        tvLine = (TextView) itemView.findViewById(R.id.tv_line);
        // Color is set only here, so a held row keeps the theme that was active when it was
        // created.
        applyThemeColor();
    }

    public void bind(VideoHighlightBaseEntity e, int position) {
        // Any other entry type is ignored, and the previous text and margin stay in place.
        if (e != null && e instanceof VideoHighlightLineEntity) {
            this.entity = (VideoHighlightLineEntity) e;
            setTopMargin(position == 0);
            tvLine.setText(entity.episode);
        }
    }

    //首行设置6dp margin
    private void setTopMargin(boolean first) {
        // The cast needs the TextView's parent to be a LinearLayout. The first row gets 6dp of top
        // margin and every later row gets 12dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvLine.getLayoutParams();
        if (first) {
            params.topMargin = DensityUtils.dip2px(AppContext.get(), 6.0F);
        } else {
            params.topMargin = DensityUtils.dip2px(AppContext.get(), 12.0F);
        }
        tvLine.setLayoutParams(params);
    }

    private void applyThemeColor() {
        if (mContext == null) {
            return;
        }
        if (HighlightsManager.getInstance().isWhiteTheme()) {
            tvLine.setTextColor(mContext.getResources().getColor(com.baidu.spswitch.R.color.black));
        } else {
            tvLine.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
        }
    }
}
