/*
 * Renders one comment row and routes taps on it to an outer presenter. createView inflates the
 * row, creates a report presenter once, and caches the child views in fields through bindViews.
 * bindView then fills them from a DetailComment in a fixed order: user info, content, operations,
 * child comments and the long-press menu, then skin colors when not full screen. Most taps go
 * through onCommentViewClick, which forwards them to operationListener and adds named actions for
 * reply and content taps. Delete, report, favor and black-list results are forwarded the same way
 * and dropped when no listener is set. createView must run before any bind method, because binding
 * relies on mContext, reportPresenter and the cached views.
 */
package com.baidu.haokan.app.feature.comment.base.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.comment.base.BaseCommentPresenter;
import com.baidu.haokan.app.feature.comment.base.CommentItemRenderer;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.entity.ReplyRequestEntity;
import com.baidu.haokan.app.feature.comment.base.action.CommentBlackList;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore;
import com.baidu.haokan.app.feature.comment.base.action.CommentReportPresenter;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats;
import com.baidu.haokan.app.feature.comment.base.action.DeleteDialog;
import com.baidu.haokan.app.feature.comment.base.keyboard.CommentTextRenderer;
import com.baidu.haokan.app.feature.comment.base.operation.AuthorFavorHelper;
import com.baidu.haokan.app.feature.comment.base.operation.AuthorGuideHelper;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.haokan.app.feature.comment.base.operation.CommentSubscribeHelper;
import com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorGuideView;
import com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorWindow;
import com.baidu.haokan.app.feature.comment.base.view.CommentPopupMenu;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentTextHelper;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.detail.comment.report.CommentReporter;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.OnLikeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * View & interaction & action for normal comment item
 * View创建 绑定 事件 action 操作统一处理
 */
public class BaseCommentItemView extends BaseCommentPresenter implements CommentItemRenderer {
    /**
     * Set only by setDetailUse. When true, bindContent uses reply-style rendering, and the flag is
     * also passed to image binding.
     */
    public boolean detailUse;
    /**
     * True by default. When detailUse is false, it is passed to CommentTextRenderer.bindContent to
     * allow or block text expansion.
     */
    public boolean expandable;
    /**
     * Set by createView or setFullScreen. When true, bindView and applySkin skip all skin styling.
     */
    public boolean isFullScreen;
    /**
     * Taken from the inflater in createView and stays null until then. Every bind method and the
     * skin code depend on it.
     */
    public Context mContext;
    public View popupView;
    public AuthorImageView avatarView;
    /**
     * Outer presenter that receives forwarded clicks and result callbacks. Each forwarder in this
     * class checks it for null first, so an unset listener silently drops events.
     */
    public BaseCommentPresenter operationListener;
    /**
     * Non-null only after bindViews has run. updateComment uses that to tell whether a row exists
     * to rebind.
     */
    public RelativeLayout mRootView;
    public TextView userNameView;
    public ImageView authorTagView;
    public TextView golderView;
    public MyImageView badgeView;
    public MTextView contentView;

    //region 评论图片处理
    public RelativeLayout contentImageLayout;
    public ImageView contentImageView;
    public TextView contentImageTagView;
    //endregion

    public LinearLayout likeParent;
    public LinearLayout replyContainer;
    public LinearLayout deleteContainer;
    public LinearLayout reportContainer;
    public RelativeLayout operationLayout;
    public ImageView authorLikedView;
    public LinearLayout childParent;
    public TextView timeText;


    public LikeButton likeButton;
    public TextView likeCountView;
    public TextView replyView;
    public TextView mDeleteButton;
    public TextView childComment1;
    public TextView childComment2;
    public TextView childCommentTotal;
    public TextView userDescView;
    public TextView subscribeView;
    public ImageView replyIconView;
    public ImageView deleteIconView;
    public ImageView reportIconView;
    public ImageView moreView;
    public View childLineView;
    public AuthorOperatorGuideView authorGuideView;


    /**
     * Passed to CommentLikeStore.setFavor on every like or unlike, so it receives the store's
     * result.
     */
    public CommentLikeStore.LikeResultListener likeResultListener;
    /**
     * Told about a like or unlike before the comment is changed locally, and only when the network
     * is available.
     */
    public CommentLikeStore.LikeListener likeListener;
    public CommentPopupMenu.VisibilityListener visibilityListener;
    /**
     * Called when the first entry of the author's more menu is chosen, before the click is
     * forwarded.
     */
    public CommentFavorCache.ItemCallback authorFavorListener;
    public CommentSubscribeHelper.FollowCallback followCallback;


    public LinearLayout childContainer;
    /**
     * Created at most once per instance, in createView, with this row registered as its report
     * callback. bindMenu calls it, so binding before createView fails.
     */
    public CommentReportPresenter reportPresenter;

    public TextView reportView;

    /**
     * Defaults: plain list rendering, expandable text and skin styling enabled.
     */
    public BaseCommentItemView() {
        detailUse = false;
        expandable = true;
        isFullScreen = false;
    }

    /**
     * Target that almost every click and result in this row is forwarded to.
     */
    public void setOperationListener(BaseCommentPresenter operationListener) {
        this.operationListener = operationListener;
    }

    public void setLikeActionListener(CommentLikeStore.LikeResultListener listener) {
        this.likeResultListener = listener;
    }

    public void setLikeClickListener(CommentLikeStore.LikeListener listener) {
        this.likeListener = listener;
    }

    public void setVisibilityListener(CommentPopupMenu.VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setSubscribeCallBack(CommentSubscribeHelper.FollowCallback followCallback) {
        this.followCallback = followCallback;
    }

    public void setAuthorFavorClickListener(CommentFavorCache.ItemCallback listener) {
        this.authorFavorListener = listener;
    }

    /**
     * One-way switch. Nothing in this class sets detailUse back to false, so it should be set
     * before the first bind.
     */
    public void setDetailUse() {
        this.detailUse = true;
    }

    /**
     * One-way switch. It takes effect on the next bindContent and only on the non-detail rendering
     * path.
     */
    public void disableExpandable() {
        expandable = false;
    }


    /**
     * Returns null without touching any state when the inflater is null. The layout is inflated
     * with attachToRoot false, so the caller adds the returned view to its parent. Calling this
     * again rebinds the cached fields to the new view but keeps the existing reportPresenter.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, boolean isFullScreen) {
        if (inflater == null) {
            return null;
        }
        mContext = inflater.getContext();
        if (reportPresenter == null) {
            reportPresenter = new CommentReportPresenter(mContext);
            reportPresenter.setReportCallback(this);
        }
        this.isFullScreen = isFullScreen;
        View v = inflater.inflate(R.layout.comment_item_view, parent, false);
        bindViews(v);
        return v;
    }


    /**
     * Fills the views cached by the last bindViews call. The steps run in order, and bindLayout
     * depends on that order: it resets the root padding before bindChildComments may enlarge it.
     */
    @Override
    public void bindView(View contentView, DetailComment comment, int position) {
        bindUserInfo(comment, position);
        bindContent(comment, position);
        bindOperations(comment, position);
        bindLayout(comment, position);
        bindMenu(comment, position);
        // Skin styling runs last so it restyles the text views that the earlier steps have just
        // filled.
        if (!isFullScreen) {
            applySkin(SkinManager.getInstance().isNightMode());
        }
    }

    /**
     * Binds a changed comment again into the row that createView built (the header's refresh).
     */
    public void updateComment(DetailComment comment, int position) {
        // Does nothing until createView has built a row, and nothing for a null comment. Otherwise
        // the whole row is rebound, including every click listener.
        if (mRootView == null || comment == null) {
            return;
        }
        bindView(mRootView, comment, position);
    }

    /**
     * Overwrites every cached view field from the given root. The bind methods assume each of
     * these ids exists in the inflated layout.
     */
    public void bindViews(View v) {
        popupView = v.findViewById(R.id.popup_view);
        mRootView = v.findViewById(R.id.comment_item_root_view);
        avatarView = v.findViewById(R.id.user_avatar);
        userNameView = v.findViewById(R.id.user_name);
        authorTagView = v.findViewById(R.id.user_name_author);
        badgeView = v.findViewById(R.id.user_badge);
        golderView = v.findViewById(R.id.user_golder);
        timeText = v.findViewById(R.id.time);

        likeParent = v.findViewById(R.id.like_parent);
        likeButton = v.findViewById(R.id.like_button);
        likeCountView = v.findViewById(R.id.like_count);
        replyContainer = v.findViewById(R.id.reply_btn_container);
        replyView = v.findViewById(R.id.reply_btn);
        replyIconView = v.findViewById(R.id.ic_reply_btn);

        deleteContainer = v.findViewById(R.id.delete_btn_container);
        mDeleteButton = v.findViewById(R.id.delete_btn);
        deleteIconView = v.findViewById(R.id.ic_delete_btn);
        moreView = v.findViewById(R.id.more_btn);
        authorGuideView = v.findViewById(R.id.author_operate_guide_view);
        reportContainer = v.findViewById(R.id.report_btn_container);
        reportView = v.findViewById(R.id.report_btn);
        reportIconView = v.findViewById(R.id.ic_report_btn);
        contentView = v.findViewById(R.id.content);

        //region 评论图片
        contentImageLayout = v.findViewById(R.id.content_image_layout);
        contentImageView = v.findViewById(R.id.content_image);
        contentImageTagView = v.findViewById(R.id.content_image_tag);
        //endregion

        childParent = v.findViewById(R.id.child_parent);
        childLineView = v.findViewById(R.id.child_line_view);
        childContainer = v.findViewById(R.id.child_container);
        childComment1 = v.findViewById(R.id.child_comment_1);
        childComment2 = v.findViewById(R.id.child_comment_2);
        childCommentTotal = v.findViewById(R.id.child_comment_total);
        userDescView = v.findViewById(R.id.user_desc);
        subscribeView = v.findViewById(R.id.add_subscribe_tv);
        authorLikedView = v.findViewById(R.id.author_liked);
        operationLayout = v.findViewById(R.id.rel_operation);
    }


    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    /**
     * Only skin colors and icons change here, and full-screen rows keep their layout styling. Any
     * exception from the skin calls is caught and ignored, so a failure can leave the row partly
     * restyled but never aborts bindView.
     */
    public void applySkin(boolean isSkin) {
        if (isFullScreen) {
            return;
        }
        try {
            SkinViewUtils.setBackground(mContext, mRootView, R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext, userNameView, R.color.color_tx3);
            SkinViewUtils.setTextColor2(mContext, timeText, R.color.color_tx4);
            SkinViewUtils.setTextColor2(mContext, contentView, R.color.color_tx2);
            SkinViewUtils.setImageResource2(mContext, reportIconView, R.drawable.image_144);
            SkinViewUtils.setTextColor2(mContext, reportView, R.color.color_tx3);
            SkinViewUtils.setImageResource2(mContext, replyIconView, R.drawable.image_82);
            SkinViewUtils.setTextColor2(mContext, replyView, R.color.color_tx3);
            SkinViewUtils.setTextColor2(mContext, likeCountView, R.color.color_tx3);
            SkinViewUtils.setImageResource2(mContext, deleteIconView, R.drawable.image_163);
            SkinViewUtils.setTextColor2(mContext, mDeleteButton, R.color.color_tx3);


            SkinViewUtils.setTextColor2(mContext, childComment1, R.color.color_tx2);
            SkinViewUtils.setTextColor2(mContext, childComment2, R.color.color_tx2);
            SkinViewUtils.setTextColor2(mContext, subscribeView, R.color.color_tx9);
            if (isSkin) {
                likeButton.setUnlikeImage(R.drawable.image_83);
                likeButton.setLikeImage(R.drawable.image_84);
            } else {
                likeButton.setUnlikeImage(R.drawable.image_83);
                likeButton.setLikeImage(R.drawable.image_84);
            }

        } catch (Exception e) {
        }
    }

    // region user part
    public void bindUserInfo(DetailComment comment, int position) {
        bindName(comment, position);
        bindAvatar(comment, position);
        bindBadge(comment, position);
        bindAuthorTag(comment, position);
        bindGolder(comment, position);
        bindSubscribe(comment, position);
        bindDesc(comment, position);
    }


    /**
     * Click listeners capture the comment and position at bind time, so each rebind replaces them
     * with the current values.
     */
    public void bindName(final DetailComment comment, final int position) {
        userNameView.setText(comment.getUserName());
        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentViewClick(userNameView, comment, position);
            }
        });
    }

    public void bindAuthorTag(DetailComment comment, final int position) {
        if (comment.isBjhIsAuthor()) {
            authorTagView.setVisibility(View.VISIBLE);
        } else {
            authorTagView.setVisibility(View.GONE);
        }
    }


    /**
     * The tap listener is set before the image, and the vip value from the comment is passed along
     * with the picture.
     */
    public void bindAvatar(final DetailComment comment, final int position) {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentViewClick(avatarView, comment, position);
            }
        });

        avatarView.setImageData(comment.getUserPic(), comment.getVip());
    }

    /**
     * The badge is shown and loaded as a bitmap only when the comment has a badge address. A badge
     * tap is forwarded with avatarView as the source, so the listener cannot tell it apart from an
     * avatar tap.
     */
    private void bindBadge(final DetailComment comment, final int position) {
        if (comment != null && comment.getAuthorBadge() != null) {
            badgeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommentViewClick(avatarView, comment, position);
                }
            });
            badgeView.setVisibility(View.VISIBLE);
            HaokanGlide.with(mContext).asBitmap()
                    .load(comment.getAuthorBadge())
                    .into(badgeView);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }


    /**
     * Shown only when the golder text is non-empty. Its tap does not go through
     * onCommentViewClick: it builds the page address at click time and opens it directly.
     */
    public void bindGolder(final DetailComment comment, final int position) {
        if (!TextUtils.isEmpty(comment.getGolderContent())) {
            golderView.setVisibility(View.VISIBLE);
            golderView.setText(comment.getGolderContent());
            golderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address is the configured prefix plus "&vid=" plus the video id. A
                    // prefix P and vid 7 give "P&vid=7".
                    StringBuilder builder = new StringBuilder();
                    builder.append(Preference.getPraiseInfoJumpUrlPrefix());
                    builder.append("&vid=");
                    builder.append(comment.getVid());
                    // A logged-in user goes straight to the page. Otherwise login opens first and
                    // the page opens only on success. A cancelled login does nothing.
                    if (UserEntity.get().isLogin()) {
                        PaymentCustomWebViewActivity.start(mContext, builder.toString());
                    } else {
                        LoginManager.openMainLogin(mContext, new ILoginListener() {
                            @Override
                            public void onSuccess() {
                                PaymentCustomWebViewActivity.start(mContext, builder.toString());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            });
        } else {
            golderView.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when the attention flag equals 1 and the user is not yet followed. A flag of 1
     * with isFollow true, or any other flag value, hides it.
     */
    public void bindSubscribe(final DetailComment comment, final int position) {
        if (comment.getIsAttentionShow() == 1 && !comment.isFollow()) {
            subscribeView.setVisibility(View.VISIBLE);
            subscribeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommentViewClick(subscribeView, comment, position);
                }
            });
        } else {
            subscribeView.setVisibility(View.GONE);
        }
    }


    /**
     * The description line collapses when the text is null or empty, so the header does not keep a
     * blank line.
     */
    public void bindDesc(DetailComment comment, int position) {
        if (!TextUtils.isEmpty(comment.getAuthorDesc())) {
            userDescView.setVisibility(View.VISIBLE);
            userDescView.setText(comment.getAuthorDesc());
        } else {
            userDescView.setVisibility(View.GONE);
        }
    }
    //endregion


    // region content part

    public void refreshContent(DetailComment comment, int position) {
        bindContent(comment, position);
    }

    /**
     * Detail mode renders the comment as a reply with two fixed colors. List mode measures the
     * available width so the renderer can decide whether the text needs expanding.
     */
    public void bindContent(final DetailComment comment, final int position) {
        if (detailUse) { // detail use
            CommentTextRenderer.bindReplyContent(mContext, authorTagView, contentView, comment,
                    mContext.getResources().getColor(R.color.color_tx10),
                    mContext.getResources().getColor(R.color.color_tx3));
        } else {
            int textWidth = getContentWidth();

            // This is the only place where the expandable flag reaches the renderer.
            CommentTextRenderer.bindContent(mContext, contentView, comment, textWidth, expandable);
        }


        //region 评论图片
        CommentTextRenderer.bindImageComment(mContext, comment, contentImageLayout, contentImageView, contentImageTagView, detailUse);
        //endregion

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentViewClick(mRootView, comment, position);
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentViewClick(contentView, comment, position);
            }
        });
    }

    /**
     * Screen width minus 12, 34, 9 and 12 dip, 67 dip in all. On a 1080 px screen at density 3
     * that is roughly 1080 - 36 - 102 - 27 - 36 = 879 px, assuming dip2pix scales by density.
     */
    public int getContentWidth() {
        return ScreenManager.get().getScreenWidth() - DisplayUtils.dip2pix(mContext, 12) - DisplayUtils.dip2pix(mContext, 34) - DisplayUtils.dip2pix(mContext, 9) - DisplayUtils.dip2pix(mContext, 12);
    }

    // endregion


    // region operation part
    public void bindOperations(final DetailComment comment, final int position) {
        // A comment with a halo id hides the like block. Any other comment shows it again.
        if (!TextUtils.isEmpty(comment.getHaloId())) {
            // The report container is also hidden unconditionally a few lines below, so this
            // branch matters only for the like block.
            likeParent.setVisibility(View.GONE);
            reportContainer.setVisibility(View.GONE);
        } else {
            likeParent.setVisibility(View.VISIBLE);
        }
        // Delete and report start hidden on every bind. Delete is shown again below only for
        // deletable comments from users who are not the source author. This method never shows
        // report; it only attaches its listener.
        deleteContainer.setVisibility(View.GONE);
        reportContainer.setVisibility(View.GONE);
        timeText.setText(comment.getCreateTimeText());

        // Gives the button a praise id of the reply id plus "praise", for example "r1praise" for
        // reply "r1". getExt() must return a non-null value here and below.
        likeButton.setPrefixForPraiseId(comment.getReplyId() + "praise");
        likeButton.setPraiseSource(comment.getExt().getPraiseSource());

        // Likes are applied optimistically. The comment and count text change before the store
        // request is made, and likeResultListener gets the outcome.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void onLike(LikeButton likeButton) {
                AuthorGuideHelper.postGuideEvent();
                // Without a network connection a toast is shown and nothing else happens: the
                // listener is not told and the comment is not changed.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.no_network);
                    return;
                }
                if (likeListener != null) {
                    likeListener.onLike(comment, likeButton, position);
                }
                // The comment object itself is changed, so a count of 5 becomes 6 and stays 6 on
                // later rebinds of the same object.
                comment.setUped(true);
                comment.setLikeCount(comment.getLikeCount() + 1);
                CommentTextHelper.setLikeCountText(likeCountView, comment.getLikeCount());
                CommentTextHelper.setTextColorGray(likeCountView, true);
                CommentLikeStore.getInstance().setFavor(comment.getThreadId(), comment.getReplyId(), comment.getCreateTime(), true, likeResultListener);
            }

            @Override
            public void onUnlike(LikeButton likeButton) {
                AuthorGuideHelper.postGuideEvent();
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.no_network);
                    return;
                }
                if (likeListener != null) {
                    likeListener.onUnlike(comment, likeButton, position);
                }
                // The count is clamped at zero, so unliking at 0 gives -1, which is stored as 0
                // instead of a negative number.
                int finalCount = comment.getLikeCount() - 1;

                if (finalCount < 0) {
                    finalCount = 0;
                }
                comment.setUped(false);
                comment.setLikeCount(finalCount);
                CommentTextHelper.setLikeCountText(likeCountView, comment.getLikeCount());
                CommentTextHelper.setTextColorGray(likeCountView, false);
                CommentLikeStore.getInstance().setFavor(comment.getThreadId(), comment.getReplyId(), comment.getCreateTime(), false, likeResultListener);
            }
        });

        // The store entry takes precedence. A like recorded in CommentLikeStore for this thread
        // and reply shows as liked even when the comment's own flag is false.
        if (CommentLikeStore.getInstance().containsEntry(comment.getThreadId(), comment.getReplyId())) {
            likeButton.setLiked(true);
        } else if (comment.isUped()) {
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }

        // The count always comes from the comment, whichever source decided the liked state.
        CommentTextHelper.setLikeCountText(likeCountView, comment.getLikeCount());
        replyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentViewClick(replyContainer, comment, position);
            }
        });

        // The more menu and the guide are bound on every bind, even though moreView is shown only
        // to the source author, as decided just below.
        bindMoreMenu(comment, position);
        bindGuide(comment);

        // The source author gets the more menu in place of the delete button. Anyone else sees
        // delete only when the comment allows deletion.
        if (comment.getExt().isSourceAuthor()) {
            deleteContainer.setVisibility(View.GONE);
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
            if (comment.isCanDelete()) {
                deleteContainer.setVisibility(View.VISIBLE);
                deleteContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCommentViewClick(deleteContainer, comment, position);
                    }
                });
            } else {
                deleteContainer.setVisibility(View.GONE);
            }
        }


        // The listener is attached even though the container stays hidden in this method.
        reportContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentViewClick(reportContainer, comment, position);
            }
        });

        // The cast assumes operationLayout sits in a RelativeLayout; any other parent type throws
        // ClassCastException. The top margin is 0 dip with the author-liked mark and 1 dip without
        // it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) operationLayout.getLayoutParams();
        if (comment.isAuthorUped()) {
            params.topMargin = DisplayUtils.dip2pix(mContext, 0);
            authorLikedView.setVisibility(View.VISIBLE);
        } else {
            params.topMargin = DisplayUtils.dip2pix(mContext, 1);
            authorLikedView.setVisibility(View.GONE);
        }
        operationLayout.setLayoutParams(params);
    }

    /**
     * The guide is hidden before binding, so a guide shown for a previously bound comment does not
     * stay visible.
     */
    public void bindGuide(DetailComment comment) {
        authorGuideView.hide();
        authorGuideView.bindComment(comment, false);
    }

    /**
     * Builds a new window on every bind. The first option updates favor and forwards a moreView
     * click with position -1. Any other option is forwarded as a delete tap on deleteContainer
     * with the real position.
     */
    public void bindMoreMenu(final DetailComment comment, final int position) {
        List<String> items = buildMoreOptions(comment);
        AuthorOperatorWindow window = createMoreWindow(mContext);
        if (window != null) {
            window.show(moreView, items, new AuthorOperatorWindow.OperatorCallback() {
                @Override
                public boolean onBeforeShow(View view, View anchor, Object tag) {
                    AuthorGuideHelper.postGuideEvent();
                    return true;
                }

                @Override
                public void onItemClick(View view, int index, Object tag) {
                    if (index == 0) {
                        if (authorFavorListener != null) {
                            authorFavorListener.onItemUpdated(comment);
                        }
                        onCommentViewClick(moreView, comment, -1);
                    } else {
                        onCommentViewClick(deleteContainer, comment, position);
                    }
                }

                @Override
                public List<String> getItems() {
                    // Options are rebuilt from the comment each time they are requested, so later
                    // favor changes on the comment are reflected.
                    return AuthorFavorHelper.buildFavorOptions(comment);
                }
            });
        }
    }

    /**
     * Public so subclasses can supply different more-menu options. The shown default builds the
     * favor options from the comment.
     */
    public List<String> buildMoreOptions(DetailComment comment) {
        return AuthorFavorHelper.buildFavorOptions(comment);
    }

    /**
     * Public so subclasses can change the window's look. The default is not full screen and uses
     * the bg12 background color.
     */
    public AuthorOperatorWindow createMoreWindow(Context context) {
        return new AuthorOperatorWindow.Builder(context)
                .setFullScreen(false).setBackgroundColorRes(R.color.color_bg12).build();
    }

    /**
     * The request type is CommentStats.AuthorFavorApi.type only when the thread is cached and the
     * comment is already favored. A cached but unfavored comment, or any uncached thread, uses
     * defaultType. This row is the callback, so the results reach onFavorChanged and
     * onFavorFailed.
     */
    public void updateFavor(DetailComment comment) {
        CommentFavorCache.requestFavor(comment, CommentFavorCache.containsKey(comment.getThreadId())
                ? comment.isAuthorFavor() ? CommentStats.AuthorFavorApi.type : CommentStats.AuthorFavorApi.defaultType
                : CommentStats.AuthorFavorApi.defaultType, this);
    }

    // endregion


    public void bindLayout(DetailComment comment, int position) {
        mRootView.setPadding(0, 0, 0, DisplayUtils.dip2pix(mContext, 10));
        bindChildComments(mContext, comment, position);
    }

    /**
     * Text color for child comments, read from the application context. Subclasses can override it
     * to recolor the child lines.
     */
    public int getChildColor() {
        return ContextCompat.getColor(Application.get(), R.color.color_666666);
    }

    /**
     * The child block is hidden when the list is null or empty or childCount is zero or less. The
     * first child is always shown, the second only when the list holds at least two, and the total
     * line only when childCount exceeds 2. A list of 1 with childCount 3 shows one line plus the
     * total. A list of 2 with childCount 2 shows both lines and no total.
     */
    public void bindChildComments(final Context context, final DetailComment comment, final int position) {
        ArrayList<DetailComment> childCommentList = comment.getChildCommentList();
        if (childCommentList == null || childCommentList.size() == 0 || comment.childCount <= 0) {
            childParent.setVisibility(View.GONE);
            return;
        }
        mRootView.setPadding(0, 0, 0, DisplayUtils.dip2pix(context, 20));
        childParent.setVisibility(View.VISIBLE);
        // The optional lines are hidden again on every bind, so a row that earlier showed two
        // children and a total does not keep them.
        childComment2.setVisibility(View.GONE);
        childCommentTotal.setVisibility(View.GONE);

        CommentTextRenderer.bindUserComment(context, childComment1, childCommentList.get(0), getChildColor());

        if (childCommentList.size() > 1) {
            CommentTextRenderer.bindUserComment(context, childComment2, childCommentList.get(1), getChildColor());
            childComment2.setVisibility(View.VISIBLE);
        }
        if (comment.childCount > 2) {
            // childCount is read separately from the list size, so the total can name more replies
            // than the list holds.
            String totalText = context.getString(R.string.to_all_comment, comment.childCount);
            childCommentTotal.setText(totalText);
            childCommentTotal.setVisibility(View.VISIBLE);
        }

        // Every child view forwards the same comment and position. Only the source view tells the
        // listener which part was tapped.
        childParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentViewClick(childParent, comment, position);
            }
        });

        childComment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentViewClick(childComment1, comment, position);
            }
        });
        childComment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentViewClick(childComment2, comment, position);
            }
        });
        childCommentTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentViewClick(childCommentTotal, comment, position);
            }
        });
    }

    /**
     * reportPresenter must already exist, because canReport is read while the menu is set up. The
     * list position is copied to itemPosition because the menu callbacks have their own position
     * parameter.
     */
    public void bindMenu(final DetailComment comment, final int position) {
        final int itemPosition = position;
        CommentActions.showCommentMenu(mContext, comment, reportPresenter.canReport(),
                contentView, createMenuPopup(), new CommentPopupMenu.ItemActionListener() {
                    @Override
                    public boolean onItemTouch(View parent, View v, int position) {
                        AuthorGuideHelper.postGuideEvent();
                        return true;
                    }

                    @Override
                    public void onItemClick(View v, int type, int position, CommentOperationEntity entity) {
                        // Inside this callback, position is the menu's own parameter and shadows
                        // the item position. Slot 1 therefore passes itemPosition, the list
                        // position, to onCommentViewClick.
                        if (position == 1) {
                            onCommentViewClick(popupView, comment, itemPosition);
                        } else if (position == 2) {
                            // The black-list state is forwarded as false before the dialog shows.
                            // The dialog's own result comes back later through onBlackListed or
                            // onBlackListFailed on this row.
                            BaseCommentItemView.this.onBlackListed(entity, false);
                            showBlackListDialog(comment, mContext, entity);
                        }
                    }
                });
    }


    /**
     * Returns a new popup on each bind. Public so subclasses can supply a different popup.
     */
    public CommentPopupMenu createMenuPopup() {
        return CommentActions.createLongClickPopup(mContext);
    }


    // endregion


    // region callbacks


    public void showDeleteDialog(Context context, DetailComment comment) {
        int pageSource = CommentStats.DeleteCommentApi.defaultUserType;
        if (comment.getExt().isSourceAuthor()) {
            pageSource = CommentStats.DeleteCommentApi.alternateUserType;
        }
        String api = TextUtils.isEmpty(comment.getApiBase()) ? ApiConstant.getApiBase("comment/v1/delete") :
                comment.getApiBase();

        String cmd = TextUtils.isEmpty(comment.getRequestCmd()) ? "comment/v1/delete" :
                comment.getRequestCmd();
        ReplyRequestEntity requestEntity = new ReplyRequestEntity(comment.getThreadId(),
                comment.getReplyId(), pageSource, api, cmd, comment.getHaloId());
        DeleteDialog.show(context, requestEntity, this);
    }

    /**
     * The outcome returns through the callbacks that this row registered on the presenter in
     * createView.
     */
    public void reportComment(DetailComment comment) {
        reportPresenter.reportComment(comment);
    }

    /**
     * This row is passed as the dialog's callback, so black-list results are forwarded through
     * onBlackListed and onBlackListFailed.
     */
    public void showBlackListDialog(DetailComment comment, Context context, CommentOperationEntity entity) {
        CommentBlackList.showAddBlackListDialog(comment, context, entity, this);
    }


    /**
     * The guide event is posted on every tap, even with no listener set. The plain click is always
     * forwarded first. Reply taps then add "reply_button_click", and content taps may add
     * "content_view_click".
     */
    @Override
    public void onCommentViewClick(View v, DetailComment comment, int position) {
        AuthorGuideHelper.postGuideEvent();
        if (operationListener != null) {
            operationListener.onCommentViewClick(v, comment, position);
            if (v == replyContainer) {
                operationListener.onCommentItemAction("reply_button_click", comment, position);
            } else if (v == contentView) {
                // getSelectionStart and getSelectionEnd return -1 when there is no selection. A
                // tap that ends a text selection therefore sends only the plain click.
                if (contentView.getSelectionStart() == -1 && contentView.getSelectionEnd() == -1) {
                    // A "clicked" tag is used up once: it is cleared and the content action is
                    // skipped. The next tap sends the action normally. The plain click was already
                    // forwarded above either way.
                    if ("clicked".equals(v.getTag())) {
                        v.setTag(null);
                        return;
                    }
                    operationListener.onCommentItemAction("content_view_click", comment, position);
                }
            }
        }
    }

    /**
     * Called by DeleteDialog, because showDeleteDialog passes this row as its callback.
     */
    @Override
    public void onDelete(ReplyRequestEntity requestEntity) {
        if (operationListener != null) {
            operationListener.onDelete(requestEntity);
        }
    }

    /**
     * Reports the result of a report request to the outer presenter.
     */
    @Override
    public void onResult(boolean success, ReportRequest request) {
        if (operationListener != null) {
            operationListener.onResult(success, request);
        }
    }

    /**
     * Returns false when no listener is set. Otherwise the listener's answer is returned
     * unchanged.
     */
    @Override
    public boolean submitReport(ArrayList<ReportBean> items, String threadId, String replyId, CommentReporter reporter) {
        return operationListener != null && operationListener.submitReport(items, threadId, replyId, reporter);
    }

    /**
     * Reached through updateFavor, which passes this row to CommentFavorCache.
     */
    @Override
    public void onFavorChanged(DetailComment comment, boolean isFavor) {
        if (operationListener != null) {
            operationListener.onFavorChanged(comment, isFavor);
        }
    }

    @Override
    public void onFavorFailed(DetailComment comment, String error) {
        if (operationListener != null) {
            operationListener.onFavorFailed(comment, error);
        }
    }

    /**
     * Forwarded as is. This row does not change its own views when a reply is deleted.
     */
    @Override
    public void onReplyDeleted(CommentOperationEntity entity) {
        if (operationListener != null) {
            operationListener.onReplyDeleted(entity);
        }
    }

    @Override
    public void onBlackListFailed(String errorMsg, CommentOperationEntity entity) {
        if (operationListener != null) {
            operationListener.onBlackListFailed(errorMsg, entity);
        }
    }

    /**
     * Called directly from bindMenu with false before the black-list dialog, and presumably again
     * by the dialog with its result.
     */
    @Override
    public void onBlackListed(CommentOperationEntity entity, boolean isBlackList) {
        if (operationListener != null) {
            operationListener.onBlackListed(entity, isBlackList);
        }
    }

    // endregion
}
