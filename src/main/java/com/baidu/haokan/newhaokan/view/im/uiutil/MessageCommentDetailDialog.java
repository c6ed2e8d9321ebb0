/*
 * Builds and drives a comment-detail popup for one thread. bindTrackInfo stores the tracking tab,
 * tag and vid, and builds the views and the CommentDialog. showDialog then registers for
 * DataDispatcher id 1453 and requests page 1, and onLogicNotify passes each result to
 * onCommentsLoaded, which replaces or extends commentModel. Requests go through LogicDispatcher as
 * QueryBuilder objects carrying thread id, page number and append flag. Paging state sits in
 * public fields that CommentScrollListener writes, and CommentDialog, CommentPostListener and
 * RetryClickListener act on the same fields. Writing goes through a MessageCommentInputDialog
 * fragment that reports drafts and send clicks back here.
 */
package com.baidu.haokan.newhaokan.view.im.uiutil;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.land.comment.CommentModel;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.im.ViewStateListener;
import com.baidu.haokan.newhaokan.view.im.adapter.MessageCommentDetailAdapter;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class MessageCommentDetailDialog implements View.OnClickListener, DataDispatcher.DataListener, ViewStateListener, MessageCommentInputDialog.InputCallback, MessageCommentInputDialog.InputDialogListener {
    public static Interceptable $ic;
    /**
     * Created in initViews with this as both of its listener arguments. onCommentsLoaded hands it
     * the model after every page.
     */
    public MessageCommentDetailAdapter adapter;
    public transient FieldHolder $fh;
    /**
     * Null until the first onCommentsLoaded call with append false. Later pages are added into its
     * comment list instead of replacing it.
     */
    public CommentModel commentModel;
    public TextView commentLabel;
    public RecyclerView commentList;
    /**
     * Created by initInputDialog. showInputDialog creates it again if it is null.
     */
    public MessageCommentInputDialog commentInputDialog;
    public View contentView;
    /**
     * A CommentDialog whose owner is this. It is null until bindTrackInfo runs, and showDialog and
     * dismissDialog do nothing while it is null.
     */
    public Dialog dialog;
    public ImageView emotionIcon;
    public View mEmptyView;
    public Context mContext;
    public ErrorView mErrorView;
    public LinearLayoutManager mLayoutManager;
    public LoadingView mLoadingView;
    /**
     * Page sent as pn. It is 1 for a fresh load, raised before each next-page request and lowered
     * again when that request fails.
     */
    public int mPn;
    /**
     * Sent as reply_id only when it is not empty. It is also passed to the input dialog as reply
     * info.
     */
    public String mReplyId;
    public String mTab;
    public TextView mTitleView;
    public String mVid;
    /**
     * Paging lock shared with CommentScrollListener. It is true from construction until the first
     * page grows the list, and again from each next-page request until that page arrives or fails.
     */
    public boolean loading;
    public String mTag;
    public String mThreadId;
    /**
     * Adapter item count at the last unlock. CommentScrollListener compares it with totalItemCount
     * to detect that a page has arrived.
     */
    public int previousTotal;
    /**
     * totalItemCount, firstVisibleItem and visibleItemCount are snapshots that
     * CommentScrollListener refreshes on every scroll.
     */
    public int totalItemCount;
    public int firstVisibleItem;
    public int visibleItemCount;

    /**
     * Sets only the context and the paging defaults. No view exists until bindTrackInfo runs, so
     * bindTrackInfo must be called before showDialog.
     */
    public MessageCommentDetailDialog(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {context};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.previousTotal = 0;
        this.loading = true;
        this.mPn = 1;
        this.mContext = context;
    }

    private void initInputDialog() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65537, this) == null) {
            this.commentInputDialog = MessageCommentInputDialog.newInstance();
            this.commentInputDialog.setInputDialogListener((MessageCommentInputDialog.InputDialogListener) this);
            this.commentInputDialog.setInputCallback((MessageCommentInputDialog.InputCallback) this);
        }
    }

    /**
     * The fields are stored before createDialog because initViews passes them to the adapter's
     * setTabInfo. Each call inflates a new layout and a new CommentDialog, and returns this for
     * chaining.
     */
    public MessageCommentDetailDialog bindTrackInfo(String tab, String tag, String vid) {
        InterceptResult invokeLLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLLL = interceptable.invokeLLL(1048576, this, tab, tag, vid)) != null) {
            return (MessageCommentDetailDialog) invokeLLL.objValue;
        }
        this.mTab = tab;
        this.mTag = tag;
        this.mVid = vid;
        return createDialog();
    }

    private MessageCommentDetailDialog createDialog() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65542, this)) != null) {
            return (MessageCommentDetailDialog) invokeV.objValue;
        }
        // Inflated first, because initViews and bindListeners look up every view in contentView.
        // CommentDialog is created last, so the owner it receives already has its views.
        this.contentView = LayoutInflater.from(this.mContext).inflate(R.layout.message_commet_dialog, null);
        initInputDialog();
        initViews();
        bindListeners();
        this.dialog = new CommentDialog(this, this.mContext, R.style.CommentDialog);
        this.dialog.setContentView(this.contentView);
        return this;
    }

    private void initViews() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65558, this) == null) {
            this.mTitleView = (TextView) this.contentView.findViewById(R.id.comment_top_bar_title);
            this.commentList = (RecyclerView) this.contentView.findViewById(R.id.comment_list);
            this.commentLabel = (TextView) this.contentView.findViewById(R.id.comment_label);
            this.emotionIcon = (ImageView) this.contentView.findViewById(R.id.iv_emotion);
            this.mLayoutManager = new LinearLayoutManager(this.mContext);
            this.commentList.setLayoutManager(this.mLayoutManager);
            // Tells the RecyclerView that adapter changes do not alter its own size.
            this.commentList.setHasFixedSize(true);
            this.mTitleView.setText(R.string.comment_title_detail);
            // this is passed for both adapter callback parameters. Tab info uses the values
            // bindTrackInfo stored just before.
            this.adapter = new MessageCommentDetailAdapter(this.mContext, this, this);
            this.adapter.setTabInfo(this.mTab, this.mTag, this.mVid);
            this.commentList.setAdapter(this.adapter);
            this.mLoadingView = (LoadingView) this.contentView.findViewById(R.id.loading_view);
            this.mErrorView = (ErrorView) this.contentView.findViewById(R.id.error_view);
            this.mEmptyView = this.contentView.findViewById(R.id.empty_view);
        }
    }

    private void bindListeners() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65543, this) == null) {
            // Clicks on the label, emotion icon, empty view and close image all go to onClick,
            // which switches on the view id.
            this.commentLabel.setOnClickListener(this);
            this.emotionIcon.setOnClickListener(this);
            this.mEmptyView.setOnClickListener(this);
            this.contentView.findViewById(R.id.close_image).setOnClickListener(this);
            // Each helper listener gets this as its owner and works through its fields.
            this.mErrorView.setActionCallback(new RetryClickListener(this));
            this.commentList.addOnScrollListener(new CommentScrollListener(this));
        }
    }

    /**
     * loadMore false loads page 1 and shows the loading state; loadMore true asks for the next page. Without a
     * network only the error view is shown, and mPn is left as it was.
     */
    public void requestComments(boolean loadMore) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65559, this, loadMore) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                showLoading(false);
                this.mErrorView.setVisibility(View.VISIBLE);
                this.mEmptyView.setVisibility(View.GONE);
                return;
            }
            this.mErrorView.setVisibility(View.GONE);
            if (!loadMore) {
                // A fresh load always restarts at page 1 and hides the list and the empty view
                // while the loading view shows.
                this.mPn = 1;
                showLoading(true);
                this.commentList.setVisibility(View.GONE);
                this.mEmptyView.setVisibility(View.GONE);
            } else {
                // Raised before the request so that pn names the page being fetched. For example,
                // after page 2 the next call sends pn 3, and onLogicNotify steps it back if that
                // request fails.
                this.mPn++;
            }
            // Uses the same id 1453 that showDialog registers this listener for.
            QueryBuilder queryBuilder = new QueryBuilder(this, 1453);
            queryBuilder.appendParam("method", "post").appendParam("thread_id", this.mThreadId).appendParam("pn", this.mPn);
            if (!TextUtils.isEmpty(this.mReplyId)) {
                queryBuilder.appendParam("reply_id", this.mReplyId);
            }
            // onLogicNotify reads a Boolean extra as this append flag.
            queryBuilder.setData(loadMore);
            LogicDispatcher.getInstance().handle(queryBuilder);
        }
    }

    /**
     * Does nothing if the dialog was never built or is already showing. threadId is the thread id and
     * replyId the optional reply id. Registering for 1453 comes before the request, and
     * CommentDialog.dismiss undoes it.
     */
    public void showDialog(String threadId, String replyId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048579, this, threadId, replyId) == null) {
            if (this.dialog != null && !this.dialog.isShowing()) {
                DataDispatcher.getInstance().register(1453, this);
                // Resets the list position and hides the list behind the loading view, since a
                // reused dialog keeps the views and adapter of its previous showing.
                this.commentList.smoothScrollToPosition(0);
                this.commentList.setVisibility(View.GONE);
                showLoading(true);
                // Both ids are stored before requestComments, which reads mThreadId and mReplyId
                // to build the query.
                this.mThreadId = threadId;
                this.mReplyId = replyId;
                requestComments(false);
                // Shown after the request is sent. CommentDialog.show also sizes the window to the
                // screen width.
                this.dialog.show();
            }
        }
    }

    /**
     * Only toggles the loading view. Callers handle the list, error and empty views themselves.
     */
    private void showLoading(boolean show) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65565, this, show) == null) {
            this.mLoadingView.setVisibility(show ? 0 : 8);
        }
    }

    public void dismissDialog() {
        Interceptable interceptable = $ic;
        // The isShowing check makes a repeat call a no-op, so through this path
        // CommentDialog.dismiss and its unregister run once per showing.
        if ((interceptable == null || interceptable.invokeV(1048578, this) == null) && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, view) == null) {
            // The label opens text input and the emotion icon opens the emotion panel, each after
            // a click log. Close logs and then dismisses. Any other id, including the empty view,
            // returns without action.
            switch (view.getId()) {
                case R.id.comment_label:
                    List list = new ArrayList<>(2);
                    list.add(new AbstractMap.SimpleEntry("videotype", "video"));
                    KPILog.sendRealClickLog("comment_click", "comment_input", this.mTab, this.mTag, list);
                    showInputDialog(false);
                    return;
                case R.id.iv_emotion:
                    KPILog.sendClickLog("countenance", "", this.mTab, this.mTag, null, null);
                    showInputDialog(true);
                    return;
                case R.id.close_image:
                    KPILog.sendClickLog("close_layer", "", this.mTab, this.mTag);
                    dismissDialog();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * showEmotion opens the input with the emotion panel. With a known top-comment author the input uses
     * mode 1; otherwise it uses mode 0 with the default hint. Reply info is passed only once
     * commentModel is loaded.
     */
    private void showInputDialog(boolean showEmotion) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65550, this, showEmotion) == null) {
            // Empty when no model or top comment is loaded yet, which selects input mode 0 below.
            String uname = (this.commentModel == null || this.commentModel.getTopComment() == null) ? "" : this.commentModel.getTopComment().getUname();
            if (this.commentInputDialog == null) {
                initInputDialog();
            }
            this.commentInputDialog.setShowEmotion(showEmotion);
            if (TextUtils.isEmpty(uname)) {
                this.commentInputDialog.setInputMode(0);
                this.commentInputDialog.setHintEdit(this.mContext.getString(R.string.video_detail_comment_hint));
            } else {
                this.commentInputDialog.setInputMode(1);
            }
            if (this.commentModel != null) {
                this.commentInputDialog.setReplyInfo(this.mReplyId, this.commentModel.getThreadId(), uname, true, this.mTab, this.mVid);
            }
            // Creates a new CommentPostListener each time the input opens, bound to this same
            // owner.
            this.commentInputDialog.setCommentCallback(new CommentPostListener(this));
            // executePendingTransactions runs first so that isAdded reflects fragment transactions
            // still queued, and a quick second tap does not add the same fragment twice. A context
            // that is not a FragmentActivity never shows the input, and any exception is only
            // printed.
            try {
                if (this.mContext instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) this.mContext;
                    fragmentActivity.getSupportFragmentManager().executePendingTransactions();
                    if (!this.commentInputDialog.isAdded()) {
                        this.commentInputDialog.show(fragmentActivity.getSupportFragmentManager(), "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDraftChanged(String draft) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048583, this, draft) == null) {
            // An empty draft restores the label. It shows the hint when no model is loaded or the
            // top comment has no author name; otherwise it shows the same author label that
            // onCommentsLoaded sets.
            if (TextUtils.isEmpty(draft)) {
                if (this.commentModel == null || TextUtils.isEmpty(this.commentModel.getTopComment().getUname())) {
                    this.commentLabel.setText(R.string.video_detail_comment_hint);
                } else {
                    this.commentLabel.setText("回复" + this.commentModel.getTopComment().getUname() + ":");
                }
            } else {
                // A non-empty draft is shown after a red tag and is HTML-escaped, so characters
                // such as < in the draft appear as text and not as markup.
                this.commentLabel.setText(Html.fromHtml("<font color=\"#FF0000\">[草稿]</font>&nbsp;" + TextUtils.htmlEncode(draft)));
            }
        }
    }

    @Override
    public void onVisibilityChanged(View view, boolean visible) {
        Interceptable interceptable = $ic;
        // Reopens the input only when visible reports the view has become visible.
        if ((interceptable == null || interceptable.invokeLZ(1048580, this, view, visible) == null) && visible) {
            showInputDialog(false);
        }
    }

    /**
     * Only logs the send click with the video id. The posted comment comes back through
     * CommentPostListener.
     */
    @Override
    public void onSendClicked() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            List list = new ArrayList<>(2);
            list.add(new AbstractMap.SimpleEntry("videotype", "video"));
            list.add(new AbstractMap.SimpleEntry("vid", this.mVid));
            KPILog.sendRealClickLog("comment_click", "comment_send", this.mTab, this.mTag, list);
        }
    }

    /**
     * append true appends the new page to the held model and adopts its thread-author flag, so a page-1
     * load must have happened first. append false replaces the model, shows the list, labels the input
     * with the top comment's author, and opens the input when the thread has no comments.
     */
    private void onCommentsLoaded(CommentModel commentModel, boolean append) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65546, this, commentModel, append) == null) {
            showLoading(false);
            if (append) {
                // For example, 20 held comments plus a 20-comment page give 40, in the same list
                // object the adapter already holds.
                this.commentModel.getComments().addAll(commentModel.getComments());
                this.commentModel.setThreadAuthor(commentModel.isThreadAuthor());
                this.adapter.setCommentModel(this.commentModel, commentModel.isThreadAuthor());
            } else {
                this.commentModel = commentModel;
                this.commentList.setVisibility(View.VISIBLE);
                // Reads getTopComment() of the new model, so a page-1 result is expected to carry
                // a top comment.
                this.commentLabel.setText("回复" + this.commentModel.getTopComment().getUname() + ":");
                this.adapter.setCommentModel(this.commentModel, this.commentModel.isThreadAuthor());
                // When the result has no comments, the input dialog opens right away, in the same
                // way as a label tap.
                if (this.commentModel == null || this.commentModel.getComments() == null || this.commentModel.getComments().isEmpty()) {
                    showInputDialog(false);
                }
            }
        }
    }

    private void showError() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65541, this) == null) {
            // Unlike the offline branch of requestComments, this also hides the list, so only the
            // error view remains.
            showLoading(false);
            this.commentList.setVisibility(View.GONE);
            this.mErrorView.setVisibility(View.VISIBLE);
            this.mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Only id 1453 is handled. On SUCCESS, a CommentModel is passed on together with a Boolean
     * extra as the append flag (false when absent); results of any other type are dropped. Any
     * state other than SUCCESS for 1453 shows the error view, except for a next-page request,
     * which steps mPn back, unlocks paging and keeps the loaded list visible.
     */
    @Override // com.baidu.haokan.newhaokan.logic.core.DataDispatcher.DataListener
    public void onLogicNotify(int action, Object data, DataDispatcher.State state, Object extra) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048582, this, new Object[]{action, data, state, extra}) == null) {
            boolean append = false;
            if (state == DataDispatcher.State.SUCCESS) {
                switch (action) {
                    case 1453:
                        if (data != null && (data instanceof CommentModel)) {
                            if (extra != null && (extra instanceof Boolean)) {
                                append = ((Boolean) extra).booleanValue();
                            }
                            onCommentsLoaded((CommentModel) data, append);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
            switch (action) {
                case 1453:
                    // A failed next page keeps the loaded list: mPn steps back and paging is
                    // unlocked, so the next scroll asks for the same page again.
                    if (extra instanceof Boolean && ((Boolean) extra).booleanValue()) {
                        this.mPn--;
                        this.loading = false;
                        showLoading(false);
                        return;
                    }
                    showError();
                    return;
                default:
                    return;
            }
        }
    }
}
