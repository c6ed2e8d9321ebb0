/*
 * Manages the mosaic overlays drawn over a video preview, together with their time windows on an
 * editing timeline. Each entry in items bundles a CustomMosaicView placed over the video, a mask
 * view on the editor's mask layer and a MultiSlider on its slider layer. Touch events on this
 * layout select, drag, scale or delete the selected overlay by rebuilding its image matrix. The
 * sliders set each overlay's time window, and updateVisibilityAt shows only the overlays whose
 * window covers the playhead. buildFilterCommand turns the items into delogo filter text.
 * selectedIndex, mosaicView, region and the two matrices are shared by all of these paths, and
 * setEditor must run before addMosaic or any touch handling.
 */
package uhuh.ugc.shark.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.executor.TaskExecutor;
import com.zalretor.city.R;

import java.util.ArrayList;
import java.util.Iterator;

import uhuh.ugc.shark.EditorHost;
import uhuh.ugc.shark.MosaicViews;
import uhuh.ugc.shark.UgcVideoController;
import uhuh.ugc.shark.media.info.VideoInfo;
import uhuh.ugc.shark.model.MosaicItem;
import uhuh.ugc.shark.model.MosaicRegion;

/**
 * The views for mosaic life cycle management: creation, display, edit and deletion.
 */
public class MosaicLayout extends RelativeLayout {

    /**
     * Screen coordinates of the last press that hit an item, recorded by selectAt.
     */
    float pressX;

    float pressY;

    /**
     * Reset to zero at the start of every gesture.
     */
    private float pressOffset;

    private int screenWidthPx;

    private int screenHeightPx;

    /**
     * Editor layer that holds the timeline mask views, one per item.
     */
    private RelativeLayout maskLayer;

    /**
     * Editor layer that holds the time-range sliders, one per item.
     */
    private RelativeLayout sliderLayer;

    /**
     * Its height sets the height of every mask in layoutMask.
     */
    private LinearLayout timeline;

    /**
     * The overlay being worked on; addMosaic, selectAt, select and onTouchEvent reassign it, and
     * the async refresh helpers read it.
     */
    private CustomMosaicView mosaicView;

    /**
     * Bitmap returned by the overlay's getBitmapSelf, shown as its image once addMosaic's posted
     * task runs.
     */
    private Bitmap selfBitmap;

    private EditorHost editor;

    private UgcVideoController videoController;

    /**
     * List order is the index space for selectedIndex; later entries win hit tests because the
     * loops run backwards.
     */
    private ArrayList<MosaicItem> items;

    private final int stateNone = 0;

    private final int stateDrag = 1;

    private final int stateZoom = 2;

    private final int stateSpare = 3;

    /**
     * Index into items of the selected entry, or -1 when nothing is selected.
     */
    private int selectedIndex = -1;

    /**
     * Matrix built during a gesture and applied to the overlay on each move.
     */
    private Matrix currentMatrix = new Matrix();

    /**
     * Snapshot of the overlay matrix at ACTION_DOWN; every move rebuilds currentMatrix from it, so
     * translations and scales do not pile up across events.
     */
    private Matrix startMatrix = new Matrix();

    private int touchMode = 0;

    private PointF downPoint = new PointF();

    private PointF lastPoint = new PointF();

    private PointF movePoint = new PointF();

    /**
     * Midpoint of the overlay's start and end corners, fixed when a scale gesture begins.
     */
    private PointF scaleCenter = null;

    /**
     * Region of the selected item, fetched at ACTION_DOWN and used for handle hit tests and bounds
     * checks.
     */
    private MosaicRegion region;

    /**
     * Holds a distance, not a ratio: from scaleCenter to the end corner when scaling starts, later
     * used as the divisor for the scale factor.
     */
    private float scaleRatio = 1;

    private float baseZoom = 0;

    /**
     * Replaced by the platform's scaled touch slop in initScreenMetrics.
     */
    int touchSlop = 38;

    /**
     * Pixels subtracted when Bounds.clamp pulls an edge back inside the output frame.
     */
    private int edgeGap = 5;

    /**
     * Video width divided by screen width; set in addMosaic.
     */
    float pixelRatio = 0;

    /**
     * Video size scaled to screen width; the overlay view gets exactly this size.
     */
    int mosaicWidth = 0;

    int mosaicHeight = 0;

    /**
     * Set when a press lands in the selected slider's area; the next deselection then skips
     * showMask and clears the flag.
     */
    private boolean sliderTouched = false;

    public MosaicLayout(@NonNull Context context) {
        this(context, null);
    }

    public MosaicLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MosaicLayout(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs from every constructor, so items exists before any add, select or delete call.
        initScreenMetrics();
    }

    /**
     * Creates the item list and caches the screen metrics and touch slop.
     */
    public void initScreenMetrics() {
        items = new ArrayList<MosaicItem>();
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = getResources().getDisplayMetrics();
        screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;
        // Overrides the default of 38 with the device value.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Sets the editor to manage ui.
     */
    public void setEditor(EditorHost editor) {
        this.editor = editor;
        // These layers and the controller are cached here and used later without null checks, so
        // this call must come before addMosaic.
        timeline = editor.getTimelineLayout();
        maskLayer = editor.getMaskLayer();
        sliderLayer = editor.getSliderLayer();
        videoController = editor.getVideoController();
    }

    public int getScreenWidth() {
        return screenWidthPx;
    }

    public int getScreenHeight() {
        return screenHeightPx;
    }

    /**
     * Creates new mosaic item.
     */
    public void addMosaic() {
        // Caps the layout at one mosaic: the call shows a toast and returns while any item exists.
        if (items != null && items.size() > 0) {
            ToastUtil.show(getContext(), "已到达添加上限");
            return;
        }

        int size = items.size();
        // Deselect and hide the previously selected mosaic
        for (int i = size - 1; i >= 0; i--) {
            MosaicItem tmpItem = items.get(i);
            if (tmpItem != null && tmpItem.getViews().mosaicView != null
                    && tmpItem.getViews().mosaicView.isSelect()) {
                tmpItem.getViews().mosaicView.setSelect(false);
                tmpItem.getViews().mosaicView.setVisibility(View.INVISIBLE);
                break;
            }
        }

        // Creates new mosaicView
        mosaicView = new CustomMosaicView(getContext());
        VideoInfo targetInfo = editor.getVideoInfo();
        // Example: a 720x1280 video on a 1080 px wide screen gives a ratio of about 0.667, so the
        // overlay becomes 1080x1920; a 1080-wide video gives ratio 1 and keeps its size.
        pixelRatio = (float) targetInfo.width / getScreenWidth();
        int screenHeight = getScreenHeight();
        mosaicWidth = (int) Math.ceil(targetInfo.width / pixelRatio);
        mosaicHeight = (int) Math.ceil(targetInfo.height / pixelRatio);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(mosaicWidth, mosaicHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mosaicView.setLayoutParams(layoutParams);
        selfBitmap = mosaicView.getBitmapSelf();

        mosaicView.setTextureView(editor.getTextureView());
        mosaicView.setSelect(true);
        mosaicView.setScaleType(ImageView.ScaleType.MATRIX);
        mosaicView.setRatio(pixelRatio);
        mosaicView.setOffset(mosaicWidth, mosaicWidth);

        addView(mosaicView);

        // Final copies captured by the posted task below.
        final float baseWidth = mosaicWidth;
        final int baseHeight = mosaicHeight;

        // Posted so that the drawable's intrinsic size, the image matrix and the on-screen
        // location are read after the new view has been laid out.
        mosaicView.post(new Runnable() {
            @Override
            public void run() {
                mosaicView.setImageBitmap(selfBitmap);
                float width = mosaicView.getDrawable().getIntrinsicWidth();
                float height = mosaicView.getDrawable().getIntrinsicHeight();
                Matrix tmpMatrix = new Matrix(mosaicView.getImageMatrix());
                int[] locations = new int[2];
                mosaicView.getLocationOnScreen(locations);

                // The initial box is one third of the view width, and the bitmap is scaled to that
                // width. Example: width 1080 gives 360; a 200x200 bitmap gets ratio 1.8, height
                // 360, and spans (360,360) to (720,720) after the translate below.
                float targetWidth = baseWidth / 3;
                float ratio = targetWidth / width;
                int targetHeight = (int) (height * ratio);
                tmpMatrix.postScale(ratio, ratio, 0, 0);

                // Fills the new mosaic view's point.
                mosaicView.startPoint.set(targetWidth, targetHeight);
                mosaicView.corner1.set(targetWidth + targetWidth, targetHeight);
                mosaicView.corner2.set(targetWidth, targetHeight + targetHeight);
                mosaicView.endPoint.set(targetWidth
                                + targetWidth, targetHeight + targetHeight);
                tmpMatrix.postTranslate(targetWidth, targetHeight);

                // The same box is stored twice: in screen coordinates, offset by the view's
                // location, for touch hit tests, and in view-local coordinates for the filter
                // command.
                final MosaicRegion tmpRegion = new MosaicRegion();
                tmpRegion.setScreenLeft(locations[0] + targetWidth);
                tmpRegion.setScreenTop(locations[1] + targetHeight);
                tmpRegion.setScreenRight(locations[0] + targetWidth + targetWidth);
                tmpRegion.setScreenBottom(locations[1] + targetHeight + targetHeight);
                tmpRegion.setLocalLeft(targetWidth);
                tmpRegion.setLocalTop(targetHeight);
                tmpRegion.setLocalRight(targetWidth + targetWidth);
                tmpRegion.setLocalBottom(targetHeight + targetHeight);
                mosaicView.setImageMatrix(tmpMatrix);

                // The mask to fill timeline item.
                final View maskView = new View(getContext());
                maskView.setBackgroundColor(
                        getContext().getResources().getColor(R.color.v8_style_color_99));
                addMask(maskView);

                // The slider for timeline mask.
                final MultiSlider slider = new MultiSlider(getContext());
                addSlider(slider);

                // Must come before layoutMask, which reads the thumb values that setupSlider sets.
                setupSlider(maskView, slider);

                layoutMask(maskView, slider);

                final MosaicViews views = new MosaicViews(maskView, mosaicView, slider);
                MosaicItem item = new MosaicItem();
                item.setViews(views);
                item.setRegion(tmpRegion);

                mosaicView.setImageState(tmpRegion);

                item.videoWidth = targetInfo.width;
                item.videoHeight = targetInfo.height;
                items.add(item);

                // The new item becomes the selection, with its slider shown, its mask hidden and
                // the video sought to the left thumb, which starts at 0.
                selectedIndex = items.size() - 1;
                slider.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.GONE);
                onSliderChanged(slider, slider.getThumb(0));
                // Tapping a hidden item's mask reselects that overlay, swaps the mask for the
                // slider, seeks to the window start and pauses playback.
                maskView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        slider.setVisibility(View.VISIBLE);
                        v.setVisibility(GONE);
                        select(views.mosaicView);
                        onSliderChanged(slider, slider.getThumb(0));
                        showSlider();
                        editor.getVideoController().pause();
                    }
                });
                // Reads the mosaicView field when queued, so it applies the effect to this new
                // overlay.
                refreshMosaicWithInvalidate();
                mosaicView.setDatas(item);
                mosaicView.invalidate();
            }
        });
    }

    /**
     * Returns null for -1 or for an entry without an overlay; any other index must lie inside
     * items, or items.get throws.
     */
    public CustomMosaicView getMosaicViewAt(int seletedIndex) {
        if (seletedIndex == -1) {
            return null;
        }

        MosaicItem temp = items.get(seletedIndex);
        if (temp != null) {
            MosaicViews view = temp.getViews();
            if (view.mosaicView != null) {
                return view.mosaicView;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same contract as getMosaicViewAt, but returns the item's region.
     */
    public MosaicRegion getItemRegion(int selectedIndex) {
        if (selectedIndex == -1) {
            return null;
        }

        MosaicItem tmpItem = items.get(selectedIndex);
        if (tmpItem != null) {
            MosaicRegion itemRegion = tmpItem.getRegion();
            if (itemRegion != null) {
                return itemRegion;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an editor, and outside edit mode 1, every touch is refused.
        if (editor == null) {
            return false;
        }

        if (editor.getEditMode() != 1) {
            return false;
        }

        // Raw screen coordinates, matching the screen fields of MosaicRegion.
        float x = event.getRawX();
        float y = event.getRawY();

        // A press within 20 px of the selected slider, while the footer shows, is left to the
        // slider; sliderTouched stops the next deselection from swapping that slider for its mask.
        if (getSlider() != null && getSlider().getVisibility() == View.VISIBLE
                && editor.getFooterLayout().getVisibility() == VISIBLE) {
            int screenLoacation[] = new int[2];
            getSlider().getLocationOnScreen(screenLoacation);
            Rect rtTemp = new Rect(screenLoacation[0] - 20,
                    screenLoacation[1] - 20,
                    screenLoacation[0] + getSlider().getWidth() + 20,
                    screenLoacation[1] + getSlider().getHeight() + 20);
            if (rtTemp.contains((int) x, (int) y)) {
                sliderTouched = true;
                return false;
            } else {
                sliderTouched = false;
            }
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressOffset = 0;

                downPoint.set(x, y);
                lastPoint.set(x, y);
                movePoint.set(x, y);

                // selectAt deselects everything, then selects the topmost item whose enlarged box
                // holds the point.
                boolean bSelected = selectAt(x, y);
                mosaicView = getMosaicViewAt(selectedIndex);
                region = getItemRegion(selectedIndex);
                // Returning false on a down with no hit means this gesture's later events are not
                // delivered here.
                if (mosaicView == null || region == null) {
                    return false;
                }

                if (selectedIndex != -1) {
                    touchMode = stateDrag;
                    currentMatrix.set(mosaicView.getImageMatrix());
                    startMatrix.set(currentMatrix);

                    // The handle size is the height of the move bitmap. A square of plus or minus
                    // that size around the top-left corner deletes the item, and one around the
                    // bottom-right corner starts scaling. Example: size 40 and corner (720,900)
                    // give a scale area from (680,860) to (760,940).
                    int scaleWidth = mosaicView.getBitMove().getHeight();
                    Rect rtRevert = new Rect((int) region.getScreenLeft() - scaleWidth,
                            (int) region.getScreenTop() - scaleWidth,
                            (int) region.getScreenLeft() + scaleWidth,
                            (int) region.getScreenTop() + scaleWidth);
                    Rect rtScale = new Rect((int) region.getScreenRight() - scaleWidth,
                            (int) region.getScreenBottom() - scaleWidth,
                            (int) region.getScreenRight() + scaleWidth,
                            (int) region.getScreenBottom() + scaleWidth);
                    // The scale handle is checked first, so it wins where the two areas overlap.
                    if (rtScale.contains((int) x, (int) y)) {
                        scaleCenter = midpoint(mosaicView.startPoint, mosaicView.endPoint);
                        scaleRatio = distance(scaleCenter, mosaicView.endPoint);
                        touchMode = stateZoom;
                    } else if (rtRevert.contains((int) x, (int) y)) {
                        deleteSelected();
                    }

                    // Consuming the down keeps the following move and up events coming to this
                    // view.
                    if (bSelected) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mosaicView = getMosaicViewAt(selectedIndex);
                if (mosaicView == null) {
                    return false;
                }

                // Measured from the down point, so once the finger has left the slop square every
                // later move passes this test.
                float dx = x - downPoint.x;
                float dy = y - downPoint.y;
                // Moves within the touch slop are ignored.
                if (!(Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    break;
                }

                // Two-pointer gestures are not handled.
                if (event.getPointerCount() == 2 && mosaicView != null) {
                    // Two-pointer gestures are not handled.
                } else if (event.getPointerCount() == 1) {
                    mosaicView = getMosaicViewAt(selectedIndex);
                    if (mosaicView == null) {
                        return false;
                    }

                    if (selectedIndex != -1) {
                        if (touchMode == stateDrag) {
                            // The bounds check uses the step since the last accepted move, but the
                            // matrix is rebuilt from the start matrix plus the whole offset from
                            // the down point.
                            if (isInsideBounds(x, y, (int) (x - movePoint.x),
                                    (int) (y - movePoint.y), false)) {
                                movePoint = new PointF(x, y);
                                currentMatrix.set(startMatrix);
                                currentMatrix.postTranslate(x - downPoint.x, y - downPoint.y);
                            }
                        } else if (touchMode == stateZoom) {
                            int[] location = new int[2];
                            mosaicView.getLocationOnScreen(location);
                            // Finger position in view-local coordinates, the same space as
                            // scaleCenter and the corner points.
                            PointF scalePoint = new PointF(x - location[0], y - location[1]);
                            if (distance(downPoint, scalePoint) > 10) {
                                // Example: center (540,540) and end corner (720,720) give a start
                                // distance of about 254.6; a finger at (810,810) is about 381.8
                                // away, so scale is 1.5.
                                float scale = distance(scaleCenter, scalePoint) / scaleRatio;

                                // The box grows by (scale - 1) times its size, split evenly over
                                // both sides because scaling is about the center. Example: width
                                // 360 at scale 1.5 grows by 180, which is 90 per side.
                                int tw = (int) (region.getScreenRight() - region.getScreenLeft());
                                int th = (int) (region.getScreenBottom() - region.getScreenTop());

                                if (isInsideBounds(x, y, (int) (scale * tw - tw),
                                        (int) (scale * th - th), true)) {
                                    currentMatrix.set(startMatrix);
                                    currentMatrix.postScale(scale, scale, scaleCenter.x,
                                            scaleCenter.y);
                                }
                            }
                        }
                    }
                }

                if (selectedIndex != -1) {
                    // Corner points follow every accepted move, but the costly mosaic refresh runs
                    // only after the finger has moved more than touchSlop since the last refresh.
                    syncMatrixToPoints();
                    int[] location = new int[2];
                    mosaicView.getLocationOnScreen(location);
                    PointF newPoint = new PointF(x - location[0], y - location[1]);
                    float curScale = distance(downPoint, newPoint);
                    if (distance(lastPoint, newPoint) > touchSlop) {
                        lastPoint = newPoint;
                        updateMosaicAsync();
                    }
                    mosaicView.setImageMatrix(currentMatrix);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clears the gesture mode; the matrix already applied stays on the view.
                touchMode = stateNone;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Checks whether the item box, shifted by the offsets or, with reverse, grown by half of them
     * on each side, still fits in the allowed area. That area runs from the overlay's screen
     * top-left to the screen's right edge. Its bottom is the overlay's bottom, or the footer top
     * when a visible footer starts higher. Rect.contains needs the whole box inside.
     */
    private boolean isInsideBounds(float pointX, float pointY, int offX, int offY, boolean reverse) {
        int[] locationPre = new int[2];
        int[] locationAfter = new int[2];
        mosaicView.getLocationOnScreen(locationPre);
        int screenWidth = getScreenWidth();

        Rect rtItemBounds;
        if (reverse) {
            rtItemBounds = new Rect((int) region.getScreenLeft() - (offX / 2),
                    (int) region.getScreenTop() - (offY / 2),
                    (int) region.getScreenRight() + (offX / 2),
                    (int) region.getScreenBottom() + (offY / 2));
        } else {
            rtItemBounds = new Rect((int) region.getScreenLeft() + offX,
                    (int) region.getScreenTop() + offY,
                    (int) region.getScreenRight() + offX, (int) region.getScreenBottom() + offY);
        }

        RelativeLayout footerView = null;
        if (editor != null) {
            footerView = editor.getFooterLayout();
            if (footerView != null && footerView.getVisibility() == VISIBLE) {
                footerView.getLocationOnScreen(locationAfter);
            }
        }

        Rect rtParentBounds = null;
        Rect rtFullBounds = null;
        if (locationAfter[1] > 0 && (footerView == null || footerView.getVisibility() == VISIBLE)) {
            // Example: overlay top 200 and height 1920 end at 2120; a footer at 1700 moves the
            // limit up to 1700.
            if (locationAfter[1] > locationPre[1] + mosaicHeight) {
                rtParentBounds = new Rect(locationPre[0], locationPre[1], screenWidth,
                        locationPre[1] + mosaicHeight);
            } else {
                rtParentBounds = new Rect(locationPre[0], locationPre[1], screenWidth,
                        locationAfter[1]);
            }
        } else {
            rtFullBounds = new Rect(locationPre[0], locationPre[1],
                    screenWidth, mosaicView.getHeight() + locationPre[1]);
        }

        if (footerView != null && footerView.getVisibility() != VISIBLE) {
            if (rtFullBounds.contains(rtItemBounds)) {
                return true;
            } else {
                return false;
            }
        } else if (rtParentBounds.contains(rtItemBounds)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads scale (indices 0 and 4) and translation (2 and 5) from the matrix and rebuilds the
     * four corners in view coordinates. The gestures only add scale and translation. Example:
     * scale 1.5, translation (270,270) and a 200x200 drawable give corners (270,270) and
     * (570,570).
     */
    private void syncMatrixToPoints() {
        float[] values = new float[9];
        currentMatrix.getValues(values);
        Rect rect = mosaicView.getDrawable().getBounds();
        int w = rect.width();
        int h = rect.height();
        mosaicView.startPoint.set(values[2], values[5]);

        mosaicView.corner1.set(values[0] * w + values[2], values[5]);

        mosaicView.corner2.set(values[2], values[4] * h + values[5]);

        mosaicView.endPoint.set(values[0] * w + values[2], values[4] * h + values[5]);
    }

    /**
     * Looks up the platform status_bar_height dimension; 0 when the resource is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // Distance between two points.
    private float distance(PointF start, PointF end) {
        float dx = start.x - end.x;
        float dy = start.y - end.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // Midpoint of two points.
    private PointF midpoint(PointF startPoint, PointF endPoint) {
        PointF midPoint = new PointF();
        float midX = (startPoint.x + endPoint.x) / 2;
        float midY = (startPoint.y + endPoint.y) / 2;
        midPoint.set(midX, midY);
        return midPoint;
    }

    /**
     * Selects the mosaic whose bounds contain the given screen point.
     */
    public boolean selectAt(float x, float y) {
        // 取消已选中的状态
        int Len = items.size();
        // Every selected item is unflagged. showMask then acts on the entry at the current
        // selectedIndex, not on entry j, and it is skipped once when the press was on the slider.
        for (int j = Len - 1; j >= 0; j--) {
            MosaicItem tmpItem = items.get(j);
            if (tmpItem.getViews().mosaicView.isSelect()) {
                tmpItem.getViews().mosaicView.setSelect(false);
                if (!sliderTouched) {
                    showMask();
                } else {
                    sliderTouched = false;
                }
            }
        }

        int size = items.size();
        for (int i = size - 1; i >= 0; i--) {
            MosaicItem tmpItem = items.get(i);
            // The hit box grows by half the handle height, so presses on the corner handles still
            // count.
            int offset = tmpItem.getViews().mosaicView.getBitMove().getHeight() / 2;
            Rect rtItemBounds =
                    new Rect((int) tmpItem.getRegion().getScreenLeft() - offset,
                            (int) tmpItem.getRegion().getScreenTop() - offset,
                            (int) tmpItem.getRegion().getScreenRight() + offset,
                            (int) tmpItem.getRegion().getScreenBottom() + offset);
            if (rtItemBounds.contains((int) x, (int) y)) {
                pressX = x;
                pressY = y;
                tmpItem.getViews().mosaicView.setSelect(true);
                selectedIndex = i;
                mosaicView = getMosaicViewAt(selectedIndex);
                selfBitmap = mosaicView.getBitmapSelf();
                showSlider();
                invalidate();
                return true;
            } else {
                // Each miss clears the selection, so a press that hits nothing leaves -1 when
                // items is non-empty.
                selectedIndex = -1;
                continue;
            }
        }
        return false;
    }

    /**
     * Selects target mosaic view.
     */
    public boolean select(CustomMosaicView view) {
        // 取消已选中的状态
        int Len = items.size();
        for (int j = Len - 1; j >= 0; j--) {
            MosaicItem tmpItem = items.get(j);
            if (tmpItem.getViews().mosaicView.isSelect()) {
                tmpItem.getViews().mosaicView.setSelect(false);
                if (!sliderTouched) {
                    showMask();
                } else {
                    sliderTouched = false;
                }
            }
        }

        int size = items.size();
        for (int i = size - 1; i >= 0; i--) {
            MosaicItem tmpItem = items.get(i);
            // Matches by identity; a null or unknown view matches nothing and leaves selectedIndex
            // as it was. Always returns false.
            if (tmpItem.getViews().mosaicView == view) {
                tmpItem.getViews().mosaicView.setSelect(true);
                selectedIndex = i;
                mosaicView = getMosaicViewAt(selectedIndex);
                selfBitmap = mosaicView.getBitmapSelf();
                invalidate();
            }
        }
        return false;
    }

    /**
     * Deletes the selected mosaic with its mask and slider, or all mosaics when none is selected.
     */
    public void deleteSelected() {
        // Removing the selected entry also moves the index down one, so deleting entry 0 leaves
        // -1.
        if (selectedIndex != -1) {
            removeView(getMosaicViewAt(selectedIndex));
            removeMask(getMask());
            removeSlider(getSlider());
            items.remove(selectedIndex);
            --selectedIndex;
        } else {
            for (int i = 0; i < items.size(); i++) {
                MosaicItem tmp = items.get(i);
                removeView(tmp.getViews().mosaicView);
                removeMask(tmp.getViews().maskView);
                removeSlider(tmp.getViews().slider);
                items.remove(tmp);
            }
            selectedIndex = -1;
        }
    }

    /**
     * Hides the slider and shows the mask of the selected mosaic view.
     */
    public void showMask() {
        if (selectedIndex == -1) {
            return;
        }
        MosaicItem tmpItem = items.get(selectedIndex);
        if (tmpItem != null) {
            MosaicViews views = tmpItem.getViews();
            if (views != null && views.slider != null && views.maskView != null) {
                views.slider.setVisibility(View.GONE);
                views.maskView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The reverse of showMask: shows the selected item's slider and hides its mask; nothing
     * happens when nothing is selected.
     */
    public void showSlider() {
        if (selectedIndex == -1) {
            return;
        }
        MosaicItem tmpItem = items.get(selectedIndex);
        if (tmpItem != null) {
            MosaicViews views = tmpItem.getViews();
            if (views != null && views.slider != null && views.maskView != null) {
                views.slider.setVisibility(View.VISIBLE);
                views.maskView.setVisibility(View.GONE);
            }
        }
    }

    private void addSlider(MultiSlider slider) {
        if (slider == null) {
            return;
        }

        // Falls back to MATCH_PARENT; any existing params must be RelativeLayout params because of
        // the cast below.
        ViewGroup.LayoutParams params = slider.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        sliderLayer.addView(slider, (RelativeLayout.LayoutParams) params);
    }

    private void removeSlider(MultiSlider slider) {
        if (slider == null) {
            return;
        }

        sliderLayer.removeView(slider);
    }

    private void addMask(View mask) {
        if (mask == null) {
            return;
        }

        maskLayer.addView(mask);
        // Masks start hidden; showMask makes them visible.
        mask.setVisibility(View.GONE);
    }

    private void removeMask(View mask) {
        if (mask == null) {
            return;
        }

        maskLayer.removeView(mask);
    }

    /**
     * The result is 1000 duration units as a percentage of the clip. Example: duration 20000 gives
     * 5. A zero duration gives Infinity, which Math.round turns into Integer.MAX_VALUE.
     */
    private int minSliderInterval() {
        float clipDuration = 1000f / editor.getVideoController().getDuration();
        float percentage = clipDuration * 100;
        return Math.round(percentage);
    }

    /**
     * Fills a percent window that starts at the timeline scroll position and spans the minimum
     * interval. Example: scroll 300 on a 1000 px timeline gives 30, and with interval 5 the window
     * is 30 to 35.
     */
    private void computeSliderRange(int[] array) {
        int progress = editor.getTimelineScroller().getScrollPosition();
        final int intervalSize = minSliderInterval();
        array[0] = toPercent(progress);
        array[1] = array[0] + intervalSize;
    }

    private void setupSlider(final View targetMask, final MultiSlider targetSlider) {
        if (targetSlider == null) {
            return;
        }

        // The slider is sized to the timeline width; top, left and bottom padding are zeroed, and
        // the right padding is kept.
        editor.initLeftRightMargin(targetSlider);
        targetSlider.setMinInerval(minSliderInterval());
        ViewGroup.LayoutParams params = targetSlider.getLayoutParams();
        params.width = editor.getTimelineWidth();
        targetSlider.setPadding(0, 0, targetSlider.getPaddingRight(), 0);
        int[] intervalRange = new int[2];
        computeSliderRange(intervalRange);
        // New sliders start at 0 and 100, so a new mosaic covers the whole clip.
        configureSlider(targetSlider, 0, 100);
        targetSlider.setOnTrackingChangeListener(new MultiSlider.OnTrackingChangeListener() {
            @Override
            public void onTrackingStop(MultiSlider multiSlider, MultiSlider.Thumb thumb, int index) {
                layoutMask(targetMask, multiSlider);
                onSliderChanged(multiSlider, thumb);
            }

            @Override
            public void onTrackingStart(MultiSlider multiSlider, MultiSlider.Thumb thumb, int index) {

            }
        });
    }

    /**
     * Takes percentage as a fraction from 0 to 1, not as a slider value from 0 to 100. Example: a
     * 1000 px timeline and 0.42 give 420, which shows any overlay whose padded window holds 420
     * and hides the rest. Each visible overlay also gets a queued refresh on every call.
     */
    public void updateVisibilityAt(float percentage) {
        float location = percentage * editor.getTimelineWidth();
        float[] itemRange = new float[2];
        for (MosaicItem tmpItem : items) {
            if (tmpItem == null) {
                continue;
            }
            MosaicViews views = tmpItem.getViews();
            if (views == null) {
                continue;
            }

            if (views.slider == null || views.mosaicView == null) {
                continue;
            }

            getSliderBounds(views.slider, itemRange);
            if (location < Math.round(itemRange[0]) || location > Math.round(itemRange[1])) {
                views.mosaicView.setVisibility(View.GONE);
            } else {
                refreshMosaicAsync(views.mosaicView);
                views.mosaicView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Converts the thumb values (0..100) to timeline pixels, padded by 2 px on each side. Example:
     * thumbs 20 and 60 on 1000 px give 198 to 602.
     */
    private void getSliderBounds(MultiSlider multiSlider, float[] range) {
        float left = multiSlider.getThumb(0).getValue() / 100f;
        float right = multiSlider.getThumb(1).getValue() / 100f;

        float mSliderRealStart = left * editor.getTimelineWidth();
        float mSliderRealEnd = right * editor.getTimelineWidth();
        range[0] = mSliderRealStart - 2;
        range[1] = mSliderRealEnd + 2;
    }

    /**
     * Scrolls the timeline to the thumb and seeks to the matching time. Example: thumb 25, 1000 px
     * and duration 8000 give scroll 250 and seek 2000.
     */
    private void onSliderChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb) {
        editor.getTimelineScroller().setScrollPosition(sliderToPixels(multiSlider, thumb));
        editor.getVideoController().seekTo(toTime(thumb.getValue()));
        editor.getVideoController().updateFrame();
    }

    private int toTime(int percentage) {
        float duration = editor.getVideoController().getDuration();
        return Math.round(duration * (percentage / 100f));
    }

    private int sliderToPixels(MultiSlider multiSlider, MultiSlider.Thumb thumb) {
        int width = editor.getTimelineWidth();
        return Math.round((thumb.getValue() / 100f) * width);
    }

    private void configureSlider(MultiSlider multiSlider, int minPercentage, int maxPercentage) {
        // Removes the track drawable and zeroes both thumb offsets, so the thumbs sit exactly on
        // their values.
        multiSlider.setTrackDrawable(null);
        multiSlider.getThumb(1).setOffset(0);
        multiSlider.getThumb(0).setOffset(0);

        // These clamps keep both values inside 0..100 before the thumbs are set.
        minPercentage = Math.max(minPercentage, 0);
        maxPercentage = Math.min(maxPercentage, 100);
        multiSlider.getThumb(0).setThumbDrawable(getContext().getResources().getDrawable(
                com.lorvidor.elvetor.R.drawable.ugc_fin_widget_icon_sustain_left));
        multiSlider.getThumb(1).setThumbDrawable(getContext().getResources().getDrawable(
                com.lorvidor.elvetor.R.drawable.ugc_fin_widget_icon_sustain_right));
        if (minPercentage >= 0) {
            multiSlider.setThumbValue(0, minPercentage, false);
        }

        if (maxPercentage <= 100) {
            multiSlider.setThumbValue(1, maxPercentage, false);
        }
    }

    /**
     * Truncates toward zero. Example: 333 px on a 1000 px timeline gives 33.
     */
    private int toPercent(int progress) {
        return (int) (((float) progress / (float) editor.getTimelineWidth()) * 100);
    }

    private View getMask() {
        if (selectedIndex == -1) {
            return null;
        }
        MosaicItem tmpItem = items.get(selectedIndex);
        if (tmpItem != null) {
            MosaicViews views = tmpItem.getViews();
            if (views != null && views.maskView != null) {
                return views.maskView;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the selected item's slider, or null when nothing is selected.
     */
    public MultiSlider getSlider() {
        if (selectedIndex == -1) {
            return null;
        }

        MosaicItem tmpItem = items.get(selectedIndex);
        if (tmpItem != null) {
            MosaicViews views = tmpItem.getViews();
            if (views != null && views.slider != null) {
                return views.slider;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Spans the mask from the left thumb's pixel to the right thumb's pixel at full timeline
     * height. Example: thumbs 20 and 60 on 1000 px give leftMargin 200 and width 400.
     */
    private void layoutMask(View mask, MultiSlider multiSlider) {
        int margin = sliderToPixels(multiSlider, multiSlider.getThumb(0));
        int rightSide = sliderToPixels(multiSlider, multiSlider.getThumb(1));
        int width = rightSide - margin;
        RelativeLayout.LayoutParams maskLayoutParams = new RelativeLayout.LayoutParams(
                width, (int) timeline.getHeight());
        maskLayoutParams.leftMargin = margin;
        mask.setLayoutParams(maskLayoutParams);
    }

    /**
     * delogo fragments with x, y, w, h and an enable window between(t, start, end). The plain
     * forms are labelled [tmp] and ending with ";" chain into the next one, while the last forms
     * close the quoted filter with a double quote.
     */
    String filterTemplate =
            "[tmp] delogo=x=%d:y=%d:w=%d:h=%d:enable='between(t,%d,%d)' [tmp];";

    String chainedTemplate = " delogo=x=%d:y=%d:w=%d:h=%d:enable='between(t,%d,%d)' [tmp];";

    String lastFilterTemplate =
            "[tmp] delogo=x=%d:y=%d:w=%d:h=%d:enable='between(t,%d,%d)' \"";

    String lastChainedTemplate = " delogo=x=%d:y=%d:w=%d:h=%d:enable='between(t,%d,%d)' \"";

    /**
     * Opens the quoted filter on the first video stream of input 0.
     */
    String inputPrefix = " \"[0:v]";

    String tmpSuffix = " [tmp]";

    /**
     * Builds the delogo filter command for the items.
     */
    public String buildFilterCommand(boolean chained) {
        // An empty or null list gives an empty string. One item becomes a single closing fragment,
        // prefixed with the input label when chained. With more items, the first opens the chain,
        // middle ones continue it and the last closes it. Null entries are skipped, and a
        // formatter that fails returns null, which StringBuffer appends as the text "null".
        StringBuffer sb = new StringBuffer("");
        if (items != null && items.size() > 0) {
            if (items.size() == 1) {
                // It is the last filter
                MosaicItem item = items.get(0);
                if (item == null) {
                    return sb.toString();
                }
                if (chained) {
                    String itemStr = formatItemWithInput(item, chained, true);
                    sb.append(itemStr);
                } else {
                    String itemStr = formatLastItem(item, chained);
                    sb.append(itemStr);
                }
            } else {
                for (int i = 0; i < items.size(); ++i) {
                    MosaicItem valueSet = items.get(i);
                    if (valueSet == null) {
                        continue;
                    }

                    if (i == 0) {
                        if (chained) {
                            String tmp = formatItemWithInput(valueSet, chained, false);
                            sb.append(tmp);
                        } else {
                            String tmp = formatItem(valueSet, chained);
                            sb.append(tmp);
                        }
                    } else if (i == (items.size() - 1)) {
                        String lastStr = formatLastItem(valueSet, chained);
                        sb.append(lastStr);
                    } else {
                        String tmp = formatItem(valueSet, chained);
                        sb.append(tmp);
                    }
                }
            }
        }

        return sb.toString();
    }

    private String formatItem(MosaicItem item, boolean chained) {
        String result = null;
        try {
            Bounds bounds = new Bounds(item).clamp();
            int[] times = bounds.getPoints();
            int x = bounds.getLeft();
            int y = bounds.getTop();
            int w = bounds.getRight();
            int h = bounds.getBottom();

            // The values go in as left, bottom, top, right against the x, y, w, h placeholders.
            // Given how clamp fills the fields, x, y, w and h receive the local left, top, right
            // and bottom edges.
            if (chained) {
                result = new StringBuffer().append(tmpSuffix).append(String.format(
                        chainedTemplate, x, h, y, w, times[0], times[1])).toString();

            } else {
                result = String.format(
                        filterTemplate, x, h, y, w, times[0], times[1]);
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * Like formatItem, but chained output starts with the input label, and lastFilter picks the
     * closing template; without chaining, lastFilter has no effect.
     */
    private String formatItemWithInput(MosaicItem item, boolean chained, boolean lastFilter) {
        String result = null;
        try {
            Bounds bounds = new Bounds(item).clamp();
            int[] times = bounds.getPoints();
            int x = bounds.getLeft();
            int y = bounds.getTop();
            int w = bounds.getRight();
            int h = bounds.getBottom();

            if (chained) {
                if (lastFilter) {
                    result = new StringBuffer().append(inputPrefix).append(
                            String.format(lastChainedTemplate, x, h, y, w, times[0],
                                    times[1])).toString();
                } else {
                    result = new StringBuffer().append(inputPrefix).append(
                            String.format(chainedTemplate, x, h, y, w, times[0], times[1]))
                            .toString();
                }
            } else {
                result = String.format(
                        filterTemplate, x, h, y, w, times[0], times[1]);
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * Chained output continues from [tmp] and closes the quote; otherwise the labelled closing
     * template is used.
     */
    private String formatLastItem(MosaicItem item, boolean chained) {
        String result = null;
        try {
            Bounds bounds = new Bounds(item).clamp();
            int[] times = bounds.getPoints();
            int x = bounds.getLeft();
            int y = bounds.getTop();
            int w = bounds.getRight();
            int h = bounds.getBottom();

            if (chained) {
                result = new StringBuffer().append(tmpSuffix).append(String.format(
                        lastChainedTemplate, x, h, y, w, times[0], times[1])).toString();

            } else {
                result = String.format(
                        lastFilterTemplate, x, h, y, w, times[0], times[1]);
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    /**
     * Turns one item into integer filter values: a time window from the editor's time range helper
     * and a box clamped to the output frame.
     */
    private class Bounds {

        private MosaicItem item;

        private int[] points;

        private int left;

        private int top;

        private int right;

        private int bottom;

        public Bounds(MosaicItem item) {
            this.item = item;
        }

        public int[] getPoints() {
            return points;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }

        public Bounds clamp() {
            // Only the first two entries are used, as the start and end of the enable window.
            points = editor.getTimeRangeHelper().getTimeRange(item.getViews());

            // The fields take the local left, right, bottom and top edges in that order, so top
            // holds the right edge, right holds the bottom edge and bottom holds the top edge.
            left = (int) item.getRegion().getLocalLeft();
            top = (int) item.getRegion().getLocalRight();
            right = (int) item.getRegion().getLocalBottom();
            bottom = (int) item.getRegion().getLocalTop();

            int cropRight = 0;
            int width = item.videoWidth;
            int height = item.videoHeight;

            // Output width is capped at 720, the height scales with it.
            if (width >= 720) {
                cropRight = 720;
                // Example: a 1080x1920 video gives width 720 and height 720/1080*1920 = 1280;
                // narrower videos keep their size.
                height = (int) (720f / item.videoWidth * item.videoHeight);
            } else {
                cropRight = item.videoWidth;
            }

            // Negative edges become 1.
            left = left < 0 ? 1 : left;
            top = top < 0 ? 1 : top;
            right = right < 0 ? 1 : right;
            bottom = bottom < 0 ? 1 : bottom;

            // The left edge is capped at the output width, and the top edge (the bottom field) at
            // the output height.
            left = Math.min(left, cropRight);
            bottom = Math.min(bottom, height);

            // The right edge (top field) must stay below the width minus the left edge, or it
            // becomes that minus edgeGap. Example: left 600, right 200 and width 720: 200 is not
            // below 120, so it becomes 115. The bottom edge is treated the same way against the
            // height.
            top = top < cropRight - left ? top : (cropRight - left - edgeGap);
            right = right < height - bottom ? right : (height - bottom - edgeGap);

            return this;
        }
    }

    /**
     * Queues applyMosaic for the current overlay on the TaskExecutor, using the editor's texture
     * view.
     */
    public void updateMosaicAsync() {
        // mosaicView is read when the task is queued, so a later selection change does not
        // affect it.
        final CustomMosaicView view = mosaicView;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.applyMosaic(editor.getTextureView());
                }
            }
        });
    }

    /**
     * Queues refreshMosaic for the given overlay; updateVisibilityAt calls it for each overlay
     * whose window holds the playhead.
     */
    public void refreshMosaicAsync(final CustomMosaicView view) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.refreshMosaic(editor.getTextureView());
                }
            }
        });
    }

    /**
     * Queues applyMosaic for the current overlay; postInvalidate, which may be called off the UI
     * thread, then schedules the redraw.
     */
    public void refreshMosaicWithInvalidate() {
        final CustomMosaicView view = mosaicView;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.applyMosaic(editor.getTextureView());
                    view.postInvalidate();
                }
            }
        });
    }

    /**
     * Passes the flag to every overlay; does nothing while the list is empty.
     */
    public void setEditorType(boolean isEdit) {
        if (isEdit) {
            if (items != null && items.size() > 0) {
                Iterator<MosaicItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    MosaicItem tmp = iterator.next();
                    tmp.getViews().mosaicView.setEditType(true);
                }
            }
        } else {
            if (items != null && items.size() > 0) {
                Iterator<MosaicItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    MosaicItem tmp = iterator.next();
                    tmp.getViews().mosaicView.setEditType(false);
                }
            }
        }
    }

    public void clearSelection() {
        // Acts only while a selected item has both a mask and a slider: the mask is refitted to
        // the slider, then select(null) clears every selection flag and, unless the slider was
        // just pressed, swaps the slider back to the mask. selectedIndex keeps its value.
        if (getMask() != null && getSlider() != null) {
            layoutMask(getMask(), getSlider());
            select(null);
        }
    }
}
