/*
 * Handles clicks on the folding comment text of a participated-halo row. A tap on the text area is
 * forwarded to the holder's item click listener. The toggle opens a photo preview for the first
 * rich-content entry that carries a URL, using the holder's context read through its static
 * accessor.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder.halo;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.creator.imagepicker.PhotoPreviewActivity;
import com.baidu.haokan.app.feature.detail.ContentRich;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloPublishInfoEntity;
import com.baidu.haokan.widget.FoldableTextView;

import java.util.Iterator;

public class MyParticipateHaloHolder$1 implements FoldableTextView.TextClickListener {
    /**
     * The holder that created this listener; its clickListener and context are read on each click,
     * not captured when the listener is made.
     */
    public final MyParticipateHaloHolder this$0;
    /**
     * The comment entity from the bind that made this listener; each bind makes a new listener for
     * the current entity.
     */
    public final HaloPublishInfoEntity entity;

    public MyParticipateHaloHolder$1(MyParticipateHaloHolder this$0, HaloPublishInfoEntity haloPublishInfoEntity) {
        this.this$0 = this$0;
        this.entity = haloPublishInfoEntity;
    }

    @Override
    public void onTextAreaClick(View v) {
        // Null when no item click listener was set on the holder, and then the tap does nothing.
        if (this.this$0.clickListener != null) {
            this.this$0.clickListener.onItemClick(this.this$0);
        }
    }

    @Override
    public void onToggleClick(View v) {
        Iterator it = entity.getDetailComment().getContentRichs().iterator();
        // Scans the rich entries in order and stops at the first usable one: for entries [null, no
        // attr, url "a", url "b"] only "a" is previewed. If no entry has a URL, the loop returns
        // without doing anything.
        while (true) {
            if (it.hasNext()) {
                ContentRich contentRich = (ContentRich) it.next();
                if (contentRich != null && contentRich.attr != null && !TextUtils.isEmpty(contentRich.attr.url)) {
                    PhotoPreviewActivity.startActivity(MyParticipateHaloHolder.accessContext(this.this$0), contentRich.attr.url);
                    return;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void onUrlClick(String url) {
    }
}
