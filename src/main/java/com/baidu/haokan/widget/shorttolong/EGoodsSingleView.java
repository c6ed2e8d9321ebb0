/*
 * Goods card view. init inflates the layout and routes clicks from the card, image, title, action
 * button and optional close button to onClick. bindData stores the entity and page, fills the tag,
 * title, subtitle, image, prices and button, and then reports a SHOW event. onClick reports a
 * statistics event, informs ShortToLongController and then the ActionListener, while the close
 * button only hides the card. applySkin reruns the text binders with the current night-mode colors
 * and does nothing until bindData has stored an entity.
 */
package com.baidu.haokan.widget.shorttolong;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class EGoodsSingleView extends ConstraintLayout implements View.OnClickListener {

    public ConstraintLayout rootLayout;
    public ImageView imageView;
    public TextView tagView;
    public TextView titleView;
    public TextView currentPriceView;
    public TextView originPriceView;
    public TextView recommendTagView;
    public Button actionButton;
    /**
     * Optional; while it is null, no statistics event is sent.
     */
    public IEGoodsStatisticsListener statisticsListener;
    /**
     * Optional; while it is null, clicks still reach ShortToLongController but no callback fires.
     */
    public ActionListener clickListener;

    /**
     * Null until bindData receives a non-null entity. onClick passes it on even while it is still
     * null.
     */
    public ShortDataEntity dataEntity;
    public Context mContext;
    /**
     * Page tag sent with every statistics event.
     */
    public String mPage;

    public EGoodsSingleView(Context context) {
        this(context, null);
    }

    public EGoodsSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EGoodsSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends up here through the three-argument one.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
        LayoutInflater.from(mContext).inflate(R.layout.e_goods_single_layout, this);
        rootLayout = (ConstraintLayout) findViewById(R.id.e_goods_single_view_root);
        imageView = (ImageView) findViewById(R.id.e_goods_image);
        titleView = (TextView) findViewById(R.id.e_goods_title_name);
        tagView = (TextView) findViewById(R.id.e_goods_title_tag);
        currentPriceView = (TextView) findViewById(R.id.e_goods_current_price);
        originPriceView = (TextView) findViewById(R.id.e_goods_origin_price);
        recommendTagView = (TextView) findViewById(R.id.e_goods_recommend_tag);
        actionButton = (Button) findViewById(R.id.e_goods_common_button);
        // Only the close button is null-checked; the other views are dereferenced directly, so the
        // layout must contain all of them.
        MyImageView close = (MyImageView) findViewById(R.id.e_goods_close_btn);
        if (close != null) {
            close.setOnClickListener(this);
        }
        rootLayout.setOnClickListener(this);
        imageView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        findViewById(R.id.e_goods_single_view_root).setOnClickListener(this);
    }

    /**
     * A null entity returns early and leaves the previous binding and page in place.
     */
    public void bindData(ShortDataEntity dataEntity, String page) {
        if (dataEntity == null) {
            return;
        }
        this.dataEntity = dataEntity;
        this.mPage = page;
        // bindTitleTag must run before bindTitle, because the title's left margin depends on
        // whether the tag ended up visible.
        bindTitleTag();
        bindTitle();
        bindSubTitle();
        bindImage();
        // Without goods info, the origin price and recommend tag are hidden.
        if (this.dataEntity.egoodsInfoEntity != null) {
            bindOriginPrice();
            bindRecommendTag();
        } else {
            if (originPriceView != null) {
                originPriceView.setVisibility(View.GONE);
            }
            recommendTagView.setVisibility(View.GONE);
        }
        // Server text gets a fixed text color and a gradient background.
        if (!TextUtils.isEmpty(this.dataEntity.buttonText)) {
            actionButton.setText(this.dataEntity.buttonText);
            actionButton.setTextColor(mContext.getResources().getColor(R.color.color_tx9));
            SkinViewUtils.setGradientColor(mContext, actionButton, R.color.color_bg3);
        } else {
            // In this fallback branch the text color and background from an earlier bind are left
            // unchanged.
            actionButton.setText("\u67e5\u770b");
        }
        // SHOW is reported on each bindData call with a non-null entity, so rebinding the same
        // card reports it again.
        if (statisticsListener != null) {
            statisticsListener.onStatisticsEvent(this.dataEntity, mPage, IEGoodsStatisticsListener.Type.SHOW.value);
        }
    }

    @Override
    public void onClick(View v) {
        // The image, root and title count as one card click. Both click kinds follow the same
        // order: statistics event, controller, then listener.
        switch (v.getId()) {
            case R.id.e_goods_image:
            case R.id.e_goods_single_view_root:
            case R.id.e_goods_title_name:
                if (statisticsListener != null) {
                    statisticsListener.onStatisticsEvent(dataEntity, mPage, IEGoodsStatisticsListener.Type.PAGE_CLICK.value);
                }
                notifyClicked();
                if (clickListener != null) {
                    // 1: the card itself was clicked
                    clickListener.onAction(1, dataEntity);
                }
                break;
            case R.id.e_goods_common_button:
                if (statisticsListener != null) {
                    statisticsListener.onStatisticsEvent(dataEntity, mPage, IEGoodsStatisticsListener.Type.BUTTON_CLICK.value);
                }
                notifyClicked();
                if (clickListener != null) {
                    // 2: the action button was clicked
                    clickListener.onAction(2, dataEntity);
                }
                break;
            // Close hides this whole view before the listener is told, and sends no statistics
            // event.
            case R.id.e_goods_close_btn:
                setVisibility(GONE);
                if (clickListener != null) {
                    clickListener.onClose();
                }
                break;
            default:
                break;
        }
    }

    private void bindTitleTag() {
        if (tagView == null) return;
        // The tag is shown only when little is non-empty; otherwise it is GONE.
        if (!TextUtils.isEmpty(dataEntity.little)) {
            tagView.setText(dataEntity.little);
            tagView.setTextColor(mContext.getResources().getColor(R.color.color_tx14));
            tagView.setBackgroundResource(R.drawable.short_to_title_tag_bg);
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }
    }

    private void bindTitle() {
        if (!TextUtils.isEmpty(dataEntity.textTitle)) {
            int color = mContext.getResources().getColor(R.color.color_tx2);
            // Server colors apply only in day mode. Color.parseColor throws
            // IllegalArgumentException on a malformed color string.
            if (!SkinManager.getInstance().isNightMode() && !TextUtils.isEmpty(dataEntity.titleColor)) {
                color = Color.parseColor(dataEntity.titleColor);
            }
            titleView.setTextColor(color);
            titleView.setText(dataEntity.textTitle);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
        // Example: with the tag visible the title starts 38dp from its constraint, otherwise 8dp.
        LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        if (tagView != null && tagView.getVisibility() == VISIBLE) {
            layoutParams.leftMargin = DisplayUtils.dip2px(mContext, 38.0F);
        } else {
            layoutParams.leftMargin = DisplayUtils.dip2px(mContext, 8.0F);
        }
        titleView.setLayoutParams(layoutParams);
    }

    private void bindSubTitle() {
        // The subtitle text is shown in the current-price view, colored color_tx9 by default.
        if (!TextUtils.isEmpty(dataEntity.textSubTitle)) {
            currentPriceView.setText(dataEntity.textSubTitle);
            currentPriceView.setVisibility(VISIBLE);
            int color = mContext.getResources().getColor(R.color.color_tx9);
            if (!SkinManager.getInstance().isNightMode() && !TextUtils.isEmpty(dataEntity.subTitleColor)) {
                color = Color.parseColor(dataEntity.subTitleColor);
            }
            currentPriceView.setTextColor(color);

        } else {
            currentPriceView.setVisibility(GONE);
        }
    }

    private void bindImage() {
        // Height is fixed at 34dp and width follows the aspect ratio, truncated before dp
        // conversion. Example: 300x200 gives scale 1.5 and 34*1.5 = 51dp; 100x300 gives 11.33, cut
        // to 11dp. If either size is zero or less, the sizes from an earlier bind stay.
        if (dataEntity.height > 0
                && dataEntity.width > 0) {
            float imageScale = dataEntity.width;
            imageScale /= dataEntity.height;
            float defaultWidth = 34;
            final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = DisplayUtils.dip2px(getContext(), defaultWidth);
            layoutParams.width = DisplayUtils.dip2px(getContext(), (int) (defaultWidth * imageScale));
            imageView.setLayoutParams(layoutParams);
        }

        // Image options are shared through ShortToLongController; the image fades in over 300 ms.
        final RequestOptions requestOptions = ShortToLongController.goodsImageOptions;
        HaokanGlide.with(mContext)
                .load(dataEntity.pic)
                .apply(requestOptions)
                .transition(new DrawableTransitionOptions().crossFade(300)).into(imageView);
    }

    private void bindOriginPrice() {
        if (originPriceView == null) return;
        if (!TextUtils.isEmpty(dataEntity.egoodsInfoEntity.originPrice)) {
            originPriceView.setText(dataEntity.egoodsInfoEntity.originPrice);
            originPriceView.setVisibility(VISIBLE);
            int color = mContext.getResources().getColor(R.color.color_tx4);
            if (!SkinManager.getInstance().isNightMode() && !TextUtils.isEmpty(dataEntity.egoodsInfoEntity.originPriceColor)) {
                color = Color.parseColor(dataEntity.egoodsInfoEntity.originPriceColor);
            }
            originPriceView.setTextColor(color);
            // The strike-through flag is ORed into the existing paint flags, so the other flags
            // stay set.
            originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            originPriceView.setVisibility(GONE);
        }
    }

    private void bindRecommendTag() {
        // The recommend tag uses color_tx4 unless a day-mode server color is given.
        if (!TextUtils.isEmpty(dataEntity.egoodsInfoEntity.recommendTag)) {
            recommendTagView.setText(dataEntity.egoodsInfoEntity.recommendTag);
            recommendTagView.setVisibility(VISIBLE);
            int color = mContext.getResources().getColor(R.color.color_tx4);
            if (!SkinManager.getInstance().isNightMode() && !TextUtils.isEmpty(dataEntity.egoodsInfoEntity.recommendTagColor)) {
                color = Color.parseColor(dataEntity.egoodsInfoEntity.recommendTagColor);
            }
            recommendTagView.setTextColor(color);
        } else {
            recommendTagView.setVisibility(GONE);
        }
    }

    public void setStatisticsListener(IEGoodsStatisticsListener listener) {
        statisticsListener = listener;
    }

    /**
     * Passes the current entity, which is null if the card was never bound.
     */
    private void notifyClicked() {
        ShortToLongController.getInstance().onGoodsClick(dataEntity);
    }

    /**
     * 应用皮肤资源
     */
    public void applySkin() {
        // Resets the root background and re-derives the text colors for the current mode; the
        // image and button are not rebound.
        if (dataEntity == null) return;
        rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg6));
        bindTitleTag();
        bindTitle();
        bindSubTitle();
        if (dataEntity.egoodsInfoEntity != null) {
            bindOriginPrice();
            bindRecommendTag();
        } else {
            originPriceView.setVisibility(GONE);
        }
    }

    public void setClickListener(ActionListener listener) {
        this.clickListener = listener;
    }

    /**
     * onAction receives the action code chosen in onClick. onClose fires only after the view has
     * been hidden.
     */
    public interface ActionListener {
        void onAction(int action, ShortDataEntity data);

        void onClose();
    }

}
