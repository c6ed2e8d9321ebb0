/*
 * Voice view for the sing arena that replaces the base VoiceView's play animation, play and stop
 * icons, time colours and background with the arena's own resources.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.util.DensityUtils;
import com.lorvidor.elvetor.view.VoiceView;

public class SingArenaVoiceView extends VoiceView {

    public SingArenaVoiceView(@NonNull Context context) {
        super(context);
    }

    public SingArenaVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SingArenaVoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // The base setup runs first and these calls come after it, so they take effect over any
        // values it set.
        super.initView();
        setPlayAnim("ani_chat_pk_voice_play_orange.json");
        setIconRes(R.drawable.icon_play_red,R.drawable.icon_stop_red);
        setTimeColor(R.color.primary_text_color_FF333333,R.color.primary_text_color_FF333333);
        setBg(R.drawable.current_leizhu_voiceview_bg);
        // Padding is 2 dp on the left, top and bottom and 10 dp on the right, converted to pixels
        // for the current density.
        setPadding(DensityUtils.dp2px(context,2f),DensityUtils.dp2px(context,2f),DensityUtils.dp2px(context,10f),DensityUtils.dp2px(context,2f));
    }
}
