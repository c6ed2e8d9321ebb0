/*
 * Static helpers that route lifecycle and feed events between host activities and their fragments.
 * notifyLifeState turns resume into lifecycleShow only when the host, as a FeedActionListener,
 * reports that fragment's tab as showing, while pause and stop always become lifecycleHide. The
 * notifyLifecycleState overloads find their targets either through a RecyclerView column holder
 * and its row pager adapter, or across one FragmentManager. The video-change helpers pass a
 * VideoData to the feed fragments of an activity or to the activity itself. The remaining methods
 * forward tab checks, feed changes and refresh data to the host or the fragment.
 */
package com.lorvidor.elvetor.ui.feed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListFragment;
import com.lorvidor.elvetor.page.RefreshableFragment;
import com.lorvidor.elvetor.fragment.NearByFragment;
import com.lorvidor.elvetor.plaza.PlazaFragment;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.lorvidor.elvetor.ui.core.ContentListener;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.feed.adapter.FourVideoRowPagerAdapter;
import com.lorvidor.elvetor.ui.feed.tab.FeedTabProvider;
import com.lorvidor.elvetor.ui.main.FeedActionListener;
import com.zalretor.android.log.Logger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.city.ui.CityFragment;
import com.zalretor.live.business.pullstream.livehall.LiveHallFragment;
import com.zalretor.square.ui.SquareFragment;
import com.zalretor.square.ui.TopicListFragment;

import java.util.List;

public class LifecycleHelper {

    /**
     * Objects that are not ChatRoomView, or that have no observer, are skipped. Any other event,
     * such as ON_START or ON_DESTROY, is ignored. For example, a VideoFragment resumed while the
     * host reports the feed tab hidden gets no lifecycleShow.
     */
    public static void notifyLifeState(Object fragment, Lifecycle.Event event, String from) {
        if (!(fragment instanceof ChatRoomView)) {
            return;
        }

        ChatRoomView chatRoomView = (ChatRoomView) fragment;
        LifecycleObservable observer = chatRoomView.getLifecycleObserver();

        if (observer == null) {
            return;
        }

        switch (event) {
            case ON_RESUME:
                // Each check reads the fragment's own context; a host that is not a
                // FeedActionListener makes every tab check false, so the listed types are never
                // shown there.
                if ((fragment instanceof VideoFragment || fragment instanceof FourAdVideoRowItemFragment)
                        && !isFeedTabShow(((Fragment) fragment).getContext())) {
                    return;
                }
                if (fragment instanceof RoomListFragment && !isChatTabShow(((Fragment) fragment).getContext())) {
                    return;
                }
                if (fragment instanceof LiveHallFragment && !isLiveTabShow(((Fragment) fragment).getContext())) {
                    return;
                }
                // FeedTabProvider is asked for its own context rather than cast to Fragment.
                if (fragment instanceof FeedTabProvider && !isFeedTabShow(((FeedTabProvider) fragment).getContext())) {
                    return;
                }
                if (fragment instanceof CityFragment && !isCityTabShow(((Fragment) fragment).getContext())) {
                    return;
                }
                if (fragment instanceof SquareFragment && !isSquareTabShow(((Fragment) fragment).getContext())) {
                    return;
                }
                if (fragment instanceof TopicListFragment && !isTopicTabShow(((Fragment)fragment).getContext())) {
                    return;
                }
                if (fragment instanceof LiveHallFragment && !isLiveTabShow(((Fragment) fragment).getContext())) {
                    return;
                }
                if (fragment instanceof NearByFragment && !isNearTabShow(((Fragment) fragment).getContext())) {
                    return;
                }
                if (fragment instanceof PlazaFragment && !isPlazaTabShow(((Fragment) fragment).getContext())) {
                    return;
                }
                // Reached by a fragment whose tab check passed, or by a ChatRoomView of a type not
                // listed above.
                observer.lifecycleShow(from);
                break;
            case ON_PAUSE:
            case ON_STOP:
                // Hiding is not gated by tab, so a fragment on a hidden tab still gets
                // lifecycleHide.
                observer.lifecycleHide(from);
                break;
            default:
                break;
        }
    }

    /**
     * The topic, chat, square and near checks also require isFeedForeground; the plaza, feed, city
     * and live checks read only the tab flag.
     */
    private static boolean isTopicTabShow(Context context) {
        boolean result = false;
        if (context instanceof FeedActionListener) {
            result = ((FeedActionListener) context).isTopicTabShowing() && isFeedForeground(context);
        }
        return result;
    }

    public static boolean isPlazaTabShow(Context context) {
        if (context instanceof FeedActionListener) {
            return ((FeedActionListener) context).isPlazaTabShowing();
        }
        return false;
    }

    public static boolean isFeedTabShow(Context context) {
        if (context instanceof FeedActionListener) {
            return ((FeedActionListener) context).isFeedTabShowing();
        }
        return false;
    }

    public static boolean isChatTabShow(Context context) {
        boolean result = false;
        if (context instanceof FeedActionListener) {
            result = ((FeedActionListener) context).isChatTabShowing() && isFeedForeground(context);
        }

        return result;
    }

    public static boolean isCityTabShow(Context context) {
        if (context instanceof FeedActionListener) {
            return ((FeedActionListener) context).isCityTabShowing();
        }
        return false;
    }

    public static boolean isLiveTabShow(Context context) {
        if (context instanceof FeedActionListener) {
            return ((FeedActionListener) context).isLiveTabShowing();
        }
        return false;
    }

    public static boolean isSquareTabShow(Context context) {
        boolean result = false;
        if (context instanceof FeedActionListener) {
            result = ((FeedActionListener) context).isSquareTabShowing() && isFeedForeground(context);
        }
        return result;
    }

    public static boolean isNearTabShow(Context context) {
        boolean result = false;
        if (context instanceof FeedActionListener) {
            result = ((FeedActionListener) context).isNearTabShowing() && isFeedForeground(context);
        }
        return result;
    }

    /**
     * Only fragments directly in the activity's support manager are visited. A FeedFragment must
     * implement ContentListener for this cast to succeed, and an IndexFragment is reached through
     * its getFeedFragment.
     */
    public static void onVideoChange(Context context, VideoData videoData, boolean fromRecommend) {
        if (!(context instanceof FragmentActivity) || videoData == null) {
            return;
        }

        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof FeedFragment) {
                ContentListener listener = (ContentListener) fragment;
                listener.onVideoChanged(videoData, fromRecommend);
            } else if (fragment instanceof IndexFragment) {
                IndexFragment indexFragment = (IndexFragment) fragment;
                ContentListener listener = indexFragment.getFeedFragment();
                if (listener != null) {
                    listener.onVideoChanged(videoData, fromRecommend);
                }
            }
        }
    }

    /**
     * Notifies the activity itself, with fromRecommend always false; FourAdVideoRowItemFragment
     * calls onVideoPreChangeAct first and then this method.
     */
    public static void onVideoChangeAct(Context context, VideoData videoData) {
        if (!(context instanceof FragmentActivity) || videoData == null) {
            return;
        }
        if (context instanceof ContentListener) {
            ContentListener listener = (ContentListener) context;
            listener.onVideoChanged(videoData, false);
        }
    }

    /**
     * Uses the same traversal as onVideoChange but sends onVideoPreChanged, which carries no
     * recommend flag.
     */
    public static void onVideoPreChange(Context context, VideoData videoData, boolean fromRecommend) {
        if (!(context instanceof FragmentActivity) || videoData == null) {
            return;
        }

        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof FeedFragment) {
                ContentListener listener = (ContentListener) fragment;
                listener.onVideoPreChanged(videoData);
            } else if (fragment instanceof IndexFragment) {
                IndexFragment indexFragment = (IndexFragment) fragment;
                ContentListener listener = indexFragment.getFeedFragment();
                if (listener != null) {
                    listener.onVideoPreChanged(videoData);
                }
            }
        }
    }

    public static void onVideoPreChangeAct(Context context, VideoData videoData) {
        if (!(context instanceof FragmentActivity) || videoData == null) {
            return;
        }
        if (context instanceof ContentListener) {
            ContentListener listener = (ContentListener) context;
            listener.onVideoPreChanged(videoData);
        }
    }

    /**
     * Gives null when the position is not laid out, so columns that are off screen receive
     * nothing.
     */
    private static RecyclerView.ViewHolder fetchColumnHolder(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return null;
        }
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Position is the column's adapter position, and ColumnIndexMapper picks the row inside it.
     * For example, if column 5 maps to row 1, the event goes to fragment 1 of that column's row
     * pager adapter.
     */
    public static void notifyLifecycleState(RecyclerView recyclerView, int position, Lifecycle.Event event, String from) {
        RecyclerView.ViewHolder holder = fetchColumnHolder(recyclerView, position);
        if (!(holder instanceof FourFeedColumnViewHolder)) {
            return;
        }
        FourFeedColumnViewHolder columnHolder = (FourFeedColumnViewHolder) holder;
        if (columnHolder.rowViewPager == null) {
            return;
        }

        PagerAdapter adapter = columnHolder.rowViewPager.getAdapter();
        if (!(adapter instanceof FourVideoRowPagerAdapter)) {
            return;
        }

        int rowPosition = ColumnIndexMapper.getInstance().getRowIndex(position);
        Logger.debug("notifyLifecycleState " + position + " | " + rowPosition + " | " + event);

        FourVideoRowPagerAdapter rowPagerAdapter = (FourVideoRowPagerAdapter) adapter;
        // A row index at or past the adapter's fragment count drops the event.
        if (rowPagerAdapter.getFragments() == null || rowPosition >= rowPagerAdapter.getFragments().size()){
            return;
        }
        Fragment fragment = (Fragment) rowPagerAdapter.getFragment(rowPosition);
        if (fragment instanceof ChatRoomView) {
            notifyLifeState(fragment, event, from);
        }

    }

    /**
     * Sends the event to every fragment directly in this manager; notifyLifeState skips those that
     * are not ChatRoomView.
     */
    public static void notifyLifecycleState(FragmentManager fragmentManager, Lifecycle.Event event, String from) {
        if (fragmentManager == null || fragmentManager.getFragments() == null) {
            return;
        }

        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            notifyLifeState(fragment, event, from);
        }

    }

    /**
     * Dropped when the context is not a FeedActionListener.
     */
    public static void notifyFeedChange(Context context, int position, boolean isRealPosition) {
        if (context instanceof FeedActionListener) {
            ((FeedActionListener) context).onFeedChange(position, isRealPosition);
        }
    }

    /**
     * Dropped when the context is not a FeedActionListener.
     */
    public static void notifyFeedOtherChange(Context context, int position) {
        if (context instanceof FeedActionListener) {
            ((FeedActionListener) context).onFeedOtherChange(position);
        }
    }

    /**
     * A FeedActionListener answers first, and a MyVideoActivity answers through isAllowed. Any
     * other context gives false, which fails the tab checks that require the foreground.
     */
    public static boolean isFeedForeground(Context context) {
        if (context instanceof FeedActionListener) {
            return ((FeedActionListener) context).isFeedForeground();
        } else if (context instanceof MyVideoActivity) {
            return ((MyVideoActivity) context).isAllowed();
        }
        return false;
    }

    /**
     * Fragments that are not RefreshableFragment ignore the arguments.
     */
    public static void dispatchData(Fragment fragment, Bundle arguments) {
        if (fragment instanceof RefreshableFragment) {
            ((RefreshableFragment) fragment).refreshData(arguments);
        }
    }
}
