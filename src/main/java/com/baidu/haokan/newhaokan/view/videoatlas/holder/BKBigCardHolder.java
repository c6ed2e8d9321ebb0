package com.baidu.haokan.newhaokan.view.videoatlas.holder;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.BKBigCardEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View holder for a BKBigCardEntity card. It shows a source title, a logo and an HTML abstract,
 * and sends one exposure log per entity.
 */
public class BKBigCardHolder extends BaseViewHolder {

    public MTextView mTitle;

    public MyImageView logoView;

    public MTextView abstractView;

    public String mPageTab;
    public String mPageTag;
    public String mVid;
    public String newsId;
    public String pageName;
    public String contentType;

    /**
     * Passes a null context and root to the superclass and assigns no fields here. onBind
     * dereferences mTitle, logoView and abstractView, so they must be set before any bind.
     */
    protected BKBigCardHolder() {
        super(null, null);
    }

    @Override
    public void onBind(Object second, final int position) {
        if (!(second instanceof BKBigCardEntity)) {
            return;
        }
        final BKBigCardEntity entity = (BKBigCardEntity) second;

        // A null or empty resourceFrom falls back to a fixed label, so the title never keeps text
        // from an earlier card.
        if (!TextUtils.isEmpty(entity.resourceFrom)) {
            mTitle.setText(entity.resourceFrom);
        } else {
            mTitle.setText("百度百科");
        }

        // With no logo URL no load is started, and logoView keeps whatever it showed before.
        if (!TextUtils.isEmpty(entity.logoUrl)) {
            ImageLoaderUtil.displayBgImage(mContext, entity.logoUrl, logoView);
        }

        if (!TextUtils.isEmpty(entity.abstraintPlain)) {
            abstractView.setText(parseHtml(entity.abstraintPlain));
        }

        // Report the card's exposure only once per entity
        if (!entity.isShowed) {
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
                // The flag is set only after sendShowLog returns. If building the JSON throws, it
                // stays false and the next bind sends again.
                entity.isShowed = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The flags overload exists from API 24. COMPACT mode separates block elements with single
     * line breaks. Older devices only have the one-argument form.
     */
    private CharSequence parseHtml(String htmlText) {
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(htmlText);
        }
    }
}
