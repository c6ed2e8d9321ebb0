/*
 * A comment list that stores listeners, flags and an item class, then hands them to each item view
 * it builds in createCommentViewCreator. Because values are copied when an item is built, the
 * setters must be called before items are created to reach them. The item view is chosen from the
 * base renderer, then the getCommentItemView hook, then reflection on commentItemViewClass, and
 * finally CommonCommentItemView. A placeholder from createExtraView can be swapped for an
 * add-comment view, and a popup-menu listener arms consumeTouch to swallow a touch.
 */
package com.baidu.haokan.app.feature.comment.base.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.haokan.app.feature.comment.base.CommentItemRenderer;
import com.baidu.haokan.app.feature.comment.base.BaseCommentPresenter;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore;
import com.baidu.haokan.app.feature.comment.base.operation.CommentSubscribeHelper;
import com.baidu.haokan.app.feature.comment.base.view.CommentPopupMenu;
import com.baidu.haokan.app.feature.comment.base.view.base.BaseCommentItemView;
import com.baidu.haokan.app.feature.comment.base.view.base.CommentHeaderView;
import com.baidu.haokan.app.feature.comment.base.view.base.CommentListView;

public class CommonCommentListView extends CommentListView {
    public Context mContext;
    public View placeholderView;
    /**
     * Set by the popup-menu listener below and cleared by dispatchTouchEvent after it swallows one
     * event.
     */
    public boolean consumeTouch = false;
    /**
     * When true, a non-null renderer from the base is returned as is, skipping the fallback chain
     * and all listener wiring.
     */
    public boolean replaceItemViewStatus = false;
    public CommentHeaderView headerView;
    /**
     * Should name a BaseCommentItemView subclass with an accessible no-argument constructor;
     * otherwise the reflective step falls back to CommonCommentItemView.
     */
    public Class commentItemViewClass;
    public boolean detailUse = false; // 是否为详情页面使用
    public BaseCommentPresenter operationListener;
    public CommentLikeStore.LikeListener likeClickListener;
    public CommentLikeStore.LikeResultListener likeActionListener;
    public CommentFavorCache.ItemCallback authorFavorClickListener;
    /**
     * Given to each item view as its popup visibility listener, so showing the menu makes this
     * list drop the next touch event.
     */
    public CommentPopupMenu.VisibilityListener itemViewCallback
            = new CommentPopupMenu.VisibilityListener() {
        @Override
        public void onShow() {
            consumeTouch = true;
        }

        @Override
        public void onDismiss() {
            consumeTouch = true;
        }
    };
    public CommentSubscribeHelper.FollowCallback subscribeCallBack;

    public CommonCommentListView(Context context) {
        this(context, null);
    }

    public CommonCommentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCommentListView(Context context, AttributeSet attrs, boolean isFullScreen) {
        this(context, attrs, 0, isFullScreen);
    }

    public CommonCommentListView(Context context, boolean isFullScreen) {
        this(context, null, isFullScreen);
    }

    public CommonCommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
    }

    public CommonCommentListView(Context context, AttributeSet attrs, int defStyle, boolean isFullScreen) {
        super(context, attrs, defStyle, isFullScreen);

        mContext = context;
    }

    // 占位视图，setAddCommentView 时会被替换
    @Override
    public View createExtraView(Context context) {
        // The base may already supply an extra view, and an empty RelativeLayout is used only when
        // it returns null, so placeholderView is non-null afterward.
        placeholderView = super.createExtraView(context);
        if(placeholderView == null)
            placeholderView = new RelativeLayout(context);
        return placeholderView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super drops exactly one event, then normal dispatch
        // resumes with the next one.
        if (consumeTouch) {
            consumeTouch = false;
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public CommentItemRenderer createCommentViewCreator() {
        CommentItemRenderer commentItemRenderer = super.createCommentViewCreator();
        // Example: with replaceItemViewStatus true and a non-null base renderer, that renderer is
        // returned unchanged and none of the listeners below are attached to it.
        if (commentItemRenderer != null && replaceItemViewStatus) {
            return commentItemRenderer;
        }
        BaseCommentItemView itemView = null;
        // 方式１
        if (commentItemRenderer instanceof BaseCommentItemView) {
            itemView = (BaseCommentItemView) commentItemRenderer;
        }
        // 方式２
        if (itemView == null) {
            itemView = getCommentItemView();
        }
        // 方式３
        if (itemView == null && commentItemViewClass != null) {
            try {
                // Calling newInstance needs a public no-argument constructor; any of the
                // reflective failures caught here yields the default item view instead.
                Class objClass = Class.forName(commentItemViewClass.getName());
                itemView = (BaseCommentItemView) objClass.newInstance();
            } catch (IllegalAccessException
                    | InstantiationException
                    | ClassNotFoundException e) {
                itemView = new CommonCommentItemView();
            }
        }
        if (itemView == null) {
            itemView = new CommonCommentItemView();
        }
        // Every resolved item view, including the default, receives the current listeners and
        // flags; values set after this call do not reach items already built.
        itemView.setOperationListener(operationListener);
        itemView.setLikeClickListener(likeClickListener);
        itemView.setLikeActionListener(likeActionListener);
        itemView.setVisibilityListener(itemViewCallback);
        itemView.setSubscribeCallBack(subscribeCallBack);
        itemView.setAuthorFavorClickListener(authorFavorClickListener);
        itemView.setFullScreen(isFullScreen);
        if (detailUse) {
            itemView.setDetailUse();
        }
        return itemView;
    }

    @Override
    public void setFullScreen(boolean rhsIsFullScreen) {
        // Only the field changes here; items built afterward read it in createCommentViewCreator,
        // and setHeaderView() passes it to a new header.
        isFullScreen = rhsIsFullScreen;
    }

    public void setCommentItemView(Class commentItemViewClass) {
        this.commentItemViewClass = commentItemViewClass;
    }

    public void setAddCommentView(View addCommnetView) {
        // Only a LinearLayout content view supports the swap: the placeholder is removed and the
        // add-comment view is appended as the panel's last child.
        if (mContentView instanceof LinearLayout) {
            LinearLayout panel = (LinearLayout) mContentView;
            panel.removeView(placeholderView);
            panel.addView(addCommnetView);
            panel.requestLayout();
        }
    }

    public void setOperationListener(BaseCommentPresenter listener) {
        this.operationListener = listener;
    }

    /**
     * 评论点赞响应事件
     */
    public void setLikeClickListener(CommentLikeStore.LikeListener listener) {
        this.likeClickListener = listener;
    }

    /**
     * 评论点赞悬浮事件
     */
    public void setLikeActionListener(CommentLikeStore.LikeResultListener listener) {
        this.likeActionListener = listener;
    }

    public void setSubscribeCallBack(CommentSubscribeHelper.FollowCallback callBack) {
        this.subscribeCallBack = callBack;
    }

    public void setAuthorFavorClickListener(CommentFavorCache.ItemCallback callBack) {
        this.authorFavorClickListener = callBack;
    }

    /**
     * 详情页面使用
     */
    public void setDetailUse() {
        detailUse = true;
    }

    public void setReplaceItemViewStatus(boolean isUse) {
        replaceItemViewStatus = isUse;
    }

    public void setHeaderView() {
        // Creates a header matching the current full-screen flag and routes it through
        // setHeaderView(View), so it is both remembered and added to the adapter.
        headerView = new CommentHeaderView(mContext, isFullScreen);
        setHeaderView(headerView);
    }

    public void setHeaderView(View view) {
        // Any view is added to the adapter, but only a CommentHeaderView is kept for getHeaderView
        // and fixDarkMode; other views leave the previous header reference in place.
        if (view instanceof CommentHeaderView) {
            headerView = (CommentHeaderView) view;
        }
        adapter.addHeaderView(view);
    }

    public CommentHeaderView getHeaderView() {
        return headerView;
    }

    /**
     * 子类重写
     */
    public BaseCommentItemView getCommentItemView() {
        // Returning null makes createCommentViewCreator continue to the reflective and default
        // choices.
        return null;
    }

    public void fixDarkMode() {
        // Full-screen lists skip dark-mode updates for both the header and the base view.
        if (isFullScreen) {
            return;
        }
        try {
            if (headerView != null) {
                headerView.fixDarkMode();
            }
            super.darkMode();
        } catch (Exception e) {
        }

    }
}
