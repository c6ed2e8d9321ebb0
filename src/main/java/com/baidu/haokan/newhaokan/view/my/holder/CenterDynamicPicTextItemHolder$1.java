/*
 * Binds each cell of a multi-image MatrixView for a dynamic post, and opens the full photo preview
 * when the matrix is tapped. bindItem loads one image per cell through HaokanGlide. It picks an
 * animated original, a still bitmap of the GIF thumbnail, or a plain thumbnail bitmap, and shows a
 * text tag on GIF and long images. The counter array is shared by every bindItem call made for one
 * matrix, so its state carries from cell to cell in the order they are bound. bindAll passes the
 * holder's current image list, statistics tab and content tag to the holder's preview launcher.
 */
package com.baidu.haokan.newhaokan.view.my.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.view.MatrixView;
import com.baidu.haokan.newhaokan.basic.bean.DynamicImgEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicOriginalImgEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicThumbImgEntity;
import com.baidu.haokan.utils.HaokanGlide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

public class CenterDynamicPicTextItemHolder$1 implements MatrixView.ItemBinder<DynamicImgEntity> {
    public final CenterDynamicPicTextItemHolder holder;
    public final String val$appid;
    public final String val$author;
    /**
     * One-element array whose single slot counts the GIF cells bound so far; the holder creates a
     * fresh array each time it sets the matrix.
     */
    public final int[] val$counter;
    public final boolean val$isMe;
    public final boolean val$isSubscribe;
    public final String val$nid;

    public CenterDynamicPicTextItemHolder$1(CenterDynamicPicTextItemHolder holder, int[] counter, String author, String appid, String nid, boolean isSubscribe, boolean isMe) {
        this.holder = holder;
        this.val$counter = counter;
        this.val$author = author;
        this.val$appid = appid;
        this.val$nid = nid;
        this.val$isSubscribe = isSubscribe;
        this.val$isMe = isMe;
    }

    /**
     * Opens the preview at the tapped entity's index. The negated subscription flag fills the
     * preview's isMe slot and val$isMe fills its isAuthor slot, following the parameter order of
     * startPhotoPreview.
     */
    @Override
    public void bindAll(View itemView, DynamicImgEntity entity, List<View> data) {
        CenterDynamicPicTextItemHolder.startPhotoPreview(this.holder, CenterDynamicPicTextItemHolder.getDynamicImgEntities(this.holder), entity.index, this.val$author, this.val$appid, this.val$nid, !this.val$isSubscribe, this.val$isMe, CenterDynamicPicTextItemHolder.getPicTextEntity(this.holder).vEntity.videoStatisticsEntity.tab, CenterDynamicPicTextItemHolder.getPicTextEntity(this.holder).vEntity.contentTag);
    }

    @Override
    public void bindItem(View itemView, DynamicImgEntity entity, int position) {
        if (entity != null) {
            DynamicThumbImgEntity thumbEntity = entity.dynamicThumbImgEntity;
            DynamicOriginalImgEntity original = entity.dynamicOriginalImgEntity;
            // A cell whose thumbnail or original is missing is not updated at all: its image and
            // tag views keep whatever they showed before.
            if (thumbEntity != null && original != null) {
                ImageView imageView = (ImageView) itemView.findViewById(R.id.imgItem);
                TextView tagView = (TextView) itemView.findViewById(R.id.content_image_tag);
                RequestOptions options = (new RequestOptions()).placeholder(R.drawable.bg_matrix_item_back).skipMemoryCache(false).dontAnimate();
                if (thumbEntity.isGif()) {
                    tagView.setText("GIF");
                    tagView.setVisibility(View.VISIBLE);
                    // only the first gif in the matrix loads the animated original
                    if (this.val$counter[0] == 0) {
                        HaokanGlide.with(CenterDynamicPicTextItemHolder.getOriginalContext(this.holder)).load(original.imgUrl).apply(options).into(imageView);
                    } else {
                        HaokanGlide.with(CenterDynamicPicTextItemHolder.getGifThumbContext(this.holder)).asBitmap().load(thumbEntity.imgUrl).apply(options).into(imageView);
                    }

                    // The count is raised after loading. With three GIFs, the first sees 0 and
                    // loads the original, while the second and third see 1 and 2 and load still
                    // thumbnails.
                    ++this.val$counter[0];
                } else if (thumbEntity.getLongHImg() || thumbEntity.getLongWImg()) {
                    tagView.setText("长图");
                    tagView.setVisibility(View.VISIBLE);
                    // Long images, whether tall or wide, load the thumbnail as a still bitmap and
                    // carry the long-image tag.
                    HaokanGlide.with(CenterDynamicPicTextItemHolder.getLongImageContext(this.holder)).asBitmap().apply(options).load(thumbEntity.imgUrl).into(imageView);
                } else {
                    // Ordinary images hide the tag, so a tag set by an earlier bind of this cell
                    // view does not linger.
                    tagView.setVisibility(View.GONE);
                    HaokanGlide.with(CenterDynamicPicTextItemHolder.getThumbContext(this.holder)).asBitmap().apply(options).load(thumbEntity.imgUrl).into(imageView);
                }
            }
        }

    }
}
