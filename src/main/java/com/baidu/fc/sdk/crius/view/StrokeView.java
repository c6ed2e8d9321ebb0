package com.baidu.fc.sdk.crius.view;

/**
 * A download button whose look a crius template styles: progress and text colours, text size,
 * border and corner radius.
 */
public interface StrokeView {
    void setProgressColor(int color);

    void setStrokeWidth(float borderWidth);

    void setStrokeColor(int borderColor);

    void setTextSize(float textSize);

    void setTextColor(int textColor);

    void setBorderRadius(float roundedRadius);
}
