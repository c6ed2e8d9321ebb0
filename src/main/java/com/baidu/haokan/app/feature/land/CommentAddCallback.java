/*
 * Keeps the comment draft in step with the page. It receives draft changes from the mini comment
 * input and stores the text and image on the entity's landDetail, when one exists. It then mirrors
 * the draft into the page's comment input field. With neither text nor image, the field goes back
 * to the page's default comment tip; otherwise it shows styled draft markup.
 */
package com.baidu.haokan.app.feature.land;

import android.text.Html;
import android.text.TextUtils;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.comment.feature.mini.MiniVideoCommentAddView;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.lorvidor.elvetor.R;

public class CommentAddCallback implements MiniVideoCommentAddView.OnDraftListener {
    private final BaseEntity entity;
    private final MiniDetailPage page;

    public CommentAddCallback(MiniDetailPage miniDetailPage, BaseEntity baseEntity) {
        this.page = miniDetailPage;
        this.entity = baseEntity;
    }

    @Override // com.baidu.haokan.app.feature.comment.feature.mini.MiniVideoCommentAddView.OnDraftListener
    public void onDraftUpdated(String draftText, ImageItem imageItem) {
        if (this.entity.landDetail != null) {
            this.entity.landDetail.draftText = draftText;
            this.entity.landDetail.draftImage = imageItem;
        }
        // A null image counts as an empty path, so a draft that holds only an image still gets the
        // draft and image tags.
        String imagePath = imageItem == null ? "" : imageItem.path;
        if (TextUtils.isEmpty(draftText) && TextUtils.isEmpty(imagePath)) {
            // Both parts empty, e.g. the text was cleared and the image removed: the default tip
            // string is read through the page's context and no markup is built.
            MiniDetailPage.setCommentTipStatic(this.page, MiniDetailPage.getPageContext(this.page).getString(R.string.video_detail_comment_string));
            return;
        }
        // HTML for Html.fromHtml is built in this order: the draft tag, an image tag if there is
        // an image path, then the text. The text is escaped first, so markup in it shows as
        // typed.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(draftText) || !TextUtils.isEmpty(imagePath)) {
            sb.append("<font color=\"#FF0000\">[草稿]</font>&nbsp;");
        }
        if (!TextUtils.isEmpty(imagePath)) {
            sb.append("<font color=\"#b3b3b3\">[图片]</font>&nbsp;");
        }
        if (!TextUtils.isEmpty(draftText)) {
            sb.append(TextUtils.htmlEncode(draftText));
        }
        MiniDetailPage.getCommentInputText(this.page).setText(Html.fromHtml(sb.toString()));
    }
}
