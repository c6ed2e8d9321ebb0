package com.baidu.haokan.newhaokan.bbq.controller.comment;

/**
 * ImmersiveCommentController implements this to pause or resume the video while comments show.
 */
public interface CommentPlaybackListener {

    /**
     * Called with true to pause playback for the comments, with false to resume it.
     */
    void onPlaybackToggle(boolean startPlay);
}
