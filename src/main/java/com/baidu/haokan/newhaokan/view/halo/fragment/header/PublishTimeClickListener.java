/*
 * Handles a tap on the publish-time label by opening the author's UgcActivity page with the
 * author's thirdId, like the avatar and nickname handlers.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.view.View;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;

public class PublishTimeClickListener implements View.OnClickListener {
    public final HaloPicTextHeader header;

    public PublishTimeClickListener(HaloPicTextHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        UgcActivity.startUgcActivity(header.getContext(header), header.getAuthorInfo(header).thirdId, "");
    }
}
