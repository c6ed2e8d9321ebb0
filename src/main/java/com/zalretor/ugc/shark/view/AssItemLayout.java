/*
 * A subtitle item whose text is shown by one of two TextViews inflated from a shared layout: a
 * plain one for types 3, 4, 5 and 10, or a StrokeTextView with its stroke on for types 6 to 9. The
 * integer type picks that view, its background color and its text color, and the text size is
 * fixed at 28sp; applyType reapplies all of this later. showEditFrame and hideEditFrame switch the
 * dashed frame and the delete icon used while editing. exportPng renders the current text view
 * into a PNG scaled to a target width. Status, start and end are plain values kept for callers.
 */
package com.zalretor.ugc.shark.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.R;
import com.zalretor.ugc.shark.editor.render.AssRenderParams;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 字幕条目布局
 */

public class AssItemLayout extends RelativeLayout {
    // 普通文本与当前使用的文本
    private TextView normalContent, currentContent;

    // 只是描边用的 TextView
    private StrokeTextView strokeContent;

    // 删除 icon
    private ImageView delView;

    // 包裹内容的容器，编辑时背景为虚线框
    private View containerView;

    // 文本的颜色资源
    private int[] colorIds = {R.color.ugc_ass_item_color_1,
            R.color.ugc_ass_item_color_2,
            R.color.ugc_ass_item_color_3};

    /**
     * Only the constructor that takes a type sets this before initViews, which applies it right
     * away.
     */
    private int type = 0;

    /**
     * 状态，默认为 1
     */
    private int status = 1;

    // 开始、结束
    private int startIndex, endIndex;

    /**
     * Set only by the type constructor. scaleBitmap divides by its width, so exportPng depends on
     * that constructor.
     */
    DisplayMetrics displayMetrics;

    private int immType = 0;

    public AssItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * type has to be assigned before initViews, because inflation immediately applies that type's
     * view, colors and size.
     */
    public AssItemLayout(Context context, int type) {
        this(context, null);
        this.type = type;
        initViews();
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public int getImmType() {
        return immType;
    }

    public void setImmType(int immType) {
        this.immType = immType;
    }

    public String getAssContent() {
        return getText();
    }

    /**
     * Writing to both views keeps the text in place when applyType later switches which one is
     * current.
     */
    public void setAssContent(String text) {
        normalContent.setText(text);
        strokeContent.setText(text);
    }

    /**
     * TextView.getTextSize returns pixels, not sp, so on a density-3 screen the fixed 28sp reads
     * as 84.
     */
    public float getContentSize() {
        return currentContent.getTextSize();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStart() {
        return startIndex;
    }

    public void setStart(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEnd() {
        return endIndex;
    }

    public void setEnd(int endIndex) {
        this.endIndex = endIndex;
    }

    private String getText() {
        return currentContent.getText().toString();
    }

    public TextView getContentTx() {
        return currentContent;
    }

    public ImageView getDel() {
        return delView;
    }

    // 不作处理
    public View getMask() {
        return null;
    }

    public boolean isDelShown() {
        return delView.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示字幕文本虚线框
     */
    public void showEditFrame() {
        // bringToFront moves this item to the end of its parent's child list, so it draws over the
        // other items while it is being edited.
        containerView.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.ugc_edit_dash));
        delView.setVisibility(View.VISIBLE);
        bringToFront();
    }

    /**
     * 隐藏字幕文本虚线框
     */
    public void hideEditFrame() {
        containerView.setBackgroundDrawable(null);
        delView.setVisibility(View.GONE);
    }

    /**
     * 这里用类别来表示具体的模版
     */
    public void applyType(int type) {
        // Reapplies the same four steps as initViews. The text size and gravity are set again
        // because currentContent may now be the other view.
        this.type = type;
        selectContentView(type);
        // 文本添加背景色块，不过某些类型没有添加背景色
        applyBackground(currentContent, type);
        // 选择正确的颜色
        applyTextColor(currentContent, type);
        currentContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);
        currentContent.setGravity(Gravity.CENTER);
    }

    public int getType() {
        return type;
    }

    /**
     * 根据类型选择显示的文本控件
     */
    private void selectContentView(int type) {
        // Example: type 7 makes strokeContent current, hides normalContent and turns the stroke
        // on. Type 3 makes normalContent current and turns the stroke off but leaves
        // strokeContent's visibility as it was. A type outside both groups keeps the previous
        // currentContent.
        switch (type) {
            case 3:
            case 4:
            case 5:
            case 10:
                currentContent = normalContent;
                strokeContent.setStrokeVisible(false);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                currentContent = strokeContent;
                normalContent.setVisibility(GONE);
                strokeContent.setStrokeVisible(true);
                break;
            default:
                break;
        }
        currentContent.setVisibility(VISIBLE);
    }

    /**
     * 根据类型设置背景色
     */
    private void applyBackground(View view, int type) {
        // Types with no case, such as 10, keep fin_0. Type 4 gets fin_5, and types 6 to 9 get a
        // transparent background so only the text shows.
        int color = R.color.ugc_ass_item_color_fin_0;
        switch (type) {
            case 3:
                color = R.color.ugc_ass_item_color_fin_4;
                break;
            case 4:
                color = R.color.ugc_ass_item_color_fin_5;
                break;
            case 5:
                color = R.color.ugc_ass_item_color_fin_6;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                color = android.R.color.transparent;
                break;
        }
        view.setBackgroundColor(getResources().getColor(color));
    }

    private void applyTextColor(TextView view, int type) {
        // The default case overrides the initial white, so only the listed types are white.
        // Example: type 6 draws its text in fin_4, the color type 3 uses as its background.
        int color = R.color.white;
        switch (type) {
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
                color = R.color.white;
                break;
            case 6:
                color = R.color.ugc_ass_item_color_fin_4;
                break;
            case 7:
                color = R.color.ugc_ass_item_color_fin_6;
                break;
            case 8:
                color = R.color.ugc_ass_item_color_fin_5;
                break;
            default:
                color = R.color.ugc_ass_item_color_fin_0;
                break;
        }

        view.setTextColor(getResources().getColor(color));

    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ugc_edit_ass_item_layout,
            null,
            false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        addView(view);
        // Both text views must be looked up before selectContentView, which reads them.
        // containerView and delView are needed only by the edit-frame methods, so they are fetched
        // last.
        strokeContent = (StrokeTextView) view.findViewById(R.id.ugc_edit_ass_content_stroke);
        normalContent = (TextView) view.findViewById(R.id.ugc_edit_ass_content_normal);

        selectContentView(type);
        applyBackground(currentContent, type);
        applyTextColor(currentContent, type);
        // 文字大小统一为 28
        currentContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);
        currentContent.setGravity(Gravity.CENTER);

        containerView = view.findViewById(R.id.ugc_edit_ass_content_container);
        delView = (ImageView) view.findViewById(R.id.ugc_edit_ass_del);

    }

    /**
     * The file name is the absolute hashCode of this item plus ".png", so exporting the same item
     * twice into one directory overwrites the first file; for example, hashCode -12345 gives
     * 12345.png. PNG is lossless, so the quality value does not change the output. Any exception
     * is printed and swallowed.
     */
    public void exportPng(File outDir, AssRenderParams params){
        getContentTx().setDrawingCacheEnabled(true);
        getContentTx().setDrawingCacheQuality(DRAWING_CACHE_QUALITY_AUTO);
        getContentTx().setDrawingCacheBackgroundColor(0);

        try {
            Bitmap bitmap = scaleBitmap(getContentTx(), params);
            String name = Math.abs(hashCode()) + ".png";
            File file = new File(outDir, name);
            file.createNewFile();
            // 开始存储
            FileOutputStream out = new FileOutputStream(file);
            try {
                int quality = 80;
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
                out.flush();
            } finally {
                out.close();
            }
            destroyDrawingCache();
            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public Bitmap createBitmap(View view){
        if(view instanceof TextView){
            ((TextView)view).getLineCount();
        }
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private Bitmap scaleBitmap(View view, AssRenderParams params) {
        // Scales by target width over screen width. Example: a targetWidth of 720 on a 1080px-wide
        // screen gives about 0.667, so a 300px-wide text becomes about 200px.
        float scaleValue = (float)params.targetWidth/displayMetrics.widthPixels;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleValue,scaleValue);

        Bitmap cacheBitmap = createBitmap(view);

        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, cacheBitmap.getWidth(),
            cacheBitmap.getHeight(), matrix, false);

        cacheBitmap.recycle();
        view.destroyDrawingCache();
        return bitmap;
    }

}
