/*
 * Shows the comment list for one vote item as a page hosted by InteractActivity, taking the video
 * data, the category and the vote item for its position argument from that activity. A plain
 * comment adapter is wrapped in a load-more wrapper, and that wrapper is what the RecyclerView
 * displays. This fragment turns row clicks and the long-press option window's copy, report, delete
 * and reply callbacks into profile requests, report-category requests and comment input. Like,
 * reply, removal, refresh and login changes are handed to the wrapper. It registers with EventBus
 * in onCreate and unregisters in onDestroy, and onCreateView must have built the adapters before
 * onResume or any event handler uses them.
 */
package com.lorvidor.elvetor.libs.interact.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.adapter.InteractCommentRvAdapter;
import com.lorvidor.elvetor.adapter.LoadMoreVoteCommentAdapterWrapper;
import com.lorvidor.elvetor.commonlib.AdUtil;
import com.lorvidor.elvetor.eventbus.InteractRefreshEvent;
import com.lorvidor.elvetor.libs.interact.InteractActivity;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.interactutil.VoteCommentData;
import com.lorvidor.elvetor.param.interactutil.VoteItem;
import com.lorvidor.elvetor.param.log.CommentClickAuthorLog;
import com.lorvidor.elvetor.param.log.CommentLikeOptionLog;
import com.lorvidor.elvetor.param.log.CommentLongClickLog;
import com.lorvidor.elvetor.param.log.CommentReportLog;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.CategoryManager;
import com.lorvidor.elvetor.util.AnalyticsManager;
import com.zalretor.android.foundation.ServiceFetcher;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.eventbus.LoginOutEvent;
import com.zalretor.comment.CommentOptionWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Serves as the listener for CommentOptionWindow, which calls back copy, report, delete and reply
 * with the position of the long-pressed comment.
 */
public class InteractVoteFragment extends Fragment implements CommentOptionWindow.IOptionLisener {

    private RecyclerView recyclerView;

    private InteractCommentRvAdapter commentAdapter;

    private LoadMoreVoteCommentAdapterWrapper loadMoreAdapter;

    private TextView titleView;

    private TextView actionView;

    /**
     * Read from the host activity by position, read again on InteractRefreshEvent, and set to null
     * in onDestroy.
     */
    VoteItem voteItem;

    View rootView;

    /**
     * Comment last picked by tap, long press or reply, passed to the input as the comment being
     * answered.
     */
    VoteCommentData selectedComment;

    VideoData videoData;

    /**
     * Page index taken from the arguments and used to look up the vote item in the host activity.
     */
    int position;

    /**
     * Stays empty when no category data is found, and then the title text is not set here.
     */
    String category = "";

    /**
     * Main-looper handler that delays the reply input, set to null in onDestroy.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The index goes into the arguments so that onCreateView can read it back, including when the
     * fragment is recreated from saved state.
     */
    public static Fragment newInstance(int position){
        InteractVoteFragment interactvoteFragment = new InteractVoteFragment();
        Bundle args = new Bundle();
        args.putInt("position",position);
        interactvoteFragment.setArguments(args);
        return interactvoteFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be an InteractActivity, because this cast and the later ones throw
        // ClassCastException for any other activity.
        videoData = ((InteractActivity)getActivity()).getVideoData();
        CategoryData data = CategoryManager.getInstance().getCategoryData(((InteractActivity)getActivity()).getCategoryId());
        if(data != null){
            category = data.getCategory();
        }
        rootView = inflater.inflate(R.layout.fragment_interct_vote,container,false);
        // Relies on arguments set by newInstance; getArguments() returns null for a fragment built
        // any other way.
        position = getArguments().getInt("position");
        voteItem  = ((InteractActivity)getActivity()).getVoteItem(position);
        titleView = rootView.findViewById(R.id.tv_interact_title);
        // With category "Sports" and vote title "Who wins" the title reads "Sports | Who wins".
        if (!TextUtils.isEmpty(category)) {
            titleView.setText(category + " | " + voteItem.getTitle());
        }

        actionView = rootView.findViewById(R.id.et_interact_input_comment);
        // Tapping the input bar opens comment input with a null parent comment.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentInput(null);
            }
        });
        recyclerView = rootView.findViewById(R.id.rv_interct_vote_comment);
        // Uses the container's context, so container must not be null when this view is created.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(container.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Must run after recyclerView, voteItem and videoData are set, because the wrapper is
        // built from them.
        setupAdapter();
        setupLayout();
        return rootView;
    }

    @Override
    public void onResume() {
        // Checked on every resume so the wrapper shows a login or logout that happened while this
        // page was not in front; loadMoreAdapter already exists because onCreateView has run.
        if (AdUtil.isLogin(getContext())) {
            loadMoreAdapter.showLoggedIn();
        } else {
            loadMoreAdapter.showLoggedOut();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupLayout() {
    }

    /**
     * Passes this fragment, the comment being answered (null when there is none) and the note or
     * vote type to the host activity.
     */
    private void openCommentInput(VoteCommentData data) {
        ((InteractActivity)getActivity()).openCommentInput(this,data,getCommentType());
    }

    /**
     * Each click callback uses its position directly as an index into commentAdapter.getData(), so
     * positions must match that list and not the wrapper's.
     */
    private void setupAdapter(){
        commentAdapter = new InteractCommentRvAdapter(getContext(),0);
        loadMoreAdapter = new LoadMoreVoteCommentAdapterWrapper(getContext(), commentAdapter, voteItem, videoData);
        recyclerView.setAdapter(loadMoreAdapter);
        commentAdapter.setViewClick(new InteractCommentRvAdapter.ViewClickListener() {
            @Override
            public void onAvatarClick(int position) {
                openAuthorProfile(commentAdapter.getData().get(position).getUid());
            }

            @Override
            public void onItemClick(VoteCommentData comment) {

            }

            @Override
            public void onCommentClick(int position) {
                selectedComment = commentAdapter.getData().get(position);
                openCommentInput(selectedComment);
            }

            @Override
            public void onNameClick(int position) {
                openAuthorProfile(commentAdapter.getData().get(position).getUid());
            }

            @Override
            public void onLongClick(int position, View view) {
                selectedComment = commentAdapter.getData().get(position);
                CommentOptionWindow window = new CommentOptionWindow(getContext(), false, commentAdapter.getData().get(position).getUid(), position, InteractVoteFragment.this);
                // The window is always built but shown only while the activity exists and is not
                // finishing, and the long-click log is sent either way.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    window.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
                if (videoData != null) {
                    AnalyticsManager.getInstance().send(new CommentLongClickLog(getCommentType(), videoData));
                }
            }

            @Override
            public void onLikeClick(int position) {
                VoteCommentData comment = commentAdapter.getData().get(position);
                if (videoData != null && comment != null) {
                    // Logs the state after the toggle: a comment whose is_favor is true is logged
                    // as false, meaning an unlike.
                    AnalyticsManager.getInstance().send(new CommentLikeOptionLog(getCommentType(), !comment.getIs_favor(), "like_comment", videoData));
                }
                loadMoreAdapter.toggleLike(comment);
            }

            @Override
            public void onUserClick(long uid) {
                openAuthorProfile(uid);
            }

            @Override
            public void onClick() {

            }
        });
    }

    /**
     * Vote type 1 gives "note"; any other type, or a null item, gives "vote".
     */
    private String getCommentType() {
        return (voteItem != null && voteItem.getVote_type() == 1) ? "note" : "vote";
    }

    /**
     * Reloads the list through the wrapper.
     */
    public void refreshComments() {
        loadMoreAdapter.refresh();
    }

    /**
     * Logs the author click as "note_com" or "vote_com", then requests author info for uid; the
     * profile opens only when the request returns, and a failed request opens nothing.
     */
    private void openAuthorProfile(long uid) {
        if (videoData != null) {
            String type = (voteItem != null && voteItem.getVote_type() == 1) ? "note_com" : "vote_com";
            AnalyticsManager.getInstance().send(new CommentClickAuthorLog(type, videoData, uid));
        }

        String json = new Gson().toJson(new AuthorInfoReq(uid));
        Call<BaseRsp> call = MainApplication.getInstance().getNetManager().getApi().getAuthorInfo(json);
        RspCall rspCall = new RspCall(AuthorInfoRsp.class) {
            @Override
            public void onReturn(Object o) {
                handleAuthorInfo((RealRsp<AuthorInfoRsp>) o);
            }

            @Override
            public void onError(Throwable error) {

            }

            // Compares the logged-in uid string with the returned uid: a local "42" and a returned
            // uid 42 open the profile with true, and any other id or an empty login opens it with
            // false.
            void handleAuthorInfo(RealRsp<AuthorInfoRsp> rspData) {
                String userId = AdUtil.getUid(getActivity());
                if (!TextUtils.isEmpty(userId) && userId.equals("" + rspData.data.getUid())) {
                    UserProfileActivity.start(getActivity(), true, rspData.data);
                } else {
                    UserProfileActivity.start(getActivity(), false, rspData.data);
                }
            }
        };
        MainApplication.getInstance().getNetManager().enqueue(call, rspCall);
    }

    /**
     * After the wrapper adds the reply, the list scrolls to adapter position 1.
     */
    public void addReply(String content, VoteCommentData parentData){
        loadMoreAdapter.addReply(content, parentData);
        recyclerView.scrollToPosition(1);
    }

    @Override
    public void copy(int position) {
        // Copies the comment's text to the system clipboard, then shows a confirmation toast.
        ClipboardManager manage = (ClipboardManager)ServiceFetcher.getSystemService(Context.CLIPBOARD_SERVICE);
        manage.setText(commentAdapter.getData().get(position).getContent());
        ToastUtil.show(getActivity(),"复制成功");
    }

    @Override
    public void report(int position) {
        // The comment id is logged as the report target before the report categories are fetched.
        long vid = commentAdapter.getData().get(position).getComment_id();
        if (videoData != null) {
            AnalyticsManager.getInstance().send(new CommentReportLog("comment", videoData, vid));
        }
        reportComment(position);
    }

    /**
     * Fetches report categories and opens UserReportActivity with them, the comment id under "vid"
     * and type 1; an empty category list opens nothing.
     */
    private void reportComment(int position){
        ReportCateGoryReq req = new ReportCateGoryReq(1);
        String json = new Gson().toJson(req);
        Call<BaseRsp> call = MainApplication.getInstance().getNetManager().getApi().getReportCategory(json);
        RspCall rspCall = new RspCall(ReportItemData[].class) {


            @Override
            public void onReturn(Object o) {
                handleReportItems((RealRsp<ReportItemData[]>) o);
            }

            void handleReportItems(RealRsp<ReportItemData[]> rspData) {
                // Copied into an ArrayList because putParcelableArrayList takes an ArrayList and
                // the response holds an array.
                List<ReportItemData> reportData = new ArrayList<>(Arrays.asList(rspData.data));
                if(reportData.size() > 0) {
                    Intent i = new Intent(getActivity(), UserReportActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) reportData);
                    // The comment is read again when the response arrives, so position must still
                    // point to the same comment at that time.
                    b.putLong("vid", commentAdapter.getData().get(position).getComment_id());
                    b.putInt("type", 1);
                    i.putExtras(b);
                    startActivity(i);
                }
            }

            @Override
            public void onError(Throwable error) {
                 // A failed category request shows the error message as a toast.
                 ToastUtil.show(getContext(), error.getMessage());
            }
        };
        MainApplication.getInstance().getNetManager().enqueue(call, rspCall);
    }

    @Override
    public void delete(int position) {
        // Removing the comment is left entirely to the wrapper.
        loadMoreAdapter.removeComment(position);
    }

    @Override
    public void reply(final int position) {

        // Input opens 100 ms later on the main looper, and the comment is read when the Runnable
        // runs, not when the option is chosen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedComment = commentAdapter.getData().get(position);
                if (selectedComment != null) {
                    openCommentInput(selectedComment);
                }
            }
        },100);
    }

    @Override
    public void onDestroy() {
        // Releases both adapters and drops the references, and the EventBus unregister here pairs
        // with the register in onCreate.
        commentAdapter.release();
        commentAdapter = null;
        loadMoreAdapter.release();
        loadMoreAdapter = null;
        recyclerView.clearOnScrollListeners();
        selectedComment = null;
        voteItem = null;
        handler = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, until onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, where the wrapper updates for the logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginOutEvent event) {
        loadMoreAdapter.handleLoginOut();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InteractRefreshEvent refreshEvent){
        // Reads this page's vote item from the activity again and gives it to the wrapper, so the
        // list uses the refreshed item.
        voteItem  = ((InteractActivity)getActivity()).getVoteItem(position);
        loadMoreAdapter.setVoteItem(voteItem);
    }

}
