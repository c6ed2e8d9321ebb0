/*
 * Binds a news card with a title, an author and a row of three images. The left and right images
 * load through the rounded loader with mirrored flags, and the middle one through a plain load.
 * The constructor finds the five views and stores the page and content identifiers. onBind fills
 * the text, loads the images present, and sends one impression log per entity, remembering this in
 * the entity's isShowed flag.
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
import com.baidu.haokan.newhaokan.view.videoatlas.entity.NewsTrebleImgEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.bumptech.glide.load.engine.GlideException;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsTrebleImgHolder extends BaseViewHolder {
    public TextView mTitle;
    public TextView authorNameView;
    public ImageView rightImage, leftImage, midImage;
    public String mPageTab;
    public String mPageTag;
    public String mVid;
    public String contentId;
    public String sourceName;
    public String contentType;

    public NewsTrebleImgHolder(Context context, View root, String pageTab, String pageTag, String vid, String contentId, String sourceName, String contentType) {
        super(context, root);
        this.mRoot = root;
        mTitle = (TextView) this.mRoot.findViewById(R.id.news_title);
        authorNameView = (TextView) this.mRoot.findViewById(R.id.author_name);
        rightImage = (ImageView) this.mRoot.findViewById(R.id.img_right);
        leftImage = (ImageView) this.mRoot.findViewById(R.id.img_left);
        midImage = (ImageView) this.mRoot.findViewById(R.id.img_mid);

        mPageTag = pageTag;
        mPageTab = pageTab;
        mVid = vid;
        this.contentId = contentId;
        this.sourceName = sourceName;
        this.contentType = contentType;
        // The root view's tag is this holder, so code holding only the view can reach it.
        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object o, int position) {
        // Non-matching objects return at once, so no text, image or log changes.
        if (!(o instanceof NewsTrebleImgEntity))
            return;
        NewsTrebleImgEntity newsTrebleImgEntity = (NewsTrebleImgEntity) o;
        if (newsTrebleImgEntity == null)
            return;
        mTitle.setText(newsTrebleImgEntity.title);
        authorNameView.setText(newsTrebleImgEntity.authorName);

        // Reads indexes 0 to 2: 0 is the left image, 1 the middle and 2 the right; a missing
        // entry, or a null list, reads as null. These reads come before any image load or
        // impression log.
        int imageCount = newsTrebleImgEntity.imageUrls == null ? 0 : newsTrebleImgEntity.imageUrls.size();
        // With two URLs, the left and middle images load and the right ImageView is left
        // untouched.
        ImageUrlEntity leftImgUrl = imageCount > 0 ? newsTrebleImgEntity.imageUrls.get(0) : null;
        ImageUrlEntity rightImgUrl = imageCount > 2 ? newsTrebleImgEntity.imageUrls.get(2) : null;
        ImageUrlEntity midImgUrl = imageCount > 1 ? newsTrebleImgEntity.imageUrls.get(1) : null;

        if (rightImgUrl != null) {
            // The four boolean flags are the reverse of the left image's below, the same 8 is
            // passed to both, and the placeholder is the right-side drawable. Both listener
            // methods are empty, so success and failure change nothing here.
            ImageLoaderUtil.displaySingleRoundImageNoFade(mContext, rightImgUrl.url, rightImage, 8, false, true, false, true,
                    R.drawable.bg_rect_corner_12_e8e8e8_right, new ImageLoaderUtil.LoadListener() {
                        @Override
                        public void onLoadingComplete(Drawable drawable) {

                        }

                        @Override
                        public void onLoadingFailed(GlideException e, String failUrl) {
                        }
                    });
        }

        if (leftImgUrl != null) {
            ImageLoaderUtil.displaySingleRoundImageNoFade(mContext, leftImgUrl.url, leftImage, 8, true, false, true, false,
                    R.drawable.bg_rect_corner_12_e8e8e8_left, new ImageLoaderUtil.LoadListener() {
                        @Override
                        public void onLoadingComplete(Drawable drawable) {

                        }

                        @Override
                        public void onLoadingFailed(GlideException e, String failUrl) {
                        }
                    });
        }

        // The middle image uses the non-rounded loader with its own placeholder, unlike the two
        // side images.
        if (midImgUrl != null) {
            ImageLoaderUtil.displayImageWithoutMultiplier(mContext, midImgUrl.url, midImage, R.drawable.bg_rect_12_e8e8e8);
        }

        // isShowed is set only after sendShowLog returns, so a JSONException skips the flag and
        // the next bind of this entity tries the log again. card_type, source and source_id come
        // from the entity; the rest come from the constructor arguments.
        if (!newsTrebleImgEntity.isShowed) {
            try {
                JSONObject eventValueJo = new JSONObject();
                eventValueJo.put("name", sourceName);
                eventValueJo.put("nid", contentId);
                eventValueJo.put("type", contentType);
                eventValueJo.put("vid", mVid);
                eventValueJo.put("videotype", "pic_text");
                eventValueJo.put("card_type", newsTrebleImgEntity.atlasType);
                eventValueJo.put("source", newsTrebleImgEntity.resourceType);
                eventValueJo.put("source_id", newsTrebleImgEntity.resourceId);
                // modality is read from YoungModeManager at send time, so it reflects the mode
                // when the card is first logged, not at construction.
                eventValueJo.put("modality", YoungModeManager.getInstance().isYoungMode()? "teenagers_model" : "normal_model");
                KPILog.sendShowLog("halfscreen_info_atlas", mPageTab, mPageTag, eventValueJo);
                newsTrebleImgEntity.isShowed = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
