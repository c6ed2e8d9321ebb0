/*
 * Shows the user's videos on two tabs, works and drafts, in a ViewPager with a sliding tab strip
 * under a title bar. start() builds the launch intent with optional "page_tab_from" and
 * "param_vid" extras, and onQueryArguments reads them into fields. initView passes mParamVid to
 * WorksVideoManagerAdapter, so it relies on onQueryArguments having run first. Each page selection
 * posts a TabParamBuilder event on the default EventBus carrying the new position. Skin changes
 * refresh the adapter and recolor the bars.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.worksmanager.WorksVideoManagerAdapter;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WorksVideoManagerActivity extends BaseActivity implements View.OnClickListener {
    public HkTitleBar mTitleBar;
    public NewsPagerSlidingTabStrip mTabLayout;
    public ViewPager mViewPager;
    public List<String> mTabList = new ArrayList<>();
    public WorksVideoManagerAdapter mPagerAdapter;
    public String mPageFrom;
    public String mParamVid;

    /**
     * Set as obj1 on the page-change event so that receivers can tell these events apart from
     * other TabParamBuilder posts.
     */
    public static final String KEY_FROM_WORKS_MANAGER_VIEW_PAGER = "from_works_manager_view_pager";

    /**
     * Tab positions follow the order of getTabList: works first (0), drafts second (1).
     */
    public static final int TYPE_VIEW_PAGER_WORKS_VIDEO_TAB_POSITION = 0;

    public static final int TYPE_VIEW_PAGER_DRAFT_VIDEO_TAB_POSITION = 1;

    /**
     * A null context makes this a no-op. Empty or null strings are not put in the intent, so
     * onQueryArguments then reads null for them.
     */
    public static void start(Context context, String pageTabFrom, String paramVid) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, WorksVideoManagerActivity.class);
        if (!TextUtils.isEmpty(pageTabFrom)) {
            intent.putExtra("page_tab_from", pageTabFrom);
        }
        if (!TextUtils.isEmpty(paramVid)) {
            intent.putExtra("param_vid", paramVid);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works_video_manager_layout);
        initView();
    }

    @Override
    public void onQueryArguments(Intent bundle) {
        super.onQueryArguments(bundle);

        mPageFrom = bundle.getStringExtra("page_tab_from");
        mParamVid = bundle.getStringExtra("param_vid");
    }

    @Override
    public void onInitStatusBar() {
        StatusBarUtils.applyStatusBarColorStyle(this.getWindow(), true, getResources().getColor(R.color.color_bg38), false);
    }

    private void initView() {
        mTitleBar = (HkTitleBar) findViewById(R.id.works_video_manager_title_bar);
        mTabLayout = (NewsPagerSlidingTabStrip) findViewById(R.id.works_video_manager_tabs);
        mViewPager = (ViewPager) findViewById(R.id.works_video_manager_view_pager);

        // The title bar starts with the White style, which applySkin at the end of initView
        // switches to Black in night mode.
        mTitleBar.setTitleText(getString(R.string.center_my_video_manger_title));
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.setLeftBackClickListener(this);

        mTabList = getTabList();
        mPagerAdapter = new WorksVideoManagerAdapter(this, mTabList);
        mPagerAdapter.setParamVid(mParamVid);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mViewPager);

        mPagerAdapter.notifyDataSetChanged();
        applySkin();
    }

    private List<String> getTabList() {
        List<String> tabs = new ArrayList<>();
        // The order added here fixes the tab positions that the two position constants and the
        // posted events refer to.
        tabs.add(getString(R.string.center_my_video_manager_tab_works));
        tabs.add(getString(R.string.center_my_video_manager_tab_draft));
        return tabs;
    }

    @Override
    public void onClick(View v) {
        // The title bar's back button is the only view that registers this listener, so any click
        // closes the screen.
        finish();
    }

    @Override
    public void changeSkin(boolean isChange) {
        super.changeSkin(isChange);
        // The adapter may still be null if this runs before initView. Notifying the adapter lets
        // its pages redraw with the new skin before the bars are recolored.
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
        applySkin();
    }

    private void applySkin() {
        if (SkinManager.getInstance().isNightMode()) {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }
        // color_bg38 is a skin-aware color, and the status bar in onInitStatusBar uses the same
        // resource, so all three views match it.
        SkinViewUtils.setBackgroundColor(mContext, mTitleBar, R.color.color_bg38);
        SkinViewUtils.setBackgroundColor(mContext, mTabLayout, R.color.color_bg38);
        mTabLayout.setSelectedTextColor(mContext.getResources().getColor(R.color.color_tx2));
        mTabLayout.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
        SkinViewUtils.setBackgroundColor(mContext, mViewPager, R.color.color_bg38);
    }

    public ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Broadcast the newly selected tab position
            FeedVideoInfo entity = new FeedVideoInfo();
            // The selected position travels in the type field of an otherwise empty FeedVideoInfo.
            // For example, swiping to the drafts tab posts type 1.
            entity.setType(position);
            EventBus.getDefault().post(
                    new TabParamBuilder()
                            .setObj(entity)
                            .setObj1(KEY_FROM_WORKS_MANAGER_VIEW_PAGER)
                            .setType(15033));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
