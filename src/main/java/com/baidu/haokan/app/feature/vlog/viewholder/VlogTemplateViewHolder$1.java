/*
 * Handles a tap on a collection's title icon. It builds three tracking parameters from the section
 * and sends a click log tagged view_icon. It then opens the section's shareUrl as a scheme, in the
 * context read from the holder.
 */
package com.baidu.haokan.app.feature.vlog.viewholder;

import android.view.View;

import com.baidu.haokan.app.feature.vlog.feed.VlogSection;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class VlogTemplateViewHolder$1 implements View.OnClickListener {
    public final VlogTemplateViewHolder holder;
    public final VlogSection section;

    /**
     * Holder and section are fixed here, so a click always acts on the section that was bound when
     * this listener was made.
     */
    public VlogTemplateViewHolder$1(VlogTemplateViewHolder holder, VlogSection vlogSection) {
        this.holder = holder;
        this.section = vlogSection;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Entries keep insertion order: disting_type carries distingType, album_type carries the
        // section id, and videotype is fixed to album.
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        AbstractMap.SimpleEntry<String, String> simpleEntry1 = new AbstractMap.SimpleEntry<>("disting_type", this.section.distingType);
        AbstractMap.SimpleEntry<String, String> simpleEntry2 = new AbstractMap.SimpleEntry<>("album_type", this.section.id);
        AbstractMap.SimpleEntry<String, String> simpleEntry3 = new AbstractMap.SimpleEntry<>("videotype", "album");
        list.add(simpleEntry1);
        list.add(simpleEntry2);
        list.add(simpleEntry3);
        KPILog.sendClickLog("view_icon", "icon", this.section.tab, this.section.tag, list);
        // The context is read through the holder's static accessor at click time.
        new SchemeBuilder(this.section.shareUrl).handle(VlogTemplateViewHolder.getContext(this.holder));
    }
}
