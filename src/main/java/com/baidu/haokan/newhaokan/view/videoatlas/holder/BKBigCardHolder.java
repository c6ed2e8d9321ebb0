/*
 * Binds a BKBigCardEntity into a card with a source title, a logo image and an HTML abstract, and
 * sends one show log for that entity. The constructor finds the three child views and stores the
 * page and video identifiers. onBind fills the views from the entity, then builds the log payload
 * from those stored identifiers plus the entity's own type and resource fields. The entity's
 * isShowed flag is shared state between binds: it is checked before logging and set after, so a
 * rebound entity is not logged again.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.holder;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.BKBigCardEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BKBigCardHolder extends BaseViewHolder {

    public MTextView mTitle;

    public MyImageView logoView;

    public MTextView abstractView;

    /**
     * Set once in the constructor and copied into every show-log payload, so all cards bound by
     * this holder report the same page and video.
     */
    public String mPageTab;
    public String mPageTag;
    public String mVid;
    public String newsId;
    public String pageName;
    public String contentType;

    /**
     * As NewsBigCardHolder: videoJid becomes mVid, vid becomes newsId, browserFrom becomes pageName
     * and videoType becomes contentType (the keys of the show log).
     */
    public BKBigCardHolder(Context context, View root, String pageTab, String pageTag, String videoJid, String vid, String browserFrom, String videoType) {
        super(context, root);
        mRoot = root;
        mTitle = (MTextView) mRoot.findViewById(R.id.tv_title);
        logoView = (MyImageView) mRoot.findViewById(R.id.iv_logo);
        abstractView = (MTextView) mRoot.findViewById(R.id.tv_abstract);
        mPageTab = pageTab;
        mPageTag = pageTag;
        mVid = videoJid;
        newsId = vid;
        pageName = browserFrom;
        contentType = videoType;
        // Tags the root with this holder so code that only has the view can get the holder back.
        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object second, final int position) {
        // Any other item type returns at once and leaves the views as they were.
        if (!(second instanceof BKBigCardEntity)) {
            return;
        }
        final BKBigCardEntity entity = (BKBigCardEntity) second;

        // A missing source name falls back to a fixed default title rather than leaving the
        // previous card's title.
        if (!TextUtils.isEmpty(entity.resourceFrom)) {
            mTitle.setText(entity.resourceFrom);
        } else {
            mTitle.setText("百度百科");
        }

        // With no logo URL no load is started, and logoView is hidden so no earlier image shows.
        if (!TextUtils.isEmpty(entity.logoUrl)) {
            logoView.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayBgImage(mContext, entity.logoUrl, logoView);
        } else {
            logoView.setVisibility(View.INVISIBLE);
        }

        // The abstract is parsed as HTML, so tags in abstraintPlain render as styling rather than
        // as raw text; an empty value clears the view.
        if (!TextUtils.isEmpty(entity.abstraintPlain)) {
            abstractView.setText(parseHtml(entity.abstraintPlain));
        } else {
            abstractView.setText("");
        }

        // Report the card's exposure only once per entity
        if (!entity.isShowed) {
            // isShowed is set only after sendShowLog returns, so if building the payload throws,
            // the flag stays false and the next bind tries again.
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
                // Young mode is read when the log is sent, so the value reflects the mode at the
                // card's first successful report, not later switches.
                jsonObject.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
                KPILog.sendShowLog("halfscreen_info_atlas", mPageTab, mPageTag, jsonObject);
                entity.isShowed = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * On API 24 and later FROM_HTML_MODE_COMPACT separates block elements with single line breaks;
     * older devices use the one-argument form.
     */
    private CharSequence parseHtml(String htmlText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(htmlText);
        }
    }
}
