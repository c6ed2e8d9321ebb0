/*
 * Draws a label whose rounded background fills left to right in proportion to a progress value.
 * Styled attributes are read into the public fields, initPaints turns them into two paints, and
 * onDraw paints the bar and then the centred label inside one offscreen layer. Setters update a
 * field, rebuild the paints if needed and post a redraw. setProgress also rewrites the label as a
 * percentage.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.haokan.Application;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * 进度按钮
 */

public class ProgressButton extends AppCompatTextView {

    public int mProgress = 0;
    public int mTextColor = 0xffffffff;
    public float mTextSize = 10;
    public int maxProgress = 100;
    public int mRadius = 0;
    public int strokeWidth = 0;
    public int foregroundColor;
    public int backgroundColor;
    public boolean textBold;
    public boolean enabled = true;

    public String mText;
    public Paint progressPaint;
    public Paint mTextPaint;
    /**
     * The rectangle is created once and reused, while the shader is rebuilt on every draw from the
     * current progress.
     */
    public Shader gradientShader;
    public RectF progressRect;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by their position in the ProgressButton styleable. Unset ones fall
        // back to resources, the stroke width to 1dp, and the foreground colour to the same
        // resource as the background colour.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        int defaultTextColor = getResources().getColor(R.color.color_tx9);
        int defaultBackgroundColor = getResources().getColor(R.color.color_bg14);
        int defaultTextSize = (int) getResources().getDimension(R.dimen.progress_button_font_size);
        int defaultRadius = getResources().getDimensionPixelSize(R.dimen.progress_button_radian);

        foregroundColor = (ta.getInteger(1, defaultBackgroundColor));
        mTextColor = (ta.getColor(8, defaultTextColor));
        maxProgress = ta.getInteger(3, maxProgress);
        mProgress = ta.getInteger(0, 0);
        mText = ta.getString(7);
        mTextSize = ta.getDimension(9, defaultTextSize);
        mRadius = ta.getDimensionPixelSize(4, defaultRadius);
        textBold = ta.getBoolean(2, false);
        backgroundColor = ta.getColor(5, defaultBackgroundColor);
        strokeWidth = ta.getDimensionPixelSize(6, DisplayUtils.dip2px(Application.get(), 1));

        ta.recycle();
        initPaints();
    }

    /**
     * Rebuilds both paints from the fields, so setters that change text size or a colour call it
     * before redrawing. The bar paint fills and strokes, giving an outline strokeWidth thick.
     */
    private void initPaints() {
        progressPaint = new Paint();
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setFakeBoldText(textBold);

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into a separate layer lets the XOR text below combine only with the bar drawn
        // here, not with what TextView drew in super.onDraw or with the window behind it.
        int layer = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

        if (mProgress > 0) {
            drawProgress(canvas);
        }

        if (TextUtils.isEmpty(mText)) {
            canvas.restoreToCount(layer);
            return;
        }

        // 画字
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the box from ascent to descent vertically. For height 40, ascent -10 and descent
        // 3 this gives 20 - 3 + 6.5 = 23.5, drawn at 24 once 0.5 is added. getHeight() / 2 is
        // integer division.
        double textY = getHeight() / 2 - fm.descent + (fm.descent - fm.ascent) / 2;
        float textX = (getMeasuredWidth() - mTextPaint.measureText(mText)) / 2;
        // 加上0.5四舍五入
        mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        canvas.drawText(mText, textX, (float) (textY + 0.5), mTextPaint);
        setGravity(Gravity.CENTER);
        mTextPaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }


    /**
     * draw the progress ongoing.
     *
     * @param canvas the canvas
     */
    private void drawProgress(Canvas canvas) {
        if (progressRect == null) {
            progressRect = new RectF();
        }

        // The rectangle is inset by the full stroke width so the stroke, which straddles the
        // rectangle's edge, stays inside the view.
        progressRect.left = strokeWidth;
        progressRect.top = strokeWidth;
        progressRect.right = getMeasuredWidth() - strokeWidth;
        progressRect.bottom = getMeasuredHeight() - strokeWidth;
        float progress = mProgress / (maxProgress + 0.0f);
        // Two stops almost touching make a hard edge: foreground colour up to the progress
        // fraction and transparent after it, with CLAMP extending both ends. With width 200 and
        // progress 0.3 the edge falls at x = 60.
        gradientShader = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                new int[]{foregroundColor, 0},
                new float[]{progress, progress + 0.001f}, Shader.TileMode.CLAMP);
        progressPaint.setShader(gradientShader);
        canvas.drawRoundRect(progressRect, mRadius, mRadius, progressPaint);
    }


    /**
     * 设置暂停状态的提示
     *
     * @param text 内容
     */
    public void setPausedText(String text) {
        // Changes only the label and keeps the current progress, unlike setText. Null and an
        // unchanged label are ignored.
        if (text == null) {
            return;
        }

        if (text.equals(mText)) {
            return;
        }

        mText = text;
        postInvalidate();
    }

    /**
     * 正常状态
     * 设置文字，进度条 0%
     *
     * @param text 内容
     */
    public void setText(String text) {

        // Null, or the label already shown, returns early, so repeating the current text does not
        // reset progress.
        if (text == null) {
            return;
        }

        if (text.equals(mText)) {
            return;
        }

        mText = text;
        // A new label clears progress, so onDraw skips the bar until setProgress is called again.
        mProgress = 0;
        postInvalidate();
    }

    /**
     * bar的颜色
     *
     * @param foreground 颜色
     */
    public void setForeground(int foreground) {
        if (foreground == foregroundColor) {
            return;
        }

        this.foregroundColor = foreground;
        initPaints();
        postInvalidate();
    }

    /**
     * 设置字的大小
     *
     * @param textSize the text size.
     */
    public void setTextSize(int textSize) {
        if (textSize == mTextSize) {
            return;
        }

        mTextSize = textSize;
        initPaints();
        postInvalidate();
    }

    /**
     * 设置字体颜色
     */
    @Override
    public void setTextColor(int textColor) {
        // Only the paint used by onDraw takes the new colour. TextView's own text colour is not
        // given this value.
        if (textColor == mTextColor) {
            return;
        }

        this.mTextColor = textColor;
        initPaints();
        postInvalidate();
    }

    /**
     * 最大进度
     *
     * @return 进度
     */
    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int progress) {
        maxProgress = progress;
    }

    /**
     * 得到progressbar的进度
     *
     * @return progress
     */
    public int getProgress() {
        return mProgress;
    }

    /**
     * 设置Progressbar的进度，可以在非UI线程中设置。
     *
     * @param progress 0到最大进度
     */
    public void setProgress(int progress) {
        // Values outside 0..maxProgress are ignored, not clamped. The label shows the share of
        // maxProgress: with max 200 and progress 50 it reads "25%".
        if (progress < 0) {
            return;
        }

        if (progress > maxProgress) {
            return;
        }

        mProgress = progress;
        // The percentage is truncated, not rounded: 2 of 3 gives 66%. This replaces any label set
        // by setText or setPausedText.
        mText = (int) (mProgress * 100f / maxProgress) + "%";
        postInvalidate();
    }
}
