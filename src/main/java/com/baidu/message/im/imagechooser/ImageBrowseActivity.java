/*
 * Shows a swipeable, full-screen pager over the image paths handed over through ImageSelection's
 * selected items. A checkbox adds the current image to ImageSelection's selection or removes it,
 * and a send button's label follows the selection count. Setup happens only when the launching
 * intent carries EXTRA_INDEX: the paths are copied, the checkbox and button are synced, then the
 * adapter is attached and the pager jumps to that index. The index field is shared by the page
 * listener and the checkbox handler. Back returns RESULT_OK, and send broadcasts SEND_IMAGE_ACTION
 * so the chooser screen closes too.
 */
package com.baidu.message.im.imagechooser;

import com.baidu.message.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.baidu.message.im.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends BaseActivity {
    public final static String EXTRA_IMAGES = "extra_images";
    public final static String EXTRA_INDEX = "extra_index";
    /**
     * Must equal the action ImageChooseActivity registers its receiver for, or sending would not
     * close the chooser.
     */
    public final static String SEND_IMAGE_ACTION = "com.baidu.sumeru.implugin.sendimage";

    public ArrayList<String> images = new ArrayList<String>();
    /**
     * Position of the page on screen; the checkbox handler uses it to pick the entry to toggle.
     */
    public int index = 0;
    public ImagePagerAdapter pagerAdapter = null;
    public ViewPager viewPager = null;
    public TextView backView = null;
    public Button sendButton = null;
    public CheckBox selectedCheckBox = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_image_chooser_browse);
        applyImmersion();
        bindViews();
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.imagechooser_vp);
        sendButton = (Button) findViewById(R.id.imagechooser_send);
        selectedCheckBox = (CheckBox) findViewById(R.id.imagechooser_selected);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Keeps index in step with the pager, then re-syncs the checkbox to whether the
                // new page's path is selected; a position past the list falls back to an empty
                // path.
                index = pos;
                String path = pos < images.size() ? images.get(pos) : "";
                if (ImageSelection.isSelected(path)) {
                    upateChecked(true);
                } else {
                    upateChecked(false);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // use onPageSelected(int pos)
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // use onPageSelected(int pos)
            }
        });

        backView = (TextView) findViewById(R.id.imagechooser_back);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("result", "browse is finish.");
                // The extra is a constant; the chooser's onActivityResult ignores the data and
                // only refreshes its grid and send count.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        selectedCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<ImageGroup.ImageEntry> entries = ImageSelection.getSelectedItems();
                ImageGroup.ImageEntry entry = entries.get(index);
                CheckBox cb = (CheckBox) v;
                // A CheckBox has already toggled by the time its OnClickListener runs, so
                // isChecked() is the state the user just asked for.
                if (cb.isChecked()) {
                    // At the limit the click is undone: a dialog is shown and the box is unchecked
                    // again, leaving the selection unchanged.
                    if (ImageSelection.getSelectedCount() >= ImageSelection.maxSelectCount) {
                        ImageSelection.showMaxDialog(ImageBrowseActivity.this);
                        cb.setChecked(false);
                        return;
                    }
                    // The stored cache path prefers the entry's thumbnail, then the
                    // CachePathManager's cached copy of the original, and finally an empty string,
                    // so it is never null.
                    String cachePath = entry.thumbnailPath;
                    if (cachePath == null || cachePath.isEmpty()) {
                        cachePath = CachePathManager.getInstance().getCachedFile(entry.path);
                        if (cachePath == null) {
                            cachePath = "";
                        }
                    }
                    ImageSelection.addSelected(entry.path, cachePath);
                    updateSending(ImageSelection.getSelectedCount());
                } else {
                    ImageSelection.removeSelected(entry.path);
                    updateSending(ImageSelection.getSelectedCount());
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(SEND_IMAGE_ACTION);
                // The broadcast is what finishes ImageChooseActivity; this screen finishes itself
                // right after.
                sendBroadcast(intent);
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_INDEX)) {
            List<ImageGroup.ImageEntry> entries = ImageSelection.getSelectedItems();
            for (ImageGroup.ImageEntry entry : entries) {
                images.add(entry.path);
            }
            // The checkbox and button are synced by hand here because setCurrentItem does not fire
            // onPageSelected when the pager is already at that position, for example index 0.
            index = intent.getIntExtra(EXTRA_INDEX, 0);
            String path = index < images.size() ? images.get(index) : "";
            if (ImageSelection.isSelected(path)) {
                upateChecked(true);
            } else {
                upateChecked(false);
            }
            updateSending(ImageSelection.getSelectedCount());
            pagerAdapter = new ImagePagerAdapter(this, images);
            // The adapter must be set before setCurrentItem, which has no pages to move to
            // otherwise.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(index);
        }
        applyBackIcon();
    }
    /**
     * 更新返回键图标。
     */
    private void applyBackIcon() {
        try {
            if (backView != null) {
                backView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(this, R.drawable.im_return), null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * With a count above zero the button turns blue with white text, becomes clickable and gets a
     * label such as the send string plus "(3)" for 3. At zero it turns gray with black text, is
     * not clickable and shows the plain label.
     */
    public void updateSending(int selectedCount) {
        if (selectedCount > 0) {
            sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.im_button_blue));
            sendButton.setTextColor(getResources().getColor(R.color.im_white));
            sendButton.setClickable(true);
            sendButton.setText(getResources().getString(R.string.im_imagechooser_send)
                    + "(" + selectedCount + ")");
        } else {
            sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.im_button_gray));
            sendButton.setTextColor(getResources().getColor(R.color.im_black));
            sendButton.setClickable(false);
            sendButton.setText(getResources().getString(R.string.im_imagechooser_send));
        }
    }

    /**
     * Calling setChecked from code does not fire the OnClickListener, so syncing the box never
     * changes the selection.
     */
    public void upateChecked(boolean isChecked) {
        selectedCheckBox.setChecked(isChecked);
    }
}
