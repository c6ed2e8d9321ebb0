/*
 * Lets the user pick images from album folders on external storage through two panes that swap
 * visibility: a grid of albums and a grid of one album's images. onCreate clears ImageSelection,
 * binds views and starts an ImageScanTask. Its callback sorts the albums, reverses each album's
 * image list and opens a Camera or DCIM album, or the first album if none matches. Tapping an
 * image hands the current album's list to ImageSelection and starts ImageBrowseActivity at that
 * position; on return the grid and send button are refreshed. Each way out resets the shared
 * ThumbnailLoader, and the cancel paths also clear the selection.
 */
package com.baidu.message.im.imagechooser;

import com.baidu.message.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.message.im.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImageChooseActivity extends BaseActivity {
    /**
     * Same action string that ImageBrowseActivity broadcasts from its send button; the receiver
     * below listens for it.
     */
    public final static String SEND_IMAGE_ACTION = "com.baidu.sumeru.implugin.sendimage";

    public LoadingLayout loadingLayout = null;
    public GridView chooserGridView = null;
    public LinearLayout gridViewLayout = null;
    public GridView albumListView = null;
    public RelativeLayout albumListLayout = null;
    public GroupAdapter gridAdapter = null;

    /**
     * Image list of the album now shown in albumListView, not a set of picked images; it is what
     * gets passed to ImageBrowseActivity.
     */
    public ArrayList<ImageGroup.ImageEntry> selectedImages = new ArrayList<ImageGroup.ImageEntry>();
    public ArrayList<ImageGroup> albums = new ArrayList<ImageGroup>();
    public ImageAdapter albumAdapter = null;
    public FrameLayout backgroundLayout;

    public ImageScanTask loadTask = null;
    public TextView albumBackView = null;
    public TextView gridBackView = null;
    public TextView albumOptionView = null;
    public TextView gridOptionView = null;
    public Button sendButton = null;
    public TextView gridTitleView = null;
    public TextView albumTitleView = null;

    /**
     * Registered in onCreate and unregistered in onDestroy. On the send broadcast it resets the
     * thumbnail loader and finishes with RESULT_OK, closing this screen behind the browser.
     */
    public BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MessageActivity", "接收自定义动态注册广播消息");
            String action = intent.getAction();
            if (action.equals(SEND_IMAGE_ACTION)) {
                ThumbnailLoader.getInstance(ImageChooseActivity.this).reset();
                ImageChooseActivity.this.setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_image_chooser_group);
        applyImmersion();

        // Cleared before anything else so a new session starts with no images picked.
        ImageSelection.clearSelected();
        bindViews();
        loadAlbums();
        //注册发送消息的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SEND_IMAGE_ACTION);
        registerReceiver(resetReceiver, intentFilter);
    }

    private void bindViews() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

        chooserGridView = (GridView) findViewById(R.id.imageschooser_gv);
        gridViewLayout = (LinearLayout) findViewById(R.id.imageschooser_gv_layout);

        albumListView = (GridView) findViewById(R.id.imageschooser_lv);
        albumListLayout = (RelativeLayout) findViewById(R.id.imageschooser_lv_layout);
        // Both panes contain views with the same ids, so each view is looked up inside its own
        // layout rather than from the activity root.
        albumBackView = (TextView) albumListLayout.findViewById(R.id.imagechooser_back);
        albumOptionView = (TextView) albumListLayout.findViewById(R.id.imagechooser_option);
        // Only the image pane's send button is bound.
        sendButton = (Button) albumListLayout.findViewById(R.id.imagechooser_send);
        gridBackView = (TextView) gridViewLayout.findViewById(R.id.imagechooser_back);
        // The album grid is the top level, so its back control is hidden.
        gridBackView.setVisibility(View.INVISIBLE);
        gridOptionView = (TextView) gridViewLayout.findViewById(R.id.imagechooser_option);
        gridTitleView = (TextView) gridViewLayout.findViewById(R.id.imagechooser_title);
        albumTitleView = (TextView) albumListLayout.findViewById(R.id.imagechooser_title);
        albumBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back from the image pane shows the album grid, binding that grid's adapter only
                // the first time it is opened.
                ThumbnailLoader.getInstance(ImageChooseActivity.this).reset();
                gridViewLayout.setVisibility(View.VISIBLE);
                String album = getResources().getString(R.string.im_imagechooser_album);
                gridTitleView.setText(album);
                albumListLayout.setVisibility(View.INVISIBLE);
                if (chooserGridView.getAdapter() == null) {
                    bindGridAdapter();
                }
            }
        });

        gridOptionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel clears the selection and finishes without setResult, so the caller gets
                // the default canceled result.
                ImageSelection.clearSelected();
                ThumbnailLoader.getInstance(ImageChooseActivity.this).reset();
                finish();
            }
        });

        albumOptionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageSelection.clearSelected();
                ThumbnailLoader.getInstance(ImageChooseActivity.this).reset();
                finish();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ThumbnailLoader.getInstance(ImageChooseActivity.this).reset();
                // Unlike cancel, send leaves ImageSelection's selection intact.
                setResult(RESULT_OK);
                finish();
            }
        });

        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ImageChooseActivity.this, ImageBrowseActivity.class);
                // The browser reads the whole current album through getSelectedItems, so the list
                // is stored before starting it, and position indexes into that same list.
                ImageSelection.setSelectedItems(selectedImages);
                intent.putExtra(ImageBrowseActivity.EXTRA_INDEX, position);
                startActivityForResult(intent, 0);
            }
        });

        chooserGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                gridViewLayout.setVisibility(View.INVISIBLE);
                albumListLayout.setVisibility(View.VISIBLE);
                String albumTitle = getResources().getString(R.string.im_imagechooser_title);
                albumTitleView.setText(albumTitle);
                // Picking an album replaces selectedImages and gives the image pane a new adapter
                // over that album's list.
                selectedImages = albums.get(position).getImages();
                albumAdapter = new ImageAdapter(ImageChooseActivity.this, selectedImages);
                albumListView.setAdapter(albumAdapter);
            }
        });
        // Starts with the send button gray and not clickable.
        updateSending(0);
        
        backgroundLayout = (FrameLayout)findViewById(R.id.bd_im_image_chooser_background_framelayout);
        applyBackIcons();
    }
    /**
     * 更新返回键图标。
     */
    private void applyBackIcons() {
        try {
            if (albumBackView != null && albumBackView != null) {
                albumBackView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(this, R.drawable.im_return), null, null, null);
            }
            if (gridBackView != null && gridBackView != null) {
                gridBackView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(this, R.drawable.im_return), null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 加载相册信息
     */
    private void loadAlbums() {
        // The loading view stays up until the scan callback hides it.
        loadingLayout.showLoading(true);
        // Without mounted external storage, a final, non-retryable message is shown and no scan
        // starts.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            loadingLayout
                    .showFinalMessage(getString(R.string.im_donot_has_sdcard));
            return;
        }
        // A new scan starts only if none exists or the previous one is no longer running, so
        // repeated calls never run two scans at once.
        if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            loadTask = new ImageScanTask(this, new LoadCallback() {
                @Override
                public void onResult(boolean success, String message,
                                     Object data) {
                    loadingLayout.showLoading(false);
                    // Any result other than a successful ArrayList shows the retry message
                    // instead.
                    if (success && data != null && data instanceof ArrayList<?>) {
                        albums = (ArrayList<ImageGroup>) data;
                        // 将相册相关信息做排序
                        if (albums == null || albums.size() == 0) {
                            return;
                        }

                        sortAlbums(albums);

                        // Each album's image list is reversed in place. If several albums are
                        // named Camera or DCIM (case ignored), the last one in sorted order is the
                        // one shown; with none, the first sorted album is used.
                        boolean findAlbum = false;
                        for (ImageGroup album : albums) {
                            Collections.reverse(album.getImages());
                            if (album.getDirName().equalsIgnoreCase("Camera") || album.getDirName().equalsIgnoreCase("DCIM")) {
                                findAlbum = true;
                                selectedImages = album.getImages();
                                bindAlbumAdapter();
                            }
                        }
                        if (findAlbum == false) {
                            selectedImages = albums.get(0).getImages();
                            bindAlbumAdapter();
                        }
                    } else {
                        loadingLayout.showRetryMessage(getString(R.string.im_loaded_fail));
                    }
                }
            });
            // Runs on the thread-pool executor rather than AsyncTask's default serial one, so the
            // scan does not queue behind other AsyncTasks.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Each group's lastModified is taken from its directory's file time (0 if java.io.File cannot
     * read it), then the list is sorted by ImageGroup's own natural ordering.
     */
    private void sortAlbums(ArrayList<ImageGroup> albums) {
        for (ImageGroup group : albums) {
            String dirPath = group.getDirPath();
            File file = new File(dirPath);
            long createTime = file.lastModified();
            group.setLastModified(createTime);
        }
        Collections.sort(albums);
    }

    private void bindGridAdapter() {
        gridAdapter = new GroupAdapter(this, albums, chooserGridView);
        chooserGridView.setAdapter(gridAdapter);
    }

    private void bindAlbumAdapter() {
        albumAdapter = new ImageAdapter(this, selectedImages);
        albumListView.setAdapter(albumAdapter);
    }

    /**
     * Like the browser's version but leaves the text colour alone; a count of 2 appends "(2)" to
     * the send label.
     */
    public void updateSending(int selectedCount) {
        if (selectedCount > 0) {
            sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.im_button_blue));
            sendButton.setClickable(true);
            sendButton.setText(getResources().getString(R.string.im_imagechooser_send)
                    + "(" + selectedCount + ")");
        } else {
            sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.im_button_gray));
            sendButton.setClickable(false);
            sendButton.setText(getResources().getString(R.string.im_imagechooser_send));
        }
    }

    @Override
    public void onBackPressed() {
        // Back clears the selection before the default finish, like the cancel controls.
        ImageSelection.clearSelected();
        ThumbnailLoader.getInstance(ImageChooseActivity.this).reset();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The unregister pairs with the register in onCreate; here the loader is released rather
        // than reset.
        super.onDestroy();
        unregisterReceiver(resetReceiver);
        ThumbnailLoader.getInstance(this).release();
        // no task is started when external storage is missing
        if (loadTask != null) {
            loadTask.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the browser refreshes the image grid, so check changes made there show
        // up, and recounts the send button; requestCode and resultCode are not checked.
        albumAdapter.notifyDataSetChanged();
        updateSending(ImageSelection.getSelectedCount());
    }
}
