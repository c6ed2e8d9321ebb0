/*
 * Adapts the short-video entries of a ShortToLongEntity into a horizontal list for either the feed
 * or the video detail page. It builds holders and binds them, colours the item backgrounds by
 * parent page, and sends one display log per entity per page. The list comes from the same list
 * the base adapter was given. Item clicks reach handleItemClick through the holder's click
 * listener. There, half-screen and excellent entries go to the listener, and any other entry is
 * routed through its thirdLink or its cmd scheme before the controller is told about the click.
 */
package com.baidu.haokan.widget.shorttolong.shortwithx;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.ProgressButton;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongContainerView;
import com.baidu.haokan.widget.shorttolong.ShortToLongController;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.lorvidor.elvetor.R;

import java.util.List;

public class ShortWithXAdapter extends BaseRecyclerViewAdapter<List<ShortDataEntity>, ShortDataEntity, ShortWithXViewHolder> implements BaseViewHolder.OnItemClickListener {

    public Context mContext;
    public List<ShortDataEntity> entities;
    public ShortToLongController.ParentPage parentPage;
    /**
     * May be null; the two listener branches in handleItemClick then do nothing, not even the
     * click log.
     */
    public ShortToLongContainerView.ShortToLongListener listener2;
    /**
     * Supplies showPositionInDetail, which picks the background colour on the detail page.
     */
    public ShortToLongEntity mShortToLongEntity;

    public ShortWithXAdapter(Context context, ShortToLongEntity shortToLongEntity, ShortToLongController.ParentPage parentPage, ShortToLongContainerView.ShortToLongListener listener) {
        super(context, shortToLongEntity.shortDataEntities);
        mContext = context;
        this.mShortToLongEntity = shortToLongEntity;
        this.entities = shortToLongEntity.shortDataEntities;
        this.parentPage = parentPage;
        this.listener2 = listener;
    }

    @Override
    public ShortWithXViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout; the wlType from getItemViewType only keeps holders
        // of different types from being recycled into each other.
        View view = mInflater.inflate(R.layout.short_with_x_item_view_layout, parent, false);
        ShortWithXViewHolder holder = new ShortWithXViewHolder(mContext, view, this, this.parentPage);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        ShortDataEntity entity = entities.get(position);
        // A null entry falls back to the base adapter's view type.
        return entity != null ? entity.wlType : super.getItemViewType(position);
    }

    @Override
    public ShortDataEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public void bindItem(ShortWithXViewHolder holder, int position) {
        ShortDataEntity entity = entities.get(position);
        if (entity != null) {
            // bind2 runs before the logging, so isButtonVisible below sees this entity's button
            // state.
            holder.bind2(position, entity);
            if (this.parentPage == ShortToLongController.ParentPage.FEED) {
                holder.itemRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_F7F7F7));
            } else if (this.parentPage == ShortToLongController.ParentPage.VIDEODETAIL) {
                // On the detail page, the white background is used only above the recommendations;
                // every other position, including any that may be added later, gets the F7F7F7
                // grey.
                switch (mShortToLongEntity.showPositionInDetail) {
                    case ABOVE_RECOMMEND:
                        holder.itemRoot.setBackgroundColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
                        break;
                    case BELOW_PLAYER:
                    default:
                        holder.itemRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_F7F7F7));
                        break;
                }
            }

            // Feed and detail pages each keep their own flag, so one entity can log a display once
            // on each page. Entities with no upType or no cmd are never logged.
            if (!entity.isIndexShowed && this.parentPage == ShortToLongController.ParentPage.FEED && !TextUtils.isEmpty(entity.upType) && !TextUtils.isEmpty(entity.cmd)) {
                entity.isIndexShowed = true;
                KPILog.sendShortWithXLog("display", ShortToLongController.getInstance().getPageTab(this.parentPage), "short_long", entity);
                // The button gets a separate display event, sent only when the holder shows it.
                if (holder.isButtonVisible()) {
                    KPILog.sendShortWithXLog("display", ShortToLongController.getInstance().getPageTab(this.parentPage), "short_long_button", entity);
                }
            }

            if (!entity.isDetailShowed && this.parentPage == ShortToLongController.ParentPage.VIDEODETAIL && !TextUtils.isEmpty(entity.upType) && !TextUtils.isEmpty(entity.cmd)) {
                entity.isDetailShowed = true;
                KPILog.sendShortWithXLog("display", ShortToLongController.getInstance().getPageTab(this.parentPage), "short_long", entity);
                if (holder.isButtonVisible()) {
                    KPILog.sendShortWithXLog("display", ShortToLongController.getInstance().getPageTab(this.parentPage), "short_long_button", entity);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public void onItemClick(View v, int position) {
        handleItemClick(v, position);
    }

    private void handleItemClick(View v, int position) {
        ShortDataEntity entity = getItem(position);
        if (entity != null) {
            // Half-screen entries take precedence over excellent ones. Both hand the click to the
            // listener and return before onEntityClicked, so the controller is not told about
            // them.
            if (entity.halfScreenInfoEntity != null && entity.halfScreenInfoEntity.isHalfScreenShort) {
                if (listener2 != null) {
                    KPILog.sendShortWithXLog("click", ShortToLongController.getInstance().getPageTab(this.parentPage), "short_long", entity);
                    listener2.onHalfScreenClicked();
                }
                return;
            } else if (ExcellentInfoHelper.isExcellent(entity)) {
                if (listener2 != null) {
                    KPILog.sendShortWithXLog("click", ShortToLongController.getInstance().getPageTab(this.parentPage), "short_long", entity);
                    listener2.onShortToLongClicked(entity);
                }
                return;
            }
            boolean hasHandled = false;
            String cmd = entity.cmd;
            String thirdLink = entity.thirdLink;

            Bundle extras = new Bundle();

            // thirdLink is tried first; cmd is tried only if there is no thirdLink or if its
            // scheme was not handled. An empty extras Bundle is attached in both cases.
            if (!TextUtils.isEmpty(thirdLink)) {
                hasHandled = new SchemeBuilder(thirdLink)
                        .putExtras(extras)
                        .handle(mContext);
            }

            if (!hasHandled && !TextUtils.isEmpty(cmd)) {
                hasHandled = new SchemeBuilder(cmd)
                        .putExtras(extras)
                        .handle(mContext);
            }

            // The click is logged only when a scheme handled it, and it is logged as a button
            // click when the clicked view is a ProgressButton.
            if (hasHandled) {
                if (v instanceof ProgressButton) {
                    KPILog.sendShortWithXLog("click", ShortToLongController.getInstance().getPageTab(this.parentPage), "short_long_button", entity);
                } else {
                    KPILog.sendShortWithXLog("click", ShortToLongController.getInstance().getPageTab(this.parentPage), "short_long", entity);
                }
            }
            // This runs whether or not a scheme handled the click, so the controller sees every
            // click that reaches the scheme routing.
            ShortToLongController.getInstance().onEntityClicked(entity);
        }
    }
}
