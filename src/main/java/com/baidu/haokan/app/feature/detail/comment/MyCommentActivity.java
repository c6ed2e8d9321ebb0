/*
 * Shows a title bar, two tab labels and a ViewPager. onQueryArguments takes the caller's tab into
 * mPageTab, and onFindView binds the views. onApplyData fills the pager with two fragments and
 * passes each of them mPageTab in its arguments. Tab clicks move the pager, and page changes
 * highlight the matching tab.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

/**
 * The user's comment page (scheme my/comment): two tabs, the replies the user received
 * (RecReplyCommentFragment) and the comments the user wrote (ReqReplyCommentFragment).
 */
public class MyCommentActivity extends BaseActivity {
    public static final String EXTRA_TAB = "tab";

    private ViewPager mViewPager;
    private TextView[] mTabs;

    /** Opens the page; tab is the log tab of the page that sends the user here. */
    public static void start(Context context, String tab) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MyCommentActivity.class);
        // A null tab is stored as "", which onQueryArguments treats as empty, so it keeps the
        // mPageTab value it already has.
        intent.putExtra(EXTRA_TAB, tab == null ? "" : tab);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        String tab = intent == null ? null : intent.getStringExtra(EXTRA_TAB);
        if (!TextUtils.isEmpty(tab)) {
            // Only a non-empty tab replaces mPageTab, the field inherited from BaseActivity.
            mPageTab = tab;
        }
    }

    @Override
    public void onFindView() {
        super.onFindView();
        HkTitleBar titleBar = (HkTitleBar) findViewById(R.id.my_comment_title_bar);
        titleBar.setTitleText(R.string.my_comment_title);
        titleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabs = new TextView[]{(TextView) findViewById(R.id.my_comment_tab_received),
                (TextView) findViewById(R.id.my_comment_tab_sent)};
        mViewPager = (ViewPager) findViewById(R.id.my_comment_pager);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // One Bundle serves as both fragments' arguments; it is final so that getItem can read it.
        final Bundle extras = new Bundle();
        extras.putString(EXTRA_TAB, mPageTab);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the received replies; every other position, which here means
                // only 1, gives the written comments.
                if (position == 0) {
                    return RecReplyCommentFragment.newInstance(extras);
                }
                ReqReplyCommentFragment fragment = new ReqReplyCommentFragment();
                fragment.setArguments(extras);
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count follows the tab labels, which makes two pages.
                return mTabs.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < mTabs.length; i++) {
            // A final copy of i, so each click listener keeps its own tab index.
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
        }
        // Highlights the first tab at start, because the pager's first page fires no
        // onPageSelected.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
        }
    }
}
