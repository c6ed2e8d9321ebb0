/*
 * Shows one goods item of the immersive list. bindViews looks up the child views once, at
 * construction. bindData fills them from a ShortDataEntity on each bind: it loads the cover image
 * and sets the title, shop name and price texts. It also shows or hides a struck-through original
 * price and wires the purchase button to a BuyClickListener.
 */
package com.baidu.haokan.widget.shorttolong.immersive;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class ImmersiveEGoodsListViewHolder extends BaseViewHolder {

    public MyImageView coverView;
    public MTextView mTitle;
    public MTextView subtitleView;
    public MTextView priceView;
    public TextView originPriceView;
    public TextView purchaseView;

    /**
     * Context used for image loading and, through BuyClickListener, for opening the button link.
     */
    public Context mContext;

    public ImmersiveEGoodsListViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        bindViews(itemView);
    }

    private void bindViews(View view) {
        coverView = view.findViewById(R.id.tv_immersive_egoods_list_item_cover);
        mTitle = view.findViewById(R.id.tv_immersive_egoods_list_item_title);
        subtitleView = view.findViewById(R.id.tv_immersive_egoods_list_item_subtitle);
        priceView = view.findViewById(R.id.tv_immersive_egoods_list_item_price);
        originPriceView = view.findViewById(R.id.tv_immersive_egoods_list_item_origin_price);
        purchaseView = view.findViewById(R.id.tv_immersive_egoods_list_item_purchase);
    }

    @Override
    public void onBind(int position, Object o) {
        bindData(position, (ShortDataEntity) o);
    }

    public void bindData(int position, ShortDataEntity entity) {
        // Without an entity or its goods info nothing is set, so a reused holder keeps the texts
        // and image it showed before.
        if (entity == null || entity.egoodsInfoEntity == null) {
            return;
        }
        // The placeholder and the error drawable are the same, so a missing or failed cover looks
        // the same as one still loading.
        RequestOptions matchOpt =
                new RequestOptions()
                        .placeholder(R.drawable.feed_short2long_bg)
                        .error(R.drawable.feed_short2long_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .transform(new RoundCornerTransform(Application.get(), 7));
        HaokanGlide.with(mContext).load(entity.pic).apply(matchOpt).into(coverView);

        mTitle.setText(entity.text);

        subtitleView.setText(entity.egoodsInfoEntity.shopName);
        priceView.setText(entity.textSubTitle);

        if (!TextUtils.isEmpty(entity.egoodsInfoEntity.originPrice)) {
            originPriceView.setText(entity.egoodsInfoEntity.originPrice);
            // ORs in the strike-through flag so that the paint's other flags are kept.
            originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originPriceView.setVisibility(View.VISIBLE);
        } else {
            originPriceView.setVisibility(View.GONE);
        }

        // Fallback label, used when the entity has no buttonText.
        String purchaseTxt = "去看看";
        if (!TextUtils.isEmpty(entity.buttonText)) {
            purchaseTxt = entity.buttonText;
        }
        purchaseView.setText(purchaseTxt);
        // A new listener is set on each bind, so the button always acts on the entity that was
        // bound last.
        purchaseView.setOnClickListener(new BuyClickListener(this, entity));
    }
}
