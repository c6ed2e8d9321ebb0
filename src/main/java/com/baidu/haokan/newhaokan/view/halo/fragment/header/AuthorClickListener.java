/*
 * Starts UgcActivity for the bound author when the avatar is tapped, passing the header's context,
 * the author's thirdId and an empty extra argument; it reads the authorInfo that bindData set.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.view.View;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;

public class AuthorClickListener implements View.OnClickListener {

    private final HaloFeelingHeader header;

    public AuthorClickListener(HaloFeelingHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        UgcActivity.startUgcActivity(HaloFeelingHeader.getContext(header),
                HaloFeelingHeader.getAuthorInfo(header).thirdId, "");
    }
}
