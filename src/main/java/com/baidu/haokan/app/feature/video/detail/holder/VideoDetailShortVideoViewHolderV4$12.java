/*
 * Keeps the holder's comment button in step with scroll callbacks from a comment list. The first
 * callback argument is treated as the comment count. It is shown either as a fixed label or as a
 * formatted number, and is written back to the holder through setCommentCount in both cases.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.haokan.app.feature.comment.base.action.ScrollHolder;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class VideoDetailShortVideoViewHolderV4$12 implements ScrollHolder.ScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;

    public VideoDetailShortVideoViewHolderV4$12(VideoDetailShortVideoViewHolderV4 this$0) {
        // With an interceptable installed, construction may be handed over to it entirely, leaving
        // this$0 unassigned.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // com.baidu.haokan.app.feature.comment.base.action.ScrollHolder.ScrollListener
    public void onScrolled(int dx, int totalCommentNum) {
        Interceptable interceptable = $ic;
        // Runs only if no interceptable is installed or if it returns null; totalCommentNum is
        // passed to the interceptable but never read by the body.
        if (interceptable == null || interceptable.invokeII(1048576, this, dx, totalCommentNum) == null) {
            // The first argument is used as the comment count. At zero or below the placeholder
            // label is shown and the count is stored.
            if (dx < 1) {
                VideoDetailShortVideoViewHolderV4.getCommentTextView(this.this$0).setText(R.string.land_comment_button_text);
                VideoDetailShortVideoViewHolderV4.setCommentCount(this.this$0, dx);
            } else {
                // Positive counts are shown through CoverImageLoader.formatCount, while the raw
                // value is stored; for example, a count of 12 is stored as 12 whatever text is
                // displayed.
                VideoDetailShortVideoViewHolderV4.getCommentTextView(this.this$0).setText(CoverImageLoader.formatCount(dx));
                VideoDetailShortVideoViewHolderV4.setCommentCount(this.this$0, dx);
            }
            return;
        }
    }
}
