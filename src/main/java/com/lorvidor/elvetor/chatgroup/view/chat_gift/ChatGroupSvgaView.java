/*
 * SVGA animation view that reports every visibility change to an optional GiftComboCallback. It
 * passes true only for VISIBLE, so INVISIBLE and GONE both report false.
 */
package com.lorvidor.elvetor.chatgroup.view.chat_gift;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

public class ChatGroupSvgaView extends SVGAImageView {

    private GiftComboCallback callback;

    public ChatGroupSvgaView setCallback(GiftComboCallback callback) {
        this.callback = callback;
        return this;
    }

    public ChatGroupSvgaView(Context context) {
        super(context);
    }

    public ChatGroupSvgaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatGroupSvgaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(callback != null){
            // Runs after the base view applies the change. Changes made before setCallback are not
            // reported.
            callback.visible(visibility == VISIBLE);
        }

    }
}
