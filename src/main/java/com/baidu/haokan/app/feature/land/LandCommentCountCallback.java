/*
 * Keeps the mini detail page's comment count in step with the comment list dialog. When the dialog
 * reports a count, the value is stored on the held entity, clamped at zero, formatted with
 * LandImageUtils.formatCount and written to the page's comment text. The page listener's
 * onSubscribeClicked is then called. The callback holds both a page and an entity, and these can
 * differ: the count goes to the held entity, while the listener receives page.entity.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.comment.feature.mini.MiniVideoCommentListDialog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LandCommentCountCallback implements MiniVideoCommentListDialog.CountListener {
    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public /* synthetic */ MiniDetailPage page;
    public /* synthetic */ BaseEntity entity;

    public LandCommentCountCallback(MiniDetailPage detailPage, BaseEntity baseEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] array = new Object[2];
            newInitContext.initArgs = array;
            array[0] = detailPage;
            array[1] = baseEntity;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.page = detailPage;
        this.entity = baseEntity;
    }

    @Override
    public void onCommentCountUpdated(int commentCount) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048576, this, commentCount) == null) {
            // With no landDetail the reported count is ignored, and neither the text nor the
            // listener is touched.
            if (this.entity.landDetail != null) {
                this.entity.landDetail.commentInfo.count = commentCount;
                // Negative counts are clamped, so a report of -3 stores and displays 0.
                if (this.entity.landDetail.commentInfo.count < 0) {
                    this.entity.landDetail.commentInfo.count = 0;
                }
                String valueString = LandImageUtils.formatCount(this.entity.landDetail.commentInfo.count);
                MiniDetailPage.setCommentTextStatic(this.page, valueString);
                if (MiniDetailPage.getListener(this.page) != null) {
                    MiniDetailPage.getListener(this.page).onSubscribeClicked(this.page.entity);
                }
            }
        }
    }
}
