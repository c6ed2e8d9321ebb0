/*
 * A bottom prompt card about autoplay on mobile data. init() inflates its layout, wires the
 * settings and i_konw buttons to the $1 and $2 click handlers, and hides the card. show() fills
 * the title and description from stored preferences, with string-resource fallbacks, then runs an
 * animator set that slides the card up, holds it, and slides it off; $3 makes the card visible at
 * the start and $4 hides it at the end. Each show() that passes its guard also records in
 * preferences that the guide was shown and sets the continual autoplay type to 2.
 */
package com.baidu.haokan.newhaokan.view.index.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class FeedAutoPlayGuideView extends ConstraintLayout {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * These are refilled by every show(), so a changed preference text appears at the next
     * showing.
     */
    public TextView tvTitle;
    public TextView tvDesc;

    public FeedAutoPlayGuideView(Context context) {
        super(context);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, newInitContext);
            if ((newInitContext.flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        init(context);
    }

    private void init(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65537, this, context) != null) {
            return;
        }
        inflate(context, R.layout.feed_auto_play_guide_view, this);

        tvTitle = findViewById(R.id.tv_feed_auto_play_mute_dialog_title);
        tvDesc = findViewById(R.id.tv_feed_auto_play_mute_dialog_desc);

        findViewById(R.id.tv_feed_auto_play_mute_dialog_to_setting).setOnClickListener(new FeedAutoPlayGuideView$1(this));

        findViewById(R.id.tv_feed_auto_play_mute_dialog_i_konw).setOnClickListener(new FeedAutoPlayGuideView$2(this));

        // Starting GONE is what lets the first show() pass its visibility check.
        setVisibility(GONE);
    }

    public void show(int normolMinTranslationY, int normolMaxTranslationY) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeII(1048576, this, normolMinTranslationY, normolMaxTranslationY) != null) {
            return;
        }

        // Visibility is the only re-entry guard: VISIBLE means a slide-up has started and neither
        // the slide-down's end nor a button click has hidden the card yet.
        if ( getVisibility() == View.VISIBLE) {
            return;
        }

        setAutoPlayPromptTitle(tvTitle);
        setAutoPlayPromptDesc(tvDesc);

        AnimatorSet mAnimatorSet = new AnimatorSet();
        // The view is laid out at the bottom, so max - min is the raised offset: it rises from min
        // to that offset and later slides from there to twice the opposite offset, below the
        // screen.
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(this, "translationY", normolMinTranslationY, normolMaxTranslationY - normolMinTranslationY);
        moveUp.setDuration(1500L);
        moveUp.addListener(new FeedAutoPlayGuideView$3(this));
        ObjectAnimator moveBottom = ObjectAnimator.ofFloat(this, "translationY", normolMaxTranslationY - normolMinTranslationY, (normolMinTranslationY - normolMaxTranslationY) * 2);
        moveBottom.setDuration(1500L);
        moveBottom.addListener(new FeedAutoPlayGuideView$4(this));
        // after(6000L) adds a delay that starts alongside moveUp, so moveBottom waits for both to
        // finish. It begins at max(1500, 6000) = 6000 ms and ends at 7500 ms.
        mAnimatorSet.play(moveBottom).after(moveUp).after(6000L);
        mAnimatorSet.start();

        // This is written on every call that passes the visibility check, right after the set
        // starts and before any animation has finished.
        PreferenceUtils2.putBoolean("has_showed_auto_play_guide_dialog", true);

        Preference.setContinualAutoplayType(2);
    }

    private void setAutoPlayPromptDesc(TextView tvDesc) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65538, this, tvDesc) != null) {
            return;
        }
        String tip = Preference.getContinualAutoplayTipDesc();
        // TextUtils.isEmpty treats both a null and an empty stored tip as missing, so either falls
        // back to the default description string.
        if (TextUtils.isEmpty(tip)) {
            tvDesc.setText(R.string.feed_autoplay_mobile_network_default_desc);

        } else {
            tvDesc.setText(tip);
        }
    }

    private void setAutoPlayPromptTitle(TextView tvTitle) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65539, this, tvTitle) != null) {
            return;
        }
        String tip = Preference.getContinualAutoplayTipTitle();
        // Same fallback rule as the description, using the title preference and the default title
        // string.
        if (TextUtils.isEmpty(tip)) {
            tvTitle.setText(R.string.feed_autoplay_mobile_network_default_title);
        } else {
            tvTitle.setText(tip);
        }
    }
}
