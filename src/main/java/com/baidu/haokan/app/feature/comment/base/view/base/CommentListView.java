/*
 * Hosts a comment list in a FrameLayout that switches between a content layout, an error view and
 * a loading view according to a status code. Each view comes from a CommentListDelegate when one
 * is set and returns non-null; otherwise a built-in default is used, and setting a delegate tears
 * down and rebuilds every child. Loads go out through DataCallback.requestData with loadCallback
 * as the listener, and its results set the status. An observer on the default adapter moves the
 * status between 2 and 3 as items come and go. Both paths read and write mStatus, so the screen
 * shown depends on the order in which they fire.
 */
package com.baidu.haokan.app.feature.comment.base.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.comment.base.CommentListDelegate;
import com.baidu.haokan.app.feature.comment.base.CommentItemRenderer;
import com.baidu.haokan.app.feature.comment.base.adapter.CommentAdapter;
import com.baidu.haokan.app.feature.comment.base.operation.AuthorGuideHelper;
import com.baidu.haokan.app.feature.comment.feature.immersive.feeling.CommentFeelingAdapter;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.recyclerview.multilayout.BaseMultipleAdapter;
import com.baidu.haokan.widget.recyclerview.multilayout.ItemDelegate;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 业务方的默认评论列表
 */
public class CommentListView extends FrameLayout {


    public int mStatus = 0; //0 加载中; 1 加载失败; 2 暂无评论; 3 显示评论
    /**
     * Either the built-in vertical LinearLayout, which holds the list, the empty view and the
     * extra footer, or whatever view the delegate's createEmptyView returned.
     */
    public View mContentView;
    public View mErrorView;
    public View mLoadingView;
    /**
     * Lives inside mContentView rather than directly in this FrameLayout, so it only shows while
     * the content layout is visible.
     */
    public View mEmptyView;
    /**
     * Left unassigned when the delegate supplies the whole content view, so it may be null or
     * still point to a list from an earlier build.
     */
    public RecyclerView mRecyclerView;
    /**
     * Built only when this class creates the RecyclerView itself; a delegate-supplied list gets no
     * adapter here and no status observer.
     */
    public BaseMultipleAdapter<DetailComment> adapter;
    public LinearLayoutManager mManager;
    public CommentListDelegate viewProvider;
    public Context mContext;

    /**
     * Receives both the request and its outcome; loadComments does nothing while this is null.
     */
    public DataCallback dataCallback;
    /**
     * Holds the isLoadMore flag of the latest request, despite the name, and is passed back to
     * onDataLoaded and onDataFailed.
     */
    public boolean isLoading = false;
    public boolean isFullScreen = false;
    public boolean autoSetEmptyViewShow = true;

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers such as adapterDataObserver and loadCallback run before this body, so
     * they already exist when setupViews registers them.
     */
    public CommentListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        isFullScreen = false;
        setupViews(context);
    }

    /**
     * 通过这个构造方法支持对全屏播放页的实现
     */
    public CommentListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean isFullScreen) {
        // Sets the full-screen flag before setupViews runs, so the default adapter's comment
        // delegate and darkMode both see the right value during the first build.
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.isFullScreen = isFullScreen;
        setupViews(context);
    }

    /**
     * Children are stacked in the order they are added, so when more than one is visible the
     * loading view draws over the error view, which draws over the content.
     */
    private void setupViews(Context context) {
        addView(mContentView = createContentView(context));
        addView(mErrorView = createErrorView(context));
        addView(mLoadingView = createLoadingView(context));
        init(context);
    }

    /**
     * Also runs again after every setViewProvider rebuild, so the delegate's getHeaderHeight
     * result decides each time whether the retry hook and skinning are applied.
     */
    public void init(Context context) {
        // When a provider returns anything but -1 from getHeaderHeight, the retry callback and
        // dark-mode skinning are skipped for the rebuilt views.
        if (viewProvider != null && !(viewProvider.getHeaderHeight(context, this) == -1)) {
            return;
        }
        if (mErrorView instanceof ErrorView) {
            ((ErrorView) mErrorView).setActionCallback(new ErrorView.ActionCallback() {
                @Override
                public void onRetry(View view) {
                    // Announces the retry on EventBus before reloading the first page, which puts
                    // the view back into status 0.
                    EventBus.getDefault().post(new TabParamBuilder().setType(26002));
                    loadComments(false);
                }
            });
        }
        if (SkinManager.getInstance().isNightMode()) {
            darkMode();
        }
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void darkMode() {
        // Full-screen mode keeps its own styling, so night-mode colours are never applied there.
        if (isFullScreen) {
            return;
        }
        try {
            if (mErrorView != null && mErrorView instanceof ErrorView) {
                ((ErrorView) mErrorView).applySkin();
            }

            // The ids looked up below exist in the default comment_empty_view layout; the lookups
            // run just the same on a delegate-supplied empty view.
            if (mEmptyView != null) {
                TextView emptyDesc = mEmptyView.findViewById(R.id.comment_empty_desc);
                SkinViewUtils.setTextColor2(getContext(), emptyDesc, R.color.color_tx4);

                Button emptyButton = mEmptyView.findViewById(R.id.comment_empty_button);
                SkinViewUtils.setTextColor2(getContext(), emptyButton, R.color.color_tx9);
                SkinViewUtils.setBackground(getContext(), emptyButton, R.drawable.bg_rect_corner_8_f3f3f3);
            }
        } catch (Exception e) {

        }
    }

    public View createContentView(Context context) {
        // A non-null view from the delegate replaces the entire content layout, so the list, empty
        // view and footer below are never built.
        if (viewProvider != null) {
            View va = viewProvider.createEmptyView(context);
            if (va != null) {
                return va;
            }
        }
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // The list has height 0 and weight 1, and the empty view uses the same weight, so
        // whichever one updateVisibility leaves visible fills the space above the footer.
        mRecyclerView = createRecyclerView(context);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setFocusableInTouchMode(false);
        if (mRecyclerView != null) {
            contentLayout.addView(mRecyclerView);
            AuthorGuideHelper.attachScrollGuide(mRecyclerView);
        }

        View emptyView = createEmptyView(context);
        mEmptyView = emptyView;
        if (emptyView != null) {
            contentLayout.addView(emptyView);
        }

        // An empty RelativeLayout stands in when there is no footer, so the content layout always
        // ends with a third child.
        View extraView = createExtraView(context);
        if (extraView == null) {
            extraView = new RelativeLayout(context);
        }
        if (extraView.getLayoutParams() == null) {
            extraView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        contentLayout.addView(extraView);
        return contentLayout;
    }


    public RecyclerView createRecyclerView(Context context) {
        // A delegate-supplied RecyclerView skips setupRecyclerView, so the caller must attach its
        // own layout manager and adapter.
        if (viewProvider != null) {
            RecyclerView recyclerView = viewProvider.createRecyclerView(context);
            if (recyclerView != null) {
                return recyclerView;
            }
        }

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0,
                1.0f);
        recyclerView.setLayoutParams(recyclerParams);
        //关闭动画
        recyclerView.setItemAnimator(null);
        setupRecyclerView(context, recyclerView, isFullScreen);
        return recyclerView;
    }

    public interface DataCallback {
        void requestData(JsonListener callback, boolean isLoadMore);

        void onDataLoaded(JSONObject json, boolean isLoadMore);

        void onDataFailed(String error, boolean isLoadMore);
    }

    /**
     * The data observer is registered here, before any data exists, so even the first insert or
     * change updates the status.
     */
    private void setupRecyclerView(final Context context, RecyclerView recyclerView, final boolean isFullVersion) {
        mManager = new LinearLayoutManager(context);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mManager);

        adapter = new BaseMultipleAdapter<DetailComment>(context) {
            @Override
            public int getDefaultViewType(DetailComment object) {
                // Each comment chooses its row type through its itemType field, which must match a
                // type registered in addAdapterItems: 0 for the comment delegate, 1 for the
                // feeling row.
                return getItemType(object);
            }

            public int getItemType(DetailComment comment) {
                // A null entry falls back to the base class's default type instead of reading
                // itemType.
                return comment == null ? super.getDefaultViewType(null) : comment.itemType;
            }
        };
        adapter.setLoadMoreEnabled(true);
        adapter.setLoadEndLayout(R.layout.comment_common_load_end);
        adapter.registerAdapterDataObserver(adapterDataObserver);

        addAdapterItems(isFullVersion);

        recyclerView.setAdapter(adapter);
    }

    private void addAdapterItems(final boolean isFullVersion) {
        // When neither a layout helper nor an item factory is available this is null, and type 0
        // has no delegate registered.
        ItemDelegate commentDelegate = createLoadItem(isFullVersion);
        if (commentDelegate != null) {
            adapter.registerDelegate(commentDelegate, 0);
        }
        adapter.registerDelegate(new CommentFeelingAdapter(), 1);

    }

    public CommentItemRenderer createCommentViewCreator() {
        if (viewProvider !=null) {
            CommentItemRenderer creator = viewProvider.getItemFactory();
            if (creator != null) {
                return creator;
            }
        }
        return null;
    }

    /**
     * Prefers the delegate's layout helper; otherwise wraps the delegate's item factory in a
     * CommentAdapter, and returns null when neither is available.
     */
    public ItemDelegate createLoadItem(final boolean isFullVersion) {
        if (viewProvider != null) {
            ItemDelegate itemLayoutHelper = viewProvider.getLayoutHelper();
            if (itemLayoutHelper != null) {
                return itemLayoutHelper;
            }
        }
        final CommentItemRenderer creator = createCommentViewCreator();
        if (creator == null) {
            return null;
        }
        // The provider calls createCommentViewCreator again for every item view it creates, so
        // each row gets whatever the delegate's getItemFactory returns at that moment.
        return new CommentAdapter(new CommentAdapter.CommentViewProvider() {
            @Override
            public CommentItemRenderer createItemView(LayoutInflater inflater, ViewGroup container) {
                return createCommentViewCreator();
            }
        }, isFullVersion);
    }

    public View createExtraView(Context context) {
        if (viewProvider != null) {
            View v = viewProvider.createFooterView(context);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * The delegate's createHeaderView result, when non-null, is used as the error view, and init
     * then skips the retry callback because the view is not an ErrorView.
     */
    public View createErrorView(Context context) {
        if (viewProvider != null) {
            View v = viewProvider.createHeaderView(context);
            if (v != null) {
                return v;
            }
        }

        ErrorView errorView = new ErrorView(context, null);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return errorView;
    }

    /**
     * The delegate's createLoadingView result, when non-null, becomes the empty view that sits
     * inside the content layout.
     */
    public View createEmptyView(Context context) {
        if (viewProvider != null) {
            View v = viewProvider.createLoadingView(context);
            if (v != null) {
                return v;
            }
        }

        View emptyView = View.inflate(context, R.layout.comment_empty_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,1f);
        emptyView.setLayoutParams(params);
        return emptyView;
    }

    /**
     * The delegate's createErrorView result, when non-null, becomes the full-size loading view.
     */
    public View createLoadingView(Context context) {
        if (viewProvider != null) {
            View v = viewProvider.createErrorView(context);
            if (v != null) {
                return v;
            }
        }
        LoadingView loadingView =  new LoadingView(context, null);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return loadingView;

    }

    // 为 false 时，状态 2 不再自动显示 EmptyView，由外部控制
    public void setAutoSetEmptyViewShow(boolean isAuto) {
        this.autoSetEmptyViewShow = isAuto;
    }

    public View getContentView() {
        return mContentView;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public View getErrorView() {
        return mErrorView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public LinearLayoutManager getLayoutManager() {
        return mManager;
    }

    public BaseMultipleAdapter<DetailComment> getAdapter() {
        return adapter;
    }


    /**
     * Follows the adapter's data rather than network results. For example, in status 0 an insert
     * of 10 rows makes getDataCount positive, so the status becomes 3 and the loading view hides.
     */
    public RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            // A full data-set change with zero items moves to status 2 even if a load is still in
            // progress.
            if (adapter.getDataCount() <= 0) {
                setStatus(2);
            } else {
                setStatus(3);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Only moves to status 3, so a partial insert never clears an error or empty state
            // unless data is now present.
            if (mStatus != 3 && adapter.getDataCount() > 0) {
                setStatus(3);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // Removing the last row while the list is showing switches to the empty state;
            // removals in any other state leave the status unchanged.
            if (mStatus == 3 && adapter.getDataCount() <= 0) {
                setStatus(2);
            }
        }
    };

    /**
     * emptyVisibility only takes effect when the content is visible, and then it chooses between
     * the empty view and the list, never showing both.
     */
    private void updateVisibility(int errorVisibility, int emptyVisibility, int loadingVisibility, int contentVisibility) {
        if (mErrorView != null) {
            mErrorView.setVisibility(errorVisibility);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(loadingVisibility);
        }
        if (mContentView != null) {
            mContentView.setVisibility(contentVisibility);
            if (contentVisibility == View.VISIBLE) {
                if (emptyVisibility == View.VISIBLE) {
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.setVisibility(View.GONE);
                    }

                } else {
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(View.GONE);
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * @param status 0="加载中..."; 1="加载失败"; 2="暂无评论"; 3="显示评论"
     */
    public void setStatus(int status) {
        // mStatus is updated before the visibility switch, so status 2 is recorded even when
        // autoSetEmptyViewShow is false and the views stay as they were.
        mStatus = status;
        switch (status) {
            case 1:
                updateVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                break;
            case 2:
                if (autoSetEmptyViewShow) {
                    updateVisibility(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
                }
                break;
            case 3:
                updateVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
                break;
            case 0:
                updateVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
                break;
            default:
                updateVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
                break;
        }
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Rebuilding creates a new default adapter, so rows held by the previous adapter are no longer
     * shown; the caller must reload afterwards.
     */
    public void setViewProvider(CommentListDelegate viewProvider) {
        this.viewProvider = viewProvider;
        removeAllViews();
        setupViews(mContext);
        requestLayout();
    }

    public void setDataCallBack(DataCallback callBack) {
        this.dataCallback = callBack;
    }

    /**
     * Only a first-page load shows the loading state; a load-more keeps the current screen, and
     * onFailed relies on this to tell the two apart.
     */
    public void loadComments(boolean isLoadMore) {
        if (dataCallback == null) {
            return;
        }
        this.isLoading = isLoadMore;
        if (!isLoadMore) {
            setStatus(0);
        }
        dataCallback.requestData(loadCallback, isLoadMore);
    }


    public JsonListener loadCallback = new JsonListener() {
        @Override
        public void onLoad(JSONObject json) {
            // A null response while comments are already shown only raises a toast and keeps the
            // list; in any other state it shows status 2.
            if (json == null) {
                if(mStatus==3){
                    if (getContext() != null) {
                        MToast.showToastMessage(Application.get().getResources().getString(R.string.comment_load_error));
                    }
                } else{
                    setStatus(2);
                }
            } else {
                // Status 3 is set before onDataLoaded fills the adapter; if the parsed data turns
                // out empty, the adapter observer then switches to status 2.
                setStatus(3);
                if(dataCallback!=null){
                    dataCallback.onDataLoaded(json, isLoading);
                }
            }
        }

        @Override
        public void onFailed(String error) {
            // Only a failure during the first-page loading state shows the error view. For
            // example, a load-more failure in status 3 raises a toast and leaves the list in
            // place.
            if (mStatus==0) {
                setStatus(1);
            } else {
                if (getContext() != null) {
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.comment_load_error));
                }
            }
            // The failure reaches dataCallback whatever the status did, together with the
            // isLoadMore flag stored when the request was made.
            if (dataCallback != null) {
                dataCallback.onDataFailed(error, isLoading);
            }
        }
    };

}
