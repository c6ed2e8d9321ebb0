/*
 * readArguments runs first in onCreateView, copying the halo id, loc, entry and video id into
 * inherited fields and the request. The inherited comment view is then placed under a
 * HaloDetailHeaderView in a vertical layout. parseJson handles only the first page: it builds a
 * HaloEntity from "data" and binds the header. onPageShow and onPageHide bracket each visible
 * stretch and send its length in seconds. onDestroy reports mPosition to the IntListener.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.haokan.app.feature.comment.feature.halo.HaloCommentFragment;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.halo.activity.HaloDetailActivity;
import com.baidu.haokan.newhaokan.view.halo.api.IntListener;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloEntityFactory;
import com.baidu.haokan.newhaokan.view.halo.fragment.header.HaloDetailHeaderView;

import org.json.JSONObject;

/**
 * One halo's page: its header (picture/text/vote, feeling or new year content, by its type) above
 * its comment list. The first page of "halo/detail" brings both the halo (data.halo_info...) and
 * its first comments; HaloCommentFragment loads and shows the comments. Shown full screen by
 * HaloDetailActivity and as a page of HaloListPageAdapter.
 */
public class HaloDetailFragment extends HaloCommentFragment {
    /**
     * Bundle key for the page's index in the list; it is read into mPosition.
     */
    public static final String KEY_POSITION = "halo_position";

    public HaloDetailHeaderView mHeaderView;
    public HaloEntity mHaloEntity;
    public IntListener mIntListener;
    /**
     * Stays -1 until the arguments or setPosition supply a value, and onDestroy reports it as it
     * is.
     */
    public int mPosition = -1;
    public String mEntry;
    /** When the page was last shown (elapsed ms); 0 while hidden. */
    public long mShowTime;

    /**
     * Only stores the bundle; it is read later, when onCreateView runs.
     */
    public static HaloDetailFragment newInstance(Bundle bundle) {
        HaloDetailFragment fragment = new HaloDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onCreateView calls this before the inherited view is created. With no arguments, every field
     * and the request keep their earlier values.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        mHaloId = args.getString("halo_id", "");
        mLoc = args.getString("loc");
        mEntry = args.getString("entry");
        vid = args.getString("vid");
        // An absent key keeps the current value, for example -1 or one set earlier by setPosition.
        mPosition = args.getInt(KEY_POSITION, mPosition);
        requestEntity.mHaloId = mHaloId;
        // A null vid or entry goes into the request as "", so the request fields are never null
        // from here.
        requestEntity.mVid = vid == null ? "" : vid;
        requestEntity.mFrom = mEntry == null ? "" : mEntry;
        requestEntity.mRequestCmd = "halo/detail";
        String threadId = args.getString(HaloDetailActivity.COMMENT_THREAD_ID_TAG);
        // The thread and reply ids overwrite the request's values only when the bundle carries
        // them.
        if (threadId != null) {
            requestEntity.mThreadId = threadId;
        }
        String replyId = args.getString(HaloDetailActivity.COMMENT_REPLY_ID_TAG);
        if (replyId != null) {
            requestEntity.mReplyId = replyId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();
        // The comment view comes from the superclass; it is wrapped here instead of being returned
        // directly.
        View comments = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderView = new HaloDetailHeaderView(inflater.getContext());
        mHeaderView.setEmptyViewVisible(View.GONE);
        root.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 gives the comments all the height left below the
        // wrap-content header.
        root.addView(comments, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /**
     * The first page holds the halo itself: its header is built for its type and bound.
     */
    @Override
    public boolean parseJson(JSONObject json, boolean loadMore) {
        // Load-more pages and a null response are not parsed here; every path of this method
        // returns false.
        if (loadMore || json == null) {
            return false;
        }
        // The "data" object goes to the factory, and optJSONObject yields null when that key is
        // absent.
        HaloEntity entity = HaloEntityFactory.parseHaloEntity(json.optJSONObject("data"));
        if (entity == null) {
            return false;
        }
        // loc is set on the entity before the header is bound, so the header sees it.
        entity.mLoc = mLoc;
        mHaloEntity = entity;
        setHaloInfoEntity(entity.haloInfoEntity);
        // The header may not exist yet if a response is parsed before onCreateView; the entity is
        // still kept in mHaloEntity.
        if (mHeaderView != null) {
            mHeaderView.bindHeader(entity);
            mHeaderView.updateData(entity);
        }
        return false;
    }

    public void setIntListener(IntListener listener) {
        mIntListener = listener;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Host pause and resume map to hide and show, so time spent in the background is not counted.
     */
    public void onHostResume() {
        onPageShow();
    }

    public void onHostPause() {
        onPageHide();
    }

    public void onPageShow() {
        // Only the first show after a hide sets the start time; a second show without a hide keeps
        // the earlier start.
        if (mShowTime == 0) {
            mShowTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Sends how long the page was shown, in seconds.
     */
    public void onPageHide() {
        if (mShowTime == 0) {
            return;
        }
        // Integer division drops part-seconds, so 2,999 ms is sent as 2.
        long seconds = (SystemClock.elapsedRealtime() - mShowTime) / 1000;
        // Reset before logging, so a second hide without a show returns at the zero check and
        // sends nothing.
        mShowTime = 0;
        KPILog.sendStayTimeLog("halo", mHaloId, mEntry, String.valueOf(seconds), null, null, null, mLoc, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIntListener != null) {
            // Runs after the superclass teardown and passes mPosition, which is -1 if no position
            // was ever set.
            mIntListener.onIntValue(mPosition);
        }
    }
}
