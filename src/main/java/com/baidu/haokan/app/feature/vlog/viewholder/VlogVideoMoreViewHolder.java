/*
 * Binds the "see all" entry of a vlog topic row: it sets the caption and, on click, sends a click
 * log and then opens either the given scheme or the topic list.
 */
package com.baidu.haokan.app.feature.vlog.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.topic.TopicListActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

public class VlogVideoMoreViewHolder extends RecyclerView.ViewHolder {
    public TextView seeAllText;

    public Context mContext;

    public VlogVideoMoreViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        seeAllText = (TextView) itemView.findViewById(R.id.tv_seeall);
    }

    public void bind(final String topicId,final String topicName, String title, final String scheme) {
        // An empty title leaves the text from the layout in place.
        if (!TextUtils.isEmpty(title)) {
            seeAllText.setText(title);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KPILog.sendClickLog("view_more", "更多", "vlog_index", "");
                // A non-empty scheme takes precedence. Only without one is the topic list opened,
                // using the topic id and name captured at bind time.
                if (!TextUtils.isEmpty(scheme)) {
                    SchemeBuilder builder = new SchemeBuilder(scheme);
                    builder.handle(v.getContext());
                } else {
                    TopicListActivity.start(mContext, topicId, topicName, null, "vlgo_recognition", "", "vlog_index");
                }

            }
        });
    }
}
