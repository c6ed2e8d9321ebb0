/*
 * A FrameLayout that inflates an icon layout and shows it as a face-recognition button over a
 * video. setData keeps at most three FaceInfo entries, resets the index, logs a display event and
 * makes the view visible. setFullScreen records the mode, and both log calls read that flag for
 * their page label, so the mode should be set before setData. A main-looper Handler carries the
 * delayed rotateRunnable, and hide() clears everything queued on it.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.ClickListener;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AIView extends FrameLayout implements View.OnClickListener {

    public ImageView aiIcon;
    public View parentLayout;
    public boolean fullScreen;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread and may touch views.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            // Keeps re-posting itself while there are faces left to cycle through
            if (currentIndex < faceList.size()) {
                mHandler.postDelayed(rotateRunnable, 4500 / faceList.size() + 320 + 280);
            }
        }
    };
    public int currentIndex;
    public List<FaceInfo> faceList;
    public ClickListener clickListener;
    public String mVid;

    public AIView(Context context) {
        super(context);
        init(context);
    }

    public AIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View root = View.inflate(context, R.layout.face_ai_view, this);
        bindViews(root);
        initView();
    }

    private void bindViews(View root) {
        aiIcon = (ImageView) root.findViewById(R.id.tv_ai);
        parentLayout = root.findViewById(R.id.rl_parent);
    }

    private void initView() {
        aiIcon.setOnClickListener(this);
    }

    /**
     * The portrait argument is not read here. Five faces keep only the first three; subList
     * returns a view backed by the caller's list, not a copy.
     */
    public void setData(boolean portrait, List<FaceInfo> faceInfos, String vid) {
        if (faceInfos.size() > 3) {
            this.faceList = faceInfos.subList(0, 3);
        } else {
            this.faceList = faceInfos;
        }
        this.mVid = vid;
        currentIndex = 0;
        // The display log uses the current fullScreen value, so it reflects the last setFullScreen
        // call.
        reportDisplay();
        showIcon();
        show();
    }

    public void showIcon() {
        aiIcon.setVisibility(VISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
        aiIcon.setVisibility(VISIBLE);
    }

    public void hide() {
        aiIcon.setVisibility(GONE);
        setVisibility(GONE);
        // Passing null removes every pending callback and message on this handler, including any
        // queued rotateRunnable.
        mHandler.removeCallbacksAndMessages(null);
    }


    public void hideIcon() {
        aiIcon.setVisibility(GONE);
    }


    @Override
    public void onClick(View view) {
        // The listener is notified before the click is logged, and the click is logged even when
        // no listener is set.
        if (view.getId() == R.id.tv_ai) {
            if (clickListener != null) {
                clickListener.onClick();
            }
            reportClick();
        }
    }

    public void setAiViewClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFullScreen(boolean isFullScreen, boolean isChangeResolution) {
        this.fullScreen = isFullScreen;
        // The icon is shown only on entering fullscreen without a resolution change; the layout is
        // refreshed in every case.
        if (isFullScreen && !isChangeResolution) {
            showIcon();
        }
        refreshLayout(isFullScreen);
    }

    private void refreshLayout(boolean isFullScreen) {
        updateLayout(isFullScreen);
    }

    public void updateLayout(boolean isFullScreen) {
        ViewGroup.LayoutParams aiIconLayoutParams = aiIcon.getLayoutParams();
        // The cast requires parentLayout's parent to be a RelativeLayout, or a ClassCastException
        // is thrown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
        // Fullscreen uses a 50dp icon with a 31dp bottom margin; otherwise a 31dp icon with a 10dp
        // margin.
        if (isFullScreen) {
            if (aiIconLayoutParams != null) {
                aiIconLayoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dimens_50dp);
                aiIconLayoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dimens_50dp);
            }
            layoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 31.0f);
        } else {
            if (aiIconLayoutParams != null) {
                aiIconLayoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dimen_31dp);
                aiIconLayoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dimen_31dp);
            }
            layoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 10.0f);
        }
    }

    private void reportDisplay() {
        // The page label comes from the fullScreen flag at the moment of logging.
        String activity = fullScreen? "fullscreem" : "index";
        JSONObject extObject = new JSONObject();
        try {
            extObject.put("vid", mVid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendDisplayLog("video", "face_recognition_button", activity, null, extObject);
    }

    private void reportClick() {
        String activity = fullScreen? "fullscreem" : "index";
        // Click extras are sent as an ordered key/value list, while display extras are sent as a
        // JSONObject.
        List<AbstractMap.SimpleEntry<String, String>> extra = new ArrayList<>();
        extra.add(new AbstractMap.SimpleEntry<String, String>("vid", mVid));
        extra.add(new AbstractMap.SimpleEntry<String, String>("videotype", "video"));
        KPILog.sendClickLog("face_recognition_button", null, activity, null, extra);
    }
}
