/*
 * Shows a square post's video cover in its row and opens the video when the cover or play view is
 * tapped. initView must run first: it finds both views and hooks their clicks. bindVideo then
 * loads the cover and, once per distinct post object, posts the row's adapter position to the
 * state listener. The render notice and the tap both need the host to be a BaseSquareHolder, since
 * the position and the adapter come from it.
 */
package com.zalretor.square.ui.adapter.presenter;

import android.view.View;
import android.widget.ImageView;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.square.R;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.adapter.VideoStateListener;
import com.zalretor.square.ui.adapter.holder.BaseSquareHolder;

/**
 * A square row's video: its cover in the row; a tap opens the video in the player page through
 * the list's adapter. Once the cover shows (after the list's layout, once per post), the listener
 * hears the row's position.
 */
public class VideoPlayer implements VideoPresenter {

    private final VideoHost host;
    private ImageView coverView;
    private View playView;
    private VideoStateListener stateListener;
    private ListBean post;
    /**
     * The last post whose rendering was announced. It is compared by reference, so rebinding the
     * same object stays silent, while a new object with equal content notifies again.
     */
    private ListBean renderedPost;

    public VideoPlayer(VideoHost host) {
        this.host = host;
    }

    public void initView(View contentView) {
        coverView = contentView.findViewById(R.id.iv_square_video_cover);
        playView = contentView.findViewById(R.id.iv_play);
        View.OnClickListener open = v -> openVideo();
        if (coverView != null) {
            coverView.setOnClickListener(open);
        }
        if (playView != null) {
            playView.setOnClickListener(open);
        }
    }

    @Override
    public void bindVideo(ListBean post) {
        // Kept even when there is no view or video; openVideo checks the video again before
        // opening.
        this.post = post;
        if (coverView == null || post.getContent() == null || post.getContent().getVideo() == null) {
            return;
        }
        // The cover loads only when NetworkUtils2 accepts the view's context; the render notice
        // below is sent either way.
        if (NetworkUtils2.isContextValid(coverView.getContext())) {
            ImageLoader2.with(coverView).load(post.getContent().getVideo().getLogo())
                    .placeholder(R.drawable.square_default_gray_head).into(coverView);
        }
        if (stateListener != null && host instanceof BaseSquareHolder && post != renderedPost) {
            renderedPost = post;
            // Posted to the view's message queue, so the listener runs after the current layout
            // pass. The adapter position is read at that point, not at bind time.
            coverView.post(() -> stateListener.onVideoRenderingStart(((BaseSquareHolder) host).getAdapterPosition()));
        }
    }

    @Override
    public void setOnVideoStateChangeListener(VideoStateListener listener) {
        this.stateListener = listener;
    }

    private void openVideo() {
        if (post == null || post.getContent() == null || post.getContent().getVideo() == null
                || !(host instanceof BaseSquareHolder)) {
            return;
        }
        BaseSquareHolder holder = (BaseSquareHolder) host;
        // Passes 0 as the first argument, with the post's video, id and state.
        holder.squareAdapter.openVideo(0, post.getContent().getVideo(), post.getPost_id(), post.getState());
    }
}
