/*
 * Shows a bottom-sheet dialog whose ViewPager pages through halo entries for one video, starting
 * from a list passed in the arguments or loading it page by page through LogicDispatcher. Results
 * come back through onLogicNotify for action 2200 (list pages) and 2203 (deletion); each one
 * updates the adapter, the counters and the position indicator. Each page change refreshes the
 * indicator, arrows and guide, may request the next page, and sends show/hide calls to the cached
 * child fragments. A feeling mode, set by the type argument, changes the publish button, the
 * request parameters and which permission call is made. EventBus events from elsewhere can refresh
 * or dismiss the sheet, and every registration made in onCreate or onApplyData is undone in
 * onDestroy.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.context.ImageSaver;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.logic.halo.FlagState;
import com.baidu.haokan.newhaokan.view.feeling.views.FeelingImageShareView;
import com.baidu.haokan.newhaokan.view.halo.adapter.HaloListPageAdapter;
import com.baidu.haokan.newhaokan.view.halo.api.HaloPermissionApi;
import com.baidu.haokan.newhaokan.view.halo.dialog.PublishHaloSelectDialog;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloListEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloShareStyle;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloVideoInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.fragment.bottomsheet.BottomSheetHelper;
import com.baidu.haokan.newhaokan.view.halo.fragment.bottomsheet.VPBottomSheetDialogFragment;
import com.baidu.haokan.newhaokan.view.halo.permission.HaloPrefs;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.NoneNetworkView;
import com.baidu.haokan.widget.dialog.ContentDialog;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HaloHalfScreenListFragment extends VPBottomSheetDialogFragment implements View.OnClickListener, DataDispatcher.DataListener {
    /**
     * Inflated only once; later onCreateView calls detach it from its old parent and return the
     * same view, so the field references found in onFindView stay valid.
     */
    public View mRootView;
    public LoadingView mLoadingView;
    public ViewPager mViewPager;
    public NoneNetworkView noNetworkView;
    public TextView countText;
    public ImageView newYearBar;
    public TextView publishButton;
    public ImageView preArrow;
    public ImageView nextArrow;
    public View guideView;
    public LottieAnimationView lottieView;
    public View rootLayout;

    public Context mContext;
    /**
     * Replaced first by the bundle value, which may be null, and then by each loaded page, so
     * after a load-more it holds only the latest page, not the whole list.
     */
    public HaloListEntity haloListEntity = new HaloListEntity();
    public HaloListPageAdapter pageAdapter;
    public String vid;
    public String mType;
    public String mPageEntry;
    public String mPageTag;
    public String mPageTab;
    /**
     * mLastPos and currentPos are updated together in onPageSelected; mLastPos lets resetLogState
     * send onPageHide to the page that was just left.
     */
    public int mLastPos = 0;
    public int currentPos = 0;
    public boolean hasMore;
    /**
     * Total reported by the server, shown in the indicator and reduced by one per deletion; it can
     * differ from the adapter's page count.
     */
    public int mCount;
    /**
     * Starts at 2 because a list passed in the arguments counts as page 1; a full reload resets it
     * to 1, and each successful response moves it up by one.
     */
    public int mPageNumber = 2;
    /**
     * Set just before a request is dispatched and cleared in onLogicNotify, so only one list
     * request is in flight at a time.
     */
    public boolean mIsLoading = false;
    /**
     * True once the current page has had onPageShow since the last pause; only then does
     * resetLogState also hide the previous page.
     */
    public boolean initLogState = false;
    /**
     * True while the enter animation set in setupWindow is in place; onStop clears it so onResume
     * restores the animation.
     */
    public boolean mIsInit = true;

    /**
     * Latest mood-access response; stays null until a fetch succeeds and is never reset on
     * failure.
     */
    public HaloShareStyle feelingInfo;

    public static HaloHalfScreenListFragment newInstance(HaloListEntity entity, String vid, String type) {
        return newInstance(entity, vid, type, null);
    }

    /**
     * The bundle keys written here must match the ones onApplyData reads back.
     */
    public static HaloHalfScreenListFragment newInstance(HaloListEntity entity, String vid, String type, String entry) {
        HaloHalfScreenListFragment fragment = new HaloHalfScreenListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("halo_list", entity);
        bundle.putString("halo_vid", vid);
        bundle.putString("halo_type", type);
        bundle.putString("halo_entry", entry);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hosting activity, used for inflation, dp conversion and showing the child dialogs.
        mContext = getActivity();
        // Registrations for EventBus and both dispatcher actions; without them onEventMainThread
        // and onLogicNotify never run, and onDestroy removes each one.
        EventBus.getDefault().register(this);
        DataDispatcher.getInstance().register(2200, this);
        DataDispatcher.getInstance().register(2203, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Configures the dialog window before the view exists; setupWindow calls getDialog()
        // without a null check.
        setupWindow();
        if (null != mRootView) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_halo_halfscreen_list, container, false);
        }
        return mRootView;
    }

    /**
     * Makes the window transparent with no decor padding, sets the custom window animation and
     * pins the sheet to the bottom at full width and content height.
     */
    private void setupWindow() {
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawable(getResources().getDrawable(com.baidu.crius.R.color.transparent));
            window.getDecorView().setPadding(0, 0, 0, 0);

            mIsInit = true;
            window.setWindowAnimations(R.style.halo_halfscreen_animation);
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Does nothing if the dialog or its window is already gone; 0 clears the window animations.
     */
    private void setAnimation(int ResourceId) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(ResourceId);
        }
    }

    /**
     * Peek and full height are the same value, screen height minus one feed item, so the sheet
     * opens at its final size; for a 2340 px screen and a 630 px item both return 1710.
     */
    @Override
    public int getPeekHeight() {
        int height = ScreenManager.get().getScreenHeight() - ViewUtils.getFeedItemHeight();
        return height;
    }

    @Override
    public int getFullHeight() {
        int height = ScreenManager.get().getScreenHeight() - ViewUtils.getFeedItemHeight();
        return height;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be found before listeners are bound, and both before onApplyData, which uses
        // the pager, the buttons and the adapter.
        onFindView();
        onBindListener();
        onApplyData();
    }

    private void onFindView() {
        rootLayout = mRootView.findViewById(R.id.rl_root);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.halo_viewpager);
        countText = (TextView) mRootView.findViewById(R.id.tv_num);
        publishButton = (TextView) mRootView.findViewById(R.id.tv_publish);
        newYearBar = (ImageView) mRootView.findViewById(R.id.halo_new_year_bar);
        preArrow = (ImageView) mRootView.findViewById(R.id.iv_pre_arrow);
        nextArrow = (ImageView) mRootView.findViewById(R.id.iv_next_arrow);
        guideView = mRootView.findViewById(R.id.fl_guide_view);
        lottieView = (LottieAnimationView) mRootView.findViewById(R.id.lav_lottie_view);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.halo_loading);
        noNetworkView = (NoneNetworkView) mRootView.findViewById(R.id.halo_no_network);
    }

    private void onBindListener() {
        BottomSheetHelper.setupViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The old position is saved before it is overwritten so resetLogState can hide the
                // page just left.
                mLastPos = currentPos;
                currentPos = position;
                updateTopButtons();
                updateIndicator();
                showGuide();
                // Runs after the UI updates; duplicate requests from here are filtered inside
                // getNetData.
                loadMoreIfNeeded();
                resetLogState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        publishButton.setOnClickListener(this);
        guideView.setOnClickListener(this);
        preArrow.setOnClickListener(this);
        nextArrow.setOnClickListener(this);

        noNetworkView.setActionCallback(new NoneNetworkView.ActionCallback() {
            @Override
            public void onRetryClick(View view) {
                // Retry is always a full reload from page 1, never a load-more.
                getNetData(false);
            }
        });
    }

    private void onApplyData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A null entity here gives the adapter null data.
            haloListEntity = (HaloListEntity) bundle.getSerializable("halo_list");
            vid = bundle.getString("halo_vid");
            mType = bundle.getString("halo_type");
            mPageEntry = bundle.getString("halo_entry");
        }
        pageAdapter = new HaloListPageAdapter(getActivity(), this.getChildFragmentManager(), haloListEntity != null ? haloListEntity.data : null, vid, mPageEntry);
        HaloListPageAdapter.sFlagEnabled = true;
        mViewPager.setAdapter(pageAdapter);

        // With no passed-in entries a full load starts; otherwise the passed-in hasMore and count
        // are used and no request is made, leaving mPageNumber at 2 so the next load-more asks for
        // page 2.
        if (haloListEntity == null || haloListEntity.data.isEmpty()) {
            getNetData(false);
        } else {
            hasMore = haloListEntity.hasMore;
            mCount = haloListEntity.count;
            onDataReady();
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
        // Normal mode pushes the pager 57 dp down and loads publish auth; feeling mode removes the
        // margin and hides the publish button until haloListener decides to show it.
        if (!isFeelingType()) {
            layoutParams.topMargin = DisplayUtils.dip2pix(mContext, 57);
            HaloPermissionApi.loadPublishAuth(null);
        } else {
            layoutParams.topMargin = DisplayUtils.dip2pix(mContext, 0);
            publishButton.setVisibility(View.GONE);
            HaloPermissionApi.fetchMoodAccess(vid, haloListener);
        }

        // Lets mLoginListener refetch mood access after login; it is unregistered in onDestroy.
        LoginManager.registerLoginListener(mLoginListener);
    }

    /**
     * Every view is null-checked because this also runs from a delayed runnable; a halo type of 4
     * at the current position switches all top controls to the new-year drawables and colors.
     */
    public void updateTopButtons() {
        if (this.pageAdapter != null && newYearBar != null && countText != null && preArrow != null && nextArrow != null && publishButton != null) {
            boolean isNewYear = pageAdapter.getHaloType(currentPos) == 4;

            newYearBar.setVisibility(isNewYear ? View.VISIBLE : View.GONE);
            countText.setTextColor(getResources().getColor(isNewYear ? R.color.color_fff0b1 : com.baidu.spswitch.R.color.black));
            preArrow.setImageResource(isNewYear ? R.drawable.halo_pre_select_new_year : R.drawable.halo_pre_select);
            nextArrow.setImageResource(isNewYear ? R.drawable.halo_next_select_new_year : R.drawable.halo_next_select);
            publishButton.setTextColor(getResources().getColor(isNewYear ? R.color.color_ffffff : com.baidu.spswitch.R.color.black));

            // The 2 dp bottom padding is applied only in the new-year style.
            if (isNewYear) {
                publishButton.setPadding(0, 0, 0, DisplayUtils.dip2pix(mContext, 2));
            }
            publishButton.setBackground(ContextCompat.getDrawable(mContext, isNewYear ? R.drawable.halo_list_publish_new_year_shape_bg : R.drawable.halo_list_publish_shape_bg));
        }
    }

    private boolean isFeelingType() {
        if ("type_feeling".equals(mType)) {
            return true;
        }
        return false;
    }

    /**
     * Indicator and publish label update at once; top-button styling and the guide wait 500 ms on
     * the root view's message queue because both depend on the adapter's current page.
     */
    private void onDataReady() {
        updateIndicator();
        updatePublishButton();
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTopButtons();
                showGuide();
            }
        }, 500L);
    }

    private void updateIndicator() {
        if (mCount > 0) {
            // With currentPos 2 and mCount 5 the text shows 3/5 between the fixed prefix and
            // suffix; a zero count always shows 1/1.
            countText.setText("第" + (currentPos + 1) + "/" + mCount + "帖");
        } else {
            countText.setText("第1/" + "1帖");
        }
        if (currentPos > 0 && currentPos < pageAdapter.getCount() - 1) {
            preArrow.setAlpha(1F);
            nextArrow.setAlpha(1F);
        }
        // Because && binds tighter than ||, this dims both arrows when a single known page is
        // shown at 0 with nothing more to load, or when the adapter is empty. Later blocks
        // override earlier ones.
        if (currentPos == 0 && !hasMore && currentPos == pageAdapter.getCount() - 1 || pageAdapter.getCount() == 0) {
            preArrow.setAlpha(0.3F);
            nextArrow.setAlpha(0.3F);
        }
        // Example: three pages, no more, at index 2: the next arrow dims and the previous arrow is
        // full; the alpha is visual only, as onClick checks bounds itself.
        if (!hasMore && currentPos == pageAdapter.getCount() - 1) {
            nextArrow.setAlpha(0.3F);
            if (pageAdapter.getCount() > 1) {
                preArrow.setAlpha(1F);
            }
        }
        // The first page always dims the previous arrow, and lights the next one when a second
        // page exists.
        if (currentPos == 0) {
            preArrow.setAlpha(0.3F);
            if (pageAdapter.getCount() > 1) {
                nextArrow.setAlpha(1F);
            }
        }
    }

    private void showGuide() {
        // The preference flips to true after the first showing, so the guide appears only once
        // while it persists, and only when more than one entry exists.
        if (!HaloPrefs.isPageGuideSwitch() && mCount > 1) {
            guideView.setVisibility(View.VISIBLE);
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            lottieView.playAnimation();
            HaloPrefs.setPageGuideSwitch(true);
        }
    }

    private void updatePublishButton() {
        final ViewGroup.LayoutParams params = publishButton.getLayoutParams();
        if (isFeelingType()) {
            params.width = DisplayUtils.dip2pix(mContext, 62);
            publishButton.setText(getResources().getString(R.string.halo_publish_feeling));
        } else {
            params.width = DisplayUtils.dip2pix(mContext, 48);
            publishButton.setText(getResources().getString(R.string.halo_publish_guangquan));
        }
    }

    /**
     * Requests the next page at the second-to-last page when more than two are loaded, and again
     * at the last page; with 10 pages, index 8 triggers it, while with 2 pages only index 1 does.
     */
    private void loadMoreIfNeeded() {
        if (pageAdapter.getCount() > 2
                && mViewPager.getCurrentItem() == pageAdapter.getCount() - 2) {
            getNetData(true);
        }
        if (mViewPager.getCurrentItem() == pageAdapter.getCount() - 1) {
            getNetData(true);
        }
    }

    /**
     * enableMore false means a full reload from page 1 that replaces the adapter data; true means
     * appending the next page.
     */
    private void getNetData(boolean enableMore) {
        // Guards run in order: request in flight, no network (the no-network view is shown only
        // for a full reload), then no more pages for a load-more.
        if (mIsLoading) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            if (!enableMore) {
                mLoadingView.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (enableMore && !hasMore) {
            return;
        }
        if (!enableMore) {
            mPageNumber = 1;
            noNetworkView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        }
        mIsLoading = true;
        QueryBuilder builder = new QueryBuilder<>(this, 2200);
        FlagState flagState = new FlagState();
        // FlagState carries enableMore to onLogicNotify, which uses it to choose between replacing
        // and appending.
        flagState.enabled = enableMore;
        builder.appendParam("vid", vid).appendParam("pn", mPageNumber);
        builder.setData(flagState);
        // Feeling mode asks for mood entries; normal mode sends the stored history halo ids
        // instead.
        if (isFeelingType()) {
            builder.appendParam("type", "mood");
        } else {
            builder.appendParam("history_halo_id", HaloPrefs.getHistoryHaloIds());
        }
        LogicDispatcher.getInstance().handle(builder);
    }

    public void deleteHaloByHaloId(String haloId) {
        if (!TextUtils.isEmpty(haloId)) {
            // currentPos is sent as request data, so the callback removes the page that was
            // current when the delete was requested, even if the user has paged since.
            QueryBuilder builder = new QueryBuilder<>(this, 2203).setData(currentPos);
            builder.appendParam("halo_id", haloId);
            LogicDispatcher.getInstance().handle(builder);
        } else {
            MToast.showToastMessage(getString(R.string.delete_error));
        }
    }

    /**
     * Runs for both registered actions; data is the object set on the QueryBuilder, a FlagState
     * for 2200 and an int position for 2203.
     */
    @Override
    public void onLogicNotify(int action, Object result, DataDispatcher.State state, Object data) {
        if (action == 2200) {
            FlagState flagState = (FlagState) data;
            if (state == DataDispatcher.State.SUCCESS) {
                if (result instanceof HaloListEntity) {
                    haloListEntity = (HaloListEntity) result;
                    hasMore = haloListEntity.hasMore;
                    mCount = haloListEntity.count;

                    // A full reload hides loading and error views, replaces all pages and reruns
                    // onDataReady; a load-more only appends.
                    if (!flagState.enabled) {
                        mLoadingView.setVisibility(View.GONE);
                        noNetworkView.setVisibility(View.GONE);

                        pageAdapter.setEntities(haloListEntity.data);
                        onDataReady();
                    } else {
                        pageAdapter.addEntities(haloListEntity.data);
                    }
                    // Advances only on a successful list response, so a failed attempt asks for
                    // the same page again.
                    mPageNumber++;
                }
            } else {
                // Load-more failures are silent; only a failed full reload shows the no-network
                // view.
                if (!flagState.enabled) {
                    mLoadingView.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.VISIBLE);
                }
            }
            // Cleared on every 2200 outcome, including a success whose result is not a
            // HaloListEntity.
            mIsLoading = false;
        } else if (action == 2203) {
            if (state == DataDispatcher.State.SUCCESS) {
                // This local shadows the field and holds the position captured when the delete was
                // sent.
                int currentPos = (int) data;
                // Deleting the last remaining page closes the sheet instead of leaving an empty
                // pager; otherwise a count of 5 becomes 4 and the indicator is redrawn.
                if (pageAdapter.getCount() > 1) {
                    pageAdapter.removeEntity(currentPos);
                    mCount--;
                    updateIndicator();
                } else {
                    dismissAllowingStateLoss();
                }
                MToast.showToastMessage(getString(R.string.delete_success));
            } else {
                MToast.showToastMessage(getString(R.string.delete_error));
            }
        }
    }

    /**
     * Dispatches on the event type code; most branches act only in feeling mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder eventEntity) {
        if (null == eventEntity) {
            return;
        }
        if (eventEntity.type == 26001) {
            if (!isFeelingType()) {
                return;
            }
            if (eventEntity.obj instanceof String) {
                String url = (String) eventEntity.obj;
                if (!TextUtils.isEmpty(url)) {
                    showShareFeeling(url);
                }
            }
        } else if (eventEntity.type == 10101) {
            if (!isFeelingType()) {
                return;
            }
            // A video info with a non-empty image URL hides the publish button; access is
            // refetched and the list fully reloaded either way.
            if (eventEntity.obj instanceof HaloVideoInfoEntity) {
                if (!TextUtils.isEmpty(((HaloVideoInfoEntity) eventEntity.obj).getImageUrl()) && publishButton != null) {
                    publishButton.setVisibility(View.GONE);
                }
            }
            HaloPermissionApi.fetchMoodAccess(vid, haloListener);
            getNetData(false);
        } else if (eventEntity.type == 26002) {
            // Fetches access only when no earlier fetch has succeeded and the network is up.
            if (isFeelingType() && NetworkMonitor.getInstance().isNetworkAvailable()) {
                if (feelingInfo == null) {
                    HaloPermissionApi.fetchMoodAccess(vid, haloListener);
                }
            }
        } else if (eventEntity.type == 10107) {
            if (isFeelingType()) {
                // obj is a sender's hashCode; every feeling-mode sheet except the one whose
                // hashCode matches dismisses itself.
                int from = (int) eventEntity.obj;
                if (hashCode() != from) {
                    dismissAllowingStateLoss();
                }
            }
        } else if (eventEntity.type == 26006
                || eventEntity.type == 14016
                && eventEntity.obj == PtrLoadingHeaderLottie.PullType.PULL_REFRESH_PREPARE) {
            // Type 26006 always dismisses; type 14016 dismisses only when its obj is the
            // pull-refresh-prepare state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                if (isFeelingType()) {
                    goFeelingCreate();
                } else {
                    goPublishHalo();
                }
                break;
            case R.id.fl_guide_view:
                lottieView.cancelAnimation();
                guideView.setVisibility(View.GONE);
                break;
            case R.id.iv_pre_arrow:
                // Moving the pager fires onPageSelected, which does all the indicator, guide,
                // load-more and logging work.
                if (currentPos > 0) {
                    mViewPager.setCurrentItem(currentPos - 1);
                }
                break;
            case R.id.iv_next_arrow:
                if (currentPos >= 0 && currentPos < pageAdapter.getCount() - 1) {
                    mViewPager.setCurrentItem(currentPos + 1);
                }
                break;
        }
    }

    /**
     * Logs the click first; a logged-in user gets the publish dialog at once and this sheet
     * closes, otherwise the same happens only after a successful login, and cancelling does
     * nothing.
     */
    private void goPublishHalo() {
        KPILog.sendHaloPublishClickLog(vid);
        if (LoginController.isLogin()) {
            PublishHaloSelectDialog dialog = new PublishHaloSelectDialog();
            Bundle bundle = new Bundle();
            bundle.putString("key_vid", vid);
            dialog.setArguments(bundle);
            dialog.show(mContext);
            dismiss();
        } else {
            LoginManager.openMainLoginPop(mContext, "", new ILoginListener() {
                @Override
                public void onSuccess() {
                    PublishHaloSelectDialog dialog = new PublishHaloSelectDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("key_vid", vid);
                    dialog.setArguments(bundle);
                    dialog.show(mContext);
                    dismiss();
                }

                @Override
                public void onCancel() {

                }
            }, -1);
        }
    }

    /**
     * Debounces double taps and needs network; the creation sheet opens only when access was
     * fetched, is not shareable and has a title text, which is passed on as the create URL.
     */
    private void goFeelingCreate() {
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }

        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.no_network);
            return;
        }

        if (feelingInfo != null && !feelingInfo.isShareable && !TextUtils.isEmpty(feelingInfo.titleText)) {
            Bundle bundle = new Bundle();
            bundle.putString("feeling_create_url", feelingInfo.titleText);
            bundle.putString("feeling_create_vid", vid);

            bundle.putString("feeling_create_entry", "emotion_detail");
            // A type-4 page sends create type "2", any other page "1".
            bundle.putString("create_type", pageAdapter != null && pageAdapter.getHaloType(currentPos) == 4 ? "2" : "1");
            FeelingGoCreateFragment frag = FeelingGoCreateFragment.newInstance(bundle);
            frag.show(mContext);
        }
        // The click log is sent whenever the network check passes, even if no creation sheet
        // opened.
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<String, String>("entry", "emotion_detail"));
        // KPI
        KPILog.sendClickLog("emotion_post", "", "", "", "", vid, null, ext);
    }

    public HaloPermissionApi.MoodAccessListener haloListener = new HaloPermissionApi.MoodAccessListener() {
        @Override
        public void onLoaded(HaloShareStyle response) {
            onFinish(true, response);
        }

        @Override
        public void onFailed() {
            onFinish(false, null);
        }

        // Success stores the response; the button is shown only for a non-shareable response with
        // title text, the same condition goFeelingCreate checks, and nothing here hides it again.
        private void onFinish(boolean isSuccess, HaloShareStyle response) {
            if (isSuccess && response != null) {
                feelingInfo = response;
                if (!response.isShareable) {
                    if (publishButton != null && !TextUtils.isEmpty(response.titleText)) {
                        publishButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    public ILoginListener mLoginListener = new ILoginListener() {
        @Override
        public void onSuccess() {
            // Publish permission depends on the login state, so fetch it again
            if (isFeelingType()) {
                // In normal mode a login triggers nothing here.
                HaloPermissionApi.fetchMoodAccess(vid, haloListener);
            }
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Set by showShareFeeling to the last URL it shared.
     */
    public String shareUrl;
    public ContentDialog mFeelingShareDailog;

    private void showShareFeeling(String shareUrl) {
        String entry = "";
        // A type-4 current page marks the share entry as new year; otherwise the entry stays
        // empty.
        if (4 == getPageType()) {
            entry = "newyear";
        }

        this.shareUrl = shareUrl;
        ShareCallBack callBack = new ShareCallBack() {
            @Override
            public void share(String shareChannelName, String type) {

            }

            @Override
            public void remove() {
            }
        };

        int type = -1;
        // The dialog is kept so onDestroy can dismiss it; the callback ignores share and remove
        // events.
        mFeelingShareDailog = FeelingImageShareView.showShareDialog(getActivity(), shareUrl, callBack, type, vid, "emotion_detail", mPageTag, mPageTab, null, entry);
    }

    /**
     * Works only with a FragmentActivity; exceptions are swallowed, so a failed show leaves no
     * dialog and no error.
     */
    public void show(Context context) {
        if (context instanceof FragmentActivity) {
            try {
                FragmentActivity activity = (FragmentActivity) context;
                FragmentManager manager = activity.getSupportFragmentManager();
                Fragment tagFrag = manager.findFragmentByTag("halo_list_fragment");
                // A tagged fragment that is already added while this one is added means the sheet
                // is showing, so it is not shown twice.
                if (tagFrag != null && tagFrag.isAdded() && isAdded()) {
                } else {
                    // showNow commits at once, so the fragment is added before the registry event
                    // below.
                    super.showNow(manager, "halo_list_fragment");
                }
                // Sent even when showing was skipped; onDestroy sends the matching false.
                ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().
                        setSelected("immersive_halo_dialog", true));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first resume mIsInit is still true and this is skipped; after a stop cleared the
        // animations, they are restored 500 ms later.
        if (mRootView != null && !mIsInit) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnimation(R.style.halo_halfscreen_animation);
                }
            }, 500l);
        }

        // Sends onPageShow for the current page if none was sent since the last pause.
        if (!initLogState) {
            resetLogState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the flag makes the next resume report the current page as shown again.
        initLogState = false;
        if (this.pageAdapter != null && this.pageAdapter.getCount() > 0) {
            HaloDetailFragment fragment = this.pageAdapter.getCachedFragment(mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.onPageHide();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        mIsInit = false;
        setAnimation(0);
    }

    /**
     * Shows the current cached page with its position; from the second call on it also hides
     * mLastPos, so moving from 1 to 2 shows page 2 and hides page 1.
     */
    private void resetLogState() {
        if (mViewPager != null && this.pageAdapter != null && this.pageAdapter.getCount() > 0) {
            HaloDetailFragment fragment = this.pageAdapter.getCachedFragment(mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.setPosition(currentPos);
                fragment.onPageShow();
            }

            if (initLogState) {
                HaloDetailFragment fragView = this.pageAdapter.getCachedFragment(mLastPos);
                if (fragView != null) {
                    fragView.onPageHide();
                }
            } else {
                initLogState = true;
            }
        } else {
            // With no pages the flag resets, so the first page that later appears is treated as
            // the initial show.
            initLogState = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Mirrors the registrations made in onCreate, then clears the selected state sent by show.
        DataDispatcher.getInstance().unregister(2200, this);
        DataDispatcher.getInstance().unregister(2203, this);
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().
                setSelected("immersive_halo_dialog", false));
        EventBus.getDefault().unregister(this);

        // A pending share dialog closes with a delay and its static showing flag is cleared.
        if (mFeelingShareDailog != null) {
            mFeelingShareDailog.dismissDelayed();
            FeelingImageShareView.isShow = false;
        }
        // Null is never an instance, so the adapter is cleared only when it exists; later
        // pageAdapter-guarded code then skips.
        if (this.pageAdapter instanceof HaloListPageAdapter) {
            this.pageAdapter.clearFragments();
            this.pageAdapter = null;
        }
        LoginManager.unRegisterLoginListener(mLoginListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a granted request 1002 the last shared picture is saved if one is known; other codes
        // go to the superclass.
        if (requestCode == 1002) {
            if (PermissionUtils.verifyPermissions(grantResults)) { // 权限

                if (!TextUtils.isEmpty(FeelingImageShareView.getLastPicUrl())) {
                    ImageSaver.saveImage(getActivity(), FeelingImageShareView.getLastPicUrl(), 2);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Switching to landscape closes the sheet.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Dims the activity behind the sheet to 40 percent.
     */
    @Override
    public float getDimAmount() {
        return 0.4F;
    }

    /**
     * Returns 0 when no adapter exists, such as after onDestroy.
     */
    private int getPageType() {
        if (this.pageAdapter instanceof HaloListPageAdapter) {
            return this.pageAdapter.getHaloType(currentPos);
        }
        return 0;
    }
}
