/*
 * A relative layout that names widget_favor_image as its layout and shows an image through
 * favorImage, which FavorImageView$$Injector fills in. setFavorImg changes the drawable shown.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.lorvidor.elvetor.R;

public class FavorImageView extends MRelativeLayout<Void> {
    public ImageView favorImage;

    public FavorImageView(Context context) {
        super(context);
    }

    public FavorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);

    }

    /**
     * favorImage must already be set by the injector.
     */
    public void setFavorImg(int res) {
        favorImage.setImageResource(res);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.widget_favor_image;
    }

    /**
     * Empty, since the view takes no data (type Void).
     */
    @Override
    public void onApplyData() {

    }
}
