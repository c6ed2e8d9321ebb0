/*
 * Binds a list of banner items into the header row of the vlog feed. The constructor looks up the
 * root, indicator container, indicator and banner views. bindBanner shows them, sizes the banner,
 * loads the entries and attaches click and page-change listeners. It then collapses and hides all
 * three views if the banner holds no entries. Every bind ends by reapplying the skin background.
 */
package com.baidu.haokan.app.feature.vlog.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.haokan.widget.banner.BannerView;
import com.baidu.haokan.widget.banner.PointIndicatorView;
import com.baidu.searchbox.common.util.UIUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * vlog头部banner
 */
public class VlogHeaderViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public FrameLayout indicatorLayout;
    public PointIndicatorView indicatorView;
    public BannerView bannerView;

    public VlogHeaderViewHolder(View itemView) {
        super(itemView);

        rootView = itemView.findViewById(R.id.rl_root);

        indicatorLayout = itemView.findViewById(R.id.vlog_indictor_layout);
        indicatorView = itemView.findViewById(R.id.vlog_banner_indicator);
        bannerView = itemView.findViewById(R.id.vlog_banner_view);
    }

    public void bindBanner(List<BannerItem> items, final int colmunWidth,
            final Context context) {
        if (items != null && !items.isEmpty()) {
            indicatorLayout.setVisibility(View.VISIBLE);
            indicatorView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
            // 按条目宽度以351:142的比例计算banner高度
            lp.height = (int) ((ViewUtils.getFeedItemWidth() - UIUtils.dip2px(context, 24)) * 142 / 351.0F);
            // Example: an item width of 1080px with 24dp equal to 72px gives (1080-72)*142/351 ≈
            // 407px. The 142dp floor keeps narrow items from shrinking the banner below that.
            int minHeight = UIUtils.dip2px(context, 142);
            if (lp.height < minHeight) {
                lp.height = minHeight;
            }
            bannerView.requestLayout();
            bannerView.setEntries(items);

            // The listener captures this bind's context, so taps open jump URLs with it.
            bannerView.setOnPageClickListener(new VlogHeaderViewHolder$1(this, context));

            bannerView.setOnPageChangedListener(new VlogHeaderViewHolder$2(this));
        }

        // This tests the banner's own entries, not items. A null or empty list therefore leaves a
        // banner that was filled earlier visible. A banner with no entries at all gets zero height
        // and is set GONE along with both indicator views, so the row takes no space.
        if (bannerView.getEntries() == null || bannerView.getEntries().isEmpty()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
            lp.height = 0;
            bannerView.requestLayout();
            indicatorLayout.setVisibility(View.GONE);
            indicatorView.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
        }
        applySkin();
    }

    /**
     * Paints the root view with the skin's bg1 color, using the item view's context.
     */
    private void applySkin() {
        if (itemView != null) {
            SkinViewUtils.setBackgroundColor(itemView.getContext(), rootView, R.color.color_bg1);
        }
    }
}
