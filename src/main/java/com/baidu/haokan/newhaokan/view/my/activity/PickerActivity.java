/*
 * A full-window, dialog-like picker with two choice buttons and a cancel button. Choosing one
 * button returns result 2001 and the other returns 2002. Cancel, back, or a touch that no view
 * consumes closes the screen without setting a result, so the caller gets the default cancelled
 * result. Skin colours are applied on creation and reapplied on skin changes.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public class PickerActivity extends BaseActivity implements View.OnClickListener {

    public TextView mMantv;

    public TextView mWomantv;

    public TextView mCancel;

    public LinearLayout mLinearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        // setNavigationBarColor exists only from Lollipop on, so older devices keep their default
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.WHITE);
        }
        // Stretching the window to match the parent in both directions lets taps around the panel
        // reach onTouchEvent, which closes the picker.
        android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        initView();
    }

    private void initView() {
        mLinearLayout = (LinearLayout) findViewById(R.id.picker_layout);
        mMantv = (TextView) findViewById(R.id.btn_pick_man);
        mWomantv = (TextView) findViewById(R.id.btn_pick_woman);
        mCancel = (TextView) findViewById(R.id.btn_cancel);
        mMantv.setOnClickListener(this);
        mWomantv.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        applySkin();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shows the request code as a toast and then closes.
        MToast.showToastMessage(requestCode);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        MToast.showToastMessage(requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press closes the picker. Repeated events from a held key go to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick_man:
                // Result code 2001 is sent for the btn_pick_man button and 2002 for
                // btn_pick_woman. No Intent data is attached, so the caller must tell the choices
                // apart by resultCode alone.
                setResult(2001);
                finish();
                break;
            case R.id.btn_pick_woman:
                setResult(2002);
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    public void changeSkin(boolean isNight) {
        // The superclass handles its own skin change first, then this screen recolours its panel
        // and buttons.
        super.changeSkin(isNight);
        applySkin();
    }

    private void applySkin() {
        // The panel gets a gradient colour. Both choice buttons share the sex_selector drawable,
        // while cancel uses its own bottom-popup background.
        SkinViewUtils.setGradientColor(this, mLinearLayout, R.color.color_bg37);
        SkinViewUtils.setBackgroundDrawable(this, mMantv, R.drawable.sex_selector);
        SkinViewUtils.setBackgroundDrawable(this, mWomantv, R.drawable.sex_selector);
        SkinViewUtils.setBackgroundDrawable(this, mCancel, R.drawable.user_info_bottom_popup_cancel);
        SkinViewUtils.setTextColor2(this, mMantv, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mWomantv, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mCancel, R.color.color_tx2);
    }


}
