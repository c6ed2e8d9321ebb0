/*
 * Turns the command-button slot of a feed ad into a praise button with a count and an optional
 * comment entry. initLayout inflates the layout into the inherited root and sizes it once. bind
 * then wires one ad model into those views, and applySkin recolours them. Praise toggles are
 * handled by PraiseLikeListener, which writes the new count back through setPraiseCount. Touches
 * anywhere on the root are forwarded to the praise button by TouchListener, which reaches it
 * through getPraiseButton.
 */
package com.baidu.haokan.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdCommandButton;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.lorvidor.elvetor.R;

public class AdPraiseCommentView extends AdCommandButton {

    public LinearLayout replyContainer;
    public TextView replyCountView;
    public MyImageView replyIcon;
    public RelativeLayout rootView;
    public LikeButton praiseButton;
    public TextView praiseCountView;
    public boolean replyEnabled;

    /**
     * Static accessor that TouchListener uses to forward touches to the praise button.
     */
    public static LikeButton getPraiseButton(AdPraiseCommentView view) {
        return view.praiseButton;
    }

    /**
     * Lets PraiseLikeListener refresh the label after it changes the model's count.
     */
    public static void setPraiseCount(AdPraiseCommentView view, int count) {
        view.updatePraiseText(count);
    }

    @Override
    public void initLayout() {
        // Only a RelativeLayout root is filled; otherwise every view field stays null, so bind
        // must not run on such an instance.
        if (!(mRootView instanceof RelativeLayout)) {
            return;
        }

        // The comment switch is read once here, so a later change only shows after the layout is
        // built again.
        replyEnabled = AdConfig.getInstance().isFeedCommentOn();
        RelativeLayout container = (RelativeLayout) mRootView;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Because attachToRoot is true, inflate returns the container itself. So rootView is
        // mRootView, and the touch listener set in bind covers all of it.
        rootView = (RelativeLayout) inflater.inflate(getLayoutRes(), container, true);
        praiseButton = (LikeButton) rootView.findViewById(R.id.ad_btn_praise);
        praiseCountView = (TextView) rootView.findViewById(R.id.ad_tv_praise);
        praiseButton.setLikedDrawable(R.drawable.img_dianzan_new, R.drawable.img_dianzanqian_new);

        replyContainer = (LinearLayout) rootView.findViewById(R.id.reply_btn_container);
        replyIcon = (MyImageView) replyContainer.findViewById(R.id.ic_reply_btn);
        replyCountView = (TextView) replyContainer.findViewById(R.id.reply_btn_tv);

        if (replyEnabled) {
            replyContainer.setVisibility(View.VISIBLE);
        } else {
            replyContainer.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        // With comments shown, the right margin narrows to 7 dp; without them it is 12 dp.
        layoutParams.rightMargin = DensityUtils.dip2px(mContext, replyEnabled ? 7 : 12);
        int height;
        // Two auto-play modes use a 50 dp row; every other mode gets 60 dp.
        if (AutoPlayHelper.isAutoPlayTypeFour() || AutoPlayHelper.isAutoPlayTypeSix()) {
            height = DensityUtils.dip2px(mContext, 50);
        } else {
            height = DensityUtils.dip2px(mContext, 60);
        }
        layoutParams.height = height;
        mRootView.setLayoutParams(layoutParams);
    }

    @Override
    public void bind(Context context, AdBaseModel model) {
        // Without the common part there is no praise state or count to show, so nothing is bound.
        if (model == null || model.mCommon == null) {
            return;
        }
        // Stores the download cache entry matched by ad id or by the operator's package name in
        // the inherited entry field.
        if (model.hasOperator()) {
            entry = DownloadCacheStore.findCacheByAdIdOrPackage(model.mId, model.mOperator.pkgName);
        }

        // 点赞
        praiseButton.setPraiseSource("haokan_feed_ad");
        // Suffixing the ad id with "praise" gives each ad its own praise id.
        praiseButton.setPrefixForPraiseId(model.mId + "praise");
        praiseButton.setPraiseEnable(model.common().canPraise);
        praiseButton.setLiked(model.mCommon.praised);
        // Touches anywhere on the row go to the praise button, and the listener consumes them.
        rootView.setOnTouchListener(new TouchListener(this));
        updatePraiseText(model.mCommon.praiseNum);
        praiseButton.setOnLikeListener(new PraiseLikeListener(this, model));

        // 评论
        replyContainer.setOnClickListener(new CommentClickListener(this, model));
        // 应用皮肤
        applySkin();
    }

    /**
     * Reapplies skin-aware colours and the comment icon through SkinViewUtils, and resets both
     * praise drawables, so the row follows the current skin after each bind.
     */
    private void applySkin() {
        // 点赞文字
        SkinViewUtils.setTextColor2(mContext, praiseCountView, R.color.ad_color_tx2);
        // 点赞图片
        if (praiseButton != null) {
            praiseButton.setLikedDrawable(R.drawable.img_dianzan_new, R.drawable.img_dianzanqian_new);
        }

        // 评论icon
        SkinViewUtils.setImageResource2(mContext, replyIcon, R.drawable.img_yaoqingorenzheng);
        // 评论文字
        SkinViewUtils.setTextColor2(mContext, replyCountView, R.color.color_tx2);
    }

    /**
     * Positive counts are shortened by CoverImageLoader.formatCount; zero or a negative count
     * shows the fixed praise label instead.
     */
    private void updatePraiseText(int number) {
        if (number > 0) {
            praiseCountView.setText(CoverImageLoader.formatCount(number));
        } else {
            praiseCountView.setText(R.string.feed_praise_button_text);
        }
    }

    public AdPraiseCommentView(Context context, View commandButtonParent, String versionName) {
        super(context, commandButtonParent, versionName);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_praise_comment_container;
    }

    @Override
    public int getButtonId() {
        return R.id.ad_praise_comment_container;
    }
}
