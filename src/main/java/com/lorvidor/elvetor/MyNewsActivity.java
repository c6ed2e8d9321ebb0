/*
 * Shows the user's posts and replies in a two-page ViewPager with a radio-button tab strip, an
 * animated underline indicator and a manage button that toggles the adapter's edit mode. Tab taps
 * only move the pager, and onPageSelected is the one place that checks the matching tab, shows or
 * hides the manage button and animates the indicator. Tab widths are measured after the first
 * layout pass, so moveIndicator does nothing before then. EventBus events for login, deletion and
 * favourite changes are forwarded to the adapter between registration in onCreate and
 * unregistration in onDestroy.
 */
package com.lorvidor.elvetor;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.adapter.MyNewsPagerAdapter;
import com.lorvidor.elvetor.commonlib.ConfigUtil;
import com.lorvidor.elvetor.eventbus.CollectEvent;
import com.lorvidor.elvetor.eventbus.DeleteEvent;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.utilView.DiscussionView;
import com.zalretor.android.lib.core.base.param.config.BaseConfig;
import com.zalretor.android.lib.core.eventbus.LoginEvent;
import com.zalretor.android.lib.util.AndroidUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNewsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    RelativeLayout rlDramaheader;
    TextView btDramacollect;
    ViewPager viewpager;
    RadioButton btTabMsg;
    View mIndicator;
    MyNewsPagerAdapter adapter;

    int mIndicatorOffset = 0;
    RadioButton btTabDrama;
    ImageView ivBack;
    DiscussionView discussionView;
    /**
     * Text widths of the drama and message tab titles, in that order, filled once after layout and
     * null until then.
     */
    private int[] mTabWidth;
    /**
     * Ordered to match the pager: index 0 is the drama tab for page 0, index 1 the message tab for
     * page 1.
     */
    private RadioButton[] mTabButtons;

    /**
     * This listener is shared by the back button, both tabs and the manage button. It dims the
     * view while pressed, then restores alpha and runs the action on release; a cancelled touch
     * only restores alpha. Returning true consumes the event, so the radio buttons never
     * check themselves; onPageSelected sets the checked tab.
     */
    private android.view.View.OnTouchListener onTouchListener = new android.view.View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent mv) {
            switch (mv.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setAlpha(0.6f);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    view.setAlpha(1f);
                    break;
                case MotionEvent.ACTION_UP:
                    view.setAlpha(1f);
                    if (view.getId() == R.id.iv_drama_back) {
                        finish();
                    } else if (view.getId() == R.id.bt_tab_msg) {
                        viewpager.setCurrentItem(1);
                    } else if (view.getId() == R.id.bt_tab_drama) {
                        viewpager.setCurrentItem(0);
                    } else if (view.getId() == R.id.bt_dramacollect) {
                        toggleEditMode();
                    }

                    break;
            }
            return true;
        }
    };

    /**
     * Tracks whether edit mode is on; toggleEditMode flips it and pushes it to the adapter.
     */
    boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);

        initViews();
        initDiscussion();

        // Paired with the unregister in onDestroy; the subscriber methods below only receive
        // events while registered.
        EventBus.getDefault().register(this);
    }


    private void initViews() {
        rlDramaheader = (RelativeLayout) findViewById(R.id.rl_dramaheader);
        btDramacollect = (TextView) findViewById(R.id.bt_dramacollect);
        btDramacollect.setOnTouchListener(onTouchListener);


        BaseConfig[] configList = ConfigUtil.getConfigData(this).getConfig();
        // Built-in tab titles used when the config has no my_post or my_reply entry. Every entry
        // is scanned, so if a key appears twice the later text wins.
        String titlePostsName = "我的视频";
        String titleMsgName = "我的回复";
        for (BaseConfig config : configList) {
            if ("my_post".equals(config.getKey())) {
                titlePostsName = config.getText();
                continue;
            }
            if ("my_reply".equals(config.getKey())) {
                titleMsgName = config.getText();
                continue;
            }
        }


        btTabMsg = (RadioButton) findViewById(R.id.bt_tab_msg);
        btTabMsg.setText(titleMsgName);
        btTabMsg.setOnTouchListener(onTouchListener);

        btTabDrama = (RadioButton) findViewById(R.id.bt_tab_drama);
        btTabDrama.setText(titlePostsName);
        btTabDrama.setOnTouchListener(onTouchListener);

        ivBack = (ImageView) findViewById(R.id.iv_drama_back);
        AndroidUtil.setTouchDelegate(ivBack, 100);

        adapter = new MyNewsPagerAdapter(this);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(MyNewsActivity.this);

        mIndicator = findViewById(R.id.indicator);
        // The posted runnable calls setCurrentItem, so the pager must already be set up here;
        // mTabButtons, assigned just below, is set before that runnable runs later on the main
        // thread.
        initTabPosition();

        mTabButtons = new RadioButton[]{btTabDrama, btTabMsg};
    }

    public void backOff(View view) {
        MyNewsActivity.this.finish();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


    }


    @Override
    protected void onDestroy() {

        if (adapter != null) {
            adapter.release();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 hides the manage button with INVISIBLE, so the header keeps its layout, and turns
        // the adapter's edit mode off; any other page shows it.
        if (position == 0) {
            resetManageState();

        } else {
            updateManageState();

        }
        moveIndicator(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void resetManageState() {
        adapter.setEditMode(false);
        btDramacollect.setText("管理");
        btDramacollect.setVisibility(View.INVISIBLE);
        btTabDrama.setChecked(true);
    }

    private void updateManageState() {
        btDramacollect.setVisibility(View.VISIBLE);
        btTabMsg.setChecked(true);
        // With no discussions the button text is greyed, matching toggleEditMode, which ignores
        // taps in that case.
        if (adapter.getDiscussionCount() < 1) {
            btDramacollect.setTextColor(0xffa5a5a5);
        } else {
            btDramacollect.setTextColor(0xff333333);
        }
    }

    private void toggleEditMode() {
        // Ignores the tap when there is nothing to manage; otherwise flips isEdit through the
        // enter or exit method, which also swaps the button label, then pushes the new state to
        // the adapter.
        if (adapter.getDiscussionCount() < 1) {
            return;
        }

        if (isEdit) {
            exitEditMode();
        } else {
            enterEditMode();
        }

        adapter.setEditMode(isEdit);
    }

    public void exitEditMode() {
        isEdit = false;
        btDramacollect.setText("管理");
    }

    public void enterEditMode() {
        isEdit = true;
        btDramacollect.setText("完成");
    }

    private void initDiscussion() {
        discussionView = new DiscussionView(this);

        discussionView.setDeletable(true);
        discussionView.setCancelable(true);

        // Confirming deletion in the panel tells the adapter to remove its selected items.
        discussionView.setOnDiscussionDeleteListener(new DiscussionView.DialogShowEvent() {

            @Override
            public void onDelete() {
                adapter.deleteSelected();

            }
        });

    }

    public void showDiscussionPanel() {

        // Skipped once the activity is finishing; otherwise the panel is anchored to the window's
        // android.R.id.content view.
        if (!isFinishing()) {
            discussionView.show(getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    private void initTabPosition() {
        // Posted so it runs after the first layout pass, when tab widths are known. The indicator
        // starts at the drama title's width, centred in a tab's width, and the tab extra then
        // picks the page: 0 or absent selects page 0, any other value page 1.
        btTabMsg.post(new Runnable() {
            @Override
            public void run() {
                measureTabWidths();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
                lp.width = mTabWidth[0];
                mIndicator.setLayoutParams(lp);
                mIndicator.setX((btTabMsg.getWidth() - lp.width) / 2);
                int type = getIntent().getIntExtra("tab", 0);
                if (type == 0) {
                    viewpager.setCurrentItem(0);
                } else {
                    viewpager.setCurrentItem(1);
                }
            }
        });

    }

    private void measureTabWidths() {
        // Measured only once; these are widths of the title text as drawn by each tab's paint, not
        // of the buttons.
        if (mTabWidth == null) {
            mTabWidth = new int[]{
                    (int) btTabDrama.getPaint().measureText(btTabDrama.getText().toString()),
                    (int) btTabMsg.getPaint().measureText(btTabMsg.getText().toString())
            };
        }
    }
    /**
     * Sizes the indicator to the selected title's text width minus twice the first tab's left
     * padding, then centres it under the selected tab after the widths of all earlier tabs.
     * Example: tabs 300 px wide, title width 120, padding 10 give width 100; for position 1 the
     * offset is 300 and x = 300 + (300 - 100) / 2 = 400.
     */
    public void moveIndicator(int position) {
        mIndicatorOffset = 0;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        // Returns until the posted measurement in initTabPosition has run, so early page callbacks
        // leave the indicator where it is.
        if (mTabWidth == null || mTabButtons == null) {
            return;
        }

        lp.width = mTabWidth[position] - mTabButtons[0].getPaddingLeft() * 2;
        mIndicator.setLayoutParams(lp);
        for (int i = 0; i < position; ++i) {
            mIndicatorOffset += mTabButtons[i].getWidth();
        }

        float x = mIndicatorOffset + (mTabButtons[position].getWidth() - lp.width) / 2;

        // Animates x over 300 ms from the indicator's current position, so a new selection
        // mid-animation starts from the in-between spot.
        ObjectAnimator.ofFloat(mIndicator, "x",
                new float[]{mIndicator.getX(), x}).setDuration(300).start();
    }

    /**
     * A login event reloads the adapter; all three handlers run on the main thread and skip the
     * call if the adapter was never built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {

        if (adapter != null) {
            adapter.refresh();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEventMainThread(DeleteEvent event) {

        if (adapter != null) {
            adapter.removeItem(event.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEventMainThread(CollectEvent event) {

        if (adapter != null) {
            // Passes the event's id and state so the adapter can update that item's favourite
            // flag.
            adapter.updateFavorite(event.getId(), event.getState());
        }
    }

}
