/*
 * Handles a tap on a collection's title container. It logs a view_more click with the same three
 * section parameters. It then navigates either to the section's link as a scheme or, when no link
 * is set, to the topic list activity for the section.
 */
package com.baidu.haokan.app.feature.vlog.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.topic.TopicListActivity;
import com.baidu.haokan.app.feature.vlog.feed.VlogSection;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class VlogTemplateViewHolder$3 implements View.OnClickListener {
    public final VlogTemplateViewHolder holder;
    public final VlogSection section;

    /**
     * The section captured here is the one bound when the listener was attached, not necessarily
     * the latest one.
     */
    public VlogTemplateViewHolder$3(VlogTemplateViewHolder holder, VlogSection vlogSection) {
        this.holder = holder;
        this.section = vlogSection;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The order is disting_type, then album_type carrying the section id, then videotype fixed
        // to album.
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        AbstractMap.SimpleEntry<String, String> simpleEntry1 = new AbstractMap.SimpleEntry<>("disting_type", this.section.distingType);
        AbstractMap.SimpleEntry<String, String> simpleEntry2 = new AbstractMap.SimpleEntry<>("album_type", this.section.id);
        AbstractMap.SimpleEntry<String, String> simpleEntry3 = new AbstractMap.SimpleEntry<>("videotype", "album");
        list.add(simpleEntry1);
        list.add(simpleEntry2);
        list.add(simpleEntry3);
        KPILog.sendClickLog("view_more", "更多", this.section.tab, this.section.tag, list);
        // Both null and an empty link fall through to the topic list.
        if (!TextUtils.isEmpty(this.section.link)) {
            new SchemeBuilder(this.section.link).handle(VlogTemplateViewHolder.getContext(this.holder));
        } else {
            // The type comes from the holder. It is the first item's type from the latest bind
            // that had items, or null if no bind had any. Two arguments are null and an empty
            // string, and the section's tab is passed last.
            TopicListActivity.start(VlogTemplateViewHolder.getContext(this.holder), this.section.id, VlogTemplateViewHolder.getType(this.holder), null, "vlgo_recognition", "", this.section.tab);
        }
    }
}
