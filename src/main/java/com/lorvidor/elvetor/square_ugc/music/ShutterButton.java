/*
 * Draws a round record button by hand: a filled oval that morphs between an inner and outer
 * square, two icons swapped by alpha, and a countdown arc that shrinks over 60 seconds. Touches go
 * first to a GestureDetector: a tap toggles a press on or off, a long press starts a locked press,
 * and an up, cancel or outside event that reaches onTouchEvent ends whichever press is active. The
 * pressed, locked, blocked and lastReleaseTime fields gate every transition, and each real change
 * is reported to the ShutterListener through notifyListener. onSizeChanged lays out the rects and
 * icons that onDraw and the morph animation read.
 */
package com.lorvidor.elvetor.square_ugc.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.zalretor.android.lib.AppManger;

public class ShutterButton extends View implements GestureDetector.OnGestureListener {
	/**
	 * The 70 dp outer and 56 dp inner square sizes are converted to pixels once, at class load,
	 * through the app context.
	 */
	private static final int OUTER_SIZE_PX =
		DensityUtil.dp2px(AppManger.getInstance().getApp(), 70);
	private static final int INNER_SIZE_PX =
		DensityUtil.dp2px(AppManger.getInstance().getApp(), 56);
	private RectF bounds = new RectF();
	private Drawable idleIcon;
	private Drawable pressedIcon;
	private RectF outerRect = new RectF();
	private RectF innerRect = new RectF();
	private RectF currentOuterRect = new RectF();
	private RectF currentInnerRect = new RectF();
	private RectF currentFillRect = new RectF();
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AnimationSet pressAnimation;
	private ShutterMorphAnimation releaseAnimation;
	/** 是否已经被按下 */
	private boolean pressed;
	private GestureDetector gestureDetector;
	/**
	 * True for a press started by startLocked; finishPress uses it to choose between cancelPress
	 * and endPress.
	 */
	private boolean locked;
	private ShutterListener listener;
	/** 上次松开的时间 */
	private long lastReleaseTime;
	/** 点击事件是否被阻断 */
	private boolean blocked;
	private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Countdown length in ms and its wall-clock end time. onDraw draws the arc only while
	 * countdownEnd is in the future, and endPress zeroes it to hide the arc.
	 */
	private int countdownTotal;
	private long countdownEnd;
	private final RectF progressRect = new RectF();
	private final RectF unusedRect = new RectF();
	private PathMeasure pathMeasure = new PathMeasure();
	private int ringRadius;

	public ShutterButton(Context context) {
		super(context);
	}

	public ShutterButton(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ShutterButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 按压状态监听。
	 */
	public interface ShutterListener {
		/**
		 * 是否可以启动按压状态。
		 */
		boolean canStart();
		/**
		 * 进入按压状态。
		 */
		void onPressStart();
		/**
		 * 退出按压状态。
		 */
		void onPressEnd();
	}

	/**
	 * 根据插值系数在两个矩形间取一个矩形替换到输出矩形。
	 * @param start 矩形起点
	 * @param end 矩形终点
	 * @param interpolation 插值系数
	 * @param output 替换目标
	 */
	private static void interpolateRect(RectF start, RectF end, float interpolation, RectF output) {
		// Blends each edge linearly: 0 gives start, 1 gives end, and 0.5 the midpoint, so lefts of
		// 7 and 0 give 3.5.
		output.set(
			start.left + (end.left - start.left) * interpolation,
			start.top + (end.top - start.top) * interpolation,
			start.right + (end.right - start.right) * interpolation,
			start.bottom + (end.bottom - start.bottom) * interpolation
		);
	}

	public void setListener(ShutterListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector is created lazily on the first touch.
		if (this.gestureDetector == null) {
			this.gestureDetector = new GestureDetector(this.getContext(), this);
		}
		// Events the detector consumes, such as the up of a tap, stop here. The rest fall through,
		// so a release after a long press still ends the press below.
		if (this.gestureDetector.onTouchEvent(event)) {
			return true;
		}

		final int action = event.getAction() & MotionEvent.ACTION_MASK;

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
			|| action == MotionEvent.ACTION_OUTSIDE) {
			// 抬起或取消时结束按压
			this.finishPress();
			// blocked is cleared only here, so a refusal from canStart in onDown lasts until the
			// gesture ends.
			this.blocked = false;
		}

		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.bounds.set(0, 0, w, h);

		// Both squares are centred in the view: for a 100 px wide view and a 70 px outer size,
		// outerLeft is 15.
		float outerLeft = (w - OUTER_SIZE_PX) / 2.0f;
		float outerTop = (h - OUTER_SIZE_PX) / 2.0f;
		this.outerRect.set(outerLeft, outerTop, outerLeft + OUTER_SIZE_PX, outerTop + OUTER_SIZE_PX);

		float innerLeft = (w - INNER_SIZE_PX) / 2.0f;
		float innerTop = (h - INNER_SIZE_PX) / 2.0f;
		this.innerRect.set(innerLeft, innerTop, innerLeft + INNER_SIZE_PX, innerTop + INNER_SIZE_PX);
		// Copies the outer square; its centre is where onDraw places the full ring.
		this.progressRect.set(this.outerRect);

		// 生成内图标绘制区域
		int drawableLeft = (w - this.idleIcon.getIntrinsicWidth()) / 2;
		// Centres the icons at their intrinsic size. The pressed icon reuses the idle icon's
		// origin.
		int drawableTop = (h - this.idleIcon.getIntrinsicHeight()) / 2;
		// The idle icon starts opaque and the pressed icon transparent; showPressAnimation and
		// showIdleAnimation swap these alphas.
		this.idleIcon.setAlpha(255);
		this.idleIcon.setBounds(
			drawableLeft,
			drawableTop,
			drawableLeft + this.idleIcon.getIntrinsicWidth(),
			drawableTop + this.idleIcon.getIntrinsicHeight()
		);
		this.pressedIcon.setBounds(
			drawableLeft,
			drawableTop,
			drawableLeft + this.pressedIcon.getIntrinsicWidth(),
			drawableTop + this.pressedIcon.getIntrinsicHeight()
		);
		this.pressedIcon.setAlpha(0);

		// 设置初始区域
		this.currentOuterRect.set(this.outerRect);
		this.currentInnerRect.set(this.innerRect);
		// No fill at rest; the morph animation fills it along with the inner rect.
		this.currentFillRect.setEmpty();
	}

	/**
	 * 最近0.05秒内是否刚松开过。避免重叠触发。
	 */
	private boolean isRecentlyReleased() {
		// uptimeMillis does not jump with wall-clock changes, so the 50 ms window holds even if
		// the clock is reset.
		return SystemClock.uptimeMillis() - this.lastReleaseTime <= 50;
	}

	/**
	 * 按下按钮并开始 60 秒倒计时。
	 */
	public void startPress(boolean locked) {
		// Starts an unlocked press with a 60-second countdown. It is refused while blocked, while
		// already pressed, or within 50 ms of the last release.
		if (this.blocked || this.pressed) {
			return;
		}

		if (this.isRecentlyReleased()) {
			// 上次释放后 0.05 秒内禁止继续按下（避免误触发）
			return;
		}

		this.pressed = true;
		this.locked = false;

		this.currentFillRect.setEmpty();
		this.showPressAnimation();
		this.startCountdown(60);

		// pressed is now true, so the listener gets onPressStart.
		this.notifyListener();
	}

	/**
	 * 松开按钮。
	 */
	public void endPress() {
		if (!this.pressed) {
			return;
		}

		this.pressed = false;
		this.locked = false;
		// A zero end time makes timeLeft negative in onDraw, which stops both the arc and its 30
		// ms redraw loop.
		this.countdownEnd = 0;
		// Feeds isRecentlyReleased, which blocks a new press for the next 50 ms.
		this.lastReleaseTime = SystemClock.uptimeMillis();

		this.showIdleAnimation();

		this.notifyListener();
	}

	/**
	 * 锁定按压状态。
	 */
	public void startLocked() {
		if (this.blocked || this.pressed) {
			return;
		}

		if (this.isRecentlyReleased()) {
			// 上次释放后 0.05 秒内禁止继续按下（避免误触发）
			return;
		}

		// Uses the same guards as startPress, but marks the press as locked and starts no
		// countdown.
		this.pressed = true;
		this.locked = true;

		this.showPressAnimation();

		this.notifyListener();
	}

	/**
	 * 松开已经锁定的按钮。
	 */
	public void cancelPress() {
		if (!this.pressed) {
			return;
		}

		this.pressed = false;
		this.locked = false;
		this.lastReleaseTime = SystemClock.uptimeMillis();

		this.showIdleAnimation();

		this.notifyListener();
	}

	/**
	 * 显示按压中动画。
	 */
	private void showPressAnimation() {
		this.idleIcon.setAlpha(0);
		this.pressedIcon.setAlpha(255);

		this.startAnimation(this.pressAnimation);
	}

	/**
	 * 显示空闲状态动画。
	 */
	private void showIdleAnimation() {
		this.idleIcon.setAlpha(255);
		this.pressedIcon.setAlpha(0);
		this.currentFillRect.setEmpty();

		this.startAnimation(this.releaseAnimation);
	}

	/**
	 * 结束按压。
	 */
	public void finishPress() {
		if (!this.pressed) {
			return;
		}
		// Routes by how the press began: a locked press ends through cancelPress, any other
		// through endPress, and both report onPressEnd.
		if (this.locked) {
			// 处于锁定状态
			this.cancelPress();
		} else {
			this.endPress();
		}
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Returns true in every case so the detector keeps tracking the gesture. canStart is asked
		// only for a fresh down outside the 50 ms window; without a listener, blocked is left as
		// it is.
		if (this.pressed) {
			return true;
		}
		if (this.isRecentlyReleased()) {
			return true;
		}

		if (this.listener != null) {
			this.blocked = !this.listener.canStart();
		}

		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// A tap while pressed ends the press and otherwise starts one, so taps toggle it.
		if (this.pressed) {
			this.endPress();
		} else {
			this.startPress(true);
		}

		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Starts a locked press. The following up is not consumed by the detector, so it reaches
		// finishPress and ends the press through cancelPress.
		this.startLocked();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	/**
	 * 通知监听器。
	 */
	private void notifyListener() {
		if (this.listener == null) {
			return;
		}

		// Maps the current pressed flag to the matching callback; after any transition this
		// reports the state just entered.
		if (this.pressed) {
			this.listener.onPressStart();
		} else {
			this.listener.onPressEnd();
		}
	}

	/**
	 * 切换录制状态动画。
	 */
	private class ShutterMorphAnimation extends Animation {
		ShutterButton button;

		private boolean reversed;

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			if (this.reversed) {
				// When reversed, the morph runs backwards, from the outer square to the inner one.
				interpolatedTime = 1.0f - interpolatedTime;
			}

			// 更新矩形
			interpolateRect(this.button.innerRect, this.button.outerRect, interpolatedTime, this.button.currentInnerRect);
			// The fill follows the morphing inner rect, and invalidate redraws it on every frame.
			this.button.currentFillRect.set(this.button.currentInnerRect);

			this.button.invalidate();

			super.applyTransformation(interpolatedTime, t);
		}
	}

	/**
	 * 开始倒计时。
	 */
	public void startCountdown(int seconds) {
		// Uses wall-clock time, the same clock onDraw subtracts from: 60 seconds gives a total of
		// 60000 ms and an end 60000 ms ahead.
		this.countdownEnd = System.currentTimeMillis() + seconds * 1000;
		this.countdownTotal = seconds * 1000;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Subtracting 3 before halving puts the arc's centre 1.5 px up and left of the view
		// centre; the full ring below is centred on progressRect instead.
		float height = this.getMeasuredHeight()-3f;
		float width = this.getMeasuredWidth()-3f;
		canvas.drawOval(this.currentFillRect, this.fillPaint);

		this.idleIcon.draw(canvas);
		this.pressedIcon.draw(canvas);

		Path path = new Path();
		path.addCircle(width / 2, height / 2, ringRadius, Path.Direction.CCW);

		pathMeasure.setPath(path, true);
		float totalLength = pathMeasure.getLength();    //获得圆的周长
		long timeLeft = this.countdownEnd - System.currentTimeMillis();

		if (timeLeft > 0) {
			// The arc length is the remaining fraction of the circumference: 30 s left of a 60 s
			// countdown draws half the circle.
			float distance = totalLength * ((float)timeLeft / this.countdownTotal);   //根据百分比获得截取圆的长度
			Path dst = new Path();
			pathMeasure.getSegment(0, distance, dst, true);
			canvas.drawPath(dst, progressPaint);

			// 30 毫秒后重绘
			this.postInvalidateDelayed(30);
		}

		// The full ring is drawn with the same paint on every frame, centred on the outer square.
		canvas.drawCircle(progressRect.centerX(), progressRect.centerY(), ringRadius, progressPaint);
	}

}
