/*
 * Keeps the holder's comment-count label and stored count in step with a count reported through
 * ScrollHolder.ScrollListener. Only the first argument is used as the count, and the second is
 * ignored. A positive count is shown through CoverImageLoader.formatCount, while any lower value
 * falls back to a fixed button string.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import com.baidu.haokan.app.feature.comment.base.action.ScrollHolder;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class VideoDetailShortVideoViewHolderV4Plus$12 implements ScrollHolder.ScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4Plus this$0;

    public VideoDetailShortVideoViewHolderV4Plus$12(VideoDetailShortVideoViewHolderV4Plus videoDetailShortVideoViewHolderV4Plus) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{videoDetailShortVideoViewHolderV4Plus};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4Plus;
    }

    /**
     * i is taken as the comment count; i2 is not read.
     */
    @Override
    public void onScrolled(int i, int i2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeII(1048576, this, i, i2) == null) {
            // A count of zero or below shows the placeholder button text, stores the count
            // and returns.
            if (i < 1) {
                VideoDetailShortVideoViewHolderV4Plus.getCommentCountView(this.this$0).setText(R.string.land_comment_button_text);
                VideoDetailShortVideoViewHolderV4Plus.setCommentCount(this.this$0, i);
                return;
            }
            // For a count such as 1234, the label shows whatever formatCount returns for 1234, and
            // 1234 is then stored.
            VideoDetailShortVideoViewHolderV4Plus.getCommentCountView(this.this$0).setText(CoverImageLoader.formatCount(i));
            // Stored after the text is set, in the same order as the placeholder branch.
            VideoDetailShortVideoViewHolderV4Plus.setCommentCount(this.this$0, i);
        }
    }
}
