/*
 * The static starters pack a list of ImageItem, a start index and a mode into an intent. onCreate
 * reads these back, clamps the index, and shows or hides the delete and select buttons by mode.
 * The delete and select listeners sit in static fields that the starter sets and that are cleared
 * once used. finish hands null to a pending select listener, so a caller in pick mode hears back
 * exactly once. In pick mode without a listener, the select button toggles the picture in
 * ImagePicker's shared picks.
 */
package com.baidu.haokan.app.feature.creator.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.activity.BaseActivity;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures full screen, one page each, with "n/total" on top. Opened for one picture (a
 * delete button hands it back to an OnDeleteListener), for a list of pictures, or from the picker
 * for the folder in view, where the bottom button picks the picture on screen.
 */
public class PhotoPreviewActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_TAB = "tab";
    public static final String EXTRA_TAG = "tag";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_VID = "vid";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_AUTHOR = "author";
    public static final String EXTRA_IS_FOLLOW = "is_follow";
    public static final String EXTRA_IS_AUTHOR = "is_author";

    public static final int MODE_VIEW = 0;
    public static final int MODE_DELETE = 1;
    public static final int MODE_PICK = 2;

    public interface OnDeleteListener {
        void onDelete(ImageItem imageItem);
    }

    /**
     * Gets the picked picture, or null when the preview was left without picking.
     */
    public interface OnSelectListener {
        void onSelect(ImageItem item);
    }

    /**
     * Static so the listener reaches the activity that the intent starts; a later start replaces
     * it, and it is cleared after use or in finish.
     */
    public static OnDeleteListener sDeleteListener;
    public static OnSelectListener sSelectListener;

    public ViewPager mViewPager;
    public TextView mIndexText;
    public View mBackView;
    public View mDeleteView;
    public TextView mSelectView;
    public ArrayList<ImageItem> mImages = new ArrayList<>();
    public int mMode;
    public int mCurrent;
    /**
     * Set once onSelect has been called, so that finish does not call it a second time with null.
     */
    private boolean mDelivered;

    /**
     * One picture by url or path.
     */
    public static void startActivity(Context context, String url) {
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(itemOf(url));
        launch(context, images, 0, MODE_VIEW, null);
    }

    /**
     * One picture that the user may delete.
     */
    public static void startActivity(Context context, String path, OnDeleteListener listener) {
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(itemOf(path));
        sDeleteListener = listener;
        launch(context, images, 0, MODE_DELETE, null);
    }

    /**
     * A list of pictures from index on; from, tab and tag say where it was opened for the logs.
     */
    public static void startActivity(Context context, List<ImageItem> images, int index, int from, String tab, String tag, String source) {
        Intent extras = new Intent();
        extras.putExtra(EXTRA_FROM, from);
        extras.putExtra(EXTRA_TAB, tab);
        extras.putExtra(EXTRA_TAG, tag);
        extras.putExtra(EXTRA_SOURCE, source);
        // Copied into an ArrayList because putExtra needs a Serializable value; a null list
        // becomes an empty one.
        launch(context, images == null ? new ArrayList<ImageItem>() : new ArrayList<>(images), index, MODE_VIEW, extras);
    }

    /**
     * The picker's folder in view from position on. With a listener the bottom button picks one
     * picture for it; without one the button toggles the picture in the picker's picks.
     */
    public static void startActivity(Activity activity, int position, OnSelectListener listener) {
        sSelectListener = listener;
        // A snapshot of the folder in view; position indexes into that folder's list.
        launch(activity, new ArrayList<>(ImagePicker.getInstance().getCurrentImageFolderItems()), position, MODE_PICK, null);
    }

    /**
     * The pictures of a dynamic post from index on, with the post's video, author and where it
     * was opened.
     */
    public static void startActivityFromDynamic(Context context, List<ImageItem> images, int index, String vid, String url,
                                                String author, boolean isFollow, boolean isAuthor, String fromList, String from) {
        Intent extras = new Intent();
        extras.putExtra(EXTRA_VID, vid);
        extras.putExtra(EXTRA_URL, url);
        extras.putExtra(EXTRA_AUTHOR, author);
        extras.putExtra(EXTRA_IS_FOLLOW, isFollow);
        extras.putExtra(EXTRA_IS_AUTHOR, isAuthor);
        extras.putExtra(EXTRA_TAB, fromList);
        extras.putExtra(EXTRA_SOURCE, from);
        launch(context, images == null ? new ArrayList<ImageItem>() : new ArrayList<>(images), index, MODE_VIEW, extras);
    }

    private static ImageItem itemOf(String path) {
        ImageItem item = new ImageItem();
        // A null path becomes "", and url mirrors path, so readers of either field get the same
        // value.
        item.path = path == null ? "" : path;
        item.url = item.path;
        return item;
    }

    private static void launch(Context context, ArrayList<ImageItem> images, int index, int mode, Intent extras) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_MODE, mode);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If the extra is missing or has another type, mImages stays as the empty list from its
        // initializer.
        Object images = intent.getSerializableExtra(EXTRA_IMAGES);
        if (images instanceof ArrayList) {
            mImages = (ArrayList<ImageItem>) images;
        }
        mMode = intent.getIntExtra(EXTRA_MODE, MODE_VIEW);
        // Clamps the index into range. For example, index 5 with 3 images gives min(5, 2) = 2.
        // With no images, min(x, -1) = -1, and max then gives 0. A negative index gives 0.
        mCurrent = Math.max(0, Math.min(intent.getIntExtra(EXTRA_INDEX, 0), mImages.size() - 1));
        setContentView(R.layout.activity_photo_preview);
        mViewPager = (ViewPager) findViewById(R.id.photo_preview_pager);
        mIndexText = (TextView) findViewById(R.id.photo_preview_index);
        mBackView = findViewById(R.id.photo_preview_back);
        mDeleteView = findViewById(R.id.photo_preview_delete);
        mSelectView = (TextView) findViewById(R.id.photo_preview_select);
        mBackView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
        mSelectView.setOnClickListener(this);
        mDeleteView.setVisibility(mMode == MODE_DELETE ? View.VISIBLE : View.GONE);
        mSelectView.setVisibility(mMode == MODE_PICK ? View.VISIBLE : View.GONE);
        PhotoPreviewAdapter adapter = new PhotoPreviewAdapter(this, mImages);
        adapter.setContainerClickListener(new PhotoPreviewAdapter.OnContainerClickListener() {
            @Override
            public void clickContainer() {
                // A tap on a page closes the preview only in view mode; in delete and pick modes
                // the user leaves by the buttons.
                if (mMode == MODE_VIEW) {
                    finish();
                }
            }
        });
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                updateIndex();
            }
        });
        // Called with false so there is no scroll animation; updateIndex is then called directly
        // because the start page need not fire onPageSelected.
        mViewPager.setCurrentItem(mCurrent, false);
        updateIndex();
    }

    private void updateIndex() {
        // For example, mCurrent 0 of 3 pictures shows "1/3"; an empty list shows nothing.
        mIndexText.setText(mImages.isEmpty() ? "" : (mCurrent + 1) + "/" + mImages.size());
        if (mMode == MODE_PICK && !mImages.isEmpty()) {
            // The items arrived through the intent, so they are not the picker's objects; contains
            // still matches them because ImageItem equality compares paths.
            boolean picked = ImagePicker.getInstance().getSelectedImages().contains(mImages.get(mCurrent));
            // With a listener the button reads "done"; otherwise it shows select or unselect for
            // the picture on screen.
            mSelectView.setText(sSelectListener != null ? R.string.ip_preview_done
                    : (picked ? R.string.ip_preview_unselect : R.string.ip_preview_select));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBackView) {
            finish();
        } else if (v == mDeleteView) {
            // The listener is read and cleared before it is called, so it fires at most once.
            OnDeleteListener listener = sDeleteListener;
            sDeleteListener = null;
            if (listener != null && !mImages.isEmpty()) {
                listener.onDelete(mImages.get(mCurrent));
            }
            finish();
        } else if (v == mSelectView && !mImages.isEmpty()) {
            ImageItem item = mImages.get(mCurrent);
            // The listener is cleared and mDelivered is set before onSelect, so the finish that
            // follows does not also deliver null.
            if (sSelectListener != null) {
                OnSelectListener listener = sSelectListener;
                sSelectListener = null;
                mDelivered = true;
                listener.onSelect(item);
                finish();
            } else {
                ImagePicker picker = ImagePicker.getInstance();
                // The toggle goes by path equality: if a picture with this path is picked it is
                // dropped, otherwise this item is added to the picks.
                picker.updateSelectedImage(item, !picker.getSelectedImages().contains(item));
                updateIndex();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Any exit without a pick, such as the back button or the back key, gives a pending select
        // listener null.
        if (!mDelivered && sSelectListener != null) {
            OnSelectListener listener = sSelectListener;
            sSelectListener = null;
            mDelivered = true;
            listener.onSelect(null);
        }
        // The delete listener is dropped on every exit, so the next preview cannot call one that
        // is left over.
        sDeleteListener = null;
    }
}
