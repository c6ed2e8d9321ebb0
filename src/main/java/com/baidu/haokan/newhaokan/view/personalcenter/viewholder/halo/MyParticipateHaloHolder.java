/*
 * View holder for one row of halos the user took part in: it binds the halo title, the user's
 * comment text and its time, and wires the row's click handlers. Every bind creates fresh listener
 * objects, so the handlers refer to the entity and position of the latest bind. The more button
 * opens a delete confirmation whose confirm callback calls the comment listener given to the
 * constructor. The static accessors let those separate listener classes reach this holder's
 * context, dialog method and listener.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder.halo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.halo.dialog.HaloDialogs;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.halo.MyParticipateHaloAdapter;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloPublishInfoEntity;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class MyParticipateHaloHolder extends BaseViewHolder {

    public MTextView titleView;
    public FoldableTextView contentView;
    public TextView replyTimeView;
    public MyImageView moreButton;

    /**
     * Supplied by the adapter and read only when a delete is confirmed; it may be null, which the
     * confirm callback checks.
     */
    public MyParticipateHaloAdapter.CommentListener listener;

    // Accessors used by the listener classes of this holder.
    public static Context accessContext(MyParticipateHaloHolder holder) {
        return holder.mContext;
    }

    public static void accessShowDeleteDialog(MyParticipateHaloHolder holder, HaloPublishInfoEntity entity, int position) {
        holder.showDeleteDialog(entity, position);
    }

    public static MyParticipateHaloAdapter.CommentListener accessListener(MyParticipateHaloHolder holder) {
        return holder.listener;
    }

    /**
     * Entry point from the base class; the data is cast to HaloPublishInfoEntity, so any other
     * type throws ClassCastException.
     */
    @Override
    public void onBind(Object data, int position) {
        bindData((HaloPublishInfoEntity) data, position);
    }

    /**
     * Looks up the four child views once, so each bind only sets their contents and listeners.
     */
    public MyParticipateHaloHolder(Context context, View itemView, MyParticipateHaloAdapter.CommentListener listener) {
        super(context, itemView);
        this.listener = listener;
        titleView = (MTextView) itemView.findViewById(R.id.tv_halo_title);
        contentView = (FoldableTextView) itemView.findViewById(R.id.tv_halo_content);
        replyTimeView = (TextView) itemView.findViewById(R.id.tv_reply_time);
        moreButton = (MyImageView) itemView.findViewById(R.id.img_more);
    }


    /**
     * Reads getHaloInfo() and getDetailComment() without null checks, so the entity must carry
     * both.
     */
    public void bindData(HaloPublishInfoEntity entity, int position) {
        // Calling through super runs the base class's onBind rather than this class's override,
        // which would call bindData again and recurse.
        super.onBind(entity, position);
        // A title shows only when it is non-empty and the status is exactly "publish". An empty
        // title or any other status, null included, shows the deleted-halo text in a lighter
        // color.
        if (TextUtils.isEmpty(entity.getHaloInfo().title) || !TextUtils.equals("publish", entity.getHaloInfo().haloStatus)) {
            titleView.setText(mContext.getString(R.string.center_no_halo_deleted));
            titleView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_black_40));
        } else {
            titleView.setText(entity.getHaloInfo().title);
            titleView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_000000));
        }
        replyTimeView.setText(entity.getDetailComment().getCreateTimeText());
        // Adds 1 dp of extra line spacing, converted to pixels with the application context, and
        // keeps the multiplier at 1.0 so only the added spacing changes.
        contentView.setLineSpacing(DisplayUtils.dip2px(Application.get(), 1.0f), 1.0f);
        contentView.setDynamicTitle(entity.getDetailComment().getContent());
        // The custom hint shows only when the rich-content list is non-null and non-empty; a null
        // list counts as having no rich content.
        contentView.setIsCustomHintShow(entity.getDetailComment().getContentRichs() == null ? false : !entity.getDetailComment().getContentRichs().isEmpty());
        // Both listeners are replaced on every bind, so a recycled row never keeps handlers for
        // the entity it showed before.
        contentView.setOnTextClickListener(new MyParticipateHaloHolder$1(this, entity));
        moreButton.setOnClickListener(new MyParticipateHaloHolder$2(this, entity, position));

    }

    private void showDeleteDialog(final HaloPublishInfoEntity entity, final int position) {
        // The question string comes from this app's resources, while the delete and cancel labels
        // come from the spswitch library's resources.
        HaloDialogs.showConfirmDialog(mContext, mContext.getResources().getString(R.string.halo_ask_delete), mContext.getResources().getString(com.baidu.spswitch.R.string.delete), mContext.getResources().getString(com.baidu.spswitch.R.string.cancel), new MyParticipateHaloHolder$3(this, entity, position));
    }

}
