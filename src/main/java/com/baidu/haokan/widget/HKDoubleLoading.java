/*
 * Builds a static placeholder grid of rounded rectangles, two per row, in a vertical LinearLayout.
 * The count comes from an attribute, or from screen height when it is not positive, so the rows
 * fill the screen. buildDots creates the ImageViews, keeps them in dots and groups them into
 * horizontal rows 172dp tall. applySkin resets the background colour and each dot's drawable.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class HKDoubleLoading extends LinearLayout {
    public Context mContext;
    /**
     * Zero or less means buildDots derives the count from screen height.
     */
    public int dotCount = 0;
    public List<ImageView> dots = new ArrayList<>();

    public HKDoubleLoading(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HKDoubleLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        readAttributes(attrs);
        init();
    }

    public HKDoubleLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        readAttributes(attrs);
        init();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.HkLoadingView);
        if (null != typedArray) {
            // Styleable index 2 is read into dotCount; the default keeps the current value.
            dotCount = typedArray.getInt(2, dotCount);
            typedArray.recycle();
        }
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        buildDots();
    }

    private void buildDots() {
        setGravity(Gravity.NO_GRAVITY);

        int rect = DisplayUtils.dip2px(mContext, 172.0f);
        if (dotCount <= 0) {
            int screenHeight = ScreenManager.get().getScreenHeight();
            // Example: a 2340px screen with a 516px row (172dp at 3x) gives 2340/516 = 4, 1 + 4 =
            // 5 rows, 10 dots; the extra row covers the leftover height.
            dotCount = 2 * (1 + screenHeight / rect);
        }
        for (int i = 0; i < dotCount; i++) {
            ImageView img = new ImageView(mContext);
            dots.add(img);
        }

        // One LayoutParams object is shared by all dots; weight 1 splits each row's width evenly,
        // with 3.5dp margins on every side.
        LinearLayout.LayoutParams imgLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgLp.weight = 1;
        imgLp.setMargins(DisplayUtils.dip2px(mContext, 3.5f), DisplayUtils.dip2px(mContext, 3.5f), DisplayUtils.dip2px(mContext, 3.5f), DisplayUtils.dip2px(mContext, 3.5f));

        // Rows is the dot count divided by two, rounded up; e.g. 5 dots give 3 rows, the last
        // holding one dot.
        int rows = dots.size() % 2 > 0 ? (dots.size() / 2 + 1) : (dots.size() / 2);
        for (int i = 0; i < rows; i++){
            // The sublist ends at 2i+2 while a full pair remains, otherwise at the list end; its
            // views are the same objects as in dots, so applySkin reaches them.
            List<ImageView> dotInLine = dots.subList(2*i, ((dots.size() - 2*i - 2) >= 0 ? (2*i + 2) : dots.size()));
            LinearLayout imgLayout = new LinearLayout(mContext);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, rect);
            imgLayout.setOrientation(LinearLayout.HORIZONTAL);
            imgLayout.setLayoutParams(layoutParams);
            if (dotInLine.size() > 0){
                styleDot(dotInLine.get(0), imgLp);
                imgLayout.addView(dotInLine.get(0));
                if (dotInLine.size() > 1){
                    styleDot(dotInLine.get(1), imgLp);
                    imgLayout.addView(dotInLine.get(1));
                }
            }
            addView(imgLayout);
        }
    }

    private void styleDot(ImageView img, LayoutParams imgLp){
        if (null != img){
            img.setLayoutParams(imgLp);
            img.setBackground(mContext.getResources().getDrawable(R.drawable.bg_rect_corner_5_f7f7f7));
        }
    }

    public void applySkin(){
        this.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg1));
        for(ImageView img: dots){
            if (null != img){
                img.setBackground(mContext.getResources().getDrawable(R.drawable.bg_rect_corner_5_f7f7f7));
            }
        }
    }

}
