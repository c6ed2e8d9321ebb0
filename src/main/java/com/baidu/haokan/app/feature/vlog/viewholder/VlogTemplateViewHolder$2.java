/*
 * Handles a tap on a collection's title text. It builds the same three tracking parameters from
 * the section and sends a click log tagged view_title. It then opens the section's desc value as a
 * scheme in the holder's context.
 */
package com.baidu.haokan.app.feature.vlog.viewholder;

import android.view.View;

import com.baidu.haokan.app.feature.vlog.feed.VlogSection;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class VlogTemplateViewHolder$2 implements View.OnClickListener {
    public final VlogTemplateViewHolder holder;
    public final VlogSection section;

    /**
     * Holder and section are captured at construction, so the click reflects the section that was
     * bound when this listener was created.
     */
    public VlogTemplateViewHolder$2(VlogTemplateViewHolder holder, VlogSection vlogSection) {
        this.holder = holder;
        this.section = vlogSection;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Parameters are ordered as disting_type from distingType, album_type from the section id,
        // and a fixed videotype of album.
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        AbstractMap.SimpleEntry<String, String> simpleEntry1 = new AbstractMap.SimpleEntry<>("disting_type", this.section.distingType);
        AbstractMap.SimpleEntry<String, String> simpleEntry2 = new AbstractMap.SimpleEntry<>("album_type", this.section.id);
        AbstractMap.SimpleEntry<String, String> simpleEntry3 = new AbstractMap.SimpleEntry<>("videotype", "album");
        list.add(simpleEntry1);
        list.add(simpleEntry2);
        list.add(simpleEntry3);
        KPILog.sendClickLog("view_title", "title", this.section.tab, this.section.tag, list);
        // Here desc serves as the scheme source, not shareUrl or link.
        new SchemeBuilder(this.section.desc).handle(VlogTemplateViewHolder.getContext(this.holder));
    }
}
