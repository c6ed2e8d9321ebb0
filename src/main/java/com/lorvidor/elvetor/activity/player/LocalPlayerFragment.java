/*
 * Plays the video path passed in its arguments and shows elapsed and total time under it. onCreate
 * finishes the host activity when no path is given, and onViewCreated binds the views and starts
 * playback. A handler tick every 100 ms refreshes the elapsed time; updateTotalProgress starts it,
 * and onPlaybackComplete or onDestroy stops it. Completion finishes the activity, and onDestroy,
 * seeing the activity finishing, then opens CallBackActivity.
 */
package com.lorvidor.elvetor.activity.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.CallBackActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.uhplayer.IjkVideoView;
import com.lorvidor.uhplayer.SurfaceListener;

public class LocalPlayerFragment extends Fragment implements WeakHandler.WeakHandlerCallback {

    private IjkVideoView videoView;
    private ProgressBar progressBar;
    private TextView totalProgressView;
    private TextView currentProgressView;
    /**
     * The only message the handler carries. Each tick re-sends it while playback is still short of
     * the end.
     */
    private static final int UPDATE_PROGRESS = 1024;

    private WeakHandler handler;
    private View rootView;
    String videoPath = "";

    public static LocalPlayerFragment newInstance(Bundle bundle) {
        LocalPlayerFragment fragment = new LocalPlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the argument checks, so onDestroy can still use it when onCreate finishes
        // the activity early.
        handler = new WeakHandler(this);
        Bundle args = getArguments();
        if (args == null) {
            finishActivity();
            return;
        }

        videoPath = args.getString("video_p", "");
        if (TextUtils.isEmpty(videoPath)) {
            finishActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_player, container, false);
        totalProgressView = rootView.findViewById(R.id.total_progress);
        currentProgressView = rootView.findViewById(R.id.current_progress);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        videoView = view.findViewById(R.id.player_view);
        progressBar = view.findViewById(R.id.video_progressBar);
        initPlayer();
    }

    private void initPlayer() {
        videoView.setImmersive(true);
        videoView.setProgressBar(progressBar);
        progressBar.setProgress(0);
        videoView.setSurfaceListener(new SurfaceListener() {
            @Override
            public void onSurfaceCreated() {

            }

            @Override
            public void onSurfaceDestroyed() {

            }
        });
        new ApkDownloadTask(this, videoView);

        videoView.setVideoPathWithOptions(videoPath, true, 1024L);
        videoView.start();
        // formatTime(0) gives "0:0", which stays shown until the first progress tick.
        final String resultT = formatTime(0l);
        currentProgressView.setText(resultT);
    }

    /**
     * Sets the total time on the UI thread through the root view and starts the 100 ms tick loop.
     * Does nothing before onCreateView has inflated the root.
     */
    public void updateTotalProgress(long tTime) {
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    String resultT = formatTime(tTime);
                    totalProgressView.setText(resultT);
                }
            });
            this.handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 100);
        }
    }

    /**
     * On the UI thread, shows the full duration as elapsed time and drops any pending tick so none
     * runs against a finishing activity, then finishes the activity.
     */
    public void onPlaybackComplete() {
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    int tTime = videoView.getDuration();
                    String resultT = formatTime(tTime);
                    currentProgressView.setText(resultT);
                    if (handler.hasMessages(UPDATE_PROGRESS)) {
                        handler.removeMessages(UPDATE_PROGRESS);
                    }
                    finishActivity();
                }
            });
        }
    }

    private void finishActivity() {
        // Skips the call when the fragment is detached, where getActivity() is null, or when the
        // activity is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler.hasMessages(UPDATE_PROGRESS)) {
            handler.removeMessages(UPDATE_PROGRESS);
        }
        videoView.pause();
        videoView.setMuted(true);
        // A player destroyed while its host activity is finishing opens CallBackActivity.
        if (getActivity() != null && getActivity().isFinishing()) {
            openCallBackActivity();
        }
    }

    private void openCallBackActivity() {
        Intent intent = new Intent(getActivity(), CallBackActivity.class);
        startActivity(intent);
    }

    /**
     * One tick reads duration and position, clamps position to 0..duration and shows it. Only a
     * position strictly inside the duration schedules the next tick. The loop therefore ends at
     * the end of playback, on a negative position, or while duration is not yet positive. For
     * example, duration 60000 and position 61000 show "1:0" and stop.
     */
    @Override
    public void handleWeakMessage(Message msg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            final int duration0 = videoView.getDuration();
            if (duration0 > 0) {
                int position = videoView.getCurrentPosition();
                if (position < 0) {
                    position = 0;
                } else if (position < duration0) {
                    this.handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 100);
                } else {
                    position = duration0;
                }
                final String resultT = formatTime(position);
                currentProgressView.setText(resultT);
            }
        }
    }

    /**
     * Converts milliseconds to minutes:seconds, truncating to whole seconds with no zero padding.
     * For example, 125900 ms gives 125 s, so "2:5".
     */
    private String formatTime(long time) {
        long cTime = time / 1000;
        long minute = cTime / 60;
        long second = cTime % 60;
        return (int) minute + ":" + second;
    }
}
