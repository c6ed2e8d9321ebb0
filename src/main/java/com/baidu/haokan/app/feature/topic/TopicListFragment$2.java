/*
 * Receives the result of a topic detail request, for a first page or a further page as chosen by
 * loadMore. On success it stores the topic info. A further page is appended to the adapter's list;
 * a first page sets the title, share button and header, replaces the adapter data and scrolls to
 * the initial video. Both paths clear the loading-more flag and set the footer from hasMore.
 */
package com.baidu.haokan.app.feature.topic;

import android.text.TextUtils;

import com.baidu.haokan.framework.widget.MToast;

import java.util.List;

public class TopicListFragment$2
    implements TopicUtils.TopicDetailCallback
{

    public final TopicListFragment fragment;
    public final boolean loadMore;

    @Override
    public void onFailed(String s)
    {
        // A failed append shows the message as a toast when one is given, while a failed first
        // load only updates the empty state.
        if (loadMore)
        {
            if (!TextUtils.isEmpty(s))
                MToast.showToastMessage(s);
        } else
        {
            TopicListFragment.updateEmptyStateOf(fragment);
        }
        // Clearing the flag lets the scroll listener request pages again.
        TopicListFragment.setLoadingMore(fragment, false);
        fragment.setFooterState(false);
    }

    @Override
    public void onLoaded(TopicDetail topicdetail)
    {
        // Topic info is stored even when the result is null or has no entities.
        TopicListFragment.setTopicInfo(fragment, topicdetail);
        TopicListFragment.setLoadingMore(fragment, false);
        if (topicdetail != null && topicdetail.entityList != null && !topicdetail.entityList.isEmpty())
        {
            // Topic items are first set to the new page and, on the append path, then replaced by
            // the combined list.
            List<TopicEntity> list = topicdetail.entityList;
            TopicListFragment.setTopicItems(fragment, list);
            if (loadMore)
            {
                // The new page is appended to the list getData returns and set back, so earlier
                // items keep their order ahead of it.
                List<TopicEntity> list1 = TopicListFragment.getFeedAdapter(fragment).getData();
                list1.addAll(list);
                TopicListFragment.getFeedAdapter(fragment).setData(list1);
                TopicListFragment.setTopicItems(fragment, list1);
            } else
            {
                if (fragment.getBarTitle() != null)
                    fragment.getBarTitle().setText(topicdetail.title);
                if (fragment.getBarShare() != null)
                {
                    int i;
                    // 8 and 0 are View.GONE and View.VISIBLE, so the share button shows only when
                    // a share entity exists.
                    if (topicdetail.shareEntity == null)
                        i = 8;
                    else
                        i = 0;
                    fragment.getBarShare().setVisibility(i);
                }
                TopicListFragment.showShareTipLaterOf(fragment);
                TopicListFragment.setTitleBarHeight(fragment, TopicListFragment.getTopOffset(fragment));
                TopicListFragment.ensureHeaderAddedOf(fragment);
                if (!TopicListFragment.checkHeaderCollapsed(fragment) && fragment.getTopicListActivity() != null)
                    fragment.getTopicListActivity().reLayoutTopicView();
                // The adapter is in topic-page mode only when the detail has a non-empty subtitle.
                TopicListFragment.getFeedAdapter(fragment).inTopicPage = !TextUtils.isEmpty(topicdetail.topicSubtitle);
                TopicListFragment.getFeedAdapter(fragment).setTopicId(TopicListFragment.getTopicId(fragment));
                TopicListFragment.getFeedAdapter(fragment).setData(list);
                TopicListFragment.scrollToInitialVidOf(fragment, list);
            }
            TopicListFragment.setHasMore(fragment, topicdetail.hasMore);
            fragment.setFooterState(TopicListFragment.hasMore(fragment));
            TopicListFragment.finishRefreshOf(fragment);
            TopicListFragment.updateEmptyStateOf(fragment);
            TopicListFragment.refreshFullscreenPlaylist(fragment);
        } else
        {
            // An empty or missing page ends paging and hides the footer. The current list is left
            // as is, and finishRefreshOf is not called.
            TopicListFragment.setHasMore(fragment, false);
            fragment.setFooterState(false);
        }
    }

    public TopicListFragment$2(TopicListFragment fragment, boolean loadMore)
    {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }
}
