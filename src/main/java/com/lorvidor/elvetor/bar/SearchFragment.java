/*
 * Search panel for categories: a text field with clear, search and cancel buttons above up to five
 * hot-topic entries. On creation it restores the last category as the input hint and as the query
 * for an empty field. It then asks the presenter for hot searches, which come back through
 * onGuessEmpty to fill the entries. A submitted query goes to presenter.search, and the split
 * results arrive in onSplitData. From BarSearchActivity that opens BarSearchShowActivity; an open
 * BarSearchShowActivity gets the lists directly. Either way the panel then closes. Tapping a hot
 * entry fetches that topic's videos and opens the first one in the main feed screen.
 */
package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.arouter.RouterHelper;
import com.lorvidor.elvetor.bar.api.BarSearchService;
import com.lorvidor.elvetor.bar.widget.BarSearchItemView;
import com.lorvidor.elvetor.commonlib.ClickGuard;
import com.lorvidor.elvetor.feed.action.FeedAction;
import com.lorvidor.elvetor.feed.api.VideoService;
import com.lorvidor.elvetor.log.Analytics;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.uikit.app.DisposableHolder;
import com.lorvidor.elvetor.uikit.dialog.LoadingDialogFactory;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends Fragment implements View.OnClickListener, BarView {

    protected View rootView;
    private EditText searchInput;
    private TextView searchButton;
    private BarSearchItemView[] hotItemViews;
    private ImageView clearButton;
    protected InputMethodManager inputMethodManager;
    /**
     * The last submitted query. It refills an empty field on focus inside BarSearchShowActivity
     * and is sent as the key_words extra.
     */
    private String keyword;
    /**
     * Read from saved state or arguments under last_category. It is shown as the hint and used as
     * the query when the field is empty.
     */
    private String lastCategory;
    private BarSearchService searchService;
    /**
     * Holds request subscriptions so that onDestroy can dispose them together.
     */
    private DisposableHolder disposables;

    /**
     * One id per hot entry. onGuessEmpty binds at most five items, matching these five ids by
     * index.
     */
    private static final int[] tabItemIds = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5};

    private SearchPresenter presenter;
    private SimpleDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchService = (BarSearchService) RouterHelper.getService("/bar/service/search");
        disposables = new DisposableHolder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved state takes priority over arguments so the hint survives recreation.
        // onSaveInstanceState writes the same key back.
        if (savedInstanceState != null) {
            lastCategory = savedInstanceState.getString("last_category");
        } else {
            lastCategory = getArguments() != null ? getArguments().getString("last_category") : null;
        }
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        presenter = new BarPresenter();
        presenter.attach(this, getActivity());
        searchButton = (TextView) rootView.findViewById(R.id.search_button);
        searchButton.setOnClickListener(clickListener);
        clearButton = (ImageView) rootView.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(clickListener);
        searchInput = (EditText) rootView.findViewById(R.id.search_input);
        searchInput.setHint(lastCategory);
        searchInput.setOnFocusChangeListener(focusListener);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A rapid repeat of the search key is swallowed but still reported as handled,
                    // so the editor does nothing more with it.
                    if (ClickGuard.isFastClick()) {
                        return true;
                    }
                    submitSearch();
                    return true;
                }
                // Returning false for other actions lets the editor handle them normally.
                return false;
            }
        });
        searchInput.addTextChangedListener(textWatcher);
        rootView.findViewById(R.id.cancel_button).setOnClickListener(clickListener);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Making the root focusable and focusing it takes focus from the input, which triggers
        // focusListener's loss branch, and the keyboard is hidden. Consuming the touch stops it
        // going further.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rootView.setFocusable(true);
                rootView.setFocusableInTouchMode(true);
                rootView.requestFocus();
                ClickGuard.get().hideSoftInput(searchInput, getString(R.string.toast_bar_new_top), inputMethodManager);
                return true;
            }
        });
        // clearSearch needs the presenter, input and inputMethodManager, so it can only run after
        // all three are set above.
        clearSearch();
        return rootView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A single fast-click check covers all three buttons.
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (view.getId() == R.id.cancel_button) {
                exitSearch();
            } else if (view.getId() == R.id.clear_button) {
                searchInput.setText("");
            } else if (view.getId() == R.id.search_button) {
                // Only the button path checks connectivity, showing a warning toast when offline.
                // The keyboard search action calls submitSearch directly.
                if (getActivity() != null && !NetworkUtils2.isConnected(getActivity())) {
                    ToastUtil.show("网络异常，请检查网络连接", ToastUtil.STYLE_WARNING);
                    return;
                }
                submitSearch();
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Reads the field's current text and shows the clear button whenever it holds any
            // character.
            if (searchInput.getText().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus hides the keyboard. Gaining it inside BarSearchShowActivity refills an
            // empty field with the keyword and moves the cursor to its end; a 4-character keyword
            // puts the cursor at 4.
            if (!hasFocus) {
                ClickGuard.get().hideSoftInput(searchInput, getString(R.string.toast_bar_new_top), inputMethodManager);
            } else {
                if (getActivity() != null && getActivity() instanceof BarSearchShowActivity) {
                    if (searchInput != null && TextUtils.isEmpty(searchInput.getText())) {
                        searchInput.setText(keyword);
                        if (!TextUtils.isEmpty(keyword) && searchInput != null) {
                            searchInput.setSelection(keyword.length());
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sized from tabItemIds, so each id gets one entry view. Every entry uses this fragment's
        // onClick(View) as its click listener.
        hotItemViews = new BarSearchItemView[tabItemIds.length];
        for (int i = 0; i < tabItemIds.length; i++) {
            hotItemViews[i] = (BarSearchItemView) view.findViewById(tabItemIds[i]);
            hotItemViews[i].setOnClickListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("last_category", lastCategory);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing pending requests, such as the topic-video fetch, keeps their callbacks from
        // running after the fragment is destroyed.
        disposables.clear();
    }

    public void addDisposable(final Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onClick(View view) {
        // Only hot entries reach this handler. Entries are bound with one-based indexes (i + 1),
        // so subtracting 1 reports a zero-based position.
        if (view instanceof BarSearchItemView) {
            BarSearchItemView tagView = (BarSearchItemView) view;
            CategoryData categoryData = tagView.getCategoryData();

            reportVcClick(tagView.getIndex() - 1, categoryData);

            VideoService videoService = (VideoService) RouterHelper.getService("/feed/service/video");
            final SearchFragment frgment = this;
            // The subscription is stored in disposables so that onDestroy cancels it. Success
            // opens the first video, and an error shows a toast.
            addDisposable(videoService.getTopicVideos(categoryData.getVcId()).
                    subscribe(new Consumer<VideoData[]>() {
                        @Override
                        public void accept(VideoData[] videoData) throws Exception {
                            frgment.openVideo(videoData);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onSearchError(throwable);
                        }
                    }));
        }
    }

    private void openVideo(VideoData[] videoData) throws Exception {
        // With no activity, a null result or an empty array, a toast is shown instead of
        // navigating.
        if (getActivity() != null && videoData != null && videoData.length > 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("video", videoData[0]);
            bundle.putString("from", "vc_search");
            // Routes to the main activity's feed module with the first video in the goto bundle.
            // The host activity is then finished, so back does not return to the search.
            ARouter.getInstance().build("/act/main")
                    .greenChannel()
                    .withString("moduleName", "feed")
                    .withParcelable("goto", bundle)
                    .navigation();
            getActivity().finish();
        } else {
            ToastUtil.show("该话题吧已下线~");
        }
    }

    private static void onSearchError(Throwable throwable) throws Exception {
        ToastUtil.show("网络异常，请稍后重试~");
    }

    public void clearSearch() {
        // The field is emptied only under BarSearchActivity. In every host the keyboard is shown
        // and hot searches are requested.
        if (getActivity() != null && getActivity() instanceof BarSearchActivity
                && searchInput != null) {
            searchInput.setText("");
        }
        ClickGuard.get().showSoftInput(searchInput, inputMethodManager);
        presenter.loadHotSearch();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    //热门话题
    @Override
    public void onGuessEmpty(List<CategoryData> data) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (data != null && data.size() > 0) {
            for (int i = 0, n = Math.min(5, data.size()); i < n; i++) {
                hotItemViews[i].bind(i + 1, data.get(i));
                hotItemViews[i].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFollowChanged(int id, boolean isFollowed) {

    }

    @Override
    public void onUserFollowed(long userId, boolean action) {

    }

    @Override
    public void onFeedAction(FeedAction feedAction) {

    }

    @Override
    public void onTagChanged(String s) {

    }

    @Override
    public void onKeywordChanged(String s) {

    }

    @Override
    public void onDataWithFlag(List<CategoryData> list, boolean b) {

    }

    @Override
    public void showResults(List<CategoryData> list) {

    }

    @Override
    public void onRefreshed(List<CategoryData> list) {

    }

    @Override
    public void onLoadedMore(List<CategoryData> list) {

    }

    /**
     * Empties the field, then asks the host to close or hide the panel. In any other host only the
     * field is cleared.
     */
    public void exitSearch() {
        if (searchInput != null) {
            searchInput.setText("");
        }
        if (getActivity() instanceof BarSearchActivity) {
            ((BarSearchActivity) getActivity()).closeSearch();
        } else if (getActivity() instanceof BarSearchShowActivity) {
            ((BarSearchShowActivity) getActivity()).hideSearchFragment();
        }
    }


    @Override
    public void onGuessLoaded(List<CategoryData> categories) {

    }

    /**
     * Empty input falls back to lastCategory, the hint text. If that is empty as well, nothing
     * happens.
     */
    private void submitSearch() {
        String keyword = searchInput.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            keyword = this.lastCategory;
        }
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        search(keyword);
    }

    /**
     * Stores the keyword before searching so onSplitData can forward it. The icon_clk event is
     * logged on every call, even when the keyword is empty.
     */
    private void search(String keyword) {
        this.keyword = keyword;
        if (TextUtils.isEmpty(this.keyword)) {
            ToastUtil.show(getActivity(), "请输入搜索关键词");
        } else {
            presenter.search(this.keyword);
            if (getActivity() != null && getActivity() instanceof BarSearchShowActivity) {
                ((BarSearchShowActivity) getActivity()).setKeyWords(this.keyword);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("keywords", this.keyword);
            Analytics.get().logEvent(getActivity(), "bar_search_results ", "", params);
        }
        Analytics.get().logEvent(getActivity(), "bar_search", "icon_clk");
    }

    @Override
    public void onSplitData(List<CategoryData> categories, List<CategoryData> topics) {
        // From BarSearchActivity both lists go to a new BarSearchShowActivity as serializable
        // extras along with the keyword. From BarSearchShowActivity they are shown in place. The
        // Serializable casts require serializable list implementations. In every case the panel
        // exits afterwards.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof BarSearchActivity) {
            Intent barSearchShowIntent = new Intent(getActivity(), BarSearchShowActivity.class);
            barSearchShowIntent.putExtra("key_words", keyword);
            Bundle bundle = new Bundle();
            bundle.putSerializable("category_list", (Serializable) categories);
            bundle.putSerializable("topic_list", (Serializable) topics);
            barSearchShowIntent.putExtras(bundle);
            startActivity(barSearchShowIntent);
        } else if (activity instanceof BarSearchShowActivity) {
            ((BarSearchShowActivity) activity).showCategories(categories, topics);
        }
        exitSearch();
    }


    @Override
    public void showLoading() {
        // Only one dialog is shown at a time: a call while one is open is ignored, and hideLoading
        // clears the field so the next call can show one again.
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = LoadingDialogFactory.show(getChildFragmentManager());
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            // Dismissing with state loss allowed avoids an exception when hiding after the
            // fragment state has been saved.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }


    private void reportVcClick(int position, CategoryData categoryData) {
        // Logs vc_hot_clk with vc fixed at 1, the topic's vc id and the zero-based entry position.
        Map<String, Object> params = new HashMap<>();
        params.put("vc", 1);
        params.put("vc_id", categoryData.getVcId());
        params.put("position", position);
        Analytics.get().logEvent("vc_hot_clk", "", params);
    }
}
