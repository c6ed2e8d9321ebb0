/*
 * Full-screen viewer that zooms a chat image out of the thumbnail the user tapped. start packs the
 * image record into the Intent and, when a view is given, that view's rectangle within the window.
 * onCreate makes the window translucent and shows a low-resolution image straight away. After the
 * first layout pass it asks DragZoomLayout to zoom in from that rectangle. When the zoom-in
 * finishes, the clear image loads into a second ImageView and hides the preview once it arrives; a
 * finished zoom-out closes the activity.
 */
package com.lorvidor.elvetor.chatgroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jude.swipbackhelper.DragZoomLayout;
import com.jude.swipbackhelper.EnterAndExitZoomLayout;
import com.jude.swipbackhelper.SwipeBackUtils;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.MessageResourceInfo;

import java.io.File;

public class MediaBrowseActivity extends AppCompatActivity{
    private ImageView ivImagePreview;
    private ImageView ivImageClearness;

    /**
     * Created together with the activity on the main thread; onStop removes anything still queued
     * on it.
     */
    Handler handler = new Handler();

    /**
     * view may be null, in which case no image_rect extra is sent and onCreate reads a null rect.
     * For example, a 200x150 view at window position (40, 300) gives Rect(40, 300, 240, 450).
     */
    public static void start(MessageResourceInfo mes, Context context, View view){
        Intent intent = new Intent();
        intent.putExtra("image", mes);

        if (view != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);

            final int left = location[0];
            final int top = location[1];
            final int right = left + view.getWidth();
            final int bottom = top + view.getHeight();

            intent.putExtra("image_rect", new Rect(left, top, right, bottom));
        }

        intent.setClass(context, MediaBrowseActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(48 | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // 设置沉浸式透明的Activity
        SwipeBackUtils.convertActivityToTranslucent(this, new SwipeBackUtils.TranslucentCallback() {
            @Override
            public void onTranslucent() {
            }
        });

        // Turns off the system transition, so the zoom animation is the only entrance the user
        // sees.
        overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_browse);

        MessageResourceInfo image = (MessageResourceInfo)getIntent().getSerializableExtra("image");
        Rect thumbRect = (Rect) getIntent().getParcelableExtra("image_rect");

        ivImagePreview = findViewById(R.id.img);
        ivImageClearness = findViewById(R.id.iv_cleaness);

        // Uses local_thumb only when it is non-empty and the file exists on disk, otherwise the
        // remote thumbnail_url. For example, a local_thumb path whose file was deleted falls back
        // to thumbnail_url.
        String url = TextUtils.isEmpty(image.getLocal_thumb())?
                     image.getThumbnail_url() : (new File(image.getLocal_thumb())).exists()?
                                                image.getLocal_thumb(): image.getThumbnail_url();
        // Both listener callbacks return false, so Glide handles the result itself: on success it
        // sets the drawable into ivImagePreview, and on failure its normal error handling runs.
        Glide.with(this)
             .load(url)
             .listener(new RequestListener<Drawable>() {
                 @Override
                 public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                     return false;
                 }

                 @Override
                 public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                     return false;
                 }
             })
             .into(ivImagePreview);

        final DragZoomLayout dragZoomLayout = findViewById(R.id.zoom_layout);
        // Null when start was given no view, since image_rect is only put into the Intent in that
        // case.
        dragZoomLayout.setThumbRect(thumbRect);
        dragZoomLayout.setDragEnable(true);
        dragZoomLayout.setContentView(ivImagePreview);

        ivImagePreview.setOnClickListener(v->dragZoomLayout.zoomOut());
        ivImageClearness.setOnClickListener(v->dragZoomLayout.zoomOut());

        dragZoomLayout.setWidthAndHeightRatio(1.0F);

        dragZoomLayout.setOnTransformListener(new EnterAndExitZoomLayout.OnTransformListener() {

            @Override
            public void onTransform(EnterAndExitZoomLayout.Status status) {

                // STATE_OUT marks the end of the exit zoom, whether it was started by a tap on
                // either image or by DragZoomLayout itself.
                if (status == EnterAndExitZoomLayout.Status.STATE_OUT) {

                    MediaBrowseActivity.this.finish();
                }
                if (status == EnterAndExitZoomLayout.Status.STATE_IN) {

                    // 确定视图加载完成后，再替换为清晰视图
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // The clear image is requested only after the zoom-in completes. On
                            // success the preview is hidden so only the clear image remains; on
                            // failure the preview stays visible.
                            Glide.with(MediaBrowseActivity.this)
                                    .load(image.getClearness_url())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                            ivImagePreview.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .into(ivImageClearness);
                        }
                    });
                }
            }
        });

        // 确保入场动画前，视图已测量
        final View root = findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself first, so zoomIn runs on the first layout pass only
                // and not on every later relayout.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                dragZoomLayout.zoomIn();
            }
        });

        dragZoomLayout.setOnDragListener(new DragZoomLayout.DragListener() {
            @Override
            public void onDragStart() {

            }

            @Override
            public void onDragEnd() {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending callback and message, so a clear-image load that was
        // posted but has not yet run is dropped when the activity stops.
        handler.removeCallbacksAndMessages(null);
    }
}
