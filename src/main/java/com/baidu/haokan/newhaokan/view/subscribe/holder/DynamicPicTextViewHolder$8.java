/*
 * Click listener for a single image of DynamicPicTextViewHolder. It keeps the tapped
 * DynamicThumbImgEntity and opens the image preview at that entity's index. It passes the same
 * author, appid, nid, subscription, tab and content-tag arguments that the grid binder in
 * DynamicPicTextViewHolder$7 uses.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.view.View;

import com.baidu.haokan.newhaokan.basic.bean.DynamicThumbImgEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DynamicPicTextViewHolder$8 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The image this listener was built for; its index is read at click time, so changes made to
     * the entity after construction are seen.
     */
    public DynamicThumbImgEntity val$entity;
    public DynamicPicTextViewHolder this$0;

    public DynamicPicTextViewHolder$8(DynamicPicTextViewHolder dynamicPicTextViewHolder, DynamicThumbImgEntity dynamicThumbImgEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{dynamicPicTextViewHolder, dynamicThumbImgEntity};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // When bit 1 of the flag is set, the interceptor runs the body and neither field is
            // assigned here.
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = dynamicPicTextViewHolder;
        this.val$entity = dynamicThumbImgEntity;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            DynamicPicTextViewHolder dynamicPicTextViewHolder = this.this$0;
            // The seventh argument is !isSubcribe, so an author the user is not subscribed to
            // yields true.
            DynamicPicTextViewHolder.openImagePreview(dynamicPicTextViewHolder, DynamicPicTextViewHolder.getPreviewContext(dynamicPicTextViewHolder), this.val$entity.index, this.this$0.picTextEntity.vEntity.author, this.this$0.picTextEntity.vEntity.appid, this.this$0.picTextEntity.nid, !this.this$0.picTextEntity.vEntity.isSubcribe, this.this$0.picTextEntity.vEntity.videoStatisticsEntity.tab, this.this$0.picTextEntity.vEntity.contentTag);
        }
    }
}
