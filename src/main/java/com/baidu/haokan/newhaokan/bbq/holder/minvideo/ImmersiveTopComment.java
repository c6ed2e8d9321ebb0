/*
 * Compound view showing an auto-scrolling list of comments above a mini comment entry. The
 * constructors inflate the layout, look up the child views and create the adapter. init() then
 * attaches the layout manager and adapter and installs the click handler. requestComments loads
 * comments asynchronously through CommentRepository, and applyComments chooses between showing
 * them, reloading for the right video, or clearing the list. bindEntity hands the list to the
 * shared auto-scroll controller, and setCommentVisible shows or hides the list and the mini entry
 * together.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.newhaokan.logic.feed.CommentItem;
import com.baidu.haokan.newhaokan.logic.feed.CommentListCallback;
import com.baidu.haokan.newhaokan.logic.feed.CommentRepository;
import com.baidu.haokan.newhaokan.view.index.adapter.ImmersiveItemCommentAutoScrollAdapter;
import com.baidu.haokan.newhaokan.view.index.uiutils.CommentView;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveAutoScrollController;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveAutoScrollLayoutManger;
import com.baidu.haokan.newhaokan.view.index.widget.TopTransparentRecyclerView;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 沉浸式头部评论区+浮层区
 */
public class ImmersiveTopComment extends ConstraintLayout {
    private FrameLayout bottomLayout;
    private View topLayout;
    private TopTransparentRecyclerView commentList;
    private CommentView miniCommentView;

    /**
     * May stay null; clicks on the mini entry are then ignored.
     */
    private CommentActionListener commentListener;
    //头部评论区Adapter
    private ImmersiveItemCommentAutoScrollAdapter commentAdapter;

    public ImmersiveTopComment(Context context) {
        this(context, null);
    }

    public ImmersiveTopComment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveTopComment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_immersive_top_comment, this);

        bottomLayout = findViewById(R.id.immersive_mini_bottom_layout);
        topLayout = findViewById(R.id.immersive_mini_top_layout);
        miniCommentView = findViewById(R.id.mini_comment_show);
        commentList = findViewById(R.id.mini_comment_banner_auto_list);
        // Created here but attached to the list only in init().
        commentAdapter = new ImmersiveItemCommentAutoScrollAdapter(getContext(), 1);
    }

    /**
     * Returns this so calls can be chained.
     */
    public ImmersiveTopComment setCommentListener(CommentActionListener listener) {
        commentListener = listener;
        return this;
    }

    /**
     * Until this runs the list has no adapter, so comments given to the adapter are not displayed.
     */
    public void init() {
        bottomLayout.setVisibility(VISIBLE);
        topLayout.setVisibility(VISIBLE);
        ImmersiveAutoScrollLayoutManger layoutManger = new ImmersiveAutoScrollLayoutManger(getContext());
        layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(layoutManger);
        commentList.setAdapter(commentAdapter);
        commentList.setNeedIntercept(true);
        ImmersiveAutoScrollController.getInstance().ensureRunnable();
        miniCommentView.setOnCommentClickListener(new CommentView.OnCommentClickListener() {
            @Override
            public void onClick() {
                if (commentListener != null && commentList != null) {
                    RecyclerView.LayoutManager layoutManager = commentList.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // findLastCompletelyVisibleItemPosition returns -1 when no item is fully
                        // visible, so an empty list, or one showing only item 0 in full, forwards
                        // nothing; a value of 1 or more forwards the click.
                        if (((LinearLayoutManager)layoutManager).findLastCompletelyVisibleItemPosition() > 0) {
                            // No view is passed, and the action is always reported as active.
                            commentListener.onCommentAction(null, true);
                        }
                    }
                }
            }
        });
    }

    public void requestComments(VideoDBEntity entity) {
        // entity and entity.vEntity are read here before any null check, so both must be non-null
        // when calling.
        CommentRepository.getInstance().loadComments(entity.vEntity, entity.tag, entity.vEntity.url, entity.vEntity.threadId, entity.vEntity.videoFrom, new CommentListCallback() {
            @Override
            public void onCommentsLoaded(boolean onlyWifi, List<CommentItem> comments, String vid) {
                applyComments(entity, onlyWifi, comments, vid);
            }
        });
    }

    private void applyComments(VideoDBEntity entity, boolean onlyWifi, List<CommentItem> comments, String vid) {
        // Without an entity or video there is nothing to match, so both views are hidden.
        if (entity == null || entity.vEntity == null) {
            commentList.setVisibility(GONE);
            miniCommentView.setVisibility(GONE);
            return;
        }

        // A result for this video is shown with author info only when onlyWifi is true; a result
        // for another video triggers a reset and a reload; a matching result with onlyWifi false
        // clears the list.
        if (onlyWifi && TextUtils.equals(vid, entity.vEntity.vid)) {
            commentAdapter.setAuthorInfo(entity.title, entity.vEntity.author_icon);
            commentAdapter.setCommentList(comments);
        } else if (!TextUtils.equals(vid, entity.vEntity.vid)) {
            // loaded comments belong to another video: reset and reload for this one
            commentAdapter.init();
            // The reload result is applied only when it matches this video, so a second mismatch
            // does not ask again.
            CommentRepository.getInstance().loadComments(entity.vEntity, entity.tag, entity.vEntity.url, entity.vEntity.threadId, entity.vEntity.videoFrom, new CommentListCallback() {
                @Override
                public void onCommentsLoaded(boolean onlyWifi, List<CommentItem> comments, String vid) {
                    // A matching reload result re-enters applyComments and ends in either the
                    // display branch or the clearing branch.
                    if (TextUtils.equals(vid, entity.vEntity.vid)) {
                        applyComments(entity, onlyWifi, comments, vid);
                    }
                }
            });
        } else {
            // Clears the list so comments from a previous binding are not left on screen.
            commentAdapter.setCommentList(new ArrayList<>());
        }
    }

    public void bindEntity(VideoDBEntity entity) {
        // Scrolling is driven by the shared controller singleton for this list and entity.
        ImmersiveAutoScrollController.getInstance().start(commentList, entity);
    }

    public void setCommentVisible(boolean isVisible) {
        if (isVisible) {
            commentList.setVisibility(VISIBLE);
            miniCommentView.setVisibility(VISIBLE);
        } else {
            // Returns to the first item before hiding, so the list starts at the top when shown
            // again.
            commentList.scrollToPosition(0);
            commentList.setVisibility(GONE);
            miniCommentView.setVisibility(GONE);
        }
    }

    public boolean isEmpty() {
        // True only when the adapter reports zero items.
        return commentAdapter != null && commentAdapter.getItemCount() <= 0;
    }


    /**
     * Jumps directly to the position without a smooth-scroll animation.
     */
    public void scrollToPosition(int position) {
        commentList.scrollToPosition(position);
    }
}
