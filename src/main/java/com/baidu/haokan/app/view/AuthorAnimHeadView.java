/*
 * Builds a composite author-avatar widget: a circular head image inside a square frame, with an
 * outer recommendation border, an inner border, a text tag, a verified badge, a name line and a
 * Lottie breathing animation that is inflated only on first use. The constructors read styled
 * attributes, then size every child from headSizeDp plus headPadding. setHeadSize can later move
 * the frame, border, name and breathing view to 64dp. The public bundle methods call the small
 * setters in a fixed order; the text tag and the badge exclude each other, because setLiveTag
 * hides the badge and setVTag hides the tag. mContext is shared by image loading, dp conversion
 * and animation loading, and refreshContext or setContext can replace it.
 */
package com.baidu.haokan.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.view.head.HeadImgWithTag;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.searchbox.common.util.UIUtils;
import com.lorvidor.elvetor.R;

public class AuthorAnimHeadView extends RelativeLayout {
    public View authorHeadLayout;
    public HeadImgWithTag headImage;
    public ImageView borderImage;
    public ImageView vTagImageView;
    public TextView tagTextView;
    public TextView nameTextView;
    public ImageView insideBorderImage;
    // 实际尺寸
    public int headSizeDp = 52;
    /**
     * Outer frame edge in pixels: the head diameter converted from dp plus headPadding, for
     * example 52dp plus an 8dp padding gives the pixels of 60dp.
     */
    public int headSizePx;
    // 头像的边框宽度
    public float insideBorderWidth = 0.5f;
    /**
     * Set to pixels only when attributes are present; without attributes it keeps 8 and is added
     * to headSizePx as raw pixels.
     */
    public int headPadding = 8;
    public int sizeLevel = 0;
    /**
     * Icon size handed to ViewUtils.choseImageForAuthorVTag by setVTag; setHeadSizeLevel changes
     * it together with headSizeDp.
     */
    public ViewUtils.IconDimen vTagIconDimen = ViewUtils.IconDimen.SIZE_20;

    public LottieAnimationView breathAnimView;
    /**
     * Holds the Lottie view uninflated until ensureBreathAnim runs, so avatars that never breathe
     * skip that inflation.
     */
    public ViewStub breathStub;
    public Context mContext;

    /**
     * Lottie asset used by playBreathAnim; a non-empty string attribute at index 0 replaces it.
     */
    public String mFileName = "author_anim_breath.json";

    public AuthorAnimHeadView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public AuthorAnimHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public AuthorAnimHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * The size level must be applied before inflation, because every child dimension below is
     * derived from headSizeDp. The styled attribute indices used are 0 for the file name, 1 for
     * padding, 2 for the inner border width and 3 for the size level.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        this.mContext = context;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AuthorAnimHeadView);
            if (ta != null) {
                sizeLevel = ta.getInteger(3, 0);
                headPadding = ta.getDimensionPixelSize(
                        1, DisplayUtils.dip2pix(mContext, headPadding));
                insideBorderWidth = ta.getFloat(
                        2, 0.5f);
                String fileN = ta.getString(
                        0);
                if (!TextUtils.isEmpty(fileN)) {
                    mFileName = fileN;
                }
                ta.recycle();
            }
            setHeadSizeLevel(sizeLevel);
        }
        // Inflates with attachToRoot true, so the layout's children become children of this
        // RelativeLayout and the casts to RelativeLayout.LayoutParams below hold.
        LayoutInflater.from(getContext()).inflate(R.layout.author_image_animation_layout, this, true);
        breathStub = (ViewStub) findViewById(R.id.vs_breath);
        headSizePx = DisplayUtils.dip2pix(mContext, headSizeDp) + headPadding;
        authorHeadLayout = findViewById(R.id.authorHead_layout);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) authorHeadLayout.getLayoutParams();
        layoutParams.width = headSizePx;
        layoutParams.height = layoutParams.width;
        authorHeadLayout.setLayoutParams(layoutParams);
        headImage = (HeadImgWithTag) findViewById(R.id.author_imageView);
        RelativeLayout.LayoutParams layoutParams1 = (LayoutParams) headImage.getLayoutParams();
        // The head image gets the bare diameter, without padding, so it sits inside the larger
        // frame set above.
        layoutParams1.width = DisplayUtils.dip2pix(mContext, headSizeDp);
        layoutParams1.height = layoutParams1.width;
        headImage.setLayoutParams(layoutParams1);
        insideBorderImage = (ImageView) findViewById(R.id.inside_border_imageView);

        RelativeLayout.LayoutParams layoutParams2 = (LayoutParams) insideBorderImage.getLayoutParams();
        // The inner border is widened by insideBorderWidth converted from dp, so it extends just
        // past the head image.
        layoutParams2.width = DisplayUtils.dip2pix(mContext, headSizeDp) + DisplayUtils.dip2px(mContext, insideBorderWidth);
        layoutParams2.height = layoutParams1.width;
        insideBorderImage.setLayoutParams(layoutParams2);

        borderImage = (ImageView) findViewById(R.id.border_imageView);
        RelativeLayout.LayoutParams layoutParams3 = (LayoutParams) borderImage.getLayoutParams();
        layoutParams3.width = headSizePx;
        layoutParams3.height = layoutParams3.width;
        borderImage.setLayoutParams(layoutParams3);
        tagTextView = (TextView) findViewById(R.id.tag_imageView);
        vTagImageView = (ImageView) findViewById(R.id.vTag_imageView);
        nameTextView = (TextView) findViewById(R.id.name_textView);
        LayoutParams layoutParams4 = (LayoutParams) nameTextView.getLayoutParams();
        layoutParams4.width = headSizePx;
        nameTextView.setLayoutParams(layoutParams4);
        // The recommendation border starts hidden; only setBorderImage(3) or
        // setBorderImageVisibility shows it.
        borderImage.setVisibility(View.GONE);
        // In auto-play style the badge is pulled 2dp outward on the right and bottom, so it
        // overlaps the avatar edge.
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            LayoutParams tagLayoutParams = (LayoutParams) vTagImageView.getLayoutParams();
            tagLayoutParams.rightMargin = DisplayUtils.dip2pix(mContext, -2);
            tagLayoutParams.bottomMargin = DisplayUtils.dip2pix(mContext, -2);
            vTagImageView.setLayoutParams(tagLayoutParams);
        }
    }

    public void setHeadImage(String imagePath) {
        setHeadImage(0, imagePath);
    }

    /**
     * lineMode 4 turns on the head image's bottom tag, and any other value turns it off. The image
     * loads only when mContext is an Activity that is not destroyed; otherwise nothing is loaded
     * and the old image stays.
     */
    public void setHeadImage(int lineMode, String imagePath) {
        try {
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isDestroyed()) {
                    if (lineMode == 4) {
                        headImage.setShowBottomTag(true);
                    } else {
                        headImage.setShowBottomTag(false);
                    }

                    ImageLoaderUtil.displayCircleImage(mContext, imagePath, headImage, R.color.color_d4d4d4);
                }
            }
        } catch (Error e) {
            e.printStackTrace();
        }
        // Resets the frame scale to 1 on every bind, clearing any scale left on it from earlier
        // use.
        authorHeadLayout.setScaleX(1.0f);
        authorHeadLayout.setScaleY(1.0f);
    }

    /**
     * Swaps mContext for the context that AsyncLayoutLoader reports for this view, so later image
     * loads check the right Activity; a null result keeps the current context.
     */
    public void refreshContext() {
        Context context = AsyncLayoutLoader.contextOf(this);
        if (context == null) {
            return;
        }
        if (mContext != context) {
            mContext = context;
        }
    }

    /**
     * A null argument is ignored, so mContext can never be set to null here.
     */
    public void setContext(Context context) {
        if (mContext != context && null != context) {
            mContext = context;
        }
    }

    public void setAuthorName(String authorName) {
        //如果名字为空,则不显示
        if (TextUtils.isEmpty(authorName)) {
            nameTextView.setVisibility(View.GONE);
        } else {
            nameTextView.setText(authorName);
            nameTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 1 and 2 play the live scale animation on the head image and status 4 plays the feed
     * variant; any other status leaves the image still.
     */
    public void setAuthorImageViewAnim(int liveStatus) {
        if (liveStatus == 1 || liveStatus == 2) {
            playLiveScaleAnim();
        } else if (liveStatus == 4) {
            playScaleAnim(R.anim.feed_live_author_image_scale);
        }
    }

    /**
     * Status 1, 2 and 3 show fixed tag texts on a solid red rounded background (type 1, no
     * stroke); 0 and every other value hide the tag. Whatever the status, the badge and the inner
     * border are hidden afterwards.
     */
    public void setLiveTag(int liveStatus) {
        if (liveStatus == 1) {
            tagTextView.setText("直播中");
            setTagBackground("#ff4141", 1);
            tagTextView.setVisibility(View.VISIBLE);
        } else if (liveStatus == 2) {
            tagTextView.setText("热播中");
            setTagBackground("#ff4141", 1);
            tagTextView.setVisibility(View.VISIBLE);
        } else if (liveStatus == 0) {
            tagTextView.setVisibility(View.GONE);
        } else if (liveStatus == 3) {
            tagTextView.setText("热门作者");
            setTagBackground("#ff4141", 1);
            tagTextView.setVisibility(View.VISIBLE);
        } else {
            tagTextView.setVisibility(View.GONE);
        }
        setVTagVisibility(GONE);
        insideBorderImage.setVisibility(GONE);
    }

    /**
     * Like the one-argument form, but the caller supplies the text and color and the background
     * gets a white stroke (type 2). An empty tag falls back to the default live text; status 0 or
     * an unknown status still hides the tag.
     */
    public void setLiveTag(int liveStatus, String tag, String bgColor) {
        if (TextUtils.isEmpty(tag)) {
            tag = "直播中";
        }
        if (liveStatus == 1) {
            tagTextView.setText(tag);
            setTagBackground(bgColor, 2);
            tagTextView.setVisibility(View.VISIBLE);
        } else if (liveStatus == 2) {
            tagTextView.setText(tag);
            setTagBackground(bgColor, 2);
            tagTextView.setVisibility(View.VISIBLE);
        } else if (liveStatus == 0) {
            tagTextView.setVisibility(View.GONE);
        } else if (liveStatus == 3) {
            tagTextView.setText(tag);
            setTagBackground(bgColor, 2);
            tagTextView.setVisibility(View.VISIBLE);
        } else {
            tagTextView.setVisibility(View.GONE);
        }
        setVTagVisibility(GONE);
        insideBorderImage.setVisibility(GONE);
    }

    /**
     * Builds a new rounded rectangle with an 8dp corner radius for each call. An unparseable or
     * null color string makes Color.parseColor throw, and the catch falls back to the same red as
     * the fixed tags. Only type 2 adds a 1.5dp white stroke.
     */
    private void setTagBackground(String color, int type) {
        GradientDrawable gdDefalut = new GradientDrawable();
        gdDefalut.setUseLevel(false);
        gdDefalut.setShape(GradientDrawable.RECTANGLE);
        try {
            gdDefalut.setColor(Color.parseColor(color));
        } catch (Exception e) {
            gdDefalut.setColor((Color.parseColor("#ff4141")));
        }
        gdDefalut.setCornerRadius(UIUtils.dip2px(mContext, 8.0f));
        if (type == 2) {
            gdDefalut.setStroke(UIUtils.dip2px(mContext, 1.5f), Color.WHITE);
        }
        tagTextView.setBackground(gdDefalut);
    }

    /**
     * Hides the text tag before showing the badge, the mirror of setLiveTag; the icon size comes
     * from vTagIconDimen as chosen by the size level.
     */
    public void setVTag(int vTag) {
        tagTextView.setVisibility(View.GONE);
        setVTagVisibility(VISIBLE);
        ViewUtils.choseImageForAuthorVTag(vTag, vTagImageView, vTagIconDimen);
    }

    /**
     * ensureBreathAnim must run first, since breathAnimView is null until the stub is inflated. A
     * running animation is cancelled so that playAnimation restarts it from the beginning.
     */
    public void playBreathAnim() {
        ensureBreathAnim();
        breathAnimView.setVisibility(View.VISIBLE);
        if (breathAnimView.getAnimation() == null) {
            breathAnimView.setAnimation(mFileName);
        }
        if (breathAnimView.isAnimating()) {
            breathAnimView.cancelAnimation();
        }
        breathAnimView.playAnimation();
    }

    /**
     * Same steps as playBreathAnim but with a fixed asset. Because the view is shared, the earlier
     * play calls share one Lottie view.
     */
    public void playBreathAnim1() {
        ensureBreathAnim();
        breathAnimView.setVisibility(View.VISIBLE);
        if (breathAnimView.getAnimation() == null) {
            breathAnimView.setAnimation("author_anim_breath_1.json");
        }
        if (breathAnimView.isAnimating()) {
            breathAnimView.cancelAnimation();
        }
        breathAnimView.playAnimation();
    }

    public void playBreathUnusual() {
        ensureBreathAnim();
        breathAnimView.setVisibility(View.VISIBLE);
        if (breathAnimView.getAnimation() == null) {
            breathAnimView.setAnimation("author_anim_breath_unusual.json");
        }
        if (breathAnimView.isAnimating()) {
            breathAnimView.cancelAnimation();
        }
        breathAnimView.playAnimation();
    }

    /**
     * Safe to call before any breath animation has played, because the null check skips a stub
     * that was never inflated. The view becomes INVISIBLE rather than GONE, so it keeps its layout
     * space.
     */
    public void stopBreathAnim() {
        if (breathAnimView != null) {
            if (breathAnimView.isAnimating()) {
                breathAnimView.cancelAnimation();
            }
            breathAnimView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a running breath animation when the view leaves the window, but leaves it
        // visible; a later play call restarts it.
        if (breathAnimView != null && breathAnimView.isAnimating()) {
            breathAnimView.cancelAnimation();
        }
    }

    public TextView getNameTextView() {
        return nameTextView;
    }

    public void setVTagVisibility(int visibility) {
        vTagImageView.setVisibility(visibility);
    }

    /**
     * Only author type 3 shows the recommendation border drawable; every other type hides it.
     */
    public void setBorderImage(int authorType) {
        if (authorType == 3) {
            borderImage.setBackgroundResource(R.drawable.recommend_author_img_border);
            borderImage.setVisibility(View.VISIBLE);
        } else {
            borderImage.setVisibility(View.GONE);
        }
    }

    public void setBorderImageVisibility(int visibility) {
        borderImage.setVisibility(visibility);
    }

    /**
     * Maps a level to a head diameter in dp and a badge icon size: 0→34, 1→26, 2→40, 3→52, 4→70,
     * 5→44, 6→30, 7→32, anything else→52. It only updates the fields; existing layout params
     * change only when it runs before initView sizes the children, as it does in the constructor.
     */
    public void setHeadSizeLevel(int level) {
        switch (level) {
            case 0:
                headSizeDp = 34;
                vTagIconDimen = ViewUtils.IconDimen.SIZE_13;
                break;
            case 1:
                headSizeDp = 26;
                vTagIconDimen = ViewUtils.IconDimen.SIZE_10;
                break;
            case 2:
                headSizeDp = 40;
                vTagIconDimen = ViewUtils.IconDimen.SIZE_16;
                break;
            case 3:
                headSizeDp = 52;
                vTagIconDimen = ViewUtils.IconDimen.SIZE_20;
                break;
            case 4:
                headSizeDp = 70;
                vTagIconDimen = ViewUtils.IconDimen.SIZE_20;
                break;
            case 5:
                headSizeDp = 44;
                vTagIconDimen = ViewUtils.IconDimen.SIZE_16;
                break;
            case 6:
                headSizeDp = 30;
                vTagIconDimen = ViewUtils.IconDimen.SIZE_13;
                break;
            case 7:
                headSizeDp = 32;
                vTagIconDimen = ViewUtils.IconDimen.SIZE_13;
                break;
            default:
                headSizeDp = 52;
                vTagIconDimen = ViewUtils.IconDimen.SIZE_20;
                break;
        }
    }

    /**
     * Inflates at most once, and only while the stub exists. The Lottie view is sized to the
     * current headSizePx, so it covers the padded frame.
     */
    private void ensureBreathAnim() {
        if (breathStub != null && breathAnimView == null) {
            breathAnimView = (LottieAnimationView) breathStub.inflate().findViewById(R.id.breath_lottieAnimationView);
            RelativeLayout.LayoutParams layoutParams2 = (LayoutParams) breathAnimView.getLayoutParams();
            layoutParams2.width = headSizePx;
            layoutParams2.height = layoutParams2.width;
            breathAnimView.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Converts size straight to headSizePx without adding headPadding, so after setHeadSize(64)
     * the frame, border, name width and any inflated breath view all measure exactly 64dp. The
     * head image and inner border keep the sizes set in initView.
     */
    private void setHeadSize(int size) {
        headSizePx = DisplayUtils.dip2pix(mContext, size);
        if (breathAnimView != null) {
            LayoutParams layoutParams2 = (LayoutParams) breathAnimView.getLayoutParams();
            layoutParams2.width = headSizePx;
            layoutParams2.height = layoutParams2.width;
            breathAnimView.setLayoutParams(layoutParams2);
        }
        headSizeDp = size;
        LayoutParams layoutParams = (LayoutParams) authorHeadLayout.getLayoutParams();
        layoutParams.width = headSizePx;
        layoutParams.height = layoutParams.width;
        authorHeadLayout.setLayoutParams(layoutParams);
        LayoutParams layoutParams3 = (LayoutParams) borderImage.getLayoutParams();
        layoutParams3.width = headSizePx;
        layoutParams3.height = layoutParams3.width;
        borderImage.setLayoutParams(layoutParams3);

        LayoutParams layoutParams4 = (LayoutParams) nameTextView.getLayoutParams();
        layoutParams4.width = headSizePx;
        nameTextView.setLayoutParams(layoutParams4);
    }

    public void setAuthorInfo(String iconUrl, int vTag, String name) {
        setAuthorInfoWithSize(iconUrl, vTag, name, false);
    }

    /**
     * Shows the plain author state: a badge instead of the tag, the border hidden, and the
     * breathing stopped. isChangeSize enlarges the frame to 64dp first.
     */
    public void setAuthorInfoWithSize(String iconUrl, int vTag, String name, boolean isChangeSize) {

        if (isChangeSize) {
            setHeadSize(64);
        }

        setHeadImage(iconUrl);
        setAuthorName(name);
        setBorderImageVisibility(GONE);
        setVTag(vTag);
        stopBreathAnim();
    }

    /**
     * The order matters: setHeadSize runs before any play call, so a breath view inflated by that
     * play call takes the 64dp size. setLiveTag runs after the scale animation and hides the
     * badge. breath 1 picks the unusual asset and any other value the second asset.
     */
    public void setLiveAuthorInfo(String iconUrl, String name, int status, String tag, String bgColor, int breath) {
        setHeadSize(64);
        setHeadImage(iconUrl);
        setAuthorName(name);
        setBorderImageVisibility(GONE);
        setAuthorImageViewAnim(status);
        setLiveTag(status, tag, bgColor);
        if (breath == 1) {
            playBreathUnusual();
        } else {
            playBreathAnim1();
        }
    }

    public void setLiveAuthor(String iconUrl, String name, int status) {
        setHeadImage(iconUrl);
        setAuthorName(name);
        setBorderImageVisibility(GONE);
        setLiveTag(status);
        playBreathAnim();
    }

    /**
     * Sets the live text directly without setTagBackground, so the tag keeps whatever background
     * it already had.
     */
    public void setLivingAuthor(String iconUrl, String name, int status) {
        setHeadImage(iconUrl);
        setAuthorName(name);
        setBorderImageVisibility(GONE);
        tagTextView.setText("直播中");
        tagTextView.setVisibility(View.VISIBLE);
        setVTagVisibility(GONE);
        playBreathAnim();
    }

    /**
     * Status 4 hides the text tag in setLiveTag but turns on the head image's bottom tag through
     * lineMode 4, and triggers the feed scale animation.
     */
    public void setLiveAuthorWithAnim(String iconUrl, String name) {
        setHeadImage(4, iconUrl);
        setAuthorName(name);
        setBorderImageVisibility(GONE);

        setLiveTag(4);
        playBreathAnim();
        setAuthorImageViewAnim(4);
    }

    /**
     * Status 3 and author type 3 pair the popular-author text tag with the recommendation border.
     */
    public void setTagAuthor(String iconUrl, String name, boolean isChangeSize) {
        if (isChangeSize) {
            setHeadSize(64);
        }

        setHeadImage(iconUrl);
        setAuthorName(name);
        setLiveTag(3);
        setBorderImage(3);
    }

    public void setAuthorWithVTag(String iconUrl, int vTag, boolean needBreath) {
        // Passing null hides the name line through the empty-name rule in setAuthorName.
        setAuthorName(null);
        setHeadImage(iconUrl);
        setBorderImageVisibility(GONE);
        setVTag(vTag);
        if (needBreath) {
            playBreathAnim();
        } else {
            stopBreathAnim();
        }
    }

    public void setInlineBorderVisible(int visibility) {
        insideBorderImage.setVisibility(visibility);
    }

    public void setBorderBg(int drawableId) {
        insideBorderImage.setBackground(getResources().getDrawable(drawableId));
    }

    public void playLiveScaleAnim() {
        playScaleAnim(R.anim.live_author_image_scale);
    }

    /**
     * The cast requires animId to be an XML resource whose root is a scale animation; any other
     * type fails the cast.
     */
    public void playScaleAnim(int animId) {
        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, animId);
        headImage.startAnimation(scaleAnimation);
    }

    /**
     * Re-applies skin colors and backgrounds through mContext. The tag background set here is
     * replaced by the next setTagBackground call.
     */
    public void applySkin() {
        SkinViewUtils.setTextColor2(mContext, nameTextView, R.color.color_tx2);
        SkinViewUtils.setBackground(mContext, tagTextView, R.drawable.live_author_state_border);
        SkinViewUtils.setStroke2(mContext, insideBorderImage, R.dimen.view_width, R.color.color_li3);
        SkinViewUtils.setBackground(mContext, headImage, R.drawable.author_image_border);
    }
}
