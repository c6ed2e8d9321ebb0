/*
 * Shows a horizontal strip of thumbnail images from the app's external cache, with a two-thumb
 * slider over it for marking a range. onCreate binds the views, registers a listener that scrolls
 * the strip when a thumb is released, and then fills the strip. Thumb values are percentages of
 * the slider width, and getThumbPosition and pxToPercent convert between those and pixels.
 * onPlayVideoClick hides the slider and turns the current range into a red view that can be
 * tapped; tapping it moves the thumbs back to its span and removes it.
 */
package com.zalretor.ugc.shark;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvidor.elvetor.R;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.ugc.shark.view.HorizontalScrollViewExt;
import com.zalretor.ugc.shark.view.MultiSlider;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class SliderActivity extends Activity {

    HorizontalScrollViewExt scrollView;
    RelativeLayout maskContainer;
    LinearLayout frameContainer;
    RelativeLayout selectContainer;
    MultiSlider slider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        initViews();
        initSlider();
        loadThumbnails();
    }

    private void initViews() {
        scrollView = findViewById(R.id.ugc_edit_controll_frame_layout);
        maskContainer = findViewById(R.id.ugc_edit_controll_frame_mask_container);
        frameContainer = findViewById(R.id.ugc_edit_controll_frame_container);
        selectContainer = findViewById(R.id.ugc_edit_controll_frame_select_container);
    }

    private void initSlider() {
        slider.setOnTrackingChangeListener(new MultiSlider.OnTrackingChangeListener() {
            @Override
            public void onStartTrackingTouch(MultiSlider viewGroup, MultiSlider.Thumb value, int thumbIndex) {
            }

            @Override
            public void onStopTrackingTouch(MultiSlider viewGroup, MultiSlider.Thumb value, int thumbIndex) {
                // Scrolling happens only when a thumb is released, not while it is dragged.
                changeScrollViewPos(value);
            }
        });
    }

    private void changeScrollViewPos(MultiSlider.Thumb value) {
        int thumbPosition = getThumbPosition(value);
        scrollView.smoothScrollTo(thumbPosition, 0);
    }

    /**
     * Worked example: with a slider width of 2400 px and a value of 25, this gives round(2400 *
     * 0.25) = 600.
     */
    private int getThumbPosition(MultiSlider.Thumb thumbValue) {
        return Math.round(slider.getWidth() * (thumbValue.getValue() / 100f));
    }

    /**
     * This is the inverse of getThumbPosition, but it truncates: on 2400 px, 600 px gives 25 and
     * 610 px also gives 25, since 25.4 is cut down.
     */
    private int pxToPercent(int px) {
        return (int) ((float) px / slider.getWidth() * 100);
    }

    private int getSelectionWidth() {
        MultiSlider.Thumb thumb1 = slider.getThumb(0);
        int thumb1Position = getThumbPosition(thumb1);
        MultiSlider.Thumb thumb2 = slider.getThumb(1);
        int thumb2Position = getThumbPosition(thumb2);
        // Thumb 0 is taken as the left edge; if thumb 1 lies left of it, w is negative and the
        // check below makes it 0.
        int w = thumb2Position - thumb1Position;
        // selections narrower than 15px count as empty
        w = w >= 15 ? w : 0;
        return w;
    }

    private void addSelectionView() {
        int selectionWidth = getSelectionWidth();
        if (selectionWidth > 0) {
            MultiSlider.Thumb thumb1 = slider.getThumb(0);
            int thumb1Position = getThumbPosition(thumb1);
            View selectionView = new View(this);
            selectionView.setBackgroundColor(getResources().getColor(R.color.red_99FF3763));
            // The height matches the thumbnail strip so the overlay covers it fully, and
            // leftMargin puts its left edge at the first thumb's pixel position.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(selectionWidth, frameContainer.getHeight());
            layoutParams.leftMargin = thumb1Position;
            selectContainer.addView(selectionView, layoutParams);
            selectionView.setOnClickListener(selectionClickListener);
        }
    }

    private void loadThumbnails() {
        File dir = new File(getExternalCacheDir().getAbsolutePath(), "thumbs");
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Only names ending in "jpeg" pass, so files ending in ".jpg" are skipped.
                return pathname.getName().endsWith("jpeg");
            }
        });
        int totalImageWidth = 0;
        if (files != null && files.length > 0) {
            Arrays.sort(files);
            // There are always 50 views, and the files are reused in a cycle when there are fewer:
            // with 3 files, the indices run 0, 1, 2, 0, and so on. Each view is 48 px wide, so the
            // total is 2400 when any file exists and 0 otherwise.
            for (int i = 0; i < 50; i++) {
                File file = files[(i % files.length)];

                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Memory and disk caching are both turned off, so each image is decoded from the
                // file directly.
                ImageLoader2.with(SliderActivity.this).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(48, 96);
                frameContainer.addView(imageView, layoutParams);
                totalImageWidth += 48;
            }
        }

        final ViewGroup.LayoutParams lps = slider.getLayoutParams();
        // Giving the slider the strip's width lets its percentages map straight onto the
        // thumbnails.
        lps.width = totalImageWidth;

        // This clears the left, top and bottom padding and keeps the existing right padding.
        slider.setPadding(0, 0, slider.getPaddingRight(), 0);
    }

    private View.OnClickListener selectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This must run before removeView, because it reads the view's layout params and
            // width.
            updateSelection(v);
            selectContainer.removeView(v);
        }
    };

    public void onPlayVideoClick(View view) {
        // The check stops repeated clicks from adding duplicate selection views while the slider
        // is hidden.
        if (slider.getVisibility() == View.VISIBLE) {
            slider.setVisibility(View.GONE);
            addSelectionView();
        }
    }

    private void updateSelection(View v) {
        slider.setVisibility(View.VISIBLE);
        int leftMargin = ((RelativeLayout.LayoutParams)v.getLayoutParams()).leftMargin;
        int width = v.getWidth();
        MultiSlider.Thumb thumb1 = slider.getThumb(0);
        thumb1.setValue(pxToPercent(leftMargin));
        MultiSlider.Thumb thumb2 = slider.getThumb(1);
        thumb2.setValue(pxToPercent(leftMargin + width));
    }

}
