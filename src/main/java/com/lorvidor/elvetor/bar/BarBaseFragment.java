/*
 * Base pager page that shows a list of CategoryData rows and loads it lazily: loadIfReady calls
 * the subclass's fetchData only once the view exists and the page is visible, and skips the call
 * while loadState is LOADING or COMPLETE. A subclass calls setup to pick the list type and build
 * the adapter with its load-more wrapper. Results then arrive through the BarView callbacks, which
 * funnel into showCategories; it replaces or appends rows and tells the wrapper whether another
 * page exists. Follow taps go to presenter.follow, onFollowChanged passes follow changes on to any
 * FollowListener host, and updateFollow patches the local categories list, which is kept in step
 * with the adapter.
 */
package com.lorvidor.elvetor.bar;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.LoadMoreCallback;
import com.lorvidor.elvetor.adapter.LoadMoreListener;
import com.lorvidor.elvetor.chatgroup.ChatGroupFactory;
import com.lorvidor.elvetor.feed.action.FeedAction;
import com.lorvidor.elvetor.log.Analytics;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.uikit.dialog.LoadingDialogFactory;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.widget.DefaultView;
import com.lorvidor.elvetor.util.EMConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setup only attaches the adapter when recyclerView is already set, so a subclass should call it
 * after onCreateView has run.
 */
public abstract class BarBaseFragment extends Fragment implements BarView{
    protected RecyclerView recyclerView;
    protected DefaultView defaultView;
    protected BarSearchAdapter adapter;
    protected BarSearchAdapterWrapper adapterWrapper;
    protected List<CategoryData> categories;
    private SimpleDialog loadingDialog;
    /**
     * Used both as the load-more page length and as the end marker: a batch shorter than this ends
     * paging.
     */
    protected int pageSize = 10;

    protected String source;

    /**
     * viewCreated and visibleToUser must both be true before loadIfReady fetches anything.
     */
    protected boolean viewCreated;
    protected boolean visibleToUser;
    protected static final int LOAD_STATUS_NONE = 0;
    protected static final int LOAD_STATUS_LOADING = 1;
    protected static final int LOAD_STATUS_COMPLETE = 2;
    /**
     * onDestroy resets this to NONE; loadIfReady refuses to fetch while it holds LOADING or
     * COMPLETE.
     */
    protected int loadState = LOAD_STATUS_NONE;
    protected View rootView;
    protected SearchPresenter presenter;
    /**
     * 1 pages through loadPage with load-more, 2 reloads through loadSecondaryPage, and 0 and 3
     * replace the whole list on each result; 0 also gets the insert and remove handling in
     * updateFollow.
     */
    protected int listType = 1;
    /**
     * Row whose follow button was tapped last; updateFollow reinserts it at the top of a type 0
     * list.
     */
    protected CategoryData lastCategory;

    public BarSearchAdapter.AdapterListener itemListener = new BarSearchAdapter.AdapterListener() {
        @Override
        public void onFollowClicked(int categoryId, boolean isFollowed, int position, CategoryData data) {
            // Stored before the request so updateFollow can still reach the row object when the
            // result arrives.
            lastCategory = data;
            // isFollowed is the requested new state, because the adapter passes the negation of
            // the row's current flag.
            presenter.follow(categoryId, isFollowed);
            Map<String, Object> info = new HashMap<>();
            info.put("category_id", categoryId);
            info.put("position", position);
            info.put("followed", isFollowed);
            Analytics.getInstance().log(getActivity(), "bar_join_clk", source, info);
        }

        @Override
        public void onBarClicked(int categoryId, int position) {
            Map<String, Object> info = new HashMap<>();
            info.put("category_id", categoryId);
            info.put("position", position);
            Analytics.getInstance().log(getActivity(), "bar_barpage_clk", source, info);

            Bundle bundle = new Bundle();
            bundle.putString("from", "category");
            bundle.putInt("category_id", categoryId);
            ARouter.getInstance().build("/act/main")
                    .greenChannel().withString("moduleName", "feed")
                    .withParcelable("goto", bundle).navigation();
            // Closes the search screen after navigating, so back does not return to the search
            // results.
            if (getActivity() instanceof BarSearchActivity) {
                getActivity().finish();
            }
        }

        @Override
        public void onGroupClicked(long barUserId, int position) {

        }

        @Override
        public void onGroupChatClicked(String groupId, int position) {
            ChatGroupFactory.getInstance().getChatManager().start(getActivity(), groupId, null, EMConstant.GroupChatSource.bar_search, null, null);
        }

        @Override
        public void onUserFollowClicked(long barUserId, boolean isFollow) {
        }

        @Override
        public void onMoreClicked() {
        }
    };

    /**
     * Retry handler for the error view; only types 1 and 2 have a reload path, so only they show
     * the loading dialog that onRefreshed and onLoadedMore later dismiss.
     */
    View.OnClickListener refreshClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listType == 1 || listType == 2) {
                loadingDialog = LoadingDialogFactory.show(getChildFragmentManager());
            }
            if (listType == 1) {
                // Reloads from offset 0, with 10 rows for type 1 and 30 for the secondary page of
                // type 2.
                presenter.loadPage(0, 10);
            } else if (listType == 2) {
                presenter.loadSecondaryPage(0, 30);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_bar_pager_simple, container, false);
        // Set before loadIfReady below, which fetches nothing until this is true.
        viewCreated = true;
        recyclerView = rootView.findViewById(R.id.recycler_list);
        defaultView = rootView.findViewById(R.id.network_error_view);
        defaultView.setOnClickListener(refreshClick);
        recyclerView.setHasFixedSize(true);

        // The presenter is attached before loadIfReady, so a fetchData triggered from here can
        // already use it.
        presenter = new BarPresenter();
        presenter.attach(this, getActivity());
        // A page shown before its view was made (the pager's first page) loads now.
        loadIfReady();
        return rootView;
    }

    public interface FollowListener {
        void onCategoryFollowChanged(int categoryId, boolean isFollowed);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting lets loadIfReady fetch again if this instance gets a new view.
        loadState = LOAD_STATUS_NONE;
    }

    /**
     * Rebuilds categories and the adapter each call, so rows shown before are dropped from the
     * local list.
     */
    protected void setup(final int type, String source){
        listType = type;
        this.source = source;

        categories = new ArrayList<>();
        adapter = new BarSearchAdapter(getActivity(), itemListener, 0);
        adapterWrapper = new BarSearchAdapterWrapper(adapter, new LoadMoreListener() {
            @Override
            public void load(int from, int to, LoadMoreCallback callback) {
                // 只有类型1支持加载更多
                if (type == 1) {
                    presenter.loadPage(from, pageSize);
                }
            }
        });
        if (recyclerView!=null){
            recyclerView.setAdapter(adapterWrapper);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
         }
    }

    @Override
    public void onFollowChanged(int categoryId, boolean isFollowed) {
        // Presenter callbacks can arrive after the host activity has gone; they are dropped then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dispatchFollowChanged(categoryId, isFollowed);
    }

    /**
     * The activity and the parent fragment are both checked, so both are told when both implement
     * FollowListener.
     */
    private void dispatchFollowChanged(int categoryId, boolean isFollowed) {
        if (getActivity() instanceof FollowListener) {
            ((FollowListener) getActivity()).onCategoryFollowChanged(categoryId, isFollowed);
        }
        if (getParentFragment() instanceof FollowListener) {
            ((FollowListener) getParentFragment()).onCategoryFollowChanged(categoryId, isFollowed);
        }
    }

    /**
     * 类型0和3替换列表，其余类型追加到列表末尾
     */
    public void showCategories(List<CategoryData> categories) {
        // A null or empty batch leaves the rows and the empty view as they are, but still reaches
        // the paging check below.
        if (categories != null && categories.size() > 0) {
            setEmptyVisible(false);
            if (this.categories != null) {
                if (listType == 0
                        || listType == 3) {
                    this.categories.clear();
                }
                // The local list always grows, yet for append types only the new batch goes to
                // appendItems, since the adapter already holds the older rows.
                this.categories.addAll(categories);
                if (listType == 0
                        || listType == 3) {
                    adapter.replaceAll(this.categories);
                } else {
                    adapter.appendItems(categories);
                }
                adapter.notifyDataSetChanged();
            }
        }
        if (adapterWrapper != null) {
            // With pageSize 10, a batch of 7 rows or none calls onNoMoreData and a batch of 10
            // calls onPageLoaded.
            if (categories == null || categories.size() < pageSize || categories.size() == 0) {
                adapterWrapper.getLoadListener().onNoMoreData();
            } else {
                adapterWrapper.getLoadListener().onPageLoaded();
            }
        }

    }

    /**
     * Patches the local rows after a follow result; without categories (setup not called) it does
     * nothing.
     */
    public void updateFollow(int categoryId, boolean isFollow) {
        if (categories == null){
            return;
        }

        // On a type 0 list a new follow puts lastCategory at the top without touching its follower
        // count, then stops.
        if (lastCategory != null && listType == 0) {
            if (isFollow) {
                categories.add(0, lastCategory);
                adapter.replaceAll(categories);
                adapterWrapper.notifyDataSetChanged();
                return;
            }
        }

        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCategoryId() == categoryId) {
                // The count goes up by one on follow and down by one on unfollow, but an unfollow
                // at 0 leaves it at 0.
                if (isFollow || categories.get(i).getFollower() != 0) {
                    categories.get(i)
                        .setFollower(categories.get(i).getFollower() + (isFollow ? 1 : -1));
                }
                // On a type 0 list an unfollow removes the row; other types keep it, flip its flag
                // and redraw only index i.
                if (listType == 0 && !isFollow) {
                    categories.remove(i);
                    adapter.replaceAll(categories);
                    adapterWrapper.notifyDataSetChanged();
                } else {
                    categories.get(i).setIsFollowed(isFollow);
                    adapter.replaceAll(categories);
                    adapterWrapper.notifyItemChanged(i);
                }
                // Only the first row with this id is updated.
                break;
            }
        }
    }

    @Override
    public void showResults(List<CategoryData> categoryDataList) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        showCategories(categoryDataList);

    }

    @Override
    public void onRefreshed(List<CategoryData> categoryDataList) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The empty view appears only when nothing is shown yet and the batch is empty; otherwise
        // showCategories handles the rows and the paging state.
        if (!(categories != null && categories.size() > 0) && (categoryDataList == null || categoryDataList.size() <= 0)) {
            setEmptyVisible(true);
        } else {
            showCategories(categoryDataList);
        }
        dismissLoading();
    }

    @Override
    public void onLoadedMore(List<CategoryData> categoryDataList) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!(categories != null && categories.size() > 0) && (categoryDataList == null || categoryDataList.size() <= 0)) {
            setEmptyVisible(true);
        } else {
            showCategories(categoryDataList);
        }
        dismissLoading();
    }

    @Override
    public void onUserFollowed(long authorId, boolean isFollowed) {

    }

    @Override
    public void onFeedAction(FeedAction actionObject) {

    }

    @Override
    public void onTagChanged(String tag) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onSplitData(List<CategoryData> groupData, List<CategoryData> topicData) {

    }

    @Override
    public void onDataWithFlag(List<CategoryData> dataList, boolean needShowMore) {

    }

    @Override
    public void onGuessLoaded(List<CategoryData> categoryDataList) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        showCategories(categoryDataList);
        // Logged after the rows are handed over, even when the guess list is empty.
        Analytics.getInstance().log(getActivity(), "bar_guess_show", "mybar_show");
    }

    @Override
    public void onGuessEmpty(List<CategoryData> results) {

    }

    @Override
    public void onKeywordChanged(String keyword) {

    }

    @Override
    public void onEmpty() {

    }

    /**
     * dismissAllowingStateLoss lets this run after the state is saved; any other failure is
     * printed and ignored so the result still shows.
     */
    private void dismissLoading() {
        try{
            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The empty or error view and the list are always shown as opposites.
     */
    private void setEmptyVisible(boolean isVisible) {
        if (defaultView != null) {
            defaultView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Pager visibility callback; it mirrors the hint into visibleToUser and triggers loading when
     * the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.visibleToUser = true;
            onVisible();
        } else {
            this.visibleToUser = false;
            onHidden();
        }
    }

    protected void onVisible() {
        loadIfReady();
    }

    protected void onHidden() {
    }

    /**
     * Final so both entry points, onCreateView and onVisible, share one guard against duplicate
     * loads.
     */
    protected final void loadIfReady() {
        if (viewCreated && visibleToUser) {
            if (loadState == LOAD_STATUS_LOADING || loadState == LOAD_STATUS_COMPLETE) {
                return;
            }
            fetchData();
        }
    }

    /**
     * Called only when the view exists, the page is visible and loadState is neither LOADING nor
     * COMPLETE.
     */
    protected abstract void fetchData();
}
