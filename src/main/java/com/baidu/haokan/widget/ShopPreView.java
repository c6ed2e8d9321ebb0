/*
 * Shows a shop preview card: a header with a title, an optional shop icon and a goods-count or
 * see-all label, a divider, and a horizontal RecyclerView of goods cards. The card runs in a
 * simple mode or a full mode. setData picks the mode, then updateLayoutParams adjusts margins and
 * backgrounds, and GoodsAdapter picks item layouts from the same simpleMode flag. A scroll
 * listener records which adapter positions have been seen and reports them, plus an end-reached
 * signal, to the registered ShopClickListener. setData also fires that listener once by itself
 * after a delay, so items visible without scrolling get reported too.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.entity.GoodsEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.MixEntry;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;
import com.sina.weibo.sdk.utils.UIUtils;

import java.util.List;

public class ShopPreView extends LinearLayout {

    /**
     * Read by GoodsAdapter.getItemType as well as by the layout code, so setData stores it before
     * handing the list to the adapter.
     */
    private boolean simpleMode;

    private Context mContext;
    private LinearLayout contentLayout;
    private View headerView;
    private TextView titleView, goodsNumView;
    private MyImageView shopIcon;

    private RecyclerView goodsList;
    private GoodsAdapter adapter;

    private View mViewDivider;

    /**
     * May be null; every callback site checks for null first, so header taps, goods taps and
     * visibility reports are dropped when nothing is registered.
     */
    private ShopClickListener clickCallback;

    /**
     * Kept in a field so setData can call it directly for an initial visibility report, not only
     * when the user scrolls.
     */
    private RecyclerView.OnScrollListener mOnScrollListener;

    // Holds every adapter position that has been visible since goods were last set, and
    // onVisibleItemsChanged always receives this whole accumulated map.
    private final SparseArray<GoodsEntity> visibleGoods = new SparseArray<>();

    public void setOnShopClickCallback(ShopClickListener callback) {
        this.clickCallback = callback;
    }

    /**
     * Built in code there is no XML inflation of this view, so initView runs here; the attribute
     * constructor leaves it to onFinishInflate instead.
     */
    public ShopPreView(Context context) {
        super(context);
        init(context);
        initView();
    }

    /**
     * Used from XML; child lookups wait for onFinishInflate, so fields such as contentLayout stay
     * null until then.
     */
    public ShopPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the shared layout into this view, so all later findViewById calls search these
     * children.
     */
    private void init(Context context) {
        mContext = context;
        inflate(getContext(), R.layout.layout_shop_preview, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Wires up child views, the horizontal goods list, its scroll listener and adapter, then the
     * click listeners; setupListeners must come after the adapter exists because it registers on
     * it.
     */
    private void initView() {
        contentLayout = findViewById(R.id.preview_content);
        headerView = findViewById(R.id.cl_shop_headtitle);
        mViewDivider = findViewById(R.id.view_divider);

        titleView = findViewById(R.id.tv_shop_title);
        shopIcon = findViewById(R.id.iv_shop_icon);
        goodsNumView = findViewById(R.id.tv_shop_goodsnum);

        goodsList = findViewById(R.id.rv_goods_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsList.setLayoutManager(linearLayoutManager);
        // Keeps the horizontal list from taking part in nested scrolling of a scrolling parent.
        goodsList.setNestedScrollingEnabled(false);
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = goodsList.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // With no items, or before the first layout, both positions come back as -1;
                    // the first is raised to 0 and the loop bound stays -1, so nothing is
                    // recorded.
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition == -1) {
                        firstVisibleItemPosition = 0;
                    }
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Every position from first to last visible is written, so with first 2 and
                    // last 4 the map gains keys 2, 3 and 4; positions already stored are
                    // overwritten.
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        visibleGoods.put(i, adapter.getItem(i));
                    }
                    if (clickCallback != null){
                        // Position 20 only exists when setData appended the extra entry (full mode
                        // with more than 20 goods), so seeing it counts as reaching the end. The
                        // map is cleared only when new goods are set, so once 20 has been recorded,
                        // onScrollToEnd fires again on every later scroll-state change for them.
                        if (visibleGoods.get(20) != null) {
                            clickCallback.onScrollToEnd();
                        }
                        clickCallback.onVisibleItemsChanged(visibleGoods);
                    }
                }
            }
        };
        goodsList.addOnScrollListener(mOnScrollListener);

        adapter = new GoodsAdapter(getContext());
        goodsList.setAdapter(adapter);

        // Needs headerView and adapter, both set above.
        setupListeners();
    }

    private void setupListeners() {
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickCallback != null) {
                    clickCallback.onHeaderClick();
                }
            }
        });

        // Forwards the item and position the adapter passes to this binder on to onGoodsClick.
        adapter.setItemClickListener(new ItemBinder<GoodsEntity>() {
            @Override
            public void onBind(BaseViewHolder holder, GoodsEntity item, int position) {
                if (clickCallback != null) {
                    clickCallback.onGoodsClick(item, position);
                }
            }
        });
    }

    /**
     * Applies the mode and header text, notifies the listener, then replaces the goods list and
     * schedules the first visibility report; goodsSize is the shop's total count and may exceed
     * the list's length.
     */
    public void setData(String authorName, int goodsSize, List<GoodsEntity> goodsEntityList, boolean simple,
                        MixEntry goods) {
        this.simpleMode = simple;
        // Runs after simpleMode is stored so margins and backgrounds match the new mode.
        updateLayoutParams();
        // The icon and MixEntry text are only used in simple mode with a non-null entry; simple
        // mode with a null entry falls through to the author title with no icon.
        if (simple && goods != null) {
            titleView.setText(goods.mainText);
            ImageLoaderUtil.displayBgImage(mContext, goods.iconUrl, shopIcon);
            shopIcon.setVisibility(VISIBLE);
        } else {
            // With an empty author name the title text is left as it was, which on a reused view
            // is the previous shop's title.
            if (!TextUtils.isEmpty(authorName)) {
                titleView.setText(String.format("%s的店铺", authorName));
            }
            shopIcon.setVisibility(GONE);
        }
        // Chosen by the mode alone, so simple mode shows the see-all string even when the MixEntry
        // was null.
        if (simpleMode) {
            goodsNumView.setText(mContext.getResources().getString(R.string.ugc_shop_see_all));
        } else {
            goodsNumView.setText(String.format("共%s件商品", goodsSize));
        }

        // Called before the list changes and even when no goods are given.
        if (clickCallback != null) {
            clickCallback.onDataUpdated();
        }
        // With a null or empty list the adapter, the visibility map and the listener all keep
        // their previous state, and no delayed report is scheduled.
        if (goodsEntityList != null && goodsEntityList.size() > 0) {
            // 超过20个 多加一个view
            if (goodsSize > 20 && !simple) {
                GoodsEntity lastGoods = new GoodsEntity();
                goodsEntityList.add(lastGoods);
            }
            // Cleared before new data so old positions are not reported against the new goods.
            visibleGoods.clear();
            adapter.setData3(goodsEntityList);
            // Sends a fake idle state after 300 ms so the list has had time to lay out. Called at
            // once, the positions could still be -1 and nothing would be recorded.
            goodsList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScrollStateChanged(goodsList, RecyclerView.SCROLL_STATE_IDLE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Recolours the header and background for the current skin; the notify call rebinds items,
     * whose bind methods set their own skin colours.
     */
    public void applySkin() {
        SkinViewUtils.setTextColor2(getContext(), titleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(getContext(), goodsNumView, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(getContext(), mViewDivider, R.color.color_li1);
        SkinViewUtils.setBackgroundColor(getContext(), this, R.color.color_bg1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Callbacks to the host: header tap, goods tap, the start of each data update, reaching the
     * extra entry at position 20, and the full map of positions seen so far.
     */
    public interface ShopClickListener {
        void onHeaderClick();

        void onGoodsClick(GoodsEntity goods, int pos);
        /**
         * Fired from setData on every call, before the new goods reach the adapter.
         */
        void onDataUpdated();

        /**
         * Fired together with onVisibleItemsChanged on each scroll-state change once position 20
         * has been seen.
         */
        void onScrollToEnd();

        /**
         * 可见item变化
         * @param visibleGoods 格式 key=index, value=GoodsEntity
         */
        void onVisibleItemsChanged(SparseArray<GoodsEntity> visibleGoods);
    }

    /**
     * Maps each position to one of five view types. Positions below 20 are goods cards, and those
     * from 20 on are see-all cards, using MoreViewHolder.
     */
    class GoodsAdapter extends BaseAdapter<GoodsEntity> {

        /**
         * Only compared with each other to choose holder class and layout; 5 is used in simple
         * mode and 4 in full mode for positions from 20 on.
         */
        private int typeOnlyOne = 1, typeAboveOne = 2, typeSimple = 3, typeSimpleSeeAll = 4, typeFooter = 5;

        public GoodsAdapter(Context context) {
            super(context);
        }

        /**
         * In full mode a one-item list uses the wide single-card layout; otherwise positions 0 to
         * 19 are regular cards. For example, 21 items put position 20 on typeSimpleSeeAll. If the
         * adapter has no data yet, it falls back to typeAboveOne.
         */
        @Override
        public int getItemType(int position, GoodsEntity goodsEntity) {
            if (data != null) {
                if (simpleMode) {
                    if (position < 20) {
                        return typeSimple;
                    }
                    return typeFooter;
                } else if (data.size() == 1) {
                    return typeOnlyOne;
                } else if (position < 20) {
                    return typeAboveOne;
                } else {
                    return typeSimpleSeeAll;
                }
            }
            return typeAboveOne;
        }

        /**
         * Inflates without attaching, as RecyclerView adds the view itself.
         */
        @Override
        public BaseViewHolder createHolder(Context context, int layoutResId, ViewGroup parent, int itemType) {
            View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            if (itemType == typeOnlyOne) {
                return new OnlyOneViewHolder(context, view);
            } else if (itemType == typeAboveOne) {
                return new AboveOneViewHolder(context, view);
            } else if (itemType == typeSimple) {
                return new SimpleViewHolder(context, view);
            }
            // Handles both typeFooter and typeSimpleSeeAll, since only three types get their own
            // holder.
            return new MoreViewHolder(context, view);
        }

        @Override
        public void bindItem(BaseViewHolder holder, GoodsEntity dataItem, int position, int itemType) {
            holder.onBind(dataItem, position);
        }

        /**
         * typeFooter maps to item_goods_simple_seeall, and typeSimpleSeeAll falls to the last
         * return, item_goods_footer_seeall.
         */
        @Override
        public int getLayoutIdForType(int itemType) {
            if (itemType == typeOnlyOne) {
                return R.layout.item_goods_onlyone;
            } else if (itemType == typeAboveOne) {
                return R.layout.item_goods_aboveone;
            } else if (itemType == typeSimple) {
                return R.layout.item_goods_simple;
            } else if (itemType == typeFooter) {
                return R.layout.item_goods_simple_seeall;
            }
            return R.layout.item_goods_footer_seeall;
        }
    }

    /**
     * Shared binding for the full-mode goods cards; subclasses find the concrete views, as this
     * class assigns none of its view fields itself.
     */
    class GoodsViewHolder extends BaseViewHolder {

        protected ImageView coverImage;
        protected TextView couponView, titleView, priceView, unitView, saleView;

        public GoodsViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        public void onBind(Object dataItem, int position) {
            bindGoods((GoodsEntity) dataItem, position);
        }

        /**
         * Fills cover, title, coupon tag, monthly sales and price, and reapplies skin colours each
         * bind so applySkin's notify updates them.
         */
        public void bindGoods(GoodsEntity goodsEntity, int position) {
            // Positions from 20 on hold see-all cards. MoreViewHolder relies on this return
            // because its inherited goods views are never looked up.
            if (position >= 20) {
                return;
            }

            // No image list, or an empty one, loads an empty URL into the cover.
            String coverUrl = "";
            if (goodsEntity.getImageList() != null && goodsEntity.getImageList().size() > 0) {
                coverUrl = goodsEntity.getImageList().get(0).getSrc();
            }
            ImageLoaderUtil.displayRoundImage(mContext, coverUrl, coverImage,
                    UIUtils.dip2px(5, mContext));

            titleView.setText(goodsEntity.getOriginalTitle());
            SkinViewUtils.setTextColor2(ShopPreView.this.getContext(), titleView, R.color.color_tx2);

            // An empty coupon, the literal text "null" and "0" all count as having no coupon. A
            // value that fails to parse as a float also hides the tag.
            if (!TextUtils.isEmpty(goodsEntity.getCoupon()) && !"null".equals(goodsEntity.getCoupon())
                    && !"0".equals(goodsEntity.getCoupon())) {
                try {
                    float couponValue = Float.parseFloat(goodsEntity.getCoupon());
                    couponView.setText(String.format("%s 元券", UrlUtils.getDecimalFormatString(couponValue, ".00")));
                    couponView.setVisibility(VISIBLE);
                } catch (Exception e) {
                    couponView.setVisibility(GONE);
                }
            } else {
                couponView.setVisibility(GONE);
            }

            saleView.setText(String.format("月销 %s 件", UrlUtils.formatNumber(goodsEntity.getSaleNum())));
            // The price string is shown as given, with no formatting.
            priceView.setText(goodsEntity.getPrice());
            SkinViewUtils.setTextColor2(ShopPreView.this.getContext(), priceView, R.color.color_tx9);
            SkinViewUtils.setTextColor2(ShopPreView.this.getContext(), unitView, R.color.color_tx9);
        }
    }

    /**
     * Card for a shop with exactly one goods item in full mode; it also colours the sales text.
     */
    class OnlyOneViewHolder extends GoodsViewHolder {

        public OnlyOneViewHolder(Context context, View itemView) {
            super(context, itemView);
            coverImage = (ImageView) findViewById(R.id.iv_goods_onlyone);
            couponView = (TextView) findViewById(R.id.tv_goods_onlyone_coupontag);
            titleView = (TextView) findViewById(R.id.tv_goods_onlyone_title);
            priceView = (TextView) findViewById(R.id.tv_goods_onlyone_price);
            unitView = (TextView) findViewById(R.id.tv_goods_above_moneyunit);
            saleView = (TextView) findViewById(R.id.tv_goods_onlyone_saleamount);
        }

        /**
         * Same as the inherited method; dispatch still reaches the overriding bindGoods below.
         */
        @Override
        public void onBind(Object dataItem, int position) {
            bindGoods((GoodsEntity) dataItem, position);
        }

        @Override
        public void bindGoods(GoodsEntity goodsEntity, int position) {
            super.bindGoods(goodsEntity, position);
            SkinViewUtils.setTextColor2(ShopPreView.this.getContext(), saleView, R.color.color_tx4);
        }
    }

    /**
     * Regular full-mode card for positions 0 to 19 when there is more than one item; it only looks
     * up its views.
     */
    class AboveOneViewHolder extends GoodsViewHolder {

        public AboveOneViewHolder(Context context, View itemView) {
            super(context, itemView);
            coverImage = (ImageView) findViewById(R.id.iv_goods_aboveone);
            couponView = (TextView) findViewById(R.id.tv_goods_aboveone_coupontag);
            titleView = (TextView) findViewById(R.id.tv_goods_aboveone_name);
            priceView = (TextView) findViewById(R.id.tv_goods_above_price);
            unitView = (TextView) findViewById(R.id.tv_goods_above_moneyunit);
            saleView = (TextView) findViewById(R.id.tv_goods_aboveone_saleamount);
        }
    }

    /**
     * Simple-mode card that shows only the rounded cover image, with a larger 8 dp radius than the
     * 5 dp used by full-mode cards.
     */
    class SimpleViewHolder extends BaseViewHolder {
        protected ImageView coverImage;

        public SimpleViewHolder(Context context, View itemView) {
            super(context, itemView);
            coverImage = (ImageView) findViewById(R.id.iv_goods_cover);
        }

        @Override
        public void onBind(Object dataItem, int position) {
            bindGoods((GoodsEntity) dataItem, position);
        }

        /**
         * Same cutoff at 20 as GoodsViewHolder; positions from 20 on in simple mode use
         * MoreViewHolder instead of this class.
         */
        public void bindGoods(GoodsEntity goodsEntity, int position) {
            if (position >= 20) {
                return;
            }

            String coverUrl = "";
            if (goodsEntity.getImageList() != null && goodsEntity.getImageList().size() > 0) {
                coverUrl = goodsEntity.getImageList().get(0).getSrc();
            }
            ImageLoaderUtil.displayRoundImage(mContext, coverUrl, coverImage,
                    UIUtils.dip2px(8, mContext));
        }
    }

    /**
     * See-all card shown from position 20 on, holding an icon and two tip texts.
     */
    class MoreViewHolder extends GoodsViewHolder {
        private MyImageView moreIcon;
        private TextView moreTipView1, moreTipView2;

        public MoreViewHolder(Context context, View itemView) {
            super(context, itemView);
            moreIcon = (MyImageView) findViewById(R.id.iv_more);
            moreTipView1 = (TextView) findViewById(R.id.tv_more_tip1);
            moreTipView2 = (TextView) findViewById(R.id.tv_more_tip2);
        }

        @Override
        public void onBind(Object dataItem, int position) {
            bindGoods((GoodsEntity) dataItem, position);
        }

        /**
         * The super call returns at once at these positions, so only the skin icon and tip colours
         * are applied.
         */
        @Override
        public void bindGoods(GoodsEntity goodsEntity, int position) {
            super.bindGoods(goodsEntity, position);
            SkinViewUtils.setImageResource2(ShopPreView.this.getContext(), moreIcon, R.drawable.image_2);
            SkinViewUtils.setTextColor2(ShopPreView.this.getContext(), moreTipView1, R.color.color_tx4);
            SkinViewUtils.setTextColor2(ShopPreView.this.getContext(), moreTipView2, R.color.color_tx4);
        }
    }

    /**
     * Re-applies margins, background and header height for the current simpleMode. The null checks
     * cover calls made before initView has run, for example before onFinishInflate on the XML
     * path.
     */
    public void updateLayoutParams() {
        if (contentLayout != null) {
            // The cast requires contentLayout's parent to be a LinearLayout; the same holds for
            // goodsList and headerView below.
            LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            // 切换简版或完整版时，重新设置边距
            if (simpleMode) {
                // Simple mode insets the content 12 dp on each side and 15 dp below, and draws it
                // on its own rounded background with the divider hidden.
                contentLp.leftMargin = DisplayUtils.dip2pix(getContext(), 12);
                contentLp.rightMargin = DisplayUtils.dip2pix(getContext(), 12);
                contentLp.bottomMargin = DisplayUtils.dip2pix(getContext(), 15);
                SkinViewUtils.setBackground(getContext(), contentLayout, R.drawable.bg_shops_simple_preview);
                mViewDivider.setVisibility(GONE);
            } else {
                // Full mode runs the content edge to edge on a plain colour and shows the divider.
                contentLp.leftMargin = DisplayUtils.dip2pix(getContext(), 0);
                contentLp.rightMargin = DisplayUtils.dip2pix(getContext(), 0);
                contentLp.bottomMargin = DisplayUtils.dip2pix(getContext(), 0);
                SkinViewUtils.setBackgroundColor(getContext(), contentLayout, R.color.color_bg1);
                mViewDivider.setVisibility(VISIBLE);
            }

            contentLayout.setLayoutParams(contentLp);
        }

        if (goodsList != null) {
            LinearLayout.LayoutParams goodslistLp = (LinearLayout.LayoutParams) goodsList.getLayoutParams();
            // The list's left and bottom margins are 15 dp in simple mode and 12 dp in full mode.
            if (simpleMode) {
                goodslistLp.leftMargin = DisplayUtils.dip2pix(getContext(), 15);
                goodslistLp.bottomMargin = DisplayUtils.dip2pix(getContext(), 15);
            } else {
                goodslistLp.leftMargin = DisplayUtils.dip2pix(getContext(), 12);
                goodslistLp.bottomMargin = DisplayUtils.dip2pix(getContext(), 12);
            }
            goodsList.setLayoutParams(goodslistLp);
        }

        if (headerView != null) {
            LinearLayout.LayoutParams headerLp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            if (simpleMode) {
                headerLp.leftMargin = DisplayUtils.dip2pix(getContext(), 15);
                headerLp.rightMargin = DisplayUtils.dip2pix(getContext(), 15);
                // The header is 40 dp tall in simple mode; full mode uses the float overload so
                // 44.5 dp keeps its half dp.
                headerLp.height = DisplayUtils.dip2pix(mContext, 40);
            } else {
                headerLp.leftMargin = DisplayUtils.dip2pix(getContext(), 12);
                headerLp.rightMargin = DisplayUtils.dip2pix(getContext(), 12);
                headerLp.height = DisplayUtils.dip2px(mContext, 44.5f);
            }
            headerView.setLayoutParams(headerLp);
        }
    }
}
