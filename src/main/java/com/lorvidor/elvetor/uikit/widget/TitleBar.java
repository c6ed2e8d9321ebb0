/*
 * A title bar that inflates its own layout, fills in the title text and back icon read from XML,
 * and routes back-button clicks. A click goes to a listener set through setOnClickListener or,
 * without one, finishes the hosting Activity. Attributes are read in the constructor but applied
 * in onFinishInflate, so the child views exist only after inflation finishes.
 */
package com.lorvidor.elvetor.uikit.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.lorvidor.elvetor.uikit.R;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values not set in XML or the theme come from the Widget_TitleBar style; the title
        // appearance falls back to TextAppearance_Title.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.TitleBar,
                defStyleAttr,
                R.style.Widget_TitleBar);
        title = a.getString(R.styleable.TitleBar_title);
        titleAppearance = a.getResourceId(R.styleable.TitleBar_titleTextAppearance, R.style.TextAppearance_Title);
        backIcon = a.getDrawable(R.styleable.TitleBar_backIcon);
        setBackground(a.getDrawable(R.styleable.TitleBar_android_background));
        a.recycle();
    }

    private String title;
    private int titleAppearance;
    private Drawable backIcon;

    private TextView titleView;
    private ImageView backButton;
    private OnClickListener backClickListener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is attached to this bar after any XML children. Missing ids leave the fields
        // null, so every use is guarded.
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar, this, true);
        titleView = findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
            TextViewCompat.setTextAppearance(titleView, titleAppearance);
        }
        backButton = findViewById(R.id.back);
        if (backButton != null) {
            backButton.setImageDrawable(backIcon);
            backButton.setOnClickListener(this);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(String title) {
        // Before inflation finishes titleView is null, so the call has no effect; the stored title
        // field is not updated either.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // The same listener handles clicks on the whole bar and on the back button.
        this.backClickListener = l;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // A set listener takes precedence. Without one, back finishes the context only when
            // the context is itself an Activity; any other context makes the click do nothing.
            if (backClickListener != null) {
                backClickListener.onClick(v);
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }
}
