/*
 * Handles the author's shop strip. It sends a display log for each goods card the first time it
 * becomes visible, and one for the see-all end once. Clicks go to a goods link or the shop scheme,
 * each with a matching click log. exposedGoodsIds holds what has already been logged for the life
 * of this listener.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.util.SparseArray;

import com.baidu.haokan.app.entity.GoodsEntity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.ShopPreView;

import java.util.ArrayList;
import java.util.List;

public class UgcActivity$11 implements ShopPreView.ShopClickListener {
    public final UgcActivity activity;
    public List<Integer> exposedGoodsIds;

    public UgcActivity$11(UgcActivity activity) {
        this.activity = activity;
        exposedGoodsIds = new ArrayList<>();
    }

    @Override
    public void onScrollToEnd() {
        if (!exposedGoodsIds.contains(20)) {
            exposedGoodsIds.add(20);
            activity.sendDisplayLog("see_all", "");
        }
    }

    @Override
    public void onDataUpdated() {
        activity.sendDisplayLog("shop_name", "");
    }

    @Override
    public void onVisibleItemsChanged(SparseArray<GoodsEntity> goodsMap) {
        for (int i = 0; i < goodsMap.size(); i++) {
            int key = goodsMap.keyAt(i);
            // A key is recorded even when its entity is null, so it is never logged later; e.g.
            // keys {3,4} and then {4,5} log cards 3 and 4, then only 5.
            if (!exposedGoodsIds.contains(key)) {
                exposedGoodsIds.add(key);
                GoodsEntity goodsEntity = goodsMap.get(key);
                if (goodsEntity != null) {
                    activity.sendDisplayLog("shop_card", goodsEntity.getGoodsId());
                }
            }
        }
    }

    @Override
    public void onHeaderClick() {
        activity.sendShopClick("shop_name", "");
        new SchemeBuilder(activity.mAuthorEntity.shopScheme).handle(activity.mContext);
    }

    @Override
    public void onGoodsClick(GoodsEntity goodsEntity, int position) {
        if (position < 20 && !activity.mAuthorEntity.isJumpToShop()) {
            activity.sendShopClick("shop_card", goodsEntity.getGoodsId());
            if (goodsEntity.getSlink() != null) {
                // The Android link is tried first, and the H5 link only when handle returns false;
                // with no slink only the click log is sent.
                if (!new SchemeBuilder(goodsEntity.getSlink().getAndroid()).handle(activity.mContext)) {
                    new SchemeBuilder(goodsEntity.getSlink().getH5()).handle(activity.mContext);
                }
            }
        } else {
            if (activity.mAuthorEntity.isJumpToShop()) {
                activity.sendShopClick("shop_card", "");
                new SchemeBuilder(activity.mAuthorEntity.shopScheme).handle(activity.mContext);
            } else {
                // Reached when position is 20 or more and the author does not jump to the shop.
                activity.sendShopClick("see_all", "");
                new SchemeBuilder(activity.mAuthorEntity.shopScheme).handle(activity.mContext);
            }
        }
    }


}
