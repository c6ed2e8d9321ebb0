/*
 * Pager adapter that builds one full-screen page per video, each showing a title and a cover
 * loaded through Glide. setDataList replaces the list and sets pendingRefreshCount, which
 * getItemPosition reads to decide whether ViewPager must rebuild existing pages after a refresh.
 * Ad entries get a center-cropped cover sized to the window. Other entries get a cover or first
 * frame, scaled according to the full-screen render preference. Each page view is also its own
 * key, so instantiateItem adds it to the container and destroyItem removes that same view.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.FirstFrameUtils;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.HaokanGlide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class FullScreenSlideViewPagerAdapter extends PagerAdapter {
    public Context mContext;
    public ArrayList<VideoEntity> dataList = new ArrayList<>();
    /**
     * Number of getItemPosition calls still treated as part of a refresh; setDataList sets it to
     * the new list size.
     */
    public int pendingRefreshCount;

    public FullScreenSlideViewPagerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The elements are copied into dataList, so later changes to the caller's list do not reach
     * the adapter; a null list throws at addAll.
     */
    public void setDataList(ArrayList<VideoEntity> list) {
        dataList.clear();
        dataList.addAll(list);
        // Must be set before notifyDataSetChanged, because that call makes ViewPager ask
        // getItemPosition for every existing page.
        pendingRefreshCount = getCount();
        notifyDataSetChanged();
    }

    public ArrayList<VideoEntity> getAllData() {
        return dataList;
    }

    @Override
    public int getCount() {
        // dataList starts initialised and is not reassigned in this class; the null branch reports
        // a single page.
        return dataList == null ? 1 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.video_fullscreen_vp_item, null);
        TextView titleTextView = view.findViewById(R.id.video_title);
        ImageView coverImageView = view.findViewById(R.id.cover);

        // With an empty list the page is still inflated and added, just without a title or cover;
        // a position past the list end throws at get.
        if (dataList != null && dataList.size() > 0) {
            VideoEntity entity = dataList.get(position);
            if (entity instanceof AdVideoEntity) {
                titleTextView.setText(entity.title);
                loadCoverCenterCrop(entity.cover_src, coverImageView);
            } else if (entity != null) {
                titleTextView.setText(entity.title);
                String cover = FirstFrameUtils.chooseCoverOrFirstFrame(entity.tplName, entity.cover_src, entity.cover_first_frame);
                loadCoverFit(cover, coverImageView);
            }
        }

        container.addView(view);
        return view;
    }

    /**
     * center crop, sized to the window's decor view
     */
    private void loadCoverCenterCrop(String url, ImageView imageView) {
        // Returns early for the application context, which has no window whose decor view could
        // size the image.
        if (mContext instanceof Application) {
            return;
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        View view = ((Activity) mContext).getWindow().getDecorView();
        int width = view.getWidth();
        int height = view.getHeight();
        boolean landscape = width > height;

        RequestOptions options = new RequestOptions().centerCrop().format(HaokanGlide.getDecodeFormat());
        // The first override argument is always the larger side. A portrait decor of 1080x2340
        // gives override(2340, 1080), and a landscape 2340x1080 gives the same.
        options.override(landscape ? width : height, landscape ? height : width);
        HaokanGlide.with(mContext).asBitmap().load(url).apply(options).transition(new BitmapTransitionOptions().crossFade(200)).into(imageView);
    }

    private void loadCoverFit(String url, ImageView imageView) {
        if (mContext instanceof Application) {
            return;
        }

        RequestOptions options = new RequestOptions().format(HaokanGlide.getDecodeFormat());

        // A full render type crops the cover to fill the page; otherwise the whole cover fits
        // inside it. Glide's transform and the ImageView scale type are set together so they
        // match.
        if (Preference.getFullscreenRenderTypeFull()) {
            options.centerCrop();
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            options.fitCenter();
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        HaokanGlide.with(mContext).asBitmap().load(url).apply(options).into(imageView);
    }

    @Override
    public int getItemPosition(Object object) {
        // After a data refresh, pages are recreated until the pending count runs out
        if (pendingRefreshCount > 0) {
            // While the pending count equals the page count, every page is reported as
            // POSITION_NONE and the count is not lowered. Only once the list size differs from the
            // pending count does the count step down, and those calls return the default position.
            if (pendingRefreshCount == getCount()) {
                return POSITION_NONE;
            }
            pendingRefreshCount--;
        }
        return super.getItemPosition(object);
    }
}
