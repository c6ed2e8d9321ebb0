/*
 * A LinearLayout that inflates a password-entry layout and forwards user actions to one
 * OnPwdClickListener. The layout holds a title, subtitle, input box, go button, forget link and
 * tip line. The constructor reads XML attributes into the public flags and title strings before
 * calling init, so init's visibility and text setters see the configured values. The input box's
 * completion callback turns the go button on or off and records goEnabled, which refreshSkin later
 * reads to pick the matching drawable. showError clears the input, shows the message and shakes
 * the box, and the next completion callback hides the tip again.
 */
package com.baidu.haokan.app.feature.youngmode.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.lorvidor.elvetor.R;

public class PwdLayout extends LinearLayout implements View.OnClickListener {
    private View mRootView;

    private TextView pwdTitleView;
    private TextView pwdSubTitleView;
    private InputPwdView pwdInputView;
    private ImageView goImageView;
    private LinearLayout forgetLayout;
    private TextView forgetView;
    private TextView tipsView;

    /**
     * These flags and the two initial strings are applied only once, inside init during
     * construction, so changing them afterwards does not update the views; call the matching
     * setters instead.
     */
    public boolean showSubTitle = true;
    public boolean showForget = true;
    public boolean showGo = true;
    public String initialTitle = "";
    public String initialSubTitle = "";
    /**
     * Mirrors the last isComplete value from the input box, so refreshSkin can pick the go
     * drawable without asking the input view.
     */
    public boolean goEnabled;

    /**
     * onPwdVerified fires as soon as the input reports completion, before any tap. onGoClick fires
     * only when the enabled go button is tapped. Both pass the current text from getPwdStr.
     */
    public interface OnPwdClickListener {
        void onForgetClick();

        void onGoClick(String pwd);

        void onPwdVerified(String pwd);
    }

    private OnPwdClickListener onPwdClickListener;

    public PwdLayout(Context context) {
        this(context, null);
    }

    public PwdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When an attribute is absent, getString returns null, which replaces the "" defaults.
        // setText then receives null for the title or subtitle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PwdLayout);
        if (typedArray != null) {
            showSubTitle = typedArray.getBoolean(2, showSubTitle);
            showForget = typedArray.getBoolean(0, showForget);
            showGo = typedArray.getBoolean(1, showGo);
            initialTitle = typedArray.getString(3);
            initialSubTitle = typedArray.getString(4);
            typedArray.recycle();
        }
        // This must run after the attributes are read, because init applies showSubTitle, showGo,
        // showForget and the initial texts.
        init(context);
    }


    private void init(Context context) {
        // Passing this as the parent attaches the inflated children to this layout, so mRootView
        // refers to this PwdLayout itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.pwd_layout, this);
        pwdTitleView = (TextView) mRootView.findViewById(R.id.pwd_title);
        pwdSubTitleView = (TextView) mRootView.findViewById(R.id.pwd_subtitle);
        pwdInputView = (InputPwdView) mRootView.findViewById(R.id.pwd_input_box);
        goImageView = (ImageView) mRootView.findViewById(R.id.iv_go);
        forgetLayout = (LinearLayout) mRootView.findViewById(R.id.ll_pwd_forget);
        forgetView = (TextView) mRootView.findViewById(R.id.pwd_forget);
        tipsView = (TextView) mRootView.findViewById(R.id.tv_tips);

        goImageView.setOnClickListener(this);
        forgetLayout.setOnClickListener(this);

        setSubTitleVisible(showSubTitle);
        setGoVisible(showGo);
        setForgetVisible(showForget);

        setPwdTitle(initialTitle);
        setPwdSubTitle(initialSubTitle);

        // The go button starts inert and only becomes clickable through the completion callback
        // below.
        goImageView.setClickable(false);
        goImageView.setFocusable(false);

        // The "go" button is only enabled once the full password has been entered
        pwdInputView.setOnTextCompletedListener(new InputPwdView.OnTextCompletedListener() {
            @Override
            public void onComplete(boolean isComplete) {
                goEnabled = isComplete;
                // Every completion callback, whether true or false, hides the error tip shown by
                // showError.
                tipsView.setVisibility(View.INVISIBLE);
                if (isComplete) {
                    if (onPwdClickListener != null) {
                        onPwdClickListener.onPwdVerified(getPwdStr());
                    }
                    goImageView.setClickable(true);
                    goImageView.setFocusable(true);
                    goImageView.setImageResource(R.drawable.image_124);

                } else {
                    goImageView.setClickable(false);
                    goImageView.setFocusable(false);
                    goImageView.setImageResource(R.drawable.image_123);
                }
            }
        });

        pwdInputView.setFocusable(true);
        // The input box takes focus at construction so that key input goes to it.
        pwdInputView.requestFocus();

        applySkin();
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the keyboard rather than forcing it open, so calling it while the keyboard
        // is already showing closes it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This uses the input box's window token, so it has an effect only while the view is
        // attached to a window.
        imm.hideSoftInputFromWindow(pwdInputView.getWindowToken(), 0);
    }

    public void setPwdTitle(String title) {
        pwdTitleView.setText(title);
    }

    public void setPwdSubTitle(String subTitle) {
        pwdSubTitleView.setText(subTitle);
    }

    public void setGoImage(int id) {
        goImageView.setImageResource(id);
    }

    public void setForgetPwd(String text) {
        forgetView.setText(text);
    }

    public void setSubTitleVisible(boolean show) {
        if (show) {
            pwdSubTitleView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the subtitle's space in the layout, unlike the go button and forget
            // link, which use GONE and collapse.
            pwdSubTitleView.setVisibility(View.INVISIBLE);
        }
    }

    public void setGoVisible(boolean show) {
        if (show) {
            goImageView.setVisibility(View.VISIBLE);
        } else {
            goImageView.setVisibility(View.GONE);
        }
    }

    public void setForgetVisible(boolean show) {
        if (show) {
            forgetLayout.setVisibility(View.VISIBLE);
        } else {
            forgetLayout.setVisibility(View.GONE);
        }
    }

    public String getPwdStr() {
        return pwdInputView.getText().toString();
    }

    public void showError(String errorMsg) {
        // Clearing the text before the message is shown means the user starts the next attempt
        // from an empty box.
        pwdInputView.setText("");
        pwdInputView.setShake(true);

        tipsView.setText(errorMsg);
        tipsView.setVisibility(View.VISIBLE);

        // The shake animation is loaded fresh on each error and runs on the input box only.
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.pwd_shake);
        pwdInputView.startAnimation(shake);
    }

    private void applySkin() {
        SkinViewUtils.setTextColor2(getContext(), pwdTitleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(getContext(), pwdSubTitleView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(getContext(), tipsView, R.color.color_tx9);
    }

    public void refreshSkin() {
        applySkin();

        // Uses goEnabled rather than the button's current image, so the re-applied drawable
        // matches the completion state, for example the completed-state drawable after a full
        // entry.
        if (goEnabled) {
            SkinViewUtils.setImageResource2(getContext(), goImageView, R.drawable.image_124);
        } else {
            SkinViewUtils.setImageResource2(getContext(), goImageView, R.drawable.image_123);
        }
        if (pwdInputView != null) {
            pwdInputView.updateColors();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the forget layout and go button register this class as their click listener, so
        // these two ids are the only cases.
        switch (v.getId()) {
            case R.id.ll_pwd_forget:
                if (onPwdClickListener != null) {
                    onPwdClickListener.onForgetClick();
                }
                break;
            case R.id.iv_go:
                if (onPwdClickListener != null) {
                    onPwdClickListener.onGoClick(getPwdStr());
                }
                break;
        }
    }

    public void setOnPwdClickListener(OnPwdClickListener onPwdClickListener) {
        this.onPwdClickListener = onPwdClickListener;
    }
}
