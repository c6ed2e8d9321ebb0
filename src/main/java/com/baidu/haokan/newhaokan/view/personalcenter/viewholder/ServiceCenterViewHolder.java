/*
 * A personal-center list row that shows a paged banner carousel above a divider line. The
 * constructor inflates the banner layout once, wires its click and page-show listeners, and adds
 * it into bannerLayout. Each later bind reads a BannerSection from the item and swaps in its
 * entries. The banner and top line are hidden on every update and shown again only when at least
 * one entry arrives. Clicks open the entry's jump URL, and each page show is logged once per item
 * through its show flag.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.my.widget.BannerLayout;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.BannerSection;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.PersonalCenterItem;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.haokan.widget.banner.BannerView;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterViewHolder extends PersonalCenterViewHolder {
    public View topLine;
    public BannerLayout bannerLayout;
    public View bannerRootView;
    public CardView bannerCardView;
    public LinearLayout parentLayout;
    public View mBannerIndicatorView;
    public BannerView mBannerView;
    public List<BannerItem> bannerEntries = new ArrayList<>();

    /**
     * All views are looked up and the banner is built here, before any bind, so bindData can use
     * the fields without null checks.
     */
    public ServiceCenterViewHolder(View itemView, BaseViewHolder.OnItemClickListener mItemClickListener) {
        super(itemView, mItemClickListener);
        init();
    }

    private void init() {
        initViews();
        postInit();
    }

    private void postInit() {
    }

    private void initViews() {
        parentLayout = (LinearLayout) findView(R.id.pcenter_service_center_parent);
        topLine = findView(R.id.pcenter_service_center_topline);
        bannerLayout = (BannerLayout) findView(R.id.personal_banner_list);
        initBannerView();
    }

    @Override
    public void onBind(int position, Object item) {
        // The cast assumes the adapter only passes PersonalCenterItem here; any other type throws
        // ClassCastException.
        bindData(position, (PersonalCenterItem) item);
    }

    @Override
    public void bindData(int position, PersonalCenterItem data) {
        super.bindData(position, data);
        // When obj is null or is not a BannerSection, the banners from an earlier bind stay as
        // they were on the recycled row.
        if (data != null && data.obj != null) {
            if (data.obj instanceof BannerSection) {
                bindBanners((BannerSection) data.obj);
            }
        }
        applySkin();
    }

    public void initBannerView() {
        // Built once per holder and attached at the end of this method, so later binds only
        // replace the entries.
        bannerRootView = (LayoutInflater.from(mContext).inflate(R.layout.layout_banner_my_view, null));
        bannerCardView = (CardView) bannerRootView.findViewById(R.id.rl_banner_container);
        mBannerIndicatorView = bannerRootView.findViewById(R.id.live_banner_indicator);
        mBannerView = (BannerView) bannerRootView.findViewById(R.id.live_banner_view);

        mBannerView.setOnPageClickListener(new BannerView.OnPageClickListener() {
            @Override
            public void onPageClick(BannerItem item, int position) {
                if (item != null) {
                    // The banner reports a zero-based position, which is logged as a one-based
                    // string, so the first page is sent as "1".
                    KPILog.sendBannerLog(item.getTab(), item.getTag(), "advert_read", item.getJumpUrl(), String.valueOf(position + 1), item.getActId(), "");
                    new SchemeBuilder(item.getJumpUrl()).handle(mContext);
                }
            }
        });
        mBannerView.setOnPageChangedListener(new BannerView.OnPageChangedListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageShow(BannerItem item, int position) {
                // The flag is kept on the item object, so a page that scrolls back into view is
                // not logged again, but new item objects from a later update are.
                if (item.isShow()) {
                    return;
                }
                item.setShow(true);
                KPILog.sendBannerLog(item.getTab(), item.getTag(), "advert_show", item.getJumpUrl(), String.valueOf(position + 1), item.getActId(), "");
            }
        });
        bannerLayout.addView(bannerRootView);
    }

    public void bindBanners(BannerSection section) {
        if (section == null) {
            return;
        }
        updateBanners(section.banners);
    }

    public void updateBanners(List<BannerItem> banners) {
        // Clearing and hiding first means a null or empty list leaves the banner hidden rather
        // than showing stale entries.
        bannerEntries.clear();
        showBannerView(false);
        if (banners == null) {
            return;
        }
        // Runs whenever the list is non-null, even if it turns out to be empty.
        adjustBannerHeight();
        for (BannerItem banner : banners) {
            // The tab and tag set here are the values the click and show logs send.
            banner.setTab("my");
            banner.setTag("");
            bannerEntries.add(banner);
        }
        if (!bannerEntries.isEmpty()) {
            showBannerView(true);
            mBannerView.setEntries(bannerEntries);
            // With one entry there is nothing to page through, so the indicator is hidden.
            if (bannerEntries.size() < 2) {
                mBannerIndicatorView.setVisibility(View.GONE);
            } else {
                mBannerIndicatorView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showBannerView(boolean shown) {
        if (shown) {
            bannerLayout.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.VISIBLE);

        } else {
            bannerLayout.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
        }
    }

    private void applySkin() {
        // This runs on every bind, including binds that carry no banner data.
        SkinViewUtils.setBackgroundColor(mContext, topLine, R.color.color_bg38);
    }

    // Banner height keeps a fixed aspect ratio of the screen width minus the side margins.
    private void adjustBannerHeight() {
        ViewGroup.LayoutParams params = bannerCardView.getLayoutParams();
        // For example, with a screen width of 1080 and dip2pix(10) returning 30, the height is
        // (1080 - 60) / 4.034091 ≈ 252.85, which the int cast truncates to 252.
        params.height = (int) ((ScreenManager.get().getScreenWidth() - 2 * DisplayUtils.dip2pix(mContext, 10)) / 4.034091f);
        bannerCardView.setLayoutParams(params);
    }
}
