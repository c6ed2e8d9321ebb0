/*
 * Binds a NewsPreambleEntity into a card with a title, author, a foldable HTML preamble and, for
 * two or more images, an image grid, and logs the card's exposure once. The constructor finds the
 * views, stores the page and video identifiers, then fixes the preamble's line limit from the
 * adapter or a default. onBind fills the text views, sizes and fills the image grid, and wires the
 * grid's bindAll callback back to the adapter's item click listener through onPreambleClick. The
 * entity's isShowed flag decides whether a show log is sent, and it is set once the log goes out.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.view.MatrixView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.videoatlas.adapter.VideoAtlasAdapter;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.ImageUrlEntity;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.NewsPreambleEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class NewsOrdinaryCardHolder extends BaseViewHolder {

    public MTextView mTitle;
    public MTextView authorView;
    public FoldableTextView preambleView;
    /**
     * Grid of image URL entities; each cell is inflated from atlas_item_pic_matrix_view.
     */
    public MatrixView<ImageUrlEntity> imageMatrix;

    /**
     * Fixed at construction and copied into every show-log payload sent by onBind.
     */
    public String mPageTab;
    public String mPageTag;
    public String mVid;
    public String newsId;
    public String pageName;
    public String contentType;

    public NewsOrdinaryCardHolder(Context context, View root, String pageTab, String pageTag, String videoJid, String vid, String browserFrom, String videoType) {
        super(context, root);
        mRoot = root;
        mTitle = (MTextView) mRoot.findViewById(R.id.tv_title);
        authorView = (MTextView) mRoot.findViewById(R.id.tv_author_name);
        preambleView = (FoldableTextView) mRoot.findViewById(R.id.preamble_content);
        imageMatrix = (MatrixView<ImageUrlEntity>) mRoot.findViewById(R.id.img_square_matrix);
        mPageTab = pageTab;
        mPageTag = pageTag;
        mVid = videoJid;
        newsId = vid;
        pageName = browserFrom;
        contentType = videoType;
        // Tags the root with this holder so code holding only the view can reach it.
        mRoot.setTag(this);
        // Must run after preambleView is assigned; otherwise its null guard returns early and no
        // line limit is applied.
        updateLineLimit();
    }

    @Override
    public void onBind(Object second, final int position) {
        // Items of other types are ignored and the views keep their earlier content.
        if (!(second instanceof NewsPreambleEntity)) {
            return;
        }
        final NewsPreambleEntity entity = (NewsPreambleEntity) second;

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

        // An empty preamble clears the view, so a reused view does not keep its earlier text.
        if (!TextUtils.isEmpty(entity.preambleText)) {
            preambleView.setText(parseHtml(entity.preambleText));
        } else {
            preambleView.setText("");
        }

        // The image matrix is only shown when there is more than one image
        int matrixSize = entity.imageSquareUrls != null ? entity.imageSquareUrls.size() : 0;
        // With a null, empty or one-image list the grid is GONE, so it takes no space and
        // setMatrix is not called.
        if (matrixSize <= 1) {
            imageMatrix.setVisibility(View.GONE);
        }else if (matrixSize > 1){
            imageMatrix.setVisibility(View.VISIBLE);
            // Width is the screen width minus 20dp on each side; for example a 1080px screen at
            // density 3 gives 1080 - 2 * 60 = 960 pixels.
            int widthPixels = ScreenManager.get().getScreenWidth() - 2 * DisplayUtils.dip2px(mContext, 20);
            imageMatrix.setMWidth(widthPixels);
            imageMatrix.setMatrix(entity.imageSquareUrls, R.layout.atlas_item_pic_matrix_view, 3.0f, 3.0f, 3, MatrixView.STYLE_SPECIAL, new MatrixView.ItemBinder<ImageUrlEntity>() {
                @Override
                public void bindItem(View convertView, ImageUrlEntity item, int position) {
                    // Null items are skipped, leaving that cell's view as inflated.
                    if (item == null) {
                        return;
                    }
                    ImageView imageMark = convertView.findViewById(R.id.item_image);
                    // Each cell loads its URL into item_image, with a grey rounded rectangle
                    // drawable passed as the fallback.
                    ImageLoaderUtil.displayImageWithoutMultiplier(mContext, item.url, imageMark, R.drawable.bg_rect_12_e8e8e8);
                }

                @Override
                public void bindAll(View convertView, ImageUrlEntity item, List<View> data) {
                    // Uses the entity and position captured from this onBind call, so the callback
                    // always refers to the card bound most recently.
                    onPreambleClick(entity, position);
                }
            });
        }

        // Report the card's exposure only once per entity
        if (!entity.isShowed) {
            // isShowed is set only after sendShowLog returns; a JSONException leaves it false, so
            // the next bind tries again.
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
     * API 24 and later parse in compact mode, with single line breaks between block elements;
     * older versions use the one-argument form.
     */
    private CharSequence parseHtml(String htmlText) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(htmlText);
        }
    }

    /**
     * Forwards to the adapter's item click listener with this holder, the entity and its position;
     * does nothing if the adapter or the listener is null.
     */
    private void onPreambleClick(NewsPreambleEntity entity, int position) {
        if (getAdapter() != null && getAdapter().getItemClickListener() != null) {
            getAdapter().getItemClickListener().onBind(this, entity, position);
        }
    }

    /**
     * Uses 4 lines unless getAdapter() returns a VideoAtlasAdapter, whose ordinaryCardLines is
     * used instead. The same count is applied to both the folded and the maximum line limit. It
     * runs only from the constructor, so a later change to ordinaryCardLines does not reach
     * holders already built.
     */
    private void updateLineLimit() {
        if (preambleView == null) {
            return;
        }
        int ordinaryCardLines = 4;
        if (getAdapter() instanceof VideoAtlasAdapter) {
            ordinaryCardLines = ((VideoAtlasAdapter)getAdapter()).ordinaryCardLines;
        }
        preambleView.setMaxLineInShrink(ordinaryCardLines);
        preambleView.setMaxLines(ordinaryCardLines);
    }
}
