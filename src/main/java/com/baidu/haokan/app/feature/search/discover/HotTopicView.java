/*
 * A search-discover card that shows a title above a carousel of topic banners. setData turns each
 * topic item into a BannerItem, links the banner to its dot indicator, and passes page clicks to
 * the listener, dropping repeat clicks within one second. The first showing of each banner is
 * reported once through KPILog, tagged with mPageTab. The single-banner case logs inside setData,
 * so setPageTab must be called before setData for that log to carry the tab.
 */
package com.baidu.haokan.app.feature.search.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.haokan.widget.banner.BannerView;
import com.baidu.haokan.widget.banner.PointIndicatorView;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class HotTopicView extends ConstraintLayout {

    public Context mContext;

    public TextView titleView;
    public BannerView mBannerView;
    public PointIndicatorView indicatorView;
    public SearchHotTopicEntity hotTopicEntity;
    /**
     * Time in milliseconds of the last click that was passed on; starting at 0 lets the first
     * click through.
     */
    public long lastClickTime = 0;

    public HotTopicItemClickListener listener;

    public String mPageTab;

    public HotTopicView(Context context) {
        this(context, null);
    }

    public HotTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // RecyclerView layout params let this view be used as a list item: full width, height
        // wrapping the content.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the cast holds and the lookups below search this view's children.
        ConstraintLayout mContentLayout = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.search_discover_hot_topic_layout, this);

        titleView = mContentLayout.findViewById(R.id.tv_search_discover_hot_topic_title);
        mBannerView = mContentLayout.findViewById(R.id.bv_search_discover_hot_topic);
        indicatorView = mContentLayout.findViewById(R.id.bi_search_discover_hot_topic);

        // Runs after the lookups because it colors titleView, which must already be found.
        applySkin();
    }

    public void setData(final SearchHotTopicEntity data) {

        // Empty or null input only hides the card; the previous entity, title and banner entries
        // stay as they were.
        if (data == null || data.bannerList == null || data.bannerList.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        hotTopicEntity = data;
        titleView.setText(data.title);

        if (hotTopicEntity.bannerList != null && hotTopicEntity.bannerList.size() > 0) {

            List<BannerItem> bannerItemList = new ArrayList<>();
            for (int i = 0; i < hotTopicEntity.bannerList.size(); i++) {
                SearchHotTopicEntity.SearchHotTopicItemEntity tempEntity = hotTopicEntity.bannerList.get(i);
                BannerItem bannerItem = new BannerItem();
                bannerItem.setImgUrl(tempEntity.image);
                bannerItem.setJumpUrl(tempEntity.cmd);
                bannerItem.setName(tempEntity.title);
                // Every call builds fresh items with the flag cleared, so each banner is reported
                // once per setData, and again after a later setData.
                bannerItem.setShow(false);
                bannerItemList.add(bannerItem);
            }

            mBannerView.setEntries(bannerItemList);
            mBannerView.setIndicatorView(indicatorView);
            // The banner position is used as an index into bannerList, which works because
            // bannerItemList was built in the same order. For clicks at 5000, 5600 and 6100 ms,
            // the second is dropped (600 ≤ 1000) and the third passes (1100 > 1000).
            mBannerView.setOnPageClickListener(new BannerView.OnPageClickListener() {
                @Override
                public void onPageClick(BannerItem item, int position) {
                    // With no listener the click is ignored and lastClickTime stays unchanged.
                    if (listener != null) {
                        long time = System.currentTimeMillis();
                        // ignore repeated clicks within one second
                        if ((time - lastClickTime) > 1000) {
                            lastClickTime = time;
                            listener.onHotTopicBannerItemClick(hotTopicEntity.bannerList.get(position), position);
                        }
                    }
                }
            });

            // One banner gets no page-change listener, so its exposure is logged right away as
            // position "1".
            if (bannerItemList.size() == 1) {
                if (!bannerItemList.get(0).isShow()) {
                    bannerItemList.get(0).setShow(true);
                    KPILog.sendSearchFoundTopicBannerShow(mPageTab, bannerItemList.get(0).getJumpUrl(), "1", bannerItemList.get(0).getName());
                }
            } else {
                // With several banners, exposure is logged when a page is selected.
                mBannerView.setOnPageChangedListener(new BannerView.OnPageChangedListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageSelected(BannerItem item, int position) {
                        // The flag stops a second log when the carousel returns to a page. The
                        // position is sent 1-based, so page index 2 is logged as "3".
                        if (!item.isShow()) {
                            item.setShow(true);
                            KPILog.sendSearchFoundTopicBannerShow(mPageTab, item.getJumpUrl(), String.valueOf(position + 1), item.getName());
                        }
                    }
                });
            }
        } else {
            mBannerView.setVisibility(GONE);
            indicatorView.setVisibility(GONE);
        }

    }

    public void setPageTab(String tab) {
        mPageTab = tab;
    }

    public void setListener(HotTopicItemClickListener listener) {
        this.listener = listener;
    }

    public void applySkin() {
        SkinViewUtils.setTextColor2(getContext(), titleView, R.color.color_tx2);
    }

    public interface HotTopicItemClickListener {
        void onHotTopicBannerItemClick(SearchHotTopicEntity.SearchHotTopicItemEntity data, int position);
    }
}
