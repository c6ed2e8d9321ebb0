/*
 * Renders the header of a dynamic-detail screen for a picture-and-text post, filling the text,
 * forwarded block and images from a DynamicPicTextEntity. createView must run first, because it
 * sets mContext and the view fields that bind, updateLayout and the click handlers use. When the
 * post forwards another, the forwarded title, images and author data are shown; otherwise the
 * post's own. updateLayout chooses no image, one sized image or a grid from the image count, and
 * sets how many lines the folded forwarded text keeps. Image taps open a photo preview, and taps
 * on the forwarded block open that post's own detail screen.
 */
package com.baidu.haokan.app.feature.dynamic.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.creator.imagepicker.PhotoPreviewActivity;
import com.baidu.haokan.app.feature.dynamic.DynamicDetailActivity;
import com.baidu.haokan.app.feature.dynamic.DynamicDetailEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.view.MatrixView;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.basic.bean.DynamicImgEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicPicTextEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicThumbImgEntity;
import com.baidu.haokan.newhaokan.logic.dynamic.DynamicLogic;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicPicTextHeader extends BaseHeaderContent {

    public Context mContext;
    public DynamicPicTextEntity pictureEntity;
    public RelativeLayout picContainer;
    public ImageView picImage;
    public ImageView picOverlay;
    public TextView imageTagText;
    public FoldableTextView contentText;
    public FoldableTextView forwardContentText;
    public int imageCount = 0;
    /**
     * Replaced on every updateLayout call, and then refers to the entity's own image list rather
     * than a copy; both click paths read it to build the preview.
     */
    public ArrayList<DynamicImgEntity> mDynamicImgEntities = new ArrayList<>();
    /**
     * Shared by every image load in this header; it is created once in bindViews with the matrix
     * placeholder.
     */
    public RequestOptions mOptions;
    public RelativeLayout matrixContainer;
    public MatrixView matrixView;
    public LinearLayout forwardLayout;

    @Override
    public View createView(Context context) {
        mContext = context;
        // Inflated with a null parent, so the caller attaches the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_detail_header_pic_text, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        contentText = view.findViewById(R.id.content);
        forwardContentText = view.findViewById(R.id.forward_content);
        forwardLayout = view.findViewById(R.id.layout_forward);
        matrixContainer = (RelativeLayout) view.findViewById(R.id.r_matrix_container);
        picContainer = (RelativeLayout) view.findViewById(R.id.r_container);
        picImage = (ImageView) view.findViewById(R.id.img_pic);
        picOverlay = (ImageView) view.findViewById(R.id.img_pic_overlay);
        imageTagText = (TextView) view.findViewById(R.id.content_image_tag);
        matrixView = (MatrixView) view.findViewById(R.id.pic_matrix);
        mOptions = new RequestOptions().placeholder(R.drawable.bg_matrix_item_back);
        // The main text is never shrunk, while the forwarded text starts at five lines until
        // updateLayout sets a count that fits the images.
        contentText.setMaxLineInShrink(Integer.MAX_VALUE);
        forwardContentText.setMaxLineInShrink(5);
        // All three listeners are this header, whose click handling ends in handleContentClick,
        // which acts only on the forwarded block's ids.
        forwardLayout.setOnClickListener(this);
        contentText.setOnTextClickListener(this);
        forwardContentText.setOnTextClickListener(this);
        applySkin();
    }

    public void applySkin(){
        SkinViewUtils.setTextColor2(mContext, contentText, R.color.color_tx2);
        SkinViewUtils.setBackgroundColor(mContext, forwardLayout, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, forwardContentText, R.color.color_tx2);
        SkinViewUtils.setBackground(mContext, picOverlay, R.drawable.image_253);
    }

    @Override
    public void bind(FeedEntity entity) {
        // Other feed types are ignored, so pictureEntity keeps the last matching entity and the
        // views keep its content.
        if (!(entity instanceof DynamicPicTextEntity)) {
            return;
        }
        pictureEntity = (DynamicPicTextEntity) entity;

        if (pictureEntity.forwardEntity != null) {
            // A forwarded post gets a 12dp bottom gap and a tinted block background; the else
            // branch clears both so a reused header does not keep them.
            forwardLayout.setPadding(0, 0, 0, DisplayUtils.dip2pix(Application.get(), 12));
            forwardLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg6));
            forwardContentText.setVisibility(View.VISIBLE);
            forwardContentText.setDynamicTitleWithAtTag(pictureEntity.forwardEntity.title, pictureEntity.forwardTargetList);
        } else {
            // A color value of 0 is fully transparent in Android.
            forwardLayout.setBackgroundColor(0);
            forwardLayout.setPadding(0, 0, 0, 0);
            forwardContentText.setVisibility(View.GONE);
        }
        updateLayout(pictureEntity);
        contentText.setDynamicTitleWithAtTag(pictureEntity.vEntity.title, pictureEntity.targetEntityList);
    }

    private void updateLayout(final DynamicPicTextEntity dynamicEntity) {
        final String author;
        final String nid;
        final String appid;
        final boolean isSubcribe;
        final boolean isMe;
        // Reset before reading the entity, so an entity with no image list yields zero images
        // instead of the previous entity's.
        imageCount = 0;
        mDynamicImgEntities = new ArrayList<>();
        // For a forward, the author, ids, follow state and images all come from the forwarded
        // post, so the preview shows that post's pictures and owner.
        if (dynamicEntity.forwardEntity != null) {
            if (dynamicEntity.mForwardImgEntities != null) {
                imageCount = dynamicEntity.mForwardImgEntities.size();
                mDynamicImgEntities = dynamicEntity.mForwardImgEntities;
            }
            author = dynamicEntity.forwardEntity.author;
            appid = dynamicEntity.forwardEntity.appid;
            nid = dynamicEntity.forwardEntity.nid;
            isSubcribe = dynamicEntity.forwardEntity.isSubcribe;
            // The forwarded entity stores isMe as a number, and only 1 counts as the current user.
            isMe = dynamicEntity.forwardEntity.isMe == 1;
        } else {
            author = dynamicEntity.vEntity.author;
            appid = dynamicEntity.vEntity.appid;
            nid = dynamicEntity.nid;
            isSubcribe = dynamicEntity.isSubscribe;
            isMe = dynamicEntity.isMe;
            if (dynamicEntity.mDynamicImgEntities != null) {
                imageCount = dynamicEntity.mDynamicImgEntities.size();
                mDynamicImgEntities = dynamicEntity.mDynamicImgEntities;
            }
        }
        // Zero images hide both the grid and the single-image container and let the forwarded text
        // keep seven lines.
        if (imageCount <= 0) {
            matrixView.setVisibility(View.GONE);
            picContainer.setVisibility(View.GONE);
            forwardContentText.setMaxLineInShrink(7);
        } else if (imageCount > 1) {
            matrixView.setVisibility(View.VISIBLE);
            picContainer.setVisibility(View.GONE);
            int matrixWidth = ScreenManager.get().getScreenWidth()
                    - DisplayUtils.dip2px(mContext, 12.0F) * 2;
            matrixView.setMWidth(matrixWidth);
            // Kept in a one-element array so the anonymous binder can change it. It counts GIFs
            // across bindItem calls for this grid.
            final int[] gifCounter = {0};
            matrixView.setMatrix(mDynamicImgEntities, R.layout.item_pic_matrix_view, 3f, 3f, 3,
                    MatrixView.STYLE_SPECIAL, new MatrixView.ItemBinder<DynamicImgEntity>() {
                        @Override
                        public void bindItem(View itemview, DynamicImgEntity entity, int position) {
                            if (entity == null) {
                                return;
                            }

                            DynamicThumbImgEntity dynamicThumbImgEntity = entity.dynamicThumbImgEntity;
                            if (dynamicThumbImgEntity == null) {
                                return;
                            }
                            ImageView itemImage = (ImageView) itemview.findViewById(R.id.imgItem);

                            TextView itemTag = (TextView) itemview.findViewById(R.id.content_image_tag);
                            // Binding skips items with no entity or no thumbnail, leaving those
                            // cells unloaded.
                            mOptions.placeholder(R.drawable.bg_matrix_item_back);

                            if (dynamicThumbImgEntity.isGif()) {
                                itemTag.setText("GIF");
                                itemTag.setVisibility(View.VISIBLE);
                                // only the first GIF is animated, the rest load as still bitmaps
                                if (gifCounter[0] == 0) {
                                    Glide.with(mContext).load(dynamicThumbImgEntity.imgUrl).apply(mOptions).into(itemImage);
                                } else {
                                    Glide.with(mContext).asBitmap().load(dynamicThumbImgEntity.imgUrl).apply(mOptions).into(itemImage);
                                }
                                gifCounter[0]++;
                            } else if (dynamicThumbImgEntity.getLongHImg() || dynamicThumbImgEntity.getLongWImg()) {
                                itemTag.setText("长图");
                                itemTag.setVisibility(View.VISIBLE);
                                Glide.with(mContext).asBitmap().load(dynamicThumbImgEntity.imgUrl).apply(mOptions).into(itemImage);
                            } else {
                                itemTag.setVisibility(View.GONE);
                                Glide.with(mContext).asBitmap().load(dynamicThumbImgEntity.imgUrl).apply(mOptions).into(itemImage);
                            }
                        }

                        @Override
                        public void bindAll(View view, DynamicImgEntity dimg, List<View> itemViews) {
                            // Opens the preview over the whole image list at the index stored on
                            // the supplied entity, passing the follow flag inverted from the
                            // subscribe state.
                            startPreview(mDynamicImgEntities, dimg.index, author, appid, nid, !isSubcribe, isMe, dynamicEntity.vEntity.videoStatisticsEntity.tab, "");
                        }
                    });
            // More images leave less room for the forwarded text: three images keep seven lines,
            // two, five or six keep five, and four or seven to nine keep three. Any other count
            // keeps the last value set.
            if (imageCount == 3) {
                forwardContentText.setMaxLineInShrink(7);
            } else if (imageCount == 4 || imageCount == 7 || imageCount == 8 || imageCount == 9) {
                forwardContentText.setMaxLineInShrink(3);
            } else if (imageCount == 2 || imageCount == 5 || imageCount == 6) {
                forwardContentText.setMaxLineInShrink(5);
            }
        } else if (imageCount == 1) {
            matrixView.setVisibility(View.GONE);
            picContainer.setVisibility(View.VISIBLE);
            // Reached only with exactly one image, so index 0 exists; a null item or missing
            // thumbnail size returns before the image is loaded.
            DynamicImgEntity imgEntity = mDynamicImgEntities.get(0);
            if (imgEntity == null) {
                return;
            }
            final DynamicThumbImgEntity dynamicThumbImgEntity = imgEntity.dynamicThumbImgEntity;
            if (dynamicThumbImgEntity == null || dynamicThumbImgEntity.uiSize == null) {
                return;
            }
            // uiSize holds the display width at index 0 and height at index 1, applied to both the
            // container and the image so the picture keeps those bounds.
            picContainer.getLayoutParams().width = dynamicThumbImgEntity.uiSize[0];
            picContainer.getLayoutParams().height = dynamicThumbImgEntity.uiSize[1];
            picImage.getLayoutParams().width = dynamicThumbImgEntity.uiSize[0];
            picImage.getLayoutParams().height = dynamicThumbImgEntity.uiSize[1];
            if (dynamicThumbImgEntity.isGif()) {
                imageTagText.setText("GIF");
                imageTagText.setVisibility(View.VISIBLE);
            } else if (dynamicThumbImgEntity.getLongWImg() || dynamicThumbImgEntity.getLongHImg()) {
                imageTagText.setText("长图");
                imageTagText.setVisibility(View.VISIBLE);
            } else {
                imageTagText.setVisibility(View.GONE);
            }

            // Loaded without asBitmap, so unlike the grid's still loads a single GIF is not forced
            // to a bitmap.
            HaokanGlide.with(mContext).
                    load(dynamicThumbImgEntity.imgUrl).
                    apply(mOptions).
                    into(picImage);
            picImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    startPreview(mDynamicImgEntities, dynamicThumbImgEntity.index, author, appid, nid, !isSubcribe, isMe, dynamicEntity.vEntity.videoStatisticsEntity.tab, "");
                }
            });

            // A tall long image takes more room, so the forwarded text is cut to three lines
            // instead of five.
            if (dynamicThumbImgEntity.getLongHImg()) {
                forwardContentText.setMaxLineInShrink(3);
            } else {
                forwardContentText.setMaxLineInShrink(5);
            }
        }
    }

    @Override
    public void handleContentClick(View v) {
        // Clicks before any DynamicPicTextEntity has been bound do nothing.
        if (pictureEntity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.forward_content:
            case R.id.layout_forward:
                // Without a forwarded post no entity is built, so tapping the forwarded area of a
                // plain post opens nothing.
                boolean isForward = pictureEntity.forwardEntity != null;
                DynamicDetailEntity entity = null;
                if (isForward) {
                    // The image flag is true only when the forwarded post has at least one image;
                    // the remaining arguments are fixed literals.
                    entity = new DynamicDetailEntity(pictureEntity.forwardEntity,
                            pictureEntity.forwardEntity.nid,
                            pictureEntity.forwardEntity.threadId,
                            pictureEntity.forwardEntity.tplName,
                            "",
                            pictureEntity.mForwardImgEntities != null && pictureEntity.mForwardImgEntities.size() > 0,
                            "my", "", 0);
                }
                if (entity != null) {
                    DynamicDetailActivity.startActivity(mContext, entity);
                }
                break;
        }

    }

    private void startPreview(ArrayList<DynamicImgEntity> entities, int index, String author, String videoId, String videoUrl, boolean isFollow, boolean isOwn, String fromlist, String from) {
        // Returns when the views are not yet bound, since createView has not run.
        if (contentText == null) {
            return;
        }
        // without an author the preview is treated as the user's own
        boolean isAuthor = TextUtils.isEmpty(author) ? true : isOwn;
        // The image entities are converted to the picker's ImageItem type before launching the
        // preview activity.
        List<ImageItem> items = DynamicLogic.getInstance().toImageItems(entities);
        PhotoPreviewActivity.startActivityFromDynamic(mContext, items, index, videoId, videoUrl, author, isFollow, isAuthor, fromlist, from);
    }
}
