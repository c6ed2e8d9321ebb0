/*
 * Reads the editor's stored drafts into VideoEntity rows and shows them in a list, with an empty
 * view when there are none. onFindView builds the adapter on the shared draftData, and onApplyData
 * loads; the adapter's result callback leads to deleteDraft. The static accessors hand the
 * fragment's state and the reload to code outside it.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.worksmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.my.entity.MyVideoEntity;
import com.baidu.haokan.newhaokan.view.my.fragment.MyBaseFragment;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.worksmanager.DraftVideoAdapter;
import com.baidu.haokan.newhaokan.view.personalcenter.callback.ResultCallback;
import com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager.DraftVideoBottomDialog;
import com.baidu.minivideo.plugin.capture.bean.VideoDraftSourceData;
import com.baidu.minivideo.plugin.capture.db.VLogDraftBean;
import com.baidu.minivideo.plugin.capture.db.VlogGetDraftData;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

/**
 * The drafts tab of the works manager: the videos the app's editor kept unpublished
 * (VlogGetDraftData), newest first, each with its action sheet. Deleting one takes it out of the
 * editor's store, tells the capture plug-in, and the row leaves the list (DraftVideoFragment$6).
 */
public class DraftVideoFragment extends MyBaseFragment {
    /**
     * Created once and given to the adapter; loadDrafts replaces only its list, so the adapter
     * keeps the same object.
     */
    public MyVideoEntity draftData = new MyVideoEntity();
    /**
     * The draft last sent for deletion, set before the store is asked, even when the delete fails.
     */
    public VideoEntity currentDraft;
    public DraftVideoAdapter adapter;
    public RecyclerView recyclerView;
    public View emptyView;

    public static Fragment newInstance(Bundle bundle) {
        DraftVideoFragment fragment = new DraftVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MyVideoEntity getDraftData(DraftVideoFragment fragment) {
        return fragment.draftData;
    }

    public static VideoEntity getCurrentDraft(DraftVideoFragment fragment) {
        return fragment.currentDraft;
    }

    public static DraftVideoAdapter getAdapter(DraftVideoFragment fragment) {
        return fragment.adapter;
    }

    public static View getEmptyView(DraftVideoFragment fragment) {
        return fragment.emptyView;
    }

    /**
     * Reloads from the store, as onApplyData does.
     */
    public static void loadDraftList(DraftVideoFragment fragment) {
        fragment.loadDrafts();
    }

    @Override
    public int getContentResId() {
        return R.layout.draft_video_fragment_layout;
    }

    @Override
    public void onFindView(View rootView) {
        super.onFindView(rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.draft_video_recycle_view);
        emptyView = rootView.findViewById(R.id.draft_video_empty);
        // The result callback ignores anything that is not a VideoEntity; a VideoEntity result is
        // deleted at once.
        adapter = new DraftVideoAdapter(getContext(), draftData, new DraftVideoBottomDialog(getContext()),
                new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        if (result instanceof VideoEntity) {
                            deleteDraft((VideoEntity) result);
                        }
                    }
                });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // loadDrafts checks the adapter and empty view for null, so it also works before the views
        // are found.
        loadDrafts();
    }

    private void loadDrafts() {
        ArrayList<VideoEntity> list = new ArrayList<>();
        for (VideoDraftSourceData data : VlogGetDraftData.getInstance().getDraftDatas()) {
            VLogDraftBean draft = data.draft;
            // Entries with no draft bean are skipped and take no row.
            if (draft == null) {
                continue;
            }
            VideoEntity entity = new VideoEntity();
            entity.id = draft.mID;
            entity.title = draft.mTitle;
            // The chosen cover falls back to the default cover path when none was set.
            entity.cover_src = TextUtils.isEmpty(draft.mCoverPath) ? draft.mDefaultCoverPath : draft.mCoverPath;
            // The editor keeps milliseconds; the row shows seconds.
            if (draft.mDuration > 0) {
                // For example 65400 ms gives "65"; integer division drops the rest, and 0 or less
                // leaves duration unset.
                entity.duration = String.valueOf(draft.mDuration / 1000);
            }
            // The time stamp is kept as its raw number in text; 0 or less leaves publishTime
            // unset.
            if (draft.mTimeStamp > 0) {
                entity.publishTime = String.valueOf(draft.mTimeStamp);
            }
            list.add(entity);
        }
        draftData.list = list;
        // Every draft comes from the local store at once, so there is never a next page.
        draftData.setHasMore(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void deleteDraft(VideoEntity draft) {
        currentDraft = draft;
        // A failed delete shows a toast and stops, so the plug-in is not told and the row stays.
        if (!VlogGetDraftData.getInstance().deleteDraft(draft.id)) {
            MToast.showToastMessage(getString(R.string.draft_video_delete_failed));
            return;
        }
        // The capture plug-in hears the draft id with the current user's uid.
        MiniCaptureManager.getInstance().draftIsDeleted(getContext(), draft.id, UserEntity.get().uid);
        new DraftVideoFragment$6(this).onResponse(draft.id);
    }
}
