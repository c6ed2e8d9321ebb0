/*
 * Shows an upload progress screen with a fixed waiting message and passes each value from
 * updateProgress to the progress view. The root consumes every touch so nothing beneath responds.
 */
package uhuh.ugc.shark.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.utilView.PublishProgressView;

public class UGCUploadFragment extends Fragment {

    private PublishProgressView progressView;

    private TextView describeText;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ugc_fin_upload_progress_layout, null, false);

        progressView = view.findViewById(R.id.ugc_upload_progress);
        describeText = view.findViewById(R.id.load_progress_describe);

        describeText.setText("视频正在上传中，请稍后");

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

        // progressView is null until onCreateView runs, so earlier updates are dropped, not kept.
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }
}
