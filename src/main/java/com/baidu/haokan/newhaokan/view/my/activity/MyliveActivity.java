/*
 * Shows the user's live profile page. A MyLiveEntity is requested from the logic dispatcher under
 * id 1406, and on success it fills the header, the charm count, the level progress bar and a list
 * of tab rows. Requests start in onApplyData, in onNewIntent, from the error view's reload button,
 * and in onResume when needReloadData is set, while onLogicNotify handles id 1406 results by
 * either rebuilding the page or showing the error view. myLiveEntity is the state every view
 * builder and click listener reads; it starts as an empty entity and each successful result
 * replaces it.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.feature.mylive.entity.MyLiveEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.my.uiutils.SettingsItemFactory;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.CustomizedProgressBar;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.rm.utils.BadgeDrawableUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

public class MyliveActivity extends BaseSwipeActivity implements View.OnClickListener, DataDispatcher.DataListener {
    /**
     * tplName that makes a tab a real item row. Any other tplName, including the placeholder
     * below, is drawn as a divider.
     */
    public static String LIVETABSHOW = "liveTab_show";
    /**
     * tplName that marks a group boundary. Item rows next to a placeholder get rounded corners on
     * that side.
     */
    public static String LIVETABPLACEHOLDER = "liveTab_placeHolder";

    public FrameLayout mContainer;
    public NestedScrollView mScrollRoot;
    public View mTitleBar;
    public TextView mTitleBarImgRight;
    public TextView mTitleBarTitle;
    public TextView mBack;
    public View mGlamourContainer;
    public View mExperienceContainer;
    public TextView mGlamourNum, mGlamourCny;
    public TextView mExperienceText, mExperienceTitle, mLevelProgressText;
    public LinearLayout mItemList;
    public TextView mLevelProgressl, mLevelProgressr;
    public ErrorView mErrorview;
    public View mStatusBar;
    public LinearLayout mGlamourBtn;
    public TextView mGlamourText;
    public ImageView mStatusbarBg;
    public CustomizedProgressBar mProgress;
    public View mErrorviewReload;

    /**
     * Checked and cleared by onResume, so setting it causes exactly one refetch on the next
     * resume.
     */
    public boolean needReloadData = false;
    /**
     * Starts as a fresh entity so view code and the experience click listener always have an
     * object to read. Each successful fetch replaces it as a whole.
     */
    public MyLiveEntity myLiveEntity = new MyLiveEntity();

    /**
     * Silently does nothing when context is null or from is null or empty, because
     * TextUtils.isEmpty covers both cases. Otherwise it opens this activity with from as an extra.
     */
    public static void start(Context context, String from) {
        if (context == null || TextUtils.isEmpty(from))
            return;
        Intent i = new Intent();
        i.setClass(context, MyliveActivity.class);
        i.putExtra("from", from);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This flag is set before super.onCreate runs. The status bar spacer height is applied by
        // hand in onResume.
        isNeedsetStatusbarHeight = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylive);
        // Registration for id 1406 is paired with the unregister in onDestroy, and both calls must
        // use the same id.
        DataDispatcher.getInstance().register(1406, this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receiving a new intent refetches, so it shows current data instead of
        // the entity from its first load.
        getMyLiveManagerData();
    }

    @Override
    public void onInitStatusBar() {
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, 0, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spacer view is resized to the real status bar height on every resume, before any
        // reload.
        ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
        params.height = ScreenManager.get().getStatusBarHeight();
        mStatusBar.setLayoutParams(params);
        if (needReloadData) {
            // The reload happens before the flag is cleared, so a single resume triggers at most
            // one request.
            getMyLiveManagerData();
            needReloadData = false;
        }
    }

    /**
     * Rebuilds the whole page from myLiveEntity after each successful fetch, so animators and
     * listeners are recreated each time.
     */
    public void initView() {
        // The verifyStatus == 2 branch shows the charm button with a count animation. Within it,
        // the right title action additionally needs isAnchor to be true.
        boolean isAnchor = (myLiveEntity.verifyStatus == 2);
        if (isAnchor) {
            mStatusbarBg.setImageResource(R.drawable.my_live_bg_zhu);
            if (myLiveEntity.isAnchor) {
                mTitleBarImgRight.setVisibility(View.VISIBLE);
            } else {
                mTitleBarImgRight.setVisibility(View.GONE);
            }
            mGlamourBtn.setVisibility(View.VISIBLE);
            mGlamourText.setVisibility(View.GONE);

            AnimatorSet set = new AnimatorSet();
            // The count animates from half to the full value using integer division. For example,
            // charmCount 20000 runs from 10000 to 20000, and because 20000 is not below 1e4 but is
            // below 1e5, it lasts 1000 ms.
            ValueAnimator animator = ValueAnimator.ofInt(myLiveEntity.charmCount / 2, myLiveEntity.charmCount);
            if (myLiveEntity.charmCount < 1e4) {
                animator.setDuration(600);
            } else if (myLiveEntity.charmCount < 1e5) {
                animator.setDuration(1000);
            } else {
                animator.setDuration(1500);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animator.getAnimatedValue();
                    mGlamourNum.setText(val + "");
                }
            });
            set.playTogether(animator);
            set.start();
        } else {
            mStatusbarBg.setImageResource(R.drawable.my_live_bg_ke);
            mTitleBarImgRight.setVisibility(View.GONE);
            mGlamourBtn.setVisibility(View.GONE);
            mGlamourText.setVisibility(View.VISIBLE);
            mGlamourText.setText("LV" + myLiveEntity.levelId);
        }
        // Charm amount, experience text and level labels are set in both branches. For example,
        // levelId 3 gives LV3 on the left and LV4 on the right.
        mGlamourCny.setText(myLiveEntity.charmCny);
        mExperienceText.setText(myLiveEntity.levelExp + "/" + myLiveEntity.levelupExp);
        mLevelProgressl.setText("LV" + myLiveEntity.levelId);
        mLevelProgressr.setText("LV" + (myLiveEntity.levelId + 1));
        //设置升级进度
        mProgress.setMaxCount(100);
        // This is the percentage of the way to the next level. For example, levelExp 30 and
        // levelupExp 120 give 25.0, which falls in the 10 to 50 band and gets an 800 ms animation.
        float per = (float) myLiveEntity.levelExp / (float) myLiveEntity.levelupExp * 100;
        // The bar is set to the final value first, then the animator below replays it from 0 to
        // per. Its listener truncates each value, so a per of 37.5 ends showing 37.
        mProgress.setCurrentCount(per);
        AnimatorSet set = new AnimatorSet();
        ValueAnimator animator = ValueAnimator.ofFloat(0, per);
        if (per < 10) {
            animator.setDuration(600);
        } else if (per < 50) {
            animator.setDuration(800);
        } else {
            animator.setDuration(1000);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = ((Float) animator.getAnimatedValue()).intValue();
                mProgress.setCurrentCount(val);
            }
        });
        set.playTogether(animator);
        set.start();
        // Corner type 0 with a 4 dp radius gives the experience card a rounded white background.
        mExperienceContainer.setBackground(BadgeDrawableUtils.createRoundRectDrawable(mContext, 0,
                DisplayUtils.dip2pix(mContext, 4), 0, com.baidu.ufosdk.R.color.white));
        // This does the same job as MyliveActivity$3. It uses levelScheme when it is non-empty,
        // otherwise the fallback URI built from levelExp and levelId.
        mExperienceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String scheme = myLiveEntity.levelScheme;
                if (scheme != null && !TextUtils.isEmpty(scheme)) {
                    SchemeBuilder builder = new SchemeBuilder(scheme);
                    builder.handle(mContext);
                } else {
                    SchemeBuilder builder = new SchemeBuilder("baidulazymelon://video/myliveexp/?exp=" + myLiveEntity.levelExp + "&level="
                            + myLiveEntity.levelId + "&tag=&source=&tab=");
                    builder.handle(mContext);
                }
            }
        });

        // canScrollVertically(-1) is true once the content has left the top. At that point the
        // header image is hidden and the title bar gets a solid color, and back at the top the
        // image returns and the title bar is transparent.
        mScrollRoot.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mScrollRoot.canScrollVertically(-1)) {
                    mStatusbarBg.setVisibility(View.GONE);
                    mTitleBar.setBackgroundColor(Color.parseColor("#FF807666"));
                } else {
                    mStatusbarBg.setVisibility(View.VISIBLE);
                    mTitleBar.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        // applySkin also calls initItemsView, so the tab rows are rebuilt again right after this
        // call.
        initItemsView();
        applySkin();
    }

    /**
     * Builds one view per tab in order. Item rows at a group edge get a rounded background whose
     * corner style depends on their placeholder neighbours.
     */
    public void initItemsView() {
        // When tabs is null, the rows already in mItemList stay as they are. An empty list clears
        // them.
        if (myLiveEntity.tabs == null)
            return;
        mItemList.removeAllViews();
        int size = myLiveEntity.tabs.size();
        // The factory listener is set before any item view is created. onDestroy resets it to
        // null.
        SettingsItemFactory.setListener(callback);
        for (int i = 0; i < size; i++) {
            MyLiveEntity.MyLiveTab tab = myLiveEntity.tabs.get(i);
            View view;
            if (LIVETABSHOW.equals(tab.tplName)) {
                view = SettingsItemFactory.createItemView(this, tab);
            } else {
                view = SettingsItemFactory.createDivider(this);
            }
            boolean isFirst;
            boolean isLast;
            // corner style for the rounded background, -1 means none
            int cornerType = -1;
            // The first index always counts as a top edge and the last index as a bottom edge;
            // the other edge of either depends on its neighbour. A single tab gets cornerType 0.
            if (i == 0 || i == size - 1) {
                // For tabs [show, show, placeholder, show]: index 0 gets 1 (top only), index 1
                // gets 2 because its next tab is a placeholder, index 2 is a divider, and index 3
                // gets 0 because it is last and its previous tab is a placeholder.
                isFirst = i == 0 || LIVETABPLACEHOLDER.equals(myLiveEntity.tabs.get(i - 1).tplName);
                isLast = i == size - 1 || LIVETABPLACEHOLDER.equals(myLiveEntity.tabs.get(i + 1).tplName);
            } else {
                MyLiveEntity.MyLiveTab prev = myLiveEntity.tabs.get(i - 1);
                MyLiveEntity.MyLiveTab next = myLiveEntity.tabs.get(i + 1);
                isFirst = LIVETABPLACEHOLDER.equals(prev.tplName);
                isLast = LIVETABPLACEHOLDER.equals(next.tplName);
            }
            if (isFirst && isLast) {
                cornerType = 0;
            } else if (isFirst) {
                cornerType = 1;
            } else if (isLast) {
                cornerType = 2;
            }
            // Middle item rows with cornerType -1, and all dividers, keep the background the
            // factory gave them.
            if (cornerType >= 0 && LIVETABSHOW.equals(tab.tplName)) {
                int roundSize = DisplayUtils.dip2pix(mContext, 4);
                Drawable d = BadgeDrawableUtils.createRoundRectDrawable(mContext, cornerType, roundSize, 0, R.color.color_bg1);
                view.setBackground(d);
            }
            mItemList.addView(view);
        }
    }

    /**
     * Sends a query for id 1406 with method=post through LogicDispatcher. This is the single entry
     * point for every fetch on this page.
     */
    final void getMyLiveManagerData() {
        QueryBuilder builder = new QueryBuilder(this, 1406);
        builder.appendParam("method", "post");
        LogicDispatcher.getInstance().handle(builder);
    }

    private void onGetMyLiveEntitySuccess(MyLiveEntity myLiveEntity) {
        mErrorview.setVisibility(View.GONE);
        // Views read myLiveEntity, so the entity is replaced before initView runs.
        this.myLiveEntity = myLiveEntity;
        initView();
    }

    private void showErrorView() {
        // The error state paints the status bar and title bar an opaque red (255, 61, 55).
        int color = Color.argb(255, 255, 61, 55);
        mStatusBar.setBackgroundColor(color);
        mTitleBar.setBackgroundColor(color);
        mErrorview.setVisibility(View.VISIBLE);
        if (mErrorview != null) {
            mErrorview.applySkin();
        }
        // Each error display installs a fresh reload listener that simply repeats the fetch.
        mErrorviewReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyLiveManagerData();
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // This is the first fetch. The title bar's right action and back controls both route to
        // this activity's onClick.
        getMyLiveManagerData();
        mTitleBarImgRight.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_mylive_textright:
                // The go_live event is logged before the live start scheme opens.
                KPILog.sendMyLiveLog("go_live");
                SchemeBuilder builder = new SchemeBuilder("baidulazymelon://video/livestart/?tag=&tab=&source=");
                builder.handle(mContext);
                break;
            case R.id.titlebar_mylive_imgleft:
                finish();
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the factory's listener and the callback stops the factory from keeping a
        // reference to this activity, since the anonymous callback holds the activity.
        DataDispatcher.getInstance().unregister(1406, this);
        SettingsItemFactory.setListener(null);
        callback = null;
    }

    @Override
    public void onLogicNotify(int logicId, Object object, DataDispatcher.State state, Object tag) {
        // Only id 1406 is handled. A success that carries a MyLiveEntity rebuilds the page.
        if (state == DataDispatcher.State.SUCCESS) {
            if (logicId == 1406) {
                if (object != null && object instanceof MyLiveEntity) {
                    onGetMyLiveEntitySuccess((MyLiveEntity) object);
                } else {
                    // A success whose object is null or not a MyLiveEntity is ignored, and the
                    // page keeps its previous state.
                    return;
                }
            }
        } else {
            // Any non-success state for id 1406 shows the error view.
            if (logicId == 1406) {
                showErrorView();
            }
        }
    }

    @Override
    public void changeSkin(boolean isNight) {
        super.changeSkin(isNight);
        // Skin changes reapply the colors and rebuild the tab rows through applySkin.
        applySkin();
    }

    /**
     * Told of item clicks from the factory. The item's click listener has already opened the
     * item's scheme in this activity's context, so nothing is opened a second time here.
     */
    public SettingsItemFactory.SchemeClickListener callback = new SettingsItemFactory.SchemeClickListener() {
        @Override
        public void onSchemeSelected(String scheme) {
        }
    };

    /**
     * Recolors the container, the experience card and the level texts from skin colors, then
     * rebuilds the tab rows and reskins the error view.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(MyliveActivity.this, mContainer, R.color.color_bg35);
        SkinViewUtils.setBackgroundColor(MyliveActivity.this, mExperienceContainer, R.color.color_bg1);
        SkinViewUtils.setTextColor2(MyliveActivity.this, mExperienceTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(MyliveActivity.this, mExperienceText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(MyliveActivity.this, mLevelProgressText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(MyliveActivity.this, mLevelProgressl, R.color.color_tx2);
        SkinViewUtils.setTextColor2(MyliveActivity.this, mLevelProgressr, R.color.color_tx2);
        // The tab rows are cleared and recreated from myLiveEntity on every call, including right
        // after initView has already built them.
        initItemsView();
        if (mErrorview != null) {
            mErrorview.applySkin();
        }
    }
}
