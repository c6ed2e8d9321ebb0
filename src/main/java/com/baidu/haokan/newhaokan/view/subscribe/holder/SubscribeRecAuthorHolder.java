/*
 * Binds a SubscribeRecAuthorEntity into a title and a LinearLayout of rows that is rebuilt on
 * every bind. Each earlier row is removed, then one plain TextView is made for each non-null
 * author, each with its own click handler that starts UgcActivity with that author's thirdId. Both
 * view lookups may come back null, so bind checks each before use.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AuthorInfoEntity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecAuthorEntity;
import com.lorvidor.elvetor.R;

/**
 * The recommended authors at the head of the immersive subscribe list: a title and one row per
 * author; a row opens the author's page.
 */
public class SubscribeRecAuthorHolder extends BaseViewHolder {
    public TextView titleView;
    public LinearLayout authorList;

    public SubscribeRecAuthorHolder(Context context, View view) {
        super(context, view);
        titleView = (TextView) view.findViewById(R.id.subscribe_rec_author_title);
        authorList = (LinearLayout) view.findViewById(R.id.subscribe_rec_author_list);
    }

    @Override
    public void onBind(Object object, int position) {
        if (!(object instanceof SubscribeRecAuthorEntity)) {
            return;
        }
        SubscribeRecAuthorEntity entity = (SubscribeRecAuthorEntity) object;
        if (titleView != null) {
            titleView.setText(entity.mTitle);
        }
        if (authorList == null) {
            return;
        }
        // Clearing first stops rows from an earlier bind of a recycled holder from piling up, and
        // it means an entity with a null list leaves the list empty rather than stale.
        authorList.removeAllViews();
        if (entity.mAuthorList == null) {
            return;
        }
        // The author is final, so each row's listener captures its own entry. Null entries are
        // skipped, so a list of three authors with one null gives two rows.
        for (final AuthorInfoEntity author : entity.mAuthorList) {
            if (author == null) {
                continue;
            }
            TextView row = new TextView(mContext);
            row.setText(author.name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UgcActivity.startUgcActivity(mContext, author.thirdId, "index");
                }
            });
            authorList.addView(row);
        }
    }
}
