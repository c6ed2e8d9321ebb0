/*
 * Supplies ViewPager pages that each show one media item's original image in a zoomable PhotoView.
 * Each page is inflated and filled in instantiateItem, which starts a Glide load through
 * loadImage. While that load runs, a shared loading dialog is shown, and the load's listener
 * dismisses it on success or failure; on failure it also reveals an error image. Taps on the image
 * or on the page both go to the one optional PreviewClickListener. The page view itself is the key
 * object the pager keeps, so isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package com.lorvidor.elvetor.view.ninegrid.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.commonlib.R;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.LoadingDialogFactory;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    private Context context;
    private List<MessageResourceInfo> mediaList;
    /**
     * Holds the page the pager last reported as primary; it is set in setPrimaryItem.
     */
    private View primaryView;
    private FragmentManager fragmentManager;
    /**
     * Created on the first loadImage call and reused afterwards, so every page load shows and
     * dismisses this same dialog instance.
     */
    private SimpleDialog loadingDialog;

    public ImagePreviewAdapter(Context context, @NonNull List<MessageResourceInfo> mediaList, FragmentManager fragmentManager) {
        this.mediaList = mediaList;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    private PreviewClickListener clickListener;

    /**
     * Returns this so the listener can be set in the same expression that builds the adapter.
     */
    public ImagePreviewAdapter setClickListener(PreviewClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public int getCount() {
        // One page per media item. The list is kept by reference, so the pager sees changes to it
        // only after notifyDataSetChanged.
        return mediaList.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        primaryView = (View) object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because a PagerAdapter must add the page itself, which happens
        // below with container.addView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_photoview, container,
                false);
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.pb);
        final PhotoView pv = (PhotoView) view.findViewById(R.id.pv);
        final ImageView errorView = (ImageView) view.findViewById(R.id.iv_img_error);
        // The error image starts hidden; only the failure callback in loadImage makes it visible.
        errorView.setVisibility(View.GONE);
        loadImage(mediaList.get(position), pv, errorView);
        container.addView(view);

        pv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPreviewClick();
                }
            }
        });

        // The root view gets the same handler so taps that land on the page but not on the
        // PhotoView also reach the listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPreviewClick();
                }
            }
        });

        // The returned view is the key object the pager later passes back to setPrimaryItem,
        // destroyItem and isViewFromObject.
        return view;
    }


    /**
     * 根据media加载图片
     *
     * @param media
     * @param pv
     * @param errorView
     */
    private void loadImage(MessageResourceInfo media, ImageView pv, final ImageView errorView) {
        // The dialog is built on first use and shown again on later loads, so one instance serves
        // all pages.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.show(fragmentManager);
        } else {
            loadingDialog.show(fragmentManager);
        }
        // Loads the item's original URL with full disk caching (DiskCacheStrategy.ALL), straight
        // into the given view.
        ImageLoader2.with(pv).asDrawable().diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(media.getOrigin_url()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable drawable, Object o,
                                           Target<Drawable> target, DataSource dataSource,
                                           boolean b) {
                loadingDialog.dismissAllowingStateLoss();
                // Returning false lets Glide go on to set the drawable into the target as usual.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o,
                                        Target<Drawable> target, boolean b) {
                errorView.setVisibility(View.VISIBLE);
                loadingDialog.dismissAllowingStateLoss();
                // Returning false lets Glide also pass the failure on to the target, as it would
                // without a listener.
                return false;
            }
        }).into(pv);

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes exactly the view that instantiateItem added and returned for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    public interface PreviewClickListener {
        void onPreviewClick();
    }
}
