/*
 * Pages through a list of local file paths, building one full-size ImageView per page and loading
 * it through Universal Image Loader. One placeholder covers loading, empty and failed images, and
 * results are cached in memory and on disk. Each page's key object is its view, which is added on
 * instantiate and removed on destroy.
 */
package com.baidu.message.im.imagechooser;

import com.baidu.message.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.baidu.message.im.util.image.ImageCacheInit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * The constructor assigns the caller's list by reference, so later changes to it show up in
     * this adapter.
     */
    public List<String> images = new ArrayList<String>();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public String currentPath = null;
    public DisplayImageOptions displayOptions = null;

    public ImagePagerAdapter(Context context, ArrayList<String> images) {
        this.images = images;
        // Image cache setup runs before any page asks the loader for an image.
        ImageCacheInit.init(context);
        displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.im_pic_thumb)
        .showImageForEmptyUri(R.drawable.im_pic_thumb)
        .showImageOnFail(R.drawable.im_pic_thumb)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();
    }

    public Object getItem(int index) {
        // Out-of-range positions give null, which toFileUri turns into "" so the empty-URI
        // placeholder is shown.
        if (index < images.size()) {
            return images.get(index);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the ImageView itself as the
        // key.
        return view == object;
    }

    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    public View createPageView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String path = (String) getItem(position);
        // Records the most recently built page, which, because of ViewPager's offscreen pages, may
        // be a neighbour rather than the page on screen.
        currentPath = path;
        imageLoader.displayImage(toFileUri(path), imageView, displayOptions, null);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public static String toFileUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("file://")) {
            return path;
        }
        return "file://" + path;
    }
}
