/*
 * Full-screen media browser opened from a grid of thumbnails. It zooms in on entry and zooms back
 * out toward the tapped thumbnail. startBrowse records each thumbnail's window rectangle and
 * passes the rectangles, the media list and the start index in the intent. onCreate reads them
 * back, builds an ImagePreviewAdapter inside a ZoomLayout, and keeps the layout's thumbnail
 * rectangle in step with the selected page. A tap on any page starts zoomOut, and the activity
 * finishes once the layout reports STATE_OUT. The entry zoomIn waits for the first global layout,
 * so view sizes are known.
 */
package com.lorvidor.elvetor.view.ninegrid.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.jude.swipbackhelper.DragZoomLayout;
import com.jude.swipbackhelper.EnterAndExitZoomLayout;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.commonlib.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaBrowseActivity extends FragmentActivity {
    private HackyViewPager viewPager;
    private RelativeLayout rootView;
    private List<Rect> thumbRects;
    private List<MessageResourceInfo> imageInfos;
    private int currentIndex;
    private BezierBannerView bannerView;
    private ImagePreviewAdapter adapter;

    /**
     * 跳转图片预览
     *
     * @param context     上下文
     * @param imageInfos  显示的资源列表
     * @param imgViewList 图片视图列表
     * @param currentItem 当前起始位置
     */
    public static void startBrowse(Context context, List<MessageResourceInfo> imageInfos, List<View> imgViewList, int currentItem) {
        Intent intent = new Intent(context, MediaBrowseActivity.class);
        Bundle bundle = new Bundle();
        // The keys IMAGE_INFO, CURRENT_ITEM and image_rect must match the ones read back in
        // onCreate.
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfos);
        bundle.putInt("CURRENT_ITEM", currentItem);
        //保存所有图片的位置信息
        List<Rect> rects = new ArrayList<>();
        // Rects are indexed like imgViewList, and onCreate looks them up by page position, so the
        // list should hold one view per media item. For example, a 100x100 view at window position
        // (20, 300) gives the rect (20, 300, 120, 400).
        for (View view : imgViewList) {
            int location[] = new int[2];
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            rects.add(new Rect(left, top, right, bottom));
        }
        bundle.putSerializable("image_rect", (Serializable) rects);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The zero transitions set right after this call turn off the system window animation, so
        // only the ZoomLayout's own zoom is seen.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_browse);
        viewPager = findViewById(R.id.viewPager);
        rootView = findViewById(R.id.rootView);
        // The zoom layout animates between the thumbnail rectangle set below and the full pager it
        // wraps once setContentView is called.
        final ZoomLayout zoomLayout = findViewById(R.id.drag_zoom_layout);
        bannerView = findViewById(R.id.bezierBannerView);
        // Shown by default and hidden further down when there is only one item.
        bannerView.setVisibility(View.VISIBLE);

        @SuppressWarnings("unchecked")
        List<Rect> list = (List<Rect>) getIntent().getSerializableExtra("image_rect");
        thumbRects = list;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Intent intent = getIntent();

        @SuppressWarnings("unchecked")
        List<MessageResourceInfo> list1 =
                (List<MessageResourceInfo>) intent.getSerializableExtra("IMAGE_INFO");
        imageInfos = list1;
        // Defaults to the first page when no index was passed.
        currentIndex = intent.getIntExtra("CURRENT_ITEM", 0);
        adapter = new ImagePreviewAdapter(this, imageInfos, getSupportFragmentManager());
        adapter.setClickListener(new ImagePreviewAdapter.PreviewClickListener() {
            @Override
            public void onPreviewClick() {
                zoomLayout.zoomOut();
            }
        });
        viewPager.setAdapter(adapter);
        // The start page is set before the page listener is added, so onPageSelected does not fire
        // for it. That is why its rect is set directly further down.
        viewPager.setCurrentItem(currentIndex);
        zoomLayout.setContentView(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Keeps the zoom-out target on the thumbnail of the page now shown, so closing on
                // the third page shrinks toward the third thumbnail.
                zoomLayout.setThumbRect(thumbRects.get(currentIndex));
            }
        });
        bannerView.bindViewPager(viewPager);

        // A single item needs no page indicator.
        if (imageInfos.size() == 1) {
            bannerView.setVisibility(View.GONE);
        }
        zoomLayout.setThumbRect(thumbRects.get(currentIndex));
        zoomLayout.setDragEnable(true);
        zoomLayout.setWidthAndHeightRatio(1.0f);
        zoomLayout.setOnTransformListener(new EnterAndExitZoomLayout.OnTransformListener() {
            @Override
            public void onTransform(EnterAndExitZoomLayout.Status status) {
                // STATE_OUT comes after the zoom-out started by a page tap has finished, so the
                // activity closes only once that animation has played.
                if (status == EnterAndExitZoomLayout.Status.STATE_OUT) {
                    MediaBrowseActivity.this.finish();
                } else if (status == EnterAndExitZoomLayout.Status.STATE_IN) {

                }
            }
        });

        final View view = findViewById(android.R.id.content);
        // 进入的时候计算动画的 GlobalLayout
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so zoomIn runs once, on the first layout pass,
                // when the views have real sizes.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                zoomLayout.zoomIn();
            }
        });

        zoomLayout.setOnDragListener(new DragZoomLayout.DragListener() {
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
        // Drops anything still posted to the handler once the activity is no longer visible.
        handler.removeCallbacksAndMessages(null);
    }

    Handler handler = new Handler();
}
