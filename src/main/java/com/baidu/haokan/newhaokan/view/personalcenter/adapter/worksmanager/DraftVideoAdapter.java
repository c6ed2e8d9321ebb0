/*
 * Shows a list of draft videos in a RecyclerView, with one row per entry of mVideoEntity.list.
 * onCreateViewHolder and onBindViewHolder hand off to createItemHolder and bindItem. bindItem
 * fills a DraftVideoHolder's title, cover, duration and time, and wires its listeners. Row clicks
 * go to the listener given through setItemClickListener. The more button opens the bottom dialog,
 * and a delete there passes the row's entity to the constructor's ResultCallback.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.worksmanager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.my.entity.MyVideoEntity;
import com.baidu.haokan.newhaokan.view.my.fragment.WorksItemClickListener;
import com.baidu.haokan.newhaokan.view.personalcenter.callback.ResultCallback;
import com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager.DraftVideoBottomDialog;
import com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager.DraftVideoPopups;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.DraftVideoHolder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.TimeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class DraftVideoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public Context mContext;
    public MyVideoEntity mVideoEntity;
    public RequestOptions mOptions;
    public WorksItemClickListener mItemClickListener;
    public DraftVideoBottomDialog mBottomDialog;
    public ResultCallback mActionListener;

    public DraftVideoAdapter(Context context, MyVideoEntity videoEntity,
                             DraftVideoBottomDialog dialog, ResultCallback callback) {
        mContext = context;
        mVideoEntity = videoEntity;
        mBottomDialog = dialog;
        mActionListener = callback;
        mOptions = new RequestOptions();
        // Every cover gets rounded corners with radius argument 9, and the same drawable serves as
        // both placeholder and error image.
        mOptions = RequestOptions.bitmapTransform(new RoundCornerTransform(mContext, 9)).
                placeholder(R.drawable.works_video_cover_bg).
                error(R.drawable.works_video_cover_bg);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.draft_video_item_layout, parent, false);
        return new DraftVideoHolder(mContext, view);
    }

    public void bindItem(BaseViewHolder holder, final int position) {
        // Only negative positions and missing data are rejected here; position must stay below
        // getItemCount, which RecyclerView ensures for the positions it binds.
        if (position < 0 || mVideoEntity == null || mVideoEntity.list == null) {
            return;
        }
        // Holders of any other type are left unbound.
        if (holder instanceof DraftVideoHolder) {
            DraftVideoHolder publishHolder = (DraftVideoHolder) holder;
            final VideoEntity entity = mVideoEntity.list.get(position);
            // A null or empty title falls back to the draft no-title string resource.
            if (TextUtils.isEmpty(entity.title)) {
                publishHolder.title.setText(R.string.draft_notitle);
            } else {
                publishHolder.title.setText(entity.title);
            }
            // Without a cover URL, an explicit transparent drawable replaces whatever image a
            // recycled row last showed.
            if (TextUtils.isEmpty(entity.cover_src)) {
                ColorDrawable color = new ColorDrawable(mContext.getResources()
                        .getColor(com.baidu.crius.R.color.transparent));
                // Alpha 0 makes the drawable fully transparent whatever the resource colour is.
                color.setAlpha(0);
                publishHolder.cover.setImageDrawable(color);
            } else {
                String epicUrl = entity.cover_src;
                HaokanGlide.with(mContext)
                        .asBitmap()
                        .apply(mOptions)
                        .load(epicUrl)
                        .into(publishHolder.cover);
            }

            // Visibility is set in both branches because holders are reused, so a hidden field
            // must be shown again for a row that has a value.
            if (TextUtils.isEmpty(entity.duration)) {
                publishHolder.duration.setVisibility(View.GONE);
            } else {
                String duration = TimeUtils.formatSecondsString(entity.duration);
                publishHolder.duration.setText(duration);
                publishHolder.duration.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(entity.publishTime)) {
                publishHolder.publishTime.setVisibility(View.GONE);
            } else {
                // publishTime must be a numeric string, since Long.parseLong throws
                // NumberFormatException otherwise; the number is passed to formatRelativeTime as
                // is.
                String time = TimeUtils.formatRelativeTime(Long.parseLong(entity.publishTime));
                publishHolder.publishTime.setText(time);
                publishHolder.publishTime.setVisibility(View.VISIBLE);
            }

            // Listeners are replaced on each bind, and the final position captured is the one at
            // bind time.
            publishHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after binding still
                    // receives clicks; while it is null, clicks do nothing.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position);
                    }
                }
            });
            publishHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the draft's action sheet; deleting hands the entity to the callback
                    DraftVideoPopups.show(mBottomDialog, mContext, new DraftVideoBottomDialog.ItemDeleteCallback() {
                        @Override
                        public void onItemDelete() {
                            // mActionListener is not null-checked, so a constructor callback is
                            // required before delete can be chosen.
                            mActionListener.onResult(entity);
                        }
                    });
                    // The log is sent on every tap of the more button, before and regardless of
                    // what is picked in the dialog.
                    KPILog.sendWorksManagerMoreReadLog("share_click", "feed_more",
                            "works_manage", "draft", mContext.getString(R.string.more), entity);
                }
            });
            // The skin is applied after all fields are set.
            publishHolder.applySkin();
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows in the same missing-data cases that bindItem skips.
        if (mVideoEntity != null && mVideoEntity.list != null) {
            return mVideoEntity.list.size();
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void setItemClickListener(WorksItemClickListener listener) {
        mItemClickListener = listener;
    }
}
