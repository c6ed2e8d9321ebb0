/*
 * Panel variant for mini collections. bind hides it for null info and otherwise shows the title,
 * built by the inherited buildDescText, in white 16sp text with 2dp extra line spacing;
 * getLayoutId supplies its own layout resource.
 */
package com.baidu.fc.sdk.immersive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdCommonInfo;
import com.baidu.rm.utils.DisplayUtils;

public class AdImmersiveMiniCollectionPanelView extends AdImmersiveFeedPanelView {
	public AdImmersiveMiniCollectionPanelView(Context context) {
		this(context, null);
	}

	public AdImmersiveMiniCollectionPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(AdCommonInfo adCommonInfo) {
		if (adCommonInfo == null) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		descView.setText(buildDescText(adCommonInfo.title));
		descView.setTextColor(getResources().getColor(R.color.common_color_white));
		descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// The pixel value is added to each line's height, with the multiplier kept at 1.0.
		descView.setLineSpacing(DisplayUtils.dip2px(getContext(), 2f), 1.0f);
	}

	@Override
	public int getLayoutId() {
		return R.layout.ad_immersive_mini_collection_pannel_view;
	}
}
