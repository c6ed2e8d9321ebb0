/*
 * Draws a rain of images that fall down the view and can be tapped. start clears the items, asks
 * Glide for the image, and starts an endlessly repeating animator 700 ms later. Each animator
 * update moves every item by its speed times the real time since the last frame, then redraws.
 * onDraw also adds more items over time, and each tap reports the hit item to the listener and
 * sends it back to the top. The items list is shared by the animator, onDraw, touch handling and
 * the asynchronous image loads.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.baidu.haokan.utils.HaokanGlide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

/**
 * 金币雨动画
 */
public class RedpacketView extends View {
    public Paint mPaint;
    public long startTime;
    public ValueAnimator mAnimator;
    public int mWidth;
    public int mHeight;
    public int mCount = 5;
    public int baseSpeed = 800;
    public int mSpeed = 800;
    public ArrayList<RedpacketItem> items = new ArrayList<>();
    public Matrix matrix = new Matrix();
    public int count;
    public String imageUrl;
    public RedPacketClickListener clickListener;

    public RedpacketView(Context context) {
        super(context);
        init();
    }

    public RedpacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        //使用一些抗锯齿之类的策略
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mAnimator = ValueAnimator.ofFloat(0, 1);
        //设置硬件加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initAnimator();
        initView();

    }

    private void initAnimator() {
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is never read, so the animator serves only as a per-frame
                // tick.
                long now = System.currentTimeMillis();
                //获取时间，用于计算移动的距离
                float seconds = (now - startTime) / 1000.0f;
                // Resetting startTime makes each update measure only the gap since the previous
                // frame. For example, 16 ms at speed 1200 moves an item 19.2 px.
                startTime = now;
                //更新各个item的状态
                for (int i = 0; i < items.size(); i++) {
                    RedpacketItem item = items.get(i);
                    item.y += item.speed * seconds;//下落的距离 = 速度 * 距上一帧的时间
                    //随机左右移动，没有什么实际意义
                    if (i % 2 == 0) {
                        // Even-indexed items drift left and odd ones drift right, by up to 3 px
                        // per frame, scaled by width/720.
                        item.x -= (float) Math.random() * 3 * mWidth / 720;
                    } else {
                        item.x += (float) Math.random() * 3 * mWidth / 720;
                    }
                    //当item落出屏幕后，进行重置
                    if (item.y > getHeight()) {
                        respawnItem(item);
                    }
                }
                //刷新动画
                invalidate();
            }
        });

        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(500);

    }

    /**
     * 重置item的参数，达到循环显示的目的。
     */
    public void respawnItem(RedpacketItem item) {
        item.y = 0 - item.height;
        // x lands in -width..mWidth-width before the clamp to the left edge.
        item.x = (float) Math.random() * mWidth - item.width;
        if (item.x < 0) {
            item.x = 0;
        }
    }

    /**
     * 停止下雨
     */
    public void stop() {
        clear();
        mAnimator.cancel();
        // Because stop removes the update listener, restart has to call initAnimator again before
        // start, or the animator would run without moving anything.
        mAnimator.removeAllUpdateListeners();
        invalidate();
    }

    /**
     * 开始下雨
     */
    public void start() {
        clear();
        setRedpacketCount(mCount);
        // Items appear whenever the image load completes, which may happen before or after this
        // 700 ms delay ends.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startTime = System.currentTimeMillis();
                setVisibility(VISIBLE);
                if (clickListener != null) {
                    clickListener.onAnimationStart();
                }
                mAnimator.start();
            }
        }, 700);
    }

    /**
     * 设置金币数量
     */
    public void setRedpacketCount(final int packetCount) {
        // Each call makes its own image request and adds packetCount items only when the load
        // finishes, so several requests can be pending at once.
        HaokanGlide.with(getContext()).load(imageUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                for (int i = 0; i < packetCount; i++) {
                    RedpacketItem item = new RedpacketItem(getContext(), bitmap, mSpeed, mWidth);
                    items.add(item);
                }
            }
        });
    }

    /**
     * 重新下雨
     */
    public void restart() {
        initAnimator();
        start();
    }

    /**
     * 清除掉所有的item
     */
    private void clear() {
        // Recycles each item's scaled bitmap before dropping it.
        for (RedpacketItem item : items) {
            item.recycle();
        }
        items.clear();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Speed scales with view height against 1280. For example, a height of 1920 gives
        // 800*1920/1280 = 1200 px/s, and each item adds up to 800 more.
        mSpeed = baseSpeed * mHeight / 1280;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            RedpacketItem item = items.get(i);
            // Moving the centre to the origin, rotating, and then moving back to (x, y) turns each
            // bitmap about its own centre.
            matrix.setTranslate(-item.width / 2, -item.height / 2);
            matrix.postRotate(item.rotation);
            matrix.postTranslate(item.width / 2 + item.x, item.height / 2 + item.y);
            canvas.drawBitmap(item.bitmap, matrix, mPaint);
        }
        count++;//控制加载的频率
        //当View上的item数小于13，并且绘制次数是5的倍数时，才会加载一个Item
        if (items.size() < 13 && count % 5 == 0) {
            setRedpacketCount(1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RedpacketItem item = findItemAt(event.getX(), event.getY());
            // Only ACTION_DOWN is hit-tested, so a tap counts at the moment the finger touches
            // down.
            if (item != null) {
                if (clickListener != null)
                    clickListener.onItemClick(item);
                respawnItem(item);
            }
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    /**
     *
     * 获得当前某点可能点击的一个item
     */
    private RedpacketItem findItemAt(float x, float y) {
        // The search runs from last to first, so the item drawn on top wins where items overlap.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).hitTest(x, y)) {
                return items.get(i);
            }
        }
        return null;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRedPacketClickListener(RedPacketClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface RedPacketClickListener {
        void onItemClick(RedpacketItem item);

        void onAnimationStart();
    }

    private void initView() {
        // Keeps the view transparent, so only the falling items are visible.
        setBackgroundColor(Color.parseColor("#00000000"));
    }

}
