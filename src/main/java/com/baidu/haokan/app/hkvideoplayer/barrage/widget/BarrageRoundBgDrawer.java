/*
 * Draws a rounded-rectangle background behind each barrage item whose tag is a BarrageExtEntity
 * with a highlighted model. The fill colour and corner radius come from the tag's draw settings.
 * Items with any other tag, or not highlighted, get no background drawn by this renderer.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.baidu.barrage.model.android.BarrageRenderer;
import com.baidu.barrage.model.BarrageItem;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.BarrageExtEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BarrageRoundBgDrawer extends BarrageRenderer {

    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public BarrageRoundBgDrawer() {
        super();
        // Titan hotfix hook: may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
            }
        }
    }

    @Override
    public void drawBackground(BarrageItem dm, Canvas canvas, float content_left, float content_top) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{dm, canvas, content_left, content_top}) == null) {
            // Items without a BarrageExtEntity tag, including a null tag, are skipped because
            // instanceof is false.
            if (!(dm.tag instanceof BarrageExtEntity)) {
                return;
            }
            BarrageExtEntity tag = (BarrageExtEntity) dm.tag;
            if (!tag.mModel.isHighlighted()) {
                return;
            }

            // A new anti-aliased paint is built on every call, so no paint state carries over
            // between items.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The rectangle starts at the content origin and spans the item's measured paint width
            // and height; for example, left 10 and paintWidth 80 give right 90.
            float right = content_left + dm.paintWidth;
            float bottom = content_top + dm.paintHeight;
            RectF rectF = new RectF(content_left, content_top, right, bottom);
            paint.setColor(tag.mDrawExtEntity.mBgColor);
            canvas.drawRoundRect(
                    rectF,
                    tag.mDrawExtEntity.mItemRadius,
                    tag.mDrawExtEntity.mItemRadius,
                    paint
            );
        }
    }

}
