/*
 * Screen that shows the coin balance above two paged record tabs, charge first and consume second.
 * onCreate sets the layout, and onFindView builds the titles, fragments, adapter and tab strip
 * using the view fields. onApplyData loads the charge list, and the consume list is fetched only
 * when its page is first selected. Each response updates the balance and refreshes the fragment
 * for its type. onDestroy clears the shared RecordManager.
 */
package com.baidu.haokan.app.feature.mylive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.feature.mylive.adapter.RecordAdapter;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.scheme.handler2.ProductCallbackHandler;
import com.baidu.haokan.widget.CanStopViewpager;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRecordActivity extends BaseSwipeActivity implements View.OnClickListener {
    public TextView mClose;
    public TextView mTitle;
    public TextView mBalance;
    public TextView mCharge;
    public View mRightIcon;
    public NewsPagerSlidingTabStrip mSlidingTabStrip;
    public CanStopViewpager mViewPager;
    public RecordAdapter mAdapter;
    public List<String> titles;
    public List<RecordListFragment> fragments;
    public RecordListFragment mConsumeFragment;
    public RecordListFragment mChargeFragment;
    public FrameLayout mStatusBar;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar placeholder is sized in onResume from ScreenManager.
        isNeedsetStatusbarHeight = false;
        setContentView(R.layout.activity_consume_record);
    }

    @Override
    public void onInitStatusBar() {
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, 0, false);
    }

    @Override
    public void onFindView() {
        super.onFindView();
        setSwipeAnyWhere(false);
        mRightIcon.setVisibility(View.GONE);
        mTitle.setText(R.string.mine_T_coin);
        mClose.setOnClickListener(this);
        mCharge.setOnClickListener(this);

        titles = new ArrayList<String>();
        titles.add(getResources().getString(R.string.charge_record_tips));
        titles.add(getResources().getString(R.string.pay_record_tips));
        fragments = new ArrayList<>();

        // Order matters: index 0 is charge (type 3) and index 1 is consume (type 1), matching the
        // titles. The pos == 1 check and the type dispatch in getDataFromNetwork both assume this
        // order.
        mChargeFragment = (RecordListFragment) RecordListFragment.newInstance(3);
        mConsumeFragment = (RecordListFragment) RecordListFragment.newInstance(1);

        fragments.add(mChargeFragment);
        fragments.add(mConsumeFragment);
        mAdapter = new RecordAdapter(this, titles, fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // 切到第二页且还没有记录时才请求
                if (pos == 1) {
                    if (RecordManager.getInstance().hasRecords(1)) {
                    } else {
                        getDataFromNetwork(1);
                    }
                }
            }
        });
        mSlidingTabStrip.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // A limit of 2 covers both pages, so neither fragment is destroyed when the user swipes.
        mViewPager.setOffscreenPageLimit(2);
    }

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, ConsumeRecordActivity.class));
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        getDataFromNetwork(3);
    }

    /**
     * Requests up to 10 records of the given type. Type 1 routes the result to the consume
     * fragment, and every other type routes it to the charge fragment.
     */
    public void getDataFromNetwork(final int type) {
        RecordManager.getInstance().requestRecords(this, type, 10, new JsonListener() {
            @Override
            public void onLoad(JSONObject jsonObject) {
                Object object = jsonObject.opt("score");
                // opt returns null when "score" is absent, and then the balance is kept. The text
                // is set only when it differs: a score of 120 over a shown "120" skips setText.
                if (object != null && !object.toString().equals(mBalance.getText().toString())) {
                    mBalance.setText(object.toString());
                }
                if (1 == type) {
                    mConsumeFragment.refreshView();
                } else {
                    mChargeFragment.refreshView();
                }
            }

            @Override
            public void onFailed(String err) {
                if (1 == type) {
                    mConsumeFragment.showError();
                } else {
                    mChargeFragment.showError();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the placeholder follows the current status bar height from
        // ScreenManager.
        ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
        params.height = ScreenManager.get().getStatusBarHeight();
        mStatusBar.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // RecordManager is a singleton, so its state is not tied to this activity. The clear call
        // runs on destroy, and hasRecords is checked against that state.
        RecordManager.getInstance().clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_mylive_imgleft:
                finish();
                break;
            case R.id.charge:
                KPILog.sendChargeLog();

                ProductCallbackHandler.CallbackRequest callbackRequest = new ProductCallbackHandler.CallbackRequest();
                // Marks the pay request translucent before it is opened through LiveRouter. The
                // charge log is sent first, on every click.
                callbackRequest.translucent = true;

                LiveRouter.openPay(this, callbackRequest);
                break;
        }
    }

}
