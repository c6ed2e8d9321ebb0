/*
 * Binds the top card of the video atlas: a title, an author, an HTML preamble in a foldable text
 * view, and a grid of square images shown only when there are two or more. The constructor wires
 * the views and caps the preamble line count. onBind fills everything and hooks the grid's bindAll
 * callback to the adapter's item click listener. It also logs one impression per entity, marking
 * it shown on the entity itself.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.holder;

import android.content.Context;
import android.os.Build;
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
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class NewsTopCardHolder extends BaseViewHolder {
    public MTextView mTitle;
    public MTextView authorNameView;
    public FoldableTextView preambleContent;
    public MatrixView<ImageUrlEntity> squareMatrix;

    public String mPageTab;
    public String mPageTag;
    public String mVid;
    public String contentId;
    public String sourceName;
    public String contentType;

    public NewsTopCardHolder(Context context, View root, String pageTab, String pageTag, String vid, String contentId, String sourceName, String contentType) {
        super(context, root);
        this.mRoot = root;
        mTitle = (MTextView) this.mRoot.findViewById(R.id.tv_title);
        authorNameView = (MTextView) this.mRoot.findViewById(R.id.tv_author_name);

        preambleContent = (FoldableTextView) this.mRoot.findViewById(R.id.preamble_content);
        squareMatrix = (MatrixView<ImageUrlEntity>) this.mRoot.findViewById(R.id.img_square_matrix);

        mPageTag = pageTag;
        mPageTab = pageTab;
        mVid = vid;
        this.contentId = contentId;
        this.sourceName = sourceName;
        this.contentType = contentType;
        mRoot.setTag(this);

        // Runs once, at construction, so the line cap comes from whatever getAdapter returns at
        // that moment; later binds do not recompute it.
        applyMaxLines();
    }

    @Override
    public void onBind(Object o, final int position) {
        if (!(o instanceof NewsPreambleEntity))
            return;
        final NewsPreambleEntity entity = (NewsPreambleEntity) o;
        //赋值
        mTitle.setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);
        // As with the title above, an empty author or preamble clears the view.
        authorNameView.setText(TextUtils.isEmpty(entity.authorName) ? "" : entity.authorName);
        if (!TextUtils.isEmpty(entity.preambleText)) {
            preambleContent.setText(parseHtml(entity.preambleText));
        } else {
            preambleContent.setText("");
        }

        int squareSize = entity.imageSquareUrls != null ? entity.imageSquareUrls.size() : 0;
        // Zero or one image hides the grid entirely, so a single square image is never shown here;
        // three URLs, for example, make it visible.
        if (squareSize <= 1) {
            squareMatrix.setVisibility(View.GONE);
        } else if (squareSize > 1) {
            squareMatrix.setVisibility(View.VISIBLE);

            // Grid width is the screen width minus 20 dp on each side; if 20 dp converts to 60 px,
            // a 1080 px screen gives 1080 - 120 = 960 px.
            int pdding = 2 * DisplayUtils.dip2px(mContext, 20.0F);
            int matrixViewWidth = ScreenManager.get().getScreenWidth() - pdding;
            squareMatrix.setMWidth(matrixViewWidth);

            // The binder loads each non-null image into item_image with a placeholder drawable.
            // bindAll routes to notifyItemClick with this bind's entity and position.
            squareMatrix.setMatrix(entity.imageSquareUrls, R.layout.atlas_item_pic_matrix_view, 3.0F, 3.0F, 3, MatrixView.STYLE_SPECIAL, new MatrixView.ItemBinder<ImageUrlEntity>() {
                @Override
                public void bindItem(View view, ImageUrlEntity imageUrlEntity, int index) {
                    if (imageUrlEntity == null)
                        return;
                    ImageView itemImageView = (ImageView) view.findViewById(R.id.item_image);
                    ImageLoaderUtil.displayImageWithoutMultiplier(mContext, imageUrlEntity.url, itemImageView, R.drawable.bg_rect_12_e8e8e8);
                }

                @Override
                public void bindAll(View view, ImageUrlEntity imageUrlEntity, List views) {
                    notifyItemClick(entity, position);
                }
            });
        }

        // The impression is sent once per entity: isShowed is set only after sendShowLog, so a
        // JSONException leaves it false and a later bind retries. JSONObject.put drops any key
        // whose value is null.
        if (!entity.isShowed) {
            try {
                JSONObject eventValueJo = new JSONObject();
                eventValueJo.put("name", sourceName);
                eventValueJo.put("nid", contentId);
                eventValueJo.put("type", contentType);
                eventValueJo.put("vid", mVid);
                eventValueJo.put("videotype", "pic_text");
                eventValueJo.put("card_type", entity.atlasType);
                eventValueJo.put("source", entity.resourceType);
                eventValueJo.put("source_id", entity.resourceId);
                eventValueJo.put("modality", YoungModeManager.getInstance().isYoungMode()? "teenagers_model" : "normal_model");
                KPILog.sendShowLog("halfscreen_info_atlas", mPageTab, mPageTag, eventValueJo);
                entity.isShowed = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Android N (API 24) and later take the compact HTML mode flag; older versions only have the
     * one-argument fromHtml.
     */
    private CharSequence parseHtml(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(text);
        }
    }

    /**
     * Does nothing unless both an adapter and its item click listener exist. The listener receives
     * this holder, the preamble entity and its list position.
     */
    private void notifyItemClick(NewsPreambleEntity entity, int position) {
        if (getAdapter() != null && getAdapter().getItemClickListener() != null) {
            getAdapter().getItemClickListener().onBind(this, entity, position);
        }
    }

    /**
     * Defaults to 12 lines and takes topCardLines instead when the adapter is a VideoAtlasAdapter.
     * The same value sets both the shrink limit and the plain max lines, so the two agree.
     */
    private void applyMaxLines() {
        int maxLines = 12;
        if (preambleContent != null) {
            if (getAdapter() instanceof VideoAtlasAdapter) {
                maxLines = ((VideoAtlasAdapter) getAdapter()).topCardLines;
            }

            preambleContent.setMaxLineInShrink(maxLines);
            preambleContent.setMaxLines(maxLines);
        }
    }
}
