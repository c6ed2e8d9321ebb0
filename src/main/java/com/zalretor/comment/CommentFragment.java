/*
 * Shows a video's comments in a full-height bottom-sheet dialog and lets the user page through
 * them, post top-level comments and replies, and like, copy, report or delete them. initData reads
 * the fragment arguments and initAdapter fires the first query. Later pages come from the
 * load-more wrapper, and both go through onDataLoaded, which appends each page and advances the
 * startId, exclude and pageIndex cursor fields. Sending starts at the send button, passes login
 * and bind checks, then sendMessageRequest chooses a send path from the shared targetComment,
 * targetSubComment, isSubCommit and isClickFirst state set by the click handlers. Each send path
 * inserts a local item at once, updates totalCommentNum and the header, and fills in the server
 * comment id when the presenter answers. EventBus events from the sub-comment screen keep the list
 * and count in step; registration happens in onCreate and unregistration in onDestroyView.
 */
package com.zalretor.comment;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.event.AutoPlayEvent;
import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.log.StatisticsReporter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.CommentData;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.android.lib.util.StringUtil;
import com.zalretor.comment.adapter.CommentRvAdapter;
import com.zalretor.comment.adapter.ILoadCallback;
import com.zalretor.comment.adapter.LoadMoreCommentAdapterWrapper;
import com.zalretor.comment.adapter.OnLoad;
import com.zalretor.comment.bean.FeedCommentAddReq;
import com.zalretor.comment.bean.FeedCommentDeleteReq;
import com.zalretor.comment.bean.FeedCommentQueryReq;
import com.zalretor.comment.bean.FeedCommentQueryRsp;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedFavoriteCommentRsp;
import com.zalretor.comment.bean.FeedReplyComment;
import com.zalretor.comment.bean.FeedSubComment;
import com.zalretor.comment.bean.log.CommentClikeMoreLog;
import com.zalretor.comment.bean.log.CommentCloseLog;
import com.zalretor.comment.bean.log.CommentDeleteLog;
import com.zalretor.comment.bean.log.CommentLikeOptionLog;
import com.zalretor.comment.bean.log.CommentLongClickLog;
import com.zalretor.comment.bean.log.CommentPullLog;
import com.zalretor.comment.bean.log.CommentReportLog;
import com.zalretor.comment.bean.log.CommentUserOptionLog;
import com.zalretor.comment.eventbus.CommentAcFinishEvent;
import com.zalretor.comment.eventbus.CommentNumEvent;
import com.zalretor.comment.eventbus.DeleteCommentEvent;
import com.zalretor.comment.eventbus.MainOnResumeEvent;
import com.zalretor.comment.eventbus.MyVideoOnResumeEvent;
import com.zalretor.comment.eventbus.SingleVideoCommentEvent;
import com.zalretor.comment.eventbus.SubmitCommentEvent;
import com.zalretor.comment.presenter.CommentPresenterImpl;
import com.zalretor.comment.presenter.ICommentPresenter;
import com.zalretor.comment.util.SoftKeyBoardState;
import com.zalretor.comment.view.CommentBlankView;
import com.zalretor.comment.view.ICommentView;
import com.zalretor.login.LoginManager;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CommentFragment extends BottomSheetDialogFragment implements WeakHandler.WeakHandlerCallback, CommentOptionWindow.IOptionLisener, ICommentView {
    /**
     * What code of the delayed message that handleWeakMessage turns into showing the loading
     * animation. Both onDataLoaded callbacks remove it, so the animation only appears when the
     * first response takes longer than the 500 ms delay set in initAdapter.
     */
    private int showLoadingMsg = 273;
    /**
     * Delivers messages back to this fragment through handleWeakMessage, which is the only handler
     * callback here.
     */
    private WeakHandler handler = new WeakHandler(this);
    private LottieAnimationView commentLoadingView;
    /**
     * Non-null while the sub-comment child fragment is attached. onLoginSuccess uses this to
     * decide whether to send the text stashed before login, and dismissFragment nulls it after
     * removing the child.
     */
    private SubCommentFragment subCommentFragment;

    private View view;

    private RecyclerView commentRV;
    private CommentBlankView emptyView;
    private CommentRvAdapter commentRvAdapter;
    private LoadMoreCommentAdapterWrapper adapterWrapper;

    private EditText mCommentEditText;
    private TextView commentNum;
    private View add;
    private InputMethodManager mInputMethodManager;

    private AuthorLayout ownerAuthorLayout;
    private AuthorLayout bottomAuthorLayout;
    private TextView bottomText;
    private BottomSheetBehavior<View> mBottomSheetBehavior;
    private ImageButton sendMessage;
    private Context mContext;
    private VideoData videoData;
    private String commentHintText;
    /**
     * Top-level comment the next post replies to; null means the post is a new top-level comment.
     * Set by onClickContent and reply; cleared by the bottom input bar, the option window's
     * dismiss and a successful send.
     */
    private FeedSubComment targetComment;
    /**
     * Comment whose first or second reply row was tapped, or whose "more" link opened the
     * sub-comment screen. sendCommentMessage(FeedSubComment, String), insertSubCommentData and the
     * SUBCOMMENT event all write into its reply list.
     */
    private FeedSubComment targetSubComment;
    private FragmentTransaction fragmentTransaction;
    /**
     * Accumulates every loaded page. A non-empty list lets load-more requests fire and makes a
     * failed load stop paging instead of showing the no-network view. onDestroyView sets it to
     * null so that late responses return early.
     */
    private List<FeedSubComment> commentList;
    /**
     * Holds only the most recent page returned by the presenter, not the whole list.
     */
    private List<FeedSubComment> commentDatas = new ArrayList<>();
    private ICommentPresenter commentPresenter;
    private boolean isClickFloatComment = false;
    /**
     * Read from the "intent_from" argument and defaulting to 0. It selects the event posted after
     * a top-level comment succeeds, and the resume event in sendResumeEvent.
     */
    private int intentFromAty;
    private int uniqueId;
    /**
     * Zero means no comment to jump to; findTargetData does nothing in that case.
     */
    private long commentId = 0L; //传递过来comment页打开需要展示的评论id

    /**
     * Page size sent with each query. onDataLoaded compares page length against the literal 10, so
     * changing this alone would not change the end-of-list test.
     */
    private static final int PAGE_NUM = 10;
    private long vid;
    /**
     * Paging cursor set to the comment id of the last item in the latest non-empty page. While it
     * is still 0, an empty response means the video has no comments rather than the end of the
     * list.
     */
    private long startId = 0L;
    private SoftKeyBoardState softKeyBoardState;
    private View rootContent;
    private View zoomView;
    /**
     * Chooses which reply row a reply targets: true means reply_comments index 0, false means
     * index 1.
     */
    private boolean isClickFirst = true;
    /**
     * True when the user tapped a reply row. sendMessageRequest then takes the reply-to-reply path
     * that uses targetSubComment.
     */
    private boolean isSubCommit = false;
    /**
     * Starts at the server count from the latest non-empty page and is adjusted locally on each
     * post and delete, so the header changes without a reload.
     */
    private int totalCommentNum = 0;

    /**
     * Factory that attaches the bundle as arguments, which initData later reads by these keys:
     * "comment_source_key", "intent_from", "unique_key", "vid_key" and "commentId_key". Fragment
     * arguments are kept by the framework when the fragment is recreated, unlike constructor
     * parameters.
     */
    public static CommentFragment createFragment(Bundle bundle) {
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Paired with the AutoPlayEvent carrying false that onDestroyView posts, so subscribers
        // see the comment panel open and close.
        EventBus.getDefault().post(new AutoPlayEvent("comment", true));

        view = inflater.inflate(R.layout.fragment_main_feed_comment, container, false);
        // Most of the fragment uses mContext, and the deferred block in onStart returns early
        // while it is still null.
        mContext = view.getContext();
        // The hint is read once here and reused by every path that resets the input field.
        commentHintText = AppConfig2.getCommentHintText();

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window background is made transparent so only the sheet's own layout shows.
        // SOFT_INPUT_ADJUST_RESIZE shrinks the visible frame when the keyboard opens, and
        // controlKeyboardLayout measures that change.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//去除dialog背景
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            // Forcing the sheet container to MATCH_PARENT lets the sheet cover the full screen
            // height instead of wrapping its content.
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        final View view = getView();
        // The runnable is posted so that it runs after the view is attached under the dialog's
        // CoordinatorLayout. Only then do the parent's layout params carry the
        // BottomSheetBehavior.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                mBottomSheetBehavior = (BottomSheetBehavior) behavior;
                mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
                // A peek height equal to the screen height, together with STATE_EXPANDED, opens
                // the sheet fully with no half-open stop. The callback dismisses the dialog once
                // the sheet slides fully hidden.
                mBottomSheetBehavior.setPeekHeight(DensityUtils.getScreenHeight(mContext));
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate lets the @Subscribe handlers below receive events. isFromCreate
        // is read and then reset by sendResumeEvent.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
        EventBus.getDefault().register(this);
        isFromCreate = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up first because everything after depends on them. initData must
        // also run before initAdapter, since the adapter and the first query use videoData and
        // vid.
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        commentPresenter = new CommentPresenterImpl(this);
        rootContent = view.findViewById(R.id.layout_comment_root);
        bottomText = view.findViewById(R.id.et_bottom_input);
        add = view.findViewById(R.id.layout_comment_add);
        commentNum = view.findViewById(R.id.tv_comment_allnum);
        mCommentEditText = view.findViewById(R.id.comment_submit_edit);
        ownerAuthorLayout = view.findViewById(R.id.owner_author_layout);
        bottomAuthorLayout = view.findViewById(R.id.bottom_author_layout);
        commentLoadingView = view.findViewById(R.id.loading_anim_comment);
        sendMessage = view.findViewById(R.id.comment_submit_button);
        emptyView = view.findViewById(R.id.tv_nodata);
        // The empty view stays blank and untouchable until a load result sets it to the no-data or
        // no-network state. The send button stays disabled until mTextWatcher sees text.
        emptyView.setText("");
        emptyView.setImgResId(0);
        emptyView.setCanTouch(false);
        sendMessage.setEnabled(false);
        zoomView = view.findViewById(R.id.v_comment_zoom);
        commentRV = view.findViewById(R.id.rv_comment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        commentRV.setLayoutManager(layoutManager);

        bottomText.setText(commentHintText);
        mCommentEditText.setHint(commentHintText);
        mCommentEditText.addTextChangedListener(mTextWatcher);

        // Tapping the bottom bar clears targetComment so the next post is a top-level comment
        // rather than a reply.
        view.findViewById(R.id.rl_bottom_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetComment = null;
                mCommentEditText.setHint(commentHintText);
                showSoftInput();
            }
        });

        view.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        // The touch strip is a third of the screen tall; touching it dismisses the dialog.
        // Returning false leaves the event unconsumed.
        zoomView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.getScreenHeight(mContext)/3));
        zoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissAllowingStateLoss();
                return false;
            }
        });

        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoData != null) {
                    if (mCommentEditText.getHint().toString().contains("回复")) {
                        LogDispatcher.getInstance().log(new CommentUserOptionLog("main", "post_comment", videoData));
                    } else {
                        LogDispatcher.getInstance().log(new CommentUserOptionLog("main", "post_comment", videoData));
                    }
                }
                // A logged-in user who still needs binding has the text stashed and is sent to the
                // bind flow. A user who is not logged in has the text stashed and starts login.
                // Both flows report back to wrapper, which sends the stashed text.
                if (AccountUtils.isLogin(mContext)) {
                    if (LoginManager.getInstance().isNeedBind()) {
                        loginSendMessage = mCommentEditText.getText().toString();
                        LoginManager.getInstance().setCallback(wrapper).startBind(getActivity());
                    } else {
                        // Trimming rejects whitespace-only input. The text watcher enables the
                        // button on any character, spaces included, so this is the only blank
                        // check on this path.
                        if (TextUtils.isEmpty(mCommentEditText.getText().toString().trim())) {
                            ToastUtil.showWithContext(mContext, "输入内容不能为空");
                            return;
                        }
                        sendMessageRequest(mCommentEditText.getText().toString());
                    }
                } else {
                    loginSendMessage = mCommentEditText.getText().toString();
                    try {
                        LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.Comment.toString()).startLogin(wrapper);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Taps on the sheet's outer area also close the page.
        view.findViewById(R.id.ll_bottom_sheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        initSwitchButtonListener();
        controlKeyboardLayout(rootContent, add);
        initSoftKeyBoardState();
        initData();
        setHeadImage();
        initAdapter();
    }

    /**
     * Login and bind results for the send flow. After a successful login, a user who still needs
     * binding gets only a toast. Otherwise, when no sub-comment screen is open, the stashed text
     * is sent and cleared; blank text gets the empty-input toast instead. setHeadImage refreshes
     * both avatars in every branch that follows a successful login.
     */
    LoginCallback wrapper = new LoginCallback() {

        @Override
        public void onLoginSuccess() {
            if (LoginManager.getInstance().isNeedBind()) {
                ToastUtil.show(getResources().getString(R.string.login_not_bind));
            } else {
                if (subCommentFragment == null) {
                    if (TextUtils.isEmpty(loginSendMessage.trim())) {
                        ToastUtil.showWithContext(mContext, "输入内容不能为空");
                        setHeadImage();
                        return;
                    }
                    sendMessageRequest(loginSendMessage);
                    loginSendMessage = "";
                }
                setHeadImage();
            }

        }

        @Override
        public void onLoginBindSkip() {
            onBindSkip();
        }

        private void onBindSkip() {
            ToastUtil.show(getResources().getString(R.string.logined_not_bind));
        }
    };

    /**
     * Text captured before login or binding started, so it survives until the login callback sends
     * it.
     */
    private String loginSendMessage = "";

    /**
     * Disabling the button first blocks a second tap while a send is in progress; each path
     * re-enables it on its early returns or after its local insert.
     */
    private void sendMessageRequest(String message) {
        sendMessage.setEnabled(false);
        if (!isSubCommit) {
            sendCommentMessage(message);
        } else {
            sendCommentMessage(targetSubComment, message);
        }
    }

    /**
     * Tapping the input overlay's root closes the keyboard and resets the input.
     */
    private void initSwitchButtonListener() {
        rootContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
    }

    /**
     * Whenever SoftKeyBoardState reports the keyboard hidden, the same reset as hideSoftInput
     * runs.
     */
    private void initSoftKeyBoardState() {
        softKeyBoardState = new SoftKeyBoardState(rootContent);
        softKeyBoardState.setOnSoftKeyBoardStateChangeListener(new SoftKeyBoardState.OnSoftKeyBoardStateChangeListener() {
            @Override
            public void onChange(boolean isKeyBoardShow, int keyBoardHeight) {
                if (!isKeyBoardShow) {
                    hideSoftInput();
                }
            }
        });

    }

    /**
     * Acts only while the input method is active. Clearing the text also makes mTextWatcher
     * disable the send button. Resetting isReport lets the next typing session log type_comment
     * again.
     */
    private void hideSoftInput() {
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(
                    mCommentEditText.getWindowToken(), 0);
            mCommentEditText.setCursorVisible(false);
            mCommentEditText.setText("");
            mCommentEditText.setHint(commentHintText);
            rootContent.setVisibility(View.GONE);
            isReport = false;
        }
    }

    private void initAdapter() {
        commentList = new ArrayList<>();
        commentRvAdapter = new CommentRvAdapter(mContext, videoData);
        // The load-more callback ignores its page and pageSize arguments and builds the query from
        // the fragment's cursor fields. It fires only once at least one page is loaded, and it
        // advances pageIndex after each dispatch.
        adapterWrapper = new LoadMoreCommentAdapterWrapper(commentRvAdapter, new OnLoad() {
            @Override
            public void load(int page, int pageSize, ILoadCallback callBack) {
                if (commentList != null && commentList.size() > 0) {
                    FeedCommentQueryReq rep = new FeedCommentQueryReq(vid, PAGE_NUM, startId, exclude, page_Size, pageIndex);
                    onDataLoaded(rep);
                    pageIndex++;
                }
            }
        });

        commentRV.setAdapter(adapterWrapper);

        // Every position handler checks the position against the adapter's data set first, because
        // a click can arrive for a row beyond the current list.
        commentRvAdapter.setViewClick(new CommentRvAdapter.OnItemClickListener() {

            @Override
            public void onClickTitle(int pos) {
                if (pos >= commentRvAdapter.getDataSet().size()) {
                    return;
                }
                FeedSubComment comment = commentRvAdapter.getDataSet().get(pos);
                getUserProfile(comment.getUid(), comment.getIs_alived());
            }

            @Override
            public void onClickContent(int pos) {
                // Replying to a top-level comment resets the reply-to-reply state, so
                // sendMessageRequest routes to sendCommentMessage(String) with targetComment set.
                targetSubComment = null;
                isSubCommit = false;
                if (pos >= commentRvAdapter.getDataSet().size()) {
                    return;
                }
                targetComment = commentRvAdapter.getDataSet().get(pos);
                if (targetComment != null) {
                    mCommentEditText.setHint("回复 " + targetComment.getNick_name());
                    showSoftInput();
                }
            }

            @Override
            public void onClickMore(int pos) {
                // The original item is kept in targetSubComment so that later SUBCOMMENT events
                // can update the list row. The sub-comment screen gets a copy built by
                // cloneComment, and is added into ll_sub_comment_root with commitAllowingStateLoss
                // so the transaction does not throw after state is saved.
                if (pos < commentRvAdapter.getDataSet().size()) {
                    targetSubComment = commentRvAdapter.getDataSet().get(pos);
                    FeedSubComment comment = cloneComment(commentRvAdapter.getDataSet().get(pos));
                    subCommentFragment = SubCommentFragment.getInstance(comment, videoData, pos);
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.anim_comment_dialog_in, R.anim.anim_comment_dialog_out);
                    fragmentTransaction.add(R.id.ll_sub_comment_root, subCommentFragment, "subCommentFragment");
                    fragmentTransaction.commitAllowingStateLoss();
                    if (videoData != null) {
                        LogDispatcher.getInstance().log(new CommentClikeMoreLog(videoData));
                    }
                }
            }

            @Override
            public void onClickHead(int pos) {
                if (pos >= commentRvAdapter.getDataSet().size()) {
                    return;
                }
                FeedSubComment comment = commentRvAdapter.getDataSet().get(pos);
                getUserProfile(comment.getUid(), comment.getIs_alived());
            }

            @Override
            public void onClickLike(int pos) {
                if (pos >= commentRvAdapter.getDataSet().size()) {
                    return;
                }
                FeedSubComment comment = commentRvAdapter.getDataSet().get(pos);
                if (videoData != null && comment != null) {
                    // The logged flag is the state after the toggle: liking an unliked comment
                    // logs true.
                    LogDispatcher.getInstance().log(new CommentLikeOptionLog("main", !comment.isIs_favorite(), "like_comment", videoData));
                }
                insertLikeData(comment, pos);
            }

            @Override
            public void onClickFirst(FeedSubComment comment) {
                // Reply to the first reply row shown under a comment; the hint reads
                // reply_comments index 0, so the comment must have at least one reply.
                // isClickFirst later picks the same index for the request.
                isClickFirst = true;
                isSubCommit = true;
                targetComment = null;
                targetSubComment = comment;
                mCommentEditText.setHint("回复 " + targetSubComment.getReply_comments().get(0).getNick_name());
                showSoftInput();
            }

            @Override
            public void onClickSecond(FeedSubComment comment) {
                // Same as onClickFirst but for the second reply row, index 1, which needs at least
                // two replies.
                isClickFirst = false;
                isSubCommit = true;
                targetComment = null;
                targetSubComment = comment;
                mCommentEditText.setHint("回复 " + targetSubComment.getReply_comments().get(1).getNick_name());
                showSoftInput();

            }

            @Override
            public void onLongClick(int pos, View view) {
                if (pos < commentRvAdapter.getDataSet().size()) {
                    // The option window gets this fragment as listener, so its copy, report,
                    // delete and reply choices come back to the methods below with the same
                    // position. Dismissing the window clears targetComment.
                    CommentOptionWindow optionWindow = new CommentOptionWindow(mContext, false, commentRvAdapter.getDataSet().get(pos).getUid(), pos, CommentFragment.this);
                    optionWindow.showAtLocation((View) CommentFragment.this.view.findViewById(R.id.ll_bottom_sheet), Gravity.CENTER, 0, 0);
                    optionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            targetComment = null;
                        }
                    });
                    if (videoData != null) {
                        LogDispatcher.getInstance().log(new CommentLongClickLog("main", videoData));
                    }
                }
            }
        });
        // With a network, the loading animation is scheduled 500 ms out and the first page is
        // requested with pageIndex 1 and an empty exclude array. Without one, the retryable
        // no-network view is shown instead.
        if (NetworkUtils2.isAvailable(mContext)) {
            handler.sendEmptyMessageDelayed(showLoadingMsg, 500);
            FeedCommentQueryReq rep = new FeedCommentQueryReq(vid, PAGE_NUM, startId, exclude, page_Size, pageIndex);
            onDataLoaded(rep);
        } else {
            pageNoNet();
        }
    }

    /**
     * Type 1 view with a retry touch handler. Each ACTION_UP shows the loading animation and
     * repeats the query with the current cursor fields. Returning false lets the touch continue to
     * other listeners.
     */
    private void pageNoNet() {
        emptyView.setText("网络不给力 点击页面重试");
        emptyView.setType(1);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setClickable(true);
        emptyView.setCanTouch(true);

        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    loadingShow();
                    FeedCommentQueryReq req = new FeedCommentQueryReq(vid, PAGE_NUM, startId, exclude, page_Size, pageIndex);
                    onDataLoaded(req);
                }
                return false;
            }
        });
    }

    private void loadingShow() {
        if (commentLoadingView != null) {
            commentLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The animation is also cancelled, not just hidden, so the Lottie animation stops playing.
     */
    private void dimissShow() {
        if (commentLoadingView != null) {
            commentLoadingView.setVisibility(View.GONE);
            commentLoadingView.cancelAnimation();
        }
    }

    /**
     * Type 3 view for a video with no comments; touch and click are turned off so tapping it does
     * not retry.
     */
    private void pageNoData() {
        emptyView.setText("空空如也");
        emptyView.setType(3);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setOnClickListener(null);
        emptyView.setCanTouch(false);
        emptyView.setClickable(false);
    }

    /**
     * Builds a new FeedSubComment from the listed fields only, so the sub-comment screen gets a
     * separate object from the adapter's row. Fields not set here keep the new object's defaults.
     */
    private FeedSubComment cloneComment(FeedSubComment comment) {
        FeedSubComment newComment = new FeedSubComment();
        newComment.setDigg_num(comment.getDigg_num());
        newComment.setUid(comment.getUid());
        newComment.setUdid(comment.getUdid());
        newComment.setNick_name(comment.getNick_name());
        newComment.setComment_id(comment.getComment_id());
        newComment.setUser_icon(comment.getUser_icon());
        newComment.setContent(comment.getContent());
        newComment.setAdd_time(comment.getAdd_time());
        newComment.setView_num(comment.getView_num());
        newComment.setReply_to(comment.getReply_to());
        newComment.setComment_type(comment.getComment_type());
        newComment.setReply_count(comment.getReply_count());
        newComment.setReply_comments(comment.getReply_comments());
        newComment.setIs_favorite(comment.isIs_favorite());
        newComment.setIs_original(comment.getIs_original());
        return newComment;
    }

    /**
     * The logged origin is 1 when the tapped uid equals the logged-in account's uid, compared as
     * strings. For example, a logged-in uid of "42" tapping uid 42 logs 1; any other case logs the
     * comment's is_alived value. Navigation runs only when AppManger exposes a navigator.
     */
    private void getUserProfile(long uid, int origin) {
        if (videoData != null) {
            int orgin = (AccountUtils.isLogin(mContext) && TextUtils.equals("" + uid, AccountUtils.getUid(mContext))) ? 1 : origin;
            EventLogger.getInstance().logProfileClick(mContext, "com_layer", videoData, uid, orgin);
        }
        if (AppManger.getInstance() != null && AppManger.getInstance().getN() != null) {
            AppManger.getInstance().getN().gotoProfile(uid, mContext);
        }
    }

    private void initData() {
        // getArguments is assumed non-null, which holds when the fragment comes from
        // createFragment.
        Bundle bundle = getArguments();
        isClickFloatComment = bundle.getBoolean("comment_source_key", false);
        intentFromAty = bundle.getInt("intent_from", 0);
        uniqueId = bundle.getInt("unique_key", 0);
        videoData = bundle.getParcelable("vid_key");
        if (videoData != null) {
            vid = videoData.getVid();
            // A panel opened from the floating comment entry logs the source "comment"; otherwise
            // it logs "feedicon".
            String eventSource = isClickFloatComment ? "comment" : "feedicon";
            CommentPullLog pullLog = new CommentPullLog(eventSource, videoData);
            LogDispatcher.getInstance().log(pullLog);
            try {
                // The report payload has the shape {"id": nid, "ext": {"gr_ext": the pull log's
                // event body}, "pos": current video position}. Any exception while building or
                // reporting is printed and does not stop initialisation.
                JSONObject eventValue = new JSONObject();
                eventValue.put("id", videoData.getNid());
                JSONObject exts = new JSONObject();
                exts.put("gr_ext", pullLog.getEventBody());
                eventValue.put("ext", exts);
                eventValue.put("pos", AppManger.getInstance().getM().getVideoPos());
                StatisticsReporter.report("normal", "1953", "clk", eventSource, null, eventValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Read even when videoData is null; vid then stays 0.
        commentId = bundle.getLong("commentId_key", 0L);
    }

    /**
     * The EditText is made focusable and the overlay is shown first. The keyboard request is
     * delayed 200 ms on the main looper so focus and visibility have been applied before the input
     * method is asked to show.
     */
    private void showSoftInput() {
        mCommentEditText.setFocusable(true);
        mCommentEditText.setFocusableInTouchMode(true);
        mCommentEditText.requestFocus();
        mCommentEditText.setCursorVisible(true);
        rootContent.setVisibility(View.VISIBLE);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputMethodManager.showSoftInput(mCommentEditText, 0);
            }
        }, 200);
        if (videoData != null) {
            if (mCommentEditText.getHint().toString().contains("回复")) {
                LogDispatcher.getInstance().log(new CommentUserOptionLog("main", "write_comment", videoData));
            } else {
                LogDispatcher.getInstance().log(new CommentUserOptionLog("main", "write_comment", videoData));
            }
        }
    }

    /**
     * Removes the sub-comment child fragment if attached and logs a close with source "second".
     * Nulling subCommentFragment re-enables the stashed-message send in onLoginSuccess.
     */
    public void dismissFragment() {
        if (subCommentFragment != null) {
            fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(subCommentFragment).commitAllowingStateLoss();
            subCommentFragment = null;
        }
        if (videoData != null) {
            LogDispatcher.getInstance().log(new CommentCloseLog("second", videoData));
        }
    }

    /**
     * Page number sent with each query; it starts at 1 and is advanced only by the load-more
     * callback.
     */
    private int pageIndex = 1;
    private int page_Size = PAGE_NUM;
    /**
     * Ids the server asks to leave out of later pages; empty until the first non-empty response
     * fills it.
     */
    private Long[] exclude = {};
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * False until the first non-empty page arrives. That page replaces the adapter data and may
     * scroll to commentId; later pages are appended.
     */
    private boolean isInitHotIds = false;

    @Override
    public void onDataLoaded(FeedCommentQueryReq req) {
        if (commentPresenter != null) {
            commentPresenter.loadComment(req, new CommentPresenterImpl.ICommentRequestLisenter() {
                @Override
                public void onSuccess(FeedCommentQueryRsp data) {
                    // Both callbacks hide the animation and cancel the delayed show message, so a
                    // fast response never shows the loading view.
                    dimissShow();
                    handler.removeMessages(showLoadingMsg);
                    if (data != null) {

                        commentDatas = data.getComments();

                        if (commentDatas != null && commentDatas.size() > 0) {
                            // Advancing the cursor to the last id means the next query continues
                            // after this page.
                            startId = commentDatas.get(commentDatas.size() - 1).getComment_id();
                            totalCommentNum = data.getComment_count();

                            // commentList is null after onDestroyView, so a response that arrives
                            // after the view is gone stops here.
                            if (commentList == null) {
                                return;
                            }
                            commentList.addAll(commentDatas);
                            commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(data.getComment_count())));

                            if (!isInitHotIds) {    //初始化，第一次
                                isInitHotIds = true;
                                if (data.getExclude() != null && data.getExclude().size() > 0) {
                                    // The array is sized to the server's list before toArray, so
                                    // the ids are copied into it.
                                    exclude = new Long[data.getExclude().size()];
                                    exclude = data.getExclude().toArray(exclude);
                                }
                                commentRvAdapter.setData(commentDatas);
                                //跳转到指定评论id
                                findTargetData(commentDatas);
                            } else {
                                commentRvAdapter.appendData(commentDatas);
                            }
                            // A short page means the end of the list. For example, 7 items sets
                            // isHavaLoadMore false and calls onFailure on the load callback, while
                            // 10 items keeps load-more on.
                            if (commentDatas.size() < 10) {
                                adapterWrapper.isHavaLoadMore = false;
                                adapterWrapper.getILoadCallBack().onFailure();
                            } else {
                                adapterWrapper.isHavaLoadMore = true;
                                adapterWrapper.getILoadCallBack().onSuccess();
                            }

                            emptyView.setVisibility(View.GONE);

                        } else {
                            // An empty response before any page has loaded shows "空空如也" (nothing
                            // here) and opens the keyboard to invite a first comment. An empty
                            // later page just ends paging.
                            if (startId == 0L) {
                                pageNoData();
                                showSoftInput();
                            } else {
                                adapterWrapper.isHavaLoadMore = false;
                                adapterWrapper.getILoadCallBack().onFailure();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    dimissShow();
                    // Paging simply stops when comments are already shown; with none, the
                    // retryable no-network view appears.
                    if (commentList != null && commentList.size() > 0) {
                        adapterWrapper.isHavaLoadMore = false;
                        adapterWrapper.getILoadCallBack().onFailure();
                    } else {
                        pageNoNet();
                    }
                    handler.removeMessages(showLoadingMsg);
                }
            });
        }
    }

    /**
     * Searches only the first page. If the id is not there, selectItem stays 0 and the list
     * scrolls to the top; for example, a match at index 4 scrolls to row 4.
     */
    private void findTargetData(List<FeedSubComment> list) {
        if (commentId == 0 || list == null) {
            return;
        }
        int selectItem = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getComment_id() == commentId) {
                selectItem = i;
                break;
            }
        }
        commentRV.smoothScrollToPosition(selectItem);
    }

    private boolean isFromCreate = false;
    /**
     * BottomSheetBehavior reports a slideOffset of -1 when the sheet is fully hidden, so dragging
     * it all the way down dismisses the dialog.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            if (slideOffset == -1) {
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Both avatar layouts show the logged-in account's icon and certification. The author badge is
     * 1 when the account uid parsed as a Long equals the video's author id. Without a login or
     * videoData, both show the default avatar with no badges.
     */
    private void setHeadImage() {
        if (AccountUtils.isLogin(mContext) && videoData != null) {
            ownerAuthorLayout.loadIcon(mContext, AccountUtils.getUserIcon(mContext), R.drawable.v8_author_avatar_default);
            ownerAuthorLayout.updateCertification(AccountUtils.getIsOriginal(mContext), false, AccountUtils.getUserRole(mContext));
            ownerAuthorLayout.setVAuthorVisibility((Long.valueOf(AccountUtils.getUid(mContext)) == (videoData.getAuthorId())) ? 1 : 0);

            bottomAuthorLayout.loadIcon(mContext, AccountUtils.getUserIcon(mContext), R.drawable.v8_author_avatar_default);
            bottomAuthorLayout.updateCertification(AccountUtils.getIsOriginal(mContext), false, AccountUtils.getUserRole(mContext));
            bottomAuthorLayout.setVAuthorVisibility((Long.valueOf(AccountUtils.getUid(mContext)) == (videoData.getAuthorId())) ? 1 : 0);
        } else {
            ownerAuthorLayout.setIconResource(mContext, R.drawable.default_avatar_unlogineds);
            ownerAuthorLayout.updateCertification(0, false, 0);
            ownerAuthorLayout.setVAuthorVisibility(0);

            bottomAuthorLayout.setIconResource(mContext, R.drawable.default_avatar_unlogineds);
            bottomAuthorLayout.updateCertification(0, false, 0);
            bottomAuthorLayout.setVAuthorVisibility(0);
        }
    }

    /**
     * Used when replying to a reply row. It builds a FeedSubComment from reply number num of
     * targetSubComment, so the new reply's reply_to fields name that row. The CommentData passed
     * on supplies only udid, time, is_original and id, because isReply is false.
     */
    private FeedSubComment.SubComment preInsertSubReplyComment(int num, String message, FeedSubComment tempTargetComment) {
        FeedSubComment parentComment = new FeedSubComment();
        FeedSubComment.SubComment tempSubComment = targetSubComment.getReply_comments().get(num);
        parentComment.setComment_id(tempSubComment.getComment_id());
        parentComment.setReply_count(targetSubComment.getReply_comments().size());
        parentComment.setUser_icon(tempSubComment.getUser_icon());
        parentComment.setUid(tempSubComment.getUid());
        parentComment.setNick_name(tempSubComment.getNick_name());
        parentComment.setReply_comments(targetSubComment.getReply_comments());
        return insertSubCommentData(parentComment, getPreReplyCommentData(tempTargetComment), message, false);
    }

    private void sendCommentMessage(String message) {
        // Without a network the button is re-enabled and nothing is inserted or sent.
        if (!NetworkUtils2.isAvailable(mContext)) {
            ToastUtil.show("请检查网络设置～");
            sendMessage.setEnabled(true);
            return;
        }
        FeedCommentAddReq req = null;
        FeedSubComment.SubComment tempSubcomment = null;
        FeedSubComment tempTargetComment = null;
        if (targetComment != null) {
            // A comment id of 0 cannot be sent as a reply target, so the reply is refused before
            // anything is inserted.
            if (targetComment.getComment_id() == 0L) {
                ToastUtil.show("操作失败，请稍后重试～");
                sendMessage.setEnabled(true);
                return;
            }
            // The reply request passes the target's comment id both as the comment replied to and
            // as the parent comment, with its uid.
            req = new FeedCommentAddReq(vid, message, targetComment.getComment_id(), targetComment.getUid(), targetComment.getComment_id(), 1);
            tempSubcomment = preInsertSubComment(message);
            // preInsertSubComment returns null when targetComment is no longer in the adapter's
            // data set.
            if (tempSubcomment == null) {
                ToastUtil.show("操作失败，请稍后重试～");
                sendMessage.setEnabled(true);
                return;
            }
        } else {
            req = new FeedCommentAddReq(vid, message);
            tempTargetComment = preInsertComment(message);
        }
        // The list and header change before the network call. For example, a count of 25 becomes
        // 26 and the header is rebuilt through StringUtil.formatCommentNum. Calling onFailure on
        // the load callback keeps load-more off after the local insert.
        sendMessage.setEnabled(true);
        hideSoftInput();
        emptyView.setVisibility(View.GONE);
        totalCommentNum += 1;
        commentRvAdapter.notifyDataSetChanged();
        adapterWrapper.getILoadCallBack().onFailure();
        commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(totalCommentNum)));
        commentRV.smoothScrollToPosition(0);
        // The locally inserted items are passed along so the success callback can give them the
        // server's comment id.
        sendCommentMessageRequest(req, tempTargetComment, tempSubcomment);
    }

    private void sendCommentMessageRequest(FeedCommentAddReq req, FeedSubComment tempTargetComment, FeedSubComment.SubComment tempSubcomment) {
        if (commentPresenter != null) {
            commentPresenter.addComment(req, new CommentPresenterImpl.ICommentAddRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<CommentData> data) {
                    CommentData commentData = data.data;
                    if (commentData != null) {
                        // The branch reads targetComment at response time; it is cleared only
                        // after this callback, so it still matches the send. A top-level comment
                        // posts SingleVideoCommentEvent when opened with intentFromAty 1, and
                        // otherwise posts the raw CommentData and shows a toast.
                        if (targetComment == null) {
                            if (tempTargetComment != null) {
                                tempTargetComment.setComment_id(commentData.getCommentId());
                            }
                            if (intentFromAty == 1) {
                                EventBus.getDefault().post(new SingleVideoCommentEvent(commentData));
                            } else {
                                EventBus.getDefault().post(commentData);
                                ToastUtil.show(AppConfig2.getCommentSuccessText());
                            }
                        } else {
                            if (tempSubcomment != null) {
                                tempSubcomment.setComment_id(commentData.getCommentId());
                            }
                            EventBus.getDefault().post(new CommentNumEvent(false));
                        }
                        sendCommentSuccessLog();
                        targetSubComment = null;
                        targetComment = null;
                        isSubCommit = false;
                    } else {
                        if (videoData != null) {
                            LogDispatcher.getInstance().log(new CommentUserOptionLog("main", "comment_fail", videoData));
                        }
                        ToastUtil.show("回复失败，请稍候重试");
                    }
                }

                @Override
                public void onFailure(String message) {
                    sendMessage.setEnabled(true);
                    ToastUtil.show("回复失败，请稍候重试");
                    if (videoData != null) {
                        LogDispatcher.getInstance().log(new CommentUserOptionLog("main", "comment_fail", videoData));
                    }
                }
            });
        }
    }

    /**
     * Builds the user's new top-level comment from account data, with add_time in seconds
     * (milliseconds divided by 1000), and puts it at the top of the adapter's data set. Its
     * comment id is filled in only when sendCommentMessageRequest succeeds.
     */
    private FeedSubComment preInsertComment(String message) {
        FeedSubComment tempTargetComment = new FeedSubComment();
        tempTargetComment.setDigg_num(0);
        tempTargetComment.setUid(Long.valueOf(AccountUtils.getUid(mContext)));
        tempTargetComment.setUdid(AppManger.getInstance().getM().getUdid_());
        tempTargetComment.setNick_name(AccountUtils.getNickName(mContext));
        tempTargetComment.setUser_icon(AccountUtils.getUserIcon(mContext));
        tempTargetComment.setContent(message);
        tempTargetComment.setAdd_time(System.currentTimeMillis() / 1000);
        tempTargetComment.setIs_favorite(false);
        tempTargetComment.setIs_original(AccountUtils.getIsOriginal(mContext));
        tempTargetComment.setUserRole(AccountUtils.getUserRole(mContext));
        commentRvAdapter.getDataSet().add(0, tempTargetComment);
        return tempTargetComment;
    }

    /**
     * Looks for targetComment's id in the data set. When found, it puts the new reply first in
     * targetComment's reply list, creating the list if missing, and sets reply_count to the new
     * size; for example, 2 replies become 3. Returns null when no row matches.
     */
    private FeedSubComment.SubComment preInsertSubComment(String message) {
        for (FeedSubComment comment : commentRvAdapter.getDataSet()) {
            if (comment.getComment_id() == targetComment.getComment_id()) {
                List<FeedSubComment.SubComment> subCommentList = targetComment.getReply_comments();
                if (subCommentList == null) {
                    subCommentList = new ArrayList<>();
                }
                FeedSubComment.SubComment subComment = new FeedSubComment.SubComment();
                subComment.setDigg_num(0);
                subComment.setUid(Long.valueOf(AccountUtils.getUid(mContext)));
                subComment.setUdid(AppManger.getInstance().getM().getUdid_());
                subComment.setNick_name(AccountUtils.getNickName(mContext));
                subComment.setUser_icon(AccountUtils.getUserIcon(mContext));
                subComment.setContent(message);
                subComment.setAdd_time(System.currentTimeMillis() / 1000);
                subComment.setIs_favorite(false);
                subComment.setReply_to(targetComment.getComment_id());
                subComment.setReply_to_nick_name(targetComment.getNick_name());
                subComment.setReply_to_user_icon(targetComment.getUser_icon());
                subComment.setReply_to_uid(targetComment.getUid());
                subCommentList.add(0, subComment);
                targetComment.setReply_count(subCommentList.size());
                targetComment.setReply_comments(subCommentList);
                return subComment;
            }
        }
        return null;
    }

    /**
     * Reply-to-reply path; comment is targetSubComment. The request targets reply row 0 or 1 by
     * isClickFirst and passes the parent's comment id. The local insert depends on state: no
     * targetSubComment inserts a top-level item; a targetComment goes through insertCommentData;
     * otherwise preInsertSubReplyComment adds the reply under the parent.
     */
    private void sendCommentMessage(FeedSubComment comment, String message) {
        if (!NetworkUtils2.isAvailable(mContext)) {
            ToastUtil.show("请检查网络设置～");
            sendMessage.setEnabled(true);
            return;
        }
        FeedSubComment.SubComment tempSubcomment = null;
        FeedSubComment tempTargetComment = null;
        FeedCommentAddReq req = null;
        if (isClickFirst) {
            req = new FeedCommentAddReq(vid, message, comment.getReply_comments().get(0).getComment_id(), comment.getReply_comments().get(0).getUid(), comment.getComment_id(), 1);
        } else {
            req = new FeedCommentAddReq(vid, message, comment.getReply_comments().get(1).getComment_id(), comment.getReply_comments().get(1).getUid(), comment.getComment_id(), 1);
        }
        if (targetSubComment == null) {
            tempTargetComment = preInsertComment(message);
        } else if (targetComment != null) {
            tempSubcomment = insertCommentData(targetComment, getPreCommentData(), message);
        } else {
            if (isClickFirst) {
                tempSubcomment = preInsertSubReplyComment(0, message, comment);
                if (tempSubcomment == null) {
                    ToastUtil.show("操作失败，请稍后重试～");
                    return;
                }
            } else {
                tempSubcomment = preInsertSubReplyComment(1, message, comment);
            }
        }
        if (comment == null || comment.getComment_id() == 0L) {
            ToastUtil.show("操作失败，请稍后重试～");
            return;
        }
        sendMessage.setEnabled(true);
        hideSoftInput();
        emptyView.setVisibility(View.GONE);
        commentRvAdapter.notifyDataSetChanged();
        adapterWrapper.getILoadCallBack().onFailure();

        // Only the first two insert paths increment the count here, because insertSubCommentData
        // already adds one for the third.
        if (targetSubComment == null || targetComment != null) {
            totalCommentNum += 1;
        }
        commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(totalCommentNum)));
        EventBus.getDefault().post(new CommentNumEvent(false));
        commentRV.smoothScrollToPosition(0);
        sendReplyCommentMessageRequest(req, tempTargetComment, tempSubcomment);
    }

    /**
     * Fields shared by locally built replies: the time in seconds, the device udid and the
     * account's original-author flag. No comment id is set.
     */
    private CommentData getPreCommentData() {
        CommentData commentData = new CommentData();
        commentData.setAddTime(System.currentTimeMillis() / 1000);
        commentData.setUdid(AppManger.getInstance().getM().getUdid_());
        commentData.setIs_original(AccountUtils.getIsOriginal(AppManger.getInstance().getApp()));
        return commentData;
    }

    /**
     * Adds the reply_to fields of the given comment on top of getPreCommentData.
     */
    private CommentData getPreReplyCommentData(FeedSubComment tempTargetComment) {
        CommentData commentData = getPreCommentData();
        commentData.setReply_to(tempTargetComment.getComment_id());
        commentData.setReply_to_nick_name(tempTargetComment.getNick_name());
        commentData.setReply_to_user_icon(tempTargetComment.getUser_icon());
        commentData.setReply_to_uid(tempTargetComment.getUid());
        return commentData;
    }

    private void sendReplyCommentMessageRequest(FeedCommentAddReq req, FeedSubComment tempTargetComment, FeedSubComment.SubComment tempSubcomment) {
        if (commentPresenter != null) {
            commentPresenter.addComment(req, new CommentPresenterImpl.ICommentAddRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<CommentData> data) {
                    CommentData commentData = data.data;
                    if (commentData != null) {
                        // targetSubComment is read at response time to decide whether the returned
                        // id belongs to a top-level item or to a reply. All reply state is then
                        // cleared for the next post.
                        if (targetSubComment == null) {
                            if (tempTargetComment != null) {
                                tempTargetComment.setComment_id(commentData.getCommentId());
                            }
                        } else {
                            if (tempSubcomment != null) {
                                tempSubcomment.setComment_id(commentData.getCommentId());
                            }
                        }
                        targetSubComment = null;
                        targetComment = null;
                        isSubCommit = false;
                        sendCommentSuccessLog();
                    } else {
                        if (videoData != null) {
                            LogDispatcher.getInstance().log(new CommentUserOptionLog("main", "comment_fail", videoData));
                        }
                        ToastUtil.show("回复失败，请稍候重试");
                    }
                }

                @Override
                public void onFailure(String message) {
                    sendMessage.setEnabled(true);
                    ToastUtil.show("回复失败，请稍候重试");
                    if (videoData != null) {
                        LogDispatcher.getInstance().log(new CommentUserOptionLog("main", "comment_fail", videoData));
                    }
                }
            });
        }
    }

    private void sendResumeEvent() {
        // Case 0 passes isFromCreate and then clears it, so only the first event after onCreate
        // carries true. Case 1 passes the unique_key argument. Any other value posts nothing.
        switch (intentFromAty) {
            case 0:
                EventBus.getDefault().post(new MainOnResumeEvent(isFromCreate));
                isFromCreate = false;
                break;
            case 1:
                EventBus.getDefault().post(new MyVideoOnResumeEvent(uniqueId));
                break;
        }
    }

    /**
     * Finds the data-set row with the same id as comment and puts the new reply first in that
     * row's reply list. reply_count is set on the comment argument to its list size plus one,
     * taken before the add. Returns null when no row matches.
     */
    private FeedSubComment.SubComment insertCommentData(FeedSubComment comment, CommentData data, String message) {
        FeedSubComment.SubComment subComment = null;
        for (FeedSubComment feedSubComment : commentRvAdapter.getDataSet()) {
            if (feedSubComment.getComment_id() == comment.getComment_id()) {
                List<FeedSubComment.SubComment> list = feedSubComment.getReply_comments();
                subComment = new FeedSubComment.SubComment();
                subComment.setDigg_num(0);
                subComment.setUid(Long.valueOf(AccountUtils.getUid(mContext)));
                subComment.setUdid(data.getUdid());
                subComment.setNick_name(AccountUtils.getNickName(mContext));
                subComment.setComment_id(data.getCommentId());
                subComment.setUser_icon(AccountUtils.getUserIcon(mContext));
                subComment.setContent(message);
                subComment.setAdd_time(data.getAddTime());
                subComment.setIs_favorite(false);
                subComment.setIs_original(data.getIs_original());
                comment.setReply_count(comment.getReply_comments().size() + 1);
                list.add(0, subComment);
                break;
            }
        }
        return subComment;
    }

    private FeedSubComment.SubComment insertSubCommentData(FeedSubComment comment, CommentData data, String message, boolean isReply) {
        FeedSubComment.SubComment subComment = null;
        // The reply always goes into targetSubComment's list. For example, with 3 replies,
        // reply_count becomes 4 and the new reply sits at index 0.
        List<FeedSubComment.SubComment> list = targetSubComment.getReply_comments();
        subComment = new FeedSubComment.SubComment();
        subComment.setDigg_num(0);
        subComment.setUid(Long.valueOf(AccountUtils.getUid(mContext)));
        subComment.setUdid(data.getUdid());
        subComment.setNick_name(AccountUtils.getNickName(mContext));
        subComment.setComment_id(data.getCommentId());
        subComment.setUser_icon(AccountUtils.getUserIcon(mContext));
        subComment.setContent(message);
        subComment.setAdd_time(data.getAddTime());
        subComment.setIs_favorite(false);
        subComment.setIs_original(data.getIs_original());
        // With isReply false, the reply_to fields come from comment; with true, they come from the
        // CommentData, as in the SUBCOMMENT event.
        if (!isReply) {
            subComment.setReply_to(comment.getComment_id());
            subComment.setReply_to_nick_name(comment.getNick_name());
            subComment.setReply_to_user_icon(comment.getUser_icon());
            subComment.setReply_to_uid(comment.getUid());
        } else {
            subComment.setReply_to(data.getReply_to());
            subComment.setReply_to_nick_name(data.getReply_to_nick_name());
            subComment.setReply_to_user_icon(data.getReply_to_user_icon());
            subComment.setReply_to_uid(data.getReply_to_uid());
        }
        targetSubComment.setReply_count(list.size() + 1);
        list.add(0, subComment);

        // This method raises the total and rewrites the header itself, so callers must not count
        // the same reply again.
        totalCommentNum += 1;
        commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(totalCommentNum)));
        return subComment;
    }

    private void insertLikeData(final FeedSubComment comment, final int pos) {
        // The request asks for the opposite of the current favourite state; the success and
        // failure callbacks do nothing.
        final boolean likeFlag = !comment.isIs_favorite();
        FeedFavoriteCommentReq rep = new FeedFavoriteCommentReq(comment.getComment_id(), likeFlag);
        if (commentPresenter != null) {
            commentPresenter.likeComment(rep, new CommentPresenterImpl.ICommentLikeRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<FeedFavoriteCommentRsp> data) {

                }

                @Override
                public void onFailure(String errMsg) {

                }
            });

        }
    }

    /**
     * Set once the keyboard is seen open, so the reset below runs once per close and not on every
     * layout pass.
     */
    private boolean isShowSoft = false;
    protected void controlKeyboardLayout(final View root, final View scrollToView) {
        rootContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, a 2400 px root whose visible frame ends at 1500 hides 900 px and
                // counts as keyboard open. A gap of 100 px or less counts as closed.
                Rect rect = new Rect();
                // 获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                // 获取root在窗体的不可视区域高度(被遮挡的高度)
                int rootInvisibleHeight = Math.abs(root.getRootView().getHeight() - rect.bottom);
                // 若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    isShowSoft = true;
                } else {
                    // 键盘隐藏
                    root.scrollTo(0, 0);
                    // On the first layout after the keyboard closes, the input is cleared, the
                    // hint restored and the overlay hidden; hiding the overlay also hides
                    // rootContent, since that is the view passed in as root.
                    if (isShowSoft) {
                        mCommentEditText.setCursorVisible(false);
                        mCommentEditText.setText("");
                        mCommentEditText.setHint(commentHintText);
                        root.setVisibility(View.GONE);
                        isShowSoft = false;
                    }
                }
            }
        });
    }

    @Override
    public void copy(int pos) {
        // Copies the comment text at pos from the adapter's data set to the clipboard.
        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(commentRvAdapter.getDataSet().get(pos).getContent());
        ToastUtil.show("复制成功");
    }

    @Override
    public void report(int pos) {
        // The comment id is taken when report is chosen, for the log. The report page later reads
        // the id again from pos, and only if the category list is non-empty and pos is still
        // inside the data set.
        long comment_id = commentRvAdapter.getDataSet().get(pos).getComment_id();
        if (videoData != null) {
            LogDispatcher.getInstance().log(new CommentReportLog("comment", videoData, comment_id));
        }
        if (commentPresenter != null) {
            commentPresenter.reportComment(new ReportCateGoryReq(1), new CommentPresenterImpl.ICommentReportRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<ReportItemData[]> data) {
                    ReportItemData[] reportItemDatas = data.data;
                    List<ReportItemData> itemData = new ArrayList<>(Arrays.asList(reportItemDatas));
                    if (itemData.size() > 0 && commentRvAdapter.getDataSet() != null && commentRvAdapter.getDataSet().size() > pos) {
                        AppManger.getInstance().getN().gotoReport(itemData, commentRvAdapter.getDataSet().get(pos).getComment_id(), 1, mContext);
                    }
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    /**
     * Gate that keeps type_comment to one log per input session; hideSoftInput resets it.
     */
    private boolean isReport = false;
    @Override
    public void delete(int pos) {
        if (commentRvAdapter == null) {
            return;
        }
        List<FeedSubComment> commentList = commentRvAdapter.getDataSet();
        if (commentList == null || pos >= commentList.size()) {
            return;
        }
        // The comment object and its reply list are captured before the request. The success
        // callback can then remove by object, which still works if rows moved meanwhile, and
        // subtract the count as it was at request time.
        final FeedSubComment deletedComment = commentList.get(pos);
        final List<FeedSubComment.SubComment> replyList = commentList.get(pos).getReply_comments();
        // The delete request takes an array of ids, so a single id is wrapped.
        Long[] commentId = new Long[1];
        commentId[0] = commentList.get(pos).getComment_id();
        FeedCommentDeleteReq reportCommentReq = new FeedCommentDeleteReq(commentId);
        if (commentPresenter != null) {
            commentPresenter.deleteComment(reportCommentReq, new CommentPresenterImpl.ICommentDeleteRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<Object> reportCommentRspRealRsp) {
                    // Only the response code "A0000" counts as a deleted comment; any other code
                    // shows the failure text.
                    if (reportCommentRspRealRsp != null && "A0000".equals(reportCommentRspRealRsp.code)) {
                        ToastUtil.show(AppConfig2.getDeleteSuccessText());
                        if (replyList != null) {
                            // A top-level comment takes its replies with it. For example, 3
                            // replies lower the total by 4, and the CommentNumEvent carries the
                            // same 4.
                            totalCommentNum -= replyList.size() + 1;
                        } else {
                            totalCommentNum -= 1;
                        }
                        commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(totalCommentNum)));
                        // The empty view shows once the running total reaches zero or below.
                        if (totalCommentNum <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        if (commentList.remove(deletedComment)) {
                            commentRvAdapter.notifyDataSetChanged();
                            adapterWrapper.getILoadCallBack().onFailure();
                            EventBus.getDefault().post(new CommentNumEvent(true, commentId[0], replyList != null ? replyList.size() + 1 : 1));
                            if (videoData != null && commentId != null && commentId.length > 0) {
                                LogDispatcher.getInstance().log(new CommentDeleteLog(videoData, commentId[0]));
                            }
                        }
                    } else {
                        ToastUtil.show(AppConfig2.getDeleteFailText());
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    // The failure toast appears only when the presenter's error message is "0".
                    if ("0".equals(errMsg)) {
                        ToastUtil.show(AppConfig2.getDeleteFailText());
                    }
                }
            });
        }
    }

    @Override
    public void reply(int pos) {
        // Sets the long-pressed comment as targetComment and opens the input with a "回复" (reply)
        // hint.
        if (commentRvAdapter.getDataSet().size() <= pos) {
            return;
        }
        targetComment = commentRvAdapter.getDataSet().get(pos);
        if (targetComment != null) {
            mCommentEditText.setHint("回复 "+ targetComment.getNick_name());
            showSoftInput();
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The send button and its icon follow any non-empty text, spaces included; clearing
            // the field disables it again.
            temp = charSequence;
            if (temp != null && temp.length() > 0) {
                sendMessage.setImageResource(R.drawable.comment_send_normal);
                sendMessage.setEnabled(true);
            } else {
                sendMessage.setImageResource(R.drawable.comment_send_disabled);
                sendMessage.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Logs type_comment the first time text appears in a session; isReport blocks repeats
            // until hideSoftInput clears it.
            if (editable.toString().length() > 0 && videoData != null && !isReport) {
                isReport = true;
                if (mCommentEditText.getHint().toString().contains("回复")) {
                    LogDispatcher.getInstance().log(new CommentUserOptionLog("main", "type_comment", videoData));
                } else {
                    LogDispatcher.getInstance().log(new CommentUserOptionLog("main", "type_comment", videoData));
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmitCommentEvent event) {
        // A LIKE event from the sub-comment screen finds the matching top-level row by id and
        // sends the same toggle as a like in this list, logged with source "second". A like whose
        // comment is not among the loaded rows is ignored.
        if (event.type == SubmitCommentEvent.Type.LIKE) {
            FeedSubComment feedSubComment = getCommentId(event.comment);
            if (feedSubComment != null) {
                if (videoData != null) {
                    LogDispatcher.getInstance().log(new CommentLikeOptionLog("second", !feedSubComment.isIs_favorite(), "like_comment", videoData));
                }
                CommentFragment.this.insertLikeData(feedSubComment, event.pos);
            }
        } else if (event.type == SubmitCommentEvent.Type.SUBCOMMENT) {
            // A SUBCOMMENT event adds a reply posted from the sub-comment screen into
            // targetSubComment's list, which onClickMore set. insertSubCommentData also raises the
            // total.
            emptyView.setVisibility(View.GONE);
            CommentFragment.this.insertSubCommentData(targetSubComment, event.commentData,
                    event.commentData.getContent(), true);
            commentRvAdapter.notifyDataSetChanged();
            adapterWrapper.getILoadCallBack().onFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentAcFinishEvent event) {
        closePage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteCommentEvent event) {
        // For a top-level delete, the first row with the id is removed and the total drops by its
        // replies plus one. The method returns right away, so no further rows are checked.
        if (event.isMainComment) {

            for (int i = 0; i < commentRvAdapter.getDataSet().size(); i++) {
                if (commentRvAdapter.getDataSet().get(i).getComment_id() == event.mainCommentId) {
                    List<FeedSubComment.SubComment> mainReplyList = commentRvAdapter.getDataSet().get(i).getReply_comments();
                    totalCommentNum -= mainReplyList != null ? mainReplyList.size() + 1 : 1;
                    commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(totalCommentNum)));
                    commentRvAdapter.getDataSet().remove(i);
                    commentRvAdapter.notifyDataSetChanged();
                    adapterWrapper.getILoadCallBack().onFailure();
                    return;
                }
            }

        } else {
            // For a reply delete, rows with the parent's id are searched. A matching row with no
            // replies is skipped and the search moves on; the first matching row with replies has
            // the reply removed by id, gets reply_count reset to its new size, and ends the
            // search.
            for (int m = 0; m < commentRvAdapter.getDataSet().size(); m++) {
                if (commentRvAdapter.getDataSet().get(m).getComment_id() == event.mainCommentId) {
                    List<FeedSubComment.SubComment> replyList = commentRvAdapter.getDataSet().get(m).getReply_comments();
                    if (replyList==null||replyList.size() <= 0) {
                        continue;
                    } else {
                        for (int n = 0; n < replyList.size(); n++) {
                            if (replyList.get(n).getComment_id() == event.subCommentId) {
                                replyList.remove(n);
                                commentRvAdapter.getDataSet().get(m).setReply_count(replyList.size());
                                break;
                            }
                        }
                        break;
                    }

                }
            }
            commentRvAdapter.notifyDataSetChanged();
            adapterWrapper.getILoadCallBack().onFailure();
            // After the loop, the total always drops by one and a CommentNumEvent for one comment
            // is posted, whether or not a reply was removed.
            totalCommentNum -= 1;
            EventBus.getDefault().post(new CommentNumEvent(true, event.mainCommentId, 1));
            commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(totalCommentNum)));
        }
    }

    /**
     * Linear search over the loaded top-level rows; it returns the first row whose id matches the
     * reply's comment id, or null.
     */
    private FeedSubComment getCommentId(FeedReplyComment reply) {
        for (FeedSubComment comment : commentRvAdapter.getDataSet()) {
            if (comment.getComment_id() == reply.getComment_id()) {
                return comment;
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Posts the closing AutoPlayEvent and stops event delivery. Nulling commentList and
        // commentDatas makes late query responses return early, and the adapter's data is cleared
        // before release.
        EventBus.getDefault().post(new AutoPlayEvent("comment", false));

        EventBus.getDefault().unregister(this);
        if (videoData != null) {
            LogDispatcher.getInstance().log(new CommentCloseLog("main", videoData));
        }
        if (commentList != null) {
            commentList.clear();
            commentList = null;
        }
        if (commentDatas != null) {
            commentDatas.clear();
            commentDatas = null;
        }
        if (commentRvAdapter != null) {
            if (commentRvAdapter.getDataSet() != null) {
                commentRvAdapter.getDataSet().clear();
            }
            commentRvAdapter.release();
        }
    }

    /**
     * Dismissal allows state loss so closing can be triggered from EventBus events and click
     * handlers after the host's state has been saved.
     */
    public void closePage(){
        dismissAllowingStateLoss();
    }

    @Override
    public void handleWeakMessage(Message msg) {
        // Only the delayed loading message is handled; other message codes are ignored.
        if (msg.what == showLoadingMsg) {
            loadingShow();
        }
    }

    /**
     * Reports a successful post with the same payload shape as the pull report in initData, but
     * with source "main" and its own event code.
     */
    private void sendCommentSuccessLog() {
        if (videoData != null) {
            CommentUserOptionLog log = new CommentUserOptionLog("main", "comment_success", videoData);
            LogDispatcher.getInstance().log(log);
            try {
                JSONObject eventValue = new JSONObject();
                eventValue.put("id", videoData.getNid());
                JSONObject exts = new JSONObject();
                exts.put("gr_ext", log.getEventBody());
                eventValue.put("ext", exts);
                eventValue.put("pos", AppManger.getInstance().getM().getVideoPos());
                StatisticsReporter.report("normal", "1955", "clk", "main", null, eventValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
