/*
 * Adds horizontal spacing to the holder's recommendation list. Every item gets a 12dp left gap,
 * and only the adapter's last item also gets a 12dp right gap, so adjacent items sit 12dp apart
 * and the row ends with 12dp on both sides. The pixel values come from UIUtils.dp2px, using
 * contexts taken from the holder.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.spswitch.utils.UIUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$12 extends RecyclerView.ItemDecoration {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$12(VideoDetailShortVideoViewHolderV4PlusWhite videoDetailShortVideoViewHolderV4PlusWhite) {
        Interceptable interceptable = $ic;
        // A Titan patch may take over initialization
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{videoDetailShortVideoViewHolderV4PlusWhite};
            interceptable.invokeUnInit(65536, newInitContext);
            int flags = newInitContext.flag;
            if ((flags & 1) != 0) {
                int superCallFlag = flags & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4PlusWhite;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(1048576, this, rect, view, recyclerView, state) == null) {
            // The default implementation sets every edge of the rect to zero, so only the edges
            // assigned below get spacing.
            super.getItemOffsets(rect, view, recyclerView, state);
            // Picks out the last item. With 5 items, only adapter position 4 gets the right gap.
            // When the adapter is empty, count - 1 is -1, the same value getChildAdapterPosition
            // returns for a view with no adapter position.
            if (recyclerView.getChildAdapterPosition(view) == VideoDetailShortVideoViewHolderV4PlusWhite.getRecommendAdapter(this.this$0).getItemCount() - 1) {
                // 12dp is converted to pixels with the holder's right-offset context and then
                // truncated to an int.
                rect.right = (int) UIUtils.dp2px(VideoDetailShortVideoViewHolderV4PlusWhite.getRightOffsetContext(this.this$0), 12);
            }
            // Applies to every item, including the first, so the list starts with a 12dp gap as
            // well.
            rect.left = (int) UIUtils.dp2px(VideoDetailShortVideoViewHolderV4PlusWhite.getLeftOffsetContext(this.this$0), 12);
        }
    }
}
