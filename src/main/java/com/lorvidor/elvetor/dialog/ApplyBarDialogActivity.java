/*
 * Shows a dialog-styled activity that closes from its close button, from its OK button, or from a
 * tap released outside the popup. A long press on the email bar copies a string resource to the
 * clipboard and shows a toast. onCreate sets the layout and adds a hidden half-transparent mask
 * over the content. It then wires up all listeners in bindViews.
 */
package com.lorvidor.elvetor.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;

public class ApplyBarDialogActivity extends Activity {

    private LinearLayout.LayoutParams maskLayoutParams;
    private View maskView;
    private View decorView;
    private ImageView closeButton;
    private RelativeLayout emailBar;
    private TextView titleS2View;
    private TextView titleS4View;
    private TextView okButton;
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply_create_bar);
        maskLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        maskView = new View(this);
        // Black at alpha 128 of 255, about half opacity; it starts as GONE.
        maskView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        maskView.setVisibility(View.GONE);
        Window window = this.getWindow();
        decorView = window.getDecorView();

        window.addContentView(maskView, maskLayoutParams);
        // Must run after setContentView so the findViewById calls can find the inflated views.
        bindViews();
    }

    private void bindViews() {
        titleS4View = findViewById(R.id.audio_share_tv_title_s4);
        titleS2View = findViewById(R.id.audio_share_tv_title_s2);
        emailBar = findViewById(R.id.rlayout_bar_email);
        closeButton = findViewById(R.id.login_img_close);
        closeButton.setOnClickListener(closeListener);
        okButton = findViewById(R.id.id_dialog_btn_ok);
        okButton.setOnClickListener(closeListener);
        emailBar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) ApplyBarDialogActivity.this
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text of R.string.bar_apply_s4 with an empty label; returning true
                // consumes the long press so no click follows it.
                ClipData clip = ClipData.newPlainText("", ApplyBarDialogActivity.this.getString(R.string.bar_apply_s4));
                clipboardManager.setPrimaryClip(clip);
                ToastUtil.show(ApplyBarDialogActivity.this, "服务号复制成功");
                return true;
            }

        });

        // a tap released outside the popup area closes the dialog
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Looked up on every event; getTop is relative to the popup's parent and is
                // compared directly with the event's y on the decor view.
                View popLayout = decorView.findViewById(R.id.pop_layout);
                int topOffset = popLayout.getTop();

                int y = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The popup is treated as a 300dp band starting at its top; e.g. with top
                    // 400px and dip2px giving 900px, a release above 400 or below 1300 finishes
                    // the activity.
                    if (y < topOffset || y > topOffset + DensityUtils.dip2px(ApplyBarDialogActivity.this, 300)) {
                        finish();
                    }
                }
                // Returning true consumes every touch on the decor view, including ACTION_DOWN, so
                // the later ACTION_UP is delivered here.
                return true;
            }
        });
    }

}
