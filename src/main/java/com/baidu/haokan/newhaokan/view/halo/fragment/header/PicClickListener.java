/*
 * Handles a tap on the single picture by opening the photo preview over the header's whole
 * picList. The preview starts at the index stored on the clicked imageEntity.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.view.View;

import com.baidu.haokan.newhaokan.view.halo.entity.HaloImageEntity;

public class PicClickListener implements View.OnClickListener {
    public final HaloPicTextHeader header;
    public final HaloImageEntity imageEntity;

    public PicClickListener(HaloPicTextHeader header, HaloImageEntity imageEntity) {
        this.header = header;
        this.imageEntity = imageEntity;
    }

    @Override
    public void onClick(View v) {
        header.openPhotoPreview(header, header.getPicList(header), imageEntity.index, "", "", "");
    }
}
