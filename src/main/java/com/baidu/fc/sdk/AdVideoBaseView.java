/*
 * Base view for video ads that passes all three constructors to AdBaseView and gives initSubViews
 * and bindContent empty bodies. Subclasses then build and bind nothing through these hooks unless
 * they override them.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;

public abstract class AdVideoBaseView extends AdBaseView {

	public AdVideoBaseView(Context context) {
		super(context);
	}

	public AdVideoBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdVideoBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initSubViews(Context context) {
	}
	
	@Override
	public void bindContent(AdBaseModel model, String page) {
	}
}
