/*
 * Renders one paid-column block inside a video detail list: cover, title, episode counts, a price
 * or owned-state row, and a horizontal strip of the column's episodes with the playing one flagged
 * and scrolled toward the centre. createViewHolder builds the list adapter and holder, inflateView
 * inflates the layout and refreshes the shared scroll offset, and bindView fills every view from
 * the VideoDetail held in mDataItem. Episode clicks pass from the adapter to the holder to the
 * section's ItemListener, and the pay button goes to InfoListener. While a discount is running, a
 * countdown listener keyed by the column nid updates the remaining-time text.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.column.activity.ColumnDetailActivity;
import com.baidu.haokan.newhaokan.view.column.countdown.CountdownManager;
import com.baidu.haokan.newhaokan.view.my.activity.MySpecialColumnActivity;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PaidCollectionSection extends VideoDetailItem {

    public List<VideoItem> items = new ArrayList<>();
    /**
     * Position of the playing episode in items, or -1 when none matched; setCollectionInfoWithVid
     * and setCurrentVid write it, and bindView scrolls to it only while it is below items.size().
     */
    public int currentIndex = -1;
    public String currentVid;
    public ItemListener itemListener;
    public InfoListener infoListener;
    /**
     * Static, so every instance shares one value; each inflateView recomputes it from the current
     * screen width before any scroll uses it.
     */
    public static int scrollOffset;
    public CollectionHolder holder;
    public CollectionListAdapter adapter;
    public VideoDetail collectionInfo;
    public String placeholderText = "";
    /**
     * Column nid under which columnListener is registered with CountdownManager; bindView reads it
     * for removal before replacing it, so the old registration is found.
     */
    public String mNid;
    public String mTag, mTab;
    /**
     * Built once on the first discounted bind and reused, so repeated binds re-add the same object
     * rather than piling up new listeners.
     */
    public CountdownManager.CountdownListener columnListener;

    @Override
    public void setDataSource(Object source) {
        // Only records the data; views change on the next bindView, which reads mDataItem.
        setCollectionInfo((VideoDetail) source);
    }

    public PaidCollectionSection(String tab, String tag) {
        super(VideoDetailStyle.PAYCOLLECTION);
        mTab = tab;
        mTag = tag;
    }

    @Override
    public View inflateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        this.mContext = context;
        // Refreshed on each inflate, so a later scrollListToPosition uses the width of the screen
        // this view was created on.
        scrollOffset = computeScrollOffset(mContext);
        return inflater.inflate(R.layout.view_pay_video_info_layout, parent, false);
    }

    @Override
    public void bindViewHolder(Context context, LayoutInflater inflater, View contentView) {
        super.bindViewHolder(context, inflater, contentView);
    }

    /**
     * Linear scan returning the first index whose vid equals the given one; a null or empty list,
     * or no match, gives -1, which callers read as "nothing to highlight".
     */
    public static int indexOfVid(String vid, List<VideoItem> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getVid().equals(vid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Left offset that centres a 136dp item on screen, less the 15dp margin; with a 1080px screen,
     * a 408px item and a 45px margin it gives 540 - 45 - 204 = 291.
     */
    public static int computeScrollOffset(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int width = context.getResources().getDimensionPixelSize(R.dimen.dimen_136dp);
        int spacing = context.getResources().getDimensionPixelOffset(R.dimen.margin_15dp);
        return (screenWidth / 2) - spacing - (width / 2);
    }

    /**
     * Holds the views of one inflated block plus the adapter handed in by createViewHolder, so the
     * section and its holder share one adapter instance.
     */
    public static class CollectionHolder extends ViewHolder {

        public Context mContext;
        public RecyclerView mRecycleView;
        public CollectionListAdapter adapter;
        public LinearLayoutManager mLayoutManager;
        public ImageView coverImage;
        public RelativeLayout rootView;
        public RelativeLayout collectionArea;
        public TextView titleText;
        public TextView leftText;
        public TextView rightText;
        public View separatorLine;
        public TextView paidStatusText;
        public TextView priceText;
        public TextView payText;
        public TextView myCollectionText;
        public TextView originalPriceText;
        public LinearLayout discountTimeLayout;
        public LinearLayout tagLayout;
        public TextView countdownText;
        public TextView discountTimeText;
        public View separateView;

        public CollectionHolder(Context context, CollectionListAdapter adapter) {
            mContext = context;
            this.adapter = adapter;
        }

        @Override
        public void bindViews(View contentView) {
            rootView = (RelativeLayout) contentView.findViewById(R.id.pay_video_info_root_view);
            mRecycleView = (RecyclerView) contentView.findViewById(R.id.collection_recyclerView);
            coverImage = (ImageView) contentView.findViewById(R.id.img_collection);
            collectionArea = (RelativeLayout) contentView.findViewById(R.id.r_collection_area);
            titleText = (TextView) contentView.findViewById(R.id.tx_collection_title);
            tagLayout = (LinearLayout) contentView.findViewById(R.id.tx_collection_layout);
            leftText = (TextView) contentView.findViewById(R.id.text_left_tv);
            rightText = (TextView) contentView.findViewById(R.id.text_right_tv);
            separatorLine = contentView.findViewById(R.id.v_seperate_line);

            paidStatusText = (TextView) contentView.findViewById(R.id.tx_paid_status);
            priceText = (TextView) contentView.findViewById(R.id.tx_price);
            payText = (TextView) contentView.findViewById(R.id.tx_pay);
            myCollectionText = (TextView) contentView.findViewById(R.id.tx_my_collection);
            discountTimeLayout = (LinearLayout) contentView.findViewById(R.id.ll_discount_time_layout);
            countdownText = (TextView) contentView.findViewById(R.id.tv_pay_video_info_countdown_desc);
            discountTimeText = (TextView) contentView.findViewById(R.id.tv_discount_time_text);
            originalPriceText = (TextView) contentView.findViewById(R.id.tv_original_price);
            // Adds the strike-through flag while keeping the paint's other flags, so the
            // pre-discount price is drawn crossed out.
            originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            separateView = contentView.findViewById(R.id.pay_video_info_seperate_view);
            // Runs last because it needs mRecycleView from the lookups above.
            initRecyclerView();
        }

        private void initRecyclerView() {
            // Item spacing of 12dp horizontally and 6dp vertically, converted to pixels for the
            // decoration.
            int spacing = DisplayUtils.dip2px(mContext, 12f);
            int verticalSpacing = DisplayUtils.dip2px(mContext, 6f);
            mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRecycleView.addItemDecoration(new CollectionSpacesItemDecoration(spacing, verticalSpacing, 0, 0, 1));
            mRecycleView.setLayoutManager(mLayoutManager);
            mRecycleView.setAdapter(adapter);
            // Adapter clicks go through the holder's itemListener, which stays null until bindView
            // sets one, so clicks before the first bind are dropped.
            adapter.setItemClickListener(new CollectionItemClickForwarder(this));
        }

        public void setItemListener(CollectionItemListener listener) {
            this.itemListener = listener;
        }

        public CollectionItemListener itemListener;

        public interface CollectionItemListener {
            void onItemClick(VideoItem videoItem);
        }
    }

    @Override
    public void bindView(Context context, int position, LayoutInflater inflater, View contentView) {
        this.mContext = context;
        // The holder is read from the view tag rather than passed in; a null here would make the
        // later holder calls throw.
        holder = (CollectionHolder) contentView.getTag(R.id.tag_video_detail);
        if (mDataItem != null) {

            items = ((VideoDetail) mDataItem).getItems();
            // Unregisters under the previous nid before mNid is overwritten; reversing these steps
            // would leave the listener attached to the old column.
            if (columnListener != null) {
                CountdownManager.getInstance().removeListener(mNid, columnListener);
            }
            mNid = ((VideoDetail) mDataItem).getNid();
            holder.adapter.setShowFooter(true);
            holder.adapter.setItems(items);
            holder.setItemListener(new CollectionItemForwarder(this));
            if (currentIndex != -1 && currentIndex < items.size()) {
                // Posted so the scroll runs after the list has laid out the new items; the
                // runnable reads currentIndex when it runs, not now.
                holder.mRecycleView.post(new ScrollToIndexRunnable(this));
            }
            RequestOptions options = new RequestOptions();
            options = RequestOptions.bitmapTransform(new RoundCornerTransform(mContext, 5));
            HaokanGlide.with(mContext).asBitmap().load(((VideoDetail) mDataItem).getPoster()).apply(options).into(holder.coverImage);
            holder.titleText.setText(((VideoDetail) mDataItem).getTitle());
            // Set only when both counts parse, so the fixed-price branch below can restore the tag
            // row without parsing again.
            boolean countsParsed = false;
            try {
                // The publish-time and category strings are parsed as the published and total
                // episode counts; with 5 of 10 the right label shows the update text with 5, and
                // with 10 of 10 it shows the done text.
                int publishNum = Integer.parseInt(((VideoDetail) mDataItem).getPublishTime());
                int totalNum = Integer.parseInt(((VideoDetail) mDataItem).getCategory());
                holder.leftText.setText(String.format(mContext.getString(R.string.pay_video_column_num), totalNum));
                String updateText;
                if (publishNum < totalNum) {
                    updateText = String.format(mContext.getString(R.string.pay_video_column_update), publishNum);
                } else {
                    updateText = mContext.getString(R.string.pay_video_column_done);
                }
                holder.rightText.setText(updateText);
                holder.tagLayout.setVisibility(View.VISIBLE);
                countsParsed = true;
            } catch (Exception e) {
                e.printStackTrace();
                holder.tagLayout.setVisibility(View.INVISIBLE);
            }

            // All four price-row views are hidden first so each status branch shows only its own
            // views, with nothing left from an earlier bind.
            holder.priceText.setVisibility(View.GONE);
            holder.payText.setVisibility(View.GONE);
            holder.myCollectionText.setVisibility(View.GONE);
            holder.paidStatusText.setVisibility(View.GONE);

            // Status "0" or "3" gets the purchase layout; any other value, null included, falls to
            // the owned layout with the "my column" button.
            if ("0".equals(((VideoDetail) mDataItem).getStatus()) || "3".equals(((VideoDetail) mDataItem).getStatus())) {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.payText.setVisibility(View.VISIBLE);
                holder.payText.setOnClickListener(new PayInfoClickListener(this));
                boolean isFree = ((VideoDetail) mDataItem).getViewCount() == 2;
                // View count 3 shows a plain price with the yuan suffix, no strike-through price
                // and no countdown; any other value takes the discount layout, and 2 shows the
                // free texts.
                if (((VideoDetail) mDataItem).getViewCount() == 3) {
                    holder.payText.setText(R.string.payment_video_buy_btn);
                    String priceText = ((VideoDetail) mDataItem).getPayMoney() + "元";
                    holder.priceText.setText(priceText);
                    holder.originalPriceText.setVisibility(View.GONE);
                    holder.discountTimeLayout.setVisibility(View.GONE);
                    holder.tagLayout.setVisibility(countsParsed ? View.VISIBLE : View.INVISIBLE);
                } else {
                    holder.originalPriceText.setVisibility(View.VISIBLE);
                    holder.discountTimeLayout.setVisibility(View.VISIBLE);
                    // The discount row takes the tag row's place, so the tag row is hidden whether
                    // or not the counts parsed.
                    holder.tagLayout.setVisibility(View.INVISIBLE);
                    String priceText = isFree ? mContext.getResources().getString(R.string.payment_free)
                            : String.format(mContext.getString(R.string.payment_video_price), ((VideoDetail) mDataItem).getPayMoney());
                    holder.priceText.setText(priceText);
                    holder.payText.setText(isFree ? R.string.payment_buy_free : R.string.payment_video_buy_btn);
                    holder.originalPriceText.setText(String.format(mContext.getString(R.string.payment_video_price), ((VideoDetail) mDataItem).getOriginalPrice()));
                    // The current timestamp is formatted once here, so the text is filled before
                    // the first tick arrives.
                    holder.discountTimeText.setText(CountdownManager.getInstance().formatTime(((VideoDetail) mDataItem).getTimestamp()));
                    // A countdown starts only for a positive timestamp; at zero or below the
                    // discount row keeps the formatted static text.
                    if (((VideoDetail) mDataItem).getTimestamp() > 0) {
                        if (columnListener == null) {
                            columnListener = new CountdownManager.CountdownListener() {
                                @Override
                                public void onTick(long time, String text) {
                                    // Stop listening once the hosting page is gone or the detail view is hidden.
                                    boolean isFinished = mContext == null;
                                    // HomeActivity adds the detail-visibility check on top of
                                    // isFinishing; other activities check only isFinishing, and
                                    // any other context keeps ticking.
                                    if (mContext != null &&
                                            mContext instanceof HomeActivity) {
                                        HomeActivity activity = (HomeActivity) mContext;
                                        if (activity.isFinishing() || !activity.isDetailShow()) {
                                            isFinished = true;
                                        }
                                    } else if (mContext != null && mContext instanceof Activity) {
                                        if (((Activity) mContext).isFinishing()) {
                                            isFinished = true;
                                        }
                                    }
                                    if (isFinished) {
                                        CountdownManager.getInstance().removeListener(mNid, columnListener);
                                        return;
                                    }
                                    // Reads the section's current holder at tick time, so after a
                                    // rebind the newest views receive the text.
                                    if (holder.discountTimeText != null) {
                                        holder.discountTimeText.setText(text);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // Posts a tab event on the default EventBus once the discount
                                    // ends; this block does not rebind on its own.
                                    EventBus.getDefault().post(new TabParamBuilder().setType(17001));
                                }
                            };
                        }
                        // Registration is keyed by the column nid, the same key the removals above
                        // and in onTick use.
                        CountdownManager.getInstance().addListener(mNid, columnListener);
                        CountdownManager.getInstance().startCountdown(((VideoDetail) mDataItem).getNid(), ((VideoDetail) mDataItem).getTimestamp());
                    }
                }
            } else {
                holder.originalPriceText.setVisibility(View.GONE);
                holder.discountTimeLayout.setVisibility(View.GONE);
                holder.myCollectionText.setVisibility(View.VISIBLE);
                holder.paidStatusText.setVisibility(View.VISIBLE);
                holder.myCollectionText.setOnClickListener(new MySpecialColumnClickListener(this));
                // A show event is logged each time the owned layout is bound.
                KPILog.sendColumnShow("my_column_btn");
            }
            holder.collectionArea.setOnClickListener(new ColumnInfoClickListener(this));
            // Applied after every bind so the skin colours cover the views whose visibility just
            // changed.
            applySkin();
        }
    }

    public void applySkin() {
        // Returns when no holder is bound yet, since every call below needs holder views.
        if (holder == null) {
            return;
        }
        SkinViewUtils.setBackgroundColor(mContext, holder.rootView, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, holder.titleText, R.color.color_tx2);
        SkinViewUtils.setGradientColor(mContext, holder.coverImage, R.color.color_bg5);
        SkinViewUtils.setTextColor2(mContext, holder.leftText, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(mContext, holder.separatorLine, R.color.color_li7);
        SkinViewUtils.setTextColor2(mContext, holder.rightText, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, holder.countdownText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, holder.priceText, R.color.color_tx9);
        SkinViewUtils.setTextColor2(mContext, holder.paidStatusText, R.color.color_tx11);
        SkinViewUtils.setTextColor2(mContext, holder.payText, R.color.color_tx9);
        SkinViewUtils.setStroke2(mContext, holder.payText, R.dimen.dimen_1dp, R.color.color_li5);
        SkinViewUtils.setTextColor2(mContext, holder.myCollectionText, R.color.color_tx9);
        SkinViewUtils.setGradientColor(mContext, holder.myCollectionText, R.color.color_bg7);
        SkinViewUtils.setBackgroundColor(mContext, holder.separateView, R.color.color_bg1);
    }

    public interface InfoListener {
        void onPayInfoClick(VideoDetail collectionInfo);
    }

    public interface ItemListener {
        void onItemClick(VideoItem videoItem);
    }

    /**
     * Sets the data and works out the playing episode ahead of binding; bindView later reuses
     * currentIndex to scroll.
     */
    public void setCollectionInfoWithVid(VideoDetail collectionInfo, String currentVid) {
        super.setDataSource(collectionInfo);
        this.collectionInfo = collectionInfo;
        this.currentVid = currentVid;
        // Reads the list back from mDataItem, so it relies on super.setDataSource having just
        // stored collectionInfo there.
        this.items = ((VideoDetail) mDataItem).getItems();
        int defaultIndex = indexOfVid(currentVid, items);
        currentIndex = defaultIndex;
        // With no match the isPlaying flags are left as they were and currentIndex becomes -1;
        // with a match exactly one item is flagged, e.g. vid at index 2 clears all and flags only
        // item 2.
        if (defaultIndex != -1) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).isPlaying = false;
            }
            items.get(defaultIndex).isPlaying = true;
        }
    }

    /**
     * Records the vid at once, but flags and redraws only when the holder, its list and the
     * adapter exist; this method does not scroll.
     */
    public void setCurrentVid(String vid) {
        currentVid = vid;
        if (holder != null && holder.mRecycleView != null && adapter != null) {
            // Searches the adapter's list, which bindView filled from the data item, rather than
            // the items field.
            int index = indexOfVid(vid, adapter.getItems());
            if (index != -1) {
                List<VideoItem> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).isPlaying = false;
                }
                items.get(index).isPlaying = true;
                currentIndex = index;
            }
            // Redraws even when no item matched, so the list repaints with its flags unchanged.
            adapter.notifyDataSetChanged();
        }
    }

    private void scrollListToPosition(int position) {
        if (holder != null && holder.mLayoutManager != null) {
            // Places the target item scrollOffset pixels from the left edge, centring it as
            // computed in computeScrollOffset.
            holder.mLayoutManager.scrollToPositionWithOffset(position, scrollOffset);
        }
    }

    public void setCollectionInfo(VideoDetail collectionInfo) {
        super.setDataSource(collectionInfo);
        this.collectionInfo = collectionInfo;
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    public void setInfoListener(InfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public ViewHolder createViewHolder() {
        // Kept in a field as well as the holder, so setCurrentVid can reach the list after
        // binding.
        adapter = new CollectionListAdapter(mContext, null);
        return new CollectionHolder(mContext, adapter);
    }

    /**
     * Final link of the episode-click chain, calling the section's ItemListener only when one is
     * set.
     */
    public class CollectionItemForwarder implements CollectionHolder.CollectionItemListener {

        private final PaidCollectionSection section;

        public CollectionItemForwarder(PaidCollectionSection section) {
            this.section = section;
        }

        @Override
        public void onItemClick(VideoItem videoItem) {
            if (section.itemListener != null) {
                section.itemListener.onItemClick(videoItem);
            }
        }
    }

    /**
     * Turns the adapter's click (view, item, position) into the holder-level callback, which needs
     * only the item.
     */
    public static class CollectionItemClickForwarder implements CollectionListAdapter.OnItemClickListener {

        private final CollectionHolder holder;

        public CollectionItemClickForwarder(CollectionHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onItemClick(View view, VideoItem videoItem, int position) {
            if (holder.itemListener != null) {
                holder.itemListener.onItemClick(videoItem);
            }
        }
    }

    public class PayInfoClickListener implements View.OnClickListener {

        private final PaidCollectionSection section;

        public PayInfoClickListener(PaidCollectionSection section) {
            this.section = section;
        }

        @Override
        public void onClick(View v) {
            if (section.infoListener != null) {
                // Passes the whole bound VideoDetail, so the listener sees the same data the price
                // row was drawn from.
                section.infoListener.onPayInfoClick((VideoDetail) section.mDataItem);
            }
        }
    }

    public class MySpecialColumnClickListener implements View.OnClickListener {

        private final PaidCollectionSection section;

        public MySpecialColumnClickListener(PaidCollectionSection section) {
            this.section = section;
        }

        @Override
        public void onClick(View v) {
            // Opens the user's column list from the section's stored context, then logs the click.
            MySpecialColumnActivity.start(section.mContext);
            KPILog.sendColumnClick("my_column_btn");
        }
    }

    public class ColumnInfoClickListener implements View.OnClickListener {

        private final PaidCollectionSection section;

        public ColumnInfoClickListener(PaidCollectionSection section) {
            this.section = section;
        }

        @Override
        public void onClick(View v) {
            // Opens the column detail page for the bound column's nid, passing the tab given to
            // the section's constructor.
            ColumnDetailActivity.startColumnDetailActivity(section.mContext, ((VideoDetail) section.mDataItem).getNid(), mTab);
            KPILog.sendColumnClick("column_information");
        }
    }

    public class ScrollToIndexRunnable implements Runnable {

        private final PaidCollectionSection section;

        public ScrollToIndexRunnable(PaidCollectionSection section) {
            this.section = section;
        }

        @Override
        public void run() {
            // Uses currentIndex as it stands when the post runs, which can differ from the value
            // checked in bindView.
            section.scrollListToPosition(section.currentIndex);
        }
    }
}
