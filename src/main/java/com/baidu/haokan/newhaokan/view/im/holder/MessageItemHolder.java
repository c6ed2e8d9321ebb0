/*
 * Binds one message-center list row to a MessageEntity and routes taps on it. bindView looks up
 * and stores the row's child views once and registers this holder as their click listener.
 * bindEntity must run after it: it stores the entity and position, then shows or hides parts of
 * the row. That choice depends on the style passed at construction and on the entity's type.
 * onClick reads the stored entity to log KPI events and to open the author page, the video detail
 * or an aggregated-info dialog, or to send a subscribe request whose callback updates both the
 * entity and the follow button.
 */
package com.baidu.haokan.newhaokan.view.im.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.setting.entity.MessageEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.im.adapter.MessageItemBinder;
import com.baidu.haokan.newhaokan.view.im.uiutil.MessageInfoDialog;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AuthorSubscribeBean;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.CenteredImageSpan;
import com.baidu.rm.utils.DensityUtils;
import com.baidu.rm.utils.TimeUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * One holder serves all four row styles. Which views are visible is decided anew on every
 * bindEntity call, so each branch sets the visibility of the views it relies on.
 */
public class MessageItemHolder extends MessageItemBinder implements View.OnClickListener {
    public View userRoot;
    public View userAvatarContainer;
    public View userNameContainer;
    public TextView userName;
    public TextView userNameAuthor;
    /**
     * Shown instead of userName when the entity's type is not 0.
     */
    public TextView userNameJuhe; //聚合账户名称
    public TextView userAbout;
    public SubscribeButton flowButton;
    public TextView likeTime;
    public TextView bottomTime;
    public MyImageView worksCover;
    public ImageView worksCoverDelete;
    public TextView commentAbout;
    public AuthorImageView userAvatar;
    public FrameLayout otherUserAvatar;
    /**
     * Up to three small avatars for an aggregated entry, filled from the entity's avatar URL list
     * by index.
     */
    public ImageView otherUser1, otherUser2, otherUser3;
    public TextView toGolook;
    /**
     * Position of the last bound item, handed to MessageInfoDialog when an aggregated row is
     * opened.
     */
    public int mPos;
    public boolean mIsFromAllAuthor = false;

    /**
     * Filled by bindView with otherUser1, otherUser2 and otherUser3 in that order, so index i here
     * pairs with URL i in avatarUrls.
     */
    public List<ImageView> avatarViews = new ArrayList<>();
    /**
     * Replaced by the entity's own list in styles 1 and 2 when the entity's type is 1; otherwise
     * it keeps its previous value.
     */
    public List<String> avatarUrls = new ArrayList<>();
    /**
     * Row style from the constructor. bindEntity handles 1 to 4; any other value only sets the
     * avatar and name and applies the skin.
     */
    public int style;
    public View rightContainer;

    public MessageItemHolder(Activity activity, int type) {
        super(activity, type);
        mActivity = activity;
        style = type;
    }


    @Override
    public void bindView(View root) {
        // Must run before bindEntity or onClick, since those use every field assigned here without
        // null checks (apart from flowButton in applySkin).
        mRoot = root;
        userRoot = mRoot.findViewById(R.id.user_root);
        userRoot.setOnClickListener(this);
        userAvatarContainer = mRoot.findViewById(R.id.user_avatar_container);
        userNameContainer = mRoot.findViewById(R.id.user_name_container);
        userAvatarContainer.setOnClickListener(this);
        userNameContainer.setOnClickListener(this);
        userName = (TextView) mRoot.findViewById(R.id.user_name);
        userNameAuthor = (TextView) mRoot.findViewById(R.id.user_name_author);
        userNameJuhe = mRoot.findViewById(R.id.user_name_juhe);
        userAbout = (TextView) mRoot.findViewById(R.id.user_about);
        userAvatar = (AuthorImageView) mRoot.findViewById(R.id.user_avatar);

        rightContainer = mRoot.findViewById(R.id.rl_right_container);
        worksCover = (MyImageView) mRoot.findViewById(R.id.works_cover);
        worksCoverDelete = (ImageView) mRoot.findViewById(R.id.works_cover_delete);
        otherUserAvatar = (FrameLayout) mRoot.findViewById(R.id.other_user_avatar);
        otherUser1 = (ImageView) mRoot.findViewById(R.id.other_user1);
        otherUser2 = (ImageView) mRoot.findViewById(R.id.other_user2);
        otherUser3 = (ImageView) mRoot.findViewById(R.id.other_user3);
        // The add order fixes which avatar slot shows which URL: the first URL goes to otherUser1,
        // and so on.
        avatarViews.add(otherUser1);
        avatarViews.add(otherUser2);
        avatarViews.add(otherUser3);

        commentAbout = (TextView) mRoot.findViewById(R.id.comment_about);
        flowButton = (SubscribeButton) mRoot.findViewById(R.id.flow_button);
        toGolook = (TextView) mRoot.findViewById(R.id.to_golook);
        likeTime = (TextView) mRoot.findViewById(R.id.like_time);
        bottomTime = (TextView) mRoot.findViewById(R.id.bottom_time);
    }

    /**
     * Runs at the end of each bindEntity, so colors follow the current skin every time a row is
     * rebound.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mActivity, userRoot, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mActivity, userName, R.color.color_tx10);
        SkinViewUtils.setTextColor2(mActivity, userNameJuhe, R.color.color_tx3);
        SkinViewUtils.setTextColor2(mActivity, userAbout, R.color.color_tx3);
        SkinViewUtils.setTextColor2(mActivity, commentAbout, R.color.color_tx10);
        SkinViewUtils.setBackground(mActivity, commentAbout, R.color.color_bg6);
        SkinViewUtils.setTextColor2(mActivity, bottomTime, R.color.color_tx13);
        if (flowButton != null)
            flowButton.applySkin();
        SkinViewUtils.setBackground(mActivity, toGolook, R.drawable.bg_rect_corner_8_f3f3f3);
        SkinViewUtils.setTextColor2(mActivity, likeTime, R.color.color_tx13);
        SkinViewUtils.setBackgroundColor(mActivity, worksCover, R.color.color_bg5);

    }

    @Override
    public void bindEntity(MessageEntity entity, int position) {
        messageEntity = entity;
        mPos = position;
        // Set before the early return, so a row whose name data is missing still gets its avatar.
        userAvatar.setImageData(messageEntity.getAvatar(), -1);

        // When there is no single name and no name list, the method returns here. The rest of the
        // row, including the skin, keeps whatever state earlier bindings left on it.
        if (TextUtils.isEmpty(entity.getUname()) && entity.getUsernames() == null) {
            return;
        }
        // Type 0 is a single user shown in userName; any other type shows the aggregated name in
        // userNameJuhe instead.
        if (entity.getType() == 0) {
            userName.setText(entity.getUname());
            userName.setVisibility(View.VISIBLE);
            userNameJuhe.setVisibility(View.GONE);
        } else {
            userNameJuhe.setText(entity.getUname());
            userName.setVisibility(View.GONE);
            userNameJuhe.setVisibility(View.VISIBLE);
        }
        switch (style) {

            case 1: {
                likeTime.setVisibility(View.GONE);
                rightContainer.setVisibility(View.GONE);
                // The long literal makes the product a long, so a seconds value such as
                // 1,700,000,000 becomes 1,700,000,000,000 ms rather than wrapping around.
                bottomTime.setText(TimeUtils.formatRelativeTime(entity.getSubscribeTime() * 1000L));
                userAbout.setText(entity.getSubtitle());
                // An aggregated entry swaps the follow button for the go-look button and shows up
                // to three avatars of the grouped users.
                if (entity.getType() == 1) {
                    flowButton.setVisibility(View.GONE);
                    toGolook.setVisibility(View.VISIBLE);
                    toGolook.setOnClickListener(this);
                    avatarUrls = entity.getAvatars();
                    if (avatarUrls.size() > 0) {
                        otherUserAvatar.setVisibility(View.VISIBLE);
                        // Index i pairs URL i with avatarViews[i], which has three entries. Views
                        // without a URL are hidden, and URLs past the third are not shown.
                        for (int i = 0; i < avatarViews.size(); i++) {
                            if (i < avatarUrls.size()) {
                                avatarViews.get(i).setVisibility(View.VISIBLE);
                                ImageLoaderUtil.displayCircleImage(mActivity, avatarUrls.get(i), avatarViews.get(i));
                            } else {
                                avatarViews.get(i).setVisibility(View.GONE);
                            }
                        }
                    } else {
                        otherUserAvatar.setVisibility(View.GONE);
                    }
                } else {
                    toGolook.setVisibility(View.GONE);
                    flowButton.setVisibility(View.VISIBLE);
                    otherUserAvatar.setVisibility(View.GONE);
                    // The button is checked only when isfollow is exactly 1; any other value shows
                    // it unchecked.
                    if (entity.getIsfollow() == 1) {
                        flowButton.setChecked(true);
                    } else {
                        flowButton.setChecked(false);
                    }
                    flowButton.setOnClickListener(this);
                }
                break;
            }
            // Style 2 shows the works cover on the right, an optional quoted comment and an author
            // badge for single users, with the like time at the bottom.
            case 2: {
                rightContainer.setVisibility(View.VISIBLE);
                flowButton.setVisibility(View.GONE);
                toGolook.setVisibility(View.GONE);
                likeTime.setVisibility(View.GONE);
                userAbout.setText(entity.getSubtitle());

                if (entity.getType() == 1) {
                    avatarUrls = entity.getAvatars();
                    if (avatarUrls.size() > 0) {
                        otherUserAvatar.setVisibility(View.VISIBLE);
                        for (int i = 0; i < avatarViews.size(); i++) {
                            if (i < avatarUrls.size()) {
                                avatarViews.get(i).setVisibility(View.VISIBLE);
                                ImageLoaderUtil.displayCircleImage(mActivity, avatarUrls.get(i), avatarViews.get(i));
                            } else {
                                avatarViews.get(i).setVisibility(View.GONE);
                            }
                        }
                    } else {
                        otherUserAvatar.setVisibility(View.GONE);
                    }
                    userNameAuthor.setVisibility(View.GONE);
                } else {
                    //作者标志
                    if (entity.getIsAuthor() == 1) {
                        userNameAuthor.setVisibility(View.VISIBLE);
                    } else {
                        userNameAuthor.setVisibility(View.GONE);
                    }
                    otherUserAvatar.setVisibility(View.GONE);
                }

                // The comment line needs both a comment id and a commenter name. onClick tests the
                // same pair to decide whether the detail page opens with comment info.
                if (!TextUtils.isEmpty(entity.getCommentid()) && !TextUtils.isEmpty(entity.getCommentUname())) {
                    commentAbout.setVisibility(View.VISIBLE);
                    String commentUname = entity.getCommentUname();
                    StringBuilder stringBuilder = new StringBuilder(commentUname);
                    // A null result means no recognised verified tier, so neither the placeholder
                    // nor the icon is added.
                    ViewUtils.VTagType vip = ViewUtils.VTagType.fromTypeName(entity.getCommentVip());

                    // placeholder character that the verified icon span replaces
                    if (vip != null) {
                        stringBuilder.append("v");
                    }
                    // The colon separates the commenter's name (plus placeholder) from the comment
                    // body.
                    stringBuilder.append(":" + entity.getCommentContent());
                    SpannableString commentText = EmotionParser.getInstance().parseEmotion(commentAbout.getContext(), stringBuilder.toString(), commentAbout);
                    // The range covers only the placeholder. For the name "Ann" with a tier, the
                    // built text is "Annv:hi", and the span runs from index 3 to 4, replacing the
                    // "v".
                    if (vip != null)
                        appendVerifiedIcon(commentText, commentUname.length(), commentUname.length() + 1, vip);
                    commentAbout.setText(commentText);
                    // Tapping the comment opens the detail page with comment info requested,
                    // whatever the works-cover tap would choose.
                    commentAbout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWorksDetail(true);
                        }
                    });
                } else {
                    commentAbout.setVisibility(View.GONE);
                }
                // A video status of 1 hides the cover and shows the delete marker, whose tap only
                // shows a toast. No cover image is loaded and the cover gets no listener in this
                // case.
                if (entity.getVideoStatus() == 1) {
                    rightContainer.setVisibility(View.GONE);
                    worksCoverDelete.setVisibility(View.VISIBLE);
                    worksCoverDelete.setOnClickListener(this);
                } else {
                    worksCoverDelete.setVisibility(View.GONE);
                    rightContainer.setVisibility(View.VISIBLE);
                    worksCover.setOnClickListener(this);
                    // Loaded through Glide with the feed's default request options; an empty or
                    // failing image URL is left to Glide to handle.
                    HaokanGlide.with(mActivity).applyDefaultRequestOptions(ImageLoaderUtil.feedLogoOptions).load(entity.getImage()).into(worksCover);
                }

                bottomTime.setText(TimeUtils.formatRelativeTime(entity.getLikeTime() * 1000L));

                break;
            }
            // Style 3 is a follow row: the follow button is always shown, and its checked state
            // comes from isfollow.
            case 3: {
                likeTime.setVisibility(View.GONE);
                rightContainer.setVisibility(View.GONE);
                otherUserAvatar.setVisibility(View.GONE);
                toGolook.setVisibility(View.GONE);
                flowButton.setVisibility(View.VISIBLE);
                flowButton.setOnClickListener(this);
                if (entity.getIsfollow() == 1) {
                    flowButton.setChecked(true);
                    flowButton.setOnClickListener(this);
                } else {
                    flowButton.setChecked(false);
                }
                bottomTime.setText(TimeUtils.formatRelativeTime(entity.getSubscribeTime() * 1000L));
                userAbout.setText(entity.getSubtitle());


                // This writes the tag onto the shared entity. openUgcPage and the follow-button
                // handler then read "fans_layer" from it for their log labels.
                messageEntity.setTag("fans_layer");
                break;
            }
            // Style 4 shows the like time at the top in likeTime and hides the bottom time and all
            // right-side content.
            case 4: {
                likeTime.setVisibility(View.VISIBLE);
                rightContainer.setVisibility(View.GONE);
                flowButton.setVisibility(View.GONE);
                commentAbout.setVisibility(View.GONE);
                otherUserAvatar.setVisibility(View.GONE);
                userAbout.setText(entity.getSubtitle());
                userAbout.setVisibility(View.VISIBLE);
                bottomTime.setVisibility(View.GONE);
                likeTime.setText(TimeUtils.formatRelativeTime(entity.getLikeTime() * 1000L));

                // As in style 3, the tag written here drives the log label in openUgcPage.
                messageEntity.setTag("like_layer");
                break;
            }
        }
        // Runs only when the method gets past the early return.
        applySkin();
    }

    /**
     * Maps the tier to a 13-dimension verified drawable. A null tier or any other tier value
     * leaves the text unchanged. The bounds shift the icon right by 2 dp: at density 3 that is 6
     * px, giving bounds 6 to 6 plus the intrinsic width. With EXCLUSIVE_INCLUSIVE, text inserted
     * at the end of the range joins the span but text inserted at its start does not.
     */
    private void appendVerifiedIcon(SpannableString string, int begin, int end, ViewUtils.VTagType tagType) {
        Drawable drawable = null;
        if (tagType != null) {
            switch (tagType) {
                case GOLD:
                    drawable = mActivity.getResources().getDrawable(R.drawable.v_gold_dimen_13);
                    break;
                case BLUE:
                    drawable = mActivity.getResources().getDrawable(R.drawable.v_blue_dimen_13);
                    break;
                case YELLOW:
                    drawable = mActivity.getResources().getDrawable(R.drawable.v_yellow_dimen_13);
                    break;

            }
        }
        if (drawable != null) {
            int x = DensityUtils.dip2px(mActivity, 2f);
            drawable.setBounds(x, 0, x + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            string.setSpan(new CenteredImageSpan(drawable), begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }


    /**
     * Logs with a label taken from the entity's tag: the four known tags map to two message-center
     * forms and two layer forms, and any other tag sends no log. It then always opens the author
     * page for the entity's app id.
     */
    public void openUgcPage() {
        if ("fans".equals(messageEntity.getTag())) {
            KPILog.sendMessageTagClickLog("click", "author", "fans", "message_center");
        } else if ("like".equals(messageEntity.getTag())) {
            KPILog.sendMessageTagClickLog("click", "author", "like", "message_center");
        } else if ("like_layer".equals(messageEntity.getTag())) {
            KPILog.sendMessageTagClickLog("click", "author", "like_layer");
        } else if ("fans_layer".equals(messageEntity.getTag())) {
            KPILog.sendMessageTagClickLog("click", "author", "fans_layer");
        }
        UgcActivity.startUgcActivity(mActivity, messageEntity.getAppId(), "message_fans");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The toast only informs the user; the switch below still handles the click.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.vr_no_network);
        }
        switch (id) {
            // Opens the detail page with comment info only when the entity has both a comment id
            // and a commenter name.
            case R.id.user_root:
            case R.id.works_cover: {
                openWorksDetail(!TextUtils.isEmpty(messageEntity.getCommentid()) && !TextUtils.isEmpty(messageEntity.getCommentUname()));
                break;
            }
            // Avatar and name taps share one path to the author page.
            case R.id.user_avatar_container:
            case R.id.user_name_container: {
                openUgcPage();
                break;
            }
            // Type 1 opens the aggregated-info dialog with this row's style and position; any
            // other type opens the author page. Any tag other than "fans", layer tags included, is
            // logged as "like".
            case R.id.to_golook:
            case R.id.user_container: {
                if (messageEntity.getType() == 1) {
                    if ("fans".equals(messageEntity.getTag())) {
                        KPILog.sendMessageTagClickLog("click", "aggre_mess", "message_center", "fans");
                    } else {
                        KPILog.sendMessageTagClickLog("click", "aggre_mess", "message_center", "like");
                    }
                    MessageInfoDialog dialog = new MessageInfoDialog(mActivity, messageEntity, style, mPos);
                    dialog.createDialog();
                    dialog.show();
                } else {
                    if ("fans".equals(messageEntity.getTag())) {
                        KPILog.sendMessageTagClickLog("click", "author", "fans", "message_center");
                    } else {
                        KPILog.sendMessageTagClickLog("click", "author", "like", "message_center");
                    }
                    UgcActivity.startUgcActivity(mActivity, messageEntity.getAppId(), "message_fans");
                }
                break;
            }
            case R.id.flow_button: {
                // Disabled first so repeated taps cannot start overlapping requests. Each branch
                // below re-enables it: the subscribe callbacks through applyFollowState or
                // onFailed, and the other branch directly.
                flowButton.setClickable(false);
                // True when the user does not follow the author yet (isfollow is 0), so this tap
                // subscribes. An author already followed leads to the author page instead of
                // unsubscribing.
                final boolean isFollowing = messageEntity.getIsfollow() == 0;
                final List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
                list.add(new AbstractMap.SimpleEntry("videotype", "video"));

                if (isFollowing) {
                    // The log label keeps the layer form only for style-3 rows; every other tag is
                    // logged as "fans".
                    final String tag = "fans_layer".equals(messageEntity.getTag()) ? "fans_layer" : "fans";
                    list.add(new AbstractMap.SimpleEntry("name", "关注"));
                    AuthorSubscribeBean authorSubscribeModel = new AuthorSubscribeBean();
                    authorSubscribeModel.isSubscribe = isFollowing;
                    authorSubscribeModel.showToast = true;
                    authorSubscribeModel.appId = messageEntity.getAppId();
                    authorSubscribeModel.avatar = messageEntity.getAvatar();
                    authorSubscribeModel.authorName = messageEntity.getUname();
                    authorSubscribeModel.vip = messageEntity.getVip();
                    authorSubscribeModel.syncState = true;
                    // Captures the entity bound at tap time. If the row is rebound before the
                    // request ends, the callback still updates this entity, and applyFollowState
                    // can tell it apart from the new one.
                    final MessageEntity subscribedEntity = messageEntity;
                    // Uses the application context, so the request does not depend on this
                    // activity staying alive.
                    SubscribeModel.subscribeAuthor(Application.get(), authorSubscribeModel, SubscribeModel.SubscribeOperateModel.EntrySource.MESSAGEFANS, new SubscribeModel.SubscribeCallback2() {
                        @Override
                        public void onSuccess() {
                            KPILog.sendRealClickLog("follow_click", "follow", "message_center", tag, list);
                            if (isFollowing) {
                                subscribedEntity.setIsfollow(1);
                            } else {
                                subscribedEntity.setIsfollow(0);
                            }
                            // Sets the button's checked state only if this holder still shows the
                            // same entity.
                            applyFollowState(subscribedEntity);
                        }

                        @Override
                        public void onFailed(String msg) {
                            // On failure the entity and the checked state stay as they were; only
                            // the button becomes tappable again.
                            flowButton.setClickable(true);
                        }
                    });
                } else {
                    flowButton.setClickable(true);
                    openUgcPage();
                }
                break;
            }
            case R.id.works_cover_delete: {
                // The toast text depends on whether the entry concerns a liked video or a comment.
                MToast.showToastMessage(messageEntity.getIsLikeVideo() ? Application.get().getResources().getString(R.string.message_delete_video) : Application.get().getResources().getString(R.string.message_delete_comment));
                break;
            }
        }
    }

    /**
     * Without a video id, nothing happens and no log is sent. Mini videos open DetailActivity with
     * extras in a Bundle; all other videos open VideoDetailActivity.
     */
    public void openWorksDetail(boolean openCommentInfo) {
        if (TextUtils.isEmpty(messageEntity.getVid()))
            return;
        KPILog.sendMessageTagClickLog("click", "video_cover", "like", "message_center");
        // Passed on to VideoDetailActivity as the like-page flag; true when the entry is not a
        // liked video.
        boolean isLikePage = !messageEntity.getIsLikeVideo();
        if (messageEntity.getIsMiniVideo()) {
            Bundle extras = new Bundle();
            extras.putString("poster", messageEntity.getCover());
            extras.putString("vid", messageEntity.getVid());
            extras.putString("preTab", "messagecenter");
            extras.putString("preTag", "");
            extras.putString("hasMore", "0");
            // Lets the detail page know whether to show the comment info straight away.
            extras.putBoolean("openCommentInfo", openCommentInfo);
            DetailActivity.startActivityWithAnimation(mActivity, "messagecenter", extras, null, 0, messageEntity.getVid());
        } else
            VideoDetailActivity.startVideoDetailActivity(mActivity, null, messageEntity.getVid(), messageEntity.getTab(), messageEntity.getTag(), null, isLikePage);
    }


    /**
     * Always re-enables the button, even for a null entity. The checked state changes only when
     * the entity is the one currently bound. For example, if the row was rebound to another
     * message before the request ended, only the old entity's isfollow changes and the button
     * keeps showing the new entity.
     */
    private void applyFollowState(MessageEntity entity) {
        flowButton.setClickable(true);
        if (entity == null) {
            return;
        }
        if (entity == messageEntity) {
            if (messageEntity.getIsfollow() == 1) {
                flowButton.setChecked(true);
            } else {
                flowButton.setChecked(false);
            }
        }
    }

    /**
     * The layout inflated for every style; bindView's lookups expect its view ids.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.view_message_item;
    }

}
