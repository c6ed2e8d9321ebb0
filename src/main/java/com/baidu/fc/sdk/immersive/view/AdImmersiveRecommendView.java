/*
 * Shows a recommended ad card with a rounded thumbnail, a type label and a title. bindAd fills the
 * views from the model's common info and makes this view the click listener. onClick always jumps
 * and opens the charge URL, then reports a title or image click when one of those was tapped. The
 * two style methods swap the type label for typeTextFit45.
 */
package com.baidu.fc.sdk.immersive.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.ImageLoadOptions;
import com.baidu.fc.sdk.AdCollectionUtils;

/**
 * 水滴广告推荐广告
 */
public class AdImmersiveRecommendView extends RelativeLayout implements View.OnClickListener {
	public ImageView thumbView;
	public TextView typeText;
	public TextView typeTextFit45;
	public TextView descText;

	// data
	public AdBaseModel adData;

	public AdImmersiveRecommendView(Context context) {
		this(context, null);
	}

	public AdImmersiveRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * getLayoutId is called from the constructor, so a subclass override runs before that
	 * subclass's own fields are initialised.
	 */
	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
		thumbView = (ImageView) view.findViewById(R.id.image);
		typeText = (TextView) view.findViewById(R.id.type_tv);
		typeTextFit45 = (TextView) view.findViewById(R.id.type_tv_fit_4_5);
		descText = (TextView) view.findViewById(R.id.desc_tv);
	}

	/**
	 * Dark style also sets the title to black; bindAd undoes neither style.
	 */
	public void applyDarkStyle() {
		typeText.setVisibility(GONE);
		typeTextFit45.setVisibility(VISIBLE);
		descText.setTextColor(Color.parseColor("#000000"));
	}

	public void applyCompactStyle() {
		typeText.setVisibility(GONE);
		typeTextFit45.setVisibility(VISIBLE);
	}

	public int getLayoutId() {
		return R.layout.ad_recommend_view;
	}

	/**
	 * adModel and its mCommon are dereferenced without checks, so both must be non-null. Both type
	 * labels get the flag name, so switching styles needs no rebind.
	 */
	public void bindAd(AdBaseModel adModel) {
		this.adData = adModel;

		typeText.setText(adData.mCommon.flagName);
		typeTextFit45.setText(adData.mCommon.flagName);
		descText.setText(adData.mCommon.title);
		// The thumbnail loads only when the image list and the first image URL are both non-empty;
		// otherwise thumbView keeps its previous image.
		if (!AdCollectionUtils.isListEmpty(adData.mCommon.imageList)
				&& !TextUtils.isEmpty(adData.getImage(0))) {
			ImageLoadOptions imageLoadOptions = new ImageLoadOptions();
			imageLoadOptions.setRadius(8).setRoundTopLeft(true)
					.setRoundTopRight(true).setRoundBottomLeft(true).setRoundBottomRight(true)
					.setCircleCrop(false)
					.setPlaceholderResId(R.drawable.bg_rect_corner_12_4c4c4c)
					.setErrorResId(R.drawable.small_ad_place_holder);
			ImageLoader.instance.get().displayWithOptions(adData.getImage(0), thumbView, imageLoadOptions);
		}

		// The listener is on the whole view and on the title and image, so any tap inside it reaches onClick.
		setOnClickListener(this);
		descText.setOnClickListener(this);
		thumbView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Jump and charge run for every tap, and a tap elsewhere on the card reports no area.
		AdEventReporter reporter = new AdEventReporter(adData);
		reporter.jumpPreferOperatorUrl(getContext());
		reporter.openCommonChargeUrl();
		if (v == descText) {
			reporter.reportAreaClick(Als.Area.TITLE, adData.getDaPage());
		} else if (v == thumbView) {
			reporter.reportAreaClick(Als.Area.IMAGE, adData.getDaPage());
		}
	}
}
