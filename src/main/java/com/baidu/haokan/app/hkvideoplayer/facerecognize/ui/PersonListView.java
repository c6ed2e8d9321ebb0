/*
 * Shows the recognized people for a video as a vertical list that works in a full-screen mode and
 * an embedded mode. Construction inflates the layout, binds the views and wires the adapter, with
 * this view as its selection listener. setData hands the list to the adapter and scrolls it, and
 * setFullScreen resizes the layout and rebinds the items. show fades the view in and sends a
 * display log. Each item click runs the person's command for the current mode, notifies the
 * outside listener and sends a click log. The isFullScreen flag is shared by the adapter binding,
 * the layout sizes and both logs.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.PersonItemClickListener;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.adapter.FaceRecognizePersonListAdapter;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人像列表
 */

public class PersonListView extends RelativeLayout implements BaseRecyclerViewAdapter.OnItemSelectListener {

    public RecyclerView mRecyclerView;
    public LinearLayout parentLayout;
    public LinearLayout contentLayout;

    public FaceRecognizePersonListAdapter personAdapter;
    /**
     * Starts empty so that the logs and setFullScreen have a list before setData runs; setData
     * then replaces it with the caller's list rather than a copy.
     */
    public List<FaceInfo> personList = new ArrayList<>();
    public PersonItemClickListener itemClickListener;
    public boolean isFullScreen;

    public PersonListView(Context context) {
        super(context);
        init(context);
    }

    public PersonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View parent = inflate(context, R.layout.person_list, this);
        bindViews(parent);
        initView();
    }

    private void bindViews(View parent) {
        parentLayout = (LinearLayout) parent.findViewById(R.id.ll_parent);
        contentLayout = (LinearLayout) parent.findViewById(R.id.ll_content);
        mRecyclerView = (RecyclerView) parent.findViewById(R.id.person_recycler);
    }

    private void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        personAdapter = new FaceRecognizePersonListAdapter(getContext(), null);
        personAdapter.setOnItemSelectListener(this);
        mRecyclerView.setAdapter(personAdapter);
    }

    /**
     * result must not be null, because containsMarkedPerson iterates it. The adapter gets the mode
     * before the data so that the items bind with the right sizes. An empty list finds no checked
     * person and scrolls to position 0.
     */
    public void setData(List<FaceInfo> result) {
        this.personList = result;
        personAdapter.setFullScreen(isFullScreen);
        personAdapter.setData(personList);
        if (containsMarkedPerson(result)) {
            // Scrolls to the last item whenever any person is checked, not to the checked one.
            // With five people and the third checked, it scrolls to position 4.
            mRecyclerView.scrollToPosition(personList.size() - 1);
        } else {
            mRecyclerView.scrollToPosition(0);
        }
    }

    private boolean containsMarkedPerson(List<FaceInfo> result) {
        for (FaceInfo faceInfo : result) {
            if (faceInfo.checked) {
                return true;
            }
        }

        return false;
    }

    /**
     * The view is made visible before the fade, so the alpha animation from 0 to 1 over 480 ms can
     * be seen. Every call sends a new display log.
     */
    public void show() {
        setVisibility(VISIBLE);
        animateFadeIn();
        reportDisplay();
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void animateFadeIn() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f));
        set.setDuration(480).start();
    }

    /**
     * Selection needs no handling here; only clicks act.
     */
    @Override
    public void onItemSelected(View view, int position) {

    }

    /**
     * position indexes personList, so it must lie within the current list. Full screen runs the
     * person's horizontalCmd and the embedded mode runs verticalCmd. The outside listener is
     * optional, the click is always logged, and true is returned in every case.
     */
    @Override
    public boolean onItemClick2(View view, int position) {
        if (isFullScreen) {
            new SchemeBuilder(personList.get(position).horizontalCmd).handle(getContext());
        } else {
            new SchemeBuilder(personList.get(position).verticalCmd).handle(getContext());
        }

        if (null != itemClickListener) {
            itemClickListener.onItemClick(personList.get(position));
        }
        reportClick(position);
        return true;
    }

    public void setPersonListItemClickListener(PersonItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * @param isFullScreen 是否是全屏状态
     */
    public void setFullScreen(boolean isFullScreen) {
        // The three params objects are changed in place, and each is cast to
        // LinearLayout.LayoutParams, so each of these views must sit inside a LinearLayout or the
        // cast throws.
        this.isFullScreen = isFullScreen;
        LinearLayout.LayoutParams recyclerViewLayoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams) parentLayout.getLayoutParams();
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // The adapter gets the new mode and the same list, then is told to redraw, so the items
        // already shown take the new avatar and text sizes.
        personAdapter.setFullScreen(isFullScreen);
        personAdapter.setData(personList);
        personAdapter.notifyDataSetChanged();
        if (isFullScreen) {
            // Full screen uses a 60 dp wide list, a 267 dp tall content area and an 81 dp bottom
            // margin. The embedded mode uses 48, 159 and 41 dp.
            recyclerViewLayoutParams.width = DisplayUtils.dip2px(getContext(), 60);
            contentLayoutParams.height = DisplayUtils.dip2px(getContext(), 267);
            parentLayoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 81);
        } else {
            recyclerViewLayoutParams.width = DisplayUtils.dip2px(getContext(), 48);
            contentLayoutParams.height = DisplayUtils.dip2px(getContext(), 159);
            parentLayoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 41);
        }
    }

    /**
     * The position label depends on the mode. The vid comes from the first person only and is left
     * out when the list is empty. If putting it fails, the stack trace is printed and the log is
     * still sent.
     */
    private void reportDisplay() {

        String position = isFullScreen ? "fullscreem" : "index";
        JSONObject ext = new JSONObject();
        if (null != personList && personList.size() > 0) {
            try {
                ext.put("vid", personList.get(0).mVid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        KPILog.sendDisplayLog("video", "character_box", position, null, ext);
    }

    private void reportClick(int position) {

        // The mode label matches the one in reportDisplay.
        String pos = isFullScreen ? "fullscreem" : "index";
        // The click log carries the clicked person's vid and character id, plus a fixed video type
        // of "video".
        List<AbstractMap.Entry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("vid", personList.get(position).mVid));
        ext.add(new AbstractMap.SimpleEntry<>("character_id", personList.get(position).bkId));
        ext.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        KPILog.sendClickLog("character_box", null, pos, null, ext);
    }
}
