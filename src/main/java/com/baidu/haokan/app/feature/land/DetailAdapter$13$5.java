/*
 * Receives the target a user picks in the share panel that DetailAdapter$13.onEntityBound opens.
 * It turns the integer type into a fixed report label and reports the pick with the adapter's
 * context, the previous tab and the video id. For types 1 to 6 it also passes the share info's ext
 * to the adapter's reportShare. When that info asks for a visible count, it increments the count
 * and calls refreshShareCount on the captured page. The constructor captures the owning listener,
 * the entity and the page, and the callback only reads them.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DetailAdapter$13$5 implements ShareManager.ShareTypeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter$13 listener;
    public BaseEntity shareEntity;
    public MiniDetailPage val$page;

    /**
     * When $ic is set and its init step sets bit 1 of the flag, the interceptor runs the
     * constructor body itself and the three field assignments below are skipped.
     */
    public DetailAdapter$13$5(DetailAdapter$13 detailAdapter$13, BaseEntity baseEntity, MiniDetailPage miniDetailPage) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {detailAdapter$13, baseEntity, miniDetailPage};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.listener = detailAdapter$13;
        this.shareEntity = baseEntity;
        this.val$page = miniDetailPage;
    }

    @Override // com.baidu.haokan.external.share.ShareManager.ShareTypeListener
    public void onShareSelected(int type) {
        String targetLabel;
        boolean shared;
        Interceptable interceptable = $ic;
        // A non-null result from $ic means the interceptor handled the call, so the whole mapping
        // and reporting below is skipped.
        if (interceptable == null || interceptable.invokeI(1048576, this, type) == null) {
            // Example: type 2 gives a label and shared = true. Type 8 gives a label with shared =
            // false, so it is reported but changes no count. Type 0 or 9 gives a null label, so
            // neither happens.
            switch (type) {
                case 1:
                    targetLabel = "分享至微信";
                    shared = true;
                    break;
                case 2:
                    targetLabel = "分享至朋友圈";
                    shared = true;
                    break;
                case 3:
                    targetLabel = "分享至QQ";
                    shared = true;
                    break;
                case 4:
                    targetLabel = "分享至QQ空间";
                    shared = true;
                    break;
                case 5:
                    targetLabel = "分享至微博";
                    shared = true;
                    break;
                case 6:
                    targetLabel = "分享至百度Hi";
                    shared = true;
                    break;
                case 7:
                    targetLabel = "更多";
                    shared = false;
                    break;
                case 8:
                    targetLabel = "复制链接";
                    shared = false;
                    break;
                default:
                    targetLabel = null;
                    shared = false;
                    break;
            }
            // Every known share target is reported; only real shares update the share count
            if (targetLabel != null) {
                LandReporter.reportShareTo(this.listener.adapter.mContext, targetLabel, this.listener.adapter.feedParams.mPreTab, this.shareEntity.videoEntity.vid);
            }
            if (shared && this.shareEntity != null && this.shareEntity.landDetail != null && this.shareEntity.landDetail.shareInfo != null) {
                this.listener.adapter.reportShare(this.shareEntity.landDetail.shareInfo.ext);
                // Example: with showShareNum 1 and shareNum 41, the count becomes 42 before the
                // page refresh is called; any other showShareNum leaves the count untouched.
                if (this.shareEntity.landDetail.shareInfo.showShareNum == 1) {
                    this.shareEntity.landDetail.shareInfo.shareNum++;
                    this.val$page.refreshShareCount();
                }
            }
        }
    }
}
