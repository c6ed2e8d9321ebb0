/*
 * Drives a two-page pager: page 0 shows the user's own videos in a two-column staggered grid, and
 * page 1 lists the user's comments with an edit mode for multi-select, sharing and deletion.
 * Building each page in instantiateItem finds its views and at once requests the first page of
 * data, so that page's view fields stay null until the page has been instantiated. Both lists page
 * by cursor: a null cursor clears the list and fetches from the start, and any other cursor is the
 * last loaded item's id, with results appended. Requests are JSON bodies built with Gson and run
 * through the shared Pip client, whose callbacks update the lists and switch between the empty and
 * list layouts. Deleted comments on videos are tallied per video id and later broadcast over
 * EventBus by postVideoSelection.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyNewsActivity;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.ToastMessages;
import com.lorvidor.elvetor.eventbus.SelectedVideosEvent;
import com.lorvidor.elvetor.network.news.MyDiscussionDeleteReq;
import com.lorvidor.elvetor.network.news.MyDiscussionRep;
import com.lorvidor.elvetor.network.news.MyDiscussionReq;
import com.lorvidor.elvetor.network.news.MyProductionReq;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.recycle.BaseOnItemTouch;
import com.lorvidor.elvetor.recycle.OnItemClickListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.login.LoginManager;
import com.zalretor.login.base.BaseLoginCallback;
import com.zalretor.login.callback.LoginCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MyNewsPagerAdapter extends PagerAdapter {

    /**
     * Owning screen, used for toasts, the window width, the share panel and leaving edit mode.
     */
    MyNewsActivity activity;
    /**
     * Shared network client from the application; the requests here go through its API and
     * enqueue.
     */
    Pip pip;
    RecyclerView productionRecycler;
    MyProductionAdapter productionAdapter;
    LinearLayout emptyProductionLayout;
    TextView productionHintText;
    TextView loginButton;
    TextView moreHintText;
    @Override
    public int getCount() {
        // Fixed at two pages: index 0 is productions and index 1 is discussions.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity works because instantiateItem returns the inflated page view itself as the key
        // object.
        return view == o;
    }

    public MyNewsPagerAdapter(MyNewsActivity activity) {
        this.activity = activity;
        pip = MainApplication.getInstance().getPip();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Each branch inflates its page layout and wires it, and each init method also starts the
        // first data load.
        if (position == 0) {
            view = LayoutInflater.from(container.getContext())
                    .inflate(2131427819, container, false);
            initProductionView(view);
        } else {
            view = LayoutInflater.from(container.getContext())
                    .inflate(2131427818, container, false);
            initDiscussionView(view);
        }
        // A PagerAdapter must attach its own page views, so the view is added here before it is
        // returned as the key.
        container.addView(view);
        return view;
    }
    /**
     * Backing list for the production grid; setVideos hands this same list object to the adapter,
     * so additions here are visible to it before any notify call.
     */
    private List<VideoData> productions = new ArrayList<>();
    /**
     * True while a production request is in flight; the scroll listener checks it so that reaching
     * the end twice does not send duplicate page requests.
     */
    private boolean productionsLoading = false;
    /**
     * A null cursor means a fresh load: the list is emptied and the empty list is pushed to the
     * adapter before the request, so stale rows disappear at once.
     */
    private void loadProductionPage(Long id) {
        if (id == null) productions.clear();
        if (id == null && productionAdapter != null) productionAdapter.setVideos(productions);
        requestProductions(id);
    }

    private void requestProductions(Long cursor) {
        // Page size is 20, and the cursor is the vid of the last loaded production, or null for
        // the first page.
        MyProductionReq req = new MyProductionReq(20, cursor);
        String body = new com.google.gson.Gson().toJson(req);
        Call<BaseRsp> call = pip.getApi().getMyProductions(body);
        // Set before enqueue and cleared in both callbacks, so the flag cannot stay set after a
        // failed request.
        productionsLoading = true;
        RspCall rspCall = new RspCall(VideoData[].class) {
            @Override
            public void onReturn(Object data) {
                productionsLoading = false;
                handleResponse((RealRsp)data);
            }

            @Override
            public void onError(Throwable t) {
                productionsLoading = false;
            }

            public void handleResponse(RealRsp<VideoData[]> data) {
                VideoData[]  videos = data.data;
                // Results are appended to the shared list first, so the adapter only needs
                // notifying afterwards.
                for (VideoData v : videos)
                productions.add(v);
                // A non-empty page shows the grid and keeps paging open. Example: with 20 loaded
                // and a next page of 5, the list holds 25 and hasMore stays true.
                if (videos.length > 0) {
                    showProductions();
                    productionAdapter.appendVideos(productions);
                    hasMore = true;
                } else {
                    if (productions.size() > 0) {
                        moreHintText.setVisibility(View.VISIBLE);
                        productionRecycler.scrollToPosition(productions.size() - 1);
                        moreHintText.setText("没有更多作品了，快去上传吧");
                        hasMore = false;
                    }
                }
            }
        };
        pip.enqueue(call, rspCall);
    }

    /**
     * Sends the comment ids to delete. deleteSelected has already trimmed the local list, so this
     * only reports the server outcome with a toast and never restores items.
     */
    private void deleteDiscussions(Long[] ids) {
        MyDiscussionDeleteReq req = new MyDiscussionDeleteReq(ids);
        String body = new com.google.gson.Gson().toJson(req);
        Call<BaseRsp> call = pip.getApi().deleteMyDiscussions(body);
        RspCall rspCall = new RspCall(Object.class) {
            @Override
            public void onReturn(Object data) {
                handleResponse((RealRsp)data);
            }

            @Override
            public void onError(Throwable t) {
                ToastUtil.show(activity, ToastMessages.deleteFailedMessage());
            }

            public void handleResponse(RealRsp<Object> data) {
                // Only the response code "A0000" counts as success; any other code shows the
                // failure toast, as a request error does.
                if ("A0000".equals(data.code)) {
                    // delete success
                    ToastUtil.show(activity, ToastMessages.deleteSuccessMessage());
                } else {
                    ToastUtil.show(activity, ToastMessages.deleteFailedMessage());
                }
            }

        };
        pip.enqueue(call, rspCall);
    }

    RecyclerView discussionRecycler;
    MyDiscussionAdapter discussionAdapter;
    /**
     * Counts build up in countVideoDeletion across deletions until postVideoSelection sends them
     * and resets the map.
     */
    Map<Long, Integer> selectedVideoCounts = new HashMap<>(); // video id -> deleted comment count
    private List<MyDiscussionRep> discussions = new ArrayList<>();
    /**
     * Wraps discussionAdapter; the RecyclerView's adapter is this wrapper, so notifications for
     * the discussion list go through it.
     */
    LoadMoreNewsAdapterWrapper loadMoreWrapper;
    LinearLayout emptyDiscussionLayout;
    /**
     * Only production paging reads and writes this. It starts true so that the first end-of-list
     * scroll can request more.
     */
    boolean hasMore = true;
    RelativeLayout discussionContainer;
    TextView shareButton;
    CheckBox selectAllCheckBox;
    TextView selectedCountText;
    /**
     * Cached number of checked discussions. deleteSelected sizes its id array from it, so every
     * path that changes checks must update it.
     */
    int selectedCount = 0;
    private void initDiscussionView(View view) {
        Context context = view.getContext();

        emptyDiscussionLayout = view.findViewById(R.id.discussion_empty_layout);

        discussionRecycler = view.findViewById(R.id.discussion_recycler);

        LinearLayoutManager linearManager = new LinearLayoutManager(context);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        discussionRecycler.setLayoutManager(linearManager);

        MultiItemDivider divider = new MultiItemDivider(context, 1,
                2131231559);
        divider.setMode(0);
        discussionRecycler.addItemDecoration(divider);
        discussionAdapter = new MyDiscussionAdapter(context);
        // The wrapper's page and pageSize are ignored: the next page is keyed by the last loaded
        // comment id, and nothing is requested while the list is empty.
        loadMoreWrapper = new LoadMoreNewsAdapterWrapper(discussionAdapter,
                new LoadMoreListener() {
                    @Override
                    public void load(int page, int pageSize, LoadMoreCallback callback) {
                        if (discussions.size() > 0) {
                            Long lastId = discussions.get(discussions.size() - 1).getCommentId();
                            loadDiscussionPage(lastId);
                        }
                    }
                });
        discussionRecycler.setAdapter(loadMoreWrapper);

        discussionRecycler.addOnItemTouchListener(new BaseOnItemTouch(discussionRecycler, new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view not bound
                // to an adapter position; that value and any position past the loaded discussions
                // are ignored.
                int position = discussionRecycler.getChildAdapterPosition(holder.itemView);
                if (position >= discussions.size() || position < 0) return;
                MyDiscussionAdapter.DiscussionViewHolder discussionItem = (MyDiscussionAdapter.DiscussionViewHolder) holder;
                // A visible checkbox means edit mode. The tap toggles the box and mirrors the
                // state into the model, so rebinding keeps it and the recount stays right. Outside
                // edit mode the tap opens the commented video.
                if (discussionItem.checkBox.isShown()) {
                    CheckBox checkBox = discussionItem.checkBox;
                    boolean checked = !checkBox.isChecked();
                    checkBox.setChecked(checked);
                    discussions.get(position).setChecked(checked);
                    updateSelectedCount();
                } else {
                    loadVideoAndOpen(discussions.get(position).getVid());
                }
            }
        }));

        discussionContainer = view.findViewById(R.id.discussion_bottom_container);
        shareButton = view.findViewById(R.id.discussion_share);
        // Share and select-all use one listener that dispatches by view id.
        shareButton.setOnClickListener(actionClickListener);
        selectAllCheckBox = view.findViewById(R.id.discussion_selectall);
        selectAllCheckBox.setOnClickListener(actionClickListener);
        selectedCountText = view.findViewById(R.id.discussion_selected_text);

        // Fetches the first discussion page as soon as the page is built.
        loadDiscussionPage(null);
    }

    /**
     * Fetches one video by its vid and opens the player with a one-item list, passing type "0",
     * order "0" and source 4, unlike the production grid's "1", tapped position and 3.
     */
    private void loadVideoAndOpen(long vid) {
        VideoOneReq req = new VideoOneReq(vid);
        String body = new com.google.gson.Gson().toJson(req);
        Pip pip = MainApplication.getInstance().getPip();
        Call<BaseRsp> call = pip.getApi().getVideoOne(body);
        RspCall rspCall = new RspCall(VideoData.class) {

            @Override
            public void onReturn(Object data) {
                handleResponse((RealRsp)data);
            }

            public void handleResponse(RealRsp<VideoData> data) {
                if (data.data != null) {
                    VideoData videoData = data.data;
                    List<VideoData> videoList = new ArrayList<>();
                    videoList.add(videoData);
                    openVideoPlayer("0", "0", videoList, 4);
                } else {
                    // Null data and request errors both end in the same toast, so the user can tap
                    // again.
                    ToastUtil.show(activity, "视频信息获取失败，请重新点击");
                }
            }

            @Override
            public void onError(Throwable t) {
                ToastUtil.show(activity, "视频信息获取失败，请重新点击");
            }
        };
        pip.enqueue(call, rspCall);
    }

    /**
     * Recounts from the model instead of adjusting by one, then syncs the select-all box. With an
     * empty list, 0 equals 0, so select-all ends up checked.
     */
    private void updateSelectedCount() {
        selectedCount = 0;
        for (int i = 0; i < discussions.size(); i++) {
            if (discussions.get(i).isChecked()) {
                selectedCount++;
            }
        }
        selectedCountText.setText("已选" + selectedCount);
        if (selectedCount == discussions.size()) {
            selectAllCheckBox.setChecked(true);
        } else
            selectAllCheckBox.setChecked(false);
    }

    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discussion_share:
                    share();
                    break;
                case R.id.discussion_selectall:
                    onSelectAllClicked();
                    break;
            }
        }
    };

    /**
     * Asks the activity for the share panel only when at least one discussion is checked;
     * otherwise it shows a toast.
     */
    private void share() {
        if (selectedCount > 0)
            activity.showDiscussionPanel();
        else
            ToastUtil.show(activity, "请选择一个");
    }

    private void onSelectAllClicked() {
        // Runs after the click has already toggled the box, so the box's new state decides between
        // selecting all and clearing all.
        if (selectAllCheckBox.isChecked()) {
            selectAll();
        } else {
            deselectAll();
        }
        // Rows read their checked state from the model, so a full refresh is needed to redraw
        // every checkbox.
        loadMoreWrapper.notifyDataSetChanged();
    }

    private void selectAll() {
        for (int i = 0; i < discussions.size(); i++) {
            discussions.get(i).setChecked(true);
        }
        // Sets the cached count directly without recounting, since every item is now checked.
        selectedCount = discussions.size();
        selectedCountText.setText("已选" + selectedCount);
    }

    private void deselectAll() {
        for (int i = 0; i < discussions.size(); i++) {
            discussions.get(i).setChecked(false);
        }
        selectedCount = 0;
        selectedCountText.setText("已选" + selectedCount);
    }

    /**
     * Entering edit mode shows the bottom bar and recounts so the label matches any checks left in
     * the model. Leaving hides the bar and unchecks select-all. In both cases the adapter toggles
     * its checkboxes and the wrapper redraws every row.
     */
    public void setEditMode(boolean edit) {
        if (edit) {
            discussionContainer.setVisibility(View.VISIBLE);
            updateSelectedCount();
        } else {
            discussionContainer.setVisibility(View.GONE);
            selectAllCheckBox.setChecked(false);
        }
        discussionAdapter.setCheckable(edit);
        loadMoreWrapper.notifyDataSetChanged();
    }

    public int getDiscussionCount() {
        return discussions.size();
    }

    /**
     * Same cursor rule as productions: a null cursor clears the list and refreshes the wrapper
     * before the first page is requested.
     */
    private void loadDiscussionPage(Long cursor) {
        if (cursor == null) discussions.clear();
        if (cursor == null && loadMoreWrapper != null) loadMoreWrapper.notifyDataSetChanged();
        requestDiscussions(cursor);
    }

    private void requestDiscussions(Long cursor) {
        // Page size is 20, and the cursor is the comment id of the last loaded discussion.
        MyDiscussionReq req = new MyDiscussionReq(20, cursor);
        String body = new com.google.gson.Gson().toJson(req);
        Call<BaseRsp> call = pip.getApi().getMyDiscussions(body);
        RspCall rspCall = new RspCall(MyDiscussionRep[].class) {
            @Override
            public void onReturn(Object data) {
                handleResponse((RealRsp)data);
            }

            @Override
            public void onError(Throwable t) {
                // On failure the wrapper's callback is still told the load finished, through
                // loadComplete.
                if (loadMoreWrapper != null) loadMoreWrapper.getLoadMoreCallback().loadComplete();
            }

            public void handleResponse(RealRsp<MyDiscussionRep[]> data) {
                MyDiscussionRep[] newDiscussions = data.data;
                for (MyDiscussionRep m : newDiscussions) {
                    discussions.add(m);
                }
                // The list stays visible once any discussion is loaded, and the whole list is
                // handed to the adapter again after each page.
                if (discussions.size() > 0) {
                    showDiscussionList();
                    discussionAdapter.setItems(discussions);
                }
                if (loadMoreWrapper != null) {
                    // An empty page tells the wrapper there is nothing more; otherwise it reports
                    // success. Example: a page of 20 gives onLoadSuccess, and a following page of
                    // 0 gives onNoMore.
                    if (newDiscussions.length == 0) loadMoreWrapper.getLoadMoreCallback().onNoMore();
                    else loadMoreWrapper.getLoadMoreCallback().onLoadSuccess();
                }
            }
        };
        pip.enqueue(call, rspCall);
    }

    private void showDiscussionList() {
        emptyDiscussionLayout.setVisibility(View.GONE);
        discussionRecycler.setVisibility(View.VISIBLE);
    }

    private void showEmptyDiscussions() {
        emptyDiscussionLayout.setVisibility(View.VISIBLE);
        discussionRecycler.setVisibility(View.GONE);

    }

    /**
     * Needs at least one loaded discussion, because the last comment id is read before anything is
     * removed; that id becomes the cursor if the list ends up empty. Checked items are removed
     * through the iterator so the list can change while it is being walked.
     */
    public void deleteSelected() {
        Iterator<MyDiscussionRep> iterator = discussions.iterator();
        Long[] deleteIds = new Long[selectedCount];
        List<Long> ids = new ArrayList<>();
        Long lastId;
        lastId = discussions.get(discussions.size() -1).getCommentId();
        while (iterator.hasNext()) {
            MyDiscussionRep discussion = iterator.next();
            if (discussion.isChecked()) {
                ids.add(discussion.getCommentId());
                // Tallied before removal, while the item is still at hand.
                countVideoDeletion(discussion);
                iterator.remove();
            }
        }
        // The request goes out only after local removal. toArray writes into deleteIds when
        // selectedCount equals the number of checked items.
        deleteDiscussions(ids.toArray(deleteIds));
        selectAllCheckBox.setChecked(false);
        // Resets the cached count and label to zero; the checked items are already gone.
        deselectAll();
        discussionAdapter.setItems(discussions);
        loadMoreWrapper.notifyDataSetChanged();
        // When every loaded item was deleted, the next page is requested from the saved last id
        // and the empty layout is shown, which a non-empty response switches back to the list.
        // Edit mode is then left on both the activity and this adapter.
        if (discussions.size() < 1) {
            loadDiscussionPage(lastId);
            showEmptyDiscussions();
            activity.exitEditMode();
            setEditMode(false);
        }
    }

    /**
     * Tallies per video id only discussions with a non-zero status and type 1. Example: two such
     * comments on vid 7 and one on vid 9 give {7=2, 9=1}.
     */
    private void countVideoDeletion(MyDiscussionRep discussion) {
        if (discussion.getStatus() != 0 && discussion.getType() == 1) {
            if (selectedVideoCounts.containsKey(discussion.getVid())) {
                Integer count = selectedVideoCounts.get(discussion.getVid()) + 1;
                selectedVideoCounts.put(discussion.getVid(), count);
            } else {
                selectedVideoCounts.put(discussion.getVid(), 1);
            }
        }
    }

    /**
     * Nothing is posted when no counts were gathered. After posting, the field gets a fresh map,
     * so later deletions never change the map the event holds.
     */
    public void postVideoSelection() {
        if (selectedVideoCounts.size() > 0) {
            SelectedVideosEvent event = new SelectedVideosEvent(selectedVideoCounts);
            EventBus.getDefault().post(event);
            selectedVideoCounts = new HashMap<>();
        }
    }

    /**
     * Builds the production page: a two-column staggered grid, paging driven by scrolling, taps
     * that open the player at the tapped index, and either a first load or a login prompt.
     */
    private void initProductionView(View view) {
        emptyProductionLayout = view.findViewById(R.id.production_empty_layout);
        productionHintText = view.findViewById(R.id.production_hint_text);
        loginButton = view.findViewById(R.id.production_login);
        moreHintText = view.findViewById(R.id.production_more_hint);
        moreHintText.setVisibility(View.GONE);
        productionRecycler = view.findViewById(R.id.production_staggered_recycler);
        StaggeredGridLayoutManager staggeredManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        productionRecycler.setLayoutManager(staggeredManager);
        // Passes the real window width so the adapter can size the cells in each column.
        productionAdapter = new MyProductionAdapter(view.getContext(), activity.getWindowRealWH().x);

        productionRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the latest scroll, kept between callbacks; dy > 0 means the list moved
            // toward its end.
            boolean scrollUp = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
                // Checked only when scrolling stops. If the furthest visible item across the
                // columns is the last item and the last motion was toward the end, the next page
                // is requested with the last vid as cursor. Example: spans report [18, 19] with 20
                // items, so the max of 19 equals 19 and paging runs if hasMore is set and nothing
                // is loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] positions = new int[layoutManager.getSpanCount()];
                    layoutManager.findLastVisibleItemPositions(positions);
                    int pos = findMaxPosition(positions);
                    if (pos == layoutManager.getItemCount() - 1) {
                        if (scrollUp) {
                            if (hasMore && !productionsLoading)
                                loadProductionPage(productions.get(productions.size() - 1).getVid());
                            // The hint is shown and the grid pinned to the last item even when no
                            // request is sent.
                            moreHintText.setVisibility(View.VISIBLE);
                            productionRecycler.scrollToPosition(productions.size() - 1);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) scrollUp = true;
                else {
                    scrollUp = false;
                    // Any scroll back toward the top hides the end-of-list hint.
                    moreHintText.setVisibility(View.GONE);
                }
            }

            // Reduces the last position reported by each span to their maximum. A span with no
            // visible item reports -1, so it never wins over a real position.
            private int findMaxPosition(int[] position) {
                int maxPosition = Integer.MIN_VALUE;
                for (int pos : position) {
                    if (pos > maxPosition)
                        maxPosition = pos;
                }
                return maxPosition;
            }
        });
        productionRecycler.setAdapter(productionAdapter);
        productionRecycler.addOnItemTouchListener(new BaseOnItemTouch(productionRecycler, new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                int pos = productionRecycler.getChildAdapterPosition(holder.itemView);
                if (pos < productions.size()) {
                    // Passes the whole production list with the tapped index as a string, type "1"
                    // and source 3.
                    openVideoPlayer("1", String.valueOf(pos), productions, 3);
                }
            }
        }));

        // Logged-in users get the first load; otherwise the hint is replaced by a login button.
        boolean login = AccountUtils.isLoggedIn(emptyProductionLayout.getContext());
        if (login) refreshProductions();
        else {
            productionHintText.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            // Gives press feedback by dimming to 0.6 on down and restoring on up, where login
            // opens. Returning true consumes every event, so no click listener also fires.
            loginButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setAlpha(0.6f);
                            break;
                        case MotionEvent.ACTION_UP:
                            view.setAlpha(1f);
                            openLogin();
                            break;
                    }
                    return true;
                }
            });
        }
    }

    private void openLogin() {
        // Starts the login flow tagged with the source "Moment" and a BaseLoginCallback.
        LoginManager.getInstance().setSource("Moment").login((LoginCallback) new BaseLoginCallback());
    }

    /**
     * Reloads both pages from their first page.
     */
    public void refresh() {
        refreshProductions();
        loadDiscussionPage(null);
    }

    public void refreshProductions() {
        // These views exist only after page 0 has been built, hence the null checks; the hint
        // comes back and the login button hides.
        if (productionHintText != null && loginButton != null) {
            productionHintText.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        }
        loadProductionPage(null);
    }

    /**
     * Removes by index from the shared list and rebinds the grid; the empty layout appears when
     * nothing is left.
     */
    public void removeProduction(int position) {
        productions.remove(position);
        productionAdapter.setVideos(productions);
        if (productions.size() < 1) showProductionEmpty();
    }

    /** Removes the production with this vid, if it is listed. */
    public void removeItem(long vid) {
        // Only the first production with this vid is removed.
        for (int i = 0; i < productions.size(); i++) {
            if (productions.get(i).getVid() == vid) {
                removeProduction(i);
                return;
            }
        }
    }

    /** The screen is closing: the lists are dropped and the production list stops listening. */
    public void release() {
        if (productionRecycler != null) {
            productionRecycler.clearOnScrollListeners();
        }
        // Clearing also empties the grid's data, since its adapter holds this same list.
        productions.clear();
        discussions.clear();
    }

    /**
     * Sets the favorite flag on every production with this vid. Each item goes back at its own
     * index, so the order is unchanged, and the grid is then rebound.
     */
    public void updateFavorite(long vid, boolean favorite) {
        for (int i = 0; i < productions.size(); i++) {
            VideoData videoData = productions.get(i);
            if (videoData.getVid() == vid) {
                videoData.setFavorite(favorite);
                productions.remove(i);
                productions.add(i, videoData);
            }
        }
        productionAdapter.setVideos(productions);
        if (productions.size() < 1) showProductionEmpty();
    }

    private void showProductions() {
        emptyProductionLayout.setVisibility(View.GONE);
        productionRecycler.setVisibility(View.VISIBLE);
    }

    private void showProductionEmpty() {
        emptyProductionLayout.setVisibility(View.VISIBLE);
        productionRecycler.setVisibility(View.GONE);
    }

    /**
     * The parameter shadows the productions field, so the caller decides which list the video page
     * receives.
     */
    private void openVideoPlayer(String type, String order, List<VideoData> productions, int source) {
        MyVideoActivity.startVideoPage(activity, type, order, productions, source);
    }
}
