/*
 * Stand-in for SVGAPlayer's SVGAImageView (opensource.svgaplayer), which no registry serves. The
 * SVGA animation renderer is not rebuilt: this is a plain ImageView that the gift layers show and
 * hide.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
