/*
 * Shows a swipeable stack of channel cards in which the last entry of mDatas is always the top
 * card, and embeds one reusable video container in that card to play the current channel. Loading
 * starts from initViews through reloadContent and loadData, and channelCallback fills mDatas and
 * posts attachTvPlayer. Swipes, button taps, the player's own channel changes and error retries
 * all reorder mDatas so the chosen channel ends up last. After each reorder the code refreshes the
 * top channel's EPG state, notifies the adapter and syncs the current channel with
 * VideoHallManager. updateLayout works out how many cards fit under the player and passes that
 * count to VideoHallManager as the span count.
 */
package com.baidu.haokan.app.feature.videohall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.ad.videofall.AdQueue;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.videohall.CardLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import com.baidu.haokan.app.feature.videohall.LayoutConstants;
import com.baidu.haokan.app.feature.videohall.RequestCallback;
import com.baidu.haokan.app.feature.videohall.SwipeCardCallback;
import com.baidu.haokan.app.feature.videohall.VideoHallChannelActivity;
import com.baidu.haokan.app.feature.videohall.VideoHallGuideTipView;
import com.baidu.haokan.app.feature.videohall.VideoHallManager;
import com.baidu.haokan.app.feature.videohall.VideoHallRecyclerView;
import com.baidu.haokan.app.feature.videohall.adapter.VideoHallCardAdapter;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;
import com.baidu.haokan.app.feature.videohall.tvview.TVVideoContainer;
import com.baidu.haokan.app.feature.videohall.viewholder.VideoHallCardHolder;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.newhaokan.view.index.uiutils.TopbarOptimizeConfig;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Page lifecycle callbacks (onPageResume, onPagePause, onDestroy) pause, resume or release the
 * shared player, and KpiCallback lets KPILog track how long the page is visible.
 */
public class VideoHallAct extends IndexBaseAct implements KpiCallback {

    /**
     * Created once, on the first attachTvPlayer call, and then moved from card to card rather than
     * rebuilt.
     */
    public TVVideoContainer tvVideoContainer;
    /**
     * Ordered bottom to top: index size-1 is the visible card and the playing channel, and every
     * reorder keeps that rule.
     */
    public ArrayList<VideoHallChannelEntity> mDatas = new ArrayList<>();
    public VideoHallRecyclerView recyclerView;
    public LoadingView loadingView;
    public ErrorView errorView;
    public TextView mEmptyText;
    public ImageButton nextChannelButton;
    public ImageButton preChannelButton;
    public LinearLayout allChannelLayout;
    public VideoHallCardAdapter cardAdapter;
    /**
     * Static, so the next-channel debounce is shared by every instance of this page;
     * lastPrevClickTime works the same way for the previous button.
     */
    public static long lastClickTime;
    public static long lastPrevClickTime;
    public ViewGroup mParentView;
    public FrameLayout mRootView;
    public HomeActivity homeActivity;
    public View topBar;
    /**
     * Top bar Y position recorded by the last updateLayout; onPageResume compares it with the
     * current position to decide whether layout has to run again.
     */
    public float topBarY;
    public VideoHallChannelEntity currentChannel;
    public VideoHallGuideTipView guideTipView;
    public RelativeLayout guideRoot;
    public CardLayoutManager layoutManager;
    /**
     * Set by setUserVisibleHint and read only when deciding whether to show the guide tip after
     * channels arrive.
     */
    public boolean userVisible = false;
    /**
     * Set by the first reloadContent call, so the channel list is requested only once through that
     * path; the error view's retry calls loadData directly and ignores it.
     */
    public boolean isLoaded = false;
    public int topBarOffset;
    /**
     * Read once when the class loads, so changes to the config later on are not seen until the
     * process restarts.
     */
    public static boolean tvLayoutEnabled = CommonConfig.getInstance().isSearchInputAlwaysShow();
    /**
     * Static timestamp used by refreshData to ignore bottom-bar refresh taps that come within 500
     * ms of each other.
     */
    public static long lastRefreshTime;
    /**
     * Kept up to date by the player listener; while it is true, updateLayout keeps the layout as
     * it is and a bottom-bar tap leaves full screen instead of changing the channel.
     */
    public boolean fullScreen = false;
    /**
     * Receives the result of VideoHallManager.loadChannels, which loadData starts.
     */
    public RequestCallback<ArrayList<VideoHallChannelEntity>> channelCallback = new RequestCallback<ArrayList<VideoHallChannelEntity>>() {
        @Override
        public void onRequestSuccess(ArrayList<VideoHallChannelEntity> data) {
            updateChannels(data);
        }

        // A null or empty list shows the empty text; a list with items replaces mDatas completely
        // and makes its last item the current channel, both here and in VideoHallManager.
        public void updateChannels(ArrayList<VideoHallChannelEntity> datas) {
            if (datas != null && datas.size() > 0) {
                HkVideoManager.getInstance().loadCoreDefault();
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.GONE);
                mDatas.clear();
                mDatas.addAll(datas);
                cardAdapter.setData(mDatas);
                cardAdapter.notifyDataSetChanged();
                // Example: the list [A, B, C] puts C on top, so C becomes the current channel.
                currentChannel = mDatas.get(mDatas.size() - 1);
                VideoHallManager.getInstance().setCurrentChannel(currentChannel);
                // The 100 ms delay gives the RecyclerView time to lay out the new cards, because
                // attachTvPlayer returns early if the top card's view holder does not exist yet.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        attachTvPlayer();
                    }
                }, 100L);
                // The guide tip shows only once, because showGuideTip sets the preference that
                // this check reads.
                if (userVisible && !Preference.isShowVideoHallGuideTip()) {
                    showGuideTip();
                }
            } else {
                showEmptyView();
            }
        }

        @Override
        public void onRequestFailed(String msg) {
            showErrorView();
        }
    };

    public VideoHallAct() {
    }

    public View contentView;
    /**
     * Keeps mDatas in step with the cards that SwipeCardCallback moves, so the list order matches
     * what the user sees.
     */
    public SwipeCardCallback.SwipeListener cardSlideListener = new SwipeCardCallback.SwipeListener() {
        @Override
        public void onSwipeReset(RecyclerView.ViewHolder viewHolder, float ratio) {
        }

        @Override
        public void onItemSwipedAt(int position, int direction, boolean isManual) {

            // Example for [A, B, C, D] with D on top: direction 4 gives [B, C, D, A], so A plays.
            // Any other direction with position 3 gives [D, A, B, C], so C plays.
            if (direction == 4) {
                // 把第一张卡片移到最上面，播放上一个
                mDatas.add(mDatas.remove(0));
            } else {
                mDatas.add(0, mDatas.remove(position));
            }
            // Runs after the reorder, because updateEpgStatus always reads the last entry, which
            // is now the new top channel.
            updateEpgStatus();
            // Takes the player out of the card that was swiped away and stops it before the
            // adapter rebinds; the delayed attachTvPlayer then puts it in the new top card.
            if (tvVideoContainer != null && tvVideoContainer.getParent() != null) {
                ((ViewGroup) tvVideoContainer.getParent()).removeView(tvVideoContainer);
                tvVideoContainer.stop();
            }
            cardAdapter.notifyDataSetChanged();
            currentChannel = mDatas.get(mDatas.size() - 1);
            VideoHallManager.getInstance().setCurrentChannel(currentChannel);

            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachTvPlayer();
                }
            }, 100L);
            // Only swipes the user makes by hand are logged; moves the code starts through
            // showLastItem or hideLastItem pass isManual as false.
            if (isManual) {
                List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
                AbstractMap.SimpleEntry<String, String> videotype = new AbstractMap.SimpleEntry<String, String>("videotype", "tv");
                ext.add(videotype);
                KPILog.sendClickLog("screens_sliding", null, mPageTab, mPageTag, null, null, null, ext);
            }
        }
    };
    public SwipeCardCallback cardHelper = new SwipeCardCallback();
    /**
     * Callbacks from the player container; each one that changes the channel reorders mDatas so
     * the playing channel is the top card again.
     */
    public TVVideoContainer.TvVideoListener tvVideoListener = new TVVideoContainer.TvVideoListener() {
        @Override
        public void onChannelChanged(VideoHallChannelEntity channel) {
            int size = mDatas.size();
            ArrayList<VideoHallChannelEntity> list = new ArrayList<>();
            // Walks down from the top and stops at index 1. Each channel above the matching one is
            // removed and collected in its order, then the collected channels are put at the
            // front. Example: [A, B, C, D] with channel B gives [C, D, A, B]. Index 0 is never
            // compared, because if it matches, removing everything above it already makes it the
            // top card.
            for (int i = size - 1; i > 0; i--) {
                if (mDatas.get(i).id == channel.id) {
                    break;
                }
                list.add(0, mDatas.remove(i));
            }
            mDatas.addAll(0, list);
            updateEpgStatus();
            cardAdapter.notifyDataSetChanged();
            currentChannel = channel;
            // Logs the channel held by VideoHallManager, not the channel argument, and this
            // listener does not update the manager's current channel.
            logChannelShown(VideoHallManager.getInstance().getCurrentChannel());
        }

        @Override
        public void onErrorRetry() {
            // Turns the list so the top card goes to the bottom: [A, B, C, D] becomes [D, A, B,
            // C], and C becomes the current channel. The list must not be empty, because
            // remove(size - 1) is called on it.
            int size = mDatas.size();
            VideoHallChannelEntity channelEntity = mDatas.remove(size - 1);
            mDatas.add(0, channelEntity);
            updateEpgStatus();
            VideoHallManager.getInstance().setCurrentChannel(mDatas.get(size - 1));
            currentChannel = mDatas.get(size - 1);
            cardAdapter.notifyDataSetChanged();
            logChannelShown(VideoHallManager.getInstance().getCurrentChannel());
            if (tvVideoContainer != null) {
                // Hands the player the channel that VideoHallManager gives after the new current
                // channel is set, without reattaching the container.
                tvVideoContainer.setChannel(VideoHallManager.getInstance().getDChannel());
            }
        }

        @Override
        public void onEpgEnded() {
            // epg播放完毕，更新epg状态
            updateEpgStatus();
            // Rebinds only the top card, and only if its holder is on screen; a card off screen
            // gets the updated EPG when it is next bound.
            int position = mDatas.size() - 1;
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
            if (vh instanceof VideoHallCardHolder) {
                ((VideoHallCardHolder) vh).bindEpg(mDatas.get(position));
            }
        }

        @Override
        public void onFullScreenChanged(boolean enabled) {
            fullScreen = enabled;
            if (topBar != null) {
                // The status bar counts as shown only when the top bar sits exactly at Y 0, and
                // the full-screen flag is passed as the animation argument.
                setIndexStatusBar(topBar.getY() == 0, fullScreen);
            }
        }
    };

    /**
     * Does nothing once the page is detached or before initViews has set homeActivity.
     */
    private void setIndexStatusBar(boolean isShow, boolean isAnim) {
        if (homeActivity != null && !this.isDetached()) {
            homeActivity.setShowIndexStatusBarGradual(isShow, this, isAnim);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the page tab, tag and position that newInstance stored; a missing tab becomes an
        // empty string so later logging gets a non-null value.
        if (mBundle != null) {
            mPageTab = mBundle.getString("tab");
            mPageTag = mBundle.getString("tag");
            mPosition = (Integer) mBundle.get("CHANNEL_POS");
        }

        if (TextUtils.isEmpty(mPageTab)) {
            mPageTab = "";
        }
        // Resets the base class's lifetime flag and page entry; page timing goes through
        // KPILog.kpiOnResume and kpiOnPause in the page lifecycle callbacks.
        mUseLifeTime = false;
        mPageEntry = "";
        // Must run before any card layout, because LayoutConstants sets up its values from the
        // context here.
        LayoutConstants.init(mContext);
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        userVisible = isVisible;
    }

    /**
     * Factory method: the bundle supplies the keys that onCreate reads, and the callback goes into
     * the base class's mIndexCallback.
     */
    public static Act newInstance(Bundle bundle, IndexCallback callback) {
        VideoHallAct act = new VideoHallAct();
        act.setBundle(bundle);
        act.mIndexCallback = callback;
        return act;
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // The inflated view is kept between view recreations; it is removed from its old parent
        // first so that adding it to the new container does not fail.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        } else {
            contentView = inflater.inflate(R.layout.fragment_video_hall_channel, container, false);
        }
        mRootView = (FrameLayout) contentView.findViewById(R.id.index_news_root);
        // Root of the hosting activity; the full-screen guide tip is added here, above this page's
        // own view.
        mParentView = (ViewGroup) getActivity().findViewById((R.id.root_view));
        return (ViewGroup) contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onFindView(View contentView) {
        super.onFindView(contentView);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        homeActivity = (HomeActivity) getActivity();
        topBar = homeActivity.getTopBar();
        recyclerView = (VideoHallRecyclerView) contentView.findViewById(R.id.fragment_video_hall_list);
        loadingView = (LoadingView) contentView.findViewById(R.id.fragment_hao_logo);
        loadingView.setVisibility(View.VISIBLE);
        errorView = (ErrorView) contentView.findViewById(R.id.fragment_error_text);
        mEmptyText = (TextView) contentView.findViewById(R.id.fragment_empty_text);
        nextChannelButton = (ImageButton) contentView.findViewById(R.id.next_channel);
        preChannelButton = (ImageButton) contentView.findViewById(R.id.pre_channel);
        allChannelLayout = (LinearLayout) contentView.findViewById(R.id.all_channel);
        // The adapter and this page share the same mDatas list, so reordering it and calling
        // notifyDataSetChanged is enough to redraw the stack.
        cardAdapter = new VideoHallCardAdapter(mContext, mDatas);

        // Offsets of 5 dp at the top and 15 dp on the sides; the 15 dp matches the side margin
        // that updateLayout uses to size the player.
        layoutManager = new CardLayoutManager()
                .setTopOffset(DisplayUtils.dip2px(mContext, 5.0f))
                .setHorizontalOffset(DisplayUtils.dip2px(mContext, 15.0f));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(cardAdapter);
        SearchHeaderLayout searchHeaderLayout = null;
        if(topBar != null) {
            searchHeaderLayout = (SearchHeaderLayout) topBar.findViewById(R.id.feed_search_root);
        }

        // The offset is 0 only when the top bar optimisation is on and the top bar has no search
        // header; in every other case it is the full top bar height.
        topBarOffset = TopbarOptimizeConfig.isTopbarOptimizeEnabled() && searchHeaderLayout == null ? 0 : getTopBarHeight();

        // The listener must be set before the helper is attached, so that the first swipe already
        // reorders mDatas.
        cardHelper.setSwipeListener(cardSlideListener);
        cardHelper.setRecyclerView(recyclerView);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(cardHelper);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Posted so it runs after the root view has been measured, because updateLayout divides
        // the root height among the player and the cards.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        });
        // Loads only when no other page has set the shared refreshing flag, then sets that flag so
        // the next page to initialise does not load too.
        if (!CommonConfig.getInstance().isRefreshing()) {
            reloadContent(false, false);
            CommonConfig.getInstance().setRefreshing(true);
        }
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        nextChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the last accepted tap are ignored, and only accepted taps
                // move the timestamp forward.
                if (isRapidClick(getLastClickTime())) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
                AbstractMap.SimpleEntry<String, String> videotype = new AbstractMap.SimpleEntry<String, String>("videotype", "tv");
                ext.add(videotype);
                KPILog.sendClickLog("next_one", null, mPageTab, mPageTag, null, null, null, ext);
                // Moves the cards through the swipe helper, which reports back through
                // onItemSwipedAt with isManual false, so the reorder and player move stay in one
                // place.
                cardHelper.showLastItem(recyclerView);
            }
        });
        preChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRapidClick(getLastPrevClickTime())) {
                    return;
                }
                lastPrevClickTime = System.currentTimeMillis();
                List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
                AbstractMap.SimpleEntry<String, String> videotype = new AbstractMap.SimpleEntry<String, String>("videotype", "tv");
                ext.add(videotype);
                KPILog.sendClickLog("previous_one", null, mPageTab, mPageTag, null, null, null, ext);
                // Goes back one card through the same swipe path as a swipe, in the opposite
                // direction to the next button.
                cardHelper.hideLastItem(recyclerView);
            }
        });

        allChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
                AbstractMap.SimpleEntry<String, String> videotype = new AbstractMap.SimpleEntry<String, String>("videotype", "tv");
                ext.add(videotype);
                KPILog.sendClickLog("all_channel", null, mPageTab, mPageTag, null, null, null, ext);
                VideoHallChannelActivity.startChannelPage(mContext);
            }
        });

        // Retry calls loadData directly and skips the isLoaded check in reloadContent.
        errorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View view) {
                loadData();
            }
        });
    }

    private void updateLayout() {
        if(fullScreen){//全屏时，禁止改变布局参数
            return;
        }
        // The layout params are cast to FrameLayout.LayoutParams, so the RecyclerView must sit
        // directly inside a FrameLayout in the layout file.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        int availableHeight = mRootView.getHeight();
        // Player height is 16:9 of the window width less 15 dp on each side. Example: a 1080 px
        // window at density 3 gives (1080 - 90) * 0.5625 = 556 px.
        int tvHeight = (int) (0.5625 * (ViewUtils.getWindowWidth() - DisplayUtils.dip2px(mContext, 15.0f) * 2));
        int offsetTop;
        // 播放器和卡片之外剩余的高度，用来计算可显示的卡片数量
        int remainHeight = 0;
        // When the search input always shows, the list is always pushed below the top bar.
        // Otherwise the margin follows the top bar's current Y position.
        if (tvLayoutEnabled) {
            if (layoutParams.topMargin != topBarOffset) {
                layoutParams.topMargin = topBarOffset;
                recyclerView.setLayoutParams(layoutParams);
            }
            availableHeight -= topBarOffset;
            offsetTop = DisplayUtils.dip2px(mContext, 182.0f);
            remainHeight = availableHeight - offsetTop - tvHeight;
        } else if (topBar != null) {
            // Unless the index page asks to keep it, the top bar and its themed background are
            // moved up by the full offset, which hides them.
            if (!IndexAct.keepTopBar) {
                topBar.setY(-1 * topBarOffset);
                if (homeActivity != null && homeActivity.getTopBarThemeBg() != null) {
                    homeActivity.getTopBarThemeBg().setY(-1 * topBarOffset);
                }
            }
            // The margin is changed only when it has to be, to avoid needless setLayoutParams
            // calls that each request a new layout.
            if (topBar.getY() == 0) {
                if (layoutParams.topMargin != topBarOffset) {
                    layoutParams.topMargin = topBarOffset;
                    recyclerView.setLayoutParams(layoutParams);
                }
                availableHeight -= topBarOffset;
                offsetTop = DisplayUtils.dip2px(mContext, 182.0f);
            } else {
                if (layoutParams.topMargin == topBarOffset) {
                    layoutParams.topMargin = 0;
                    recyclerView.setLayoutParams(layoutParams);
                }
                offsetTop = DisplayUtils.dip2px(mContext, 182.0f);
            }
            remainHeight = availableHeight - offsetTop - tvHeight;
        }
        // Saves the position that this layout was made for, so onPageResume can see whether the
        // top bar has moved since.
        if(topBar != null) {
            topBarY = topBar.getY();
        }
        // Example at density 3: a root height of 2000 px and an offset of 150 px leave 1850 px.
        // Taking away 546 px for the 182 dp area and 556 px for the player leaves 748 px, and 748
        // / 93 gives 8 cards. With tvLayoutEnabled false and no top bar, remainHeight stays 0 and
        // the span count becomes 0.
        int availableNumber = remainHeight / DisplayUtils.dip2px(mContext, 31.0f);
        VideoHallManager.getInstance().setSpanCount(availableNumber);
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }

    public static long getLastPrevClickTime() {
        return lastPrevClickTime;
    }

    /**
     * Returns true when fewer than 500 ms have passed since the given timestamp; a timestamp of
     * zero never counts as rapid.
     */
    private boolean isRapidClick(long last) {
        if (System.currentTimeMillis() - last < 500) {
            return true;
        }
        return false;
    }

    /**
     * Checks each view for null so it can run from the network callback even before initViews has
     * set the views up.
     */
    private void showErrorView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }

        if (mEmptyText != null) {
            mEmptyText.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        mEmptyText.setVisibility(View.VISIBLE);
    }

    private void attachTvPlayer() {
        // The top card is the last adapter position, matching the rule that the last entry of
        // mDatas is the current channel.
        int playerPosition = recyclerView.getAdapter().getItemCount() - 1;
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(playerPosition);
        // The holder is null until the card has been laid out; callers delay this call by 100 ms
        // for that reason, and a call that still comes too early does nothing.
        if(vh == null){
            return;
        }
        View itemView = vh.itemView;
        int width = itemView.getWidth();
        double height = 0.5625 * width;
        // The container is created once and gets the listener only then; after that it is detached
        // from the previous card before being added again.
        if (tvVideoContainer == null) {
            tvVideoContainer = new TVVideoContainer(mContext);
            tvVideoContainer.setOnTvVideoListener(tvVideoListener);
        } else if (tvVideoContainer.getParent() != null) {
            ViewGroup parent = (ViewGroup) tvVideoContainer.getParent();
            parent.removeView(tvVideoContainer);
        }
        logChannelShown(VideoHallManager.getInstance().getCurrentChannel());
        // Sized to the card width at 16:9, the same ratio updateLayout uses when it reserves
        // height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) height);
        tvVideoContainer.setTabTag(mPageTab, mPageTag);
        tvVideoContainer.setLayoutParams(params);
        tvVideoContainer.setVisibility(View.VISIBLE);
        ((FrameLayout) itemView).addView(tvVideoContainer, 0);
        // The channel comes from VideoHallManager.getDChannel, so callers must set the manager's
        // current channel before this point.
        tvVideoContainer.setChannel(VideoHallManager.getInstance().getDChannel());
        startPlayer();
    }

    public void pausePlayer() {
        if (tvVideoContainer != null) {
            tvVideoContainer.pause();
        }
    }

    public void startPlayer() {
        if (tvVideoContainer != null) {
            tvVideoContainer.resume();
        }
    }

    /**
     * Clears the shared ad queue before each channel request, then waits for channelCallback.
     */
    private void loadData() {
        AdQueue.getInstance().clear();
        VideoHallManager.getInstance().loadChannels(channelCallback);
    }

    /**
     * Needs the activity root view that createContentView found; without it no tip is shown and
     * the preference stays unset, so the tip can show on a later load.
     */
    private void showGuideTip() {
        if (mParentView == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        guideTipView = new VideoHallGuideTipView(getContext());
        guideRoot = (RelativeLayout) guideTipView.findViewById(R.id.root_view);
        mParentView.addView(guideTipView, params);
        guideTipView.start();
        // The tip is marked as shown as soon as it is added, so it does not come back even if it
        // is never dismissed.
        Preference.setShowVideoHallGuideTip();
        guideRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is posted to a later frame instead of happening inside the click handler
                // of a child of the view being removed.
                mParentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (guideTipView != null) {
                            guideTipView.hide();
                        }
                        if (mParentView != null) {
                            mParentView.removeView(guideTipView);
                        }
                    }
                });
            }
        });
        // 引导层拦截所有触摸事件
        guideTipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch that reaches the overlay, so nothing
                // underneath gets a touch while the tip is on screen.
                return true;
            }
        });
    }

    @Override
    public void reloadContent(boolean force, boolean pullToRefresh) {
        // Both arguments are ignored; only the first call loads, and every later refresh goes
        // through refreshData.
        if (!isLoaded) {
            loadData();
            isLoaded = true;
        }
    }

    @Override
    public void refreshData(boolean isRelease, String tag, RefreshStatus refreshStatus) {
        if (refreshStatus != null) {
            if (refreshStatus.equals(RefreshStatus.CLICK_BOTTOM_BAR)) {
                if (!fullScreen) {
                    // Bottom-bar taps within 500 ms of the last accepted one are dropped; the
                    // others move to the next card and stop the feed refresh animation through a
                    // local broadcast.
                    if (System.currentTimeMillis() - lastRefreshTime < 500) {
                        return;
                    }
                    lastRefreshTime = System.currentTimeMillis();
                    cardHelper.showLastItem(recyclerView);
                    Application.get().sendHao123LocalBroadcast(new Intent("feed_refresh_anim_stop"));
                } else {
                    // 全屏时退出全屏
                    if (tvVideoContainer != null) {
                        // In full screen a bottom-bar tap only leaves full screen and leaves the
                        // channel and the card order as they are.
                        tvVideoContainer.setFullScreenStatus(false);
                    }
                }
            }
        }
    }

    private void logChannelShown(VideoHallChannelEntity channel) {
        // Each channel entity sends its show log at most once, because logShowed stays set on that
        // entity. The channel must not be null.
        if (!channel.mFte.logShowed) {
            channel.mFte.logShowed = true;
            channel.mFte.videoType = "tv";
            channel.mFte.tab = mPageTab;
            channel.mFte.tag = mPageTag;
            // postindex and index both take the channel's itemPosition.
            channel.mFte.postindex = channel.itemPosition;
            channel.mFte.index = channel.itemPosition;
            channel.mFte.vid = String.valueOf(channel.id);
            KPILog.sendShowLog(channel.mFte);
        }
    }

    @Override
    public String getChannelId() {
        return mPageTag;
    }

    @Override
    public void onEventMainThread(TabParamBuilder tab) {
        // Only events of type 15020 are handled; obj must then be an Integer, and playback pauses
        // when the position it carries differs from this page's mPosition.
        if (tab.type == 15020) {
            int position = (int) tab.obj;
            if (mPosition != position) {
                pausePlayer();
            }
        }
    }

    public void updateEpgStatus() {
        // Checks only the top channel; cards below keep their old EPG flags until they become the
        // top card.
        VideoHallChannelEntity channel = mDatas.get(mDatas.size() - 1);
        if(channel.mEpg != null && channel.mEpg.size() != 0){
            // Times are compared in whole seconds, so EPG start and end values must be Unix
            // seconds.
            long time = System.currentTimeMillis() / 1000;
            // Scans again only once the entry marked live has ended. liveEpgIndex must be a valid
            // index into mEpg.
            if(time > channel.mEpg.get(channel.liveEpgIndex).end){
                // Marks the entry with start <= now < end as live and clears the rest. Example:
                // entries [0,100) and [100,200) with index 0 live, at time 150: 150 > 100 starts
                // the scan and entry 1 becomes live. If no entry covers now, all are cleared and
                // liveEpgIndex stays as it was.
                for (int i = 0; i < channel.mEpg.size(); i++) {
                    if(time >= channel.mEpg.get(i).start && time < channel.mEpg.get(i).end){
                        channel.mEpg.get(i).living = true;
                        channel.liveEpgIndex = i;
                        channel.livingShow = channel.mEpg.get(i).title;
                    } else {
                        channel.mEpg.get(i).living = false;
                    }
                }
            }
        }
    }

    @Override
    public void onTabIndexChanged(int index) {
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onPageResume() {
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        KPILog.kpiOnResume(VideoHallAct.this);
        // Runs the layout again only if the top bar moved while this page was away.
        if (topBar != null && topBar.getY() != topBarY) {
            updateLayout();
        }
        VideoHallChannelEntity channel = VideoHallManager.getInstance().getCurrentChannel();
        // If the current channel in VideoHallManager changed while the page was away, the stack is
        // reordered and the player is reattached. Otherwise the cards are rebound and the existing
        // player resumes.
        if (channel != null && currentChannel != null && channel.id != currentChannel.id) {
            resetChannelOrder();
        } else if (tvVideoContainer != null) {
            if (cardAdapter != null) {
                cardAdapter.notifyDataSetChanged();
            }
            startPlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tvVideoContainer != null) {
            tvVideoContainer.destroy();
        }
        // Drops the callback reference once the player container has been released.
        channelCallback = null;
    }

    public void resetChannelOrder() {
        VideoHallChannelEntity channel = VideoHallManager.getInstance().getCurrentChannel();
        int size = mDatas.size();
        ArrayList<VideoHallChannelEntity> list = new ArrayList<>();
        // Same reorder as onChannelChanged: every channel above the manager's current channel
        // moves to the front in its order, so [A, B, C, D] with B current becomes [C, D, A, B].
        // The current channel must not be null.
        for (int i = size - 1; i > 0; i--) {
            if (mDatas.get(i).id == channel.id) {
                break;
            }
            list.add(0, mDatas.remove(i));
        }
        mDatas.addAll(0, list);
        updateEpgStatus();
        cardAdapter.notifyDataSetChanged();
        currentChannel = channel;
        // The 100 ms delay lets the reordered cards lay out before the player moves into the new
        // top card.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                attachTvPlayer();
            }
        }, 100L);
    }

    @Override
    public void onPagePause() {
        // Pausing keeps the container attached, so onPageResume can resume it in place.
        KPILog.kpiOnPause(VideoHallAct.this);
        if (tvVideoContainer != null) {
            pausePlayer();
        }
    }
}
