/*
 * Builds and sends the show log for one related-video card. The adapter's reportExposure creates
 * this task only after RelatedCache reports the vid and tag as newly shown, then passes it to
 * ThreadManager. The task fills a JSON object with fixed fields plus the entity's author, time,
 * vid, mode, entry tab, position, rec_type, refresh time and srchid, and hands it to KPILog.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class IndexShortVideoRecommendAdapterV4Plus$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoRecommendAdapterV4Plus this$0;
    public VideoDBEntity val$entity;
    public int val$position;

    public IndexShortVideoRecommendAdapterV4Plus$1(IndexShortVideoRecommendAdapterV4Plus this$0, VideoDBEntity videoDBEntity, int position) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{this$0, videoDBEntity, Integer.valueOf(position)};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i2 = newInitContext.flag;
            // When bit 1 of the flag is set, the interceptor runs the constructor body instead,
            // and the three fields below stay unset.
            if ((i2 & 1) != 0) {
                int i3 = i2 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$entity = videoDBEntity;
        this.val$position = position;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // The report is built only when there is no interceptor or the interceptor returns null.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            try {
                JSONObject kpi = new JSONObject();
                kpi.put("relate", "1");
                kpi.put("videotype", "video");
                kpi.put("author", this.val$entity.vEntity.author);
                kpi.put("vtime", this.val$entity.time);
                kpi.put("vid", this.val$entity.vid);
                // The mode is read when the task runs, not when the card was shown.
                kpi.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
                // The entry field is omitted when preTab is null or empty.
                if (!TextUtils.isEmpty(this.val$entity.mFte.preTab)) {
                    kpi.put("entry", this.val$entity.mFte.preTab);
                }
                // The caller passes the item's adapter position.
                kpi.put("pos", this.val$position);
                kpi.put("rec_type", this.val$entity.vEntity.rec_type);
                kpi.put("refresh_timestamp_ms", this.val$entity.vEntity.refreshTimeStampMs);
                kpi.put("srchid", this.val$entity.vEntity.srchid);
                // The log uses an empty first argument, with the entity's tab and tag.
                KPILog.sendShowLog("", this.val$entity.mFte.tab, this.val$entity.tag, kpi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
