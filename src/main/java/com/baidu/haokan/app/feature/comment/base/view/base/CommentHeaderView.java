/*
 * Shows one comment at the top of a comment-detail view, plus an "empty replies" area, a top title
 * line and a bottom divider. Construction inflates the layout, looks up its children and builds a
 * comment item renderer. If none was supplied, a private default renderer is used. The renderer's
 * view goes into a container frame. The listener setters forward to that renderer, so they must
 * run after any setCommentItemView call that replaces it. bindComment then fills the renderer's
 * view and toggles the empty area from the comment's child list.
 */
package com.baidu.haokan.app.feature.comment.base.view.base;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.comment.base.CommentItemRenderer;
import com.baidu.haokan.app.feature.comment.base.BaseCommentPresenter;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore;
import com.baidu.haokan.app.feature.comment.base.operation.CommentSubscribeHelper;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentItemView;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.lorvidor.elvetor.R;

public class CommentHeaderView extends RelativeLayout {
    public TextView allCommentTip;
    public View mBottomLine;
    public RelativeLayout emptyView;
    public FrameLayout commentItemContainer;
    public OnEmptyClickListener emptyClickListener;
    public LayoutInflater mInflater;
    public TextView topInfoView;
    /**
     * Renderer that creates and binds the item view; a null value is replaced by the default
     * renderer in initCommentItem.
     */
    public CommentItemRenderer commentItem;
    /**
     * View made by commentItem.createView; bindComment passes it back to the same renderer, so the
     * two must stay paired.
     */
    public View commentItemView;
    /**
     * Read only when the item view is created and in fixDarkMode, so changing it later does not
     * rebuild an existing view.
     */
    public boolean isFullScreen = false;

    public interface OnEmptyClickListener {
        void onEmptyClick();
    }

    public CommentHeaderView(Context context) {
        this(context, null);
    }

    public CommentHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentHeaderView(Context context, boolean isFullScreen) {
        this(context, null, isFullScreen);
    }

    public CommentHeaderView(Context context, AttributeSet attrs, boolean isFullScreen) {
        this(context, attrs, 0, isFullScreen);
    }

    /**
     * Never applies the night-mode colours; only the constructor that takes isFullScreen does.
     */
    public CommentHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        inflate(context, R.layout.comment_header_view, this);

        commentItemContainer = (FrameLayout) findViewById(R.id.comment_item_container);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mBottomLine = findViewById(R.id.bottom_line);
        allCommentTip = (TextView) findViewById(R.id.all_comment_label);
        topInfoView = (TextView) findViewById(R.id.comment_detail_top_info);
        topInfoView.setVisibility(View.GONE);

        // The item view is created in full-screen-off mode; callers needing full screen use the
        // boolean constructors.
        isFullScreen = false;

        initCommentItem();
    }

    public CommentHeaderView(Context context, AttributeSet attrs, int defStyle, boolean isFullScreen) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        inflate(context, R.layout.comment_header_view, this);

        commentItemContainer = (FrameLayout) findViewById(R.id.comment_item_container);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mBottomLine = findViewById(R.id.bottom_line);
        allCommentTip = (TextView) findViewById(R.id.all_comment_label);
        topInfoView = (TextView) findViewById(R.id.comment_detail_top_info);
        topInfoView.setVisibility(View.GONE);

        this.isFullScreen = isFullScreen;

        initCommentItem();

        // Night mode is checked once here, at construction; later skin changes need an explicit
        // fixDarkMode call.
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }
    }

    public RelativeLayout getEmptyContainer() {
        return emptyView;
    }

    public View getBottomLine() {
        return mBottomLine;
    }

    public TextView getAllCommentTip() {
        return allCommentTip;
    }

    /**
     * Swaps the renderer and rebuilds the item view inside the container, dropping the previous
     * one.
     */
    public void setCommentItemView(CommentItemRenderer commentItem) {
        this.commentItem = commentItem;
        initCommentItem();
    }

    public void setOnEmptyClickListener(OnEmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public void setOperationListener(final BaseCommentPresenter commentOperation) {
        // Each of these forwarding setters does nothing when the renderer is not of the expected
        // type, so a custom renderer silently ignores the listener.
        if (commentItem instanceof BaseCommentItemView) {
            ((BaseCommentItemView) commentItem).setOperationListener(commentOperation);
        }
    }

    public void setLikeActionListener(CommentLikeStore.LikeResultListener likeActionListener) {
        if (commentItem instanceof BaseCommentItemView) {
            ((BaseCommentItemView) commentItem).setLikeActionListener(likeActionListener);
        }
    }

    public void setLikeClickListener(CommentLikeStore.LikeListener likeListener) {
        if (commentItem instanceof BaseCommentItemView) {
            ((BaseCommentItemView) commentItem).setLikeClickListener(likeListener);
        }
    }

    public void setAuthorFavorClickListener(CommentFavorCache.ItemCallback favorCallback) {
        if (commentItem instanceof BaseCommentItemView) {
            ((BaseCommentItemView) commentItem).setAuthorFavorClickListener(favorCallback);
        }
    }

    public void setAuthorSubscribeClickCallBack(CommentSubscribeHelper.FollowCallback subscribeClickListener) {
        // Unlike the others, this one requires a CommonCommentItemView, which the default renderer
        // is.
        if (commentItem instanceof CommonCommentItemView) {
            ((CommonCommentItemView) commentItem).setSubscribeCallBack(subscribeClickListener);
        }
    }

    public void refreshComment(final DetailComment data) {
        // Re-renders the existing item view; the fixed -100 is the same position value bindComment
        // passes.
        if (commentItem instanceof BaseCommentItemView) {
            ((BaseCommentItemView) commentItem).updateComment(data, -100);
        }
    }

    /**
     * data must be non-null; it is dereferenced before any check.
     */
    public void bindComment(final DetailComment data) {
        // A null or zero-size child list shows the empty area; for example, three child comments
        // hide it.
        if (null != data.getChildCommentList() && data.getChildCommentList().size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The listener is looked up at click time, so one set after binding still fires, and a
        // null one makes clicks do nothing.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyClickListener != null) {
                    emptyClickListener.onEmptyClick();
                }
            }
        });
        commentItem.bindView(commentItemView, data, -100);

        // With an empty title the old text is kept, and topInfoView's visibility, set to GONE in
        // the constructor, is never changed here.
        if (!TextUtils.isEmpty(data.getThreadTitle())) {
            // The title is appended raw to HTML after a fixed coloured label, so markup inside it
            // is interpreted.
            topInfoView.setText(Html.fromHtml("<font color=\"#333333\">原文: </font>" + data.getThreadTitle()));
        }
    }

    private void initCommentItem() {
        // The null check allows the call to be a no-op if the container id was not found in the
        // layout.
        if (commentItemContainer != null) {
            if (null == commentItem) {
                commentItem = new DefaultCommentItemView();
            }

            // isFullScreen is passed at creation, so the current flag value decides the item's
            // layout mode.
            commentItemView = commentItem.createView(mInflater, this, isFullScreen);

            // If createView returns null, the old child stays in the container but commentItemView
            // becomes null.
            if (commentItemView != null) {
                commentItemContainer.removeAllViews();
                commentItemContainer.addView(commentItemView);
            }
        }
    }

    /**
     * Only stores the flag; it takes effect at the next initCommentItem, for example via
     * setCommentItemView.
     */
    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Default renderer for the header: hides the operation row and "more" button, then picks
     * between the reply and subscribe buttons.
     */
    class DefaultCommentItemView extends CommonCommentItemView {

        private DefaultCommentItemView() {
        }

        @Override
        public void bindView(View view, final DetailComment comment, final int position) {
            super.bindView(view, comment, position);
            operationLayout.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            // Subscribing is offered only for a non-author comment that the list may follow (as bindSubscribe).
            // comment.getExt() must be non-null.
            boolean canSubscribe = comment.getIsAttentionShow() == 1 && !comment.isFollow();
            // True when the author wrote it or subscribing is not offered; for a source-author
            // comment it hides the subscribe button.
            boolean showLikeInfo = comment.isAuthor() || !canSubscribe;
            // Source-author branch: shows the author tag, never the reply button, and may show a
            // guide via bindGuide.
            if (comment.getExt().isSourceAuthor()) {
                authorTagView.setVisibility(View.VISIBLE);
                replyView.setVisibility(View.GONE);
                subscribeView.setVisibility(showLikeInfo ? View.GONE : View.VISIBLE);
                bindGuide(comment);
            } else {
                authorTagView.setVisibility(View.GONE);
                // Example: attention flag 1, not followed, not the author gives canSubscribe true,
                // so subscribe shows and reply hides.
                if (comment.isAuthor() || !canSubscribe) {
                    subscribeView.setVisibility(View.GONE);
                    replyView.setVisibility(View.VISIBLE);
                } else {
                    replyView.setVisibility(View.GONE);
                    subscribeView.setVisibility(View.VISIBLE);

                }
                // A non-empty halo id overrides the choice above: subscribe is always hidden and
                // reply shows only for the author.
                if (!TextUtils.isEmpty(comment.getHaloId())) {
                    subscribeView.setVisibility(View.GONE);
                    replyView.setVisibility(comment.isAuthor() ? View.VISIBLE : View.GONE);
                }

            }
            // Both buttons route to onCommentViewClick with the clicked view, so the handler tells
            // them apart by that view.
            replyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onCommentViewClick(replyView, comment, position);

                }
            });

            subscribeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onCommentViewClick(subscribeView, comment, position);

                }
            });
            // Clears only the bottom padding, keeping the other three sides from the layout.
            mRootView.setPadding(mRootView.getPaddingLeft(), mRootView.getPaddingTop(), mRootView.getPaddingRight(), 0);
        }

    }


    public void fixDarkMode() {

        // Full-screen headers keep their layout colours and get no skin changes.
        if (isFullScreen) {
            return;
        }

        SkinViewUtils.setBackground(getContext(), topInfoView, R.drawable.bg_child_comment);
        SkinViewUtils.setTextColor2(getContext(), topInfoView, R.color.color_tx7);

        SkinViewUtils.setBackgroundColor(getContext(), mBottomLine, R.color.color_li2);

        SkinViewUtils.setTextColor2(getContext(), allCommentTip, R.color.color_tx2);
        // Both children of the empty area are looked up by id each call rather than cached.
        if (null != emptyView) {
            TextView emptyTip = (TextView) emptyView.findViewById(R.id.comment_empty_desc);
            SkinViewUtils.setTextColor2(getContext(), emptyTip, R.color.color_tx4);


            Button emptyButton = (Button) emptyView.findViewById(R.id.comment_empty_button);
            SkinViewUtils.setTextColor2(getContext(), emptyButton, R.color.color_tx9);
            SkinViewUtils.setBackground(getContext(), emptyButton, R.drawable.bg_rect_corner_8_f3f3f3);
        }

    }


}
