/*
 * Runs a swipeable guide: a ViewPager of pages with an indicator that follows the selected page, a
 * "guide_screen_show" log per page change, and a fade-out exit. The guide is closed through
 * finishGuide from two paths. One is the page listener, when the user keeps dragging on the last
 * page. The other is the activity-scoped view model, whose action values mean skip (1) or next
 * (2). The onLastPage flag carries state between scroll callbacks, and the back key is consumed,
 * so these are the only exits.
 */
package com.lorvidor.elvetor.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.guide.ScreenGuideSnapAdapter;
import com.lorvidor.elvetor.fragment.guide.ScreenGuideViewModel;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.utilView.IndicatorView;
import com.zalretor.android.lib.AppManger;
import com.zalretor.comment.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ScreenGuideActivity extends BaseActivity {
    private ViewPager viewPager;
    private IndicatorView indicatorView;
    /**
     * Used both as the offscreen page limit and to find the last index (pageCount - 1, which is 2
     * for 3 pages).
     */
    private int pageCount = 3;
    /**
     * Reused map whose single "position" entry holds the last reported 1-based page number;
     * reportPageShown reads it to skip a repeat.
     */
    private Map<String, Object> eventParams = new HashMap<>();
    /**
     * Set by one scroll callback and read by the next, so the first settled callback on the last
     * page only arms it and a later one finishes.
     */
    private boolean onLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.fragment_screen_guide);
        DisplayUtil.initWindow(getWindow());
        indicatorView = findViewById(R.id.indicatorView_guide);
        viewPager = findViewById(R.id.rp_screen_guide);
        // A limit of 3 keeps the neighbours of any page alive, so none of the three pages is
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(pageCount);
        ScreenGuideSnapAdapter screenGuideSnapAdapter =
                new ScreenGuideSnapAdapter(getSupportFragmentManager());
        viewPager.setAdapter(screenGuideSnapAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Arriving on page 2 ends with a callback (2, 0), which only sets onLastPage
                // because the earlier (1, x) callbacks cleared it. Any further (2, 0) callback,
                // such as dragging at the end, finishes the guide. The literal 2 equals pageCount
                // - 1 while pageCount is 3.
                if (onLastPage && position == 2 && positionOffset == 0) {
                    LogUtil.getInstance().sendLog(AppManger.getInstance().getApp(),
                            "guide_screen_slide", "");
                    finishGuide();
                    return;
                }
                if (position == pageCount - 1) {
                    onLastPage = true;
                } else {
                    onLastPage = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (position >= 0) {
                    indicatorView.selectIndicator(position);
                    reportPageShown(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Scoped to this activity, so anything that gets the view model from this activity shares
        // the same action stream.
        ScreenGuideViewModel viewModel = ViewModelProviders.of(this).get(ScreenGuideViewModel.class);
        viewModel.getAction().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                handleAction(integer);
            }

            public void handleAction(@Nullable Integer integer) {
                if (integer == 1) {
                    LogUtil.getInstance().sendLog(AppManger.getInstance().getApp(),
                            "guide_screen_clk", "");
                    finishGuide();

                } else if (integer == 2) {
                    // Example: on item 2 (the last) "next" logs a slide and finishes; on item 0 it
                    // smooth-scrolls to item 1.
                    if (viewPager.getCurrentItem() == pageCount - 1) {
                        LogUtil.getInstance().sendLog(AppManger.getInstance().getApp(),
                                "guide_screen_slide", "");
                        finishGuide();
                    } else {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                }
            }
        });
        // ViewPager does not call onPageSelected for the initial item, so page 0 is reported here
        // by hand.
        reportPageShown(0);
    }

    /**
     * Because put replaces the single entry, only the same page reported twice in a row is
     * skipped. For pages 0, 1, 0 the values 1, 2, 1 are all logged.
     */
    private void reportPageShown(int position) {
        if (eventParams != null && !eventParams.containsValue(position + 1)) {
            eventParams.put("position", position + 1);
            LogUtil.getInstance().sendLog(AppManger.getInstance().getApp(),
                    "guide_screen_show", "", eventParams);
        }
    }

    private void finishGuide() {
        // The transition override comes after finish so that it applies to this exit: no enter
        // animation and a fade-out.
        finish();
        overridePendingTransition(0, R.anim.anim_fade_out);
    }

    @Override
    protected boolean useDefaultAnim() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so only the guide's own actions can close it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
