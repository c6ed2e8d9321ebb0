/*
 * Demo screen that maps five buttons to different ToastUtil calls: short and long durations, a
 * builder with an icon drawable, a call given the activity as context, and a call made from a new
 * background thread. onCreate registers the activity itself as the one click listener for all five
 * buttons, and onClick picks the call by the clicked view's id.
 */
package com.lorvidor.elvetor.uikit.samples;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.uikit.R;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;

public class ToastSampleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts the screen with a plain Intent that carries no extras, so nothing has to be prepared
     * beforehand.
     */
    public static void start(android.content.Context context) {
        context.startActivity(new android.content.Intent(context, ToastSampleActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_toast_sample);

        findViewById(R.id.toast_short).setOnClickListener(this);
        findViewById(R.id.toast_long).setOnClickListener(this);
        findViewById(R.id.toast_icon).setOnClickListener(this);
        findViewById(R.id.toast_context).setOnClickListener(this);
        findViewById(R.id.toast_thread).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toast_short) {
            ToastUtil.show("text", ToastUtil.LENGTH_SHORT);
        } else if (v.getId() == R.id.toast_long) {
            ToastUtil.show("text", ToastUtil.LENGTH_LONG);
        } else if (v.getId() == R.id.toast_icon) {
            // Builder form: the text and icon are set first, and show() displays them together.
            ToastUtil.builder().setText("text").setIcon(getResources().getDrawable(R.drawable.flower)).show();
        }  else if (v.getId() == R.id.toast_context) {
            ToastUtil.show(this, "text");
        }  else if (v.getId() == R.id.toast_thread) {
            // show is called from a thread that is not the UI thread, so this button exercises
            // ToastUtil when it is called off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("text");
                }
            }).start();
        }
    }
}
