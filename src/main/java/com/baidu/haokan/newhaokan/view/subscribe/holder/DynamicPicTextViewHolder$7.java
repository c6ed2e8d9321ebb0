/*
 * Binds the image cells of a MatrixView grid for DynamicPicTextViewHolder and opens the image
 * preview when the grid reports a tap. bindItem picks a Glide load for each cell. The first GIF
 * bound through this binder is loaded animated from its original URL, while later GIFs and all
 * other images load the thumbnail URL as a bitmap. A tag text shows GIF or 长图 for GIFs and long
 * images. The int array handed to the constructor is a GIF counter shared by every bindItem call,
 * and bindAll builds the preview arguments from the holder's picTextEntity.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.view.MatrixView;
import com.baidu.haokan.newhaokan.basic.bean.DynamicImgEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicOriginalImgEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicThumbImgEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

import java.util.List;

public class DynamicPicTextViewHolder$7 implements MatrixView.ItemBinder<DynamicImgEntity> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * One-element counter of the GIF cells bound so far; only index 0 is used, and this class
     * never resets it.
     */
    public int[] val$counts;
    public DynamicPicTextViewHolder this$0;

    public DynamicPicTextViewHolder$7(DynamicPicTextViewHolder dynamicPicTextViewHolder, int[] counts) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{dynamicPicTextViewHolder, counts};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = dynamicPicTextViewHolder;
        // The array is kept by reference, so the creator and this binder see the same counter
        // value.
        this.val$counts = counts;
    }

    @Override // com.baidu.haokan.app.view.MatrixView.ItemBinder
    public void bindItem(View view, DynamicImgEntity dynamicImgEntity, int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLI(1048576, this, view, dynamicImgEntity, position) == null) {
            // A null entity, or one missing either the thumbnail or the original image data, binds
            // nothing, so the cell's views keep whatever they already showed.
            if (dynamicImgEntity != null) {
                DynamicThumbImgEntity dynamicThumbImgEntity = dynamicImgEntity.dynamicThumbImgEntity;
                DynamicOriginalImgEntity dynamicOriginalImgEntity = dynamicImgEntity.dynamicOriginalImgEntity;
                if (dynamicThumbImgEntity != null && dynamicOriginalImgEntity != null) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.imgItem);
                    TextView textView = (TextView) view.findViewById(R.id.content_image_tag);
                    if (dynamicThumbImgEntity.isGif()) {
                        textView.setText("GIF");
                        // In the setVisibility calls here, 0 is View.VISIBLE and 8 is View.GONE.
                        textView.setVisibility(0);
                        // Only the first GIF is loaded animated; later ones show their thumbnail.
                        if (this.val$counts[0] == 0) {
                            Glide.with(DynamicPicTextViewHolder.getGifGlideContext(this.this$0)).load(dynamicOriginalImgEntity.imgUrl).apply(DynamicPicTextViewHolder.getImageOptions(this.this$0)).into(imageView);
                            // The GIF tag is hidden for the animated cell, so only GIFs shown as
                            // thumbnails keep the label.
                            textView.setVisibility(8);
                        } else {
                            // asBitmap loads a still frame of the GIF thumbnail instead of an
                            // animation.
                            Glide.with(DynamicPicTextViewHolder.getGifThumbGlideContext(this.this$0)).asBitmap().load(dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.getImageOptions(this.this$0)).into(imageView);
                        }
                        int[] counts = this.val$counts;
                        // Counting happens after the load is chosen. For three GIFs in a row, the
                        // first sees 0 and animates, the next two see 1 and 2 and show a still
                        // thumbnail, and the counter ends at 3.
                        counts[0] = counts[0] + 1;
                    } else if (dynamicThumbImgEntity.getLongHImg() || dynamicThumbImgEntity.getLongWImg()) {
                        textView.setText("长图");
                        textView.setVisibility(0);
                        Glide.with(DynamicPicTextViewHolder.getLongImageGlideContext(this.this$0)).asBitmap().load(dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.getImageOptions(this.this$0)).into(imageView);
                    } else {
                        textView.setVisibility(8);
                        Glide.with(DynamicPicTextViewHolder.getNormalImageGlideContext(this.this$0)).asBitmap().load(dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.getImageOptions(this.this$0)).into(imageView);
                    }
                }
            }
        }
    }

    @Override // com.baidu.haokan.app.view.MatrixView.ItemBinder
    public void bindAll(View view, DynamicImgEntity dynamicImgEntity, List list) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(1048577, this, view, dynamicImgEntity, list) == null) {
            // dynamicImgEntity.index picks the starting image, and the negated isSubcribe passes
            // true when the author is not subscribed.
            DynamicPicTextViewHolder dynamicPicTextViewHolder = this.this$0;
            DynamicPicTextViewHolder.openImagePreview(dynamicPicTextViewHolder, DynamicPicTextViewHolder.getPreviewContext(dynamicPicTextViewHolder), dynamicImgEntity.index, this.this$0.picTextEntity.vEntity.author, this.this$0.picTextEntity.vEntity.appid, this.this$0.picTextEntity.nid, !this.this$0.picTextEntity.vEntity.isSubcribe, this.this$0.picTextEntity.vEntity.videoStatisticsEntity.tab, this.this$0.picTextEntity.vEntity.contentTag);
        }
    }
}
