/*
 * Fragment that lists bar categories in a RecyclerView, with a load-more footer and an empty view
 * that doubles as a retry button. A BarPresenter, created in onCreateView, loads data and calls
 * back through the BarView methods; these drop results once the activity is gone and pass them to
 * showCategories. pageIndex, set by init, picks the mode: 0 and 3 replace the list while other
 * values append, 0 also adds or removes rows on follow changes, 1 pages further on scroll, and 1
 * and 2 can retry. Follow taps go to the presenter and are tracked, and confirmed changes are
 * forwarded to the host activity.
 */
package com.lorvidor.elvetor.bar;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.ItemHolder;
import com.lorvidor.elvetor.adapter.LoadMoreListener;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.log.EventTracker;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.uikit.dialog.UHDialog;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragment extends Fragment implements BarView {

    protected RecyclerView recyclerView;
    protected BarSearchAdapter adapter;
    protected BarSearchAdapterWrapper adapterWrapper;

    protected IBarPresenter presenter;

    protected List<CategoryData> categories;

    protected OnFollowListener listener;

    protected CategoryData selectedCategory;

    /**
     * Page size for load-more requests, also used to decide whether a returned page was the last
     * one.
     */
    protected int pageSize = 10;
    /**
     * Mode of this list, overwritten by init; showCategories, updateFollowState and the retry
     * listener branch on it.
     */
    protected int pageIndex = 1;
    protected String sourceId;

    protected View rootView;

    private UHDialog loadingDialog;

    protected TextView emptyView;

    public interface OnFollowListener {
        void onCategoryFollowChanged(int categoryId, boolean followState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bar_search, container, false);
        recyclerView = rootView.findViewById(R.id.rv_bar_search);
        emptyView = rootView.findViewById(R.id.txt_empty);

        emptyView.setOnClickListener(retryClickListener);

        recyclerView.setHasFixedSize(true);

        // The presenter exists only once the view is created, so load requests and follow taps
        // must come after onCreateView.
        presenter = new BarPresenter();
        presenter.attach(this, getActivity());
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            // The host activity must implement OnFollowListener, or this cast throws
            // ClassCastException.
            listener = (OnFollowListener) activity;
        }
    }

    /**
     * Call after onCreateView, because the adapter is attached only if recyclerView already
     * exists. It resets categories to an empty list, so a second call starts the list over.
     */
    protected void init(final int index, String sourceId) {
        this.pageIndex = index;
        this.sourceId = sourceId;

        categories = new ArrayList<>();
        adapter = new BarSearchAdapter(getActivity(), adapterListener);
        adapterWrapper = new BarSearchAdapterWrapper(adapter, new LoadMoreListener() {
            @Override
            public void onLoadMore(int offset, int limit, ItemHolder holder) {
                // Only mode 1 loads further pages; reaching the footer in other modes requests
                // nothing.
                if (index == 1) {
                    presenter.loadCategories(offset, pageSize);
                }
            }
        });

        if (recyclerView != null) {
            recyclerView.setAdapter(adapterWrapper);
            recyclerView.setLayoutManager(new LinearLayoutManager(MainApplication.getAppContext(), LinearLayoutManager.VERTICAL, false));
        }
    }

    public BarSearchAdapter.OnItemActionListener adapterListener = new BarSearchAdapter.OnItemActionListener() {
        @Override
        public void onFollowClick(int categoryId, boolean followState, int position, CategoryData category) {
            // Remembered so that updateFollowState can put this category at the top of the list in
            // mode 0 when the follow is confirmed.
            selectedCategory = category;
            presenter.follow(categoryId, followState);
            Map<String, Object> map = new HashMap<>();
            map.put("category_id", categoryId);
            map.put("position", position);
            map.put("followed", followState);
            EventTracker.getInstance().trackWithParams(MainApplication.getAppContext(), "bar_join_clk", sourceId, map);
        }

        @Override
        public void onBarClick(int categoryId, int position) {
            Map<String, Object> map = new HashMap<>();
            map.put("category_id", categoryId);
            map.put("position", position);
            EventTracker.getInstance().trackWithParams(MainApplication.getAppContext(), "bar_barpage_clk", sourceId, map);
            Bundle bundle = new Bundle();
            bundle.putString("from", "category");
            bundle.putInt("category_id", categoryId);
            // Opens the main screen's feed module for this category, passing the source and id in
            // a nested bundle under goto.
            ARouter.getInstance().build("/act/main")
                    .withString("moduleName", "feed")
                    .withParcelable("goto", bundle)
                    .navigation();
        }

        @Override
        public void onUserFollowClick(long uid, boolean followState) {

        }

        @Override
        public void onUserClick(long uid, int position) {

        }

        @Override
        public void onGroupClick(String groupId, int position) {
            ChatGroupActivity.start(getActivity(), groupId, EMConstant.GroupChatSource.bar_search);
        }
    };

    @Override
    public void onFollowChanged(int categoryId, boolean followState) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Forwards to the host activity only; this list's own counts change when updateFollowState
        // is called.
        listener.onCategoryFollowChanged(categoryId, followState);
    }

    @Override
    public void onIdFollowChanged(long uid, boolean followState) {

    }

    @Override
    public void onCategoriesRefreshed(List<CategoryData> categoryData) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        showCategories(categoryData);
    }

    @Override
    public void onCategoriesPaged(List<CategoryData> categoryData) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The empty view is shown only when nothing has been loaded yet and the new page is empty
        // too; an empty later page goes to showCategories and just switches the footer to no-more.
        if (((categories != null) && (categories.size() > 0)) || (categoryData != null && categoryData.size() > 0)) {
            showCategories(categoryData);
        } else {
            setLoadingVisible(true);
        }
        // Closes the dialog opened by a retry tap, whether or not data arrived.
        dismissLoadingDialog();
    }

    @Override
    public void onCategoriesLoadMore(List<CategoryData> categoryData) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (((categories != null) && (categories.size() > 0)) || (categoryData != null && categoryData.size() > 0)) {
            showCategories(categoryData);
        } else {
            setLoadingVisible(true);
        }
        dismissLoadingDialog();
    }

    @Override
    public void onGuessCategories(List<CategoryData> categoryData) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        showCategories(categoryData);

        EventTracker.getInstance().track(MainApplication.getAppContext(), "bar_guess_show", "mybar_show");
    }

    @Override
    public void onRecommendCategories(List<CategoryData> categoryData) {
    }

    @Override
    public void onExtraCategories(List<CategoryData> categoryData) {
    }

    public void showCategories(List<CategoryData> list) {

        // A null or empty list leaves the rows and the empty view as they are and only updates the
        // footer.
        if (list != null && list.size() > 0) {
            setLoadingVisible(false);

            if (categories != null) {
                // Modes 0 and 3 replace the list with this page; other modes keep earlier items
                // and hand only the new ones to the adapter, while categories still gathers every
                // item so follow updates can find them.
                if (pageIndex == 0 || pageIndex == 3) {
                    categories.clear();
                }
                categories.addAll(list);
                if (pageIndex == 0 || pageIndex == 3) {
                    adapter.setData(categories);
                } else {
                    adapter.appendData(list);
                }
                adapter.notifyDataSetChanged();
            }
        }

        if (adapterWrapper != null) {
            // A page shorter than pageSize is taken as the last: with pageSize 10, seven items
            // show the no-more footer and ten show load-more.
            if (list == null || list.size() < pageSize || list.size() == 0) {
                adapterWrapper.getLoadMoreHelper().showNoMore();
            } else {
                adapterWrapper.getLoadMoreHelper().showLoadMore();
            }
        }
    }

    public void updateFollowState(int categoryId, boolean followState) {
        if (categories != null) {
            // In mode 0 a confirmed follow inserts the remembered category at the top without
            // changing counts or searching the list.
            if (selectedCategory != null && pageIndex == 0 && followState) {
                categories.add(0, selectedCategory);
                adapter.updateData(categories);
                adapterWrapper.notifyDataSetChanged();
                return;
            }
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getCategoryId() == categoryId) {
                    // Counts rise on follow and fall on unfollow unless already 0, so a count of 0
                    // stays 0 after an unfollow.
                    if (followState || categories.get(i).getFollower() != 0) {
                        categories.get(i).setFollower(followState ? categories.get(i).getFollower() + 1 : categories.get(i).getFollower() - 1);
                    }
                    // Mode 0 drops a category once unfollowed; other modes keep it, set its flag
                    // and redraw just that row. Only the first matching id is changed.
                    if (pageIndex == 0 && !followState) {
                        categories.remove(i);
                        adapter.updateData(categories);
                        adapterWrapper.notifyDataSetChanged();
                    } else {
                        categories.get(i).setIsFollowed(followState);
                        adapter.updateData(categories);
                        adapterWrapper.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onAuthorInfoLoaded(AuthorInfoRsp authorInfo) {
    }

    /**
     * True shows the empty/retry text and hides the list; false does the reverse.
     */
    private void setLoadingVisible(boolean shown) {
        if (emptyView != null) {
            emptyView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Tapping the empty view shows a loading dialog and reloads from offset 0. Page 1 asks for 10
     * items, page 2 for a batch of 30. Other pages do nothing.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pageIndex != 1 && pageIndex != 2) {
                return;
            }
            // The dialog is kept in loadingDialog so that the paged and load-more callbacks can
            // dismiss it.
            loadingDialog = (UHDialog) UHDialog.newInstance().setThemeRes(R.style.share_dialog_theme)
                    .setLayoutRes(R.layout.layout_loading_dialog_view)
                    .setShowBottom(false)
                    .showAllowingStateLoss(getActivity().getSupportFragmentManager());

            if (pageIndex == 1) {
                presenter.loadCategories(0, 10);
            } else if (pageIndex == 2) {
                presenter.loadCategoryBatch(0, 30);
            }
        }
    };

    private void dismissLoadingDialog() {
        // Dismiss errors are printed and ignored so that a failed dismiss does not stop the
        // callback.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
