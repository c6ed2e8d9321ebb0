/*
 * Models one falling image in the rain. The constructor picks, at random, a size, a start position
 * above the view, a fall speed and a tilt, and scales the bitmap to fit. The owning view then
 * moves x and y every frame. hitTest checks a touch against the item's box widened by 50 px on
 * each side, and recycle frees the scaled bitmap.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Random;

public class RedpacketItem {
    public float x;
    public float y;
    public int width;
    public int height;
    public float speed;
    public float rotation;
    public Bitmap bitmap;

    public RedpacketItem(Context context,Bitmap bitmap,int baseSpeed,int viewWidth){
        Random random = new Random();
        if(viewWidth == 0){
            // Uses the screen width when the view has not been measured yet.
            viewWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        //每个item的大小是View宽度的1/5
        width = viewWidth/5;
        //按照原图的比例缩放图片
        height = width * bitmap.getHeight()/bitmap.getWidth();
        //产生一些大小差异
        int nextInt = random.nextInt(100);
        // nextInt is 0..99, so values 0–32 shrink to 60%, 33–65 shrink to 80%, and 66–99 keep full
        // size. For example, width 144 becomes 86 after the int cast.
        if (nextInt < 33) {
            width *= 0.6;
            height *= 0.6;
        } else if (nextInt >= 33 && nextInt < 66) {
            width *= 0.8;
            height *= 0.8;
        }
        //缩放图片
        this.bitmap = Bitmap.createScaledBitmap(bitmap,width,height,true);
        //初始化一个随机的x
        x = random.nextInt(viewWidth) - width;
        // With viewWidth 720 and width 144, x starts in -144..575 and is then clamped to the left
        // edge.
        if(x <= 0){
            x = 0;
        }
        //y是负数，这样一开始不会一下子都出现在View中
        y = -height - (float)Math.random() *500;
        //随机下落的速度
        speed = baseSpeed + (float)Math.random() *800;
        // Tilt is a random angle in degrees, up to 30 either way.
        if(random.nextFloat() > 0.5){
            //顺时针坠落
            rotation = (float)Math.random()* 30 * 1;
        }else {
            //逆时针坠落
            rotation = -(float)Math.random()* 30 * 1;
        }

    }
    /**
     * 判断是否点中了这个Item
     */

    public boolean hitTest(float xx,float yy){
        //当前点的坐标是否在这个Item的区域中
        return xx > x-50 && xx < x+50+width && yy > y-50 && yy < y+50+height;
    }

    /**
     * Bitmap回收
     */
    public void recycle(){
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }
}
