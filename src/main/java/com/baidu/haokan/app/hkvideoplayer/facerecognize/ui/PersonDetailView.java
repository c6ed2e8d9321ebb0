/*
 * Shows a list of recommended videos for one recognized person, with loading and error states.
 * setData stores the person and calls loadData, which shows a loading animation and requests
 * recommendations. On success it refills the shared video list with parsed entries and attaches
 * the adapter. On failure it swaps the loading view for an error panel whose retry button reloads
 * the stored person. show and hide pair up to send display and stay-time logs, using startTime as
 * the marker between them, and hide also empties the list. Item clicks go to a
 * VideoItemClickListener, shifted by one position.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceRecognizeRequest;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.adapter.FaceRecognizePersonDetailAdapter;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人物详情页
 */
public class PersonDetailView extends RelativeLayout implements BaseRecyclerViewAdapter.OnItemSelectListener {

    /**
     * The same list instance is given to the adapter, and it is cleared and refilled in place in
     * loadData and hide rather than reassigned.
     */
    public List<VideoEntity> videoList = new ArrayList<>();
    public RecyclerView mRecyclerView;
    public FaceRecognizePersonDetailAdapter adapter;
    public VideoItemClickListener itemClickListener;
    /**
     * The person last given to setData. The retry button reuses it, the adapter receives it on
     * success, and the display log reads its vid.
     */
    public FaceInfo personInfo;

    public LottieAnimationView loadingView;

    public LinearLayout mErrorView;
    public TextView retryButton;

    public PersonDetailView(Context context) {
        super(context);
        init(context);
    }

    public PersonDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View root = inflate(context, R.layout.person_detail, this);
        bindViews(root);
        initView();
    }

    private void bindViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.person_detail_recycler);
        loadingView = (LottieAnimationView) view.findViewById(R.id.la_loading);
        mErrorView = (LinearLayout) view.findViewById(R.id.ll_error_view);
        retryButton = (TextView) view.findViewById(R.id.tv_retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the stored person, which only setData assigns.
                loadData(personInfo);
            }
        });
    }

    private void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built here but is only attached to the RecyclerView after a successful
        // load.
        adapter = new FaceRecognizePersonDetailAdapter(getContext(), videoList);
        adapter.setOnItemSelectListener(this);
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setLottieFile(loadingView, "common_pic_loading.json");
                loadingView.setImageAssetsFolder("images");
            }
        });
    }

    public void setData(FaceInfo info) {
        this.personInfo = info;
        loadData(info);
    }

    /**
     * Milliseconds at which the view was last shown. A value of 0 means no display is open, and
     * then logStayTime sends nothing.
     */
    public long startTime;

    public void loadData(FaceInfo info) {
        // Loading is shown and any earlier error hidden before the request, so a retry starts from
        // a clean state.
        showLoadingView();
        hideErrorView();
        FaceRecognizeRequest.requestVideoRecommend(info, new JsonListener() {
            @Override
            public void onLoad(JSONObject result) {
                // The list is emptied only once a response arrives, so a failed request leaves
                // earlier items in place.
                videoList.clear();
                List<VideoEntity> list = parseVideoList(result);
                videoList.addAll(list);
                adapter.setFaceInfo(personInfo);
                // Setting the adapter on each success makes the RecyclerView rebind to the
                // refilled list.
                mRecyclerView.setAdapter(adapter);
                hideLoadingView();
            }

            @Override
            public void onFailed(String errorMsg) {
                hideLoadingView();
                showErrorView();
            }
        });
    }

    private void showLoadingView() {
        loadingView.setVisibility(VISIBLE);
        loadingView.playAnimation();
    }

    private void hideLoadingView() {
        loadingView.clearAnimation();
        loadingView.setVisibility(GONE);
    }

    private void showErrorView() {
        mErrorView.setVisibility(VISIBLE);
        // Also hides the loading view, which the failure path has already done.
        loadingView.setVisibility(GONE);
    }

    private void hideErrorView() {
        mErrorView.setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // logDisplay reads the vid of personInfo, so show relies on setData having stored a person
        // first.
        logDisplay();
        startTime = System.currentTimeMillis();
    }

    public void hide() {
        setVisibility(GONE);
        // Logs before clearing. logStayTime resets startTime itself, so a second hide without a
        // show in between logs nothing.
        logStayTime();
        videoList.clear();
        adapter.setFaceInfo(null);
        adapter.notifyDataSetChanged();
        startTime = 0;
    }

    public void setShown(boolean isShow) {
        // Only false acts; true is ignored, and show is the only way to open a display log.
        if (!isShow) {
            hide();
        }
    }

    @Override
    public boolean onItemClick2(View view, int i) {
        if (itemClickListener != null) {
            // Position 0 is not a video, and position i maps to videoList index i - 1. For
            // example, a click at 3 opens the entry at index 2 and records itemPosition 2.
            if (i <= 0) return true;
            VideoEntity entity = videoList.get(i - 1);
            itemClickListener.onVideoItemClick(entity);
            entity.itemPosition = i - 1;
            logItemRead(entity);
            return true;
        }
        // Clicks are reported as handled even when no listener is set.
        return true;
    }

    @Override
    public void onItemSelected(View view, int i) {
    }

    public void setmOnVideoItemClickListener(VideoItemClickListener mOnVideoItemClickListener) {
        this.itemClickListener = mOnVideoItemClickListener;
    }

    public interface VideoItemClickListener {
        void onVideoItemClick(VideoEntity entity);
    }

    public List<VideoEntity> parseVideoList(JSONObject result) {
        List<VideoEntity> list = new ArrayList<>();
        // A null result, a missing data object or a missing video_list each yield an empty list,
        // never null.
        if (result == null) {
            return list;
        }
        if (result != null) {
            JSONObject dataObject = result.optJSONObject("data");
            if (dataObject == null) {
                return list;
            }
            JSONArray jsonList = dataObject.optJSONArray("video_list");
            if (jsonList == null) return list;
            for (int i = 0; i < jsonList.length(); i++) {
                try {
                    // Each array entry is turned back into a string for VideoEntityParser. Entries
                    // that parse to null or throw JSONException are skipped, and the rest still
                    // load.
                    String jsonStr = jsonList.getJSONObject(i).toString();
                    VideoEntityParser parser = new VideoEntityParser("fullscreem", "people_details_page");
                    VideoEntity entityList = parser.parseVideoEntity(jsonStr);
                    if (entityList != null) {
                        list.add(entityList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    private void logDisplay() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("vid", personInfo.mVid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendDisplayLog("video", "people_details_page", "fullscreem", null, obj);
    }

    private void logStayTime() {
        if (startTime == 0) return;
        // Stay time is sent as whole seconds by integer division; for example, 4500 ms gives "4".
        KPILog.sendStayTimeLog("people_details_page", "fullscreem", "", String.valueOf((System.currentTimeMillis() - startTime) / 1000), null, null, null, null, null);
        startTime = 0;
    }
    
    private void logItemRead(VideoEntity entity){
        KPILog.sendFaceRecognizePersonListReadLog(entity);
    }
}
