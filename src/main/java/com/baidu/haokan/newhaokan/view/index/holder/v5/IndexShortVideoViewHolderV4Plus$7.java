/*
 * Callback for the short-video holder's comment and related-list load. On each result it first
 * clears the holder's loading flag. With no state it resets batch info to null and source id to
 * empty and stops. Otherwise it copies source id and batch info from the VideoFeedState, tags the
 * related info with the feed's tab and tag, sets the related title, and hands the list to one of
 * two list setters. Only while IndexImmersiveMode.fourPlusActive is set does it also bind header
 * or footer info and the short-to-long data.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.logic.feed.CollectionBatch;
import com.baidu.haokan.newhaokan.logic.feed.CommentCallback;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.List;

public class IndexShortVideoViewHolderV4Plus$7 implements CommentCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus this$0;

    public IndexShortVideoViewHolderV4Plus$7(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{indexShortVideoViewHolderV4Plus};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = indexShortVideoViewHolderV4Plus;
    }

    @Override
    public void onCommentLoaded(boolean z, VideoFeedState videoFeedState, String str) {
        Interceptable interceptable = $ic;
        // The body runs only when there is no interceptor or invokeCommon returns null; the flag,
        // state and string are passed boxed in that order.
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{Boolean.valueOf(z), videoFeedState, str}) == null) {
            // Loading is cleared before the null check, so it is reset even on the early return
            // below.
            IndexShortVideoViewHolderV4Plus.setLoading(this.this$0, false);
            // A null state resets only batch info and source id; the title, list views and header
            // and footer keep whatever an earlier result set.
            if (videoFeedState == null) {
                IndexShortVideoViewHolderV4Plus.setBatchInfo(this.this$0, (CollectionBatch) null);
                IndexShortVideoViewHolderV4Plus.setSourceId(this.this$0, "");
                return;
            }
            IndexShortVideoViewHolderV4Plus.setSourceId(this.this$0, videoFeedState.getSourceId());
            IndexShortVideoViewHolderV4Plus.setBatchInfo(this.this$0, videoFeedState.getBatchInfo());
            List<VideoEntity> list = videoFeedState.getList();
            // The related info is fetched through the accessor on each use; this null check guards
            // only the two tag writes.
            if (IndexShortVideoViewHolderV4Plus.getRelatedInfo(this.this$0) != null) {
                IndexShortVideoViewHolderV4Plus.getRelatedInfo(this.this$0).pageSource = this.this$0.feedData.mFte.tab;
                IndexShortVideoViewHolderV4Plus.getRelatedInfo(this.this$0).pageTag = this.this$0.feedData.tag;
            }
            // TextUtils.isEmpty treats null and "" alike, so either falls back to
            // R.string.more_relation.
            if (TextUtils.isEmpty(IndexShortVideoViewHolderV4Plus.getRelatedTitle(this.this$0))) {
                IndexShortVideoViewHolderV4Plus.getRelatedTitleView(this.this$0).setText(R.string.more_relation);
            } else {
                IndexShortVideoViewHolderV4Plus.getRelatedTitleView(this.this$0).setText(IndexShortVideoViewHolderV4Plus.getRelatedTitle(this.this$0));
            }
            // Missing related info, or related info whose data type is empty, goes to
            // setRecommendView. Only related info with a data type goes to setCommendData. Both
            // get the same flag, list and string.
            if (IndexShortVideoViewHolderV4Plus.getRelatedInfo(this.this$0) == null || IndexShortVideoViewHolderV4Plus.getRelatedInfo(this.this$0).isDataTypeEmpty()) {
                this.this$0.setRecommendView(z, list, str);
            } else {
                this.this$0.setCommendData(z, list, str);
            }
            if (IndexImmersiveMode.fourPlusActive) {
                // Header info wins over footer info, which is checked only when the header is
                // null. With neither, both the entry view and the footer view are hidden, and the
                // footer holder is bound with null.
                if (videoFeedState.getHeaderInfo() != null) {
                    IndexShortVideoViewHolderV4Plus.bindHeaderInfo(this.this$0, z, videoFeedState.getHeaderInfo().getList(), videoFeedState.getHeaderInfo().getVid());
                    if (IndexShortVideoViewHolderV4Plus.getEntryView(this.this$0) != null) {
                        IndexShortVideoViewHolderV4Plus.getEntryView(this.this$0).setVisibility(8);
                    }
                } else if (videoFeedState.getFooterInfo() != null) {
                    IndexShortVideoViewHolderV4Plus.bindFooterInfo(this.this$0, videoFeedState);
                    IndexShortVideoViewHolderV4Plus.getFooterHolder(this.this$0).bind(null);
                    IndexShortVideoViewHolderV4Plus.getFooterView(this.this$0).setVisibility(8);
                } else {
                    if (IndexShortVideoViewHolderV4Plus.getEntryView(this.this$0) != null) {
                        IndexShortVideoViewHolderV4Plus.getEntryView(this.this$0).setVisibility(8);
                    }
                    IndexShortVideoViewHolderV4Plus.getFooterHolder(this.this$0).bind(null);
                    IndexShortVideoViewHolderV4Plus.getFooterView(this.this$0).setVisibility(8);
                }
                // Short-to-long data is bound only for the current video. A result string "a"
                // while the feed's vid is "b" gives false, and so does a null feedData, so a late
                // result for another video leaves it untouched.
                boolean z2 = this.this$0.feedData != null && TextUtils.equals(str, this.this$0.feedData.vEntity.vid);
                if (z2 && videoFeedState.getShortToLong() != null) {
                    IndexShortVideoViewHolderV4Plus.bindShortToLong(this.this$0, videoFeedState.getShortToLong());
                }
            }
        }
    }
}
