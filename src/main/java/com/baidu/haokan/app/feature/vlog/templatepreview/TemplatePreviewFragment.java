/*
 * Shows a horizontally paged list of template cards, plays the card in focus and fetches another
 * page when focus moves past the loaded items. The layout manager's listener drives the flow: a
 * focus change updates the counter, then starts that card's holder, which becomes currentHolder so
 * onResume and onPause act on it. Cards entering the window are reset and given a click handler,
 * and cards leaving it are released. Paging state is shared between loadMore and onLogicNotify:
 * isLoading blocks overlapping requests, mPageIndex goes up before a request and back down on a
 * failed or empty page, and hasMore stays false once cleared.
 */
package com.baidu.haokan.app.feature.vlog.templatepreview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.vlog.feed.VlogItem;
import com.baidu.haokan.app.feature.vlog.feed.VlogSection;
import com.baidu.haokan.app.feature.vlog.feed.VlogSource;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TemplatePreviewFragment extends BaseFragment {
    public RecyclerView cardList;                    // 卡片列表
    public TemplateCardAdapter cardAdapter;          // 卡片适配器
    public List<VlogItem> cardItems = new ArrayList<>(); // 模板列表
    public FrameLayout contentLayout;                // 主内容区域

    public ImageView infoButton;                     // 信息浮层按钮
    public TextView promptText;                      // 提示文本
    public ImageView closeButton;                    // 关闭模板预览卡按钮
    public TextView countText;                       // 计数文本
    public Button makeButton;                        // “立即制作”按钮

    /**
     * The holder started last; it stays null until a card is bound, and resume or pause does
     * nothing while it is null.
     */
    public TemplateCardHolder currentHolder;         // 当前 holder
    public boolean isPlayPending = false;
    /**
     * Index into cardItems of the focused card; updateCounter clamps it to the last loaded index,
     * and the make button reads it.
     */
    public int mCurrentPosition = 0;                 // 当前卡片位置
    /**
     * Page number sent as "pn"; setPageIndex can swap in a caller's counter, so the caller sees
     * every increment and rollback.
     */
    public AtomicInteger mPageIndex = new AtomicInteger(1);
    /**
     * Set in loadMore and cleared by every onLogicNotify call, whatever the id or state.
     */
    public boolean isLoading = false;
    /**
     * Nothing in this class sets it back to true, so one failed or empty page ends paging.
     */
    public boolean hasMore = true;

    public static TemplatePreviewFragment newInstance() {
        TemplatePreviewFragment fragment = new TemplatePreviewFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_template_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab set here names the page in the access and click logs, goes to the adapter, and
        // becomes both tab and tag of each page request.
        mPageTab = "vlog_model_preview";
        // The fragment receives id 1603 results between onCreate and onDestroy.
        DataDispatcher.getInstance().register(1603, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        if (currentHolder != null) {
            currentHolder.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentHolder != null) {
            currentHolder.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops 1603 results from reaching a fragment that is being
        // destroyed.
        DataDispatcher.getInstance().unregister(1603, this);
        super.onDestroy();
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);
        contentLayout = (FrameLayout)view.findViewById(R.id.layout_content);
        cardList = (RecyclerView) view.findViewById(R.id.layout_cards);

        infoButton = (ImageView)view.findViewById(R.id.btn_info);
        countText = (TextView)view.findViewById(R.id.tv_count);
        closeButton = (ImageView)view.findViewById(R.id.btn_close);
        makeButton = (Button)view.findViewById(R.id.btn_make);
        promptText = (TextView)view.findViewById(R.id.tv_prompt);
        // Padding depends on measured heights, so it is computed in the first pre-draw pass, once
        // sizes are known.
        promptText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int vh = contentLayout.getHeight();
                int promptHeight = promptText.getHeight();
                ViewGroup.LayoutParams lp = promptText.getLayoutParams();
                // When the layout params carry no margins, the padding is left as it is, but the
                // listener is still removed below.
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    promptHeight += ((ViewGroup.MarginLayoutParams)lp).bottomMargin;
                    // Example: content height 1800, screen 2000, prompt 100 with its margin,
                    // density 3 (48 dp = 144 px) gives 3600 − 2244 = 1356 px of top padding; a
                    // negative result becomes 0.
                    int deltaCy = vh * 2 - (getResources().getDisplayMetrics().heightPixels + promptHeight
                            + (int) (48 * getResources().getDisplayMetrics().density));
                    cardList.setPadding(0, deltaCy > 0 ? deltaCy : 0, 0, 0);
                }
                // Removing the listener makes this run once; returning false cancels this frame so
                // the next frame draws with the new padding.
                promptText.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        initCardList();
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        // 信息浮层点击事件
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // “关闭”按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing ends the whole hosting activity, not only this fragment.
                getActivity().finish();
            }
        });

        // “立即制作”按钮点击事件
        makeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards a position past the loaded list, including an empty list or a position of
                // -1 that updateCounter can leave.
                if (cardItems == null || cardItems.size() <= mCurrentPosition) {
                    return;
                }
                VlogItem vlogItem = cardItems.get(mCurrentPosition);
                if (vlogItem == null) {
                    return;
                }
                List<Map.Entry<String, String>> extras = new ArrayList<>();
                // The click log sends the item's coverUrl as the model_id value.
                extras.add(new AbstractMap.SimpleEntry<String, String>("model_id", vlogItem.coverUrl));
                KPILog.sendClickLog("immediately_making", "立即制作", mPageTab, "", extras);
                // The right link wins; the left link is used only when the right one is missing or
                // has an empty scheme, and with neither the click is only logged.
                if (vlogItem.rightLink != null && !TextUtils.isEmpty(vlogItem.rightLink.scheme)) {
                    new SchemeBuilder(vlogItem.rightLink.scheme).handle(getContext());
                } else if (vlogItem.leftLink != null && !TextUtils.isEmpty(vlogItem.leftLink.scheme)) {
                    new SchemeBuilder(vlogItem.leftLink.scheme).handle(getContext());
                }
            }
        });
    }

    private void initCardList() {
        PageLinearLayoutManager layoutManager = new PageLinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false);
        layoutManager.setPageListener(new OnCardChangeListener() {
            // This field shadows the fragment's own position and only filters repeated callbacks;
            // starting at -1 lets a first report of position 0 through.
            private int mCurrentPosition = -1;

            @Override
            public void onCardChanged(int position, View view) {
                if (mCurrentPosition == position) {
                    return;
                }
                mCurrentPosition = position;
                // The counter runs before binding so a position past the loaded items triggers
                // loadMore and is clamped first.
                updateCounter(position);
                bindCardHolder(view);
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (view != null) {
                    // The cast assumes every child holder in this list is a TemplateCardHolder.
                    final TemplateCardHolder holder = (TemplateCardHolder)cardList.getChildViewHolder(view);
                    // Holders are reused across positions, so state and the click listener are set
                    // again on each attach.
                    holder.reset();

                    holder.setCardClickListener(new TemplateCardHolder.OnCardClickListener() {
                        @Override
                        public void onCardClick(View view, VlogItem curItem, int position) {
                            // The author click only logs and navigates when the item has an entry
                            // with a non-empty scheme.
                            if (curItem != null && curItem.entry != null && !TextUtils.isEmpty(curItem.entry.scheme)) {
                                KPILog.sendClickLog("author", "", mPageTab, "");
                                new SchemeBuilder(curItem.entry.scheme).handle(view.getContext());
                            }
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (view != null) {
                    TemplateCardHolder holder = (TemplateCardHolder)cardList.getChildViewHolder(view);
                    // Detached cards are released so a card off screen does not keep its playback
                    // resources.
                    holder.release();
                }
            }
        });

        cardList.setLayoutManager(layoutManager);

        cardAdapter = new TemplateCardAdapter(getContext(), cardItems, mPageTab);
        cardList.setAdapter(cardAdapter);

        // This runs after the first layout pass. The card at mCurrentPosition is started and becomes
        // currentHolder, so onResume and onPause can play or pause it.
        cardList.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = cardList.findViewHolderForAdapterPosition(mCurrentPosition);
                bindCardHolder(holder != null ? holder.itemView : null);
            }
        }, 100);

        // This starts the card at the requested position if the first pass did not bind it.
        cardList.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RecyclerView.ViewHolder holder = findCardHolder(cardList, mCurrentPosition);
                if (holder != null && holder != currentHolder) {
                    ((TemplateCardHolder)holder).start();
                    currentHolder = (TemplateCardHolder)holder;
                }
            }
        }, 500);

        // 更新计数
        updateCounter(mCurrentPosition);
        // The list starts at position 0, so a scroll is needed only for a later position.
        if (mCurrentPosition > 0) {
            cardList.scrollToPosition(mCurrentPosition);
        }
    }

    /**
     * Returns the holder shown at a position, or null for a missing view or adapter, no items, or
     * a position out of range; with 5 items, position 5 gives null.
     */
    public RecyclerView.ViewHolder findCardHolder(RecyclerView recyclerView, int position) {
        if (recyclerView == null || recyclerView.getAdapter() == null
                || recyclerView.getAdapter().getItemCount() == 0) {
            return null;
        }

        int count = recyclerView.getAdapter().getItemCount();
        if (position < 0 || position > count - 1) {
            return null;
        }

        // When the position isn't laid out, this falls back to any type-0 holder from the pool and
        // puts it back. A holder not bound to the position gives null, and a failure
        // while putting it back is ignored.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
            count = pool.getRecycledViewCount(0);
            holder = pool.getRecycledView(0);
            try {
                pool.putRecycledView(holder);
            } catch (Exception e) {
            }
        }
        return holder != null && holder.getAdapterPosition() == position ? holder : null;
    }


    /**
     * 设置卡片列表数据
     *
     * @param items 卡片列表数据
     */
    public void setCardItems(List<VlogItem> items) {
        // Null or empty input keeps the current list; otherwise the caller's list itself is kept,
        // so pages appended later also land in it.
        if (items == null || items.isEmpty()) {
            return;
        }
        cardItems = items;
    }

    /**
     * The caller's counter object is shared, not copied.
     */
    public void setPageIndex(AtomicInteger pageIndex) {
        this.mPageIndex = pageIndex;
    }

    /**
     * Read by initCardList for the first counter, scroll and bind, so it must be set before the
     * view is found.
     */
    public void setPosition(int position) {
        this.mCurrentPosition = position;
    }

    /**
     * 绑定 holder
     *
     * @param view 卡片
     */
    private void bindCardHolder(View view) {
        // A null view, as when no holder is laid out at the position yet, starts nothing and
        // leaves currentHolder as it was.
        if (cardList != null && view != null) {
            TemplateCardHolder holder = (TemplateCardHolder)cardList.getChildViewHolder(view);
            holder.start();
            currentHolder = holder;
        }
    }

    /**
     * 更新计数
     *
     * @param current 当前卡片位置
     */
    private void updateCounter(int current) {
        // The denominator is the position field of the first item, not the list size; with three
        // items whose first has position 12 and current 1, the text is "2 / 12".
        int size = 0;
        int lastPosition = 0;
        if (cardItems != null && (size = cardItems.size()) > 0) {
            lastPosition = cardItems.get(0).position;
        }

        // With size 3 and current 3, a load starts and current becomes 2, showing "3 / 12"; with
        // an empty list, current becomes -1 and the text is "0 / 0".
        if (current >= size) {
            // 超出已加载的卡片，加载下一页
            if (!isLoading){
                loadMore();
            }
            current = size - 1;
        }
        countText.setText((current + 1) + " / " + lastPosition);
        mCurrentPosition = current;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The listener is removed only if one was set, and clearing it makes a second call do
        // nothing.
        if (cardList != null && attachStateListener != null) {
            cardList.removeOnChildAttachStateChangeListener(attachStateListener);
            attachStateListener = null;
        }
    }

    public RecyclerView.OnChildAttachStateChangeListener attachStateListener;

    /**
     * Returns early when paging has ended or a request is in flight; otherwise sends request id
     * 1603 for the next page, whose result comes back through onLogicNotify.
     */
    public void loadMore() {
        LogUtils.d("llc_qxl", "onTplLoadMore--" + hasMore + "," + isLoading);

        if (!hasMore) {
            return;
        }

        if (isLoading) {
            return;
        }

        isLoading = true;
        // The page moves up before the request: page 1 asks for pn=2, and a failure or empty page
        // puts it back to 1.
        mPageIndex.getAndIncrement();

        QueryBuilder queryBuilder = new QueryBuilder<>(this, 1603);

        VlogSource vlogSource = new VlogSource();
        vlogSource.tab = mPageTab;
        vlogSource.tag = mPageTab;
        queryBuilder.setData(vlogSource);
        queryBuilder.appendParam("pn", mPageIndex.intValue());

        LogicDispatcher.getInstance().handle(queryBuilder);
    }

    @Override
    public void onLogicNotify(int id, Object data, DataDispatcher.State state, Object extra) {
        // Cleared before the state checks, so even an unhandled state lets the next loadMore run.
        isLoading = false;
        if (state == DataDispatcher.State.SUCCESS) {
            // A success carrying another id is ignored.
            if (id == 1603) {
                VlogSection items = (VlogSection) data;
                onTemplateListLoaded(items);
            }
        } else if (state == DataDispatcher.State.NET_ERROR) {
            handleError();
        } else if (state == DataDispatcher.State.DATA_NULL) {
            handleError();
        } else if (state == DataDispatcher.State.FAILURE) {
            handleError();
        }
    }

    /**
     * Stops further paging and rolls back the page that loadMore advanced.
     */
    private void handleError() {
        hasMore = false;
        mPageIndex.getAndDecrement();
    }

    private void onTemplateListLoaded(VlogSection items) {
        if (items == null) {
            hasMore = false;
            mPageIndex.getAndDecrement();
            return;
        }

        // An empty page is handled like a failure: paging stops and the page number is rolled
        // back.
        if ((items.items == null || items.items.size() == 0)) {
            hasMore = false;
            mPageIndex.getAndDecrement();
            return;
        }

        // New items are appended after the loaded ones, so positions of cards already shown do not
        // change.
        cardItems.addAll(items.items);
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    private void onPreviewEnded() {
    }
}
