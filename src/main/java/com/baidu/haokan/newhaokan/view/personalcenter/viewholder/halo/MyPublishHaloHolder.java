/*
 * View holder for one row of halos the user published. It shows a status badge unless the halo is
 * published, then the title, publish time and comment count, plus the vote count and vote end time
 * for halo type 2. Each bind installs a new more-button listener that opens a share panel.
 * Choosing delete there leads to a confirm dialog that calls the publish listener given to the
 * constructor, reached through the static accessor.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder.halo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.halo.MyPublishHaloAdapter;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

public class MyPublishHaloHolder extends BaseViewHolder {

    public TextView statusView;
    public View statusLineView;
    public MTextView titleView;
    public TextView timeView;
    public TextView commentView;
    public TextView voteView;
    public TextView endView;
    public MyImageView moreButton;

    /**
     * Given by the adapter; it may be null, which the delete confirm callback checks before use.
     */
    public MyPublishHaloAdapter.PublishListener listener;

    // Accessors used by the listener classes of this holder.
    public static Context accessContext(MyPublishHaloHolder holder) {
        return holder.mContext;
    }

    public static MyPublishHaloAdapter.PublishListener accessListener(MyPublishHaloHolder holder) {
        return holder.listener;
    }

    /**
     * Casts the data to HaloInfoEntity, so the adapter must supply that type for this row.
     */
    @Override
    public void onBind(Object data, int position) {
        bindData((HaloInfoEntity) data, position);
    }

    /**
     * Finds every child view once here, so binds only update text, visibility and the listener.
     */
    public MyPublishHaloHolder(Context context, View itemView, MyPublishHaloAdapter.PublishListener listener) {
        super(context, itemView);
        this.listener = listener;
        statusView = (TextView) itemView.findViewById(R.id.tv_halo_publish_status);
        statusLineView = itemView.findViewById(R.id.tv_halo_publish_status_line);
        titleView = (MTextView) itemView.findViewById(R.id.tv_halo_publish_title);
        timeView = (TextView) itemView.findViewById(R.id.tv_halo_publish_time);
        commentView = (TextView) itemView.findViewById(R.id.tv_halo_publish_comment);
        voteView = (TextView) itemView.findViewById(R.id.tv_halo_publish_vote);
        endView = (TextView) itemView.findViewById(R.id.tv_halo_publish_end);
        moreButton = (MyImageView) itemView.findViewById(R.id.img_more);
    }

    public void bindData(final HaloInfoEntity entity, int position) {
        // Calling through super keeps this call in the base class instead of re-entering bindData
        // through the override.
        super.onBind(entity, position);
        // Status "publish" hides the badge and its divider line. Other statuses show both, with
        // "draft" and "audit" sharing one label and any other value, null included, getting the
        // second label.
        if (TextUtils.equals("publish", entity.haloStatus)) {
            statusView.setVisibility(View.GONE);
            statusLineView.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("draft", entity.haloStatus)
                    || TextUtils.equals("audit", entity.haloStatus)) {
                statusView.setText("审核中");
            } else {
                statusView.setText("未过审");
            }
            statusView.setVisibility(View.VISIBLE);
            statusLineView.setVisibility(View.VISIBLE);
        }
        titleView.setText(entity.title);
        timeView.setText(entity.publishTimeStr);
        // The count is appended right after the label with no separator, so a commentCount of 5
        // shows as the label followed directly by 5.
        commentView.setText("回帖" + entity.getInteractInfo().commentCount);
        // Only type 2 reads the vote info. Other types hide both vote views, so a recycled row
        // does not keep values from an earlier type-2 halo.
        if (entity.haloType == 2) {
            voteView.setVisibility(View.VISIBLE);
            voteView.setText("投票" + entity.getInteractInfo().voteCount);
            endView.setVisibility(View.VISIBLE);
            endView.setText(entity.getVoteInfo().endTimeStr);
        } else {
            voteView.setVisibility(View.GONE);
            endView.setVisibility(View.GONE);
        }
        // Replaced on every bind, so the share panel and any delete act on this entity and
        // position.
        moreButton.setOnClickListener(new MyPublishHaloHolder$1(this, entity, position));
    }

}
