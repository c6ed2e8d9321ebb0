/*
 * A CurrentLeizhuLayout that differs only in the layout resource it inflates; all of its behavior
 * comes from the parent.
 */
package com.lorvidor.elvetor.chatgroup.dalei.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvidor.elvetor.R;

public class CurrentLeizhuJieshuLayout extends CurrentLeizhuLayout {
    public CurrentLeizhuJieshuLayout(Context context) {
        super(context);
    }

    public CurrentLeizhuJieshuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrentLeizhuJieshuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parent init calls this from its constructor and then looks up user_iv, voice_view and
     * current_song, so this layout needs those ids.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.current_leizhu_jieshu_layout;
    }
}
