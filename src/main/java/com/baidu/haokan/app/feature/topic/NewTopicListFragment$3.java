/*
 * Handles the result of a topic page request. onLoaded stores the detail and clears the
 * loading-more flag. For a page append it adds the new items to the adapter's data; for a first
 * page it sets up the title bar, share button, header and adapter with the new list. In both cases
 * it then updates hasMore, the load-more footer, the refresh state, the empty view and the
 * fullscreen playlist. A null or empty result goes to onFailed. There, a load-more failure shows a
 * toast and a first-load failure shows the empty view, and both reset the loading flags.
 */
package com.baidu.haokan.app.feature.topic;

import android.text.TextUtils;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class NewTopicListFragment$3 implements TopicUtils.TopicDetailCallback {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public NewTopicListFragment this$0;
    /**
     * True when this request appends a page, false when it replaces the list. It picks the branch
     * in both callbacks.
     */
    public boolean val$loadMore;
    
    public NewTopicListFragment$3(NewTopicListFragment topicListFragment, boolean loadMore) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = topicListFragment;
            args[1] = loadMore;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = topicListFragment;
        this.val$loadMore = loadMore;
    }
    
    @Override
    public void onFailed(String error) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, error) == null) {
            // A failed append keeps the current list and toasts only a non-empty message. A failed
            // first load updates the empty view instead.
            if (this.val$loadMore) {
                if (!TextUtils.isEmpty(error)) {
                    MToast.showToastMessage(error);
                }
            } else {
                NewTopicListFragment.delegateUpdateEmptyView(this.this$0);
            }
            NewTopicListFragment.delegateSetLoadingMore(this.this$0, false);
            NewTopicListFragment.delegateShowLoadMore(this.this$0, false);
        }
    }
    
    @Override
    public void onLoaded(TopicDetail topicDetail) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, topicDetail) == null) {
            // The detail is stored before the emptiness check, so even a null or empty result
            // replaces the previously stored detail.
            NewTopicListFragment.delegateSetTopicDetail(this.this$0, topicDetail);
            NewTopicListFragment.delegateSetLoadingMore(this.this$0, false);
            if ((topicDetail == null) || (topicDetail.entityList == null) || (topicDetail.entityList.isEmpty())) {
                // The empty message means a failed append shows no toast.
                onFailed("");
                return;
            }
            List<TopicEntity> pageItems = topicDetail.entityList;
            // The topic items first hold just the new page. On load more they are replaced below
            // by the combined list.
            NewTopicListFragment.delegateSetTopicItems(this.this$0, pageItems);
            if (this.val$loadMore) {
                List<TopicEntity> entities = NewTopicListFragment.delegateGetAdapter(this.this$0).getData();
                // Appends into the list returned by getData and sets it back, so the adapter holds
                // the old and new items together. For example, 20 existing and 10 new items give
                // 30.
                entities.addAll(pageItems);
                NewTopicListFragment.delegateGetAdapter(this.this$0).setData(entities);
                NewTopicListFragment.delegateSetTopicItems(this.this$0, entities);
            } else {
                if (this.this$0.getBarTitle() != null) {
                    this.this$0.getBarTitle().setText(topicDetail.title);
                }
                if (this.this$0.getBarShare() != null) {
                    // 8 is View.GONE and 0 is View.VISIBLE, so the share button is hidden when the
                    // detail has no share entity.
                    this.this$0.getBarShare().setVisibility(topicDetail.shareEntity == null ? 8 : 0);
                }
                NewTopicListFragment.delegatePostBarAction(this.this$0);
                // The title bar height is refreshed from the top offset. The autoplay runnable
                // later compares row positions against this height.
                NewTopicListFragment.delegateSetTitleBarHeight(this.this$0, NewTopicListFragment.delegateGetTopOffset(this.this$0));
                NewTopicListFragment.delegateEnsureHeaderView(this.this$0);
                if ((!NewTopicListFragment.delegateIsHeaderFixed(this.this$0)) && (this.this$0.getTopicActivity() != null)) {
                    this.this$0.getTopicActivity().reLayoutTopicView();
                }
                // XOR with true negates isEmpty, so mHideTitle is true exactly when topicSubtitle
                // is non-empty.
                NewTopicListFragment.delegateGetAdapter(this.this$0).mHideTitle = TextUtils.isEmpty(topicDetail.topicSubtitle) ^ true;
                NewTopicListFragment.delegateGetAdapter(this.this$0).setTopicId(NewTopicListFragment.delegateGetTopicId(this.this$0));
                NewTopicListFragment.delegateGetAdapter(this.this$0).setData(pageItems);
                NewTopicListFragment.delegateAutoSelectVid(this.this$0, pageItems);
            }
            // hasMore from the response gates the scroll listener's later load-more requests.
            NewTopicListFragment.delegateSetHasMore(this.this$0, topicDetail.hasMore);
            this.this$0.setLoadMoreState(NewTopicListFragment.delegateHasMore(this.this$0));
            NewTopicListFragment.delegateRefreshComplete(this.this$0);
            NewTopicListFragment.delegateUpdateEmptyView(this.this$0);
            NewTopicListFragment.delegateSyncFullscreenPlaylist(this.this$0);
        }
    }
}
