/*
 * Builds its layout in code, a fixed-height tab row over a ViewPager, and fills the pager with
 * three child fragments through an adapter that resumes only the current page. Visibility reaches
 * the children through LifecycleHelper on page selection and when the main screen calls
 * onTabChanged. Both paths treat the resumed child as the page on screen.
 */
package com.lorvidor.elvetor.plaza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.chatgroup.fragment.roomlist_b.RoomListBFragment;
import com.lorvidor.elvetor.log.PageExposureLogger;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.uikit.widget.TabLayout;
import com.zalretor.live.business.pullstream.livehall.LiveHallFragment;
import com.zalretor.square.ui.SquareFragment;

/**
 * The plaza tab of the main screen: the square, the chat rooms and the live hall as pages under
 * a tab row. The page picked is shown and the others hidden; when another bottom tab is chosen,
 * the page on screen is told it is hidden.
 */
public class PlazaFragment extends Fragment {
    /**
     * The tag that onTabChanged compares with; any other tag means the plaza is off screen.
     */
    private static final String TAG_PLAZA = "tag_plaza";
    /**
     * The order must match getItem: indexes 0, 1 and 2 title the square, chat room and live hall
     * pages, and the length sets the page count.
     */
    private static final String[] TITLES = {"广场", "聊天室", "直播"};

    private PlazaViewPager viewPager;
    private TabLayout tabLayout;

    public static PlazaFragment newInstance(Bundle args) {
        PlazaFragment fragment = new PlazaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new TabLayout(inflater.getContext());
        // 44 dp in pixels; at density 3.0 that is 132 px.
        int tabHeight = (int) (44 * getResources().getDisplayMetrics().density);
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight));
        viewPager = new PlazaViewPager(inflater.getContext());
        // FragmentPagerAdapter adds its pages into the pager's view id and names them by it, so
        // the pager needs a real id.
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1F));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A limit equal to the page count keeps all three pages alive, so swiping never destroys
        // one.
        viewPager.setOffscreenPageLimit(TITLES.length);
        // With this behavior only the current page reaches RESUMED and the others stop at STARTED,
        // which is what the isResumed checks below read.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when no fragment exists yet for a position; any position past 1
                // yields the live hall.
                switch (position) {
                    case 0:
                        return new SquareFragment();
                    case 1:
                        return new RoomListBFragment();
                    default:
                        return new LiveHallFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        PageExposureLogger.getInstance().attach(viewPager, tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // After each page change, re-sends the events to every child, showing whichever
                // child is resumed and hiding the rest.
                notifyPages(true);
            }
        });
    }

    /** The main screen's bottom tab changed to the tab with this tag. */
    public void onTabChanged(String tag) {
        if (viewPager == null || viewPager.getAdapter() == null || !isAdded()) {
            return;
        }
        boolean shown = TAG_PLAZA.equals(tag);
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child.isAdded()) {
                // When the plaza is shown only the resumed child gets true; when another tab is
                // chosen every child gets false.
                child.setUserVisibleHint(shown && child.isResumed());
            }
        }
        notifyPages(shown);
    }

    /**
     * Shows the page on screen (the resumed one) through LifecycleHelper, which shows it only while
     * its tab is on screen, and hides the others.
     */
    private void notifyPages(boolean shown) {
        for (Fragment child : getChildFragmentManager().getFragments()) {
            LifecycleHelper.notifyLifeState(child, shown && child.isResumed() ? Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_PAUSE, "");
        }
    }
}
