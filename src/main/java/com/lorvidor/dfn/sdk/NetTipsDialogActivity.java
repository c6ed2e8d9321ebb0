/*
 * Asks the user to confirm an APK download, then on confirm starts ApkDownLoadService with the
 * download extras copied from its own intent, plus status "begin", the app name as title and is_ok
 * "0", and closes. Cancel, back, or a tap outside the popup only close it. A static flag makes a
 * second launch finish at once while another instance is alive, and every close uses a fade-out.
 */
package com.lorvidor.dfn.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvidor.dfn.sdk.download.apkDownload.ApkDownLoadService;
import com.lorvidor.dfn.sdk.util.AdConstants;
import com.lorvidor.elvetor.commonlib.DensityUtils;

public class NetTipsDialogActivity extends Activity {
    private Button confirmButton;
    private Button cancelButton;
    private View dimView;
    private View decorView;
    /**
     * Static, so shared by all instances: set on resume, and cleared in onDestroy only by an
     * instance that got past the early return in onCreate.
     */
    private static boolean resumed;
    private LinearLayout.LayoutParams fullLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Another instance has been resumed and not yet destroyed, so this launch closes before
        // inflating anything.
        if (resumed) {
            finish();
            return;
        }
        setContentView(R.layout.net_tips_dialog_view);
        fullLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A half-transparent black layer over the whole window, added hidden; nothing in this
        // class makes it visible.
        this.dimView = new View(this);
        this.dimView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        this.dimView.setVisibility(View.GONE);
        Window win = getWindow();
        this.decorView = win.getDecorView();
        win.addContentView(dimView, fullLayoutParams);

        confirmButton = (Button) this.findViewById(R.id.id_dialog_confirm_continue);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Forwards the extras from the launching intent; size and mat_id fall back to 0
                // when absent.
                Intent intent = new Intent(NetTipsDialogActivity.this, ApkDownLoadService.class);
                intent.putExtra("status", "begin");
                intent.putExtra("brand", getIntent().getStringExtra("brand"));
                intent.putExtra("title", AdConstants.getAppName(NetTipsDialogActivity.this));
                intent.putExtra("url", getIntent().getStringExtra("url"));
                intent.putExtra("size", getIntent().getIntExtra("size", 0));
                intent.putExtra("svc", getIntent().getStringExtra("svc"));
                intent.putExtra("pck", getIntent().getStringExtra("pck"));
                intent.putExtra("req_id",  getIntent().getStringExtra("req_id"));
                intent.putExtra("mat_id",  getIntent().getLongExtra("mat_id", 0));
                intent.putExtra("is_ok", "0");
                startService(intent);
                finish();
            }
        });

        cancelButton = (Button) this.findViewById(R.id.id_dialog_confirm_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 点击弹窗区域以外时关闭
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up, closes when y is above the popup's top or more than 300 dp below
                // it; returning true makes the decor view consume every touch.
                View popLayout = decorView.findViewById(R.id.pop_layout);
                int top = popLayout.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > top + DensityUtils.dpToPx(NetTipsDialogActivity.this, 300f)) {
                        finish();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close path, including the buttons, back and outside taps, and replaces the
        // exit animation with a fade-out.
        overridePendingTransition(0, R.anim.dnf_sdk_anim_fade_out);
    }

    @Override
    public void onDestroy() {
        // confirmButton is null only in an instance that returned early in onCreate, so that
        // instance leaves the flag of the live one alone.
        if (confirmButton != null) {
            resumed = false;
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
