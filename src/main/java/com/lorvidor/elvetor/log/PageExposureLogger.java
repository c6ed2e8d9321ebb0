/*
 * Keeps one lazily created shared instance. Each attach call adds a new page listener, so
 * attaching the same pager twice logs each selection twice. Each selection sends "page_show" with
 * the position and, when a tab exists at that index, its title.
 */
package com.lorvidor.elvetor.log;

import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.plaza.PlazaViewPager;
import com.lorvidor.elvetor.uikit.widget.TabLayout;

import java.util.HashMap;
import java.util.Map;

/** Logs each page of a tabbed pager as it is shown, with its position and tab title. */
public class PageExposureLogger {
    private static PageExposureLogger sInstance;

    public static synchronized PageExposureLogger getInstance() {
        if (sInstance == null) {
            sInstance = new PageExposureLogger();
        }
        return sInstance;
    }

    public void attach(PlazaViewPager pager, final TabLayout tabLayout) {
        // A null pager is ignored and nothing is attached.
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Map<String, Object> params = new HashMap<>();
                params.put("position", position);
                // With no tab layout, or no tab at this index, only the position is sent.
                TabLayout.Tab tab = tabLayout == null ? null : tabLayout.getTabAt(position);
                if (tab != null && tab.getText() != null) {
                    params.put("title", tab.getText().toString());
                }
                EventLogger.getInstance().log("page_show", "tab", params);
            }
        });
    }
}
