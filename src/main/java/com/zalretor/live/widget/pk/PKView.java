/*
 * Draws a two-sided score bar: an orange-gradient left segment and a blue-gradient right segment
 * split in proportion to the two scores, a round cap at each end, and a white label over each end.
 * The score setters, the constructor and height measurement all call updateLayout, which
 * recomputes the split and rebuilds both shaders and both RectF segments. onDraw only reads that
 * cached geometry and measures the right label. Horizontally, both segments together run from
 * padding*2 to the screen width minus padding*2, and the height comes from the latest measure
 * pass.
 */
package com.zalretor.live.widget.pk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.zalretor.android.lib.AppManger;

public class PKView extends View {

    private Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Converted from 13dp to pixels through the application context at field initialisation;
     * initPaints copies it into textPaint.
     */
    private int textSize = DensityUtils.dp2px(AppManger.getInstance().getApp(), 13);

    /**
     * Base fill colours; once updateLayout installs a LinearGradient on each paint, the shader
     * supplies the fill instead.
     */
    private int leftColor = Color.parseColor("#FF8600");
    private int rightColor = Color.parseColor("#656FFF");

    private int leftGradientStart = Color.parseColor("#FF8600");
    private int leftGradientEnd = Color.parseColor("#FF9F00");

    private int rightGradientStart = Color.parseColor("#48ABFF");
    private int rightGradientEnd = Color.parseColor("#656FFF");


    private float leftRatio = 0f;
    private float rightRatio = 0f;

    /**
     * Screen width in pixels, read once; measureWidth does not change it, so all geometry assumes
     * the view is as wide as the screen.
     */
    private int viewWidth = DensityUtils.getScreenWidth(AppManger.getInstance().getApp());

    /**
     * Both ends are inset by twice this value, e.g. 15dp gives a 30dp inset on each side.
     */
    private float padding = DensityUtils.dp2px(AppManger.getInstance().getApp(), 15);

    // padding 变化的时候要改变  paddng * 2
    private float barLength = DensityUtils.dp2px(AppManger.getInstance().getApp(), 300);
    /**
     * Starts at 25dp and is replaced by measureHeight, which also rebuilds the rects with it. The
     * circles and text read it at draw time.
     */
    private float viewHeight = DensityUtils.dp2px(AppManger.getInstance().getApp(), 25);

    private int leftNum = 0;
    private int rightNum = 0;

    private String leftText = "我方 " + leftNum;
    private String rightText = rightNum + " 对方";

    /**
     * Never null once constructed, because the constructor reaches updateLayout through initPaints
     * before any draw.
     */
    private RectF leftRect;
    private RectF rightRect;

    /**
     * Reused on every draw so onDraw allocates no Rect.
     */
    private Rect textBounds = new Rect();
    private float textWidth;
    private float textHeight;


    public PKView(Context context) {
        this(context, null);
    }

    public PKView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();

    }

    /**
     * Runs updateLayout with both scores still 0, so a fresh view shows an even split.
     */
    private void initPaints() {
        leftPaint.setColor(leftColor);
        rightPaint.setColor(rightColor);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        updateLayout();
    }

    public int getLeftNum() {
        return leftNum;
    }

    /**
     * Rebuilds the label and the geometry before invalidate, so the next frame sees both; e.g.
     * setLeftNum(5) shows "我方 5".
     */
    public void setLeftNum(int s) {
        leftText = "我方 " + s;
        this.leftNum = s;
        updateLayout();
        invalidate();

    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int t) {
        rightText = t + " 对方";
        this.rightNum = t;
        updateLayout();
        invalidate();
    }

    /**
     * Converts dp to pixels, but neither relayouts nor invalidates, so the new size shows on the
     * next redraw triggered elsewhere.
     */
    public void setTextSize(int size) {
        textPaint.setTextSize(DensityUtils.dp2px(AppManger.getInstance().getApp(), size));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the right label is measured: its width right-aligns it to the inset, and its height
        // sets the baseline for both labels.
        textPaint.getTextBounds(rightText, 0, rightText.length(), textBounds);
        textWidth = textBounds.width();
        textHeight = textBounds.height();

        //绘制两端的圆
        canvas.drawCircle(padding * 2, viewHeight / 2, viewHeight / 2, leftPaint);
        // Radius is half the height, so each circle forms a round cap centred on the inset point
        // where the bar ends.
        canvas.drawCircle(viewWidth - padding * 2, viewHeight / 2, viewHeight / 2, rightPaint);
        //分割线右边顶角是直角， 使用rect 填充
        canvas.drawRoundRect(leftRect, 0, 0, leftPaint);
        canvas.drawRoundRect(rightRect, 0, 0, rightPaint);

        // 2 为调整的偏差值
        canvas.drawText(leftText, padding * 2, viewHeight - (viewHeight - textHeight) / 2 - DensityUtils.dp2px(getContext(), 2), textPaint);
        canvas.drawText(rightText, viewWidth - padding * 2 - textWidth, viewHeight - (viewHeight - textHeight) / 2 - DensityUtils.dp2px(getContext(), 2), textPaint);

    }


    private void updateLayout() {
        // With no score yet the split is fixed at half the screen width; e.g. width 1080 and
        // padding 45px give left 90..540 and right 540..990.
        if (leftNum == 0 && rightNum == 0) {
            leftRatio = 0.5f;
            LinearGradient gradient = new LinearGradient(padding * 2, 0, (float) viewWidth * leftRatio, 0, leftGradientStart, leftGradientEnd, Shader.TileMode.CLAMP);
            leftPaint.setShader(gradient);
            LinearGradient rightGradient = new LinearGradient((float) viewWidth * leftRatio, 0, viewWidth - padding * 2, 0, rightGradientStart, rightGradientEnd, Shader.TileMode.CLAMP);
            rightPaint.setShader(rightGradient);


            leftRect = new RectF(padding * 2, 0, (float) viewWidth * leftRatio, viewHeight);
            rightRect = new RectF((float) viewWidth * leftRatio, 0, viewWidth - padding * 2, viewHeight);
        } else if (leftNum == 0) {
            LinearGradient gradient = new LinearGradient(padding * 2, 0, padding * 2, 0, leftGradientStart, leftGradientEnd, Shader.TileMode.CLAMP);
            leftPaint.setShader(gradient);

            LinearGradient rightGradient = new LinearGradient(padding * 2, 0, viewWidth - padding * 2, 0, rightGradientStart, rightGradientEnd, Shader.TileMode.CLAMP);
            rightPaint.setShader(rightGradient);

            leftRect = new RectF(padding * 2, 0, padding * 2, viewHeight);
            rightRect = new RectF(padding * 2, 0, viewWidth - padding * 2, viewHeight);
        } else if (rightNum == 0) {
            LinearGradient gradient = new LinearGradient(padding * 2, 0, padding * 2, 0, leftGradientStart, leftGradientEnd, Shader.TileMode.CLAMP);
            leftPaint.setShader(gradient);

            LinearGradient rightGradient = new LinearGradient(viewWidth - padding * 2, 0, viewWidth - padding * 2, 0, rightGradientStart, rightGradientEnd, Shader.TileMode.CLAMP);
            rightPaint.setShader(rightGradient);

            leftRect = new RectF(padding * 2, 0, viewWidth - padding * 2, viewHeight);
            rightRect = new RectF(viewWidth - padding * 2, 0, viewWidth - padding * 2, viewHeight);

        } else {
            // Example: scores 3 and 1 give leftRatio 0.75; with width 1080 and padding 45px the
            // usable span is 900px, so the split lands at 90 + 675 = 765.
            leftRatio = (float) leftNum / (rightNum + leftNum);
            rightRatio = (float) rightNum / (rightNum + leftNum);
            LinearGradient gradient = new LinearGradient(padding * 2, 0, padding * 2 + barLength * leftRatio, 0, leftGradientStart, leftGradientEnd, Shader.TileMode.CLAMP);
            leftPaint.setShader(gradient);

            LinearGradient rightGradient = new LinearGradient(padding * 2 + (viewWidth - padding * 4) * leftRatio, 0, viewWidth - padding * 2, 0, rightGradientStart, rightGradientEnd, Shader.TileMode.CLAMP);
            rightPaint.setShader(rightGradient);


            leftRect = new RectF(padding * 2, 0, padding * 2 + (viewWidth - padding * 4) * leftRatio, viewHeight);
            rightRect = new RectF(padding * 2 + (viewWidth - padding * 4) * leftRatio, 0, viewWidth - padding * 2, viewHeight);
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring height also stores viewHeight and rebuilds the segments.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }


    /**
     * Only an EXACTLY spec yields a non-zero height; AT_MOST gives min(0, size), which is 0, and
     * UNSPECIFIED stays 0.
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            //match_parent 或固定值
            result = specSize;

        } else if (specMode == MeasureSpec.AT_MOST) {
            //wrap_content
            result = Math.min(result, specSize);
        }

        viewHeight = result;
        updateLayout();
        return result;
    }


    /**
     * Uses the same mode rules as the height, and derives barLength from the result, which only
     * the left gradient's end point reads.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            //match_parent 或固定值
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //wrap_content
            result = Math.min(result, specSize);
        }
        // 也可以在这里确定
        barLength = result - padding * 2;
        return result;
    }

}
