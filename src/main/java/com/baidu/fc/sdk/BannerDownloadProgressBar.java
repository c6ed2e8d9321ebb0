/*
 * Draws a pill-shaped download button that paints its own progress fill, outline and label rather
 * than using TextView's own text. init reads colors, text, size, progress and max from the
 * ad_progress styleable attributes and then configures the three paints. The public setters update
 * the same fields and call postInvalidate, and onDraw reads them on every pass. onDraw fills a
 * gradient bar from the left in proportion to mProgress over maxProgress, outlines the whole view
 * in a fixed gray stroke, and centers mText. setText clears progress, while setProgress rewrites
 * the label as a prefixed percentage.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.fc.res.R;

/**
 * 自定义圆角矩形进度条控件
 *
 */
public class BannerDownloadProgressBar extends TextView {
    public int maxProgress = 100;
    public int mProgress = 0;
    public int foregroundStartColor;
    public int foregroundEndColor;
    public int mTextColor = 0xffffffff;
    public float mTextSize = 10;
    public String mText;
    public Shader shader;
    /**
     * Overwritten with half the measured height on every draw, so the radius read from the
     * attributes in init is replaced before anything is painted.
     */
    public int mRadius = 0;
    public int strokeWidth = 0;
    /**
     * These paint objects are kept for the life of the view; initPaints only changes their
     * settings, so setters can call it again after a color or size change.
     */
    public final Paint fillPaint = new Paint();
    public final Paint strokePaint = new Paint();
    public final Paint mTextPaint = new Paint();

    public final RectF progressRect = new RectF();
    public final RectF backgroundRect = new RectF();

    public BannerDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public BannerDownloadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // All attributes are read from this TypedArray before it is recycled below; reading from
        // it after recycle is not allowed.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ad_progress);

        // 字体默认颜色
        int textColor = getResources().getColor(R.color.feed_ad_download_button_text_color);
        // 前景色
        int fg = getResources().getColor(R.color.banner_ad_download_button_fg_start);
        // 字体大小
        int textSize = (int) getResources().getDimension(R.dimen.progress_button_font_size);
        // 圆角大小
        int radius = getResources().getDimensionPixelSize(R.dimen.progress_button_radian);
        // 按鈕外框宽度
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.progress_button_frame);
        foregroundStartColor = a.getInteger(R.styleable.ad_progress_btn_foreground, fg);
        int endColor = getResources().getColor(R.color.banner_ad_download_button_fg_end);
        foregroundEndColor = a.getColor(R.styleable.ad_progress_btn_foreground_end, endColor);
        mTextColor = a.getColor(R.styleable.ad_progress_btn_textColor, textColor);
        maxProgress = a.getInteger(R.styleable.ad_progress_btn_max, maxProgress);
        mProgress = a.getInteger(R.styleable.ad_progress_btn_progress, 0);
        mText = a.getString(R.styleable.ad_progress_btn_text);
        mTextSize = a.getDimension(R.styleable.ad_progress_btn_textSize, textSize);
        mRadius = a.getDimensionPixelSize(R.styleable.ad_progress_btn_radius, radius);
        a.recycle();

        initPaints();
    }

    private void initPaints() {

        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        setGravity(Gravity.CENTER);
    }

    /**
     * 设置最大进度值
     */
    public void setMax(int max) {
        maxProgress = max;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill is painted first so that the outline drawn next lies over its edges. With zero
        // progress, only the outline and the text appear.
        if (mProgress > 0) {
            drawProgress(canvas);
        }
        drawBackground(canvas);
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Puts the baseline so the text's ascent-to-descent box is centered vertically. For
        // example, height 40, ascent -20 and descent 5 give 20 - 5 + 12.5 = 27.5, drawn at 28
        // after the +0.5.
        double y = (getHeight() / 2) - fontMetrics.descent + ((fontMetrics.descent - fontMetrics.ascent) / 2);
        // Centers horizontally from the measured width minus the label's measured width, e.g. (200
        // - 60) / 2 = 70.
        float x = (getMeasuredWidth() - mTextPaint.measureText(mText)) / 2;
        canvas.drawText(mText, x, (float) (y + 0.5), mTextPaint);
    }

    private void drawBackground(Canvas canvas) {
        mRadius = getMeasuredHeight() / 2;
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.right = getMeasuredWidth();
        backgroundRect.bottom = getMeasuredHeight();
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(backgroundRect, mRadius, mRadius, strokePaint);
    }

    /**
     * 填充进度条
     */
    private void drawProgress(Canvas canvas) {
        mRadius = getMeasuredHeight() / 2;
        // The +0.0f forces float division, so 35 of 100 gives 0.35 and not 0.
        float progress = mProgress / (maxProgress + 0.0f);

        progressRect.left = strokeWidth;
        progressRect.top = strokeWidth;
        progressRect.bottom = getMeasuredHeight() - strokeWidth;

        // 填充颜色
        progressRect.right = progress * getMeasuredWidth();
        // Keeps a small fill at least as wide as the view is tall, so its rounded ends stay round.
        // For example, width 200, height 40 and progress 0.1 give right 20, which is raised to 40.
        if (progressRect.right < mRadius * 2) {
            progressRect.right = mRadius * 2;
        }
        // The gradient spans only the filled width, so the full start-to-end color range shows at
        // any progress.
        shader = new LinearGradient(0, 0, progressRect.right, 0, new int[] { foregroundStartColor, foregroundEndColor }, null, Shader.TileMode.CLAMP);

        fillPaint.setShader(shader);
        canvas.drawRoundRect(progressRect, mRadius, mRadius, fillPaint);
    }

    /**
     * 设置按钮文字
     */
    public void setText(String text) {

        // Null is ignored and an unchanged label returns early. Otherwise mText is replaced and
        // progress is reset to zero, so the fill is gone on the next draw. The label is painted by
        // onDraw and is never passed to TextView's own text.
        if (text == null) {
            return;
        }

        // 更新状态
        if (text.equals(mText)) {
            return;
        }

        mText = text;
        mProgress = 0;

        // 刷新界面
        postInvalidate();
    }

    /**
     * 设置进度条前景渐变色
     */
    public void setForeground(int startResid, int endResid) {

        // 更新状态
        if ((startResid == foregroundStartColor && endResid == foregroundEndColor)) {
            return;
        }
        // initPaints does not use these colors; drawProgress reads them when it builds the
        // gradient on the next draw.
        foregroundStartColor = startResid;
        foregroundEndColor = endResid;
        initPaints();
        // 刷新界面
        postInvalidate();
    }

    public void setTextSize(int sp) {
        // 更新状态
        if (sp == mTextSize) {
            return;
        }
        // Stores the value and applies it to mTextPaint through initPaints.
        mTextSize = sp;
        initPaints();
        // 刷新界面
        postInvalidate();
    }

    /**
     * Overrides TextView's int overload only to store the color for mTextPaint; TextView's own
     * text color is not changed.
     */
    @Override
    public void setTextColor(int color) {
        // 更新状态
        if (color == mTextColor) {
            return;
        }
        mTextColor = color;
        initPaints();
        // 刷新界面
        postInvalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Like setMax, this requests no redraw, so the new maximum is used from the next draw or
     * setProgress call.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * 设置进度条进度值
     */
    public void setProgress(int progress) {
        // 数据检测
        if (progress < 0) {
            return;
        }

        if (progress > maxProgress) {
            return;
        }

        // 更新状态
        if (progress == mProgress) {
            return;
        }

        // Only values from 0 to maxProgress that differ from the current value get here. The label
        // becomes the ad_button_already_download string plus the percent, e.g. 35 gives that
        // string followed by "35%". At maxProgress it is emptied so onDraw skips the text.
        mProgress = progress;
        mText = getResources().getString(R.string.ad_button_already_download) + mProgress + "%";
        if (mProgress == maxProgress) {
            mText = "";
        }

        // 刷新界面
        postInvalidate();
    }

    public void setProgress(int progress, String text){
        // 数据检测
        if (progress < 0) {
            return;
        }

        if (progress > maxProgress) {
            return;
        }

        // Unlike the one-argument form, an unchanged value still rewrites the label and redraws,
        // and the caller supplies the prefix.
        mProgress = progress;
        mText = text + mProgress + "%";
        if (mProgress == maxProgress) {
            mText = "";
        }

        // 刷新界面
        postInvalidate();
    }

    /**
     * 设置暂停、恢复等状态文字
     */
    public void setPausedText(String text) {

        if (text == null) {
            return;
        }

        // 更新状态
        if (text.equals(mText)) {
            return;
        }

        // Replaces only the label and keeps progress, so the fill stays visible behind the new
        // text, unlike setText.
        mText = text;

        // 刷新界面
        postInvalidate();
    }
}
