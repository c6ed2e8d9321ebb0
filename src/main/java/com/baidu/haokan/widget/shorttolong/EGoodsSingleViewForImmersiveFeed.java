/*
 * Shows one e-commerce goods card in the immersive feed. init inflates one of two layouts,
 * depending on whether immersive mode B is active, then finds the child views and routes their
 * taps to onClick. bind stores a ShortDataEntity and a page label, fills in the tag, title,
 * sub-title price, image, original price, recommend tag and button text, and then reports a SHOW
 * statistic. onClick either hides the card on close, or reports a click statistic, opens the
 * detail through ShortToLongController and tells the ClickListener an action type of 1 or 2.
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

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

/**
 * 短转长e商品
 */
public class EGoodsSingleViewForImmersiveFeed extends ConstraintLayout implements View.OnClickListener{

    public Context mContext;
    public ConstraintLayout rootView;
    public TextView titleTag;
    public ImageView goodsImage;
    public TextView titleName;
    public TextView currentPrice;
    public TextView originPrice;
    public TextView recommendTag;
    public Button actionButton;

    /**
     * Holds the last entity given to bind and stays null until bind receives a non-null one;
     * onClick forwards it as is.
     */
    public ShortDataEntity entity;
    /**
     * Page label from bind, sent with every statistics event this view reports.
     */
    public String mPage;

    public ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Optional listener: when it is null, no SHOW or click events are reported. It must be set
     * before bind for that bind's SHOW event to be sent.
     */
    public IEGoodsStatisticsListener statisticsListener;

    public EGoodsSingleViewForImmersiveFeed(Context context) {
        this(context, null);
    }

    public EGoodsSingleViewForImmersiveFeed(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs exactly once for every construction path.
     */
    public EGoodsSingleViewForImmersiveFeed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // 初始化view
    public void init(Context context) {
        mContext = context;
        // The layout is chosen once, at construction; a later change of immersive mode does not
        // re-inflate an existing view.
        if(IndexImmersiveMode.isModeBActive()){
            LayoutInflater.from(mContext).inflate(R.layout.e_goods_single_for_immersive_white_layout, this);
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.e_goods_single_for_immersive_layout, this);
        }
        rootView = findViewById(R.id.e_goods_single_view_root);
        goodsImage = findViewById(R.id.e_goods_image);
        titleName = findViewById(R.id.e_goods_title_name);
        titleTag = findViewById(R.id.e_goods_title_tag);
        currentPrice = findViewById(R.id.e_goods_current_price);
        originPrice = findViewById(R.id.e_goods_origin_price);
        recommendTag = findViewById(R.id.e_goods_recommend_tag);
        actionButton = findViewById(R.id.e_goods_common_button);

        // Only the close button is null-checked here; titleTag and originPrice are null-checked
        // later, in their bind methods.
        MyImageView closeBtn = findViewById(R.id.e_goods_close_btn);
        if(closeBtn != null){
            closeBtn.setOnClickListener(this);
        }

        rootView.setOnClickListener(this);
        goodsImage.setOnClickListener(this);
        titleName.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        findViewById(R.id.e_goods_single_view_root).setOnClickListener(this);
    }

    /**
     * A null entity returns early and leaves the previous content and entity in place. bindTag
     * must run before bindTitle, because the title's left margin depends on whether the tag ended
     * up visible.
     */
    public void bind(ShortDataEntity entity, String page) {
        if (entity == null)
            return;
        this.entity = entity;
        this.mPage = page;
        bindTag();
        bindTitle();
        bindSubTitle();
        bindImage();
        // Original price and recommend tag come only from egoodsInfoEntity; without it both are
        // hidden, so values from an earlier bind do not linger.
        if(entity.egoodsInfoEntity != null){
            bindOriginPrice();
            bindRecommendTag();
        }else {
            if(originPrice != null){
                originPrice.setVisibility(View.GONE);
            }
            recommendTag.setVisibility(View.GONE);
        }

        // An empty or null buttonText falls back to the default label.
        if(!TextUtils.isEmpty(entity.buttonText)){
            actionButton.setText(entity.buttonText);
        }else {
            actionButton.setText("查看");
        }

        // Runs on every bind call, so binding the same view again reports SHOW again.
        if(statisticsListener != null){
            statisticsListener.onStatistics(this.entity, mPage, IEGoodsStatisticsListener.Type.SHOW.value);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.e_goods_close_btn:{
                // Close hides the whole card before notifying the listener.
                setVisibility(GONE);
                if(clickListener != null){
                    clickListener.onClose();
                }
                break;
            }
            // Taps on the card body, image or title are a page click and report action type 1,
            // while the button reports type 2. In both cases statistics are sent before the jump
            // and the listener is called after it.
            case R.id.e_goods_single_view_root:
            case R.id.e_goods_image:
            case R.id.e_goods_title_name:{
                if(statisticsListener != null){
                    statisticsListener.onStatistics(this.entity, mPage, IEGoodsStatisticsListener.Type.PAGE_CLICK.value);
                }
                jumpToDetail();
                if(clickListener != null){
                    clickListener.onAction(1, entity);
                }
                break;
            }
            case R.id.e_goods_common_button:{
                if(statisticsListener != null){
                    statisticsListener.onStatistics(this.entity, mPage, IEGoodsStatisticsListener.Type.BUTTON_CLICK.value);
                }
                jumpToDetail();
                if(clickListener != null){
                    clickListener.onAction(2, entity);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Tag text comes from entity.little; when it is empty the tag is hidden, which later shrinks
     * the title margin.
     */
    private void bindTag() {
        if(titleTag == null){
            return;
        }
        if (!TextUtils.isEmpty(entity.little)) {
            titleTag.setText(entity.little);
            titleTag.setTextColor(mContext.getResources().getColor(R.color.color_tx14));
            titleTag.setBackgroundResource(R.drawable.short_to_title_tag_bg);
            titleTag.setVisibility(View.VISIBLE);
        } else {
            titleTag.setVisibility(View.GONE);
        }
    }

    /**
     * A server colour from egoodsTitleColor replaces the theme colour only in day mode; in night
     * mode color_tx2 is always kept.
     */
    private void bindTitle() {
        if (!TextUtils.isEmpty(entity.textTitle)) {
            int color = mContext.getResources().getColor(R.color.color_tx2);
            if (!SkinManager.getInstance().isNightMode() && entity.egoodsInfoEntity != null
                    && !TextUtils.isEmpty(entity.egoodsInfoEntity.egoodsTitleColor)) {
                color = Color.parseColor(entity.egoodsInfoEntity.egoodsTitleColor);
            }
            titleName.setTextColor(color);
            titleName.setText(entity.textTitle);
            titleName.setVisibility(View.VISIBLE);
        } else {
            titleName.setVisibility(View.GONE);
        }
        // Example: with a visible tag the title's left margin is 38dp, leaving room for the tag,
        // otherwise 8dp; dip2px converts this to pixels for the screen density.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)titleName.getLayoutParams();
        if(titleTag != null && titleTag.getVisibility() == View.VISIBLE){
            layoutParams.leftMargin = DisplayUtils.dip2px(mContext, 38);
        } else {
            layoutParams.leftMargin = DisplayUtils.dip2px(mContext, 8);
        }
        titleName.setLayoutParams(layoutParams);
    }

    /**
     * The sub-title is shown in the currentPrice view, using the same day-mode-only override rule
     * with subTitleColor.
     */
    private void bindSubTitle() {
        if (!TextUtils.isEmpty(entity.textSubTitle)) {
            currentPrice.setText(entity.textSubTitle);
            currentPrice.setVisibility(View.VISIBLE);
            int color = mContext.getResources().getColor(R.color.color_FF6600);
            if (!SkinManager.getInstance().isNightMode() && !TextUtils.isEmpty(entity.subTitleColor)) {
                color = Color.parseColor(entity.subTitleColor);
            }
            currentPrice.setTextColor(color);
        } else {
            currentPrice.setVisibility(View.GONE);
        }
    }

    /**
     * When the entity gives a positive width and height, the image is set to a fixed 72x72 dp; the
     * entity's size only decides whether this fixed size is applied.
     */
    private void bindImage() {
        if (entity.height > 0 && entity.width > 0) {
            int imageW = entity.width;
            int imageH = entity.height;
            ViewGroup.LayoutParams layoutParams = goodsImage.getLayoutParams();
            layoutParams.height = DisplayUtils.dip2px(getContext(), 72);
            layoutParams.width = DisplayUtils.dip2px(getContext(), 72);
            goodsImage.setLayoutParams(layoutParams);
        }

        // The same drawable serves as placeholder and error image; centerCrop runs before the
        // round-corner transform with value 9.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.feed_short2long_bg)
                .error(R.drawable.feed_short2long_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .transform(new RoundCornerTransform(Application.get(), 9));
        // Loads entity.pic with a 300 ms cross-fade from the placeholder.
        HaokanGlide.with(mContext)
                .load(entity.pic)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(goodsImage);
    }


    /**
     * Reads egoodsInfoEntity without a null check, so it relies on bind calling it only when that
     * object exists.
     */
    private void bindOriginPrice() {
        if(originPrice == null){
            return;
        }

        if (!TextUtils.isEmpty(entity.egoodsInfoEntity.originPrice)) {
            originPrice.setText(entity.egoodsInfoEntity.originPrice);
            originPrice.setVisibility(View.VISIBLE);
            int color = mContext.getResources().getColor(R.color.color_tx4);
            if (!SkinManager.getInstance().isNightMode() && !TextUtils.isEmpty(entity.egoodsInfoEntity.originPriceColor)) {
                color = Color.parseColor(entity.egoodsInfoEntity.originPriceColor);
            }
            originPrice.setTextColor(color);
            // OR-ing the strike-through flag keeps the paint's other flags and makes repeated
            // binds harmless.
            originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);    //中划线
        } else {
            originPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Like bindOriginPrice, this needs a non-null egoodsInfoEntity; recommendTag itself is used
     * without a null check.
     */
    private void bindRecommendTag() {

        if (!TextUtils.isEmpty(entity.egoodsInfoEntity.recommendTag)) {
            recommendTag.setText(entity.egoodsInfoEntity.recommendTag);
            recommendTag.setVisibility(View.VISIBLE);
            int color = mContext.getResources().getColor(R.color.color_FF6600);
            if (!SkinManager.getInstance().isNightMode() && !TextUtils.isEmpty(entity.egoodsInfoEntity.recommendTagColor)) {
                color = Color.parseColor(entity.egoodsInfoEntity.recommendTagColor);
            }
            recommendTag.setTextColor(color);
        } else {
            recommendTag.setVisibility(View.GONE);
        }
    }


    public void setStatisticsListener(IEGoodsStatisticsListener statisticsListener) {
        this.statisticsListener = statisticsListener;
    }

    /**
     * Always uses the entity stored by the latest successful bind.
     */
    private void jumpToDetail(){
        ShortToLongController.getInstance().jumpToDetail(entity);
    }



    /**
     * onClose is called after the card has already hidden itself; onAction receives 1 for body,
     * image or title taps and 2 for button taps.
     */
    public interface ClickListener {

        void onClose();

        void onAction(int type, ShortDataEntity entity);
    }



}
