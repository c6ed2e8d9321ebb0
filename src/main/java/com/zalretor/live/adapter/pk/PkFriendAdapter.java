/*
 * Binds rows of candidate anchors for a PK match, each with an avatar, a nickname and a start
 * button, and passes user actions to the PKController singleton. Tapping the avatar or the name
 * selects that anchor, while the button starts a PK with it directly. setData casts each item to
 * PkFriendBean before bindAnchor fills the row.
 */
package com.zalretor.live.adapter.pk;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.uikit.drawable.DrawableBuilder;
import com.zalretor.android.lib.AppManger;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.live.R;
import com.zalretor.live.business.pk.PKController;
import com.zalretor.live.network.entity.pk.PkFriendBean;

public class PkFriendAdapter extends RecyclerArrayAdapter<PkFriendBean> {

    private Context context;

    public PkFriendAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new PkViewHolder(parent, context);
    }

    /**
     * Typed over Object, so setData casts each item to PkFriendBean, and another item type throws
     * ClassCastException.
     */
    private class PkViewHolder extends BaseViewHolder<Object> {

        public PkViewHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.live_pk_anchor_item);
        }

        private TextView  nameView;
        private ImageView headView;
        private View      startPkButton;

        {
            // This initializer runs after the super constructor call with the row layout, so the
            // views are looked up once per holder.
            nameView = $(R.id.tv_anchor_name);
            headView = $(R.id.iv_pk_head);
            startPkButton = $(R.id.btn_start_pk);
        }

        @Override
        public void setData(Object data) {
            PkFriendBean anchor = (PkFriendBean) data;
            bindAnchor(anchor);
        }

        /**
         * 绑定主播数据
         */
        public void bindAnchor(PkFriendBean anchor) {

            // The avatar is requested only while the network is connected. When offline, the image
            // load is skipped and the row shows the placeholder.
            if (NetworkUtils2.isConnected(context)) {
                // Placeholder and error share the default avatar, so a slow or failed load looks
                // the same as being offline. circleCrop after centerCrop gives a round avatar that
                // fills the view.
                ImageLoader2.with(context)
                        .asBitmap().placeholder(R.drawable.default_avatar_unlogineds)
                        .error(R.drawable.default_avatar_unlogineds)
                        .transition(BitmapTransitionOptions.withCrossFade(300))
                        .centerCrop().circleCrop().dontAnimate()
                        .load(anchor.getUser_icon())
                        .into(headView);
                LogUtil2.info("LM", "item head " + anchor.getUser_icon());
            } else {
                headView.setImageResource(R.drawable.default_avatar_unlogineds);
            }

            nameView.setText(anchor.getNick_name());

            // A new gradient drawable is built on every bind: orange from left to right, with a
            // 15dp corner radius converted to pixels using the application context.
            startPkButton.setBackground(new DrawableBuilder()
                    .setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                    .setCornerRadius(
                            DensityUtils.dp2px(
                                    AppManger.getInstance().getApp(), 15))
                    .setStartColor("#FF9F00")
                    .setEndColor("#FF8600")
                    .build(true));

            // Avatar and name share the same action, so either tap selects the anchor.
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAnchor(anchor);
                }
            });

            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAnchor(anchor);
                }
            });

            // Starting a PK checks only that the anchor is not null, while selectAnchor also
            // rejects uid 0.
            startPkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (anchor != null){
                        PKController.getInstance().startPk(anchor);
                    }
                }
            });
        }

        /**
         * 选择连线的主播
         */
        public void selectAnchor(PkFriendBean anchor){
            // A null anchor or uid 0 returns early, so the controller only receives anchors with a
            // nonzero uid.
            if (anchor == null || anchor.getUid() == 0){
                return;
            }else {
                PKController.getInstance().selectAnchor(anchor);
            }
        }
    }
}
