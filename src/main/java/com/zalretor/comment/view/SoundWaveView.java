/*
 * Draws a waveform strip as a progress bar: a blue base bitmap scaled to the view, with a yellow
 * bitmap of the wave overlaid from the left to show progress. In PlayState, the fraction of
 * durationMs elapsed since startTime both scrolls a view-wide window across a bitmap wider than
 * the view and widens the yellow overlay. It redraws each frame until that fraction reaches 1.
 * InitState draws only the blue base.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zalretor.comment.R;

public class SoundWaveView extends View{

    /**
     * Sizes are read from blueBitmap only, so the yellow source rectangles use the same width and
     * height.
     */
    private final Bitmap blueBitmap;
    private final Bitmap yellowBitmap;
    private final Rect blueSrcRect;
    private final Rect yellowSrcRect;
    /**
     * The rectangles are reused and reset on every draw, and dstRect serves both layers in turn.
     */
    private final Rect dstRect;

    private long durationMs;
    private long startTime;

    private WaveState waveState=WaveState.InitState;

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        blueBitmap=((BitmapDrawable)context.getResources().getDrawable(R.drawable.img_sound_wave_blue)).getBitmap();
        yellowBitmap=((BitmapDrawable)context.getResources().getDrawable(R.drawable.img_sound_wave_yellow)).getBitmap();
        blueSrcRect=new Rect();
        yellowSrcRect=new Rect();
        dstRect=new Rect();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int viewWidth=getWidth();
        int viewHeight=getHeight();

        int bmpWidth=blueBitmap.getWidth();
        int bmpHeight=blueBitmap.getHeight();

        // When the bitmap is no wider than the view, the whole bitmap is stretched across the view
        // and nothing scrolls.
        boolean bSmallImg=bmpWidth<=viewWidth;

        blueSrcRect.top=0;
        blueSrcRect.bottom=bmpHeight;
        yellowSrcRect.top=0;
        yellowSrcRect.bottom=bmpHeight;
        dstRect.top=0;
        dstRect.bottom=viewHeight;

        if(waveState==WaveState.InitState){
            blueSrcRect.left=0;
            blueSrcRect.right=bSmallImg?bmpWidth:viewWidth;
            dstRect.left=0;
            dstRect.right=viewWidth;
            canvas.drawBitmap(blueBitmap,blueSrcRect,dstRect,null);
        }else if(waveState==WaveState.PlayState){
            // Example: with bitmap 1000, view 400 and percent 0.5, distance is 600 and the offset
            // 300. Blue source 300..700 fills the view, and yellow source 300..500 is drawn into
            // 0..200.
            int distance=bmpWidth-viewWidth;
            long currentMs=System.currentTimeMillis();
            float percent=(currentMs-startTime)*1.0f/durationMs;
            // From 1 it is held at 1, so the window offset never passes distance.
            percent=percent>=1.0?1.0f:percent;
            int tempOffset=(int)(distance*percent);
            blueSrcRect.left=bSmallImg?0:tempOffset;
            blueSrcRect.right=bSmallImg?bmpWidth:viewWidth+tempOffset;
            dstRect.left=0;
            dstRect.right=viewWidth;
            canvas.drawBitmap(blueBitmap,blueSrcRect,dstRect,null);

            yellowSrcRect.left=bSmallImg?0:tempOffset;
            yellowSrcRect.right=(int)(bmpWidth*percent);
            dstRect.left=0;
            dstRect.right=(int)(viewWidth*percent);
            canvas.drawBitmap(yellowBitmap,yellowSrcRect,dstRect,null);
            // Redraws every frame while percent is below 1. At 1 it returns to InitState, and
            // nothing redraws it until it is invalidated again.
            if(percent<1.0){
                invalidate();
            }else{
                waveState=WaveState.InitState;
            }

        }else if(waveState==WaveState.PauseState){
            // Percent is recomputed from the clock and no redraw is requested, so the frame shows
            // the position at whatever moment the view is next drawn.
            long currentMs=System.currentTimeMillis();
            float percent=(currentMs-startTime)*1.0f/durationMs;
            int distance=bmpWidth-viewWidth;
            int tempOffset=(int)(distance*percent);
            blueSrcRect.left=bSmallImg?0:tempOffset;
            blueSrcRect.right=bSmallImg?bmpWidth:viewWidth+tempOffset;
            dstRect.left=0;
            dstRect.right=viewWidth;
            canvas.drawBitmap(blueBitmap,blueSrcRect,dstRect,null);

            yellowSrcRect.left=bSmallImg?0:tempOffset;
            yellowSrcRect.right=(int)(bmpWidth*percent);
            dstRect.left=0;
            dstRect.right=(int)(viewWidth*percent);
            canvas.drawBitmap(yellowBitmap,yellowSrcRect,dstRect,null);
        }
    }

    public enum WaveState{
        InitState,
        PlayState,
        PauseState
    }
}
