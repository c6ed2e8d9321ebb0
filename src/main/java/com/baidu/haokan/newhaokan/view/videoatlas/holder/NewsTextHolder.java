/*
 * Binds a text-only news card in the video atlas list. The constructor finds the title and author
 * views and stores the page and content identifiers. onBind fills the two views from a
 * NewsTextEntity, then sends one impression log per entity. The root view carries the holder as
 * its tag.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.NewsTextEntity;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsTextHolder extends BaseViewHolder {
    public TextView mTitle;
    public TextView authorNameView;
    public String mPageTab;
    public String mPageTag;
    public String mVid;
    public String contentId;
    public String sourceName;
    public String contentType;

    /**
     * Each id passed here is copied into a field and reused unchanged in every impression log this
     * holder sends, whatever entity it binds.
     */
    public NewsTextHolder(Context context, View root, String pageTab, String pageTag, String vid, String contentId, String sourceName, String contentType) {
        super(context, root);
        this.mRoot = root;
        mTitle = (TextView) this.mRoot.findViewById(R.id.news_title);
        authorNameView = (TextView) this.mRoot.findViewById(R.id.author_name);
        mPageTag = pageTag;
        mPageTab = pageTab;
        mVid = vid;
        this.contentId = contentId;
        this.sourceName = sourceName;
        this.contentType = contentType;
        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object o, int position) {
        // Any other object type is ignored, leaving the views with their previous text.
        if (!(o instanceof NewsTextEntity))
            return;
        NewsTextEntity newsTextEntity = (NewsTextEntity) o;
        if (newsTextEntity == null)
            return;

        mTitle.setText(newsTextEntity.title);
        authorNameView.setText(newsTextEntity.authorName);

        // isShowed lives on the entity, so binding the same entity again after scrolling logs
        // nothing. It turns true only after sendShowLog returns, so a JSONException leaves it
        // false and the next bind tries again.
        if (!newsTextEntity.isShowed) {
            try {
                JSONObject eventValueJo = new JSONObject();
                eventValueJo.put("name", sourceName);
                eventValueJo.put("nid", contentId);
                eventValueJo.put("type", contentType);
                eventValueJo.put("vid", mVid);
                eventValueJo.put("videotype", "pic_text");
                eventValueJo.put("card_type", newsTextEntity.atlasType);
                eventValueJo.put("source", newsTextEntity.resourceType);
                eventValueJo.put("source_id", newsTextEntity.resourceId);
                eventValueJo.put("modality", YoungModeManager.getInstance().isYoungMode()? "teenagers_model" : "normal_model");
                KPILog.sendShowLog("halfscreen_info_atlas", mPageTab, mPageTag, eventValueJo);
                newsTextEntity.isShowed = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
