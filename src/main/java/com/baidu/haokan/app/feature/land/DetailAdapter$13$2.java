/*
 * Reports the share target chosen for one entity. For a completed share, it also reports the share
 * and raises the shown count. The entity and page are captured at construction. The adapter is
 * reached through this$1.adapter, whose context and feedParams.mPreTab go into each target report.
 * Code 10 saves the entity through DetailAdapter.saveEntity instead.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/** Inner class of {@link DetailAdapter$13} */
public class DetailAdapter$13$2 implements ShareManager.ShareTypeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter$13 this$1;
    /**
     * Entity whose vid, share info and share counter the callback uses.
     */
    public BaseEntity val$entity;
    /**
     * Page whose share count is redrawn after the counter is raised.
     */
    public MiniDetailPage val$page;

    public DetailAdapter$13$2(DetailAdapter$13 anonymousClass13, BaseEntity baseEntity, MiniDetailPage miniDetailPage) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{anonymousClass13, baseEntity, miniDetailPage};
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = anonymousClass13;
        this.val$entity = baseEntity;
        this.val$page = miniDetailPage;
    }

    @Override // com.baidu.haokan.external.share.ShareManager.ShareTypeListener
    public void onShareSelected(int type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048576, this, type) == null) {
            // Only the share targets in cases 1 to 6 count as a completed share. Choices 7, 8 and
            // 10, case 9 and any unknown code leave shared false.
            boolean shared = true;
            // Codes 1 to 8 each call reportShareTo with their own fixed label. Code 9 and unknown
            // codes send no target report.
            switch (type) {
                case 1:
                    LandReporter.reportShareTo(this.this$1.adapter.mContext, "分享至微信", this.this$1.adapter.feedParams.mPreTab, this.val$entity.videoEntity.vid);
                    break;
                case 2:
                    LandReporter.reportShareTo(this.this$1.adapter.mContext, "分享至朋友圈", this.this$1.adapter.feedParams.mPreTab, this.val$entity.videoEntity.vid);
                    break;
                case 3:
                    LandReporter.reportShareTo(this.this$1.adapter.mContext, "分享至QQ", this.this$1.adapter.feedParams.mPreTab, this.val$entity.videoEntity.vid);
                    break;
                case 4:
                    LandReporter.reportShareTo(this.this$1.adapter.mContext, "分享至QQ空间", this.this$1.adapter.feedParams.mPreTab, this.val$entity.videoEntity.vid);
                    break;
                case 5:
                    LandReporter.reportShareTo(this.this$1.adapter.mContext, "分享至微博", this.this$1.adapter.feedParams.mPreTab, this.val$entity.videoEntity.vid);
                    break;
                case 6:
                    LandReporter.reportShareTo(this.this$1.adapter.mContext, "分享至百度Hi", this.this$1.adapter.feedParams.mPreTab, this.val$entity.videoEntity.vid);
                    break;
                case 7:
                    LandReporter.reportShareTo(this.this$1.adapter.mContext, "更多", this.this$1.adapter.feedParams.mPreTab, this.val$entity.videoEntity.vid);
                    shared = false;
                    break;
                case 8:
                    LandReporter.reportShareTo(this.this$1.adapter.mContext, "复制链接", this.this$1.adapter.feedParams.mPreTab, this.val$entity.videoEntity.vid);
                    shared = false;
                    break;
                case 10:
                    DetailAdapter.saveEntity(this.this$1.adapter, this.val$entity);
                    shared = false;
                    break;
                default:
                    shared = false;
                    break;
            }
            // A completed share also needs landDetail and shareInfo on the entity; without them
            // even reportShare is skipped.
            if (shared) {
                BaseEntity baseEntity = this.val$entity;
                if (!(baseEntity == null || baseEntity.landDetail == null || this.val$entity.landDetail.shareInfo == null)) {
                    this.this$1.adapter.reportShare(this.val$entity.landDetail.shareInfo.ext);
                    // The counter is raised only when showShareNum is 1, for example shareNum 12
                    // becomes 13 and the page redraws it. Any other value leaves the counter as it
                    // is.
                    if (this.val$entity.landDetail.shareInfo.showShareNum == 1) {
                        this.val$entity.landDetail.shareInfo.shareNum++;
                        this.val$page.refreshShareCount();
                    }
                }
            }
        }
    }
}
