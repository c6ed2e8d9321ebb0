/*
 * Shows a progress fragment and feeds it from a timed message loop: the first tick comes one
 * second after creation, and each later tick two seconds after the one before. Each tick passes
 * the current count, then increments it, so the fragment receives 0 through 100; at 101 the
 * callback returns without rescheduling, which ends the loop.
 */
package uhuh.ugc.shark;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.app.BaseActivity;

import uhuh.ugc.shark.view.UGCProgressFragment;

public class FFmpegActivity extends BaseActivity implements WeakHandler.WeakHandlerCallback {

    UGCProgressFragment progressFragment;

    int progress = 0;
    WeakHandler handler = new WeakHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffmpeg);
        startProgress();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startProgress() {
        FragmentManager manager = getSupportFragmentManager();
        progressFragment = new UGCProgressFragment();
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // accepting that it may be lost on restore.
        manager.beginTransaction().replace(R.id.ffmpeg_container, progressFragment , "progress")
                .commitAllowingStateLoss();
        handler.sendEmptyMessageDelayed(1000, 1000);
    }

    @Override
    public void handleWeakMessage(Message msg) {
        if(progress > 100) {
            return;
        }
        progressFragment.updateProgress(progress++);
        handler.sendEmptyMessageDelayed(1000, 2000);
    }
}
