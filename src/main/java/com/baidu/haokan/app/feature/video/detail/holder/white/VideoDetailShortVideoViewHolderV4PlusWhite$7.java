/*
 * Scroll listener that keeps one detail holder's comment button in step with the count passed to
 * onScrolled. A count below one shows a fixed string resource instead of a number. Larger counts
 * show the value formatted by CoverImageLoader. In both cases the raw count is then handed to the
 * holder through updateCommentCount.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import com.baidu.haokan.app.feature.comment.base.action.ScrollHolder;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class VideoDetailShortVideoViewHolderV4PlusWhite$7 implements ScrollHolder.ScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$7(VideoDetailShortVideoViewHolderV4PlusWhite videoDetailShortVideoViewHolderV4PlusWhite) {
        Interceptable interceptable = $ic;
        // If an installed interceptor sets bit 1 of the init flag, it handles construction and
        // this$0 stays unassigned.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[1];
            context.initArgs = args;
            args[0] = videoDetailShortVideoViewHolderV4PlusWhite;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4PlusWhite;
    }

    @Override // com.baidu.haokan.app.feature.comment.base.action.ScrollHolder.ScrollListener
    public void onScrolled(int count, int i2) {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor means it handled the call, and the button text is
        // left untouched.
        if (interceptable == null || interceptable.invokeII(1048576, this, count, i2) == null) {
            // A count of zero or less shows the fixed button text and is stored on the holder.
            if (count < 1) {
                VideoDetailShortVideoViewHolderV4PlusWhite.getCommentText(this.this$0).setText(R.string.land_comment_button_text);
                VideoDetailShortVideoViewHolderV4PlusWhite.updateCommentCount(this.this$0, count);
                return;
            }
            // For example, a count of 5 goes through formatCount for display, while the holder
            // still receives the raw 5 on the next line.
            VideoDetailShortVideoViewHolderV4PlusWhite.getCommentText(this.this$0).setText(CoverImageLoader.formatCount(count));
            VideoDetailShortVideoViewHolderV4PlusWhite.updateCommentCount(this.this$0, count);
        }
    }
}
