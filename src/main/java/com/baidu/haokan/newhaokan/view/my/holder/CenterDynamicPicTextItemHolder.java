/*
 * Renders a dynamic post or a forwarded post in a feed list, with optional body text, optional
 * forwarded text, and zero, one or several images, and routes taps to the detail screen or the
 * photo preview. bindFeedEntity stamps the holder's tab and tag onto the entity and then calls
 * updateImageLayout. That method takes the image list and author data from the forwarded entity
 * when one exists, sizes and loads the images, and sets how many lines the folded text shows. The
 * bound entity and image list stay in fields that the $1 and $2 helpers read through static
 * accessors when a tap happens.
 */
package com.baidu.haokan.newhaokan.view.my.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.creator.imagepicker.PhotoPreviewActivity;
import com.baidu.haokan.app.feature.dynamic.DynamicDetailActivity;
import com.baidu.haokan.app.feature.dynamic.DynamicDetailEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.view.MatrixView;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.DynamicImgEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicPicTextEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicThumbImgEntity;
import com.baidu.haokan.newhaokan.logic.dynamic.DynamicLogic;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class CenterDynamicPicTextItemHolder extends CenterDynamicAuthorItemHolder implements View.OnClickListener {
    public FoldableTextView contentText;
    public FoldableTextView forwardContentText;
    public LinearLayout forwardLayout;
    public RelativeLayout matrixContainer;
    public RelativeLayout singlePicContainer;
    public ImageView singlePicImage;
    public ImageView picOverlayImage;
    public TextView imageTagText;
    public MatrixView picMatrix;
    public View itemDecoration;
    public View parentView;
    public MyImageView overlayImage;
    public TextView imageTag;

    /**
     * Entity from the latest bind. It stays null until a DynamicPicTextEntity is bound, and while
     * it is null handleClick and updateImageLayout do nothing.
     */
    public DynamicPicTextEntity picTextEntity;
    /**
     * Size of the image list chosen by updateImageLayout; zero also marks the post as text-only in
     * bindFeedEntity.
     */
    public int imageCount = 0;
    public String mTab;
    public String mTag;
    /**
     * Glide options shared by every single-image load of this holder. Its placeholder starts as a
     * plain color and is set to the matrix background when a single image is laid out.
     */
    public RequestOptions mOptions;
    /**
     * Images currently shown. Each layout pass points this at the entity's own list, or at a new
     * empty list when the entity has none.
     */
    public ArrayList<DynamicImgEntity> mDynamicImgEntities = new ArrayList<>();

    /**
     * Returns the holder's context; getGifThumbContext, getLongImageContext and getThumbContext
     * below return the same value.
     */
    public static Context getOriginalContext(CenterDynamicPicTextItemHolder holder) {
        return holder.mContext;
    }

    /**
     * Static entry point that lets the matrix binder and the click listener reach the private
     * preview launcher.
     */
    public static void startPhotoPreview(CenterDynamicPicTextItemHolder holder, ArrayList<DynamicImgEntity> entities, int position, String author, String appid, String nid, boolean isMe, boolean isAuthor, String tab, String tag) {
        holder.startPhotoPreview(entities, position, author, appid, nid, isMe, isAuthor, tab, tag);
    }

    public static Context getGifThumbContext(CenterDynamicPicTextItemHolder holder) {
        return holder.mContext;
    }

    public static Context getLongImageContext(CenterDynamicPicTextItemHolder holder) {
        return holder.mContext;
    }

    public static Context getThumbContext(CenterDynamicPicTextItemHolder holder) {
        return holder.mContext;
    }

    public static ArrayList<DynamicImgEntity> getDynamicImgEntities(CenterDynamicPicTextItemHolder holder) {
        return holder.mDynamicImgEntities;
    }

    public static DynamicPicTextEntity getPicTextEntity(CenterDynamicPicTextItemHolder holder) {
        return holder.picTextEntity;
    }

    @Override
    public void onBind(FeedEntity data, int position) {
        bindFeedEntity(data, position);
    }

    /**
     * Looks up every child view once. overlayImage and imageTag resolve the same ids as
     * picOverlayImage and imageTagText. The folded text starts at 5 lines until a bind sets the
     * limit from the image count.
     */
    public CenterDynamicPicTextItemHolder(Context context, View view, String tag, String tab) {
        super(context, view);
        mTab = tab;
        mTag = tag;
        contentText = view.findViewById(com.airbnb.lottie.R.id.content);
        forwardContentText = view.findViewById(R.id.forward_content);
        forwardLayout = view.findViewById(R.id.layout_forward);
        matrixContainer = view.findViewById(R.id.r_matrix_container);
        singlePicContainer = view.findViewById(R.id.r_container);
        singlePicImage = view.findViewById(R.id.img_pic);
        picOverlayImage = view.findViewById(R.id.img_pic_overlay);
        imageTagText = view.findViewById(R.id.content_image_tag);
        picMatrix = view.findViewById(R.id.pic_matrix);
        itemDecoration = view.findViewById(R.id.view_item_decoration);
        parentView = view.findViewById(R.id.parent_view);
        overlayImage = view.findViewById(R.id.img_pic_overlay);
        imageTag = view.findViewById(R.id.content_image_tag);
        // Hidden until a bind decides; only non-forwarded posts show the divider.
        itemDecoration.setVisibility(View.GONE);
        mOptions = new RequestOptions().placeholder(R.color.color_e8e8e8);
        contentText.setOnTextClickListener(this);
        forwardContentText.setOnTextClickListener(this);
        forwardLayout.setOnClickListener(this);
        contentText.setMaxLineInShrink(5);
        forwardContentText.setMaxLineInShrink(5);
        if (SkinManager.getInstance().isNightMode())
            fixDarkMode();
    }

    /**
     * Reapplies themed colors and drawables to the card, both texts, the divider, the overlay and
     * the tag, then calls applySkin. Any exception is caught and ignored, so a skin failure leaves
     * the card as it is instead of breaking the bind.
     */
    public void fixDarkMode() {
        try {
            SkinViewUtils.setBackgroundColor(mContext, parentView, R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext, contentText, R.color.color_tx2);
            SkinViewUtils.setTextColor2(mContext, forwardContentText, R.color.color_tx2);
            SkinViewUtils.setBackgroundColor(mContext, itemDecoration, R.color.color_li2);
            SkinViewUtils.setBackground(mContext, overlayImage, R.drawable.image_253);
            SkinViewUtils.setTextColor2(mContext, imageTag, R.color.color_tx8);
            SkinViewUtils.setBackground(mContext, imageTag, R.drawable.img_tip_radius_3);
            applySkin(mContext);
        } catch (Exception e) {

        }
    }

    public void bindFeedEntity(FeedEntity feedEntity, int position) {
        // Entities of any other type are ignored, leaving the previous content on screen.
        if (!(feedEntity instanceof DynamicPicTextEntity)) return;
        picTextEntity = (DynamicPicTextEntity) feedEntity;
        // Copies the holder's tab and tag into every statistics carrier of the entity, so the
        // values read back later by the matrix binder and the click listener match this holder's
        // list.
        picTextEntity.tag = mTag;
        picTextEntity.mTab = mTab;
        picTextEntity.vEntity.mFte.tab = mTab;
        picTextEntity.vEntity.mFte.tag = mTag;
        picTextEntity.vEntity.videoStatisticsEntity.tab = mTab;
        picTextEntity.vEntity.contentTag = mTag;
        picTextEntity.mItemPosition = position;
        picTextEntity.vEntity.tplName = picTextEntity.tplName;
        picTextEntity.vEntity.itemPosition = position;
        picTextEntity.mFte.tab = mTab;
        picTextEntity.mFte.tag = mTag;
        updateImageLayout();//需要在forward前，确认imagecount
        // Zero images mark the post as "text"; one or more mark it as "pic_text".
        String videoType = imageCount <= 0 ? "text" : "pic_text";
        picTextEntity.vEntity.videoType = videoType;

        bindData(picTextEntity.vEntity, picTextEntity.publishTimeText, picTextEntity.publishTime, picTextEntity.auditStatus, picTextEntity.auditStatusText);

        // A forwarded post gets the tinted forward background, shows its own text and hides the
        // divider. Otherwise the background is cleared, the forwarded text is hidden and the
        // divider is shown.
        if (picTextEntity.forwardEntity != null) {
            forwardLayout.setBackgroundColor(forwardLayout.getContext().getResources().getColor(R.color.color_bg6));
            forwardContentText.setVisibility(View.VISIBLE);
            forwardContentText.setDynamicTitleWithAtTag(picTextEntity.forwardEntity.title, picTextEntity.forwardTargetList);
            itemDecoration.setVisibility(View.GONE);
        } else {
            forwardLayout.setBackgroundColor(0);
            forwardContentText.setVisibility(View.GONE);
            itemDecoration.setVisibility(View.VISIBLE);
        }
        // Body text is hidden when empty; otherwise it is rendered together with its target entity
        // list.
        if (TextUtils.isEmpty(picTextEntity.vEntity.title)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setDynamicTitleWithAtTag(picTextEntity.vEntity.title, picTextEntity.targetEntityList);
        }


        fixDarkMode();


    }

    /**
     * Chooses the source post: the forwarded entity if present, otherwise the post itself. From it
     * the method takes imageCount, the image list and the author data. It then shows nothing, the
     * matrix or the single-image box, and sets the folded-text line limit on both text views.
     */
    private void updateImageLayout() {

        if (picTextEntity == null)
            return;
        String author;
        String appid;
        String nid;
        boolean isSubscribe;
        boolean isMe;
        // Reset first, so an entity without an image list shows no images instead of the previous
        // bind's images.
        imageCount = 0;
        mDynamicImgEntities = new ArrayList<>();
        if (picTextEntity.forwardEntity != null) {
            if (picTextEntity.mForwardImgEntities != null) {
                imageCount = picTextEntity.mForwardImgEntities.size();
                mDynamicImgEntities = picTextEntity.mForwardImgEntities;
            }
            author = picTextEntity.forwardEntity.author;
            appid = picTextEntity.forwardEntity.appid;
            nid = picTextEntity.forwardEntity.nid;
            isSubscribe = picTextEntity.forwardEntity.isSubcribe;
            // The forwarded entity stores ownership as an int compared with 1, while the post's
            // own isMe is already a boolean.
            isMe = picTextEntity.forwardEntity.isMe == 1;
        } else {
            if (picTextEntity.mDynamicImgEntities != null) {
                imageCount = picTextEntity.mDynamicImgEntities.size();
                mDynamicImgEntities = picTextEntity.mDynamicImgEntities;
            }
            author = picTextEntity.vEntity.author;
            appid = picTextEntity.vEntity.appid;
            nid = picTextEntity.nid;
            isSubscribe = picTextEntity.isSubscribe;
            isMe = picTextEntity.isMe;

        }


        // Text-only posts get the longest folded text, 7 lines.
        if (imageCount <= 0) {
            picMatrix.setVisibility(View.GONE);
            singlePicContainer.setVisibility(View.GONE);
            contentText.setMaxLineInShrink(7);
            forwardContentText.setMaxLineInShrink(7);
        } else if (imageCount > 1) {
            picMatrix.setVisibility(View.VISIBLE);
            singlePicContainer.setVisibility(View.GONE);
            // Matrix width is the screen width less 12 dp on each side. For example, if 12 dp
            // converts to 36 px, a 1080 px screen gives 1080 - 72 = 1008 px.
            int width = ScreenManager.get().getScreenWidth() - (DisplayUtils.dip2px(mContext, 12) * 2);
            picMatrix.setMWidth(width);
            // A new counter on each layout pass, so the first GIF of each bound post loads its
            // animated original.
            final int[] counter = {0};
            picMatrix.setMatrix(mDynamicImgEntities, R.layout.item_pic_matrix_view, 3, 3, 3, MatrixView.STYLE_SPECIAL, new CenterDynamicPicTextItemHolder$1(this, counter, author, appid, nid, isSubscribe, isMe));
            // Line limits by image count: 3 images get 7 lines, 2, 5 or 6 get 5, and 4 or 7 to 9
            // get 3. Counts above 9 match no branch and keep the limit set earlier.
            if (imageCount == 2 || imageCount == 5 || imageCount == 6) {
                contentText.setMaxLineInShrink(5);
                forwardContentText.setMaxLineInShrink(5);
            } else if (imageCount == 4 || imageCount == 7 || imageCount == 8 || imageCount == 9) {
                contentText.setMaxLineInShrink(3);
                forwardContentText.setMaxLineInShrink(3);
            } else if (imageCount == 3) {
                contentText.setMaxLineInShrink(7);
                forwardContentText.setMaxLineInShrink(7);
            }
        } else {
            if (imageCount == 1) {
                mOptions.placeholder(R.drawable.bg_matrix_item_back);
                picMatrix.setVisibility(View.GONE);
                singlePicContainer.setVisibility(View.VISIBLE);
                DynamicImgEntity imgEntity = mDynamicImgEntities.get(0);
                // An early return here skips the sizing, the image load, the click listener and
                // the line limit, so all of these keep whatever an earlier bind set.
                if (imgEntity == null)
                    return;
                DynamicThumbImgEntity dynamicThumbImgEntity = imgEntity.dynamicThumbImgEntity;
                if (dynamicThumbImgEntity == null || dynamicThumbImgEntity.uiSize == null)
                    return;


                // uiSize holds the width at index 0 and the height at index 1; both the container
                // and the image take that size.
                singlePicContainer.getLayoutParams().width = dynamicThumbImgEntity.uiSize[0];
                singlePicContainer.getLayoutParams().height = dynamicThumbImgEntity.uiSize[1];

                singlePicImage.getLayoutParams().width = dynamicThumbImgEntity.uiSize[0];
                singlePicImage.getLayoutParams().height = dynamicThumbImgEntity.uiSize[1];
                String imageUrl = dynamicThumbImgEntity.imgUrl;
                // GIFs load the original image's URL instead of the thumbnail's; the tag text is
                // set to "GIF" but the tag stays hidden.
                if (dynamicThumbImgEntity.isGif()) {
                    imageUrl = imgEntity.dynamicOriginalImgEntity.imgUrl;
                    imageTagText.setText("GIF");
                    imageTagText.setVisibility(View.GONE);
                } else if (dynamicThumbImgEntity.getLongWImg() || dynamicThumbImgEntity.getLongHImg()) {
                    //if long image show tag
                    imageTagText.setText("长图");
                    imageTagText.setVisibility(View.VISIBLE);
                } else {
                    imageTagText.setVisibility(View.GONE);
                }

                HaokanGlide.with(mContext).load(imageUrl).apply(mOptions).into(singlePicImage);
                // The listener captures this bind's thumbnail, so the preview opens at that
                // image's index.
                singlePicImage.setOnClickListener(new CenterDynamicPicTextItemHolder$2(this, dynamicThumbImgEntity, author, appid, nid, isSubscribe, isMe));


                // Tall images get 3 folded lines; every other single image gets 5.
                if (dynamicThumbImgEntity.getLongHImg()) {
                    contentText.setMaxLineInShrink(3);
                    forwardContentText.setMaxLineInShrink(3);
                } else {
                    contentText.setMaxLineInShrink(5);
                    forwardContentText.setMaxLineInShrink(5);
                }
            }
        }
    }

    /**
     * Runs the parent's click handling first. Then an approved post (auditStatus 0) opens the
     * detail screen; any other status shows the audit text as a toast instead.
     */
    @Override
    public void handleClick(View v) {
        super.handleClick(v);
        if (picTextEntity == null)
            return;
        if (picTextEntity.auditStatus != 0) {
            MToast.showToastMessage(picTextEntity.auditStatusText);
            return;
        }
        boolean isForward = picTextEntity.forwardEntity != null;
        DynamicDetailEntity dynamicDetailEntity = null;
        // On a forwarded post the clicked view picks the target: body text or the author area
        // opens the post itself, while the forwarded text or its box opens the forwarded post. Any
        // other id opens nothing.
        if (isForward) {
            switch (v.getId()) {
                case com.airbnb.lottie.R.id.content:
                case R.id.layout_author_container:
                    dynamicDetailEntity = buildDetailEntity(true);
                    break;
                case R.id.forward_content:
                case R.id.layout_forward:
                    dynamicDetailEntity = buildDetailEntity(false);
                    break;
            }
        } else {
            dynamicDetailEntity = buildDetailEntity(true);
        }
        if (dynamicDetailEntity != null)
            DynamicDetailActivity.startActivity(mContext, dynamicDetailEntity);
    }

    /**
     * true wraps the whole post. false wraps the forwarded entity with its nid, thread id and
     * template name, and flags whether it has at least one image. Both pass "my", an empty string
     * and 0.
     */
    private DynamicDetailEntity buildDetailEntity(boolean self) {
        DynamicDetailEntity dynamicDetailEntity;
        if (self) {
            dynamicDetailEntity = new DynamicDetailEntity(picTextEntity, "my", "", 0);
            return dynamicDetailEntity;
        } else {
            dynamicDetailEntity = new DynamicDetailEntity(picTextEntity.forwardEntity, picTextEntity.forwardEntity.nid, picTextEntity.forwardEntity.threadId,
                    picTextEntity.forwardEntity.tplName, "", picTextEntity.mForwardImgEntities != null && picTextEntity.mForwardImgEntities.size()> 0, "my", "", 0);
            return dynamicDetailEntity;
        }
    }

    /**
     * An empty author forces isAuthor to true. The image entities are then converted to preview
     * items, and the preview opens at the given position.
     */
    private void startPhotoPreview(ArrayList<DynamicImgEntity> entities, int position, String author, String appid, String nid, boolean isMe, boolean isAuthor, String tab, String tag) {
        if (TextUtils.isEmpty(author))
            isAuthor = true;
        List<ImageItem> items = DynamicLogic.getInstance().toImageItems(entities);
        PhotoPreviewActivity.startActivityFromDynamic(mContext, items, position, appid, nid, author, isMe, isAuthor, tab, tag);
    }

}
