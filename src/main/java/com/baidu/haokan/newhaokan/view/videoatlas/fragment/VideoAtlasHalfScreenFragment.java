/*
 * Shows a bottom-sheet panel for a video's atlas tag: a coloured header card above a paged
 * RecyclerView list of atlas items, with loading, no-network and load-more footer states. The
 * lifecycle drives it: onActivityCreated calls onFindView, then onBindListener, then onApplyData,
 * which sends the first request under id 2300. The result arrives through DataDispatcher in
 * onLogicNotify, which binds the header and fills the adapter. The fields hasMore, cursor and
 * mIsLoading are shared by requestData, the scroll listener and onLogicNotify, so at most one page
 * request is in flight at a time. Scrolling cross-fades the full header into a compact centred
 * title, and item clicks open a detail sheet or a scheme and send read logs.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackPlayManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.DurationTracker;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.atlas.AtlasRequestParam;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.halo.fragment.bottomsheet.VPBottomSheetDialogFragment;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;
import com.baidu.haokan.newhaokan.view.videoatlas.adapter.VideoAtlasAdapter;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.AtlasBaseEntity;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.AtlasListData;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.BKBigCardEntity;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.BKHeaderEntity;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.NewsBigCardEntity;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.NewsPreambleEntity;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.NoneNetworkView;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.ColorStringUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the shared bottom-sheet dialog fragment, which supplies the peek height, expanded height
 * and dim amount overridden below. It also listens on DataDispatcher so that page results for
 * request id 2300 come back through onLogicNotify.
 */
public class VideoAtlasHalfScreenFragment extends VPBottomSheetDialogFragment implements DataDispatcher.DataListener {
    /**
     * Static hook checked at the top of every method in this class. When it is set and returns a
     * non-null InterceptResult, the method returns that result's value, or simply returns, without
     * running its own body. Each anonymous class below carries its own hook of the same kind.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context mContext;
    public BKHeaderEntity headerEntity;
    public String mPageTab;
    public String mPageTag;
    public String mVid;
    public String tagId;
    public String tagName;
    public String tagType;
    /**
     * Key/value pairs built once in onFindView and passed to DurationTracker in onPause. It must
     * exist before the first onPause, which holds because onActivityCreated runs before onResume.
     */
    public List<AbstractMap.SimpleEntry<String, String>> statsParams;

    public View mRootView;
    public View mHeaderView;
    public LinearLayout headerBkView;
    public View centerHeaderView;
    public View topBgView;
    public MTextView nameText;
    public MTextView descText;
    public MTextView centerNameText;
    public MyImageView headerImage;
    public FrameLayout closeButton;
    public View gradientView;
    public RecyclerView recyclerView;
    public VideoAtlasAdapter adapter;
    public View mLoadMore;
    public LinearLayoutManager mLayoutManager;
    /**
     * Set from each successful response. While it is false, downward scrolls and load-more
     * requests only show the "no more" footer.
     */
    public boolean hasMore;
    /**
     * Guard that keeps requests from overlapping. It is set just before dispatching a query and
     * cleared in every branch of onLogicNotify for id 2300.
     */
    public boolean mIsLoading;
    /**
     * Used directly as pixel insets, not dp, for the thin item dividers in onDraw: 40px from the
     * left edge, and 40px plus the right padding from the right edge.
     */
    public int dividerEndMargin;
    public int dividerStartMargin;
    /**
     * Page cursor sent with each query. It starts at 1, is reset to 1 on every non-load-more
     * request, and is replaced by the cursor that each successful response returns.
     */
    public int cursor;
    public LoadingView mLoadingView;
    public NoneNetworkView noNetworkView;
    public View mNoMoreView;
    public View mErrorView;
    public View mLoadMoreView;
    /**
     * True from onCreateView until onStop. onResume uses it to tell a fresh show apart from a
     * return after the panel was stopped.
     */
    public boolean mIsInit;
    /**
     * Running sum of vertical scroll deltas, in pixels. It drives the header cross-fade and is
     * reset to 0 when the collapsed header is tapped to jump back to the top.
     */
    public int scrollDistance;
    /**
     * Time of the last accepted item click, in milliseconds. isFastDoubleClick compares against
     * it.
     */
    public long lastClickTime;

    /**
     * Sets defaults before any arguments are read: an empty header entity so header binding has an
     * object, no more pages, not loading, and 40px divider insets.
     */
    public VideoAtlasHalfScreenFragment() {
        headerEntity = new BKHeaderEntity();
        hasMore = false;
        mIsLoading = false;
        dividerEndMargin = 40;
        dividerStartMargin = 40;
        cursor = 1;
        mIsInit = true;
        scrollDistance = 0;
        lastClickTime = 0L;
    }

    /**
     * Packs the six values into the arguments bundle under fixed keys. onFindView reads the same
     * keys back, so both places must change together. Any of the values may be null; they are
     * stored and later sent to requests and logs as they are.
     */
    public static VideoAtlasHalfScreenFragment newInstance(String pageTab, String pageTag, String vid, String tagId, String tagName, String tagType) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null
                ? interceptable.invokeCommon(65555, null, new Object[]{pageTab, pageTag, vid, tagId, tagName, tagType})
                : null;
        if ($ic_result != null) {
            return (VideoAtlasHalfScreenFragment) $ic_result.objValue;
        }

        VideoAtlasHalfScreenFragment fragment = new VideoAtlasHalfScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", pageTab);
        bundle.putString("tag", pageTag);
        bundle.putString("atlas_vid", vid);
        bundle.putString("atlas_tag_id", tagId);
        bundle.putString("atlas_tag_name", tagName);
        bundle.putString("atlas_tag_type", tagType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeL(1048581, this, savedInstanceState) : null;
        if ($ic_result != null) {
            return;
        }

        super.onCreate(savedInstanceState);
        // The hosting activity is kept as the context for inflation, dimension conversion, scheme
        // handling and showing the detail sheet.
        mContext = getActivity();
        // Subscribes to results for request id 2300, the id that requestData puts on its
        // QueryBuilder. The matching unregister is in onDestroy.
        DataDispatcher.getInstance().register(2300, this);
        // Sends a "selected = true" state for this dialog to the listener registry. onDestroy
        // sends the same key with false, so the two calls bracket the dialog's life.
        ListenerRegistry.instance.get().notifyEvent(17,
                new SelectedItems().setSelected("immersive_video_atlas_dialog", true));

        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        // The subscription delivers onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null
                ? interceptable.invokeLLL(1048582, this, inflater, container, savedInstanceState)
                : null;
        if ($ic_result != null) {
            return (View) $ic_result.objValue;
        }

        // Marks a fresh view creation so that onResume does not re-apply the window animation with
        // a delay.
        mIsInit = true;
        setAnimation(R.style.program_panel_animation);
        // The root view is inflated once and reused if the fragment creates its view again, so the
        // views found in onFindView keep pointing into the same hierarchy.
        if (mRootView == null) {
            mRootView = View.inflate(mContext, R.layout.fragment_video_atlas_halfscreen, null);
        }
        return mRootView;
    }

    private void setAnimation(int animationResId) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeI(65574, this, animationResId) : null;
        if ($ic_result != null) {
            return;
        }

        // The dialog or its window may not exist yet, for example when called from onCreateView
        // before the dialog is attached. In that case the call does nothing.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(animationResId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeL(1048579, this, savedInstanceState) : null;
        if ($ic_result != null) {
            return;
        }

        super.onActivityCreated(savedInstanceState);
        // The order matters: onBindListener uses views found by onFindView, and onApplyData's
        // request relies on both the adapter and the no-network retry callback being in place.
        onFindView();
        onBindListener();
        onApplyData();
    }

    private void onFindView() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(65569, this) : null;
        if ($ic_result != null) {
            return;
        }

        // Without arguments, all six tag fields stay null and are still passed to the adapter, the
        // queries and the logs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPageTab = bundle.getString("tab");
            mPageTag = bundle.getString("tag");
            mVid = bundle.getString("atlas_vid");
            tagId = bundle.getString("atlas_tag_id");
            tagName = bundle.getString("atlas_tag_name");
            tagType = bundle.getString("atlas_tag_type");
        }
        mHeaderView = mRootView.findViewById(R.id.cl_header_view);
        headerBkView = (LinearLayout) mRootView.findViewById(R.id.header_bk_view);
        centerHeaderView = mRootView.findViewById(R.id.fl_center_header);
        topBgView = mRootView.findViewById(R.id.iv_top_bg);
        // Repaints the top background's GradientDrawable fill and 1px stroke in a light grey. This
        // has an effect only if that view's background is a GradientDrawable.
        tintHeaderView(topBgView, Color.parseColor("#E6E6E6"));
        nameText = (MTextView) mRootView.findViewById(R.id.tv_name);
        descText = (MTextView) mRootView.findViewById(R.id.tv_desc);
        centerNameText = (MTextView) mRootView.findViewById(R.id.tv_center_name);
        headerImage = (MyImageView) mRootView.findViewById(R.id.iv_image);
        closeButton = (FrameLayout) mRootView.findViewById(R.id.iv_close);
        gradientView = mRootView.findViewById(R.id.view_gradient);

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_recyclerview);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives the same tag values, so items it builds can use them without
        // calling back into this fragment.
        adapter = new VideoAtlasAdapter(mContext, mPageTab, mPageTag, mVid, tagId, tagName, tagType);

        // A blank 20dp header view pushes the first item below the overlapping header card.
        // Because of it, adapter positions are one ahead of data indexes; onDraw relies on that.
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2pix(mContext, 20)));
        adapter.addHeaderView(frameLayout);

        // Item clicks pass through the 1200ms double-click filter. Then an item with an h5Url
        // opens an AtlasDetailHalfScreenFragment with that URL and title, and any other item is
        // handed to SchemeBuilder. Either way back-play mode is entered and a read log is sent.
        adapter.setItemClickListener(new ItemBinder() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override
            public void onBind(BaseViewHolder holder, Object itemData, int position) {
                Interceptable interceptable = $ic;
                InterceptResult $ic_result = interceptable != null
                        ? interceptable.invokeLLI(1048576, this, holder, itemData, position)
                        : null;
                if ($ic_result != null) {
                    return;
                }

                // A rejected click returns here, before any navigation or logging, so a quick
                // second tap opens nothing.
                if (isFastDoubleClick()) {
                    return;
                }

                if (itemData instanceof AtlasBaseEntity) {
                    AtlasBaseEntity entity = (AtlasBaseEntity) itemData;

                    if (!TextUtils.isEmpty(entity.h5Url)) {
                        AtlasDetailHalfScreenFragment fragment = AtlasDetailHalfScreenFragment.newInstance(mPageTab, mPageTag, mVid, tagId, tagName, tagType, entity.h5Url, entity.title);
                        fragment.show(mContext);
                    } else {
                        new SchemeBuilder(entity.scheme).handle(mContext);
                    }
                    // Called after opening the target for both kinds of item. onResume calls
                    // exitBackPlayMode when this panel comes back to the front.
                    BackPlayManager.getInstance().enterBackPlayMode();

                    // A JSONException from put aborts the rest of the payload and skips
                    // sendReadLog, because the send call is inside the same try block.
                    JSONObject param = new JSONObject();
                    try {
                        param.put("name", tagName);
                        param.put("nid", tagId);
                        param.put("type", tagType);
                        param.put("vid", mVid);
                        param.put("videotype", "pic_text");
                        param.put("card_type", entity.atlasType);
                        param.put("source", entity.resourceType);
                        param.put("source_id", entity.resourceId);
                        param.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
                        KPILog.sendReadLog("halfscreen_info_atlas", mPageTab, mPageTag, param);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The footer holds three states: loading, no more, and error. setLoadState toggles them.
        // It stays GONE until the first setLoadState call makes it visible.
        mLoadMore = LayoutInflater.from(getActivity()).inflate(R.layout.video_atlas_loadmore, null);
        mLoadMoreView = mLoadMore.findViewById(R.id.loadmore_layout);
        mNoMoreView = mLoadMore.findViewById(R.id.nomore_layout);
        mErrorView = mLoadMore.findViewById(R.id.error_layout);
        mLoadMore.setVisibility(View.GONE);

        // Registered as the adapter's loading view, so it occupies the last adapter position. The
        // scroll listener detects that position to trigger the next page.
        adapter.setLoadingView(mLoadMore);
        adapter.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);

        // Adds a gap above every child and draws, in that gap, a thin inset line or a wider
        // full-width band, depending on the item type.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                Interceptable interceptable = $ic;
                InterceptResult $ic_result = interceptable != null
                        ? interceptable.invokeLLLL(1048576, this, outRect, view, parent, state)
                        : null;
                if ($ic_result != null) {
                    return;
                }

                super.getItemOffsets(outRect, view, parent, state);
                // Each child gets a 1dp top offset except a child whose position equals
                // getItemCount(). The 1px line that onDraw places just below the previous child
                // falls inside this gap. For example, at density 3 the gap is 3px and the line
                // fills the first of them.
                if (parent.getChildAdapterPosition(view) == adapter.getItemCount()) {
                    outRect.top = 0;
                } else {
                    outRect.top = DisplayUtils.dip2pix(view.getContext(), 1);
                }
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                Interceptable interceptable = $ic;
                InterceptResult $ic_result = interceptable != null
                        ? interceptable.invokeLLL(1048577, this, canvas, parent, state)
                        : null;
                if ($ic_result != null) {
                    return;
                }

                super.onDraw(canvas, parent, state);

                // The thin divider runs from 40px on the left to the parent width minus the right
                // padding minus 40px. For example, with a width of 1080 and padding 0, it spans x
                // = 40 to 1040.
                int dataLeft = dividerStartMargin;
                int dataRight = parent.getMeasuredWidth() - parent.getPaddingRight() - dividerEndMargin;

                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    int index = parent.getChildAdapterPosition(child);

                    // With the 20dp spacer at position 0, data items sit at positions 1 through
                    // getDataCount(). Comparing a position to maxCount therefore picks out the
                    // last data item. For example, with 5 items, the item at position 5 gets no
                    // band.
                    int maxCount = adapter.getDataCount();

                    // the adapter has a header view, so the data index is one behind the adapter position
                    Object item = adapter.getItem(index - 1);
                    // A null item (spacer, footer or out of range), a big card or a preamble never
                    // gets the thin line. Only preambles and BK big cards that are not last get
                    // the 6dp band.
                    if (item == null ||
                        item instanceof BKBigCardEntity ||
                        item instanceof NewsBigCardEntity ||
                        item instanceof NewsPreambleEntity) {
                        if ((item instanceof NewsPreambleEntity ||
                            item instanceof BKBigCardEntity) &&
                            index != maxCount) {
                            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                            // The band covers 6dp below the child's bottom margin across the full
                            // parent width, painted with a colour resource loaded as a Drawable.
                            int top = child.getBottom() + params.bottomMargin;
                            int bottom = top + DisplayUtils.dip2pix(mContext, 6);
                            Drawable divider = ContextCompat.getDrawable(mContext, R.color.color_fff2f2f2);
                            if (divider != null) {
                                divider.setBounds(0, top, parent.getMeasuredWidth(), bottom);
                                divider.draw(canvas);
                            }
                        }
                    } else {
                        // Every other item type gets a 1px line directly below its bottom margin,
                        // inset by the divider margins.
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                        int top = child.getBottom() + params.bottomMargin;
                        int bottom = top + 1;

                        Drawable divider = ContextCompat.getDrawable(mContext, com.baidu.spswitch.R.color.dialog_gray);
                        if (divider != null) {
                            divider.setBounds(dataLeft, top, dataRight, bottom);
                            divider.draw(canvas);
                        }
                    }
                }
            }
        });

        mLoadingView = (LoadingView) mRootView.findViewById(R.id.lv_loading);
        noNetworkView = (NoneNetworkView) mRootView.findViewById(R.id.nnv_no_network);

        // Built after the bundle fields are read, so it carries the same vid, name, nid and type
        // used elsewhere. Modality is sampled once here, not on every report.
        statsParams = new LinkedList<>();
        statsParams.add(new AbstractMap.SimpleEntry<>("vid", mVid));
        statsParams.add(new AbstractMap.SimpleEntry<>("name", tagName));
        statsParams.add(new AbstractMap.SimpleEntry<>("nid", tagId));
        statsParams.add(new AbstractMap.SimpleEntry<>("type", tagType));
        statsParams.add(new AbstractMap.SimpleEntry<>("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model"));

        // Sent from onFindView, so it fires once each time onActivityCreated runs, before any data
        // has loaded.
        reportDisplayLog();
    }

    private void onBindListener() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(65568, this) : null;
        if ($ic_result != null) {
            return;
        }

        // Retry re-runs a first-page request, which resets the cursor to 1 and shows the loading
        // view again.
        noNetworkView.setActionCallback(new NoneNetworkView.ActionCallback() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override
            public void onRetryClick(View view) {
                Interceptable interceptable = $ic;
                InterceptResult $ic_result = interceptable != null ? interceptable.invokeL(1048576, this, view) : null;
                if ($ic_result != null) {
                    return;
                }

                requestData(false);
            }
        });

        // Handles two jobs on each scroll: cross-fading the header by the accumulated offset, and
        // starting the next page when the footer comes fully into view on a downward scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;
            // Fade distance of 20dp, converted once when the listener is created. For example, at
            // density 3 it is 60px.
            private int scrollThreshold = DisplayUtils.dip2pix(mContext, 20);

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                Interceptable interceptable = $ic;
                InterceptResult $ic_result = interceptable != null ? interceptable.invokeLII(1048577, this, rv, dx, dy) : null;
                if ($ic_result != null) {
                    return;
                }

                // Because each dy is added, the sum tracks the list offset from where counting
                // started, and it falls again when scrolling back up.
                scrollDistance += dy;

                // cross-fade the full header and the compact center header while scrolling
                if (scrollDistance <= scrollThreshold) {
                    mHeaderView.setAlpha(1f - (float) scrollDistance / (float) scrollThreshold);
                    centerHeaderView.setAlpha((float) scrollDistance / (float) scrollThreshold);
                } else {
                    setHeaderVisible(false);
                }

                // Paging checks run only on downward movement (dy > 0). Upward scrolls never
                // request data or change the footer.
                if (dy > 0) {
                    if (hasMore) {
                        // findLastCompletelyVisibleItemPosition() + 1 equals the item count only
                        // when the footer, the last position, is fully shown. Scrolling is stopped
                        // before the request so the list does not overshoot while the page loads.
                        if (mLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount() && !mIsLoading) {
                            rv.stopScroll();
                            requestData(true);
                        }
                    } else {
                        // With no more pages, every downward scroll shows the "no more" footer
                        // again. setLoadState is repeated with the same state.
                        setLoadState(1);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Interceptable interceptable = $ic;
                InterceptResult $ic_result = interceptable != null ? interceptable.invokeLI(1048576, this, recyclerView, newState) : null;
                if ($ic_result != null) {
                    return;
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override
            public void onClick(View v) {
                Interceptable interceptable = $ic;
                InterceptResult $ic_result = interceptable != null ? interceptable.invokeL(1048576, this, v) : null;
                if ($ic_result != null) {
                    return;
                }

                // dismissAllowingStateLoss still dismisses when the activity has already saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
    }

    private void onApplyData() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(65567, this) : null;
        if ($ic_result != null) {
            return;
        }

        // The first request always runs with isLoadMore false, so it also shows the loading view
        // and expects a header.
        requestData(false);
    }

    private void bindHeaderData() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(65543, this) : null;
        if ($ic_result != null) {
            return;
        }

        if (headerEntity != null) {
            // The header and the list are hidden as INVISIBLE, not GONE, so they keep their layout
            // while the posted fade-ins run below.
            mHeaderView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);

            if (!TextUtils.isEmpty(headerEntity.entity)) {
                nameText.setText(headerEntity.entity);
                centerNameText.setText(headerEntity.entity);
            }

            if (!TextUtils.isEmpty(headerEntity.desc)) {
                descText.setText(headerEntity.desc);
            } else {
                descText.setVisibility(View.GONE);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2pix(mContext, 24));
            }

            headerBkView.setVisibility(View.VISIBLE);

            GradientDrawable newDrawable = new GradientDrawable();
            GradientDrawable drawable =
                (GradientDrawable) ((GradientDrawable) mContext.getResources().getDrawable(R.drawable.bg_video_atlas_header)).mutate();
            // Default header colour, used when the entity gives no usable colour. The gradient
            // always ends at fully transparent black.
            int startColor = Color.parseColor("#6688CC");
            int endColor = Color.parseColor("#00000000");

            // The raw color string is passed to Color.parseColor only when
            // ColorStringUtils.normalizeColor returns a non-empty result. If it is empty, the
            // default colour is used for both the header tint and the image drawable.
            if (!TextUtils.isEmpty(ColorStringUtils.normalizeColor(headerEntity.color))) {
                tintHeaderView(mHeaderView, Color.parseColor(headerEntity.color));
                drawable.setColor(Color.parseColor(headerEntity.color));
                startColor = Color.parseColor(headerEntity.color);
            } else {
                tintHeaderView(mHeaderView, Color.parseColor("#6688CC"));
                drawable.setColor(Color.parseColor("#6688CC"));
            }

            // The gradient view fades from the header colour on the left to transparent on the
            // right.
            newDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            newDrawable.setColors(new int[]{
                startColor, endColor
            });
            gradientView.setBackground(newDrawable);

            // The mutated header drawable, filled with the chosen colour, is passed to the image
            // loader with the image URL. Without an image URL, the image view is removed entirely.
            if (!TextUtils.isEmpty(headerEntity.imageUrl)) {
                ImageLoaderUtil.displaySingleRoundImageNoFade(mContext,
                    headerEntity.imageUrl, headerImage,
                    21, false, true, false, false,
                    drawable, null);
            } else {
                headerImage.setVisibility(View.GONE);
            }

            // A tap on the header does one of two things, depending on how far the list has
            // scrolled.
            mHeaderView.setOnClickListener(new View.OnClickListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onClick(View v) {
                    Interceptable interceptable = $ic;
                    InterceptResult $ic_result = interceptable != null ? interceptable.invokeL(1048576, this, v) : null;
                    if ($ic_result != null) {
                        return;
                    }

                    // When the compact title is fully opaque (alpha exactly 1, the state set past
                    // the fade threshold), a tap resets scrollDistance and jumps the list to the
                    // top. Otherwise the header's scheme, if any, is opened and the click is
                    // logged.
                    if (centerHeaderView != null && centerHeaderView.getAlpha() == 1) {
                        scrollDistance = 0;
                        recyclerView.scrollToPosition(0);
                    } else if (!TextUtils.isEmpty(headerEntity.scheme)) {
                        new SchemeBuilder(headerEntity.scheme).handle(mContext);
                        BackPlayManager.getInstance().enterBackPlayMode();
                        reportHeaderClick();
                    }
                }
            });

            // Both fades are posted, so they start after the INVISIBLE state above has been
            // applied and the views are laid out.
            mHeaderView.post(new Runnable() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void run() {
                    Interceptable interceptable = $ic;
                    InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(1048576, this) : null;
                    if ($ic_result != null) {
                        return;
                    }

                    fadeIn(mHeaderView, 500);
                }
            });

            recyclerView.post(new Runnable() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void run() {
                    Interceptable interceptable = $ic;
                    InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(1048576, this) : null;
                    if ($ic_result != null) {
                        return;
                    }

                    fadeIn(recyclerView, 500);
                }
            });
        }
    }

    private void fadeIn(final View view, long duration) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeLJ(65539, this, view, duration) : null;
        if ($ic_result != null) {
            return;
        }

        if (view == null) {
            return;
        }

        // The animator starts from alpha 0, so a view that was hidden fades in from fully
        // transparent. Setting VISIBLE right after the start only makes it drawable; the animator
        // controls the alpha.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
        // Visibility is set after the animator starts, and the animator owns alpha from 0 to 1
        // over the given duration, 500ms for both calls in bindHeaderData.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Forces the two headers to opposite ends of the cross-fade: true shows the full header, false
     * shows only the compact centred title.
     */
    private void setHeaderVisible(boolean visible) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeZ(65560, this, visible) : null;
        if ($ic_result != null) {
            return;
        }

        if (visible) {
            mHeaderView.setAlpha(1f);
            centerHeaderView.setAlpha(0f);
        } else {
            mHeaderView.setAlpha(0f);
            centerHeaderView.setAlpha(1f);
        }
    }

    /**
     * Recolours the background's fill and 1px stroke with one colour. The background is mutated
     * first so that the change does not reach other views sharing the same drawable.
     */
    private void tintHeaderView(View view, int color) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeLI(65576, this, view, color) : null;
        if ($ic_result != null) {
            return;
        }

        if (view != null) {
            // Views whose background is not a GradientDrawable, and null views, are left
            // unchanged.
            if (view.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();
                drawable.setStroke(1, color);
                drawable.setColor(color);
            }
        }
    }

    private void requestData(boolean isLoadMore) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeZ(65548, this, isLoadMore) : null;
        if ($ic_result != null) {
            return;
        }

        // A call made while a request is in flight is dropped, not queued. A retry or scroll
        // trigger in that window has no effect.
        if (mIsLoading) {
            return;
        }

        // Offline: a load-more attempt shows the error footer, and a first-page attempt swaps the
        // loading view for the no-network view. Neither sets mIsLoading.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            if (isLoadMore) {
                setLoadState(2);
            } else {
                mLoadingView.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Checked after the network test, so offline still shows the error footer even when there
        // are no more pages.
        if (isLoadMore && !hasMore) {
            setLoadState(1);
            return;
        }

        // A first-page request resets the cursor to 1 and shows the full-screen loading view.
        // Load-more keeps the cursor from the last response.
        if (!isLoadMore) {
            cursor = 1;
            noNetworkView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // Set before dispatch. onLogicNotify clears it for every state, and it must do so, because
        // requestData drops every call while it is true.
        mIsLoading = true;
        setLoadState(0);

        // The query carries id 2300, matching the DataDispatcher registration, and sends vid,
        // tag_id and the cursor as a string.
        QueryBuilder query = new QueryBuilder(this, 2300);
        query.putParam("vid", mVid).putParam("tag_id", tagId).putParam("cursor", String.valueOf(cursor));
        AtlasRequestParam requestParam = new AtlasRequestParam();
        // skipHeader comes back as the param in onLogicNotify, and there it selects the first-page
        // branch or the load-more branch.
        requestParam.skipHeader = isLoadMore;
        query.setData(requestParam);
        LogicDispatcher.getInstance().handle(query);
    }

    /**
     * 0 shows the loading footer, 1 the "no more" footer, 2 the error footer.
     */
    private void setLoadState(int state) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeI(65565, this, state) : null;
        if ($ic_result != null) {
            return;
        }

        // Any call makes the footer visible. Values other than 0, 1 and 2 only do that and leave
        // the three inner views as they were.
        mLoadMore.setVisibility(View.VISIBLE);
        switch (state) {
            case 0:
                mLoadMoreView.setVisibility(View.VISIBLE);
                mNoMoreView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                break;
            case 1:
                mLoadMoreView.setVisibility(View.GONE);
                mNoMoreView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                break;
            case 2:
                mLoadMoreView.setVisibility(View.GONE);
                mNoMoreView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder param) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeL(1048585, this, param) : null;
        if ($ic_result != null) {
            return;
        }

        // Only the event of type 14016 whose object is PULL_REFRESH_PREPARE dismisses the panel.
        // Every other event is ignored.
        if (param.type == 14016) {
            if (param.obj == PtrLoadingHeaderLottie.PullType.PULL_REFRESH_PREPARE) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onLogicNotify(int id, Object result, DataDispatcher.State state, Object param) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null
                ? interceptable.invokeCommon(1048586, this, new Object[]{id, result, state, param})
                : null;
        if ($ic_result != null) {
            return;
        }

        // Results for other ids are ignored, and the param is cast to AtlasRequestParam without a
        // check.
        if (id == 2300) {
            AtlasRequestParam reqParam = (AtlasRequestParam) param;
            switch (state) {
                case SUCCESS:
                    AtlasListData listData = (AtlasListData) result;
                    // hasMore and cursor are replaced before the branching, so the next load-more
                    // uses the cursor from this response.
                    hasMore = listData.hasMore;
                    cursor = listData.cursor;
                    ArrayList<AtlasBaseEntity> itemList = listData.list;
                    // First page: the loading view is hidden. The header is bound only when the
                    // response has a header and at least one item. Otherwise the no-network view
                    // is shown with the atlas error text.
                    if (!reqParam.skipHeader) {
                        mLoadingView.setVisibility(View.GONE);
                        noNetworkView.setVisibility(View.GONE);
                        if (listData.header != null && itemList.size() > 0) {
                            noNetworkView.setVisibility(View.GONE);
                            headerEntity = listData.header;
                            bindHeaderData();
                        } else {
                            noNetworkView.setDesc(getResources().getString(R.string.video_atlas_error));
                            noNetworkView.setVisibility(View.VISIBLE);
                        }
                        // For a first page that is also the last one, the "no more" footer is
                        // shown at once, without waiting for a scroll.
                        if (!hasMore) {
                            setLoadState(1);
                        }
                        // The first page's items go through appendData, and load-more pages go
                        // through setData on the adapter.
                        adapter.appendData(itemList);
                    } else {
                        adapter.setData(itemList);
                    }
                    mIsLoading = false;
                    break;

                // Every failure state is handled the same way: the full-screen error view for a
                // first page, or the error footer for load-more. The cursor and hasMore are left
                // as they were, so a retry asks for the same page.
                case DATA_NULL:
                case NOT_ZERO:
                case FAILURE:
                case NET_ERROR:
                    if (!reqParam.skipHeader) {
                        mLoadingView.setVisibility(View.GONE);
                        noNetworkView.setVisibility(View.VISIBLE);
                    } else {
                        setLoadState(2);
                    }
                    mIsLoading = false;
                    break;

                // Any other state only clears the loading flag, so later requests are not blocked.
                default:
                    mIsLoading = false;
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(1048588, this) : null;
        if ($ic_result != null) {
            return;
        }

        super.onResume();

        // When resumed after onStop (mIsInit false), the window animation that onStop cleared is
        // restored 500ms later. The panel's reappearance is not animated, and the next dismiss is.
        if (mRootView != null && !mIsInit) {
            mRootView.postDelayed(new Runnable() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void run() {
                    Interceptable interceptable = $ic;
                    InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(1048576, this) : null;
                    if ($ic_result != null) {
                        return;
                    }

                    setAnimation(R.style.program_panel_animation);
                }
            }, 500);
        }

        // Starts the stay-time clock on each resume. onPause reports the elapsed time with
        // statsParams, so the two calls bracket each visible period.
        DurationTracker.getInstance().markStart(this);
        // Exits back-play mode, which the item and header clicks entered when leaving the panel.
        BackPlayManager.getInstance().exitBackPlayMode();
    }

    @Override
    public void onPause() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(1048587, this) : null;
        if ($ic_result != null) {
            return;
        }

        super.onPause();
        DurationTracker.getInstance().reportElapsed(this, "atlas_detail", "", "staytime_atlas", statsParams);
    }

    @Override
    public void onStop() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(1048589, this) : null;
        if ($ic_result != null) {
            return;
        }

        super.onStop();
        // Clearing the window animation here means the window does not animate while it is stopped
        // and restarted. onResume restores it after a delay.
        mIsInit = false;
        setAnimation(0);
    }

    @Override
    public float getDimAmount() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(1048576, this) : null;
        if ($ic_result != null) {
            return $ic_result.floatValue;
        }

        // Dim amount applied behind the sheet: 30% of full dimming.
        return 0.3f;
    }

    @Override
    public int getPeekHeight() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(1048577, this) : null;
        if ($ic_result != null) {
            return $ic_result.intValue;
        }

        // Screen height minus one feed item's height, plus 34dp. For example, with a 2340px
        // screen, a 700px feed item and density 3: 2340 - 700 + 102 = 1742px.
        return ScreenManager.get().getScreenHeight() - ViewUtils.getFeedItemHeight() + DisplayUtils.dip2pix(mContext, 34);
    }

    @Override
    public int getExpandedHeight() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(1048578, this) : null;
        if ($ic_result != null) {
            return $ic_result.intValue;
        }

        // Uses the same formula as the peek height, so the sheet has a single height and does not
        // expand further.
        return ScreenManager.get().getScreenHeight() - ViewUtils.getFeedItemHeight() + DisplayUtils.dip2pix(mContext, 34);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeL(1048580, this, newConfig) : null;
        if ($ic_result != null) {
            return;
        }

        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            // Rotating to landscape dismisses the panel. A portrait configuration change keeps it
            // open.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dismissAllowingStateLoss();
            }
        }
    }

    public void show(Context context) {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeL(1048590, this, context) : null;
        if ($ic_result != null) {
            return;
        }

        // Contexts that are not a FragmentActivity are ignored, and so is any exception thrown
        // while showing. In both cases the call simply does nothing.
        if (context instanceof FragmentActivity) {
            try {
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

                Fragment prev = fragmentManager.findFragmentByTag("video_atlas_fragment");
                // Skips the show only when a fragment with the same tag is already added and this
                // instance is also added.
                if (prev != null && prev.isAdded() && isAdded()) {
                    return;
                }

                // showNow commits the transaction at once, so the dialog is attached before this
                // method returns.
                super.showNow(fragmentManager, "video_atlas_fragment");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(1048584, this) : null;
        if ($ic_result != null) {
            return;
        }

        super.onDestroyView();
        // Also leaves back-play mode when the view is torn down, covering dismissals that skip a
        // later onResume.
        BackPlayManager.getInstance().exitBackPlayMode();
    }

    @Override
    public void onDestroy() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(1048583, this) : null;
        if ($ic_result != null) {
            return;
        }

        super.onDestroy();
        // Undoes the onCreate registrations: the 2300 listener, the "selected" state (now false),
        // and the EventBus subscription, guarded the same way as registration.
        DataDispatcher.getInstance().unregister(2300, this);
        ListenerRegistry.instance.get().notifyEvent(17,
                new SelectedItems().setSelected("immersive_video_atlas_dialog", false));

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void reportDisplayLog() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(65537, this) : null;
        if ($ic_result != null) {
            return;
        }

        // If put throws, the log is still sent below with whatever fields were added before the
        // failure, because the send is outside the try block.
        JSONObject param = new JSONObject();
        try {
            param.put("name", tagName);
            param.put("nid", tagId);
            param.put("type", tagType);
            param.put("vid", mVid);
            param.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A display log under the key halfscreen_atlas with the tag fields, sent once per
        // onFindView.
        KPILog.sendDisplayLog("", "halfscreen_atlas", mPageTab, mPageTag, param);
    }

    private void reportHeaderClick() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(65544, this) : null;
        if ($ic_result != null) {
            return;
        }

        // The header click log carries nid, type and modality as extra pairs, and passes the tag
        // name and vid as separate arguments to sendClickLog.
        List<AbstractMap.SimpleEntry<String, String>> header_params = new LinkedList<>();
        header_params.add(new AbstractMap.SimpleEntry<>("nid", tagId));
        header_params.add(new AbstractMap.SimpleEntry<>("type", tagType));
        header_params.add(new AbstractMap.SimpleEntry<>("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model"));

        KPILog.sendClickLog("halfscreen_head_atlas", tagName,
            mPageTab, mPageTag, "", mVid, "", header_params);
    }

    private boolean isFastDoubleClick() {
        Interceptable interceptable = $ic;
        InterceptResult $ic_result = interceptable != null ? interceptable.invokeV(65558, this) : null;
        if ($ic_result != null) {
            return $ic_result.booleanValue;
        }

        // A click counts as a double click when it comes more than 0 and less than 1200ms after
        // the last accepted click. For example, taps at 0, 500 and 1500ms: the tap at 500 is
        // rejected, and the tap at 1500 is accepted (delta 1500) and becomes the new reference.
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - lastClickTime;
        // A rejected click does not update lastClickTime, so the window runs from the last
        // accepted click. A zero or negative delta, as with a clock moved backwards, is accepted.
        if (0 < delta && delta < 1200) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
