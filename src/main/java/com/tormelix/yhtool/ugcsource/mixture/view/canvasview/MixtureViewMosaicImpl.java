/*
 * Base mosaic item frame with a content image and delete and zoom handles, inflated from a layout
 * in every constructor. Selecting shows all three images and brings the frame to the front, and
 * deselecting hides them. Resize grows the content image's layout params, and move shifts the
 * whole frame by its margins. hitTest maps a touch in parent coordinates to delete, zoom or
 * elsewhere, and returns 0 until the first layout. While unselected the frame passes no touches to
 * its children.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.canvasview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormelix.other.util.LogUtils;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;

public abstract class MixtureViewMosaicImpl extends MixtureView {


    protected ImageView deleteImage;
    protected ImageView zoomImage;
    protected ImageView contentImage;
    /**
     * Cleared by the first onLayout and never set again; until then hitTest reports 0.
     */
    protected boolean firstInit = true;
    /**
     * Half the icon width in pixels, truncated from the dimension; subclasses add it to the frame
     * position when filling the model.
     */
    protected int iconHalf = 0;


    public MixtureViewMosaicImpl(Context context) {
        super(context);
        setupView(context);
    }

    public MixtureViewMosaicImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public MixtureViewMosaicImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    @Override
    public void setupView(Context context) {
        // Inflating with this as root attaches the layout as a child, so v is this frame.
        View v = inflate(context, R.layout.ugc_mosaic_layout, this);
        contentImage = (ImageView) v.findViewById(R.id.iv_ugc_mosaic_content);

        deleteImage = (ImageView) v.findViewById(R.id.iv_ugc_mosaic_del);
        zoomImage = (ImageView) v.findViewById(R.id.iv_ugc_mosaic_zoom);


        iconHalf = (int) getResources().getDimension(R.dimen.ugc_editor_mixture_ico_width_half);
    }


    /**
     * Starts true, so a new frame takes touches before any setSelectionState call.
     */
    boolean selected = true;
    @Override
    public void setSelectionState(boolean selected) {
        this.selected = selected;
        if (selected) {
            //----------------- 选中状态

            deleteImage.setVisibility(View.VISIBLE);
            zoomImage.setVisibility(View.VISIBLE);
            contentImage.setVisibility(VISIBLE);

            // 置于定层
            bringToFront();
        } else {
            //----------------- 未选中状态
            deleteImage.setVisibility(View.INVISIBLE);
            zoomImage.setVisibility(View.INVISIBLE);
            // The content image is hidden too, not only the handles.
            contentImage.setVisibility(INVISIBLE);
        }
    }



    /**
     * 调整大小
     */
    @Override
    public void resize(float widthChange, float heightChange) {


        // The content image's params must be RelativeLayout params; the change is added to the
        // current width and height and truncated, so width 300 plus 20.6 gives 320.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams)contentImage.getLayoutParams();
        contentParams.width = (int)( contentParams.width + widthChange);
        contentParams.height = (int)( contentParams.height + heightChange);
        contentImage.setLayoutParams(contentParams);
    }


    /**
     * @param touchWhereX 触碰点坐标，相对于父布局
     * @param touchWhereY
     * @return 0  尚未布局
     * 1  在del区域
     * 2  在zoom区域
     * 4  其他位置
     */
    @Override
    public int hitTest(float touchWhereX, float touchWhereY) {
        LogUtils.log("touchWhereContent isFirstInit == "+ this.firstInit);
        // Before the first layout the handle rectangles are not yet laid out, so 0 is returned
        // without testing.
        if (firstInit) {
            UgcGlobal.Settings settings = UgcGlobal.getInstance().settings;
            return 0;
        }

        Rect rectDel = new Rect();
        Rect rectZoom = new Rect();

        // getHitRect gives the handle's bounds inside this frame; adding getLeft and getTop moves
        // them into the parent's coordinates, so a frame at 200,100 turns 0,0,40,40 into
        // 200,100,240,140.
        deleteImage.getHitRect(rectDel);
        LogUtils.log("rectDel == "+ rectDel.toString());
        // 按照相对父类布局需要
        rectDel.top = this.getTop() + rectDel.top;
        rectDel.left = this.getLeft() + rectDel.left;
        rectDel.right = this.getLeft() + rectDel.right;
        rectDel.bottom = this.getTop() + rectDel.bottom;
        LogUtils.log("rectDel2 == "+ rectDel.toString());

        zoomImage.getHitRect(rectZoom);
        LogUtils.log("rectZoom == "+ rectZoom.toString());
        // 按照相对父类布局需要
        rectZoom.top = this.getTop() + rectZoom.top;
        rectZoom.left = this.getLeft() + rectZoom.left;
        rectZoom.right = this.getLeft() + rectZoom.right;
        rectZoom.bottom = this.getTop() + rectZoom.bottom;
        LogUtils.log("rectZoom2 == "+ rectZoom.toString());

        // Delete is checked first, so a point inside both rectangles returns 1. Touch coordinates
        // are truncated, and Rect.contains excludes the right and bottom edges; a touch at 210,120
        // with the rectangle above returns 1.
        if (rectDel.contains((int) touchWhereX, (int) touchWhereY)) {
            // 在del区域
            UgcGlobal.Settings settings = UgcGlobal.getInstance().settings;
            return 1;
        } else if (rectZoom.contains((int) touchWhereX, (int) touchWhereY)) {
            // 在zoom区域
            UgcGlobal.Settings settings = UgcGlobal.getInstance().settings;
            return 2;
        } else {
            // 其他位置
            UgcGlobal.Settings settings = UgcGlobal.getInstance().settings;
            return 4;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false hands no event to the handles and reports the touch as unhandled to the
        // parent.
        if (!selected){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 移动view
     */
    @Override
    public void move(float marginLeft, float marginTop) {

        // 设置本身的layout的位置

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // Only the left and top margins position the frame; the cast needs the parent to be a
        // RelativeLayout.
        contentParams.setMargins((int) marginLeft, (int) marginTop, -1000, -1000);
        setLayoutParams(contentParams);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (firstInit) {
            firstInit = false;
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
