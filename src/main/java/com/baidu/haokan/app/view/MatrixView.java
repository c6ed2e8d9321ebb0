/*
 * A generic grid widget: it inflates one item layout per list element, places the items in
 * horizontal row layouts stacked vertically, and sizes each item from the available width and the
 * column count. A caller supplies the data, spacing, style and an ItemBinder to setMatrix, which
 * fills in each view and reacts to taps. When no width has been set, the layout waits for the next
 * message-loop turn. When drawing, it renders the children into an offscreen layer and then
 * punches out the four corners so the grid shows rounded corners.
 */
package com.baidu.haokan.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are child LinearLayouts of this vertical container; items are their children, and itemViews
 * keeps every item view in creation order.
 */
public class MatrixView<T> extends LinearLayout{

    public List<T> listData;
    public int verticalSpacing = 0; //行间距
    public int horizontalSpacing = 0; //横间距
    public int itemSize = 0;
    public int itemHeight = -1;
    public int columnCount = 0;
    public ItemBinder itemBinder;
    public Context mContext;
    public boolean multiSelect = false;//是否支持多选
    public List<View> itemViews;
    public boolean canClickCancel = true;//点选之后，再次选中是否可以反选.默认为true可以反选
    public boolean canSelect = true;//是否可以选择。
    public Paint cornerPaint;
    public Paint layerPaint;
    public static int STYLE_NORMAL = 0;
    public static int STYLE_SPECIAL = 1;
    public int mStyle = STYLE_NORMAL;
    public int mWidth = 0;
    public int mHeight = 0;
    /**
     * Caps the item count in STYLE_NORMAL; -1 removes the cap. It keeps its value across later
     * setMatrix calls unless the eight-argument overload changes it.
     */
    public int maxItems = 9;

    public float radiusTopLeft;
    public float radiusTopRight;
    public float radiusBottomLeft;
    public float radiusBottomRight;

    /**
     * init must run before readAttributes and layout, because it creates the lists that clearData
     * and layoutItems use.
     */
    public MatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
        readAttributes(attrs);

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes already drawn pixels wherever this paint draws, scaled by the paint's
        // alpha, so its RGB does not show on screen.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * Called on every draw, so the corner paint color is reloaded from resources each frame.
     */
    public void darkMode() {
        if (cornerPaint != null) {
            cornerPaint.setColor(getContext().getResources().getColor(R.color.color_bg5));
        }
    }

    public MatrixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init();
        readAttributes(attrs);

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    private void init(){
        setOrientation(VERTICAL);
        listData = new ArrayList<>();
        itemViews = new ArrayList<>();
    }

    /**
     * 读取属性
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The dimension at index 4 is the default for the four per-corner dimensions at indices 0
        // to 3, so a single value rounds every corner unless a corner sets its own.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.MatrixView);
        float radius = typedArray.getDimension(4, 0);
        radiusTopLeft = typedArray.getDimension(2, radius);
        radiusTopRight = typedArray.getDimension(3, radius);
        radiusBottomLeft = typedArray.getDimension(0, radius);
        radiusBottomRight = typedArray.getDimension(1, radius);
        typedArray.recycle();
    }

    /**
     * Clears the old grid first, so an empty or null list leaves the view empty while the earlier
     * fields keep their values.
     */
    public void setMatrix(List<T> list, final int layoutId, float verticalSpacingDp, float horizontalSpacingDp, int columnNum,
                                        int style, ItemBinder<T> binder){
        clearData();
        if (list == null || list.size() == 0){
            return;
        }
        columnCount = columnNum;
        mStyle = style;
        itemBinder = binder;
        verticalSpacing = DisplayUtils.dip2px(mContext, verticalSpacingDp);
        horizontalSpacing = DisplayUtils.dip2px(mContext, horizontalSpacingDp);
        listData.addAll(list);

        // With no width set, layout is posted so that it runs after the view may have been
        // measured; otherwise it is built at once with mWidth.
        if (mWidth == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    // A second setMatrix call before this runs leaves two posted tasks, so each
                    // one rebuilds from the current listData rather than adding to views left by
                    // the other.
                    removeAllViews();
                    itemViews.clear();
                    layoutItems(layoutId, 0);

                }
            });
        } else {
            layoutItems(layoutId, mWidth);
        }
    }

    /**
     * Stores the item cap before delegating, so the cap also applies to later calls of the shorter
     * overload.
     */
    public void setMatrix(List<T> list, final int layoutId, float verticalSpacingDp, float horizontalSpacingDp, int columnNum, int maxNum,
                          int style, ItemBinder<T> binder) {
        maxItems = maxNum;
        setMatrix(list, layoutId, verticalSpacingDp, horizontalSpacingDp, columnNum, style, binder);
    }

    public void setMWidth(int width){
        mWidth = width;
    }

    public void setItemH(int height) {
        itemHeight = height;
    }

    /**
     * Width falls back in order: the given value, the current width, an unspecified measure, and
     * finally the real window width. Any exception stops the build and leaves the rows made so
     * far.
     */
    private void layoutItems(int layoutId, int screenWidth) {
        try {

            int width = screenWidth;
            if (width == 0) {
                width = getWidth();
                if (width == 0) {
                    measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    width = getMeasuredWidth();
                }
                if (width == 0) {
                    width = ViewUtils.getRealWindowWidth(mContext);
                }
            }
            int col = 0;
            LinearLayout layout = new LinearLayout(mContext);
            int i = 0;
            for (i = 0; i < listData.size(); i++) {
                // STYLE_SPECIAL shows at most 9 items whatever maxItems says; STYLE_NORMAL honours
                // maxItems unless it is -1.
                if (mStyle == STYLE_SPECIAL &&  i >= 9) {
                    break;
                }

                if (mStyle == STYLE_NORMAL && maxItems != -1 && i >= maxItems) {
                    break;
                }
                if (col == 0){
                    layout = new LinearLayout(mContext);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    // This is true only for i > 0, so each row after the first gets the vertical
                    // spacing as its top margin.
                    if (i + columnCount > columnCount){
                        params.topMargin = verticalSpacing;
                    }
                    addView(layout, params);
                }

                View view = LayoutInflater.from(mContext).inflate(layoutId, null);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Only the first item in a row has no left margin, so each row holds columnCount
                // items and columnCount - 1 gaps.
                if (col != 0){
                    params.leftMargin = horizontalSpacing;
                }
                if (mStyle == STYLE_SPECIAL){
                    if (listData.size() == 1){
                        // A single item is two cells wide and tall. With width 320, 3 columns and
                        // 10px spacing, itemSize = (320 - 20) / 3 = 100, so the view is 200x200.
                        itemSize = (width - (columnCount - 1) * horizontalSpacing) / columnCount;
                        params.width = itemSize * 2;
                        params.height = itemSize * 2;
                    }else if (listData.size() == 2){
                        // Two or four items each take half the width less one gap: (320 - 10) / 2
                        // = 155 px square.
                        itemSize = (width  - horizontalSpacing) / 2;
                        params.width = itemSize ;
                        params.height = itemSize;
                    }else if (listData.size() == 4){
                        itemSize = (width  - horizontalSpacing) / 2;
                        params.width = itemSize ;
                        params.height = itemSize;
                        // 四张图时每行两张，第二张之后换行
                        if (i == 1) {
                            // Setting -1 makes the col++ below give 0, so item 2 starts a new row
                            // and four items form a 2x2 grid even when columnCount is 3.
                            col = - 1;
                        }
                    } else {
                        itemSize = (width - (columnCount - 1) * horizontalSpacing) / columnCount;
                        params.width = itemSize;
                        params.height = itemSize;
                    }
                }else {
                    // Width is split evenly after subtracting the gaps, with integer division, so
                    // up to columnCount - 1 pixels can be left over. Height is itemHeight when
                    // set, otherwise square.
                    itemSize = (width - (columnCount - 1) * horizontalSpacing) / columnCount;
                    params.width = itemSize;
                    if (itemHeight != -1) {
                        params.height = itemHeight;
                    } else {
                        params.height = itemSize;
                    }
                }
                itemViews.add(view);
                layout.addView(view, params);
                col++;
                // The item is captured per view so the listener reports the element that this view
                // shows, together with the full view list for cross-item updates.
                final T item = listData.get(i);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemBinder != null) {
                            itemBinder.bindAll(view, item, itemViews);
                        }
                    }
                });
                if (itemBinder != null) {
                    itemBinder.bindItem(view, item, i);
                }

                 // Wraps to column 0 so the next item opens a new row.
                 if (col >= columnCount){
                    col = 0;
                }
            }
        } catch (Exception e) {
        }
    }

    public void setCanClickCancel(boolean canClickCancel) {
        this.canClickCancel = canClickCancel;
    }

    public void setCanSelect(boolean canSelect){
        this.canSelect = canSelect;
    }

    public interface ItemBinder<T> {
        void bindItem(View view, T item, int index);
        void bindAll(View view, T item, List<View> viewList);
    }

    /**
     * Takes dp values in left, right, top, bottom order, converts them to pixels, and reorders
     * them into the platform's left, top, right, bottom order.
     */
    public void setPading(int left, int right, int top, int bottom){
        left = DisplayUtils.dip2px(mContext,left);
        right = DisplayUtils.dip2px(mContext,right);
        top = DisplayUtils.dip2px(mContext,top);
        bottom = DisplayUtils.dip2px(mContext,bottom);

        setPadding(left, top, right, bottom);
    }

    /**
     * 清空所有数据
     */
    private void clearData() {
        removeAllViews();
        listData.clear();
        itemViews.clear();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The offscreen layer keeps DST_OUT from erasing whatever lies behind this view; it only
        // clears pixels drawn by the children, and restore then blends the result back.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        darkMode();
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        canvas.restore();
    }

    /**
     * 左上角
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (radiusTopLeft > 0) {
            Path path = new Path();
            path.moveTo(0, radiusTopLeft);
            path.lineTo(0, 0);
            path.lineTo(radiusTopLeft, 0);
            // The oval is the 2r square at the origin; sweeping -90 degrees from its top point to
            // its left point traces the curve back to the start, so the filled shape is the area
            // outside the arc in the corner.
            path.arcTo(new RectF(0, 0, radiusTopLeft * 2, radiusTopLeft * 2), -90, -90);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 右上角
     */
    private void drawTopRightCorner(Canvas canvas) {
        if (radiusTopRight > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - radiusTopRight, 0);
            path.lineTo(width, 0);
            path.lineTo(width, radiusTopRight);
            // The arc runs from the right point of the oval to its top point, closing the region
            // between the corner and the curve.
            path.arcTo(new RectF(width - radiusTopRight * 2, 0, width, radiusTopRight * 2), 0, -90);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 左下角
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (radiusBottomLeft > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - radiusBottomLeft);
            path.lineTo(0, height);
            path.lineTo(radiusBottomLeft, height);
            // Starts at the bottom of the oval and sweeps to its left point, enclosing the
            // bottom-left wedge.
            path.arcTo(new RectF(0, height - radiusBottomLeft * 2, radiusBottomLeft * 2, height), 90, 90);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 右下角
     */
    private void drawBottomRightCorner(Canvas canvas) {
        if (radiusBottomRight > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - radiusBottomRight, height);
            path.lineTo(width, height);
            path.lineTo(width, height - radiusBottomRight);
            // Starts at the oval's right point and sweeps clockwise to its bottom point, matching
            // the path started at the bottom edge.
            path.arcTo(new RectF(width - radiusBottomRight * 2, height - radiusBottomRight * 2, width, height), 0, 90);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }



}
