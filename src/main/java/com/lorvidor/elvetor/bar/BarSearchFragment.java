/*
 * Hosts three category-list pages in a ViewPager under a custom tab strip: joined, hot and new,
 * opening on the hot page. A touch on a tab switches pages, and a page change restyles the tabs
 * and logs a selection event. Follow changes reach every page fragment still referenced, whether
 * they arrive as a direct FollowListener call or as a CategoryFollowEvent on the event bus. The
 * joined page reloads when an unfollow may have emptied it. Cloud-config and event-bus
 * registration made in onCreate is undone in onDestroy, which also releases the disposable and the
 * refresh task.
 */
package com.lorvidor.elvetor.bar;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.eventbus.CategoryFollowEvent;
import com.lorvidor.elvetor.log.Analytics;
import com.zalretor.cloud.Cloud;
import com.zalretor.cloud.annnotation.CloudChange;
import com.zalretor.cloud.bean.CloudChangeBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BarSearchFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
    BarBaseFragment.FollowListener {

    private static final String TAG = "BarSearchFragment";
    private TextView newTab;
    private TextView hotTab;
    private TextView joinTab;
    /**
     * Page references used by the follow and selection handlers. instantiateItem replaces them
     * with the instances the pager really holds, and onDestroy clears them.
     */
    private JoinFragment joinFragment;
    private HotFragment hotFragment;
    private NewFragment newFragment;
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Indexed by pager position: 0 joined, 1 hot, 2 new. The same order must hold in updateTabs,
     * reportPageSelected and the tab touch listener.
     */
    private List<Fragment> fragments;
    private int inactiveColor;
    private int activeColor;
    private RefreshTask refreshTask;
    private View[] tabViews;
    private Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and reused by updateTabs and resetTab on every page change.
        inactiveColor = getResources().getColor(R.color.color_bar_tab_text_inactive);
        activeColor = getResources().getColor(R.color.color_bar_tab_text_active);
        // Subscribes this fragment to cloud-config changes (onCloudChanged) and to event-bus
        // events (onCategoryFollow). Both are undone in onDestroy, so every onCreate must be
        // paired with an onDestroy.
        Cloud.get().subscribe(this);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bar_search, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // bindViews must run first, because initPages uses the viewPager that bindViews looks up.
        initPages();
    }

    private void initPages() {
        fragments = new ArrayList<>();
        joinFragment = new JoinFragment();
        hotFragment = new HotFragment();
        newFragment = new NewFragment();
        fragments.add(joinFragment);
        fragments.add(hotFragment);
        fragments.add(newFragment);
        // Keeps the fields on the instances the pager actually holds, so follow updates reach the
        // fragments actually on screen.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The fragment manager can hand back an already restored fragment instead of the
                // one from getItem, for example after recreation. The list slot is therefore
                // overwritten with what the pager actually uses.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                if (position == 0) {
                    joinFragment = (JoinFragment) fragment;
                } else if (position == 1) {
                    hotFragment = (HotFragment) fragment;
                } else if (position == 2) {
                    newFragment = (NewFragment) fragment;
                }
                return fragment;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with three pages keeps every page alive, so none is destroyed when swiped
        // away and each keeps receiving follow updates.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(1);
    }

    private void bindViews(View view) {
        joinTab = (TextView) view.findViewById(R.id.tab_join);
        hotTab = (TextView) view.findViewById(R.id.tab_hot);
        newTab = (TextView) view.findViewById(R.id.tab_new);
        viewPager = (ViewPager) view.findViewById(R.id.bar_pager);
        // Added before initPages sets the adapter, so page selections made during setup are
        // reported too.
        viewPager.addOnPageChangeListener(this);
        joinTab.setOnTouchListener(tabTouchListener);
        hotTab.setOnTouchListener(tabTouchListener);
        newTab.setOnTouchListener(tabTouchListener);
        tabViews = new View[]{joinTab, hotTab, newTab};
        // Logs bar_switch with category_id and vid from the arguments. Without arguments the map
        // stays empty and the source label is an empty string.
        Map<String, Object> parameters = new HashMap<>();
        Bundle args = getArguments();
        String source = null;
        if (args != null) {
            parameters.put("category_id", args.getInt("category_id", 0));
            parameters.put("vid", args.getLong("vid", 0L));
            source = args.getString("source");
        }
        Analytics.get().logEvent(getActivity(), "bar_switch", source == null ? "" : source, parameters);
    }

    @CloudChange(keys = "vc_is_show_topic_rank")
    public void onCloudChanged(CloudChangeBean data) {
        Cloud.get().getInt("vc_is_show_topic_rank", 0);
    }

    @Override
    public void onClick(final View v) {


    }

    @Override
    public void onDestroy() {
        // Logs the close event before the references and subscriptions below are released.
        Analytics.get().logEvent(getActivity(), "bar_layer_close", "");
        // Nulling the page references makes the follow handlers' null checks skip pages once this
        // fragment is destroyed.
        pagerAdapter = null;
        joinFragment = null;
        hotFragment = null;
        newFragment = null;
        EventBus.getDefault().unregister(this);
        Cloud.get().unSubscribe(this);
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (refreshTask != null) {
            refreshTask.release();
            refreshTask = null;
        }
        // super.onDestroy runs last, after every subscription this fragment made has been
        // released.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        reportPageSelected(position);
    }

    /**
     * Selecting the joined page calls JoinFragment.dismissLoading, which reloads the joined list
     * from the presenter, so that page refreshes on every visit. The tabs are always restyled. The
     * event is logged only while this fragment's user-visible hint is true, labelled mybar, hotbar
     * or newbar by position.
     */
    private void reportPageSelected(int position) {
        if (position == 0) {
            if (joinFragment != null) {
                joinFragment.dismissLoading();
            }
        }
        updateTabs(position);
        if (getUserVisibleHint()) {
            Analytics.get().logEvent(getActivity(), "bar_select_clk",
                    position == 0 ? "mybar" : position == 1 ? "hotbar" : "newbar");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Resets all three tabs to the transparent inactive style, then highlights the tab for the
     * position. A position outside 0-2 leaves every tab inactive.
     */
    public void updateTabs(int position) {
        resetTab(joinTab);
        resetTab(hotTab);
        resetTab(newTab);
        switch (position) {
            case 0:
                joinTab.setBackgroundResource(R.drawable.bg_bar_tab_active);
                joinTab.setTextColor(activeColor);
                break;
            case 1:
                hotTab.setBackgroundResource(R.drawable.bg_bar_tab_active);
                hotTab.setTextColor(activeColor);
                break;
            case 2:
                newTab.setBackgroundResource(R.drawable.bg_bar_tab_active);
                newTab.setTextColor(activeColor);
                break;
        }
    }

    /**
     * Dims a tab on press, then restores it and switches page on up; a cancel only restores it.
     * Returning true consumes every event, so no click listener fires.
     */
    private View.OnTouchListener tabTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setAlpha(1f);
                    // Pages are chosen by view id, in the same order as the fragments list built
                    // in initPages.
                    if (v.getId() == R.id.tab_join) {
                        viewPager.setCurrentItem(0);
                    } else if (v.getId() == R.id.tab_hot) {
                        viewPager.setCurrentItem(1);
                    } else if (v.getId() == R.id.tab_new) {
                        viewPager.setCurrentItem(2);
                    }
                    return true;
            }
            // Other actions, such as move, are consumed too, so the gesture stays with the tab
            // until up or cancel.
            return true;
        }
    };

    private void resetTab(TextView tabView) {
        tabView.setBackgroundResource(R.drawable.bg_transparent);
        tabView.setTextColor(inactiveColor);
    }

    /**
     * Passes the position and flag unchanged to each page that is still referenced. Only an
     * unfollow can empty the joined list, so only then is reloadIfEmpty called; it reloads when
     * that list is empty.
     */
    @Override
    public void onCategoryFollowChanged(int position, boolean follow) {
        if (joinFragment != null) {
            joinFragment.updateFollow(position, follow);
            if (!follow) {
                joinFragment.reloadIfEmpty();
            }
        }
        if (hotFragment != null) {
            hotFragment.updateFollow(position, follow);
        }
        if (newFragment != null) {
            newFragment.updateFollow(position, follow);
        }
    }

    /**
     * Delivered on the main thread because the handler updates page views, whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryFollow(CategoryFollowEvent event) {
        onCategoryFollowChanged(event.getPosition(), event.isFollow());
    }

}
