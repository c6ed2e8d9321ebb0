/*
 * Handles the share button on the author page. When author data is loaded, it builds a VideoEntity
 * that describes the author for statistics, sends a share-click log, and then opens the share
 * panel with the author's share data. With no author entity loaded, the click does nothing.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$33 implements View.OnClickListener {
    // set by Titan when a hot patch intercepts this class
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity activity;

    public UgcActivity$33(UgcActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{activity};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = activity;
    }

    /**
     * The interceptor gets the clicked view along with this object, and a non-null result skips
     * the body.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            if (this.activity.mAuthorEntity != null) {
                // The entity is built only for logging and for the share panel. vid, videoType and
                // refreshTimeStampMs are never set here, so they keep whatever values a new
                // VideoEntity has.
                VideoEntity entity = new VideoEntity();
                entity.videoStatisticsEntity.tab = "authordetail";
                entity.videoStatisticsEntity.preTab = "author_detail";
                entity.contentTag = "media";
                // appid carries the author id, so the log and the panel identify the author rather
                // than a video.
                entity.appid = this.activity.mAuthorEntity.id;
                // The author name is URL-encoded before logging. The log is sent before the panel
                // opens, so the click is recorded even if showing the panel fails.
                KPILog.sendShareVideoClickLog("share_anthor", this.activity.mPageTab, this.activity.mPageTag, entity.vid, UrlUtils.encodeUrl(this.activity.mAuthorEntity.name), "share_zone", entity.appid, entity.videoType, entity.refreshTimeStampMs);
                // The panel uses the author's shareEntity and MODE_SHARE_NO_SPEED, with empty
                // strings and nulls for the remaining options.
                ShareManager.show(this.activity.mContext, this.activity.mRoot, this.activity.mAuthorEntity.shareEntity, entity, "", "", ShareMorePopupView.MODE_SHARE_NO_SPEED, "more_zone", null, null);
            }
        }
    }
}
