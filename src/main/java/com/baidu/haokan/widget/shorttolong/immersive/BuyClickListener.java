/*
 * Handles a tap on a goods item's purchase button. It opens the item's button link in the holder's
 * context, then sends a click log for that item.
 */
package com.baidu.haokan.widget.shorttolong.immersive;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyClickListener implements View.OnClickListener {
    private final ImmersiveEGoodsListViewHolder holder;
    private final ShortDataEntity entity;

    public BuyClickListener(ImmersiveEGoodsListViewHolder holder, ShortDataEntity entity) {
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SchemeBuilder builder = new SchemeBuilder(entity.egoodsInfoEntity.btnLink);
        builder.handle(holder.mContext);

        try {
            String extData = entity.extData;
            JSONObject extDataJson = null;
            if (TextUtils.isEmpty(extData)) {
                extDataJson = new JSONObject();
            } else {
                extDataJson = new JSONObject(extData);
            }
            // Adds the list position and "button" as the click location to the item's extData and
            // writes it back, so the log carries them; later clicks overwrite the same keys.
            extDataJson.put("pos", entity.position);
            extDataJson.put("loc", "button");
            entity.extData = extDataJson.toString();
            KPILog.sendShortRecLongLog("click", "index", entity.vid, entity.egoodsInfoEntity.btnLink, "",
                    entity.upType, "short_long_list", entity);
        } catch (JSONException e) {
            // When extData is not valid JSON, the click is still logged, with extData left
            // unchanged.
            KPILog.sendShortRecLongLog("click", "index", entity.vid, entity.egoodsInfoEntity.btnLink, "",
                    entity.upType, "short_long_list", entity);
        }
    }
}
