/*
 * Draws a countdown ring whose arc shrinks with the remaining time and reports when it reaches
 * zero. startAnim records the start time and the remaining milliseconds, then posts the first
 * tick. handleMessage turns the remaining time into mProgress, invalidates the view and reposts
 * itself until nothing remains, then calls the FinishListener. onDraw only reads mProgress, and
 * reset cancels pending ticks and clears the timing fields.
 */
package com.lorvidor.elvetor.chatgroup.dalei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.DensityUtils;

public class BangdanProgressView extends View implements Handler.Callback {

    private Paint mPaint;
    /**
     * Bound to the main looper with this view as its callback, so every tick and the finish
     * notification run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private long totalTime = 61 * 1000;
    private long remainTime;
    private long startTime;
    private long duration = 0;
    float mProgress = 0;

    private float radius;
    private int cx;
    private int cy;

    private FinishListener finishListener;

    public BangdanProgressView(Context context) {
        super(context);
        init();
    }

    public BangdanProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BangdanProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // 设置弧形的颜色
        mPaint.setColor(Color.parseColor("#FFFFDA00"));
        // 设置弧形为空心
        mPaint.setStyle(Paint.Style.STROKE);
        // 设置弧线的宽度
        mPaint.setStrokeWidth(DensityUtils.dip2px(getContext(), 2));
    }

    public BangdanProgressView setFinishListener(FinishListener finishListener){
        this.finishListener = finishListener;
        return this;
    }

    RectF mRectF = null;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The geometry is cached on the first draw where the view has a positive size. The oval is
        // inset by the 2dp stroke width so the centered stroke is not clipped at the edges.
        if (cx <= 0 || cy <= 0) {
            cx = getWidth() / 2;
            cy = getHeight() / 2;
            radius = cy;
            int margin = DensityUtils.dip2px(getContext(), 2);
            mRectF = new RectF(margin, margin, getWidth() - margin, getHeight() - margin);
        }

        // 从顶部开始逆时针画弧线，弧度与剩余进度成正比
        canvas.drawArc(mRectF, -90f, -(360 * mProgress), false, mPaint);
    }

    public interface FinishListener {
        void onFinish();
    }

    /**
     * Times are in milliseconds, matching System.currentTimeMillis. A non-positive duration clears
     * pending ticks and calls the listener synchronously, before anything is drawn.
     */
    public void startAnim(int total,int duration){
        this.duration = duration;
        this.totalTime = total;
        if (this.duration <= 0){
            reset();
            if (finishListener != null){
                finishListener.onFinish();
            }
            return;
        }

        // Taking max(duration, total) keeps the fraction at most 1. For example, total 60000 with
        // duration 30000 starts at half a circle, and total 0 with duration 5000 starts at a full
        // circle.
        this.totalTime = this.duration > totalTime ? this.duration : totalTime;
        //开始计时
        startTime = System.currentTimeMillis();
        remainTime = duration;
        mHandler.sendEmptyMessage(0);
    }

    public void reset(){
        mHandler.removeMessages(0);
        mHandler.removeCallbacksAndMessages(null);
        remainTime = 0;
        startTime = 0;
        duration  = 0;
    }

    /**
     * Once remainTime is zero, the ring is cleared, the listener fires and the timing fields
     * reset. Nothing is reposted, so the tick loop stops here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (remainTime <= 0 ){
            mProgress = 0;
            invalidate();
            if (finishListener != null){
                finishListener.onFinish();
            }
            startTime = 0;
            remainTime = 0;
            duration  = 0;
            return true;
        }

        // The fraction uses remainTime from the previous tick, before it is refreshed, so the
        // first tick draws duration/totalTime.
        mProgress = remainTime / (float)totalTime;
        remainTime = duration - (System.currentTimeMillis() - startTime);
        remainTime = remainTime < 0 ? 0 : remainTime;
        invalidate();
        mHandler.removeCallbacksAndMessages(null);
        // Delays are capped at one second and shortened to the time left. With 2500 ms remaining,
        // the delays are 1000, 1000, 500, then 0, and that last tick takes the finish branch.
        mHandler.sendEmptyMessageDelayed(0,remainTime < 1000 ? remainTime : 1000);
        return true;
    }
}
