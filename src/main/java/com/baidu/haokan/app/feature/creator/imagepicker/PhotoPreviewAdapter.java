/*
 * Pages full-screen previews of image items in a ViewPager. Each page inflates a zoomable
 * PreviewImage and loads the item's path with Glide. A path beginning with "http" also shows a
 * Lottie loading animation until Glide reports success or failure, and on failure an error layout.
 * Taps on the image go to an optional container listener. The view that instantiateItem returns is
 * itself the page key, which isViewFromObject compares against and destroyItem removes.
 */
package com.baidu.haokan.app.feature.creator.imagepicker;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.view.previewimage.PreviewImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class PhotoPreviewAdapter extends PagerAdapter {

    public OnContainerClickListener containerClickListener;

    public Activity activity;
    public ArrayList<ImageItem> mDatas;

    public PhotoPreviewAdapter(Activity activity, ArrayList<ImageItem> datas) {
        this.activity = activity;
        // The list is held by reference and may be null, in which case getCount reports 0 pages.
        mDatas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent and attached later with container.addView.
        View item = LayoutInflater.from(activity).inflate(R.layout.ugc_photo_preview_item, null);
        // Any failure while setting up the page is caught, so the page is still attached and
        // returned.
        try {
            PreviewImage photoView = (PreviewImage) item.findViewById(R.id.ugc_photo);
            photoView.setMinimumScale(0.5f);
            photoView.setCanZoomReset(true);
            final ImageItem imageItem = mDatas.get(position);

            boolean isWeb = false;
            // Any path starting with "http", https included, counts as remote; a null or empty
            // path is treated as local.
            if (!TextUtils.isEmpty(imageItem.path) && (imageItem.path.startsWith("http") || imageItem.path.startsWith("https"))) {
                isWeb = true;
            }
            if (!isWeb) {
                // Local files get a crossfade and a 10%-size thumbnail pass first, with no loading
                // animation.
                Glide.with(activity).load(imageItem.path)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .thumbnail(0.1f).into(photoView);
            } else {
                //从网络样式图 显示动效
                final LottieAnimationView view = (LottieAnimationView) item.findViewById(R.id.loading_animation_view);
                view.setVisibility(View.VISIBLE);
                view.setAnimation("common_pic_loading.json");
                view.playAnimation();

                final LinearLayout layout = item.findViewById(R.id.l_error);
                // The error layout starts hidden and is shown only by onLoadFailed.
                layout.setVisibility(View.GONE);

                Glide.with(activity).load(imageItem.path)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                view.cancelAnimation();
                                view.setVisibility(View.GONE);

                                layout.setVisibility(View.VISIBLE);
                                // Returning false lets Glide carry on with its normal failure
                                // handling on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                view.cancelAnimation();
                                view.setVisibility(View.GONE);

                                layout.setVisibility(View.GONE);
                                // Returning false lets Glide set the drawable on photoView as
                                // usual.
                                return false;
                            }
                        })
                        .thumbnail(0.1f).into(photoView);
            }

            // The page must be in the container before it is returned to the ViewPager.
            container.addView(item);

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (containerClickListener != null) {
                        containerClickListener.clickContainer();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("PhotoPreviewAdapter", "failed to set up page " + position, e);
            // If the exception came after the page was already added, adding it again would throw,
            // so the parent is checked first.
            if (item.getParent() == null) {
                container.addView(item);
            }
        }

        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }

    public interface OnContainerClickListener {
        void clickContainer();
    }

    public void setContainerClickListener(OnContainerClickListener containerClickListener) {
        this.containerClickListener = containerClickListener;
    }
}
