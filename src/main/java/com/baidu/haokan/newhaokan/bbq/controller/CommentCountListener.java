/*
 * Relays comment-count updates from the immersive comment dialog back to its
 * ImmersiveCommentController, refreshing the count label and the cached count on the video entity.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import com.baidu.haokan.app.feature.comment.base.action.ScrollHolder.ScrollListener;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.lorvidor.elvetor.R;

public class CommentCountListener implements ScrollListener {
    private final ImmersiveCommentController controller;

    public CommentCountListener(ImmersiveCommentController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrolled(int total, int scrolled) {
        if (total < 1) {
            controller.commentCountView.setText(R.string.land_comment_button_text);
        } else {
            controller.commentCountView.setText(CoverImageLoader.formatCount(total));
            controller.setCommentCount(total);
        }
    }
}
