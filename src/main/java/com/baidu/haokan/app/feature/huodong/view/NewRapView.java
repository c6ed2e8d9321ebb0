/*
 * Shows a promotional banner that stays hidden until show() is called. show() fills the texts,
 * text colors and background color from a DialogInfo, then slides the banner up by the given
 * offset plus 50 pixels. Once that slide ends, it waits the info's priority in seconds and then
 * calls hideWithAnimation(). A click tries to open the info's schema in an installed app, falls
 * back to the info's url through SchemeBuilder, then hides the banner and logs the click. show()
 * stores rapInfo, translateDistance and the log tags, and the click handler and
 * hideWithAnimation() read them later.
 */
package com.baidu.haokan.app.feature.huodong.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.huodong.RapTaskManager;
import com.baidu.haokan.app.feature.huodong.dialog.DialogInfo;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

import java.util.List;

public class NewRapView extends FrameLayout {
    public LinearLayout container;
    public TextView messageText;
    public TextView voteText;
    public ImageView arrowView;
    public boolean mIsShowing;
    /**
     * Offset used by both animations, e.g. show(info, 100, …) gives 150, so the banner rises to
     * -150 and later falls from -150 to +150.
     */
    public int translateDistance;
    public DialogInfo rapInfo;
    public String mTab;
    public String source;

    public NewRapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewRapView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.new_rap_layout, this);
        container = (LinearLayout) findViewById(R.id.new_rap_layout);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no info the click opens nothing but still hides the banner and logs the
                // click.
                if (rapInfo != null) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        Uri uri = Uri.parse(rapInfo.getSchema());
                        intent.setData(uri);
                        // Needed because getContext() may not be an Activity, and starting an
                        // activity from a non-Activity context requires a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PackageManager packageManager = getContext().getPackageManager();
                        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
                        // An empty result means no installed activity handles the schema, so the
                        // url is handed to SchemeBuilder instead.
                        boolean isValid = list.size() > 0;
                        if (isValid) {
                            getContext().startActivity(intent); //app已经存在
                        } else {
                            SchemeBuilder schemeBuilder = new SchemeBuilder(rapInfo.getUrl());
                            schemeBuilder.handle(getContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                hideWithAnimation();
                KPILog.sendNewRapClick(mTab, source);
            }
        });
        messageText = (TextView) findViewById(R.id.new_rap_text);
        voteText = (TextView) findViewById(R.id.new_rap_vote);
        arrowView = (ImageView) findViewById(R.id.arrowRight);

        setVisibility(View.GONE);
    }

    public void show(DialogInfo info, int translationY, String tab, String src) {
        mIsShowing = true;
        rapInfo = info;
        mTab = tab;
        source = src;
        // show() records the state and logs even when info is null, but the banner then stays
        // hidden and never animates.
        translateDistance = translationY + 50;
        if (rapInfo != null) {
            messageText.setText(info.getMessage());
            voteText.setText(rapInfo.getBtnText());
            // Only style 1 swaps in the white arrow; any other style keeps the arrow image from
            // the layout.
            if (info.getStyle() == 1) {
                arrowView.setImageResource(R.drawable.common_toast_arrow_white);
            }
            if (!TextUtils.isEmpty(info.getTitle())) {
                // Title, subtitle and content hold color strings rather than text, and
                // Color.parseColor throws IllegalArgumentException on an unparseable value.
                messageText.setTextColor(Color.parseColor(info.getTitle()));
            }
            if (!TextUtils.isEmpty(info.getSubtitle())) {
                voteText.setTextColor(Color.parseColor(info.getSubtitle()));
            }
            if (!TextUtils.isEmpty(info.getContent())) {
                // Relies on the container's layout background being a GradientDrawable; otherwise
                // the cast throws ClassCastException.
                GradientDrawable gd = (GradientDrawable) container.getBackground();//获取drawable
                gd.setColor(Color.parseColor(info.getContent()));
            }
            setVisibility(View.VISIBLE);

            ObjectAnimator in = ObjectAnimator.ofFloat(this, "translationY", 0, -translateDistance);
            in.setDuration(300);
            in.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The auto-hide delay starts only after the 300 ms slide-in, e.g. priority 4
                    // hides the banner 4000 ms later.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideWithAnimation();
                        }
                    }, rapInfo.getPriority() * 1000);//priority in seconds
                }
            });
            in.start();
        }
        KPILog.sendNewRapShow(mTab, source);
    }

    private void hideWithAnimation() {
        mIsShowing = false;

        // Always starts from the fully raised position and ends below the resting position, and
        // the view becomes GONE only when the animation ends.
        ObjectAnimator out = ObjectAnimator.ofFloat(this, "translationY", -translateDistance, translateDistance);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }
        });
        out.setDuration(500);
        out.start();

        // Also resets the activity type and, if HomeActivity is on top, its mNewRapPlayIndex to
        // -1, so every hide path clears this state.
        RapTaskManager.getInstance().setActivityType("");
        Activity activity = ActivityTracker.getTopActivity();
        if (activity != null) {
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).mNewRapPlayIndex = -1;
            }
        }
    }
}
