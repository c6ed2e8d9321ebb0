/*
 * Binds one halo message record to a list row. bindMsgInfo branches on the message action: a "zan"
 * (like) message shows up to three liker icons with their names joined and an optional total
 * count, while any other action shows one author avatar, name and comment text. Both branches then
 * set up the same text click handling, the optional parent-comment block (which opens the halo
 * detail screen or shows a toast), and the time label. onBind casts the list data and hands it to
 * bindMsgInfo.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder.halo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.creator.imagepicker.PhotoPreviewActivity;
import com.baidu.haokan.app.feature.detail.ContentRich;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.halo.activity.HaloDetailActivity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloAuthorInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.view.VoteUserIconView;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloMsgInfoEntity;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.ExpandableTextView;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each bind sets the visibility and listeners of the views used by both branches, so a holder
 * bound again with the other kind of message keeps nothing from the previous one.
 */
public class MyHaloMsgHolder extends BaseViewHolder {
    public RelativeLayout userInfoLayout;
    public AuthorImageView avatarView;
    public VoteUserIconView likeUsersView;
    public TextView userNameView;
    public ImageView medalIcon;
    public FoldableTextView msgContentView;
    public ExpandableTextView extraContentView;
    public TextView timeView;
    public TextView likeNumView;

    public MyHaloMsgHolder(Context context, View itemView) {
        super(context, itemView);
        userInfoLayout = (RelativeLayout) itemView.findViewById(R.id.ll_user_info);
        avatarView = itemView.findViewById(R.id.user_avatar);
        userNameView = itemView.findViewById(R.id.tv_user_name);
        medalIcon = itemView.findViewById(R.id.iv_user_medal);
        msgContentView = itemView.findViewById(R.id.tv_msg_content);
        extraContentView = itemView.findViewById(R.id.tv_extra_content);
        timeView = itemView.findViewById(R.id.tv_time);
        likeUsersView = itemView.findViewById(R.id.iv_like_users);
        likeNumView = itemView.findViewById(R.id.tv_user_like_num);
    }


    public void bindMsgInfo (final HaloMsgInfoEntity entity, int type) {
        // super.onBind runs the BaseViewHolder implementation directly, so this does not loop back
        // into this class's onBind override.
        super.onBind(entity, type);

        // TextUtils.equals treats null safely, so a missing action falls through to the
        // single-author branch.
        if (TextUtils.equals(entity.getMsgInfoEntity().getAction(), "zan")) {
            avatarView.setVisibility(View.GONE);
            likeUsersView.setVisibility(View.VISIBLE);
            StringBuilder visitUserName = new StringBuilder();
            // dataList and clicks are filled together, so the icon and the listener for each shown
            // user sit at the same index.
            List<VoteUserIconView.VoteUserInfo> dataList = new ArrayList<>();
            List<View.OnClickListener> clicks = new ArrayList();
            // at most the first three liking users are shown
            for (int i = 0; i < entity.getUserInfoList().size(); i++) {
                // Users after index 2 are walked but ignored, and null entries are skipped, so the
                // lists can hold fewer than three items.
                if (i < 3) {
                    if (entity.getUserInfoList().get(i) != null) {
                        dataList.add(new VoteUserIconView.VoteUserInfo(entity.getUserInfoList().get(i).avatar, entity.getUserInfoList().get(i).vip));
                        visitUserName.append(entity.getUserInfoList().get(i).displayname);
                        // A separator follows every shown name except the third and the last. With
                        // five users this gives "A、B、C", and with two users it gives "A、B".
                        if (i != 2 && i != entity.getUserInfoList().size() - 1) {
                            visitUserName.append("、");
                        }
                        // Copied into a final local so that each listener captures its own user's
                        // id rather than a shared value.
                        final String thirdId = entity.getUserInfoList().get(i).thirdId;
                        clicks.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UgcActivity.startUgcActivity(mContext, thirdId, "");
                            }
                        });
                    }
                }
            }

            likeUsersView.setUsers(dataList, clicks, 2);
            // For likes the header row has no click action, and this clears any listener left by
            // an earlier non-like bind.
            userInfoLayout.setOnClickListener(null);
            userNameView.setText(visitUserName);
            // With a count of 5 the label reads "等5人" and the medal is hidden. With a count of 1
            // or less the first user's medal is shown instead, which expects the user list to be
            // non-empty.
            if (entity.getMsgInfoEntity().getZanCount() > 1) {
                likeNumView.setVisibility(View.VISIBLE);
                likeNumView.setText(String.format("等%d人", entity.getMsgInfoEntity().getZanCount()));
                medalIcon.setVisibility(View.GONE);
            } else {
                likeNumView.setVisibility(View.GONE);
                setMedalIcon(entity.getUserInfoList().get(0));
            }

            Drawable drawable = mContext.getResources().getDrawable(R.drawable.like_60px);
            // setCompoundDrawables draws with the drawable's own bounds, so without this step the
            // like icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            msgContentView.setCompoundDrawables(drawable, null, null, null);
            msgContentView.setText(mContext.getResources().getString(R.string.halo_like_msg));
            msgContentView.setIsCustomHintShow(false);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setImageData(entity.getHaloAuthorInfo().getAvatar(), entity.getHaloAuthorInfo().getVip());
            likeUsersView.setVisibility(View.GONE);
            setMedalIcon(entity.getHaloAuthorInfo());
            userNameView.setText(entity.getHaloAuthorInfo().getDisplayname());
            likeNumView.setVisibility(View.GONE);
            userInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UgcActivity.startUgcActivity(mContext, entity.getHaloAuthorInfo().thirdId, "");
                }
            });

            // Clears the like icon that a previous like bind may have left on this view.
            msgContentView.setCompoundDrawables(null, null, null, null);
            msgContentView.setDynamicTitle(entity.getMsgInfoEntity().getCommentContent());
            // The hint appears only when rich content exists, which matches onToggleClick, since
            // that handler acts only on rich content.
            msgContentView.setIsCustomHintShow(
                    entity.getMsgInfoEntity().getContentRichs() != null && !entity.getMsgInfoEntity().getContentRichs().isEmpty());
        }
        // Adds 1dp of extra line spacing while keeping the multiplier at 1.0.
        msgContentView.setLineSpacing(DisplayUtils.dip2px(mContext, 1.0f), 1.0f);
        msgContentView.setOnTextClickListener(new FoldableTextView.TextClickListener() {
            @Override
            public void onTextAreaClick(View v) {
                // clickListener comes from the base holder and may be unset, in which case taps on
                // the text do nothing.
                if (clickListener != null) {
                    clickListener.onItemClick(MyHaloMsgHolder.this);
                }
            }

            @Override
            public void onToggleClick(View v) {
                // opens the first attached image that has a url
                if (entity.getMsgInfoEntity().getContentRichs() != null && !entity.getMsgInfoEntity().getContentRichs().isEmpty()) {
                    // Only the first entry with a non-empty url is previewed. If there is none,
                    // the tap does nothing.
                    for (ContentRich richs : entity.getMsgInfoEntity().getContentRichs()) {
                        if (richs != null && richs.attr != null && !TextUtils.isEmpty(richs.attr.url)) {
                            PhotoPreviewActivity.startActivity(mContext, richs.attr.url);
                            return;
                        }
                    }
                }
            }

            // Link taps inside the text are ignored.
            @Override
            public void onUrlClick(String url) {

            }
        });

        if (!TextUtils.isEmpty(entity.getMsgInfoEntity().getParentCommentContent())) {
            extraContentView.setVisibility(View.VISIBLE);
            extraContentView.setText(entity.getMsgInfoEntity().getParentCommentContent());
            extraContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When isClick is 1, type 1 opens the detail screen plainly and type 0 also
                    // passes the thread id and the parent comment id (the same id twice). Other
                    // types do nothing. When isClick is not 1, the parent text is shown as a
                    // toast.
                    if (entity.getIsClick() == 1) {
                        if (entity.getType() == 1) {
                            HaloDetailActivity.start(mContext, entity.getHaloInfo().haloType, entity.getHaloInfo().haloId, "message");
                        } else if (entity.getType() == 0) {
                            HaloDetailActivity.start(mContext, entity.getHaloInfo().haloType, entity.getHaloInfo().haloId, "message", entity.getMsgInfoEntity().getThreadId(), entity.getMsgInfoEntity().getParentCommentId(), entity.getMsgInfoEntity().getParentCommentId());
                        }
                    } else {
                        MToast.showToastMessage(entity.getMsgInfoEntity().getParentCommentContent());
                    }
                }
            });
        } else {
            // Also clears the listener, so a hidden block left over from an earlier bind cannot be
            // tapped.
            extraContentView.setOnClickListener(null);
            extraContentView.setVisibility(View.GONE);
        }

        timeView.setText(entity.getMsgInfoEntity().getCreateTimeText());
    }


    /**
     * Loads the medal image into medalIcon through HaokanGlide and shows it. A null author or an
     * empty icon url hides it instead. getMedalInfo() is expected to be non-null.
     */
    private void setMedalIcon(HaloAuthorInfoEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getMedalInfo().getIcon())) {
            HaokanGlide.with(itemView.getContext())
                    .load(entity.getMedalInfo().getIcon())
                    .into(medalIcon);
            medalIcon.setVisibility(View.VISIBLE);
        } else {
            medalIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBind(Object data, int position) {
        // data must be a HaloMsgInfoEntity or the cast throws, and position is forwarded as the
        // type argument.
        bindMsgInfo((HaloMsgInfoEntity) data, position);
    }

}
