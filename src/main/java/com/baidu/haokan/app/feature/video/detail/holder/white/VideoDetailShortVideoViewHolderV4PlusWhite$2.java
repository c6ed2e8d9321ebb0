/*
 * Handles clicks on a foldable text view by opening the atlas view for the first page of a
 * captured list. The toggle click and the text-area click do the same thing: each casts
 * val$pages.get(0) to AtlasPageInfo and passes it to invokeShowAtlasFragment on the holder. A URL
 * click has no behaviour of its own.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import android.view.View;

import com.baidu.haokan.newhaokan.view.videoatlas.entity.AtlasPageInfo;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class VideoDetailShortVideoViewHolderV4PlusWhite$2 implements FoldableTextView.TextClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * These are the pages captured at construction. The click handlers need at least one element
     * and need the first one to be an AtlasPageInfo; otherwise get or the cast throws.
     */
    public List val$pages;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$2(VideoDetailShortVideoViewHolderV4PlusWhite this$0, List list) {
        // Titan hotfix hook: an installed patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = this$0;
            args[1] = list;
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
        this.val$pages = list;
    }

    @Override
    public void onToggleClick(View widget) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, widget) == null) {
            // The toggle does not fold or unfold anything here; it opens the same atlas page as a
            // text-area click.
            VideoDetailShortVideoViewHolderV4PlusWhite.invokeShowAtlasFragment(this.this$0, (AtlasPageInfo) this.val$pages.get(0));
        }
    }

    @Override
    public void onTextAreaClick(View widget) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, widget) == null) {
            VideoDetailShortVideoViewHolderV4PlusWhite.invokeShowAtlasFragment(this.this$0, (AtlasPageInfo) this.val$pages.get(0));
        }
    }

    @Override
    public void onUrlClick(String url) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A URL click is only offered to the interceptor, so with none installed the click is
            // dropped.
            interceptable.invokeL(1048578, this, url);
        }
    }
}
