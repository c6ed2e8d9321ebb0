/*
 * Binds a NewsSingleImgEntity into a card with a title, an author name and one rounded image, and
 * reports the card's exposure once. The constructor finds the three views and keeps the page and
 * video identifiers. onBind sets the text directly from the entity, loads the first image if there
 * is one, then sends a show log built from the stored identifiers and the entity's fields when its
 * isShowed flag is still false.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.ImageUrlEntity;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.NewsSingleImgEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.bumptech.glide.load.engine.GlideException;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsSingleImgHolder extends BaseViewHolder {
    /**
     * Plain TextViews, unlike the other atlas holders, and the text is set without an empty check.
     */
    public TextView mTitle;

    public TextView authorView;

    public ImageView imageView;

    /**
     * The page and video identifiers, fixed at construction and written into each show-log
     * payload.
     */
    public String mPageTab;

    public String mPageTag;

    public String mVid;

    public String newsId;

    public String pageName;

    public String contentType;

    public NewsSingleImgHolder(Context context, View root, String pageTab, String pageTag, String videoJid, String vid, String browserFrom, String videoType) {
        super(context, root);
        mRoot = root;
        mTitle = (TextView) mRoot.findViewById(R.id.news_title);
        authorView = (TextView) mRoot.findViewById(R.id.author_name);
        imageView = (ImageView) mRoot.findViewById(R.id.img_right);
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
        // Any other item type returns without touching the views.
        if (!(second instanceof NewsSingleImgEntity)) {
            return;
        }

        NewsSingleImgEntity entity = (NewsSingleImgEntity) second;
        if (entity == null){
            return;
        }

        mTitle.setText(entity.title);
        authorView.setText(entity.authorName);

        // Only the first image is displayed. A null or empty imageUrls list loads no image.
        ImageUrlEntity imageUrl = (entity.imageUrls == null || entity.imageUrls.isEmpty()) ? null : entity.imageUrls.get(0);
        if (imageUrl != null) {
            // Loads with rounded corners and a placeholder drawable. Both listener callbacks are
            // empty, so success or failure of the load changes nothing else in the holder.
            ImageLoaderUtil.displaySingleRoundImageNoFade(mContext, imageUrl.url, imageView, 8, true, true, true, true,
                    R.drawable.bg_rect_corner_12_e8e8e8, new ImageLoaderUtil.LoadListener(){
                        @Override
                        public void onLoadingComplete(Drawable resource) {

                        }

                        @Override
                        public void onLoadingFailed(GlideException e, String url) {
                        }
                    });
        }

        // Report the card's exposure only once per entity
        if (!entity.isShowed) {
            // The flag is set only after sendShowLog returns; if building the payload throws,
            // isShowed stays false and the next bind sends the log again.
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
                // Young mode is read at send time, so the reported modality is the mode when the
                // card was first logged.
                jsonObject.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
                KPILog.sendShowLog("halfscreen_info_atlas", mPageTab, mPageTag, jsonObject);
                entity.isShowed = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
