/*
 * Binds one text or picture-text post ("dynamic") into a feed card, including a post that forwards
 * another one, and routes taps on the card to the detail, author, photo-preview and
 * forward-publisher screens. The constructor stores the list context and calls bindViews once,
 * which finds every view and attaches the fixed listeners. onBind then fills the views for each
 * entity and stores it in picTextEntity, together with the image list and count it chose. It also
 * re-registers the listeners that depend on the item, so later taps always act on the most recent
 * bind. isReviewing is checked before many actions; while a post is under audit they show a toast
 * instead. Show, read, like and follow events go to KPILog, and a like change is also pushed to
 * SubscribeLogic.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.creator.imagepicker.PhotoPreviewActivity;
import com.baidu.haokan.app.feature.dynamic.DynamicDetailActivity;
import com.baidu.haokan.app.feature.dynamic.DynamicDetailEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher.SerialSwitchListener;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.app.view.MatrixView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.DynamicImgEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicOriginalImgEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicPicTextEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicTargetEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicThumbImgEntity;
import com.baidu.haokan.newhaokan.basic.bean.VideoInfo;
import com.baidu.haokan.newhaokan.logic.dynamic.DynamicLogic;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeLogic;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeLinearLayout;
import com.baidu.minivideo.plugin.publisher.DynamicForwardBean;
import com.baidu.minivideo.plugin.publisher.PublisherPlugin;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.searchbox.common.util.UIUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the header, avatar, time and blank-area views registered in
 * bindViews, and sends those taps through onClick to handleClick. Both SerialSwitchListener
 * callbacks at the end of the class are empty.
 */
public class DynamicPicTextViewHolder extends BaseViewHolder implements View.OnClickListener, SerialSwitchListener {
    public static Interceptable $ic = null;
    public transient FieldHolder $fh;
    public ImageView moreImg;
    public MyImageView commentImg;
    public LikeButton likeButton;
    public View bottomLine;
    public TextView logoDesc;
    public SubscribeButton subscribeButton;
    public TextView commentBtn;
    public TextView likeText;
    public AuthorImageView logoLayout;
    public TextView logoText;
    public ViewGroup itemContainer;
    public TextView forwardTipView;
    public RelativeLayout layoutTopLeft;
    public FoldableTextView mainTitle;
    public LinearLayout forwardContentLayout;
    /**
     * Holds the entity from the last bind that carried a DynamicPicTextEntity. onBind does not
     * clear it, so an item of another FeedEntity type is drawn with the previous entity. Every
     * listener and log method reads it when it fires, not when it is registered.
     */
    public DynamicPicTextEntity picTextEntity;
    public View bottomBlankLayout;
    public View layoutTop;
    public TextView lineText;
    public TextView subscribeTime;
    public LinearLayout forwardLayout;
    public LikeLinearLayout likeLayout;
    public FoldableTextView forwardTitle;
    public TextView forwardText;
    public MyImageView forwardImg;
    /**
     * Holds the adapter position of the last bind. onBind uses it for the header's top margin and
     * copies it into the entity's item positions.
     */
    public int position;
    public MatrixView<DynamicImgEntity> picMatrix;
    public ImageView picImage;
    public ImageView picOverlay;
    public RelativeLayout matrixContainer;
    public RelativeLayout picContainer;
    public TextView imageTag;
    /**
     * Holds the images actually shown, either the forwarded post's list or the post's own list.
     * onBind replaces it on every bind, and the photo preview and the forward publisher read it
     * later.
     */
    public ArrayList<DynamicImgEntity> mDynamicImgEntities;
    public String mLogFrom;
    /**
     * A single RequestOptions object shared by every image load of this holder. The matrix binder
     * changes its override size before each load and resets it afterwards, so one load's size does
     * not leak into the next.
     */
    public RequestOptions mOptions;
    public String mPageEntry;
    public View mRootView;
    public String mTab;
    public String mTag;
    /**
     * Filled with the subscribe button's window x and y each time the button is laid out; see the
     * layout listener in bindViews.
     */
    public int[] screenLocation;
    /**
     * When true, the post is shown on an author detail page. It switches the like and show logs to
     * their author-detail versions, hides the author signature, and makes taps on the author area
     * open the detail screen instead of the author page.
     */
    public boolean isAuthorDetail;
    /**
     * Number of images for the current bind, where 0 means a text-only post. It chooses the matrix
     * layout, the title line limits, videoType and the recType sent to the forward publisher.
     */
    public int imageCount;
    /**
     * "text" when imageCount is 0, otherwise "pic_text". onBind writes it onto vEntity, and the
     * forward publisher reads it as well.
     */
    public String videoType;
    /**
     * Compared against fixed values in this class. 0 turns on the review check, and 0 and -1
     * choose the subscribe keys in notifySubscribeTab. 1 shows the subscribe button and uses the
     * hot key, and 2 skips the like notification entirely.
     */
    public int listType;
    /**
     * Used only by notifySubscribeTab, to pick between the top-tab and bottom-bar subscribe keys
     * when listType is 0 or -1.
     */
    public boolean isTopTab;
    public String authorId;

    /**
     * Stores the list settings and then calls bindViews last, after all fields have their values.
     * The constructor sets isAuthorDetail to false first and then overwrites it with the argument.
     */
    public DynamicPicTextViewHolder(Context context, View rootView, String tab, String tag, String pageEntry, String logFrom, boolean isAuthorDetail, int listType, boolean isTopTab, String authorId) {
        super(context, rootView);
        this.screenLocation = new int[2];
        this.isAuthorDetail = false;
        this.imageCount = 0;
        this.videoType = "pic_text";
        this.listType = listType;
        this.isAuthorDetail = isAuthorDetail;
        this.isTopTab = isTopTab;
        this.authorId = authorId;
        bindViews(context, rootView, tab, tag, pageEntry, logFrom);
    }

    /**
     * Runs once per holder. It keeps tab, tag, pageEntry and logFrom for later logs and detail
     * entities, then looks up each view by id. Each cast assumes the layout uses the matching
     * widget type, otherwise a ClassCastException is thrown here. The title view is looked up
     * through a different R class, and handleClick uses that same id.
     */
    private void bindViews(Context context, View rootView, String tab, String tag, String pageEntry, String logFrom) {
        this.mRoot = rootView;
        this.mTab = tab;
        this.mTag = tag;
        this.mPageEntry = pageEntry;
        this.mLogFrom = logFrom;
        this.mRootView = this.mRoot.findViewById(R.id.cl_root);
        this.picMatrix = (MatrixView) this.mRoot.findViewById(R.id.pic_matrix);
        this.picImage = (ImageView) this.mRoot.findViewById(R.id.img_pic);
        this.picOverlay = (ImageView) this.mRoot.findViewById(R.id.img_pic_overlay);
        this.matrixContainer = (RelativeLayout) this.mRoot.findViewById(R.id.r_matrix_container);
        this.picContainer = (RelativeLayout) this.mRoot.findViewById(R.id.r_container);
        this.imageTag = (TextView) this.mRoot.findViewById(R.id.content_image_tag);
        this.layoutTop = this.mRoot.findViewById(R.id.layout_top);
        this.logoLayout = (AuthorImageView) this.mRoot.findViewById(R.id.logo_layout);
        this.layoutTopLeft = (RelativeLayout) this.mRoot.findViewById(R.id.layout_top_left);
        this.logoText = (TextView) this.mRoot.findViewById(R.id.logo_text);
        this.lineText = (TextView) this.mRoot.findViewById(R.id.line_tv);
        this.logoDesc = (TextView) this.mRoot.findViewById(R.id.logo_desc);
        this.subscribeTime = (TextView) this.mRoot.findViewById(R.id.subscribe_time);
        this.mainTitle = (FoldableTextView) this.mRoot.findViewById(com.sdk.R.id.title);
        this.forwardText = (TextView) this.mRoot.findViewById(R.id.forward_text);
        this.forwardTitle = (FoldableTextView) this.mRoot.findViewById(R.id.forward_title);
        this.forwardContentLayout = (LinearLayout) this.mRoot.findViewById(R.id.forward_content_layout);
        this.forwardTipView = (TextView) this.mRoot.findViewById(R.id.forward_tip_view);
        this.bottomBlankLayout = this.mRoot.findViewById(R.id.bottom_blank_layout);
        this.forwardLayout = (LinearLayout) this.mRoot.findViewById(R.id.forward_layout);
        this.moreImg = (ImageView) this.mRoot.findViewById(R.id.more_img);
        this.likeLayout = (LikeLinearLayout) this.mRoot.findViewById(R.id.like_btn);
        this.commentBtn = (TextView) this.mRoot.findViewById(R.id.comment_btn);
        this.forwardImg = (MyImageView) this.mRoot.findViewById(R.id.forward_img);
        this.commentImg = (MyImageView) this.mRoot.findViewById(R.id.comment_img);
        this.likeButton = (LikeButton) this.mRoot.findViewById(R.id.like_button);
        this.likeText = (TextView) this.mRoot.findViewById(R.id.like_text);
        this.bottomLine = this.mRoot.findViewById(R.id.bottom_line);
        // Clears the avatar's background resource. applySkin later gives it the border drawable
        // again on every bind.
        this.logoLayout.setBackgroundRes(0);
        this.subscribeButton = (SubscribeButton) this.mRoot.findViewById(R.id.subscribe_button);
        // Copies the subscribe button's position in the window into screenLocation on every layout
        // change, so the array always matches the button's latest layout.
        this.subscribeButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.getLocationInWindow(DynamicPicTextViewHolder.this.screenLocation);
            }
        });
        // These eight views send their taps to onClick and then to handleClick. setOnClickListener
        // replaces any earlier listener, so the listener set here on forwardLayout is replaced by
        // the one onBind sets.
        this.layoutTopLeft.setOnClickListener(this);
        this.bottomBlankLayout.setOnClickListener(this);
        this.forwardLayout.setOnClickListener(this);
        this.logoLayout.setOnClickListener(this);
        this.layoutTop.setOnClickListener(this);
        this.logoText.setOnClickListener(this);
        this.logoDesc.setOnClickListener(this);
        this.subscribeTime.setOnClickListener(this);
        // forwardTitle is only visible for a forwarded post, where it shows the forwarding user's
        // own text. Toggle and text taps open this post's own detail (isForwrd false), and link
        // taps open the link through UgcActivity.
        this.forwardTitle.setOnTextClickListener(new FoldableTextView.TextClickListener() {
            public void onToggleClick(View v) {
                DynamicPicTextViewHolder.this.openItemDetail(false, false);
            }

            public void onTextAreaClick(View v) {
                DynamicPicTextViewHolder.this.openItemDetail(false, false);
            }

            public void onUrlClick(String url) {
                // While the post is under review, a link tap only shows a toast.
                if (DynamicPicTextViewHolder.this.isReviewing()) {
                    MToast.showToastMessage(R.string.reviewing_info_toast);
                    return;
                }
                UgcActivity.startUgcActivity(DynamicPicTextViewHolder.this.mContext, url, DynamicPicTextViewHolder.this.picTextEntity.mTab);
            }
        });
        // The forward text always folds to 5 lines. The main title's limit, in contrast, changes
        // on every bind with the number of images.
        this.forwardTitle.setMaxLineInShrink(5);
        // Toggle and text-area taps behave the same way. The link handler opens the link through
        // UgcActivity with the entity's tab and has no review check of its own.
        this.mainTitle.setOnTextClickListener(new FoldableTextView.TextClickListener() {
            public void onToggleClick(View v) {
                DynamicPicTextViewHolder.this.openItemDetail(false, DynamicPicTextViewHolder.this.picTextEntity.forwardEntity != null);
            }

            public void onUrlClick(String url) {
                UgcActivity.startUgcActivity(DynamicPicTextViewHolder.this.mContext, url, DynamicPicTextViewHolder.this.picTextEntity.mTab);
            }

            public void onTextAreaClick(View v) {
                // inside a forwarded item the main title belongs to the original dynamic
                DynamicPicTextViewHolder.this.openItemDetail(false, DynamicPicTextViewHolder.this.picTextEntity.forwardEntity != null);
            }
        });
        this.mainTitle.setMaxLineInShrink(5);
        // A tap on the image area outside a handled image opens this post's own detail;
        // openItemDetail does the review check.
        this.matrixContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DynamicPicTextViewHolder.this.openItemDetail(false, false);
            }
        });
        // The placeholder stays on the shared options and is set again on every bind, so every
        // thumbnail load shows it while the image is loading.
        this.mOptions = new RequestOptions().placeholder(R.drawable.bg_matrix_item_back);
        // Lets code that holds the card's root view get this holder back through getTag.
        this.mRoot.setTag(this);
    }

    /**
     * A null item, or one that is not a FeedEntity, changes nothing. If the bound entity has no
     * vEntity, the method returns before touching any view, so the card keeps the previous item's
     * content. The steps run in this order: margins, stamping the list context, choosing images,
     * the image layout, header texts, titles, listeners, logs, stats and skin.
     */
    @Override
    public void onBind(Object item, int position) {
        FeedEntity entity;
        if (item instanceof FeedEntity) {
            entity = (FeedEntity) item;
        } else {
            entity = null;
        }
        if (entity != null) {
            this.position = position;
            if (entity instanceof DynamicPicTextEntity) {
                this.picTextEntity = (DynamicPicTextEntity) entity;
            }
            if (this.picTextEntity != null) {
                if (this.picTextEntity.vEntity == null) {
                    return;
                }
                // The first card gets a 3 dp top margin and every later card 10 dp. The value is
                // converted with the application context, so it does not depend on this holder's
                // context.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.layoutTop.getLayoutParams();
                if (position == 0) {
                    layoutParams.topMargin = DisplayUtils.dip2px(Application.get(), 3.0f);
                } else {
                    layoutParams.topMargin = DisplayUtils.dip2px(Application.get(), 10.0f);
                }
                this.layoutTop.setLayoutParams(layoutParams);
                // Copies the holder's tab, tag and positions into the entity, its vEntity and both
                // mFte objects. The detail screen, the preview and every KPI log read these values
                // from the entity, so they must be set before any listener or log below runs.
                this.picTextEntity.tag = this.mTag;
                this.picTextEntity.mTab = this.mTab;
                this.picTextEntity.vEntity.mFte.tab = this.mTab;
                this.picTextEntity.vEntity.mFte.tag = this.mTag;
                this.picTextEntity.vEntity.videoStatisticsEntity.tab = this.mTab;
                this.picTextEntity.vEntity.contentTag = this.mTag;
                this.picTextEntity.mItemPosition = position;
                this.picTextEntity.vEntity.tplName = entity.tplName;
                this.picTextEntity.vEntity.itemPosition = position;
                this.picTextEntity.mFte.tab = this.mTab;
                this.picTextEntity.mFte.tag = this.mTag;
                this.picTextEntity.mFte.authorId = this.authorId;
                // Defaults for this bind: no images and an empty list. Either branch below
                // replaces them only when its list is non-null.
                this.imageCount = 0;
                this.mDynamicImgEntities = new ArrayList<>();
                // For a forwarded post, forwardTitle shows the forwarder's text with its @
                // targets. The content block gets 12 dp of vertical padding and a background
                // colour to set off the original post, and the images come from the forwarded
                // list. Otherwise forwardTitle is hidden and the padding and background are
                // removed.
                if (this.picTextEntity.forwardEntity != null) {
                    setTitleVisibility(this.forwardTitle, this.picTextEntity.vEntity.title);
                    if (this.forwardTitle.getVisibility() == View.VISIBLE) {
                        this.forwardTitle.setDynamicTitleWithAtTag(this.picTextEntity.vEntity.title, this.picTextEntity.targetEntityList);
                    }
                    int padding = UIUtils.dip2px(this.mContext, 12.0f);
                    this.forwardContentLayout.setPadding(0, padding, 0, padding);
                    this.forwardContentLayout.setBackgroundColor(this.mContext.getResources().getColor(R.color.color_bg6));
                    // A null forwarded image list leaves no images, not the previous bind's.
                    if (this.picTextEntity.mForwardImgEntities != null) {
                        this.imageCount = this.picTextEntity.mForwardImgEntities.size();
                        this.mDynamicImgEntities = this.picTextEntity.mForwardImgEntities;
                    }
                } else {
                    this.forwardTitle.setVisibility(View.GONE);
                    this.forwardContentLayout.setPadding(0, 0, 0, 0);
                    this.forwardContentLayout.setBackground(null);
                    // A null image list leaves no images, not the previous bind's.
                    if (this.picTextEntity.mDynamicImgEntities != null) {
                        this.imageCount = this.picTextEntity.mDynamicImgEntities.size();
                        this.mDynamicImgEntities = this.picTextEntity.mDynamicImgEntities;
                    }
                }
                this.mOptions.placeholder(R.drawable.bg_matrix_item_back);
                // For example, 0 images gives "text" and 3 images give "pic_text".
                // vEntity.videoType receives the same value.
                if (this.imageCount <= 0) {
                    this.videoType = "text";
                } else {
                    this.videoType = "pic_text";
                }
                this.picTextEntity.vEntity.videoType = this.videoType;
                int matrixWidth;
                String imgUrl;
                DynamicThumbImgEntity thumbImgEntity;
                // Chooses one of three layouts. With no images, every image container is hidden
                // and the title may show 7 lines. With several images a MatrixView is used, and
                // with exactly one image a single ImageView is sized from the thumbnail's uiSize.
                if (this.imageCount <= 0) {
                    this.matrixContainer.setVisibility(View.GONE);
                    this.picMatrix.setVisibility(View.GONE);
                    this.picContainer.setVisibility(View.GONE);
                    this.mainTitle.setMaxLineInShrink(7);
                } else if (this.imageCount > 1) {
                    this.matrixContainer.setVisibility(View.VISIBLE);
                    this.picMatrix.setVisibility(View.VISIBLE);
                    this.picContainer.setVisibility(View.GONE);
                    // Matrix width is the screen width minus 12 dp on each side. For example, on a
                    // 1080 px wide screen at density 3, 12 dp is 36 px, so the width is 1080 - 72
                    // = 1008 px.
                    matrixWidth = ScreenManager.get().getScreenWidth() - (DisplayUtils.dip2px(this.mContext, 12.0f) * 2);
                    this.picMatrix.setMWidth(matrixWidth);
                    int[] counter = new int[]{0};
                    // Hands the chosen image list to the matrix together with the item layout and
                    // the binder below. bindAll is left empty, so all per-image work happens in
                    // bindItem.
                    this.picMatrix.setMatrix(this.mDynamicImgEntities, R.layout.item_pic_matrix_view, 3.0f, 3.0f, 3, MatrixView.STYLE_SPECIAL, new MatrixView.ItemBinder<DynamicImgEntity>() {
                        public void bindAll(View view, DynamicImgEntity entity, List<View> viewList) {
                        }

                        // Runs once per matrix item with its index. It picks an ImageView id by
                        // imageCount (2, 5, 3, 7 and 6 each have their own, all other counts share
                        // img_pic_item) and loads the thumbnail. It also sets a corner label and,
                        // except for three images, a tap that opens the preview at that index. A
                        // null item view, or a layout without that id, returns without binding.
                        public void bindItem(View itemView, DynamicImgEntity entity, int index) {
                            MyImageView imageView;
                            if (itemView == null) {
                                return;
                            }
                            // the row that holds the item; the transition names start with the image's url
                            ViewGroup parent = (ViewGroup) itemView.getParent();
                            String text = entity.dynamicThumbImgEntity.imgUrl;
                            // number of matrix items bound so far
                            counter[0]++;
                            MyImageView imageView2;
                            ViewGroup.MarginLayoutParams params;
                            if (DynamicPicTextViewHolder.this.imageCount == 2) {
                                imageView2 = (MyImageView) itemView.findViewById(R.id.img_pic_66);
                                if (imageView2 == null) {
                                    return;
                                }
                                imageView2.setVisibility(View.VISIBLE);
                                // Transition names exist only from API 21, hence the version
                                // check. Every name ends in "_imageview_0" whatever the index, so
                                // two images with the same url get the same name.
                                if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                                    imageView2.setTransitionName(text + "_imageview_" + 0);
                                }
                                // Glide.with throws for an Activity that is already destroyed, so
                                // an Activity context loads only while it is alive. A null or
                                // non-Activity context goes straight to the load. Both paths
                                // request 100 x 100 and then reset the override to -1, -1, so the
                                // shared mOptions does not carry that size into the single-image
                                // load further down.
                                if (DynamicPicTextViewHolder.this.mContext == null || !(DynamicPicTextViewHolder.this.mContext instanceof Activity)) {
                                    DynamicPicTextViewHolder.this.mOptions.override(100, 100);
                                    Glide.with(DynamicPicTextViewHolder.this.mContext).load(entity.dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.this.mOptions).into((ImageView) imageView2);
                                    DynamicPicTextViewHolder.this.mOptions.override(-1, -1);
                                } else if (!((Activity) DynamicPicTextViewHolder.this.mContext).isDestroyed()) {
                                    DynamicPicTextViewHolder.this.mOptions.override(100, 100);
                                    Glide.with(DynamicPicTextViewHolder.this.mContext).load(entity.dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.this.mOptions).into((ImageView) imageView2);
                                    DynamicPicTextViewHolder.this.mOptions.override(-1, -1);
                                }
                                // Label order: GIF first, then long wide or long tall images, and
                                // otherwise the label is cleared. Clearing matters because item
                                // views are reused, and an old label would stay otherwise.
                                if (entity.dynamicThumbImgEntity.isGif()) {
                                    imageView2.setTopLeftText("GIF", UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 10.0f));
                                } else if (entity.dynamicThumbImgEntity.getLongWImg() || entity.dynamicThumbImgEntity.getLongHImg()) {
                                    imageView2.setTopLeftText("长图", UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 10.0f), UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 12.0f));
                                } else {
                                    imageView2.setTopLeftText(null);
                                }
                                // The listener captures this item's index, so a tap on the second
                                // image opens the preview at index 1 over the whole
                                // mDynamicImgEntities list. While reviewing, the tap does nothing
                                // here, and openPhotoPreview checks the review state again anyway.
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        if (!DynamicPicTextViewHolder.this.isReviewing()) {
                                            DynamicPicTextViewHolder.this.openPhotoPreview(DynamicPicTextViewHolder.this.mDynamicImgEntities, index, DynamicPicTextViewHolder.this.picTextEntity.vEntity.vid, "vaudit_own", DynamicPicTextViewHolder.this.picTextEntity.vEntity.videoStatisticsEntity.tab, DynamicPicTextViewHolder.this.picTextEntity.isMe, DynamicPicTextViewHolder.this.picTextEntity.vEntity.channel, DynamicPicTextViewHolder.this.picTextEntity.vEntity.tplName);
                                        }
                                    }
                                });
                            } else if (DynamicPicTextViewHolder.this.imageCount == 5) {
                                // Five images use their own view id. Items at index 3 and 4 are
                                // hidden together with their parent row and return early, so only
                                // indexes 0 to 2 get a picture, a label and a tap. The preview
                                // still receives all five entries.
                                imageView = (MyImageView) itemView.findViewById(R.id.img_pic_5);
                                if (imageView == null) {
                                    return;
                                }
                                if (index == 3 || index == 4) {
                                    imageView.setVisibility(View.GONE);
                                    parent.setVisibility(View.GONE);
                                    return;
                                }
                                imageView.setVisibility(View.VISIBLE);
                                if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                                    imageView.setTransitionName(text + "_imageview_" + 0);
                                }
                                if (DynamicPicTextViewHolder.this.mContext == null || !(DynamicPicTextViewHolder.this.mContext instanceof Activity)) {
                                    DynamicPicTextViewHolder.this.mOptions.override(100, 100);
                                    Glide.with(DynamicPicTextViewHolder.this.mContext).load(entity.dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.this.mOptions).into((ImageView) imageView);
                                    DynamicPicTextViewHolder.this.mOptions.override(-1, -1);
                                } else if (!((Activity) DynamicPicTextViewHolder.this.mContext).isDestroyed()) {
                                    DynamicPicTextViewHolder.this.mOptions.override(100, 100);
                                    Glide.with(DynamicPicTextViewHolder.this.mContext).load(entity.dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.this.mOptions).into((ImageView) imageView);
                                    DynamicPicTextViewHolder.this.mOptions.override(-1, -1);
                                }
                                if (entity.dynamicThumbImgEntity.isGif()) {
                                    imageView.setTopLeftText("GIF", UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 10.0f));
                                } else if (entity.dynamicThumbImgEntity.getLongWImg() || entity.dynamicThumbImgEntity.getLongHImg()) {
                                    imageView.setTopLeftText("长图", UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 10.0f), UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 12.0f));
                                } else {
                                    imageView.setTopLeftText(null);
                                }
                                // Margins for the five-image row. Index 0 gets a left margin of 0
                                // and index 2 one of 6 dp. Index 1 gets width 0, which in
                                // ConstraintLayout means it stretches between its constraints,
                                // with -3 dp left and 3 dp right margins. This branch assumes the
                                // item's layout params are ConstraintLayout params.
                                if (index == 0 || index == 2) {
                                    params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                                    if (index == 0) {
                                        params.leftMargin = 0;
                                    } else {
                                        params.leftMargin = UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 6.0f);
                                    }
                                    itemView.setLayoutParams(params);
                                } else {
                                    itemView.getLayoutParams().width = 0;
                                    ((ConstraintLayout.LayoutParams) itemView.getLayoutParams()).leftMargin = -UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 3.0f);
                                    ((ConstraintLayout.LayoutParams) itemView.getLayoutParams()).rightMargin = UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 3.0f);
                                }
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        if (!DynamicPicTextViewHolder.this.isReviewing()) {
                                            DynamicPicTextViewHolder.this.openPhotoPreview(DynamicPicTextViewHolder.this.mDynamicImgEntities, index, DynamicPicTextViewHolder.this.picTextEntity.vEntity.vid, "vaudit_own", DynamicPicTextViewHolder.this.picTextEntity.vEntity.videoStatisticsEntity.tab, DynamicPicTextViewHolder.this.picTextEntity.isMe, DynamicPicTextViewHolder.this.picTextEntity.vEntity.channel, DynamicPicTextViewHolder.this.picTextEntity.vEntity.tplName);
                                        }
                                    }
                                });
                            } else if (DynamicPicTextViewHolder.this.imageCount == 3) {
                                // With three images, each item only gets its thumbnail loaded.
                                // Every path returns right after the load, so no label or
                                // per-image click listener is set in this branch.
                                imageView = (MyImageView) itemView.findViewById(R.id.img_pic_3);
                                if (imageView == null) {
                                    return;
                                }
                                imageView.setVisibility(View.VISIBLE);
                                if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                                    imageView.setTransitionName(text + "_imageview_" + 0);
                                }
                                if (DynamicPicTextViewHolder.this.mContext == null || !(DynamicPicTextViewHolder.this.mContext instanceof Activity)) {
                                    DynamicPicTextViewHolder.this.mOptions.override(100, 100);
                                    Glide.with(DynamicPicTextViewHolder.this.mContext).load(entity.dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.this.mOptions).into((ImageView) imageView);
                                    DynamicPicTextViewHolder.this.mOptions.override(-1, -1);
                                    return;
                                } else if (!((Activity) DynamicPicTextViewHolder.this.mContext).isDestroyed()) {
                                    DynamicPicTextViewHolder.this.mOptions.override(100, 100);
                                    Glide.with(DynamicPicTextViewHolder.this.mContext).load(entity.dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.this.mOptions).into((ImageView) imageView);
                                    DynamicPicTextViewHolder.this.mOptions.override(-1, -1);
                                    return;
                                } else {
                                    return;
                                }
                            } else if (DynamicPicTextViewHolder.this.imageCount == 7) {
                                // Seven images differ from the generic branch only in the view id
                                // they look up.
                                imageView2 = (MyImageView) itemView.findViewById(R.id.img_pic_7);
                                if (imageView2 == null) {
                                    return;
                                }
                                imageView2.setVisibility(View.VISIBLE);
                                if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                                    imageView2.setTransitionName(text + "_imageview_" + 0);
                                }
                                if (DynamicPicTextViewHolder.this.mContext == null || !(DynamicPicTextViewHolder.this.mContext instanceof Activity)) {
                                    DynamicPicTextViewHolder.this.mOptions.override(100, 100);
                                    Glide.with(DynamicPicTextViewHolder.this.mContext).load(entity.dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.this.mOptions).into((ImageView) imageView2);
                                    DynamicPicTextViewHolder.this.mOptions.override(-1, -1);
                                } else if (!((Activity) DynamicPicTextViewHolder.this.mContext).isDestroyed()) {
                                    DynamicPicTextViewHolder.this.mOptions.override(100, 100);
                                    Glide.with(DynamicPicTextViewHolder.this.mContext).load(entity.dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.this.mOptions).into((ImageView) imageView2);
                                    DynamicPicTextViewHolder.this.mOptions.override(-1, -1);
                                }
                                if (entity.dynamicThumbImgEntity.isGif()) {
                                    imageView2.setTopLeftText("GIF", UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 10.0f));
                                } else if (entity.dynamicThumbImgEntity.getLongWImg() || entity.dynamicThumbImgEntity.getLongHImg()) {
                                    imageView2.setTopLeftText("长图", UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 10.0f), UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 12.0f));
                                } else {
                                    imageView2.setTopLeftText(null);
                                }
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        if (!DynamicPicTextViewHolder.this.isReviewing()) {
                                            DynamicPicTextViewHolder.this.openPhotoPreview(DynamicPicTextViewHolder.this.mDynamicImgEntities, index, DynamicPicTextViewHolder.this.picTextEntity.vEntity.vid, "vaudit_own", DynamicPicTextViewHolder.this.picTextEntity.vEntity.videoStatisticsEntity.tab, DynamicPicTextViewHolder.this.picTextEntity.isMe, DynamicPicTextViewHolder.this.picTextEntity.vEntity.channel, DynamicPicTextViewHolder.this.picTextEntity.vEntity.tplName);
                                        }
                                    }
                                });
                            } else if (DynamicPicTextViewHolder.this.imageCount == 6) {
                                // Six images: index 0 gets a left margin of 0 and index 3 one of 3
                                // dp. Every other index gets width 0 with -1.5 dp left and 1.5 dp
                                // right margins, which halves the offsets used in the five-image
                                // layout.
                                imageView2 = (MyImageView) itemView.findViewById(R.id.img_pic_6);
                                if (imageView2 == null) {
                                    return;
                                }
                                imageView2.setVisibility(View.VISIBLE);
                                if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                                    imageView2.setTransitionName(text + "_imageview_" + 0);
                                }
                                if (DynamicPicTextViewHolder.this.mContext == null || !(DynamicPicTextViewHolder.this.mContext instanceof Activity)) {
                                    DynamicPicTextViewHolder.this.mOptions.override(100, 100);
                                    Glide.with(DynamicPicTextViewHolder.this.mContext).load(entity.dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.this.mOptions).into((ImageView) imageView2);
                                    DynamicPicTextViewHolder.this.mOptions.override(-1, -1);
                                } else if (!((Activity) DynamicPicTextViewHolder.this.mContext).isDestroyed()) {
                                    DynamicPicTextViewHolder.this.mOptions.override(100, 100);
                                    Glide.with(DynamicPicTextViewHolder.this.mContext).load(entity.dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.this.mOptions).into((ImageView) imageView2);
                                    DynamicPicTextViewHolder.this.mOptions.override(-1, -1);
                                }
                                if (entity.dynamicThumbImgEntity.isGif()) {
                                    imageView2.setTopLeftText("GIF", UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 10.0f));
                                } else if (entity.dynamicThumbImgEntity.getLongWImg() || entity.dynamicThumbImgEntity.getLongHImg()) {
                                    imageView2.setTopLeftText("长图", UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 10.0f), UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 12.0f));
                                } else {
                                    imageView2.setTopLeftText(null);
                                }
                                if (index == 0 || index == 3) {
                                    params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                                    if (index == 0) {
                                        params.leftMargin = 0;
                                    } else {
                                        params.leftMargin = UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 3.0f);
                                    }
                                    itemView.setLayoutParams(params);
                                } else {
                                    itemView.getLayoutParams().width = 0;
                                    ((ConstraintLayout.LayoutParams) itemView.getLayoutParams()).leftMargin = -UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 1.5f);
                                    ((ConstraintLayout.LayoutParams) itemView.getLayoutParams()).rightMargin = UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 1.5f);
                                }
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        if (!DynamicPicTextViewHolder.this.isReviewing()) {
                                            DynamicPicTextViewHolder.this.openPhotoPreview(DynamicPicTextViewHolder.this.mDynamicImgEntities, index, DynamicPicTextViewHolder.this.picTextEntity.vEntity.vid, "vaudit_own", DynamicPicTextViewHolder.this.picTextEntity.vEntity.videoStatisticsEntity.tab, DynamicPicTextViewHolder.this.picTextEntity.isMe, DynamicPicTextViewHolder.this.picTextEntity.vEntity.channel, DynamicPicTextViewHolder.this.picTextEntity.vEntity.tplName);
                                        }
                                    }
                                });
                            } else {
                                // Covers every other count above one, such as 4, 8 or 9 images,
                                // using the generic item view id.
                                imageView = (MyImageView) itemView.findViewById(R.id.img_pic_item);
                                if (imageView == null) {
                                    return;
                                }
                                imageView.setVisibility(View.VISIBLE);
                                if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                                    imageView.setTransitionName(text + "_imageview_" + 0);
                                }
                                if (DynamicPicTextViewHolder.this.mContext == null || !(DynamicPicTextViewHolder.this.mContext instanceof Activity)) {
                                    DynamicPicTextViewHolder.this.mOptions.override(100, 100);
                                    Glide.with(DynamicPicTextViewHolder.this.mContext).load(entity.dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.this.mOptions).into((ImageView) imageView);
                                    DynamicPicTextViewHolder.this.mOptions.override(-1, -1);
                                } else if (!((Activity) DynamicPicTextViewHolder.this.mContext).isDestroyed()) {
                                    DynamicPicTextViewHolder.this.mOptions.override(100, 100);
                                    Glide.with(DynamicPicTextViewHolder.this.mContext).load(entity.dynamicThumbImgEntity.imgUrl).apply(DynamicPicTextViewHolder.this.mOptions).into((ImageView) imageView);
                                    DynamicPicTextViewHolder.this.mOptions.override(-1, -1);
                                }
                                MyImageView img = (MyImageView) itemView.findViewById(R.id.img_pic_item);
                                if (img == null) {
                                    return;
                                }
                                if (entity.dynamicThumbImgEntity.isGif()) {
                                    img.setTopLeftText("GIF", UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 10.0f));
                                } else if (entity.dynamicThumbImgEntity.getLongWImg() || entity.dynamicThumbImgEntity.getLongHImg()) {
                                    img.setTopLeftText("长图", UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 10.0f), UIUtils.dip2px(DynamicPicTextViewHolder.this.mContext, 12.0f));
                                } else {
                                    img.setTopLeftText(null);
                                }
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        if (!DynamicPicTextViewHolder.this.isReviewing()) {
                                            DynamicPicTextViewHolder.this.openPhotoPreview(DynamicPicTextViewHolder.this.mDynamicImgEntities, index, DynamicPicTextViewHolder.this.picTextEntity.vEntity.vid, "vaudit_own", DynamicPicTextViewHolder.this.picTextEntity.vEntity.videoStatisticsEntity.tab, DynamicPicTextViewHolder.this.picTextEntity.isMe, DynamicPicTextViewHolder.this.picTextEntity.vEntity.channel, DynamicPicTextViewHolder.this.picTextEntity.vEntity.tplName);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // Title line limits depend on how much room the images take: 2, 5 or 6 images
                    // allow 5 lines, 4, 7, 8 or 9 allow 3, and 3 images allow 7. Any other count,
                    // for example 10, keeps the limit left from an earlier bind.
                    if (this.imageCount == 2 || this.imageCount == 5 || this.imageCount == 6) {
                        this.mainTitle.setMaxLineInShrink(5);
                    } else if (this.imageCount == 4 || this.imageCount == 7 || this.imageCount == 8 || this.imageCount == 9) {
                        this.mainTitle.setMaxLineInShrink(3);
                    } else if (this.imageCount == 3) {
                        this.mainTitle.setMaxLineInShrink(7);
                    }
                } else if (this.imageCount == 1) {
                    // Single image: the matrix is hidden and the plain ImageView is shown. A null
                    // first entry, or a thumbnail without uiSize or original entry, returns at
                    // once. That skips the time, description, titles, listeners, logs, stats and
                    // skin for this bind, so those views keep the previous item's values.
                    this.matrixContainer.setVisibility(View.VISIBLE);
                    this.picMatrix.setVisibility(View.GONE);
                    this.picContainer.setVisibility(View.VISIBLE);
                    DynamicImgEntity dynamicImgEntity = this.mDynamicImgEntities.get(0);
                    if (dynamicImgEntity == null) {
                        return;
                    }
                    thumbImgEntity = dynamicImgEntity.dynamicThumbImgEntity;
                    DynamicOriginalImgEntity originalImgEntity = dynamicImgEntity.dynamicOriginalImgEntity;
                    if (thumbImgEntity != null && thumbImgEntity.uiSize != null && originalImgEntity != null) {
                        // uiSize holds width then height in pixels. The container and the
                        // ImageView get the same size, so the picture fills its frame with no gap.
                        this.picContainer.getLayoutParams().width = thumbImgEntity.uiSize[0];
                        this.picContainer.getLayoutParams().height = thumbImgEntity.uiSize[1];
                        this.picImage.getLayoutParams().width = thumbImgEntity.uiSize[0];
                        this.picImage.getLayoutParams().height = thumbImgEntity.uiSize[1];
                        imgUrl = thumbImgEntity.imgUrl;
                        // For a GIF, the original image's url is loaded instead of the
                        // thumbnail's, and the tag text is set while the tag stays hidden. Long
                        // images show the tag, and any other image hides it.
                        if (thumbImgEntity.isGif()) {
                            this.imageTag.setText("GIF");
                            this.imageTag.setVisibility(View.GONE);
                            imgUrl = dynamicImgEntity.dynamicOriginalImgEntity.imgUrl;
                        } else if (thumbImgEntity.getLongWImg() || thumbImgEntity.getLongHImg()) {
                            this.imageTag.setText("长图");
                            this.imageTag.setVisibility(View.VISIBLE);
                        } else {
                            this.imageTag.setVisibility(View.GONE);
                        }
                        // This load uses the shared options without an override, so Glide sizes
                        // the image to the view set just above.
                        Glide.with(this.mContext).load(imgUrl).apply(this.mOptions).into(this.picImage);
                        // A tap on the single picture opens the post's detail, not the photo
                        // preview the matrix items open.
                        this.picImage.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (!DynamicPicTextViewHolder.this.isReviewing()) {
                                    DynamicPicTextViewHolder.this.openItemDetail(false, false);
                                }
                            }
                        });
                        // A tall image allows only 3 title lines, and any other single image
                        // allows 5.
                        if (thumbImgEntity.getLongHImg()) {
                            this.mainTitle.setMaxLineInShrink(3);
                        } else {
                            this.mainTitle.setMaxLineInShrink(5);
                        }
                    } else {
                        return;
                    }
                }
                // Prefers the server's publishTimeText. Otherwise publishTime is in seconds and is
                // multiplied by 1000 for formatRecentDate, so 60 becomes 60000 ms. With neither,
                // the view becomes INVISIBLE, which keeps its space in the header.
                this.subscribeTime.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(this.picTextEntity.publishTimeText)) {
                    this.subscribeTime.setText(this.picTextEntity.publishTimeText);
                } else if (this.picTextEntity.publishTime != 0L) {
                    this.subscribeTime.setText(TimeUtils.formatRecentDate(this.picTextEntity.publishTime * 1000L));
                } else {
                    this.subscribeTime.setVisibility(View.INVISIBLE);
                }
                // Description priority: the author signature (unless on an author detail page),
                // then "videoCnt · fansCnt" when both are set, then either count alone. For
                // example, a video count of "12" and a fan count of "3" show "12 · 3". While
                // reviewing, all of these are skipped, and the audit status text is shown in red
                // if there is one. Otherwise the description and its separator are hidden.
                if (TextUtils.isEmpty(this.picTextEntity.vEntity.authorSign) || isReviewing()) {
                    if (TextUtils.isEmpty(this.picTextEntity.vEntity.authorVideoCnt) || TextUtils.isEmpty(this.picTextEntity.vEntity.authorFansCnt) || isReviewing()) {
                        if (TextUtils.isEmpty(this.picTextEntity.vEntity.authorVideoCnt) || isReviewing()) {
                            if (TextUtils.isEmpty(this.picTextEntity.vEntity.authorFansCnt) || isReviewing()) {
                                if (TextUtils.isEmpty(this.picTextEntity.auditStatusText) || !isReviewing()) {
                                    this.logoDesc.setVisibility(View.INVISIBLE);
                                    this.lineText.setVisibility(View.INVISIBLE);
                                } else {
                                    this.logoDesc.setText(this.picTextEntity.auditStatusText);
                                    this.logoDesc.setTextColor(this.mContext.getResources().getColor(R.color.color_ff4141));
                                    this.logoDesc.setVisibility(View.VISIBLE);
                                    this.lineText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                this.logoDesc.setText(this.picTextEntity.vEntity.authorFansCnt);
                                this.logoDesc.setVisibility(View.VISIBLE);
                                this.lineText.setVisibility(View.VISIBLE);
                                this.logoDesc.setTextColor(this.mContext.getResources().getColor(R.color.color_888888));
                            }
                        } else {
                            this.logoDesc.setText(this.picTextEntity.vEntity.authorVideoCnt);
                            this.logoDesc.setVisibility(View.VISIBLE);
                            this.lineText.setVisibility(View.VISIBLE);
                            this.logoDesc.setTextColor(this.mContext.getResources().getColor(R.color.color_888888));
                        }
                    } else {
                        this.logoDesc.setText(String.format("%s · %s", this.picTextEntity.vEntity.authorVideoCnt, this.picTextEntity.vEntity.authorFansCnt));
                        this.logoDesc.setVisibility(View.VISIBLE);
                        this.lineText.setVisibility(View.VISIBLE);
                        this.logoDesc.setTextColor(this.mContext.getResources().getColor(R.color.color_888888));
                    }
                } else if (!this.isAuthorDetail) {
                    this.logoDesc.setText(this.picTextEntity.vEntity.authorSign);
                    this.logoDesc.setVisibility(View.VISIBLE);
                    this.lineText.setVisibility(View.VISIBLE);
                    this.logoDesc.setTextColor(this.mContext.getResources().getColor(R.color.color_888888));
                } else {
                    this.logoDesc.setVisibility(View.INVISIBLE);
                    this.lineText.setVisibility(View.INVISIBLE);
                }
                // A value of 0 for isShowVinTro removes the time, description and separator with
                // GONE, overriding whatever was chosen above.
                if (this.picTextEntity.vEntity.isShowVinTro == 0) {
                    this.subscribeTime.setVisibility(View.GONE);
                    this.logoDesc.setVisibility(View.GONE);
                    this.lineText.setVisibility(View.GONE);
                }
                // Attaches the entity to the blank area and the comment button under fixed tag
                // ids, so code holding only those views can reach the item.
                this.bottomBlankLayout.setTag(R.id.tag_index_click, this.picTextEntity);
                this.commentBtn.setTag(R.id.tag_index_comment_click, this.picTextEntity);
                // For a forwarded post, the main title shows the original post's title with the
                // original's @ targets. Otherwise it shows the post's own title with its own
                // targets.
                if (this.picTextEntity.forwardEntity != null) {
                    setTitleVisibility(this.mainTitle, this.picTextEntity.forwardEntity.title);
                    if (this.mainTitle.getVisibility() == View.VISIBLE) {
                        this.mainTitle.setDynamicTitleWithAtTag(this.picTextEntity.forwardEntity.title, this.picTextEntity.forwardTargetList);
                    }
                } else {
                    setTitleVisibility(this.mainTitle, this.picTextEntity.vEntity.title);
                    if (this.mainTitle.getVisibility() == View.VISIBLE) {
                        this.mainTitle.setDynamicTitleWithAtTag(this.picTextEntity.vEntity.title, this.picTextEntity.targetEntityList);
                    }
                }
                ((View) this.commentBtn.getParent()).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DynamicPicTextViewHolder.this.openItemDetail(true, false);
                    }
                });
                // Replaces the holder-wide listener that bindViews put on forwardLayout. After the
                // first bind, forward taps go only to startForwardPublisher and never reach
                // handleClick.
                this.forwardLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!DynamicPicTextViewHolder.this.isReviewing()) {
                            DynamicPicTextViewHolder.this.startForwardPublisher();
                        }
                    }
                });
                // The subscribe button shows only in list type 1, for an author who is not yet
                // subscribed, and it always starts unchecked. The header's right margin is 120 dp
                // to make room for the button, and 60 dp when it is hidden. requestLayout applies
                // the changed margin.
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) this.layoutTopLeft.getLayoutParams();
                if (this.listType != 1 || this.picTextEntity == null || this.picTextEntity.vEntity == null || this.picTextEntity.vEntity.isSubcribe) {
                    layoutParams1.rightMargin = UIUtils.dip2px(this.mContext, 60.0f);
                    this.subscribeButton.setVisibility(View.GONE);
                } else {
                    layoutParams1.rightMargin = UIUtils.dip2px(this.mContext, 120.0f);
                    this.subscribeButton.setChecked(false);
                    this.subscribeButton.setVisibility(View.VISIBLE);
                }
                this.layoutTopLeft.requestLayout();
                // Toggles vEntity.isSubcribe locally and mirrors it on the button, then sends the
                // follow log. Subscribing in list type 1 also widens the header to the screen
                // width and removes its side padding. A tap while reviewing does nothing, and a
                // missing entity leaves the button unchecked.
                this.subscribeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        boolean newCollectState = false;
                        if (!DynamicPicTextViewHolder.this.isReviewing()) {
                            if (DynamicPicTextViewHolder.this.picTextEntity == null || DynamicPicTextViewHolder.this.picTextEntity.vEntity == null) {
                                DynamicPicTextViewHolder.this.subscribeButton.setChecked(false);
                                return;
                            }
                            if (!DynamicPicTextViewHolder.this.picTextEntity.vEntity.isSubcribe) {
                                newCollectState = true;
                            }
                            DynamicPicTextViewHolder.this.picTextEntity.vEntity.isSubcribe = newCollectState;
                            DynamicPicTextViewHolder.this.subscribeButton.setChecked(newCollectState);
                            if (newCollectState) {
                                if (DynamicPicTextViewHolder.this.listType == 1) {
                                    DynamicPicTextViewHolder.this.layoutTopLeft.setMinimumWidth(ScreenManager.get().getScreenWidth());
                                    DynamicPicTextViewHolder.this.layoutTopLeft.setPadding(0, DynamicPicTextViewHolder.this.layoutTopLeft.getPaddingTop(), 0, DynamicPicTextViewHolder.this.layoutTopLeft.getPaddingBottom());
                                }
                                MToast.showToastMessage("订阅成功");
                            } else {
                                MToast.showToastMessage("取消订阅");
                            }
                            DynamicPicTextViewHolder.this.sendFollowClickLog(newCollectState);
                        }
                    }
                });
                // The more button reacts only while the post is under review, by showing the
                // review toast.
                this.moreImg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (DynamicPicTextViewHolder.this.isReviewing()) {
                            MToast.showToastMessage(R.string.reviewing_info_toast);
                        }
                    }
                });
                // Assumes the like layout's first child is the LikeButton and its second child is
                // the count TextView; bindStats relies on the same order.
                LikeButton thumsUpButton = (LikeButton) this.likeLayout.getChildAt(0);
                final TextView thumbsUpText = (TextView) this.likeLayout.getChildAt(1);
                // Liking is turned off while the post is being reviewed and turned on again for
                // every other item, because the button is reused.
                if (isReviewing()) {
                    thumsUpButton.setPraiseEnable(false);
                } else {
                    thumsUpButton.setPraiseEnable(true);
                }
                thumsUpButton.setOnLikeListener(new LikeButton.OnLikeListener() {
                    public Context getContext() {
                        return DynamicPicTextViewHolder.this.mContext;
                    }

                    // Adjusts the count from isLiked() and isFromAnim. For example, with likeNum
                    // 5, isFromAnim true and isLiked() true, the count becomes 6, isLike is set to
                    // false and the button is set to not liked. With isFromAnim false, the count
                    // drops by one and the button is set to the opposite of isLike. While
                    // reviewing, the button is reset and a toast shown instead.
                    public void onLike(View like, boolean isFromAnim) {
                        if (DynamicPicTextViewHolder.this.picTextEntity != null && DynamicPicTextViewHolder.this.picTextEntity.vEntity != null) {
                            LikeButton btn = (LikeButton) like;
                            boolean isLiked = btn.isLiked();
                            if (isLiked && isFromAnim) {
                                DynamicPicTextViewHolder.this.picTextEntity.vEntity.likeNum = DynamicPicTextViewHolder.this.picTextEntity.vEntity.likeNum + 1;
                                thumbsUpText.setText(CoverImageLoader.formatCount(DynamicPicTextViewHolder.this.picTextEntity.vEntity.likeNum));
                            }
                            if (DynamicPicTextViewHolder.this.isReviewing()) {
                                btn.setLiked(false);
                                MToast.showToastMessage(R.string.reviewing_info_toast);
                            } else {
                                DynamicPicTextViewHolder.this.picTextEntity.vEntity.isLike = !isLiked;
                                if (!isFromAnim) {
                                    VideoEntity vEntity = DynamicPicTextViewHolder.this.picTextEntity.vEntity;
                                    vEntity.likeNum = vEntity.likeNum - 1;
                                }
                                thumbsUpText.setText(CoverImageLoader.formatCount(DynamicPicTextViewHolder.this.picTextEntity.vEntity.likeNum));
                                if (isFromAnim) {
                                    btn.setLiked(DynamicPicTextViewHolder.this.picTextEntity.vEntity.isLike);
                                } else {
                                    btn.setLiked(!DynamicPicTextViewHolder.this.picTextEntity.vEntity.isLike);
                                }
                                // Runs after the local state changes, so SubscribeLogic receives
                                // the updated isLike and likeNum.
                                DynamicPicTextViewHolder.this.notifySubscribeTab();
                                boolean current = DynamicPicTextViewHolder.this.picTextEntity.vEntity.isLike;
                                // Log indexes start at 1, so mItemPosition 0 is logged as index 1.
                                // The count text is set again here before the like log and the
                                // click log are sent.
                                if (DynamicPicTextViewHolder.this.picTextEntity.mFte != null) {
                                    DynamicPicTextViewHolder.this.picTextEntity.mFte.index = DynamicPicTextViewHolder.this.picTextEntity.mItemPosition + 1;
                                    DynamicPicTextViewHolder.this.picTextEntity.mFte.postindex = DynamicPicTextViewHolder.this.picTextEntity.mDataPosition + 1;
                                    DynamicPicTextViewHolder.this.picTextEntity.mFte.vid = DynamicPicTextViewHolder.this.picTextEntity.vEntity.vid;
                                    DynamicPicTextViewHolder.this.picTextEntity.mFte.url = DynamicPicTextViewHolder.this.picTextEntity.vEntity.url;
                                    thumbsUpText.setText(CoverImageLoader.formatCount(DynamicPicTextViewHolder.this.picTextEntity.vEntity.likeNum));
                                    if (current) {
                                        if (DynamicPicTextViewHolder.this.isAuthorDetail) {
                                            KPILog.sendAuthorDetailDynamicLikeClickLog(DynamicPicTextViewHolder.this.picTextEntity.mFte.isText ? "text" : "pic_text", true);
                                        } else {
                                            KPILog.sendSubscribeDynamicLikeClickLog(DynamicPicTextViewHolder.this.picTextEntity.mFte.isText ? "text" : "pic_text", true);
                                        }
                                    } else {
                                        if (DynamicPicTextViewHolder.this.isAuthorDetail) {
                                            KPILog.sendAuthorDetailDynamicLikeClickLog(DynamicPicTextViewHolder.this.picTextEntity.mFte.isText ? "text" : "pic_text", false);
                                        } else {
                                            KPILog.sendSubscribeDynamicLikeClickLog(DynamicPicTextViewHolder.this.picTextEntity.mFte.isText ? "text" : "pic_text", false);
                                        }
                                    }
                                    // current is the isLike value set above. A true value is
                                    // logged as "like_cancel" and a false one as "like".
                                    KPILog.sendDynamicPicTextClickLog(current ? "like_cancel" : "like", DynamicPicTextViewHolder.this.mTab, DynamicPicTextViewHolder.this.mTag, DynamicPicTextViewHolder.this.picTextEntity.mFte);
                                }
                            }
                        }
                    }
                });
                // The show log goes out at most once per entity, because logShowed is kept on the
                // entity and not on the holder. Rebinding the same entity after scrolling does not
                // log again. is_followed and is_forward record the state at that first show.
                if (!(this.picTextEntity.mFte == null || this.picTextEntity.mFte.logShowed)) {
                    this.picTextEntity.mFte.index = this.picTextEntity.mItemPosition + 1;
                    this.picTextEntity.mFte.postindex = this.picTextEntity.mDataPosition + 1;
                    this.picTextEntity.mFte.is_followed = this.picTextEntity.vEntity.isSubcribe;
                    this.picTextEntity.mFte.vid = this.picTextEntity.vEntity.vid;
                    this.picTextEntity.mFte.url = this.picTextEntity.vEntity.url;
                    if (this.picTextEntity.forwardEntity != null) {
                        this.picTextEntity.mFte.is_forward = true;
                    } else {
                        this.picTextEntity.mFte.is_forward = false;
                    }
                    if (this.isAuthorDetail) {
                        KPILog.sendAuthorDetailDynamicShowLog(this.picTextEntity.mFte.isText ? "text" : "pic_text", this.picTextEntity.mFte.vid);
                    } else {
                        KPILog.sendSubscribeDynamicShowLog(this.picTextEntity.mFte.isText ? "text" : "pic_text", this.picTextEntity.mFte.vid);
                    }
                    KPILog.sendDynamicPicTextReadOrShowLog("show", this.mTab, this.mTag, this.picTextEntity.mFte);
                    this.picTextEntity.mFte.logShowed = true;
                }
                // The forward entry display log is sent on every bind, with no once-only flag. Any
                // exception, including JSONException from put or a null mFte, is swallowed, so
                // logging never stops the bind.
                try {
                    JSONObject json = new JSONObject();
                    json.put("loc", "inc_zone");
                    json.put("vid", this.picTextEntity.vEntity.vid);
                    KPILog.sendDisplayLog(!this.picTextEntity.mFte.isText ? "pic_text" : "text", "forward", this.mTab, this.mTag, json);
                } catch (Exception e) {
                }
                // Fills the author, like, comment and forward counts from vEntity. It runs after
                // the listeners are set up, so the like button's state is set after its listener
                // exists.
                bindStats(this.picTextEntity.vEntity);
                if (this.picTextEntity.isAddRecommond) {
                    this.picTextEntity.isAddRecommond = false;
                }
                // Runs at the end of every bind, so the colours and drawables follow the current
                // skin even on a reused card.
                applySkin();
            }
        }
    }

    /**
     * Sets the background, text colour and image of each card view for the current skin. Only the
     * subscribe and like buttons are checked for null; every other view is expected to be present.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(this.mContext, this.mRootView, R.color.color_bg1);
        SkinViewUtils.setBackground(this.mContext, this.logoLayout, R.drawable.author_image_border);
        SkinViewUtils.setTextColor2(this.mContext, this.logoText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this.mContext, this.subscribeTime, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(this.mContext, this.lineText, R.color.color_li7);
        SkinViewUtils.setTextColor2(this.mContext, this.logoDesc, R.color.color_tx4);
        SkinViewUtils.setImageResource2(this.mContext, this.moreImg, R.drawable.image_141);
        SkinViewUtils.setBackgroundColor(this.mContext, this.moreImg, R.color.color_bg1);
        if (this.subscribeButton != null) {
            this.subscribeButton.applySkin();
        }
        SkinViewUtils.setTextColor2(this.mContext, this.forwardTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this.mContext, this.mainTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this.mContext, this.imageTag, R.color.color_tx2);
        SkinViewUtils.setBackground(this.mContext, this.imageTag, R.drawable.img_tip_radius_3);
        SkinViewUtils.setBackgroundColor(this.mContext, this.bottomBlankLayout, R.color.color_bg1);
        SkinViewUtils.setImageResource2(this.mContext, this.forwardImg, R.drawable.image_78);
        SkinViewUtils.setImageResource2(this.mContext, this.commentImg, R.drawable.image_79);
        SkinViewUtils.setTextColor2(this.mContext, this.forwardText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this.mContext, this.commentBtn, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this.mContext, this.likeText, R.color.color_tx2);
        if (this.likeButton != null) {
            this.likeButton.setLikedDrawable(R.drawable.image_84, R.drawable.image_83);
        }
        SkinViewUtils.setBackground(this.mContext, this.picOverlay, R.drawable.image_253);
        SkinViewUtils.setBackgroundColor(this.mContext, this.bottomLine, R.color.color_li1);
    }

    /**
     * Does nothing for a null entity. The praise id prefix is the vid followed by "praise", so vid
     * "123" gives "123praise". The author name and avatar are set from the entity. The like count
     * is written once, then replaced by a fixed label when likeNum is 0 or less.
     */
    private void bindStats(VideoEntity entity) {
        if (entity != null) {
            LikeButton thumsUpView = (LikeButton) this.likeLayout.getChildAt(0);
            thumsUpView.setPraiseSource("haokan_feed");
            thumsUpView.setPrefixForPraiseId(entity.vid + "praise");
            ((TextView) this.likeLayout.getChildAt(1)).setText(CoverImageLoader.formatCount(this.picTextEntity.vEntity.likeNum));
            this.likeLayout.getChildAt(1).setVisibility(View.VISIBLE);
            this.logoText.setText(entity.author);
            this.logoLayout.setImageData(entity.author_icon, entity.vTag);
            if (entity.hasLikeStatus) {
                ((LikeButton) this.likeLayout.getChildAt(0)).setLiked(entity.isLike);
            } else {
                boolean isLike = entity.isLike;
                ((LikeButton) this.likeLayout.getChildAt(0)).setLiked(isLike);
            }
            if (entity.likeNum <= 0) {
                ((TextView) this.likeLayout.getChildAt(1)).setText("点赞");
                this.likeLayout.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                ((TextView) this.likeLayout.getChildAt(1)).setText(CoverImageLoader.formatCount(this.picTextEntity.vEntity.likeNum));
                this.likeLayout.getChildAt(1).setVisibility(View.VISIBLE);
            }
            // A comment count below 1 shows a fixed label instead of "0", and any other count is
            // formatted with CoverImageLoader.
            if (entity.commentCnt < 1) {
                this.commentBtn.setText("评论");
                this.commentBtn.setVisibility(View.VISIBLE);
            } else {
                this.commentBtn.setText(CoverImageLoader.formatCount(entity.commentCnt));
                this.commentBtn.setVisibility(View.VISIBLE);
            }
            // A forward count of 0 or less shows a fixed label and returns. Any other count is
            // formatted.
            if (entity.forward_num <= 0) {
                this.forwardText.setText("转发");
                return;
            }
            this.forwardText.setText(CoverImageLoader.formatCount(this.picTextEntity.vEntity.forward_num));
        }
    }

    /**
     * Starts the play-flow trace with the bound vid before handling the tap, so it needs a bound
     * picTextEntity with a vEntity.
     */
    @Override
    public void onClick(View v) {
        VideoPlayFlowLogger.startCustomFlow(this.picTextEntity.vEntity.vid);
        handleClick(v);
    }

    /**
     * Sets needScrollToComment on vEntity first, so the detail screen sees it, then opens the
     * detail and sends a read log. While reviewing, it only shows a toast and none of these steps
     * run.
     */
    public void openItemDetail(boolean isNeedOpenComment, boolean isForwrd) {
        if (isReviewing()) {
            MToast.showToastMessage(R.string.reviewing_info_toast);
            return;
        }
        this.picTextEntity.vEntity.needScrollToComment = isNeedOpenComment;
        openDetailActivity(this.picTextEntity, isNeedOpenComment, isForwrd);
        sendReadLog(this.isAuthorDetail);
    }

    /**
     * For a forward, the detail entity is built from the original post (forwardEntity with its
     * nid, threadId and tplName). It is flagged as having images when the forwarded image list is
     * non-empty, and the dynamicPicTextEntity argument is not used in that case. The comment flag
     * is passed as 1 or 0.
     */
    public void openDetailActivity(DynamicPicTextEntity dynamicPicTextEntity, boolean isNeedOpenComment, boolean isForwrd) {
        if (isReviewing()) {
            MToast.showToastMessage(R.string.reviewing_info_toast);
            return;
        }
        DynamicDetailEntity detailEntity;
        if (isForwrd) {
            detailEntity = new DynamicDetailEntity(this.picTextEntity.forwardEntity, this.picTextEntity.forwardEntity.nid, this.picTextEntity.forwardEntity.threadId, this.picTextEntity.forwardEntity.tplName, "", this.picTextEntity.mForwardImgEntities != null && this.picTextEntity.mForwardImgEntities.size() > 0, this.mLogFrom, this.mPageEntry, isNeedOpenComment ? 1 : 0);
        } else {
            detailEntity = new DynamicDetailEntity(dynamicPicTextEntity, this.mLogFrom, this.mPageEntry, isNeedOpenComment ? 1 : 0);
        }
        DynamicDetailActivity.startActivity(this.mContext, detailEntity);
    }

    /**
     * Author views (header left, avatar, name, description): on an author detail page they open
     * the detail screen, and for a forwarded post they build the entity directly with comment flag
     * 0. Elsewhere they open the author page by appid and send a read log. Blank area, header,
     * time and title taps open the detail screen the same way.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
            case R.id.logo_desc:
            case R.id.logo_layout:
            case R.id.logo_text:
                if (this.isAuthorDetail) {
                    if (this.picTextEntity.forwardEntity != null) {
                        DynamicDetailActivity.startActivity(this.mContext, new DynamicDetailEntity(this.picTextEntity, this.mLogFrom, this.mPageEntry, 0));
                    } else {
                        openItemDetail(false, false);
                    }
                } else {
                    UgcActivity.startUgcActivity(this.mContext, this.picTextEntity.vEntity.appid, "followed", "4");
                    sendReadLog(false);
                }
                break;
            case R.id.bottom_blank_layout:
            case R.id.layout_top:
            case R.id.subscribe_time:
            case com.sdk.R.id.title:
                if (this.picTextEntity.forwardEntity != null) {
                    DynamicDetailActivity.startActivity(this.mContext, new DynamicDetailEntity(this.picTextEntity, this.mLogFrom, this.mPageEntry, 0));
                } else {
                    openItemDetail(false, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns the image entities into ImageItems through DynamicLogic and opens the preview at the
     * tapped index, then sends a read log. While reviewing, only the toast is shown.
     */
    private void openPhotoPreview(ArrayList<DynamicImgEntity> imgEntities, int position, String vid, String from, String tab, boolean showWaterMark, String channel, String tplName) {
        if (isReviewing()) {
            MToast.showToastMessage(R.string.reviewing_info_toast);
            return;
        }
        List<ImageItem> imageItems = DynamicLogic.getInstance().toImageItems(imgEntities);
        PhotoPreviewActivity.startActivityFromDynamic(this.mContext, imageItems, position, from, tab, vid, showWaterMark, this.picTextEntity.isMe, channel, tplName);
        sendReadLog(this.isAuthorDetail);
    }

    /**
     * A null picTextEntity sends nothing. Otherwise mFte must exist, because positions, vid and
     * url are written into it before the "read" log.
     */
    private void sendReadLog(boolean isAuthorDetail) {
        if (this.picTextEntity != null) {
            this.picTextEntity.mFte.index = this.picTextEntity.mItemPosition + 1;
            this.picTextEntity.mFte.postindex = this.picTextEntity.mDataPosition + 1;
            this.picTextEntity.mFte.vid = this.picTextEntity.vEntity.vid;
            this.picTextEntity.mFte.url = this.picTextEntity.vEntity.url;
            KPILog.sendDynamicPicTextReadOrShowLog("read", this.mTab, this.mTag, this.picTextEntity.mFte);
        }
    }

    /**
     * Builds the follow click parameters in a fixed order: dynamic, vid, videotype, name, entry.
     * loc and name follow the new state. videotype comes from mFte.isText, not from the holder's
     * videoType. Entry is the entity's previous tab.
     */
    public void sendFollowClickLog(boolean isCollect) {
        if (this.picTextEntity != null && this.picTextEntity.vEntity != null) {
            String loc;
            String type;
            List<AbstractMap.SimpleEntry<String, String>> paramsList = new ArrayList<>();
            paramsList.add(new AbstractMap.SimpleEntry<>("dynamic", "dynamic_hot"));
            paramsList.add(new AbstractMap.SimpleEntry<>("vid", this.picTextEntity.vEntity.getVid()));
            if (isCollect) {
                loc = "follow";
                type = "关注";
            } else {
                loc = "cancel_follow";
                type = "取消关注";
            }
            String videoType = "pic_text";
            if (this.picTextEntity.mFte.isText) {
                videoType = "text";
            }
            paramsList.add(new AbstractMap.SimpleEntry<>("videotype", videoType));
            paramsList.add(new AbstractMap.SimpleEntry<>("name", type));
            paramsList.add(new AbstractMap.SimpleEntry<>("entry", this.picTextEntity.vEntity.videoStatisticsEntity.preTab));
            KPILog.sendRealClickLog("follow_click", loc, this.picTextEntity.vEntity.videoStatisticsEntity.tab, this.mTag, paramsList);
        }
    }

    private void startForwardPublisher() {
        if (isReviewing()) {
            MToast.showToastMessage(R.string.reviewing_info_toast);
            return;
        }
        DynamicForwardBean mDynamicForwardBean = new DynamicForwardBean();
        if (this.picTextEntity.forwardEntity != null) {
            mDynamicForwardBean.forwardContent = "@" + this.picTextEntity.vEntity.author + "：" + this.picTextEntity.vEntity.title;
            mDynamicForwardBean.originTitle = this.picTextEntity.forwardEntity.title;
            if (this.imageCount <= 0) {
                mDynamicForwardBean.originPic = this.picTextEntity.forwardEntity.author_icon;
            }
            if (this.imageCount > 0 && this.mDynamicImgEntities != null && this.mDynamicImgEntities.size() > 0) {
                DynamicImgEntity entity = this.mDynamicImgEntities.get(0);
                if (entity.dynamicThumbImgEntity != null) {
                    mDynamicForwardBean.originPic = entity.dynamicThumbImgEntity.imgUrl;
                }
            }
            mDynamicForwardBean.id = this.picTextEntity.forwardEntity.id;
            mDynamicForwardBean.nid = this.picTextEntity.forwardEntity.feedId;
            mDynamicForwardBean.url = this.picTextEntity.forwardEntity.shoubaiH5Url;
            mDynamicForwardBean.channel = this.picTextEntity.forwardEntity.channel;
        } else {
            mDynamicForwardBean.originTitle = this.picTextEntity.vEntity.title;
            mDynamicForwardBean.originPic = this.picTextEntity.vEntity.cover_src;
            if (this.imageCount <= 0) {
                mDynamicForwardBean.originPic = this.picTextEntity.vEntity.author_icon;
            }
            if (this.imageCount > 0 && this.mDynamicImgEntities != null && this.mDynamicImgEntities.size() > 0) {
                DynamicImgEntity entity = this.mDynamicImgEntities.get(0);
                if (entity.dynamicThumbImgEntity != null) {
                    mDynamicForwardBean.originPic = entity.dynamicThumbImgEntity.imgUrl;
                }
            }
            mDynamicForwardBean.id = this.picTextEntity.vEntity.id;
            mDynamicForwardBean.nid = this.picTextEntity.vEntity.feedId;
            mDynamicForwardBean.url = this.picTextEntity.vEntity.shoubaiH5Url;
            mDynamicForwardBean.channel = this.picTextEntity.vEntity.channel;
        }
        // recType and videoType both follow imageCount, so a post with 0 images is sent as "text"
        // in both fields.
        if (this.imageCount == 0) {
            mDynamicForwardBean.recType = "text";
        } else {
            mDynamicForwardBean.recType = "imagetext";
        }
        mDynamicForwardBean.vid = this.picTextEntity.vEntity.vid;
        mDynamicForwardBean.videoType = this.videoType;
        mDynamicForwardBean.threadId = this.picTextEntity.threadId;
        // Copies each @ target of the post. For a forwarded post, the forwarder is also inserted
        // at index 0, so targets [A, B] become [@author, A, B].
        if (this.picTextEntity.targetEntityList != null && this.picTextEntity.targetEntityList.size() > 0) {
            for (DynamicTargetEntity targetEntity : this.picTextEntity.targetEntityList) {
                DynamicForwardBean.DynamicForwardAtUserBean atUserBean = new DynamicForwardBean.DynamicForwardAtUserBean();
                atUserBean.mAtUserName = targetEntity.key;
                atUserBean.mAtUKey = targetEntity.uk;
                mDynamicForwardBean.dynamicForwardAtUserBeans.add(atUserBean);
            }
        }
        if (this.picTextEntity.forwardEntity != null) {
            DynamicForwardBean.DynamicForwardAtUserBean atUserBean = new DynamicForwardBean.DynamicForwardAtUserBean();
            atUserBean.mAtUserName = "@" + this.picTextEntity.vEntity.author;
            atUserBean.mAtUKey = this.picTextEntity.vEntity.appid;
            mDynamicForwardBean.dynamicForwardAtUserBeans.add(0, atUserBean);
        }
        PublisherPlugin.startDynamicForwardPublisher(this.mContext, mDynamicForwardBean);
    }

    // own dynamics in the subscribe list that are still being audited
    private boolean isReviewing() {
        // Only list type 0 can be reviewing, and only when insertDt is exactly "1".
        // TextUtils.equals returns false for a null insertDt, so such posts are never treated as
        // reviewing.
        if (this.listType != 0 || !TextUtils.equals(this.picTextEntity.insertDt, "1")) {
            return false;
        }
        return true;
    }

    /**
     * Null or empty text hides the title with GONE, so it takes no space. Callers check visibility
     * before setting the text.
     */
    private void setTitleVisibility(FoldableTextView title, String titleStr) {
        if (TextUtils.isEmpty(titleStr)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }
    }

    // pushes the like state to the list this holder belongs to
    private void notifySubscribeTab() {
        // List type 2 sends nothing. Types 0 and -1 choose the top-tab or bottom-bar subscribe key
        // by isTopTab, and type 1 uses the hot key. Any other type sends the url, like state and
        // count without setting videoId.
        if (this.listType != 2) {
            VideoInfo item = new VideoInfo();
            if (this.listType == 0 || this.listType == -1) {
                if (this.isTopTab) {
                    item.videoId = "TOP_TAB_SUBSCRIBE_KEY";
                } else {
                    item.videoId = "BOTTOM_BAR_SUBSCRIBE_KEY";
                }
            } else if (this.listType == 1) {
                item.videoId = "BOTTOM_BAR_DYNAMIC_HOT_KEY";
            }
            item.url = this.picTextEntity.vEntity.url;
            item.isLike = this.picTextEntity.vEntity.isLike;
            item.likeNum = this.picTextEntity.vEntity.likeNum;
            SubscribeLogic.getInstance().updateLikeState(item);
        }
    }

    /**
     * Does nothing for this holder.
     */
    @Override
    public void onSerialChanged(SerialPlayable serialPlayable) {
    }

    /**
     * Does nothing for this holder.
     */
    @Override
    public void onSerialStopped(SerialPlayable serialPlayable) {
    }
}
