/*
 * Shows a full-screen, swipeable preview of the images whose paths arrive in the launching intent,
 * starting at the requested index. Each ViewPager page gets a PhotoView that ImageLoader fills
 * asynchronously. The load callbacks toggle the downloading and failed overlays and set the shared
 * imageLoaded flag, and LoadingProgressListener writes the percentage text. A long press opens a
 * save menu only once an image has loaded. Saving runs on ChatThreadPool and reports back through
 * SaveResultHandler as message code 1, which shows a toast. A tap, a tap on the failure overlay,
 * or an empty path closes the screen.
 */
package com.baidu.message.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.message.R;
import com.baidu.message.im.chatdata.ChatThreadPool;
import com.baidu.message.im.ui.material.util.AnimationUtil;
import com.baidu.message.im.ui.material.dialog.TipPresenter;
import com.baidu.message.im.ui.material.dialog.ToastManager;
import com.baidu.message.im.ui.material.widget.photoview.PhotoView;
import com.baidu.message.im.ui.material.widget.photoview.PhotoViewAttacher;
import com.baidu.message.im.util.image.BitmapUtil;
import com.baidu.message.im.util.image.CacheDirs;
import com.baidu.message.im.util.image.ImageCacheInit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 图片预览界面
 */
public class ImageActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {
    /**
     * Intent extra key for the ArrayList<String> of image paths or URLs that initData reads.
     */
    public static final String IMG_FILE_PATH = "com.baidu.implugin.img_file_path";
    /**
     * Intent extra key for the index of the page to open first; it defaults to 0 when absent.
     */
    public static final String IMG_FILE_INDEX = "com.baidu.implugin.index";

    public ArrayList<String> imagePaths = null;
    /**
     * Updated by onPageSelected; the save task and the progress listener both read it to know
     * which page the user is on.
     */
    public int currentIndex = 0;
    public ViewPager viewPager;
    public View rootView;
    public AnimationSet enterAnimation;
    /**
     * One flag shared by every page, holding whatever the most recent load callback wrote; it
     * gates the long-press menu and the progress text.
     */
    public boolean imageLoaded = false;
    public TipPresenter menuDialog;

    /** index of the page shown when the screen was opened **/
    public int loadedIndex = 0;

    public View downloadingLayout;
    public View downloadFailedLayout;
    public TextView progressText;

    /** 夜间模式蒙板 **/
    public TextView nightModeView;

    // image loader options
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .resetViewBeforeLoading(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * 长按保存监听
     */
    public TipPresenter.TipClickListener saveListener = new TipPresenter.TipClickListener() {
        // Saves the image on the current page on a pool thread, because loadImageSync blocks; the
        // menu is dismissed right away without waiting for the result.
        @Override
        public void onTipClick() {
            ChatThreadPool.getInstance(ImageActivity.this).execute(new Runnable() {
                @Override
                public void run() {
                    // Code 1 is the only what value SaveResultHandler acts on; obj carries the
                    // saved path, or null on failure.
                    Message msg = new Message();
                    msg.what = 1;
                    try {
                        // Fetches the current page's image synchronously through ImageLoader and
                        // writes it into CacheDirs.getSaveDir(); the returned path goes back to
                        // the UI.
                        String path = BitmapUtil.saveBitmap(
                                ImageLoader.getInstance().loadImageSync(imagePaths.get(currentIndex)),
                                CacheDirs.getSaveDir());
                        LogUtils.i("BaseActivity", "save:" + path);
                        msg.obj = path;
                    } catch (Exception e) {
                        msg.obj = null;
                        LogUtils.e("BaseActivity", e.getMessage());
                    }
                    // Drops any result still queued from an earlier save, so only the latest one
                    // produces a toast.
                    handler.removeMessages(1);
                    handler.sendMessage(msg);
                }
            });
            menuDialog.dismissTip();
        }
    };

    /**
     * Created during activity construction, so its Looper is the main thread's and the save result
     * is handled on the UI thread.
     */
    public SaveResultHandler handler = new SaveResultHandler(this);

    /**
     * initViews must run before initData, because initData uses viewPager, which initViews looks
     * up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        applyImmersion();
        initData();
    }

    private void initViews() {
        // Inflates and sets the content view; the findViewById calls below depend on this having
        // run first.
        setRootViewId(R.layout.im_image_preview);
        viewPager = (ViewPager) findViewById(R.id.bd_im_preview_image);
        downloadingLayout = findViewById(R.id.downloadingLayout);
        nightModeView = (TextView) findViewById(R.id.bd_im_preview_nightmode);
        downloadFailedLayout = findViewById(R.id.downloadFailedLayout);
        progressText = (TextView) findViewById(R.id.progressTV);
        //点击失败布局关闭界面
        downloadFailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        //默认隐藏蒙板
        nightModeView.setVisibility(View.GONE);
    }

    /**
     * Expects the intent to carry IMG_FILE_PATH, since imagePaths.size() is called unconditionally
     * below.
     */
    private void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            currentIndex = intent.getIntExtra(IMG_FILE_INDEX, 0);
            imagePaths = intent.getStringArrayListExtra(IMG_FILE_PATH);
        }
        ImageCacheInit.init(this);
        PhotoPagerAdapter photoAdapter = new PhotoPagerAdapter(imagePaths);
        viewPager.setAdapter(photoAdapter);
        // Jumps to the requested page before the page listener is added, so this first jump never
        // reaches onPageSelected; loadedIndex keeps that starting page for the progress display.
        viewPager.setCurrentItem(currentIndex);
        loadedIndex = currentIndex;
        LogUtils.i("BaseActivity", "current size is " + imagePaths.size()
                + " current index is " + currentIndex);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Inflates the layout with no parent, installs it, and plays the grow-from-center animation on
     * it; overridePendingTransition(0, 0) turns off the system window transition so only this
     * animation shows.
     */
    public void setRootViewId(int resId) {
        rootView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(resId, null);
        setContentView(rootView);
        enterAnimation = (AnimationSet) AnimationUtil.loadAnimation(this,
                R.animator.im_grow_from_center);
        rootView.startAnimation(enterAnimation);
        overridePendingTransition(0, 0);
    }

    /**
     * The second overridePendingTransition(0, 0) removes the exit transition; clearing imagePaths
     * and detaching the listener stop further onPageSelected lookups into the list.
     */
    private void close() {
        finish();
        overridePendingTransition(0, 0);
        imagePaths = null;
        viewPager.removeOnPageChangeListener(this);
    }

    /**
     * Attaches long-press and tap handling to each new page; menuDialog is shared by all pages and
     * created lazily on the first long press.
     */
    private void bindPhotoView(PhotoViewAttacher attacher) {
        //长按监听
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 第一次进入，菜单尚未创建
                if (menuDialog == null) {
                    menuDialog = new TipPresenter();
                }
                // 当对话框尚未显示，并且图片已经加载完成才弹出菜单
                if (!menuDialog.isTipShowing() && imageLoaded) {
                    menuDialog.showTip(ImageActivity.this, -1, getString(R.string.im_image_save), saveListener);
                }
                // Returns false, leaving the long press unconsumed.
                return false;
            }
        });
        //点击监听
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                close();
            }
        });
    }

    /**
     * An empty or null path closes the whole screen with a failure toast instead of showing an
     * empty page.
     */
    private void loadImage(final PhotoView photoView, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastManager.getInstance().showCenterToast(getApplicationContext(), getString(R.string.im_image_failed));
            close();
            return;
        }
        ImageLoader.getInstance().displayImage(url, photoView, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        downloadFailedLayout.setVisibility(View.GONE);
                        // Clears the shared flag so the save menu stays off while this image
                        // loads.
                        imageLoaded = false;
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        downloadingLayout.setVisibility(View.GONE);
                        downloadFailedLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        downloadingLayout.setVisibility(View.GONE);
                        downloadFailedLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        downloadingLayout.setVisibility(View.GONE);
                        downloadFailedLayout.setVisibility(View.GONE);
                        // A null bitmap shows the failure drawable and leaves imageLoaded false,
                        // which keeps the save menu disabled.
                        if (bitmap != null) {
                            photoView.setImageBitmap(bitmap);
                            imageLoaded = true;
                        } else {
                            imageLoaded = false;
                            photoView.setImageResource(R.drawable.im_loading_failed);
                        }
                    }
                }, new LoadingProgressListener());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex on the visible page so a save targets the image the user sees.
        currentIndex = position;
        LogUtils.i("BaseActivity", "current path is " + imagePaths.get(currentIndex) + " index is " + currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows the download progress of the image.
     */
    public class LoadingProgressListener implements
            ImageLoadingProgressListener {

        /**
         * The highest percentage reported so far, so the text never goes backward; each loadImage
         * call gets its own listener instance.
         */
        public int percent = 0;

        @Override
        public void onProgressUpdate(String s, View view, int current, int total) {
            // A total of 0 is skipped to avoid dividing by zero. Example: current 512 of total
            // 2048 gives 512*100/2048 = 25, shown as "25%".
            if (total != 0) {
                int percentNow = current * 100 / total;
                percent = percentNow > percent ? percentNow : percent;
            }

            // Progress appears only while currentIndex still equals loadedIndex, which initData
            // sets once to the page the screen opened on.
            if (loadedIndex == currentIndex) {
                if (downloadingLayout.getVisibility() != View.VISIBLE) {
                    downloadingLayout.setVisibility(View.VISIBLE);
                }

                if (!imageLoaded) {
                    // Caps the shown value at 100.
                    percent = percent > 100 ? 100 : percent;
                    progressText.setText(percent + "%");
                }
            }
        }
    }

    /**
     * Builds a new PhotoView for each position and removes it in destroyItem, with no recycling;
     * it keeps its own reference to the path list, so close() clearing the activity's field does
     * not change getCount.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        public ArrayList<String> imagePaths = null;

        public PhotoPagerAdapter(ArrayList<String> paths) {
            imagePaths = paths;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPhotoView(container, position);
            return view;
        }

        public View createPhotoView(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            bindPhotoView(attacher);
            // Loads only positions that fall inside the list.
            if (position < imagePaths.size()) {
                loadImage(photoView, imagePaths.get(position));
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }
    }

    /**
     * 长按保存图片异步回传handler
     */
    private static class SaveResultHandler extends Handler {

        /**
         * A soft reference, so a pending save result does not keep a finished activity reachable;
         * handleMessage checks it before use.
         */
        public final SoftReference<ImageActivity> activityRef;

        private SaveResultHandler(ImageActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            if (msg.what == 1) {
                // A null or empty path means the save failed, and the failure toast is shown
                // instead of the success toast.
                if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
                    ToastManager.getInstance().showCenterToast(activityRef.get().getApplicationContext(), activityRef.get().getString(R.string.im_image_save_failed));
                    return;
                }
                ToastManager.getInstance().showCenterToast(activityRef.get().getApplicationContext(), activityRef.get().getString(R.string.im_image_save_suceess));
            }
        }
    }
}
