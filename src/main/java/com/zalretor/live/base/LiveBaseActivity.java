/*
 * Base activity for live screens that runs the shared initialization when the class loads and
 * offers image-loading and toast helpers.
 */
package com.zalretor.live.base;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.bumptech.glide.RequestBuilder;
import com.zalretor.libs.glide.ImageLoader2;

public class LiveBaseActivity<T extends BasePresenter> extends BaseMVPActivity<T> {
	static {
		AppInitializer.init();
	}

	protected void loadImage(boolean roundCorner, int radius, ImageView iv, String url) {
		// Each load skips the Glide memory cache; the rounded-corner transform is added only when
		// roundCorner is true, using radius converted by DensityUtils.dpToPx.
		RequestBuilder<Bitmap> request = ImageLoader2.with(this).asBitmap().skipMemoryCache(true);
		if (roundCorner) {
			request.transform(new RoundedCorners(DensityUtils.dpToPx(iv.getContext(), radius)));
		}
		request.load(url).into(iv);
	}

	protected void showToast(String msg) {
		ToastUtil.show(LiveBaseActivity.this, msg);
	}

}
