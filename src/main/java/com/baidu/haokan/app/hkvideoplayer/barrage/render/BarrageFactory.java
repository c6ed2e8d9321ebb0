/*
 * Builds one renderable BarrageItem from a BarrageModel. It wraps the model in a BarrageExtEntity,
 * renders a BarrageItemView with the given avatar as the item's view, and then copies the entity's
 * four paddings onto the built item.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.render;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.barrage.model.BarrageItem;
import com.baidu.barrage.model.android.BarrageContext;
import com.baidu.barrage.util.BarrageBuilder;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.BarrageDrawExtEntity;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.BarrageExtEntity;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.BarrageModel;
import com.baidu.haokan.app.hkvideoplayer.barrage.widget.BarrageItemView;
import com.baidu.spswitch.R;

public class BarrageFactory {

    public static BarrageItem createBarrage(BarrageModel model,
                                            BarrageContext barrageContext,
                                            Drawable avatarDrawable) {
        // The application context is used for the entity, the view and the builder, so no caller
        // context is needed.
        Context context = Application.get().getApplicationContext();
        BarrageExtEntity barrageBubbleEntity = new BarrageExtEntity(context, model);

        // Praise is enabled only when the model is neither isGuide nor isUped.
        BarrageItem barrageItem = new BarrageBuilder(context, barrageContext)
                .setMode(0)
                .setView(new BarrageItemView(context, barrageBubbleEntity, avatarDrawable).build())
                .setText(model.getContent())
                .setPlayAt(model.getPlayAt())
                .setCanPraise(!model.isGuide() && !model.isUped())
                .setExtra(barrageBubbleEntity)
                .setTextColor(context.getResources().getColor(R.color.black))
                .build();

        // Padding is set after build, from the entity's mDrawExtEntity values.
        applyPadding(barrageItem, barrageBubbleEntity.mDrawExtEntity);

        return barrageItem;
    }

    public static void applyPadding(BarrageItem barrageItem, BarrageDrawExtEntity mDrawExtEntity) {
        barrageItem.setLeftPadding(mDrawExtEntity.mLeftPadding);
        barrageItem.setRightPadding(mDrawExtEntity.mRightPadding);
        barrageItem.setTopPadding(mDrawExtEntity.mTopPadding);
        barrageItem.setBottomPadding(mDrawExtEntity.mBottomPadding);
    }
}
