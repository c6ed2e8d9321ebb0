/*
 * Renders one top-level comment of a video detail page as a list row: author header and badges,
 * time, text, optional image, like state, up to two child replies, and action buttons. bindViews
 * must run first to look up the child views. bindComment then fills them from a DetailComment and
 * installs handlers, and most of those handlers first call dismissPanels. Opening actions go out
 * as EventBus events: type 10007 for the reply input and 10010 for opening the comment. Delete,
 * blacklist and pin results go out as local broadcasts. The holder keeps the last bound context
 * and comment in fields that onClick, reportComment and the ReportView callbacks read later.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.entity.ReplyRequestEntity;
import com.baidu.haokan.app.feature.comment.base.action.CommentBlackList;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.comment.base.action.DeleteDialog;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats.AuthorFavorApi;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats.DeleteCommentApi;
import com.baidu.haokan.app.feature.comment.base.keyboard.CommentTextRenderer;
import com.baidu.haokan.app.feature.comment.base.operation.AuthorFavorHelper;
import com.baidu.haokan.app.feature.comment.base.operation.AuthorGuideHelper;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorGuideView;
import com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorWindow;
import com.baidu.haokan.app.feature.comment.base.view.CommentPopupMenu;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentVoter;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.detail.VideoDetailItem;
import com.baidu.haokan.app.feature.video.detail.comment.report.CommentReporter;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportView;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeLinearLayout;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.haokan.widget.likebutton.OnLikeTouchListener;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.UrlUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder reused across rows: each bindComment overwrites the bound comment and context and re-sets
 * the listeners. The holder is passed to CommentReporter as its ReportView, and the report list
 * and result toasts are shown through this class's ReportView methods.
 */
public class CommentViewHolder extends VideoDetailItem.ViewHolder implements View.OnClickListener, ReportView {
    /**
     * Assigned only in bindComment. applySkin, reportComment and the report callbacks dereference
     * it, so they need at least one prior bind.
     */
    public Context mContext;
    /**
     * Comment of the most recent bind. onClick guards it against null because a click can only be
     * routed here after bindViews attached the listener.
     */
    public DetailComment mDetailComment;
    /**
     * Forwarded as obj1 in every EventBus event this holder posts. The anonymous listeners read
     * the field at click time, so a later setSourceType also changes events from rows that were
     * already bound.
     */
    public int sourceType;
    public RelativeLayout mRootView;
    public AuthorImageView avatarView;
    public TextView nameView;
    public TextView golderView;
    public ImageView authorBadgeView;
    /**
     * Filled by bindAuthorTag from the JSON feature preference. It is reset to "" whenever the
     * cached badge bitmap is missing and a feature string exists.
     */
    public String authorPicUrl = null;
    /**
     * Width in dp as text. The posted layout runnable in bindAuthorTag parses it with
     * Float.parseFloat.
     */
    public String authorPicWidth = null;
    public String authorPicHeight = null;
    public TextView timeView;
    public LinearLayout likeParentLayout;
    public LikeButton likeButton;
    public TextView likeCountView;
    public MTextView contentView;

    public RelativeLayout imageLayout;
    public ImageView contentImageView;
    public TextView imageTagView;

    public TextView replyButton;
    public TextView mDeleteButton;
    public MyImageView moreButton;
    public AuthorOperatorGuideView authorGuideView;
    public TextView authorDescView;
    public ImageView authorLikedIcon;
    /**
     * Its top margin is switched between 0 and 5 dp, depending on whether the author-liked icon is
     * shown.
     */
    public RelativeLayout operationLayout;

    //子回复
    public View childParentView;
    public TextView childComment1View;
    public TextView childComment2View;
    public TextView childCommentTotalView;
    public ImageView rightArrowView;
    public TextView subscribeView;
    public View childVerticalLineView;

    /**
     * Created once, on the first bind, with that bind's context, and kept across later rebinds of
     * this holder.
     */
    public CommentReporter reportPresenter;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void bindViews(View root) {
        mRootView = root.findViewById(R.id.comment_item_root_view);
        avatarView = root.findViewById(R.id.user_avatar);
        nameView = root.findViewById(R.id.user_name);
        golderView = root.findViewById(R.id.user_golder);
        authorBadgeView = root.findViewById(R.id.user_name_author);
        timeView = root.findViewById(com.sdk.R.id.time);
        likeParentLayout = root.findViewById(R.id.like_parent);
        likeButton = root.findViewById(R.id.like_button);
        likeCountView = root.findViewById(R.id.like_count);
        contentView = root.findViewById(com.airbnb.lottie.R.id.content);

        imageLayout = root.findViewById(R.id.content_image_layout);
        contentImageView = root.findViewById(R.id.content_image);
        imageTagView = root.findViewById(R.id.content_image_tag);

        replyButton = root.findViewById(R.id.reply_btn);
        mDeleteButton = root.findViewById(R.id.delete_btn);
        moreButton = root.findViewById(R.id.more_btn);
        authorGuideView = root.findViewById(R.id.author_operate_guide_view);
        //子回复
        childParentView = root.findViewById(R.id.child_parent);
        childComment1View = root.findViewById(R.id.child_comment_1);
        childComment2View = root.findViewById(R.id.child_comment_2);
        childCommentTotalView = root.findViewById(R.id.child_comment_total);
        rightArrowView = root.findViewById(R.id.right_arrow);
        authorDescView = root.findViewById(R.id.user_desc);
        subscribeView = root.findViewById(R.id.add_subscribe_tv);
        authorLikedIcon = root.findViewById(R.id.author_liked);
        operationLayout = root.findViewById(R.id.rel_operation);
        childVerticalLineView = root.findViewById(R.id.child_vertical_line);
    }

    /**
     * Binds in a fixed order: context and reporter, then the header, text and image, like state,
     * child replies, the long-press menu, and the avatar. After that come the click handlers,
     * author guide, delete or more button, follow button, description, and the author-liked
     * margin. applySkin runs last so its colors override anything set earlier. The context and
     * detailComment are captured by the listeners, so each click acts on the comment of that bind.
     */
    public void bindComment(final Context context, View root, final DetailComment detailComment) {
        mContext = context;
        // Lazy creation keeps the reporter's repeat state across rebinds instead of building a new
        // presenter for every row.
        if (reportPresenter == null) {
            reportPresenter = new CommentReporter(context, this, false);
        }
        mDetailComment = detailComment;
        nameView.setText(mDetailComment.getUserName());
        nameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        bindAuthorTag(mDetailComment);
        bindGolder(mDetailComment);
        timeView.setText(mDetailComment.getCreateTimeText());
        // Label and visibility are reset each bind, because a recycled holder may carry state from
        // an earlier row.
        replyButton.setText("回复");
        replyButton.setVisibility(View.VISIBLE);

        // Available text width is the screen width minus 12 + 34 + 9 + 12 dp of side spacing. For
        // example, on a 1080 px screen where one dp is 3 px, this gives 1080 - (36 + 102 + 27 +
        // 36) = 879 px.
        int maxWidth = ScreenManager.get().getScreenWidth() - DisplayUtils.dip2pix(mContext, 12) -
                DisplayUtils.dip2pix(mContext, 34) - DisplayUtils.dip2pix(mContext, 9) - DisplayUtils.dip2pix(mContext, 12);
        //文字
        CommentTextRenderer.bindContent(mContext, contentView, mDetailComment, maxWidth, true);
        //图片
        CommentTextHelper.bindCommentImage(mContext, mDetailComment, imageLayout, contentImageView, imageTagView,false);

        // The praise id prefix is the reply id with "praise" appended, e.g. reply id "123" gives
        // "123praise".
        likeButton.setPrefixForPraiseId(mDetailComment.getReplyId() + "praise");
        likeButton.setPraiseSource(mDetailComment.getExt().getPraiseSource());
        //点赞相关
        likeButton.setOnLikeListener(new LikeListener() {
            // Offline, the handler only shows a toast and returns, so neither the count nor the
            // server vote changes.
            @Override
            public void onLiked(LikeButton likeButton) {
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.no_network);
                    return;
                }
                // The count is raised locally and shown before the vote request is sent. The final
                // argument 1 marks a like, while the unlike path passes 0.
                detailComment.setLikeCount(detailComment.getLikeCount() + 1);
                com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setLikeCountText(likeCountView, detailComment.getLikeCount());
                com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setTextColorGray(likeCountView, true);

                CommentVoter.getInstance().voteCommentNoFull(context, detailComment, false, new CommentVoter.DefaultVoteCallback(), 1);
                KPILog.sendLikeLog("detail", "comment_list", detailComment.getVid(), "", "video", "comment_zone", -1, "");
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.no_network);
                    return;
                }
                // Floored at zero, so unliking a comment whose count is already 0 leaves 0 rather
                // than -1.
                int count = detailComment.getLikeCount() - 1;
                if (count < 0) count = 0;
                detailComment.setLikeCount(count);
                com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setLikeCountText(likeCountView, detailComment.getLikeCount());
                com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setTextColorGray(likeCountView, false);

                CommentVoter.getInstance().voteCommentNoFull(context, detailComment, false, new CommentVoter.DefaultVoteCallback(), 0);
                KPILog.sendCancekLikeLog("detail", "comment_list", detailComment.getVid(), "", "video", "comment_zone", -1, "");

            }
        });

        ((LikeLinearLayout) likeParentLayout).setOnLikeToucheEventListener(new OnLikeTouchListener() {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissPanels();
                    trackLikeClick(detailComment);
                }
                return false;
            }
        });
        // Either the voter's local liked record or the server's isUped flag is enough to show the
        // liked state.
        if (CommentVoter.getInstance().isLiked(mDetailComment.getThreadId(), mDetailComment.getReplyId()) || mDetailComment.isUped()) {
            likeButton.setLiked(true);
            com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setTextColorGray(likeCountView, true);
        } else {
            likeButton.setLiked(false);
            com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setTextColorGray(likeCountView, false);
        }
        // The count text is set after the liked state, whichever branch ran.
        com.baidu.haokan.app.feature.detail.comment.CommentTextHelper.setLikeCountText(likeCountView, mDetailComment.getLikeCount());

        //回复评论
        bindChildComments(mContext, mDetailComment); // 底部是否有回复

        // Menu item id 1 deletes when the comment can be deleted and otherwise reports it. Id 2
        // opens the blacklist dialog. The join is logged once before the dialog and again on
        // success.
        CommentActions.showCommentMenu(mContext, mDetailComment, reportPresenter.hasReportContent(), contentView, new CommentPopupMenu.ItemActionListener() {
            @Override
            public void onItemClick(View v, int pos, int id, CommentOperationEntity entity) {
                if (id == 1) {
                    if (detailComment.isCanDelete()) {
                        //删除
                        deleteComment(context, detailComment);
                    } else {
                        reportComment(detailComment);
                    }
                } else if (id == 2) {
                    CommentActionLog.logBlacklistJoin(false, true, detailComment.getVid(), "detail");
                    CommentBlackList.showAddBlackListDialog(detailComment, context, entity, new CommentBlackList.BlackListListener() {
                        @Override
                        public void onBlackListed(CommentOperationEntity entity, boolean success) {
                            CommentActionLog.logBlacklistJoin(true, true, detailComment.getVid(), "detail");
                        }

                        @Override
                        public void onReplyDeleted(CommentOperationEntity entity) {
                            // When blacklisting removes the reply, the entity is broadcast with a
                            // from-value naming the list item, so receivers can update the list.
                            Intent intent = new Intent("action_detail_comment_add_black_list");
                            intent.putExtra("tag_add_black_list_entity", entity);
                            intent.putExtra("tag_add_black_list_is_from", "value_from_list_item");
                            Application.get().sendHao123LocalBroadcast(intent);
                        }

                        // Failure is left silent here.
                        @Override
                        public void onBlackListFailed(String msg, CommentOperationEntity entity) {

                        }
                    });
                }
            }

            @Override
            public boolean onItemTouch(View v, View pow, int id) {
                dismissPanels();
                return true;
            }
        });

        avatarView.setImageData(mDetailComment.getUserPic(), mDetailComment.getVip());

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPanels();
                // Builds the click-log fields. The thread URL is URL-encoded before it goes in as
                // "name".
                List<AbstractMap.SimpleEntry<String, String>> entries = new ArrayList<>(6);
                entries.add(new AbstractMap.SimpleEntry<>("entry", detailComment.getEntry()));
                entries.add(new AbstractMap.SimpleEntry<>("videotype", detailComment.getVideoType()));
                entries.add(new AbstractMap.SimpleEntry<>("vid", detailComment.getVid()));
                entries.add(new AbstractMap.SimpleEntry<>("name", UrlUtils.encodeUrl(detailComment.getThreadUrl())));
                entries.add(new AbstractMap.SimpleEntry<>("loc", "bar_zone"));
                KPILog.sendRealClickLog("comment_click", "comment_input", detailComment.getTab(), "", entries);
                // Type 10007 carries the comment and sourceType to whatever subscriber opens the
                // reply input.
                EventBus.getDefault().post(new TabParamBuilder().setObj(detailComment).setObj1(sourceType).setType(10007));
            }
        });

        // A tap anywhere on the row posts type 10010 with this comment, the same event the text
        // and child replies post.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPanels();
                EventBus.getDefault().post(new TabParamBuilder().setObj(detailComment).setObj1(sourceType).setType(10010));
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPanels();
                // only when no text is selected
                if (contentView.getSelectionStart() == -1 && contentView.getSelectionEnd() == -1) {
                    // When the view is tagged "clicked", the click only clears the tag and
                    // returns. Just that one click is swallowed, and the next one posts normally.
                    if ("clicked".equals(v.getTag())) {
                        v.setTag(null);
                        return;
                    }
                    EventBus.getDefault().post(new TabParamBuilder().setObj(detailComment).setObj1(sourceType).setType(10010));
                }
            }
        });

        // 作者点赞引导相关
        refreshAuthorGuide(mDetailComment);

        //删除回复
        if (mDetailComment.getExt().isSourceAuthor()) {
            mDeleteButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);

            if (mDetailComment.isCanDelete()) {
                mDeleteButton.setVisibility(View.VISIBLE);
                mDeleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPanels();
                        deleteComment(context, detailComment);
                    }
                });
            } else {
                mDeleteButton.setVisibility(View.GONE);
            }
        }

        // Built on every bind, even when moreButton is hidden.
        showMoreMenu(mDetailComment);

        // Shown only when the attention flag is exactly 1 and the user is not already followed.
        // The display log is sent on every bind that shows it.
        if (mDetailComment.getIsAttentionShow() == 1 && !mDetailComment.isFollow()) {
            subscribeView.setVisibility(View.VISIBLE);
            subscribeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPanels();
                    // The follow request and the button update go through CommentTextHelper. The
                    // success log is sent with the first flag false, while the display log sends
                    // true.
                    CommentTextHelper.bindFollowButton(mContext, subscribeView, mDetailComment, new SubscribeModel.SubscribeCallback2() {
                        @Override
                        public void onSuccess() {
                            KPILog.sendCommentSubscribeLog(false, true, mDetailComment.getAppid());
                        }

                        @Override
                        public void onFailed(String msg) {

                        }
                    });
                }
            });
            KPILog.sendCommentSubscribeLog(true, true, mDetailComment.getAppid());
        } else {
            subscribeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mDetailComment.getAuthorDesc())) {
            authorDescView.setVisibility(View.VISIBLE);
            authorDescView.setText(mDetailComment.getAuthorDesc());
        } else {
            authorDescView.setVisibility(View.GONE);
        }

        // The cast requires operationLayout to sit in a ConstraintLayout. The margin is 0 when the
        // author-liked icon is visible and 5 dp when it is gone.
        ConstraintLayout.LayoutParams fav_params = (ConstraintLayout.LayoutParams) operationLayout.getLayoutParams();
        if (mDetailComment.isAuthorUped()) {
            fav_params.topMargin = DisplayUtils.dip2pix(mContext, 0);
            authorLikedIcon.setVisibility(View.VISIBLE);
        } else {
            fav_params.topMargin = DisplayUtils.dip2pix(mContext, 5);
            authorLikedIcon.setVisibility(View.GONE);
        }
        operationLayout.setLayoutParams(fav_params);

        applySkin();
    }

    /**
     * Posts the author-guide event. Almost every click and touch handler here calls it first, so
     * an open guide is dismissed before the action runs.
     */
    private void dismissPanels() {
        AuthorGuideHelper.postGuideEvent();
    }

    /**
     * Hides before rebinding, so a recycled row does not keep the previous comment's guide on
     * screen.
     */
    private void refreshAuthorGuide(DetailComment comment) {
        authorGuideView.hide();
        authorGuideView.bindComment(comment, false);
    }

    /**
     * The page type depends on whether the comment belongs to the source author. The request
     * carries the thread and reply ids, the full delete URL and its path. DeleteDialog handles
     * confirmation, and the broadcast goes out only from its onDelete callback.
     */
    private void deleteComment(final Context context, final DetailComment detailComment) {
        int page = detailComment.getExt().isSourceAuthor() ? DeleteCommentApi.defaultUserType : DeleteCommentApi.alternateUserType;
        ReplyRequestEntity entity = new ReplyRequestEntity(detailComment.getThreadId(), detailComment.getReplyId(),
                page, ApiConstant.getApiBase("comment/v1/delete"), "comment/v1/delete", "");
        DeleteDialog.show(context, entity, new DeleteDialog.DeleteListener() {
            @Override
            public void onDelete(ReplyRequestEntity entity) {
                Intent intent = new Intent("action_detail_comment_delete");
                intent.putExtra("tag_comment_url_key", detailComment.getThreadUrl());
                // Sent with an empty parent reply id, alongside the reply id and the is-me and
                // is-author flags taken from the comment.
                intent.putExtra("tag_parent_reply_id", "");
                intent.putExtra("tag_reply_id", detailComment.getReplyId());
                intent.putExtra("tag_comment_is_me", detailComment.getExt().isMe);
                intent.putExtra("tag_comment_is_author", detailComment.isAuthor());
                Application.get().sendHao123LocalBroadcast(intent);
            }
        });
    }

    /**
     * Attaches a new popup window to moreButton with the initial option list. getItems rebuilds
     * the list from the comment, so the options reflect its pin state when the menu is shown.
     * Position 0 toggles the pin, and any other position deletes.
     */
    private void showMoreMenu(final DetailComment detailComment) {
        List<String> menuList = AuthorFavorHelper.buildFavorOptions(detailComment);
        AuthorOperatorWindow window = new AuthorOperatorWindow.Builder(mContext)
                        .setFullScreen(false)
                        .setBackgroundColorRes(R.color.color_bg12)
                        .build();
        window.show(moreButton, menuList, new AuthorOperatorWindow.OperatorCallback() {
            @Override
            public boolean onBeforeShow(View window, View anchor, Object popupToken) {
                dismissPanels();
                return true;
            }

            @Override
            public void onItemClick(View window, int pos, Object popupToken) {
                if (pos == 0) {
                    // 置顶
                    toggleTop(detailComment);
                } else {
                    // 删除
                    deleteComment(mContext, detailComment);
                }
            }

            @Override
            public List<String> getItems() {
                return AuthorFavorHelper.buildFavorOptions(detailComment);
            }
        });
    }

    /**
     * Chooses the pin request from the cache and the comment. Thread in the cache and this comment
     * pinned gives AuthorFavorApi.type with action "cancel_top". Thread in the cache and this
     * comment not pinned gives defaultType and "replace_top". Thread not in the cache gives
     * defaultType and "top".
     */
    private void toggleTop(final DetailComment threadComment) {
        int api;
        if (CommentFavorCache.containsKey(threadComment.getThreadId())) {
            if (threadComment.isAuthorFavor()) {
                api = AuthorFavorApi.type;
            } else {
                api = AuthorFavorApi.defaultType;
            }
        } else {
            api = AuthorFavorApi.defaultType;
        }

        String acName = api == AuthorFavorApi.defaultType
                ? (CommentFavorCache.containsKey(threadComment.getThreadId()) ? "replace_top" : "top")
                : "cancel_top";
        CommentActionLog.logTopClick(threadComment.getVid(), acName);

        // On success, the pin flag is set on the comment passed to the callback, and a broadcast
        // with reply id, new flag and thread id lets other views refresh. Failure is left silent.
        CommentFavorCache.requestFavor(threadComment, api, new CommentFavorCache.FavorListener() {

            @Override
            public void onFavorChanged(DetailComment detailComment, boolean favor) {
                detailComment.setAuthorFavor(favor);

                Intent intent = new Intent("action_detail_comment_author_favor");
                intent.putExtra("tag_reply_id", detailComment.getReplyId());
                intent.putExtra("tag_author_favor", favor); // 该评论置顶(取消置顶)
                intent.putExtra("tag_thread_id", detailComment.getThreadId());
                Application.get().sendHao123LocalBroadcast(intent);
            }

            @Override
            public void onFavorFailed(DetailComment detailComment, String msg) {

            }
        });
    }

    /**
     * A comment already reported successfully only gets the repetition toast. Otherwise the
     * reporter's repeat state is reset before a new report starts.
     */
    private void reportComment(final DetailComment detailComment) {
        if (detailComment.isReportSuccess()) {
            MToast.showToastMessage(mContext.getString(R.string.comment_report_repetition));
            return;
        }
        reportPresenter.resetRepeat();
        trackReportClick(detailComment.getThreadId(), detailComment.getReplyId(), detailComment.getVid());
    }

    /**
     * Logs a like tap with a fixed like label as the name. It runs on touch-down, before the like
     * or unlike outcome is known.
     */
    private void trackLikeClick(DetailComment detailComment) {
        List<AbstractMap.SimpleEntry<String, String>> entries = new ArrayList<>(5);
        entries.add(new AbstractMap.SimpleEntry<>("entry",detailComment.getEntry()));
        entries.add(new AbstractMap.SimpleEntry<>("videotype",detailComment.getVideoType()));
        entries.add(new AbstractMap.SimpleEntry<>("vid",detailComment.getVid()));
        entries.add(new AbstractMap.SimpleEntry<>("name","点赞"));
        entries.add(new AbstractMap.SimpleEntry<>("loc","bar_zone"));

        KPILog.sendRealClickLog("comment_click","comment_like", detailComment.getTab(), "", entries);
    }

    /**
     * Hides the reply block and uses a 10 dp bottom padding when the list is null or empty or
     * childCount is not positive. Otherwise it uses 20 dp, always shows the first child, shows the
     * second when the list has more than one, and shows a total line when childCount exceeds 2.
     * For example, childCount 5 with two listed replies shows both plus the total text built from
     * 5.
     */
    private void bindChildComments(Context context, final DetailComment comment) {
        ArrayList<DetailComment> childCommentList = comment.getChildCommentList();
        if (childCommentList == null || childCommentList.size() == 0 || comment.childCount <= 0) {
            childParentView.setVisibility(View.GONE);
            mRootView.setPadding(0, 0, 0, DisplayUtils.dip2pix(context, 10));
            return;
        }

        mRootView.setPadding(0, 0, 0, DisplayUtils.dip2pix(context, 20));

        childParentView.setVisibility(View.VISIBLE);
        // The second line, total and arrow are reset to GONE first, because a recycled holder may
        // have shown them for an earlier comment.
        childComment2View.setVisibility(View.GONE);
        childCommentTotalView.setVisibility(View.GONE);
        rightArrowView.setVisibility(View.GONE);
        // The renderer gets color_tx3 from the application resources, while the view's own text
        // color is set to color_tx2.
        int child_comment_color = Application.get().getResources().getColor(R.color.color_tx3);

        SkinViewUtils.setTextColor2(mContext, childComment1View, R.color.color_tx2);
        CommentTextRenderer.bindUserComment(mContext, childComment1View, childCommentList.get(0), child_comment_color);

        if (childCommentList.size() > 1) {
            SkinViewUtils.setTextColor2(mContext, childComment2View, R.color.color_tx2);
            CommentTextRenderer.bindUserComment(mContext, childComment2View, childCommentList.get(1), child_comment_color);
            childComment2View.setVisibility(View.VISIBLE);
        }

        if (comment.childCount > 2) {
            //所有回复条数
            String reply_total_content = context.getString(R.string.to_all_comment, comment.childCount);
            childCommentTotalView.setText(reply_total_content);
            childCommentTotalView.setVisibility(View.VISIBLE);
            // The arrow stays hidden even when the total line is shown.
            rightArrowView.setVisibility(View.GONE);
        }

        // Every child line and the total line post type 10010 with the parent comment, not the
        // child reply.
        childComment1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPanels();
                EventBus.getDefault().post(new TabParamBuilder().setObj(comment).setObj1(sourceType).setType(10010));
            }
        });

        childComment2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPanels();
                EventBus.getDefault().post(new TabParamBuilder().setObj(comment).setObj1(sourceType).setType(10010));
            }
        });

        childCommentTotalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPanels();
                EventBus.getDefault().post(new TabParamBuilder().setObj(comment).setObj1(sourceType).setType(10010));
            }
        });

    }

    @Override
    public void onClick(View v) {
        dismissPanels();
        if (v == avatarView || v == nameView) {
            if (mDetailComment != null && !TextUtils.isEmpty(mDetailComment.getAppid())) {
                UgcActivity.startUgcActivity(v.getContext(), mDetailComment.getAppid(), "detail");
            }
        }
    }

    /**
     * Starts the report for the thread and reply, then logs the press. The log is sent whatever
     * the report's outcome.
     */
    private void trackReportClick(String threadId, String replyId, String vid) {
        reportPresenter.startReport(threadId, replyId);

        List<AbstractMap.SimpleEntry<String, String>> entries = new ArrayList<>();
        AbstractMap.SimpleEntry<String, String> videoType = new AbstractMap.SimpleEntry<>("videotype","video");
        AbstractMap.SimpleEntry<String, String> loc = new AbstractMap.SimpleEntry<>("loc","bar_zone");
        AbstractMap.SimpleEntry<String, String> vidEntry = new AbstractMap.SimpleEntry<>("vid", vid);
        entries.add(videoType);
        entries.add(loc);
        entries.add(vidEntry);
        KPILog.sendRealClickLog("comment_click","comment_report_press", "detail", "comment_list", entries);
    }

    @Override
    public void showReportList(ArrayList<ReportBean> reportBeans, String threadId, String replyId) {
        final ReportRequest reportRequest = new ReportRequest();
        reportRequest.threadId = threadId;
        reportRequest.replyId = replyId;
        DialogUtils.showReportDialog(mContext, R.layout.list_report_dialog, new DialogUtils.DialogItemClick(){

            @Override
            public void onItemClick(ReportBean reportBean) {
                reportRequest.reason = reportBean.reason;
                reportPresenter.report(reportRequest);
            }
        }, reportBeans);

    }

    @Override
    public void onAlreadyReported() {
        MToast.showToastMessage(mContext.getResources().getString(R.string.comment_report_repetition));
    }

    @Override
    public void onReportResult(boolean result, ReportRequest reportRequest) {
        MToast.showToastMessage(mContext.getResources().getString(R.string.comment_report_thanks_for));
    }

    /**
     * Shown only when golder content is non-empty, and a display log is sent on each such bind. A
     * JSONException while filling params is ignored, so the log may carry fewer fields. The click
     * target URL is the preference prefix followed by "&vid=" and the video id, e.g. prefix P and
     * vid 9 give "P&vid=9".
     */
    private void bindGolder(final DetailComment detailComment) {
        if (!TextUtils.isEmpty(detailComment.getGolderContent())) {
            JSONObject params = new JSONObject();
            try {
                params.put("loc", "comment_zone");
                params.put("vid", detailComment.getVid());
            } catch (JSONException e) {

            }
            KPILog.sendDisplayLog("appreciate", "detail", "", params);
            golderView.setVisibility(View.VISIBLE);
            golderView.setText(detailComment.getGolderContent());
            golderView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KPILog.sendClickLog("appreciate", "", "detail", "", "comment_zone", detailComment.getVid());
                    final StringBuilder builder = new StringBuilder();
                    builder.append(Preference.getPraiseInfoJumpUrlPrefix());
                    builder.append("&vid=");
                    builder.append(detailComment.getVid());
                    // Logged-out users must log in first. The page opens only from the login
                    // success callback, and a cancel does nothing. The detail-origin flag is set
                    // just before each start.
                    if (!UserEntity.get().isLogin()) {
                        LoginManager.openMainLogin(mContext, new ILoginListener() {
                            @Override
                            public void onSuccess() {
                                Preference.setPraiseFromVideoDetail(true);
                                PaymentCustomWebViewActivity.start(mContext, builder.toString());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        Preference.setPraiseFromVideoDetail(true);
                        PaymentCustomWebViewActivity.start(mContext, builder.toString());
                    }

                }
            });
        } else {
            golderView.setVisibility(View.GONE);
        }
    }


    private void bindAuthorTag(DetailComment comment) {
        // A cached badge bitmap takes priority. Without it, the URL and size come from the
        // author_feature object of the feature preference. An empty preference returns early
        // without touching the badge's visibility.
        Bitmap bitmap = CommentTagCache.readBitmapFromCache("comment_author_tag.png");
        if (comment.isBjhIsAuthor()) {
            if (bitmap != null) {
                authorBadgeView.setImageBitmap(bitmap);
                authorBadgeView.setVisibility(View.VISIBLE);
            } else {

                String feature = Preference.getCommentPicFeature();
                if (TextUtils.isEmpty(feature)) return;
                authorPicUrl = "";
                authorPicWidth = "";
                authorPicHeight = "";

                try {
                    JSONObject obj = new JSONObject(feature);

                    JSONObject infoObj = obj.optJSONObject("author_feature");
                    if (infoObj != null) {
                        authorPicUrl = infoObj.optString("pic_url");
                        authorPicWidth = infoObj.optString("width");
                        authorPicHeight = infoObj.optString("height");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The badge is shown only when URL, width and height are all non-empty. Otherwise
                // it is hidden.
                if (comment.isBjhIsAuthor() && !TextUtils.isEmpty(authorPicUrl) && !TextUtils.isEmpty(authorPicWidth) && !TextUtils.isEmpty(authorPicHeight)) {
                    authorBadgeView.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(mContext, authorPicUrl, authorBadgeView, new RequestOptions());
                    // Sizing is posted to the view's queue and reads the fields when it runs, so a
                    // rebind before then uses the newer values. Width and height are dp values,
                    // e.g. "16" becomes 48 px where one dp is 3 px. Text that is not a number
                    // makes Float.parseFloat throw.
                    authorBadgeView.post(new Runnable() {
                        @Override
                        public void run() {
                            int picWidth = DisplayUtils.dip2px(mContext, Float.parseFloat(authorPicWidth));
                            int picHeight = DisplayUtils.dip2px(mContext, Float.parseFloat(authorPicHeight));

                            // The cast requires the badge's parent to be a LinearLayout.
                            LinearLayout.LayoutParams badgeParams = (LinearLayout.LayoutParams) authorBadgeView.getLayoutParams();
                            badgeParams.width = picWidth;
                            badgeParams.height = picHeight;
                            authorBadgeView.setLayoutParams(badgeParams);
                        }
                    });
                } else {
                    authorBadgeView.setVisibility(View.GONE);
                }
            }

        } else {
            authorBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints the row's colors and icons from the current resources. It uses mContext, so it
     * needs a prior bindComment. The subscribe, delete, reply and like views are null-checked
     * before use.
     */
    public void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        SkinViewUtils.setStroke2(mContext, avatarView, R.dimen.head_border, R.color.color_li3);
        SkinViewUtils.setTextColor2(mContext, nameView, R.color.color_tx3);
        if (subscribeView != null) {
            final Drawable drawable = mContext.getResources().getDrawable(R.drawable.image_70);
            subscribeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            subscribeView.setTextColor(mContext.getResources().getColor(R.color.color_tx9));
        }
        SkinViewUtils.setTextColor2(mContext, authorDescView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, contentView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, timeView, R.color.color_tx4);

        if (mDeleteButton != null) {
            mDeleteButton.setTextColor(mContext.getResources().getColor(R.color.color_tx3));
            Drawable deleteDrawable = mContext.getResources().getDrawable(R.drawable.image_163);
            mDeleteButton.setCompoundDrawablesWithIntrinsicBounds(deleteDrawable, null, null, null);
        }

        if (replyButton != null) {
            replyButton.setTextColor(mContext.getResources().getColor(R.color.color_tx3));
            final Drawable drawable = mContext.getResources().getDrawable(R.drawable.image_82);
            replyButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        SkinViewUtils.setTextColor2(mContext, likeCountView, R.color.color_tx3);

        // The two drawables are the liked and unliked icons, in the order the like button expects.
        if (likeButton != null) likeButton.setLikedDrawable(R.drawable.image_84, R.drawable.image_83);
        // Colors the vertical line beside the child replies with the same color as the avatar
        // stroke.
        SkinViewUtils.setGradientColor(mContext, childVerticalLineView, R.color.color_li3);
    }
}
