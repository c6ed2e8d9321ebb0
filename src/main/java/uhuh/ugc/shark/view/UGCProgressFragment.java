/*
 * Shows a full-screen progress view for video processing. onCreateView inflates it, puts the app
 * slogan into the description and keeps the bar and label. updateProgress then writes the
 * percentage into both. Touches on the root are consumed, so they do not reach views beneath.
 */
package uhuh.ugc.shark.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.AppInfoUtil;

/**
 * 视频处理 进度条
 */
public class UGCProgressFragment extends Fragment {


    private ProgressBar progressBar;
    private TextView progressText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ugc_transfer_video_progress_layout, null, false);
        TextView textView = view.findViewById(R.id.desc);

        String desc = "给视频添加字幕说明，才够" + AppInfoUtil.getSlogan(view.getContext()) + "哦";
        textView.setText(desc);


        progressBar = view.findViewById(R.id.ugc_transfer_edit_progress);
        progressText = view.findViewById(R.id.ugc_transfer_edit_progress_text);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return view;
    }


    /**
     * 更新 进度条
     *
     * @param progress 进度
     */
    public void updateProgress(int progress) {
        // Needs onCreateView to have run, since the views are null before. For example, 45 shows
        // "处理中 (45%)" and sets the bar to 45.
        String text = "处理中 (";

        text += progress + "%)";
        progressText.setText(text);
        progressBar.setProgress(progress);
    }
}
