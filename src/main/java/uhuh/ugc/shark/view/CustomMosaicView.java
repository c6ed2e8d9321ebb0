/*
 * Shows a rectangle between startPoint and endPoint on an image view, stretching selfBitmap into
 * it. When selected in edit mode it draws a delete icon on the start corner and a zoom icon on the
 * end corner. Each draw with data attached writes the region's screen and ratio-scaled source
 * coordinates into the MosaicItem's area. applyMosaic and refreshMosaic crop the TextureView's
 * current frame to the region, pixelate it through MosaicRenderer and make the result selfBitmap.
 * They need setTextureView first, which creates the renderer, and one draw while selected, which
 * captures the canvas they lock on.
 */
package uhuh.ugc.shark.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorvidor.elvetor.R;

import uhuh.ugc.shark.model.MosaicItem;
import uhuh.ugc.shark.model.MosaicRegion;
import uhuh.ugc.shark.render.MosaicRenderer;

/**
 * 可以设置马赛克的位置，可以删除，可以改变大小
 */
public class CustomMosaicView extends AppCompatImageView {

    /**
     * 区域的四个角
     */
    public PointF startPoint = new PointF();
    public PointF corner1 = new PointF();
    public PointF corner2 = new PointF();
    public PointF endPoint = new PointF();

    /**
     * 为 true 时选中后绘制删除和缩放 icon
     */
    boolean editMode = true;
    /**
     * 是否选中了该view
     */
    private boolean selectMode = false;

    /**
     * 删除的 icon
     */
    public Bitmap deleteIcon = null;

    public Bitmap moveIcon = null;

    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * 用的缩放大小
     */
    float ratio = 0f;

    /**
     * 绘制 icon 用的大小
     */
    int rx = 0;
    /**
     * 数据内容
     */
    MosaicItem datas;

    /**
     * 源文件
     */
    Bitmap sourceBitmap;
    /**
     * 马赛克的效果
     */
    Bitmap mosaicBitmap;

    /**
     * 绘制在 View 上的真实 bitmap
     */
    private Bitmap selfBitmap;

    /**
     * 数据展示的区域
     */
    Rect bounds;

    /**
     * Created by setTextureView and used by both mosaic methods.
     */
    MosaicRenderer renderer;

    /**
     * 用于读取 texureView 上的 bitmap
     */
    private TextureView textureView;

    public CustomMosaicView(Context context) {
        super(context);
        // Only this constructor loads the placeholder fill. The others leave selfBitmap null, so
        // onDraw skips the region until a bitmap is set or a mosaic pass runs.
        selfBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_mosaic_fill);
    }

    public CustomMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMosaicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 该控件的类型
     *
     * @param editMode
     */
    public void setEditType(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setDatas(MosaicItem datas) {
        this.datas = datas;
    }

    /**
     * 最终绘制的 bitmap
     */
    public Bitmap getBitmapSelf() {
        return selfBitmap;
    }

    public void setBitmapSelf(Bitmap bitmap) {
        this.selfBitmap = bitmap;
    }

    public Bitmap getBitMove() {
        return moveIcon;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setTextureView(TextureView tv) {
        this.textureView = tv;
        renderer = new MosaicRenderer();
    }

    /**
     * Captured in onDraw the first time the view draws while selected, then kept.
     */
    private Canvas canvas;

    private Paint paint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        if (this.selfBitmap != null) {
            // Rebuilt on every draw from truncated corner values; all of selfBitmap is stretched
            // into it.
            bounds = new Rect((int) startPoint.x, (int) startPoint.y, (int) endPoint.x, (int) endPoint.y);

            if (this.datas != null) {
                int[] location = new int[2];
                getLocationOnScreen(location);

                // Take the view's on-screen origin (0, 300) with corners (100, 50) and (300, 150).
                // This gives left 100, top 350, right 300 and bottom 450.
                this.datas.getArea().setScreenLeft(location[0] + startPoint.x);
                this.datas.getArea().setScreenTop(location[1] + startPoint.y);
                this.datas.getArea().setScreenRight(location[0] + endPoint.x);
                this.datas.getArea().setScreenBottom(location[1] + endPoint.y);

                //需要的是素材文件的大小 不是缩放之后的
                float proWidth = Math.abs(endPoint.x - startPoint.x);
                float proHeight = Math.abs(endPoint.y - startPoint.y);

                // Source values are view values times ratio, rounded up. With ratio 2 the same
                // corners give x 200, y 100, width 400 and height 200. ratio starts at 0, so all
                // four stay 0 until setRatio.
                float ww = (float) Math.ceil(proWidth * ratio);
                float wh = (float) Math.ceil(proHeight * ratio);

                float wx = (float) Math.ceil(startPoint.x * ratio);
                float wy = (float) Math.ceil(startPoint.y * ratio);


                this.datas.getArea().setSourceX(wx);
                this.datas.getArea().setSourceY(wy);
                this.datas.getArea().setSourceWidth(ww);
                this.datas.getArea().setSourceHeight(wh);
            }
            //绘制文件本身
            canvas.drawBitmap(selfBitmap, null, bounds, paint);
        }

        if (selectMode) {
            if (this.canvas == null) this.canvas = canvas;
            // Created on the first selected draw; earlier draws pass a null paint, which
            // drawBitmap accepts.
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(getResources().getColor(com.zalretor.city.R.color.white));
                paint.setStrokeWidth(1);
            }

            if (editMode) {
                if (deleteIcon == null)
                    deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.edit_icon_bubble_delete);
                if (moveIcon == null)
                    moveIcon = BitmapFactory.decodeResource(getResources(), R.drawable.edit_icon_bubble_zoom);

                // Half the delete icon's height, computed once; each icon's top-left is moved up
                // and left by it from its corner.
                if (rx == 0) rx = deleteIcon.getHeight() / 2;

                canvas.drawBitmap(deleteIcon, startPoint.x - rx, startPoint.y - rx, paint);
                canvas.drawBitmap(moveIcon, endPoint.x - rx, endPoint.y - rx, paint);
            }
        }

        canvas.restore();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Invalidates so the icons appear or vanish on the next draw.
     */
    public void setSelect(boolean selected) {
        this.selectMode = selected;
        invalidate();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    boolean mosaicBusy = false;

    /**
     * A call made while another pass runs returns at once. The crop uses startPoint as origin and
     * the corner distance as size, so corners (100, 50) and (300, 150) take 200 by 100 pixels at
     * (100, 50). Any exception is swallowed with the busy flag cleared and the previous selfBitmap
     * kept. No redraw is requested here.
     */
    public void applyMosaic(TextureView tv) {
        if (mosaicBusy) return;
        mosaicBusy = true;
        synchronized (canvas) {
            if (imageState == null && tv == null && canvas == null && offsetX == 0) {
                mosaicBusy = false;
                return;
            }
            try {
                sourceBitmap = tv.getBitmap();
                Bitmap sub = Bitmap.createBitmap(sourceBitmap, (int) startPoint.x, (int) startPoint.y, (int) Math.abs(endPoint.x - startPoint.x), (int) Math.abs(endPoint.y - startPoint.y));

                mosaicBitmap = renderer.render(getContext(), sub, 8f);
                selfBitmap = mosaicBitmap;
                mosaicBusy = false;

            } catch (Exception ex) {
                mosaicBusy = false;
            }

        }


    }

    /**
     * Same crop and pixelation as applyMosaic, without its early check. It then calls
     * postInvalidate, which works from any thread, so the new bitmap gets drawn.
     */
    public void refreshMosaic(TextureView tv) {
        if (mosaicBusy) return;
        mosaicBusy = true;
        synchronized (canvas) {
            try {
                sourceBitmap = tv.getBitmap();
                Bitmap sub = Bitmap.createBitmap(sourceBitmap, (int) startPoint.x, (int) startPoint.y, (int) Math.abs(endPoint.x - startPoint.x), (int) Math.abs(endPoint.y - startPoint.y));
                mosaicBitmap = renderer.render(getContext(), sub, 8f);
                selfBitmap = mosaicBitmap;
                postInvalidate();
                mosaicBusy = false;
            } catch (Exception ex) {
                mosaicBusy = false;
            }
        }
    }

    /**
     * 图片状态
     */
    private MosaicRegion imageState;

    public MosaicRegion getImageState() {
        return imageState;
    }

    public void setImageState(MosaicRegion imageState) {
        this.imageState = imageState;
    }

}
