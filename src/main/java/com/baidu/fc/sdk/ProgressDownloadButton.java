/*
 * Draws a rounded download button with a hard-edged progress fill and a label, mText, that onDraw
 * paints itself rather than as TextView text. init reads colors, sizes, progress, label and an
 * optional prefix icon from the ad_progress attributes and builds the paints. The setters change
 * the same fields and request a redraw. onDraw fills the inset rectangle up to the progress
 * fraction, then centers the label. When the label equals the ad_button_download string and
 * showPrefixIcon is set, it shifts the label right and places the icon to its left.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.fc.res.R;

/**
 * 自定义圆角矩形进度条控件
 * 
 */
public class ProgressDownloadButton extends TextView {
	public int mMax = 100;
	public int mProgress = 0;
	public int foregroundColor;
	public int mTextColor = 0xffffffff;
	public float mTextSize = 10;
	public String mText;
	public Shader shader;
	public int mRadius = 0;
	/**
	 * A new Paint is created on every initPaints call; drawProgress sets a fresh shader on
	 * whichever instance is current.
	 */
	public Paint fillPaint;
	public int strokeWidth = 0;
	public Paint mTextPaint;
	public Drawable prefixIcon;// 前置图标
	public int prefixIconWidth;// 前置图标宽
	public int prefixIconHeight;// 前置图标高
	public boolean showPrefixIcon = true;// 是否显示进度条上的前置图标
	public boolean textBold;

	public ProgressDownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	public ProgressDownloadButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ad_progress);

		// 字体默认颜色
		int textColor = getResources().getColor(
				R.color.feed_ad_download_button_text_color);
		// 前景色
		int fg = getResources().getColor(R.color.feed_ad_download_button_fg);
		// 字体大小
		int textSize = (int) getResources().getDimension(
				R.dimen.progress_button_font_size);
		// 圆角大小
		int radius = getResources().getDimensionPixelSize(
				R.dimen.progress_button_radian);
		// 按鈕外框宽度
		strokeWidth = getResources().getDimensionPixelSize(
				R.dimen.progress_button_frame);
		foregroundColor = a.getInteger(R.styleable.ad_progress_btn_foreground, fg);
		mTextColor = a.getColor(R.styleable.ad_progress_btn_textColor, textColor);
		mMax = a.getInteger(R.styleable.ad_progress_btn_max, mMax);
		mProgress = a.getInteger(R.styleable.ad_progress_btn_progress, 0);
		mText = a.getString(R.styleable.ad_progress_btn_text);
		mTextSize = a.getDimension(R.styleable.ad_progress_btn_textSize, textSize);
		mRadius = a.getDimensionPixelSize(R.styleable.ad_progress_btn_radius, radius);
		prefixIcon = a.getDrawable(R.styleable.ad_progress_btn_prefix_icon);
		showPrefixIcon = a.getBoolean(R.styleable.ad_progress_prefix_icon_show, true);
		textBold = a.getBoolean(R.styleable.ad_progress_btn_textBold, false);
		// A default icon is loaded when the attribute gives none. Its minimum size then serves as
		// the default icon width and height read just below.
		if (prefixIcon == null) {
			prefixIcon = getResources().getDrawable(R.drawable.download_icon);
		}
		prefixIconWidth = a.getDimensionPixelSize(
				R.styleable.ad_progress_prefix_icon_width, prefixIcon.getMinimumWidth());
		prefixIconHeight = a.getDimensionPixelSize(
				R.styleable.ad_progress_prefix_icon_height,
				prefixIcon.getMinimumHeight());
		a.recycle();

		initPaints();
	}

	private void initPaints() {
		fillPaint = new Paint();
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setColor(mTextColor);
		mTextPaint.setFakeBoldText(textBold);

		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mProgress > 0) {
			drawProgress(canvas);
		}
		if (TextUtils.isEmpty(mText)) {
			return;
		}
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		double y = (getHeight() / 2) - fontMetrics.descent
				+ ((fontMetrics.descent - fontMetrics.ascent) / 2);
		float x;
		// Centers the label and icon as one group. For example, width 200, text 40, icon 20 and
		// padding 4 give x = (200 - 40 + 24) / 2 = 92.
		if (getResources().getString(R.string.ad_button_download).equals(mText)
				&& showPrefixIcon) {
			Drawable drawable = prefixIcon;
			// 将下载二字和下载图标居中
			x = (getMeasuredWidth() - mTextPaint.measureText(mText)
					+ prefixIconWidth + getResources().getDimension(
					R.dimen.download_icon_text_padding)) / 2;
			canvas.drawText(mText, x, (float) (y + 0.5), mTextPaint);
			// The icon's left edge is the group's start; with the same numbers, (200 - 40 - 24) /
			// 2 = 68, so the icon spans 68 to 88 and the text starts 4 pixels after it.
			int left = (int) ((getMeasuredWidth() - mTextPaint.measureText(mText)
					- prefixIconWidth - getResources().getDimension(
					R.dimen.download_icon_text_padding)) / 2);

			drawable.setBounds(left, 0, left + prefixIconWidth, prefixIconHeight);
			Drawable[] drawables = getCompoundDrawables();
			// The icon is given to TextView as its left compound drawable, which super.onDraw
			// draws. It is only set when no left compound drawable is present yet.
			if (drawables[0] == null) {
				setCompoundDrawables(drawable, null, null, null);
			}
		} else {
			x = (getMeasuredWidth() - mTextPaint.measureText(mText)) / 2;
			canvas.drawText(mText, x, (float) (y + 0.5), mTextPaint);
			// Removes any icon left from a previous download label whenever another label is
			// shown.
			setCompoundDrawables(null, null, null, null);
		}

		// Gravity is reapplied after every draw that has a label.
		setGravity(Gravity.CENTER);
	}

	public RectF progressRect;

	/**
	 * 填充进度条
	 */
	private void drawProgress(Canvas canvas) {

		// The rectangle is created on first use and then reused.
		if (progressRect == null) {
			progressRect = new RectF();
		}
		progressRect.left = strokeWidth;
		progressRect.top = strokeWidth;
		progressRect.right = getMeasuredWidth() - strokeWidth;
		progressRect.bottom = getMeasuredHeight() - strokeWidth;

		// 填充颜色
		float progress = mProgress / (mMax + 0.0f);
		// Two stops a hair apart give a hard edge: the foreground color up to the progress
		// fraction, then transparent, with CLAMP extending both ends. For example, width 200 at
		// 0.3 gives color up to about 60 and transparent from about 60.2.
		shader = new LinearGradient(0, 0, getMeasuredWidth(), 0,
				new int[]{foregroundColor, 0},
				new float[]{progress, progress + 0.001f}, Shader.TileMode.CLAMP);
		fillPaint.setShader(shader);

		canvas.drawRoundRect(progressRect, mRadius, mRadius, fillPaint);
	}

	/**
	 * 设置暂停、恢复下载状态文字
	 */
	public void setPausedText(String text) {

		if (text == null) {
			return;
		}

		// 更新状态
		if (text.equals(mText)) {
			return;
		}

		mText = text;

		// 刷新界面
		postInvalidate();
	}

	/**
	 * 设置按钮文字
	 */
	public void setText(String text) {

		if (text == null) {
			return;
		}

		// 更新状态
		if (text.equals(mText)) {
			return;
		}

		// Resetting progress to zero clears the fill and lets the progress setters accept small
		// values again.
		mText = text;
		mProgress = 0;

		// 刷新界面
		postInvalidate();
	}

	/**
	 * 设置进度条前景颜色
	 */
	public void setForeground(int resid) {

		// 更新状态
		if (resid == foregroundColor) {
			return;
		}
		// drawProgress reads foregroundColor when it builds the gradient on the next draw.
		foregroundColor = resid;

		initPaints();

		// 刷新界面
		postInvalidate();
	}

	public void setTextSize(int sp) {
		// 更新状态
		if (sp == mTextSize) {
			return;
		}
		// Stores the value and rebuilds the paints so mTextPaint takes the new size.
		mTextSize = sp;
		initPaints();
		// 刷新界面
		postInvalidate();
	}

	@Override
	public void setTextColor(int color) {
		// 更新状态
		if (color == mTextColor) {
			return;
		}
		// Only mTextPaint uses this color; TextView's own text color is not changed.
		mTextColor = color;
		initPaints();
		// 刷新界面
		postInvalidate();
	}

	/**
	 * Like setStrokeWidth, this takes effect on the redraw it requests.
	 */
	public void setRadius(int radius) {
		mRadius = radius;
		postInvalidate();
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		postInvalidate();
	}

	public int getMax() {
		return mMax;
	}

	/**
	 * No redraw is requested; the new maximum applies to later progress calls and the next draw.
	 */
	public void setMax(int max) {
		mMax = max;
	}

	public int getProgress() {
		return mProgress;
	}

	/**
	 * 设置进度条状态
	 */
	public void setFakeProgress(int progress) {
		// 数据检测
		if (progress < 0) {
			return;
		}

		if (progress > mMax) {
			return;
		}

		// 更新状态
		if (progress < mProgress) {
			return;
		}
		// Differs from setProgress only in accepting 0. Both take values up to mMax that are not
		// below the current progress, an equal value redraws again, and the label becomes the bare
		// percentage, e.g. 42 gives "42%".
		mProgress = progress;
		mText = mProgress + "%";
		// 刷新界面
		postInvalidate();
	}



	/**
	 * 设置进度条状态
	 */
	public void setProgress(int progress) {
		// 数据检测
		if (progress <= 0) {
			// Zero and negative values are rejected, so only resetProgress or setText can bring
			// progress back to zero.
			return;
		}

		if (progress > mMax) {
			return;
		}

		// 更新状态
		if (progress < mProgress) {
			return;
		}
		mProgress = progress;
		mText = mProgress + "%";
		// 刷新界面
		postInvalidate();
	}

	public void resetProgress() {
		// The label is left as it is; only the fill disappears.
		mProgress = 0;
		postInvalidate();
	}

	/**
	 * 设置前置图标宽度
	 */
	public void setPrefixIconWidth(int width) {
		if (prefixIconWidth != width) {
			prefixIconWidth = width;
			// invalidate, unlike the postInvalidate used elsewhere, must be called on the UI
			// thread.
			invalidate();
		}
	}

	/**
	 * 设置前置图标高度
	 */
	public void setPrefixIconHeight(int height) {
		if (prefixIconHeight != height) {
			prefixIconHeight = height;
			invalidate();
		}
	}

	/**
	 * 设置是否显示进度条上的前置图标
	 */
	public void setShowPrefixIcon(boolean showPrefixIcon) {
		// No redraw is requested; the flag takes effect at the next draw.
		this.showPrefixIcon = showPrefixIcon;
	}
}
