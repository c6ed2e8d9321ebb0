/*
 * Renders a title row for detail-list items of style VIDEO_MAYLIKE. inflateView builds the row
 * from its layout, and createViewHolder supplies a MayLikeTitleHolder whose bindViews looks up the
 * title TextView. bindView later takes that holder from the view's tag and fills or hides the
 * title from the current data item.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.app.feature.video.detail.VideoDetailItem;
import com.baidu.haokan.app.feature.video.detail.VideoDetailModel;
import com.baidu.haokan.app.feature.video.detail.VideoDetailStyle;
import com.lorvidor.elvetor.R;

public class MayLikeDelegate extends VideoDetailItem<VideoDetailModel> {

    public MayLikeTitleHolder holder;

    public MayLikeDelegate() {
        super(VideoDetailStyle.VIDEO_MAYLIKE);
    }

    @Override
    public View inflateView(Context context, LayoutInflater inflater, ViewGroup parent) {

        // Passing false leaves the new row detached, so parent only supplies layout parameters and
        // the list adds the row itself.
        return inflater.inflate(R.layout.long_video_detail_may_like, parent, false);
    }

    @Override
    public void bindView(Context context, int index, LayoutInflater inflater, View view) {


        // Requires a MayLikeTitleHolder stored under tag_video_detail on this view. The field is
        // overwritten on every bind, so it refers to the last bound row.
        holder = (MayLikeTitleHolder) view.getTag(R.id.tag_video_detail);
        // the title row is only shown when the item carries text
        if(mDataItem != null && !TextUtils.isEmpty(mDataItem.shareUrl)) {
            // The text shown is the item's shareUrl field.
            MayLikeTitleHolder.getTitleView(holder).setText(mDataItem.shareUrl);
            MayLikeTitleHolder.getTitleView(holder).setVisibility(View.VISIBLE);
        }else{
            MayLikeTitleHolder.getTitleView(holder).setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder createViewHolder() {

        return new MayLikeTitleHolder(mContext);
    }

    public static class MayLikeTitleHolder extends ViewHolder {

        public TextView titleView;

        public MayLikeTitleHolder(Context context) {
            super();
        }

        @Override
        public void bindViews(View view) {

            titleView = (TextView) view.findViewById(R.id.tv_title);
        }

        public static TextView getTitleView(MayLikeTitleHolder holder) {

            return holder.titleView;
        }
    }
}
