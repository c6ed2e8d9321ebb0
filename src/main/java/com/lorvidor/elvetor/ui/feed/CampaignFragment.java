/*
 * Shows a dismissible campaign banner in the video feed for the category of the current video. A
 * video change records its category and asks the presenter for market data. onMarketReceived keeps
 * a response only if it still matches that category, stores its icon, link, target type, close
 * flag and id, and hands the time and dismissal check to a background task. Results come back
 * through mainHandler, and each show or hide re-checks categoryId because the user may have moved
 * on meanwhile. Dismissals go to SharedPreferences or an in-memory list, chosen by the response's
 * close flag.
 */
package com.lorvidor.elvetor.ui.feed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.activity.feed_component.FeedComponent;
import com.lorvidor.elvetor.activity.feed_component.FeedView;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListFragment;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.commonlib.BackgroundExecutor;
import com.lorvidor.elvetor.libs.feed.pojo.GetMarketRep;
import com.lorvidor.elvetor.param.log.FeedActivity;
import com.lorvidor.elvetor.param.log.FeedActivityShow;
import com.lorvidor.elvetor.ui.feed.presenter.CampaignPresenter;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.util.DateUtil;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class CampaignFragment extends BaseFragment implements FeedComponent, CampaignPresenter.CampaignView {

    /**
     * This is the parent passed to onCreateView; its visibility, not rootView's, shows or hides
     * the banner, and it starts out GONE.
     */
    private ViewGroup container;
    private RelativeLayout campaignEntry;
    private ImageView marketIcon;
    private ImageView closeView;
    private View rootView;
    /**
     * Carries UI work from the background visibility check and from icon loading onto the main
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Synchronized because the close click adds to it on the main thread while isMarketClosed
     * reads it on the background executor.
     */
    private List<Long> dismissedIds = Collections.synchronizedList(new ArrayList<>());

    /**
     * The value -1 means no video category has been seen yet; onResume uses this to pull the
     * current video.
     */
    private long categoryId = -1L;
    /**
     * Copied from is_close: 1 makes a dismissal persistent in SharedPreferences, and any other
     * value records it only in dismissedIds.
     */
    private int closeFlag;
    private String marketUrl;
    private long activityId;
    /**
     * The value 2 routes a tap to the group chat room list; any other value, including the -1
     * default, goes to CampaignActivity.
     */
    private int pType = -1;
    private CompositeDisposable disposables = new CompositeDisposable();

    public static CampaignFragment newInstance() {
        CampaignFragment fragment = new CampaignFragment();
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createFeedPresenter();
    }

    /**
     * Subclasses may override this to supply a different CampaignPresenter.
     */
    protected CampaignPresenter createFeedPresenter() {
        return new CampaignPresenter();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_campaign_in_feed;
    }

    @Override
    public void onCreate(View viewRoot, FeedView feedView) {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.container.setVisibility(View.GONE);
        // Inflated with the application context and left unattached; the returned view is what the
        // fragment framework places in the container.
        rootView = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.frag_campaign_in_feed, this.container, false);
        campaignEntry = (RelativeLayout) rootView.findViewById(R.id.root_layout);
        marketIcon = (ImageView) rootView.findViewById(R.id.market_icon);
        closeView = (ImageView) rootView.findViewById(R.id.ic_close);
        campaignEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The FeedActivity event is sent on every tap, even when no market URL has arrived
                // and nothing opens.
                EventBus.getInstance().send(new FeedActivity());
                if (!TextUtils.isEmpty(marketUrl)) {
                    if (pType != 2) {
                        CampaignActivity.startCampaignWithFrom(marketUrl, EMConstant.LoginPageSource.feed, "icon");
                    } else {
                        // For pType 2, the URL is handed to the room list in a Bundle under "url".
                        Bundle bundle = new Bundle();
                        bundle.putString("url", marketUrl);
                        RoomListFragment.start(EMConstant.GroupChatSource.activity_feed, bundle);
                    }
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeFlag == 1) {
                    // Dismissal is persisted; otherwise it only lasts for this fragment's lifetime
                    MainApplication.getInstance().getSharedPreferences("SETTING", 0).edit().putString("activity_id_key" + String.valueOf(activityId), "1").commit();
                } else {
                    // Skips an id that is already present, so each dismissed id appears once.
                    if (dismissedIds != null && !dismissedIds.contains(activityId)) {
                        dismissedIds.add(activityId);
                    }
                }
                // Passing the current categoryId always matches, so the banner hides at once for
                // whichever category is showing.
                hideIfCategory(categoryId);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that happens before any category is known fetches the current video
        // directly.
        if (categoryId == -1) {
            onVideoChange(FeedVideoManager.getInstance().getCurrentVideo(), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Clear disposes pending subscriptions but leaves the composite usable for later
            // additions.
            disposables.clear();
        }
        if (dismissedIds != null) {
            dismissedIds.clear();
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        container = null;
        rootView = null;
        campaignEntry = null;
        marketIcon = null;
        closeView = null;
    }

    /**
     * The remaining FeedComponent callbacks have no effect on this banner.
     */
    @Override
    public void onScrollAlpha(float progress) {

    }

    @Override
    public void onHorizontalScrollAlpha(float progress) {

    }

    @Override
    public void onBarPageShow() {

    }

    @Override
    public void onBarPageHide() {

    }

    @Override
    public void onVideoChange(VideoData videoData, boolean isCurrent) {
        // Only the current video changes the category; a null or non-current video leaves the last
        // request in place.
        if (videoData == null || !isCurrent) {
            return;
        }
        // Set before the request so that onMarketReceived can drop responses for an earlier
        // category.
        categoryId = videoData.getCategoryId();
        requestMarket(categoryId);
    }

    @Override
    public void onLeftDrawerOpen() {

    }

    @Override
    public void onLeftDrawerClose() {

    }

    @Override
    public void onEmptyViewShow() {

    }

    @Override
    public void onEmptyViewHide() {

    }

    private void loadMarketIcon(final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // onDestroy nulls container, so an icon post that runs after teardown does
                // nothing.
                if (container != null && NetworkUtils2.isContextValid(container.getContext())) {
                    ImageLoader2.with(container.getContext()).load(url).into(marketIcon);
                }
            }
        });
    }

    public void showCampaign(){
        // FeedActivityShow is sent even when container is already null or the banner was already
        // visible.
        if(container!=null){
            container.setVisibility(View.VISIBLE);
        }
        EventBus.getInstance().send(new FeedActivityShow());
    }

    public void hideIfCategory(long categoryId) {
        // Ignores a hide for a category the user has already left; for example, a late hide for
        // category 5 while category 7 is showing changes nothing.
        if (this.categoryId != categoryId) {
            return;
        }
        if(container!=null){
            container.setVisibility(View.GONE);
        }
    }

    /**
     * The cast relies on the presenter from createFeedPresenter being a CampaignPresenter.
     */
    public void requestMarket(long categoryId) {
        ((CampaignPresenter) mPresenter).loadMarket(categoryId);
    }

    public void onMarketReceived(GetMarketRep rep) {
        // Drops stale responses: if the user moved from category 5 to 7 before the reply for 5
        // arrived, 5 differs from 7 and nothing is stored or shown.
        if (this.categoryId != rep.getCategory_id()) {
            return;
        }
        // An empty icon string leaves whatever icon was loaded before.
        if (!TextUtils.isEmpty(rep.getMarket_icon())) {
            loadMarketIcon(rep.getMarket_icon());
        }
        // These are stored before the visibility check finishes, so taps and the close button
        // already use the new URL, type, flag and id.
        this.marketUrl = rep.getMarket_url();
        this.pType = rep.getPtype();
        this.closeFlag = rep.getIs_close();
        this.activityId = rep.getId();
        checkMarketInBackground(rep);
    }

    private void checkMarketInBackground(GetMarketRep rep) {
        // Time parsing and the preference read run on BackgroundExecutor. The outcome is posted back
        // through mainHandler.
        BackgroundExecutor.getInstance().execute(() -> decideMarketVisibility(rep));
    }

    private void decideMarketVisibility(GetMarketRep rep) {

        // The banner is visible only when start < system time < end, all parsed from the
        // response's strings rather than the device clock, and it is not dismissed. For example,
        // start 10:00, system 12:00 and end 18:00 shows it, while a system time of exactly 18:00
        // fails the strict comparison and hides it.
        if (rep == null || !(DateUtil.getTimeFromStr(rep.getMarket_start_time()) < DateUtil.getTimeFromStr(rep.getSystem_datetime())) || !(DateUtil.getTimeFromStr(rep.getMarket_end_time()) > DateUtil.getTimeFromStr(rep.getSystem_datetime())) || isMarketClosed(rep)) {
            mainHandler.post(() -> hideCategoryFor(rep));
            return;
        }
        mainHandler.post(() -> {
            // Re-checked on the main thread because categoryId may have changed while the
            // background check ran.
            if (categoryId == rep.getCategory_id()) {
                showCampaignView();
            }
        });
    }

    private void showCampaignView() {
        showCampaign();
    }

    /**
     * Hides only if the response's category is still current, through the check in hideIfCategory.
     */
    private void hideCategoryFor(GetMarketRep rep) {
        hideIfCategory(rep.getCategory_id());
    }


    /**
     * Runs on the background executor. When is_close is 1, it checks the persisted preference for
     * this id; when is_close is 0, it checks the in-memory list. Any other value never counts as
     * closed, even though the close click adds the id to dismissedIds in that case.
     */
    public boolean isMarketClosed(GetMarketRep rep) {
        if (rep.getIs_close() == 1) {
            String displayed = MainApplication.getInstance().getSharedPreferences("SETTING", 0).getString("activity_id_key" + String.valueOf(rep.getId()), "");
            if (!TextUtils.isEmpty(displayed)) {
                return true;
            }
        } else if (rep.getIs_close() == 0 && dismissedIds.contains(rep.getId())) {
            return true;
        }
        return false;
    }

    /**
     * Returns the same composite that onDestroy clears.
     */
    public CompositeDisposable getDisposables() {
        return disposables;
    }
}
