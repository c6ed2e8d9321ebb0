/*
 * Hosts two pages behind a pair of tab texts and swaps them in one fragment container. The
 * starting tab comes from an intent extra. selectTab creates each page once, caches it, puts it in
 * the container and marks the matching tab text as selected.
 */
package com.baidu.haokan.newhaokan.view.subscribe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.SubscribeAddressBookFragment;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.SubscribeDiscoverFragment;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Finding authors to follow: the discover page (tab 0, authors by category) and the address book
 * page (tab 1, friends from the phone's contacts).
 */
public class SubscribeDiscoverActivity extends BaseSwipeActivity implements View.OnClickListener {
    public static final String EXTRA_TAB = "tab_index";
    public static final int TAB_DISCOVER = 0;
    public static final int TAB_ADDRESS_BOOK = 1;

    public final List<TextView> tabViews = new ArrayList<>();
    /**
     * Indexed by tab number: 0 holds the discover page and 1 the address book page. Each page is
     * created on its first selection and reused after that.
     */
    public final Fragment[] pages = new Fragment[2];
    /**
     * Starts at -1, so the first selectTab call never matches and always installs a page.
     */
    public int currentTab = -1;

    public static void launch(Context context) {
        launch(context, TAB_DISCOVER);
    }

    public static void launch(Context context, int tab) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SubscribeDiscoverActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires the new-task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_discover);
        // Added in tab-number order. selectTab marks the selected tab by list index, so this order
        // must match TAB_DISCOVER and TAB_ADDRESS_BOOK.
        tabViews.add((TextView) findViewById(R.id.subscribe_discover_tab_discover));
        tabViews.add((TextView) findViewById(R.id.subscribe_discover_tab_address_book));
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.subscribe_discover_back).setOnClickListener(this);
        int tab = getIntent() == null ? TAB_DISCOVER : getIntent().getIntExtra(EXTRA_TAB, TAB_DISCOVER);
        // Any extra other than 1 falls back to discover; for example, 5 or -1 both open tab 0,
        // which keeps the index inside pages.
        selectTab(tab == TAB_ADDRESS_BOOK ? TAB_ADDRESS_BOOK : TAB_DISCOVER);
    }

    /** Shows a tab's page, creating it the first time. */
    public void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        if (pages[tab] == null) {
            pages[tab] = tab == TAB_ADDRESS_BOOK ? SubscribeAddressBookFragment.newInstance()
                    : SubscribeDiscoverFragment.newInstance();
        }
        // Allowing state loss lets the swap run even after the activity has saved its state, at
        // the cost that such a swap may not be restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.subscribe_discover_container, pages[tab])
                .commitAllowingStateLoss();
        currentTab = tab;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == tab);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.subscribe_discover_back) {
            finish();
        } else if (id == R.id.subscribe_discover_tab_discover) {
            selectTab(TAB_DISCOVER);
        } else if (id == R.id.subscribe_discover_tab_address_book) {
            selectTab(TAB_ADDRESS_BOOK);
        }
    }
}
