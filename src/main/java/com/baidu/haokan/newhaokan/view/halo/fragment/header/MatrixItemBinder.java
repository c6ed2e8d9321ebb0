/*
 * Binds each cell of the picture grid built by HaloPicTextHeader.bindPics, and opens the photo
 * preview on a tap. Each cell loads its image with the header's shared RequestOptions and the
 * header's context, and shows a GIF tag, a 长图 ("long image") tag or none. The loadCount array
 * comes from bindPics and is shared by all cells of one grid, which ties the animated-or-still
 * choice to the order in which cells are bound.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.view.MatrixView;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloImageEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloImageGroup;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

import java.util.List;

public class MatrixItemBinder implements MatrixView.ItemBinder<HaloImageGroup> {
    public final HaloPicTextHeader header;
    /**
     * One-element counter owned by bindPics and increased once for each GIF cell bound. If cells
     * 0, 1 and 2 are bound in order and cells 1 and 2 are GIFs, they see counts 0 and 1, so only
     * cell 1 is animated.
     */
    public final int[] loadCount;

    public MatrixItemBinder(HaloPicTextHeader header, int[] loadCount) {
        this.header = header;
        this.loadCount = loadCount;
    }

    @Override
    public void bindItem(View contentView, HaloImageGroup item, int position) {
        // A null group or imageEntity leaves the cell with no image load and no tag change.
        if (item == null) {
            return;
        }
        final HaloImageEntity imageEntity = item.imageEntity;
        if(imageEntity==null){
            return;
        }

        ImageView imageView = (ImageView) contentView.findViewById(R.id.imgItem);
        TextView tagView = (TextView) contentView.findViewById(R.id.content_image_tag);

        header.getRequestOptions(header).placeholder(R.drawable.bg_matrix_item_back);
        if (imageEntity.isGif()) {
            tagView.setText("GIF");
            tagView.setVisibility(View.VISIBLE);

            // Only the first GIF is loaded animated, later ones as still bitmaps
            if (loadCount[0] == 0) {
                Glide.with(header.getContext(header)).load(imageEntity.imgUrl)
                        .apply(header.getRequestOptions(header))
                        .into(imageView);
            } else {
                Glide.with(header.getContext(header)).asBitmap().load(imageEntity.imgUrl)
                        .apply(header.getRequestOptions(header))
                        .into(imageView);
            }
            loadCount[0]++;
        } else {
            // Images that are not GIFs always load as bitmaps. An image that is long in either
            // direction gets the 长图 tag, and any other image hides the tag.
            if (imageEntity.getLongHImg() || imageEntity.getLongWImg()) {
                tagView.setText("长图");
                tagView.setVisibility(View.VISIBLE);

                Glide.with(header.getContext(header)).asBitmap().load(imageEntity.imgUrl)
                        .apply(header.getRequestOptions(header))
                        .into(imageView);
            } else {
                tagView.setVisibility(View.GONE);
                Glide.with(header.getContext(header)).asBitmap().load(imageEntity.imgUrl)
                        .apply(header.getRequestOptions(header))
                        .into(imageView);
            }

        }
    }

    /**
     * A tap on a cell opens the preview over the header's full picList at item.index.
     */
    @Override
    public void bindAll(View contentView, HaloImageGroup item, List<View> itemViews) {
        header.openPhotoPreview(header, header.getPicList(header), item.index, "", "", "");
    }
}
