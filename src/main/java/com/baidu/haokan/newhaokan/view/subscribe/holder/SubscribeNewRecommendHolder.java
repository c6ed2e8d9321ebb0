package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeInfo;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeChannelAdapter;
import com.baidu.haokan.utils.HaokanGlide;
import com.lorvidor.elvetor.R;

/**
 * A recommended author in the subscribe feed: avatar, name and a follow button. A tap on the
 * button goes to the page's listener, which follows or unfollows and then calls
 * updateSubscribeState (and playLayoutAnimation after a follow).
 */
public class SubscribeNewRecommendHolder extends BaseViewHolder {
    public Context mContext;
    public View mRoot;
    public ImageView avatarView;
    public TextView nameView;
    public TextView followButton;
    public SubscribeInfo info;
    public SubscribeChannelAdapter.RecommendItemListener listener;

    public SubscribeNewRecommendHolder(Context context, View root) {
        super(context, root);
        mContext = context;
        mRoot = root;
        avatarView = (ImageView) root.findViewById(R.id.subscribe_rec_avatar);
        nameView = (TextView) root.findViewById(R.id.subscribe_rec_name);
        followButton = (TextView) root.findViewById(R.id.subscribe_rec_follow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && info != null) {
                    listener.onBindRecommendItem(SubscribeNewRecommendHolder.this, info);
                }
            }
        });
        root.setTag(this);
    }

    public void setListener(SubscribeChannelAdapter.RecommendItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBind(Object data, int position) {
        if (!(data instanceof SubscribeInfo)) {
            return;
        }
        info = (SubscribeInfo) data;
        nameView.setText(info.name);
        if (info.authorIcon != null && !info.authorIcon.isEmpty()) {
            HaokanGlide.with(mContext).load(info.authorIcon).into(avatarView);
        } else {
            HaokanGlide.with(mContext).clear(avatarView);
        }
        updateSubscribeState(info);
    }

    /** The button reads 已关注 (selected) for a followed author, 关注 otherwise. */
    public void updateSubscribeState(SubscribeInfo info) {
        boolean followed = info != null && info.isSubscribe();
        followButton.setSelected(followed);
        followButton.setText(followed ? R.string.subscribe_rec_followed : R.string.subscribe_rec_follow);
    }

    /** A short fade-in of the card after a follow. */
    public void playLayoutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.4f, 1.0f);
        animation.setDuration(300);
        mRoot.startAnimation(animation);
    }
}
