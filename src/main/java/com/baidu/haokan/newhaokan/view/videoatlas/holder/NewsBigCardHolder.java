/*
 * Binds a NewsBigCardEntity into a card showing a title, an author name and an HTML abstract, and
 * reports the card's exposure once. The constructor looks up the child views and keeps the page
 * and video identifiers. onBind writes the text fields first, then, if the entity's isShowed flag
 * is still false, sends a show log that combines those identifiers with the entity's type and
 * resource fields and marks the entity as shown.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.NewsBigCardEntity;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsBigCardHolder extends BaseViewHolder {
    public MTextView mTitle;

    public MTextView authorView;

    public MTextView contentView;

    public View lookDescView;

    /**
     * Fixed at construction and copied into every payload onBind sends, so each card bound here
     * reports the same page and video.
     */
    public String mPageTab;
    public String mPageTag;
    public String mVid;
    public String newsId;
    public String pageName;
    public String contentType;

    /**
     * Arguments map to fields the same way as in the other atlas holders: videoJid to mVid, vid to
     * newsId, browserFrom to pageName, videoType to contentType.
     */
    public NewsBigCardHolder(Context context, View root, String pageTab, String pageTag, String videoJid, String vid, String browserFrom, String videoType) {
        super(context, root);
        mRoot = root;
        mTitle = (MTextView) mRoot.findViewById(R.id.tv_title);
        authorView = (MTextView) mRoot.findViewById(R.id.tv_author_name);
        contentView = (MTextView) mRoot.findViewById(R.id.tv_content);
        lookDescView = mRoot.findViewById(R.id.fl_look_desc);
        mPageTab = pageTab;
        mPageTag = pageTag;
        mVid = videoJid;
        newsId = vid;
        pageName = browserFrom;
        contentType = videoType;
        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object second, int position) {
        // An item of any other type is ignored, leaving whatever the view showed before.
        if (!(second instanceof NewsBigCardEntity)) {
            return;
        }
        NewsBigCardEntity entity = (NewsBigCardEntity) second;

        // Empty fields clear the view, so a reused view does not keep the text it showed for an
        // earlier entity.
        if (!TextUtils.isEmpty(entity.title)) {
            mTitle.setText(entity.title);
        } else {
            mTitle.setText("");
        }

        if (!TextUtils.isEmpty(entity.authorName)) {
            authorView.setText(entity.authorName);
        } else {
            authorView.setText("");
        }

        if (!TextUtils.isEmpty(entity.abstraintPlain)) {
            // abstraintPlain is rendered as HTML, so markup becomes styled text instead of
            // appearing literally.
            contentView.setText(parseHtml(entity.abstraintPlain));
        } else {
            contentView.setText("");
        }

        // Report the card's exposure only once per entity
        if (!entity.isShowed) {
            // The flag is set only after a successful send; if the payload cannot be built,
            // isShowed stays false and the next bind retries the log.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", pageName);
                jsonObject.put("nid", newsId);
                jsonObject.put("type", contentType);
                jsonObject.put("vid", mVid);
                jsonObject.put("videotype", "pic_text");
                jsonObject.put("card_type", entity.atlasType);
                jsonObject.put("source", entity.resourceType);
                jsonObject.put("source_id", entity.resourceId);
                jsonObject.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
                KPILog.sendShowLog("halfscreen_info_atlas", mPageTab, mPageTag, jsonObject);
                entity.isShowed = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * API 24 and later use compact mode, which puts single line breaks between block elements;
     * earlier versions fall back to the one-argument call.
     */
    private CharSequence parseHtml(String htmlText) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(htmlText);
        }
    }
}
