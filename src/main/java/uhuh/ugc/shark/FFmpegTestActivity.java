/*
 * When the add button is clicked, runs an ffmpeg mosaic command on a background executor. The
 * command line is built as one string, split on spaces, started as a child process and its exit
 * code logged. The class also carries the same progress-message callback as FFmpegActivity.
 */
package uhuh.ugc.shark;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.app.BaseActivity;

import uhuh.ugc.shark.util.StreamUtils;
import uhuh.ugc.shark.util.ffmpeg.FFmpegPaths;
import uhuh.ugc.shark.view.UGCProgressFragment;

public class FFmpegTestActivity extends BaseActivity implements View.OnClickListener, WeakHandler.WeakHandlerCallback {

    UGCProgressFragment progressFragment;

    int progress = 0;
    WeakHandler handler = new WeakHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffmpeg_test);

        AppCompatButton ab_add = findViewById(R.id.ab_add);
        AppCompatButton ab_delete = findViewById(R.id.ab_delete);
        AppCompatButton ab_query = findViewById(R.id.ab_query);
        AppCompatButton ab_update = findViewById(R.id.ab_update);
        AppCompatButton ab_delete_db = findViewById(R.id.ab_deldb);

        ab_add.setOnClickListener(this);
        ab_delete.setOnClickListener(this);
        ab_query.setOnClickListener(this);
        ab_update.setOnClickListener(this);
        ab_delete_db.setOnClickListener(this);
    }

    /**
     * The format fills in only the ffmpeg binary path and the input file; the filter region (x, y,
     * width, height), the 0 to 10 second enable window and the output path are fixed in the
     * string.
     */
    private void runMosaic() {
        // 打马赛克
        String cmdStr = String.format("%s -i %s -vf mosaic=x=193:y=635:w=686:h=1570:enable='between(t,0,10)' /storage/emulated/0/baidu/abc11.mp4", FFmpegPaths.getInstance().getFfmpegPath(), "/storage/emulated/0/baidu/abc.mp4");
        runCommand(cmdStr);
    }

    private void runCommand(String cmd) {
        try {
            String env = "FONTCONFIG_FILE=" + FFmpegPaths.getInstance().getFontConfigPath(this);

            // Splitting on single spaces means no argument may contain a space; no shell is
            // involved, so the quotes around the enable expression reach ffmpeg as literal
            // characters.
            String[] cmdArr = cmd.split(" ");
            // A non-null env array replaces the child's whole environment, so FONTCONFIG_FILE is
            // the only variable it sees.
            Process process = Runtime.getRuntime().exec(cmdArr, new String[]{env});
            int ff = process.waitFor();
            StreamUtils.readStream(process.getErrorStream(), true);
            Log.i("shark", "run " + cmd + " result = " + ff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is matched; the other four registered buttons reach this method and
        // do nothing.
        if(v.getId() == R.id.ab_add) {
            // Handed to TaskExecutor instead of being run inline, because runCommand blocks until
            // the process exits.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    runMosaic();
                }
            });
        }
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
