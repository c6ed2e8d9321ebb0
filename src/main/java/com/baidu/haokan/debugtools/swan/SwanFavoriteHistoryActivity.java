/*
 * Shows mini-program history and favorites as two tabs of a view pager under a white title bar. On
 * creation it asks the favorites data manager and the history source for data, and the callbacks
 * convert each record into the app's own item types before passing the filled lists to the two
 * fragments. Those fragments are built as field initialisers, so they can take data before the
 * pager exists. onApplyData then fills the paired title and fragment lists and attaches the
 * adapter and tabs, and the back button finishes the activity.
 */
package com.baidu.haokan.debugtools.swan;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.debugtools.swan.favorite.SwanFavoriteFragment;
import com.baidu.haokan.debugtools.swan.history.SwanHistoryFragment;
import com.baidu.haokan.swan.favorite.SwanFavorItemData;
import com.baidu.haokan.swan.history.SwanHistoryItemData;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.swan.apps.database.a.b;
import com.baidu.swan.apps.favordata.SwanFavorDataManager;
import com.baidu.swan.apps.scheme.actions.c.a_2;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SwanFavoriteHistoryActivity extends BaseActivity implements View.OnClickListener{

    public HkTitleBar mTitleBar;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    /**
     * Kept parallel with titles because the adapter reads both at the same position: index 0 is
     * history and 1 is favorites, so any new page must be added to both in the same order.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public SwanFavoriteFragment favoriteFragment = new SwanFavoriteFragment();
    public SwanHistoryFragment historyFragment = new SwanHistoryFragment();

    public List<SwanFavorItemData> favorItemDataList = new ArrayList<>();
    public List<SwanHistoryItemData> historyItemDataList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_history);
        // Runs right after setContentView and before onApplyData, so the data requests start
        // before the tabs are built.
        parserSwanData();;
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.setTitleText("小程序");
        mTitleBar.setLeftBackClickListener(this);
        // initData must come first, since setupWithViewPager reads the adapter's count at once,
        // and an empty fragments list would give no tabs.
        initData();
        initViews();;
    }

    private void initData() {
        titles.add("历史");
        titles.add("收藏");
        fragments.add(historyFragment);
        fragments.add(favoriteFragment);


    }

    private void initViews() {
        // Returns the prebuilt fragment instances rather than creating new ones per position, so
        // the objects that receive data from the callbacks are the ones shown.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();

            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
    }

    // 解析小程序的收藏和历史数据
    private void parserSwanData() {
        SwanFavorDataManager.bAx().b(SwanFavoriteHistoryActivity.this);
        // 获取收藏数据列表，回调方法E(List)
        SwanFavorDataManager.bAx().a(new SwanFavorDataManager.a_2() {
            @Override
            public void E(List<com.baidu.swan.apps.favordata.SwanFavorItemData> swanFavorItemDataCollection) {
                // A null or empty list skips the copy, but setData below still runs, so the
                // favorites fragment always receives a list, possibly empty.
                if (swanFavorItemDataCollection != null && swanFavorItemDataCollection.size() > 0) {
                    for (com.baidu.swan.apps.favordata.SwanFavorItemData swanFavorItemData : swanFavorItemDataCollection) {
                        com.baidu.haokan.swan.favorite.SwanFavorItemData hkSwanFavorItemData;
                        hkSwanFavorItemData = new com.baidu.haokan.swan.favorite.SwanFavorItemData();
                        hkSwanFavorItemData.setAppKey(swanFavorItemData.getAppKey());
                        hkSwanFavorItemData.setAppName(swanFavorItemData.getAppName());
                        hkSwanFavorItemData.setIconUrl(swanFavorItemData.getIconUrl());
                        hkSwanFavorItemData.setIndex(swanFavorItemData.getIndex());
                        hkSwanFavorItemData.setAppType(swanFavorItemData.getAppType());
                        hkSwanFavorItemData.setAppFrameType(swanFavorItemData.getAppFrameType());
                        favorItemDataList.add(hkSwanFavorItemData);
                    }
                }
                favoriteFragment.setData(favorItemDataList);
            }

            @Override
            public void arC() {
            }
        });

        //  根据回调获取JsonObject格式的历史数据，使用我们自己的方式做一次解析
        b.a(new a_2.a_3() {
            @Override
            public void bh(JSONObject result) {
                // A null result or a missing "history" array leaves the list empty, yet setData
                // still runs. For an entry like {"appid":"x","frameType":2}, the org.json opt
                // getters give appid "x", frameType 2, and an empty string for every absent text
                // key.
                if (result != null) {
                    JSONArray history = result.optJSONArray("history");
                    if (history != null) {
                        for (int i = 0; i < history.length(); i++) {
                            JSONObject obj = history.optJSONObject(i);
                            SwanHistoryItemData swanHistoryItemData = new SwanHistoryItemData();
                            swanHistoryItemData.setAppid(obj.optString("appid"));
                            swanHistoryItemData.setFrameType(obj.optInt("frameType"));
                            swanHistoryItemData.setType(obj.optString("type"));
                            swanHistoryItemData.setScheme(obj.optString("scheme"));
                            swanHistoryItemData.setDataStamp(obj.optString("dataStamp"));
                            swanHistoryItemData.setIconUrl(obj.optString("iconUrl"));
                            swanHistoryItemData.setTitle(obj.optString("title"));
                            historyItemDataList.add(swanHistoryItemData);
                        }
                    }
                }
                historyFragment.setData(historyItemDataList);
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Only the title bar's back image, registered through setLeftBackClickListener, closes the
        // screen; clicks from other views are ignored.
        if (v.getId() == R.id.hk_titlebar_left_image) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SwanFavorDataManager.bAx().bAz();
    }
}
