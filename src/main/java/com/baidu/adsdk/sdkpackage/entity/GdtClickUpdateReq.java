package com.baidu.adsdk.sdkpackage.entity;

/**
 * The report of a click on the ad: the material's and the view's sizes and the touch points.
 * type is the material's interact type (0 link, else download).
 */
public class GdtClickUpdateReq extends BaseGdtStatisticsReq {
    public final String reqWidth;
    public final String reqHeight;
    public final String width;
    public final String height;
    public final String downX;
    public final String downY;
    public final String upX;
    public final String upY;
    public final int type;

    public GdtClickUpdateReq(String url, String reqWidth, String reqHeight, String width, String height,
                             String downX, String downY, String upX, String upY, int type) {
        super(url);
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.width = width;
        this.height = height;
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
        this.type = type;
    }

    @Override
    protected String[] macros() {
        return new String[]{"REQ_WIDTH", reqWidth, "REQ_HEIGHT", reqHeight, "WIDTH", width, "HEIGHT", height,
                "DOWN_X", downX, "DOWN_Y", downY, "UP_X", upX, "UP_Y", upY};
    }
}
