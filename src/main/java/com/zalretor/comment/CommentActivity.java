/*
 * Shows one video's comments, posts top-level comments and replies, and handles like, copy, report
 * and delete requests. onCreate binds the views, initData reads the video and launch source from
 * the intent, and initAdapter loads the first page; the load-more wrapper then requests later
 * pages using startId, exclude and pageIndex. A send is routed by isSubCommit and by the target
 * fields that item clicks set, inserts a local placeholder, and stores the server id when the
 * request succeeds. totalCommentNum and the header text follow inserts and deletes. EventBus links
 * the page to a sub-comment fragment and the launching screen, and finish only proceeds after
 * closePage sets isClose.
 */
package com.zalretor.comment;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.AppConfigUtils;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.FileMd5Utils;
import com.lorvidor.elvetor.commonlib.SettingsStore;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.log.EventTracker;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.uikit.widget.TipToast;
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
import com.zalretor.comment.bean.log.CommentSwitchLog;
import com.zalretor.comment.bean.log.CommentUserOptionLog;
import com.zalretor.comment.eventbus.CommentAcFinishEvent;
import com.zalretor.comment.eventbus.CommentNumEvent;
import com.zalretor.comment.eventbus.CommentViewStatusEvent;
import com.zalretor.comment.eventbus.DeleteCommentEvent;
import com.zalretor.comment.eventbus.MainOnPauseEvent;
import com.zalretor.comment.eventbus.MainOnResumeEvent;
import com.zalretor.comment.eventbus.MyVideoOnPauseEvent;
import com.zalretor.comment.eventbus.MyVideoOnResumeEvent;
import com.zalretor.comment.eventbus.SingleVideoCommentEvent;
import com.zalretor.comment.eventbus.SubmitCommentEvent;
import com.zalretor.comment.presenter.CommentPresenterImpl;
import com.zalretor.comment.presenter.ICommentPresenter;
import com.zalretor.comment.util.SoftKeyBoardState;
import com.zalretor.comment.view.CommentLoadingView;
import com.zalretor.comment.view.ICommentView;
import com.zalretor.comment.view.PullRecyclerView;
import com.zalretor.comment.view.SwitchButton;
import com.zalretor.login.LoginManager;
import com.zalretor.login.base.LoginCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论页
 */
public class CommentActivity extends FragmentActivity implements CommentOptionWindow.IOptionLisener,ICommentView {

    /**
     * Page size for comment queries. A loaded page with fewer items than this is treated as the
     * last one, so load-more is switched off.
     */
    private static final int PAGE_NUM = 10;
    private ImageButton sendMessage;
    private TextView commentNum;
    /**
     * Video id taken from videoData in initData and sent with every query and add request. It
     * stays 0 when the intent carries no video data.
     */
    private long vid;
    private EditText mCommentEditText;
    private InputMethodManager mInputMethodManager;
    private PullRecyclerView commentRV;
    private CommentRvAdapter commentRvAdapter;
    private View nodataView;
    /**
     * Read from the "comment_source_key" extra. It only selects which source string the
     * CommentPullLog records.
     */
    private boolean isClickFloatComment = false;
    private TextView pageStatusView;
    /**
     * Id read from the "commentId_key" extra. When it is nonzero, findTargetData scrolls the first
     * page to the comment with this id.
     */
    private long commentId = 0;
    private AuthorLayout ownerAuthorLayout, bottomAuthorLayout;
    private CommentLoadingView commentLoadingView;
    private VideoData videoData;
    /**
     * Id of the last comment in the most recent non-empty page, sent as the start of the next
     * query. While it is still 0, an empty response shows the empty page; after that, an empty
     * response only ends load-more.
     */
    private long startId = 0;
    /**
     * True when the reply targets the first visible reply of a comment (index 0), false for the
     * second (index 1). The two-argument sendCommentMessage reads the reply id and uid at that
     * index.
     */
    private boolean isClickFirst = true;
    /**
     * When true, sendMessageRequest sends through the two-argument sendCommentMessage with
     * targetSubComment instead of the top-level path.
     */
    private boolean isSubCommit = false;
    /**
     * Overwritten by the server count on each non-empty page, then raised or lowered locally on
     * sends and deletes; every change is written to the header text.
     */
    private int totalCommentNum = 0;
    /**
     * Launch source from the "intent_from" extra. 0 and 1 choose which pause and resume events are
     * posted and which event follows a successful top-level post.
     */
    private int intentFromAty;
    private int uniqueId;
    /**
     * True until the first MainOnResumeEvent has been posted, so only the first resume after
     * onCreate reports itself as coming from creation.
     */
    private boolean isFromCreate = false;
    /**
     * Text typed before login, kept so the login callback can still send it after the user signs
     * in.
     */
    private String loginSendMessage = "";
    /**
     * Page number sent with queries. The first load and the no-network retry both send its current
     * value; only the load-more callback increments it.
     */
    private int pageIndex = 1;
    private int page_Size = PAGE_NUM;
    /**
     * Empty until the first non-empty page; it is then filled once from that response's exclude
     * list and sent with every later query.
     */
    private Long[] exclude = new Long[0];
    private LoadMoreCommentAdapterWrapper adapterWrapper;
    /**
     * Collects every non-empty page. The load-more callback does nothing while it is empty, and
     * once onDestroy sets it to null, late query results return before updating the adapter.
     */
    private List<FeedSubComment> commentList;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * False until the first non-empty page arrives. That page replaces the adapter data and sets
     * exclude; later pages are appended.
     */
    private boolean isInitHotIds = false;
    private ICommentPresenter commentPresenter;
    private SoftKeyBoardState softKeyBoardState;
    /**
     * targetComment is the main comment replied to directly, set by a content tap or the reply
     * option. targetSubComment is the comment whose visible reply is answered, or the one opened
     * in the sub-comment fragment.
     */
    private FeedSubComment targetComment, targetSubComment;
    private FragmentTransaction fragmentTransaction;
    /**
     * Non-null while the sub-comment fragment is attached. The back key dismisses it before
     * closing the page, and the login callback skips its pending send while it is set.
     */
    private SubCommentFragment subCommentFragment;
    /**
     * View with id comment_root that holds the input panel. showSoftInput makes it visible;
     * hideSoftInput and the layout listener hide it again.
     */
    private View root;
    private SwitchButton commentSwitch;
    /**
     * Set once the "type_comment" log has been sent for the current typing session, so that log is
     * sent at most once; hideSoftInput resets it.
     */
    private boolean isReport = false;
    private View add;
    /**
     * The list from the most recent query response, replaced on each success.
     */
    private List<FeedSubComment> commentDatas = new ArrayList<>();
    /**
     * Set by onBackPressed and finish. While it is true, onPause skips the pause event and the
     * next onResume clears it instead of posting a resume event.
     */
    boolean isBackPressed = false;

    /**
     * Area whose ACTION_DOWN touch closes the page.
     */
    private View zoomView;

    /**
     * Disables the send button to block a second tap while a send is in progress; each send path
     * enables it again, either when it returns early or once the placeholder is inserted.
     */
    private void sendMessageRequest(String mLoginSendMessage) {

        sendMessage.setEnabled(false);
        if (!isSubCommit) {
            sendCommentMessage(mLoginSendMessage);
        } else {
            sendCommentMessage(targetSubComment, mLoginSendMessage);
        }
    }

    /**
     * initWindowParams has to run first because it calls setContentView, which the findViewById
     * calls below need. initData must run before setHeadImage and initAdapter, since both read
     * videoData and vid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowParams();
        overridePendingTransition(R.anim.comment_bottom_in, R.anim.comment_nothing);
        // Registered for the @Subscribe handlers below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        isFromCreate = true;
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        commentPresenter = new CommentPresenterImpl(this);
        root = findViewById(R.id.comment_root);
        add = findViewById(R.id.comment_activity);
        commentSwitch = findViewById(R.id.comment_switch);
        commentNum = findViewById(R.id.comment_num);
        mCommentEditText = findViewById(R.id.et_comment_share);
        pageStatusView = findViewById(R.id.page_status_view);
        zoomView = findViewById(R.id.zoom_layout);
        ownerAuthorLayout = findViewById(R.id.iv_owner_layout);
        bottomAuthorLayout = findViewById(R.id.author_layout);
        // Loading indicator created with its own style; loadingShow and dimissShow toggle it
        // around comment queries.
        commentLoadingView = new CommentLoadingView(this, R.style.CommentLoadingDialog);
        sendMessage = findViewById(R.id.comment_imv_send);
        nodataView = findViewById(R.id.page_status_container);
        // Stays disabled until the text watcher sees a non-empty input.
        sendMessage.setEnabled(false);

        commentRV = findViewById(R.id.comment_rv);
        // PullRecyclerView receives the empty view, the zoom view and the input bar; it calls
        // scrollFinish on the listener below, which closes the page.
        commentRV.setEmptyView(nodataView);
        commentRV.setZoomView(zoomView);
        commentRV.setInputView(findViewById(R.id.body));

        commentRV.setIScrollState(new PullRecyclerView.IScrollState() {
            @Override
            public void scrollFinish() {
                closePage();
            }
        });
        // Returning false leaves the touch unconsumed, so the event still reaches other handlers
        // after closePage is called.
        zoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    closePage();
                }
                return false;
            }
        });

        mCommentEditText.addTextChangedListener(mTextWatcher);
        findViewById(R.id.body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input bar makes the next send a top-level comment by clearing
                // targetComment and isSubCommit.
                targetComment = null;
                isSubCommit = false;
                mCommentEditText.setHint("说点什么吧...");
                showSoftInput();
            }
        });


        // Logs the post attempt, then either starts login while holding the text or validates the
        // text and sends it at once.
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (videoData != null) {
                    if (mCommentEditText.getHint().toString().contains("回复")) {
                        EventLogger.getInstance().log(new CommentUserOptionLog("main", "post_comment", videoData));
                    } else {
                        EventLogger.getInstance().log(new CommentUserOptionLog("main", "post_comment", videoData));
                    }
                }


                // When not logged in, the current text is saved and login starts. The login
                // callback sends it only if no sub-comment fragment is open; otherwise it just
                // refreshes the avatar.
                if (!AccountUtils.isLogin(CommentActivity.this)) {
                    loginSendMessage = mCommentEditText.getText().toString();
                    try {
                        LoginManager.getInstance().setPageSource(EMConstant.LoginPageSource.Comment.toString())
                                .startLogin(new LoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                super.onLoginSuccess();
                                if (subCommentFragment == null) {
                                    // Whitespace-only text is rejected after login too; the avatar
                                    // is still refreshed before returning.
                                    if (TextUtils.isEmpty(loginSendMessage.trim())) {
                                        ToastUtil.show(CommentActivity.this, "输入内容不能为空");
                                        setHeadImage();
                                        return;
                                    }
                                    sendMessageRequest(loginSendMessage);
                                    // Cleared after sending so a later login does not send the
                                    // same text again.
                                    loginSendMessage = "";
                                }
                                setHeadImage();

                            }
                        });
                    } catch (Exception e) {
                        // Any exception from starting login is printed, and the page stays as it
                        // was.
                        e.printStackTrace();
                    }


                } else {

                    // Whitespace-only input is rejected: "  " trims to an empty string, shows the
                    // toast and sends nothing. Text that passes is sent untrimmed.
                    if (TextUtils.isEmpty(mCommentEditText.getText().toString().trim())) {
                        ToastUtil.show(CommentActivity.this, "输入内容不能为空");
                        return;
                    }

                    sendMessageRequest(mCommentEditText.getText().toString());
                }

            }
        });
        /*comment close*/
        CommentActivity.this.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        // The switch listener needs root, which is bound above; the keyboard listeners, data,
        // avatar and adapter are set up in that order after it.
        initSwitchButtonListener();

        controlKeyboardLayout(root, add);
        initSoftKeyBoardState();
        initData();
        setHeadImage();
        initAdapter();
    }

    /**
     * Keeps the keyboard hidden when the page opens, pans instead of resizing, and sizes the
     * window to full screen width and full height.
     */
    private void initWindowParams() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The layout is set here, so every findViewById in onCreate must come after
        // initWindowParams.
        setContentView(R.layout.activity_comment_layout);
        final Window window = getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DensityUtil.getScreenWidth(this);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    /**
     * Enables the send button for any non-empty text and logs the first keystroke of each typing
     * session.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Any length above zero enables sending, including spaces only; the send click then
            // rejects such text.
            temp = charSequence;
            if (temp != null && temp.length() > 0) {
                sendMessage.setImageResource(R.drawable.comment_sended_enable);
                sendMessage.setEnabled(true);
            } else {
                sendMessage.setImageResource(R.drawable.comment_sended_disable);
                sendMessage.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Logs only when videoData is present and isReport is still false, so one
            // "type_comment" entry is sent per session until hideSoftInput resets the flag.
            if (editable.toString().length() > 0) {
                if (videoData != null && !isReport) {
                    isReport = true;
                    if (mCommentEditText.getHint().toString().contains("回复")) {
                        EventLogger.getInstance().log(new CommentUserOptionLog("main", "type_comment", videoData));
                    } else {
                        EventLogger.getInstance().log(new CommentUserOptionLog("main", "type_comment", videoData));
                    }
                }
            }
        }
    };

    /**
     * Set by the global layout listener when the keyboard is detected. Once the keyboard is gone,
     * the listener uses it to reset the input a single time.
     */
    private boolean isShowSoft = false;
    private void initSwitchButtonListener() {

        commentSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The choice is stored as "1" or "0" and broadcast as a CommentViewStatusEvent, so
                // other screens can follow the switch.
                SettingsStore.setCommentSwitch(CommentActivity.this, isChecked ? "1" : "0");
                EventBus.getDefault().post(new CommentViewStatusEvent(isChecked));
                if (videoData != null) {
                    EventLogger.getInstance().log(new CommentSwitchLog(isChecked ? "float_open" : "float_clolse", videoData));
                }
            }
        });

        // A stored value of "-1" is replaced by "1" before the switch is set, so in that case the
        // switch starts checked.
        if (SettingsStore.getCommentSwitch(this).equals("-1")) {
            SettingsStore.setCommentSwitch(this, "1");
            commentSwitch.setChecked(SettingsStore.getCommentSwitch(this).equals("1"));
        } else {
            commentSwitch.setChecked(SettingsStore.getCommentSwitch(this).equals("1"));
        }
        // Tapping the input panel's background hides the keyboard, which also clears the typed
        // text.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
    }

    /**
     * 设置键盘监听
     */
    private void initSoftKeyBoardState() {
        // Whenever the keyboard is reported hidden, hideSoftInput runs, so the input text and the
        // reply hint are reset.
        softKeyBoardState = new SoftKeyBoardState(root);
        softKeyBoardState.setOnSoftKeyBoardStateChangeListener(new SoftKeyBoardState.OnSoftKeyBoardStateChangeListener() {
            @Override
            public void onChange(boolean visible, int keyBoardHeight) {
                if (!visible) {
                    hideSoftInput();
                }
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        // Runs only while the input method manager is active. Besides hiding the keyboard, it
        // discards the typed text, restores the default hint, hides the input panel and resets
        // isReport.
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(mCommentEditText.getWindowToken(), 0);
            mCommentEditText.setCursorVisible(false);
            mCommentEditText.setText("");
            mCommentEditText.setHint("说点什么吧...");
            root.setVisibility(View.GONE);
            isReport = false;
        }
    }

    /**
     * 适配器相关
     */
    private void initAdapter() {
        // The adapter is created with videoData, so initData must have run already.
        commentList = new ArrayList<>();
        commentRvAdapter = new CommentRvAdapter(CommentActivity.this, videoData);
        // The start and limit arguments are not used; each request is built from startId, exclude,
        // page_Size and pageIndex. When commentList is empty, the method returns without calling
        // the load callback.
        adapterWrapper = new LoadMoreCommentAdapterWrapper(commentRvAdapter, new OnLoad() {
            @Override
            public void load(int start, int limit, ILoadCallback callback) {
                if (commentList == null || commentList.size() <= 0) {
                    return;
                }
                FeedCommentQueryReq req = new FeedCommentQueryReq(vid, 10, startId, exclude, page_Size, pageIndex);
                onDataLoaded(req);
                // pageIndex advances as soon as the request is issued. Trace: the first load sends
                // 1 without advancing; the first load-more also sends 1 and advances to 2; the
                // next sends 2.
                pageIndex++;
            }
        });
        commentRV.setAdapter(adapterWrapper);

        commentRvAdapter.setViewClick(new CommentRvAdapter.OnItemClickListener() {
            @Override
            public void onClickTitle(int pos) {
                // Positions beyond the adapter's data set are ignored, as in the other click
                // handlers that check bounds.
                if (pos >= commentRvAdapter.getDataSet().size()) {
                    return;
                }
                FeedSubComment comment = commentRvAdapter.getDataSet().get(pos);
                getUserProfile(comment.getUid(),comment.getIs_alived());
            }

            @Override
            public void onClickContent(int pos) {
                // Clearing the sub-reply state makes the next send go through the one-argument
                // sendCommentMessage, as a reply to targetComment.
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
                // targetSubComment keeps the adapter's own object, which a later SUBCOMMENT event
                // updates; the fragment receives the copy built by cloneComment.
                targetSubComment = commentRvAdapter.getDataSet().get(pos);
                FeedSubComment feedReplyComment = cloneComment(commentRvAdapter.getDataSet().get(pos));
                subCommentFragment = SubCommentFragment.getInstance(feedReplyComment, videoData, pos);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.comment_bottom_in2, R.anim.comment_bottom_out2);
                fragmentTransaction.add(R.id.comment_activity_fragment, subCommentFragment, "subCommentFragment");
                // commitAllowingStateLoss lets the transaction commit even after the activity
                // state has been saved.
                fragmentTransaction.commitAllowingStateLoss();
                if (videoData != null) {
                    EventLogger.getInstance().log(new CommentClikeMoreLog(videoData));
                }
            }

            @Override
            public void onClickHead(int pos) {
                if (pos >= commentRvAdapter.getDataSet().size()) {
                    return;
                }
                FeedSubComment comment = commentRvAdapter.getDataSet().get(pos);
                getUserProfile(comment.getUid(),comment.getIs_alived());
            }

            @Override
            public void onClickLike(int pos) {
                if (pos >= commentRvAdapter.getDataSet().size()) {
                    return;
                }
                FeedSubComment comment = commentRvAdapter.getDataSet().get(pos);
                if (videoData != null && comment != null) {
                    // The log records the state after the toggle, which is the inverse of the
                    // current is_favorite value.
                    EventLogger.getInstance().log(new CommentLikeOptionLog("main", !comment.isIs_favorite(), "like_comment", videoData));
                }
                insertLikeData(comment, pos);
            }

            @Override
            public void onClickFirst(FeedSubComment comment) {
                // Replying to the first visible reply: isSubCommit routes the send to the
                // two-argument path, and a null targetComment selects preInsertSubReplyComment
                // with index 0. The reply list must have at least one entry.
                isClickFirst = true;
                isSubCommit = true;
                targetComment = null;
                targetSubComment = comment;
                mCommentEditText.setHint("回复 " + targetSubComment.getReply_comments().get(0).getNick_name());
                showSoftInput();
            }

            @Override
            public void onClickSecond(FeedSubComment comment) {
                // Same as onClickFirst but for index 1, so the comment's reply list must hold at
                // least two entries.
                isClickFirst = false;
                isSubCommit = true;
                targetComment = null;
                targetSubComment = comment;
                mCommentEditText.setHint("回复 " + targetSubComment.getReply_comments().get(1).getNick_name());
                showSoftInput();
            }

            @Override
            public void onLongClick(final int pos, View view) {
                // The option window receives the uid and position. Copy, report, delete and reply
                // later come back through the IOptionLisener methods with that position.
                CommentOptionWindow commentOptionWindow = new CommentOptionWindow(CommentActivity.this, false, commentRvAdapter.getDataSet().get(pos).getUid(), pos, CommentActivity.this);
                if (!isFinishing()) {
                    // Anchored at the close button only to reach a window; Gravity.CENTER places
                    // it in the middle of the screen. It is not shown while the activity is
                    // finishing.
                    commentOptionWindow.showAtLocation((View) findViewById(R.id.close_btn), Gravity.CENTER, 0, 0);
                }
                commentOptionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // A reply chosen in the window sets targetComment; dismissing the window
                        // clears it again.
                        targetComment = null;
                    }
                });
                if (videoData != null) {
                    EventLogger.getInstance().log(new CommentLongClickLog("main", videoData));
                }
            }
        });
        // With a network, the first page loads behind the loading indicator; without one, the
        // no-network page offers a tap to retry.
        if (NetworkUtils2.isAvailable(CommentActivity.this)) {
            loadingShow();
            onDataLoaded(new FeedCommentQueryReq(vid, 10, startId, exclude, page_Size, pageIndex));
        } else {
            pageNoNet();
        }
    }

    /**
     * 无网络数据
     */
    private void pageNoNet() {
        // Shows the no-network image and message and makes the status view retry the query with
        // the current startId and pageIndex.
        Drawable drawable = getResources().getDrawable(R.drawable.comment_page_nonet);
        pageStatusView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        pageStatusView.setText("网络不给力 点击页面重试");
        pageStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingShow();
                // The retry does not advance pageIndex, so it repeats the same page request.
                FeedCommentQueryReq req = new FeedCommentQueryReq(vid, 10, startId, exclude, page_Size, pageIndex);
                onDataLoaded(req);
            }
        });
    }

    /**
     * Loading动画
     */
    private void loadingShow() {
        // Not shown while the activity is finishing.
        if (commentLoadingView != null && !isFinishing()) {
            commentLoadingView.show();
        }
    }

    /**
     * dissmiss动画
     */
    private void dimissShow() {
        // Posted through runOnUiThread so it is safe from any callback thread; any exception from
        // dismiss is printed and ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (commentLoadingView != null && commentLoadingView.isShowing() && !isFinishing()) {
                    try {
                        commentLoadingView.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    /**
     * 没有数据页面
     */
    private void pageNoData() {
        Drawable drawable = getResources().getDrawable(R.drawable.comment_page_nodata);
        pageStatusView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        pageStatusView.setText("这里空空如也 快来抢沙发吧");
        // Clears the retry listener that pageNoNet may have installed, so tapping the empty page
        // does nothing.
        pageStatusView.setOnClickListener(null);
    }

    /**
     * Builds a new FeedSubComment and copies the listed fields from fcom, so the fragment gets a
     * separate object from the one in the adapter.
     */
    private FeedSubComment cloneComment(FeedSubComment fcom) {
        FeedSubComment feedReplyComment = new FeedSubComment();
        feedReplyComment.setDigg_num(fcom.getDigg_num());
        feedReplyComment.setUid(fcom.getUid());
        feedReplyComment.setUdid(fcom.getUdid());
        feedReplyComment.setNick_name(fcom.getNick_name());
        feedReplyComment.setComment_id(fcom.getComment_id());
        feedReplyComment.setUser_icon(fcom.getUser_icon());
        feedReplyComment.setContent(fcom.getContent());
        feedReplyComment.setAdd_time(fcom.getAdd_time());
        feedReplyComment.setView_num(fcom.getView_num());
        feedReplyComment.setReply_to(fcom.getReply_to());
        feedReplyComment.setComment_type(fcom.getComment_type());
        feedReplyComment.setReply_count(fcom.getReply_count());
        feedReplyComment.setReply_comments(fcom.getReply_comments());
        feedReplyComment.setIs_favorite(fcom.isIs_favorite());
        feedReplyComment.setIs_original(fcom.getIs_original());
        return feedReplyComment;
    }

    private void getUserProfile(long uid,int isAlived) {
        // alive is 1 when the logged-in user taps their own profile. Example: uid 42 and a stored
        // uid of "42" match as strings, so alive is 1. Otherwise the comment's own is_alived value
        // is used.
        int alive = 0;
        if (videoData != null) {


            if(AccountUtils.isLogin(this) && TextUtils.equals(""+uid, AccountUtils.getUid(this))){
                alive = 1;
            }else{
                alive = isAlived;
            }
            EventTracker.getInstance().trackProfileClick(CommentActivity.this, "com_layer", videoData, uid, alive);

        }
        // Navigation goes through AppManger's getN() and is skipped when either the manager or
        // that object is null; tracking above happens only with videoData.
        if(AppManger.getInstance() != null && AppManger.getInstance().getN() != null){
            AppManger.getInstance().getN().gotoProfile(uid, CommentActivity.this);
        }

    }

    /**
     * 初始化数据，intentFromAty 判断缘由：
     * 0:来自首页
     * 1:来自个人中心
     */
    private void initData() {

        isClickFloatComment = this.getIntent().getBooleanExtra("comment_source_key", false);
        intentFromAty = this.getIntent().getIntExtra("intent_from", 0);
        uniqueId = this.getIntent().getIntExtra("unique_key", 0);
        // When the parcelable is missing, vid stays 0 and the pull log is skipped.
        videoData = this.getIntent().getParcelableExtra("vid_key");
        if (videoData != null) {
            vid = videoData.getVid();
            if (isClickFloatComment) {
                EventLogger.getInstance().log(new CommentPullLog("comment", videoData));
            } else {
                EventLogger.getInstance().log(new CommentPullLog("feedicon", videoData));
            }
        }
        commentId = this.getIntent().getLongExtra("commentId_key", 0);
    }

    /**
     * 弹出键盘
     */
    private void showSoftInput() {
        // Focuses the input, shows the panel, and requests the keyboard 100 ms later through the
        // main-looper handler, after the view changes above have been applied.
        mCommentEditText.setFocusable(true);
        mCommentEditText.setFocusableInTouchMode(true);
        mCommentEditText.requestFocus();
        mCommentEditText.setCursorVisible(true);
        root.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputMethodManager.showSoftInput(mCommentEditText, 0);
            }
        }, 100);
        if (videoData != null) {
            if (mCommentEditText.getHint().toString().contains("回复")) {
                EventLogger.getInstance().log(new CommentUserOptionLog("main", "write_comment", videoData));
            } else {
                EventLogger.getInstance().log(new CommentUserOptionLog("main", "write_comment", videoData));
            }
        }
    }

    /**
     * 关闭页面
     * @param view
     */
    public void closePage(View view) {
        // Delegates to closePage() so the isClose flag is set before finish.
        closePage();
    }

    /**
     * 关闭fragment的监听
     */
    public void dismissFragment() {
        // Removing the fragment and nulling the field makes the next back press close the page
        // instead.
        if (subCommentFragment != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(subCommentFragment).commitAllowingStateLoss();
            subCommentFragment = null;
        }
        if (videoData != null) {
            EventLogger.getInstance().log(new CommentCloseLog("second", videoData));
        }
    }

    @Override
    public void onDataLoaded(FeedCommentQueryReq req) {
        if (commentPresenter != null) {
            // Every query, whether first page, load-more or retry, goes through here; the results
            // update the shared paging state used to build the next request.
            commentPresenter.loadComment(req, new CommentPresenterImpl.ICommentRequestLisenter() {
                @Override
                public void onSuccess(FeedCommentQueryRsp result) {
                    // The loading indicator is dismissed on both success and failure.
                    dimissShow();
                    if (result != null) {
                        commentDatas = result.getComments();
                        if (commentDatas != null && commentDatas.size() > 0) {
                            // Example: a page whose ids run 90 down to 81 sets startId to 81 for
                            // the next request.
                            startId = commentDatas.get(commentDatas.size() - 1).getComment_id();
                            nodataView.setVisibility(View.GONE);
                            // The server count replaces any local adjustments made since the
                            // previous page.
                            totalCommentNum =result.getComment_count();
                            if (commentList != null) {
                                commentList.addAll(commentDatas);
                            } else {
                                // A null commentList means onDestroy has run, so the result is
                                // dropped before the views are touched.
                                return;
                            }
                            commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(result.getComment_count())));
                            if (!isInitHotIds) {
                                // Only the first non-empty page sets exclude, replaces the adapter
                                // data and scrolls to the comment from the intent.
                                isInitHotIds = true;
                                if (result.getExclude() != null && result.getExclude().size() > 0) {
                                    exclude = new Long[result.getExclude().size()];
                                    exclude = result.getExclude().toArray(exclude);
                                }
                                commentRvAdapter.setData(commentDatas);
                                findTargetData(commentDatas);
                            } else {
                                commentRvAdapter.appendData(commentDatas);
                            }
                            // Example: with PAGE_NUM 10, a page of 7 comments marks the end and
                            // calls onFailure; a page of 10 keeps load-more on.
                            if (commentDatas.size() < PAGE_NUM) {
                                adapterWrapper.isHavaLoadMore = false;
                                adapterWrapper.getILoadCallBack().onFailure();
                            } else {
                                adapterWrapper.isHavaLoadMore = true;
                                adapterWrapper.getILoadCallBack().onSuccess();
                            }
                        } else {
                            // An empty page before any data shows the empty state; after earlier
                            // pages it only ends load-more.
                            if (startId == 0) {
                                nodataView.setVisibility(View.VISIBLE);
                                pageNoData();
                            } else {
                                adapterWrapper.isHavaLoadMore = false;
                                adapterWrapper.getILoadCallBack().onFailure();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    dimissShow();
                    // When comments are already listed, a failure just stops load-more; with
                    // nothing listed, the no-network page and its retry are shown.
                    if (commentList != null && commentList.size() > 0) {
                        adapterWrapper.isHavaLoadMore = false;
                        adapterWrapper.getILoadCallBack().onFailure();
                    } else {
                        pageNoNet();
                    }
                }
            });
        }
    }

    /**
     * 判断是否进来获取评论的id，有的话就贴到对应的评论
     * @param data
     */
    private void findTargetData(List<FeedSubComment> data) {
        // Skipped when no comment id was passed. If the id is not on the first page, targetPos
        // stays 0 and the list scrolls to the top. Example: the id found at index 3 scrolls to
        // position 3.
        if (commentId == 0 || data == null) {
            return;
        }
        int targetPos = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getComment_id() == commentId) {
                targetPos = i;
                break;
            }
        }
        commentRV.smoothScrollToPosition(targetPos);
    }

    /**
     * 设置头像
     */
    private void setHeadImage() {
        // Logged in with video data: both avatar layouts show the user's icon and certification.
        // The author badge appears when the user's uid equals the video author id; Long.valueOf is
        // unboxed for ==, so the comparison is numeric.
        if (AccountUtils.isLogin(CommentActivity.this) && videoData != null) {
            ownerAuthorLayout.loadIcon(CommentActivity.this, AccountUtils.getUserIcon(CommentActivity.this), R.drawable.avtar_male);
            ownerAuthorLayout.updateCertification(AccountUtils.getIsOriginal(CommentActivity.this), FileMd5Utils.getAuthorTagState(), AccountUtils.getUserRole(CommentActivity.this));
            //标记自己
            boolean isWrite;
            if (Long.valueOf(AccountUtils.getUid(CommentActivity.this)) == videoData.getAuthorId()) {
                isWrite = true;// 是自己
            } else {
                isWrite = false;// 别人
            }
            ownerAuthorLayout.setVAuthorVisibility(isWrite ? 1 : 0);
            bottomAuthorLayout.loadIcon(CommentActivity.this, AccountUtils.getUserIcon(CommentActivity.this), R.drawable.avtar_male);
            bottomAuthorLayout.updateCertification(AccountUtils.getIsOriginal(CommentActivity.this), FileMd5Utils.getAuthorTagState(), AccountUtils.getUserRole(CommentActivity.this));
            //标记自己
            boolean isWrite2;
            if (Long.valueOf(AccountUtils.getUid(CommentActivity.this)) == videoData.getAuthorId()) {
                isWrite2 = true;// 是自己
            } else {
                isWrite2 = false;// 别人
            }
            bottomAuthorLayout.setVAuthorVisibility(isWrite2 ? 1 : 0);
        } else {
            // Logged out or without video data, both layouts show the default avatar without
            // certification or author badge.
            ownerAuthorLayout.setIconResource(CommentActivity.this, R.drawable.avtar_male_drawable);
            ownerAuthorLayout.updateCertification(0, FileMd5Utils.getAuthorTagState(), 0);
            ownerAuthorLayout.setVAuthorVisibility(0);
            bottomAuthorLayout.setIconResource(CommentActivity.this, R.drawable.avtar_male_drawable);
            bottomAuthorLayout.updateCertification(0, FileMd5Utils.getAuthorTagState(), 0);
            bottomAuthorLayout.setVAuthorVisibility(0);
        }
    }

    /**
     * 插入二级评论预备数据
     * @param pos
     * @param content
     * @return
     */
    private FeedSubComment.SubComment preInsertSubReplyComment(int pos, String content, FeedSubComment comment) {
        // chosenReply carries the chosen reply's id, nick name, icon and uid. With isStickMiddle
        // false, insertSubCommentData takes the reply-to fields from chosenReply, not from the
        // CommentData built here.
        FeedSubComment chosenReply = new FeedSubComment();
        // pos is 0 or 1, depending on isClickFirst, and indexes targetSubComment's reply list, so
        // that list must have more than pos entries.
        chosenReply.setComment_id(targetSubComment.getReply_comments().get(pos).getComment_id());
        chosenReply.setReply_count(targetSubComment.getReply_comments().size());
        chosenReply.setUser_icon(targetSubComment.getReply_comments().get(pos).getUser_icon());
        chosenReply.setUid(targetSubComment.getReply_comments().get(pos).getUid());
        chosenReply.setNick_name(targetSubComment.getReply_comments().get(pos).getNick_name());
        chosenReply.setReply_comments(targetSubComment.getReply_comments());
        return insertSubCommentData(chosenReply, getPreReplyCommentData(comment), content, false);

    }

    /**
     * 发送评论请求
     * @param content
     */
    private void sendCommentMessage(final String content) {
        // Without a network, the button is enabled again and nothing is inserted or sent.
        if (!NetworkUtils2.isAvailable(this)) {
            sendMessage.setEnabled(true);
            ToastUtil.show(CommentActivity.this, "请检查网络设置～");
            return;
        }
        FeedCommentAddReq req = null;
        FeedSubComment comment = null;
        FeedSubComment.SubComment spareSubComment = null;
        if (targetComment != null) {
            // A target whose id is 0 is refused with a toast and the button enabled again.
            if (targetComment.getComment_id() == 0) {
                sendMessage.setEnabled(true);
                ToastUtil.show(CommentActivity.this, "操作失败，请稍后重试～");
                return;
            }
            req = new FeedCommentAddReq(vid, content, targetComment.getComment_id(), targetComment.getUid(), targetComment.getComment_id(), 1);

            // Returns null when the target is no longer in the adapter's data set; the send is
            // then abandoned with a toast.
            spareSubComment = preInsertSubComment(content);
            if (spareSubComment == null) {
                sendMessage.setEnabled(true);
                ToastUtil.show(CommentActivity.this, "操作失败，请稍后重试～");
                return;
            }
        } else {
            req = new FeedCommentAddReq(vid, content);
            // A top-level post puts its placeholder at index 0 of the adapter's data set.
            comment = preInsertComment(content);
        }
        // The list, count and header are updated before the request is sent. On request failure,
        // only the button and the fail log change, so the placeholder stays in the list.
        sendMessage.setEnabled(true);
        hideSoftInput();
        nodataView.setVisibility(View.GONE);
        totalCommentNum++;
        commentRvAdapter.notifyDataSetChanged();
        // Calling onFailure on the load-more callback after the data changes is the same step
        // every local insert and delete in this class takes.
        adapterWrapper.getILoadCallBack().onFailure();
        commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(totalCommentNum)));
        commentRV.smoothScrollToPosition(0);

        sendCommentMessageRequest(req, comment, spareSubComment);
    }

    /**
     * 发送评论请求
     * @param req
     * @param entry1
     */
    private void sendCommentMessageRequest(FeedCommentAddReq req, final FeedSubComment entry1,
                                           final FeedSubComment.SubComment entry2) {
        // Which placeholder gets the server id depends on targetComment when the response arrives:
        // null means a top-level post (entry1), otherwise a reply (entry2).
        if (commentPresenter != null) {
            commentPresenter.addComment(req, new CommentPresenterImpl.ICommentAddRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<CommentData> result) {
                    CommentData data = result.data;
                    if (data != null) {
                        if (targetComment == null) {
                            if (entry1 != null) {
                                entry1.setComment_id(data.getCommentId());
                            }
                            // Launch source 1 gets a SingleVideoCommentEvent; any other source
                            // receives the CommentData itself plus a tip toast.
                            if (intentFromAty == 1) {
                                EventBus.getDefault().post(new SingleVideoCommentEvent(data));
                            } else {
                                EventBus.getDefault().post(data);
                                TipToast.getInstance().setText(AppConfigUtils.getCommentSuccessMsg(CommentActivity.this)).setType(TipToast.TYPE_DEFAULT).show();
                            }
                            if (videoData != null) {
                                EventLogger.getInstance().log(new CommentUserOptionLog("main", "comment_success", videoData));
                            }
                        } else {
                            if (entry2 != null) {
                                entry2.setComment_id(data.getCommentId());
                            }
                            // After a reply to a main comment, a CommentNumEvent(false) is posted
                            // for listeners outside this page.
                            EventBus.getDefault().post(new CommentNumEvent(false));
                            if (videoData != null) {
                                EventLogger.getInstance().log(new CommentUserOptionLog("main", "comment_success", videoData));
                            }
                        }
                        // Reply state is cleared only when the response carries data; a null-data
                        // response logs a failure and leaves the targets set.
                        targetSubComment = null;
                        targetComment = null;
                        isSubCommit = false;
                    } else {
                        if (videoData != null) {
                            EventLogger.getInstance().log(new CommentUserOptionLog("main", "comment_fail", videoData));
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    // A failed request only enables the button and logs; the local placeholder and
                    // the count stay as they were.
                    sendMessage.setEnabled(true);
                    if (videoData != null) {
                        EventLogger.getInstance().log(new CommentUserOptionLog("main", "comment_fail", videoData));
                    }
                }
            });
        }
    }

    /**
     * 插入一级评论预备数据
     * @param content
     * @return
     */
    private FeedSubComment preInsertComment(String content) {

        // The placeholder is built from the stored account data, with no comment id;
        // sendCommentMessageRequest fills the id in on success. The caller is responsible for
        // notifying the adapter.
        FeedSubComment feedReplyComment = new FeedSubComment();
        feedReplyComment.setDigg_num(0);
        // Long.valueOf throws NumberFormatException for a non-numeric uid string; the send paths
        // only reach this after the login check.
        feedReplyComment.setUid(Long.valueOf(AccountUtils.getUid(CommentActivity.this)));
        feedReplyComment.setUdid(AppManger.getInstance().getM().getUdid_());
        feedReplyComment.setNick_name(AccountUtils.getNickName(CommentActivity.this));
        feedReplyComment.setUser_icon(AccountUtils.getUserIcon(CommentActivity.this));
        feedReplyComment.setContent(content);
        // Add time is stored in seconds, e.g. 12,345,678 ms becomes 12,345.
        feedReplyComment.setAdd_time(System.currentTimeMillis() / 1000);
        feedReplyComment.setIs_favorite(false);
        feedReplyComment.setIs_original(AccountUtils.getIsOriginal(CommentActivity.this));
        feedReplyComment.setUserRole(AccountUtils.getUserRole(CommentActivity.this));
        commentRvAdapter.getDataSet().add(0, feedReplyComment);
        return feedReplyComment;
    }

    /**
     * 插入二级评论
     * @param content
     */
    private FeedSubComment.SubComment preInsertSubComment(String content) {
        // The local variable shadows the targetComment field; the field is always read through
        // this.targetComment. Returns null when no main entry in the adapter has the target's id.
        FeedSubComment.SubComment targetComment = null;
        with:
        for (FeedSubComment mainEntry : commentRvAdapter.getDataSet()) {
            if (mainEntry.getComment_id() == this.targetComment.getComment_id()) {
                List<FeedSubComment.SubComment> entries = this.targetComment.getReply_comments();

                FeedSubComment.SubComment entryReply = new FeedSubComment.SubComment();
                entryReply.setDigg_num(0);
                entryReply.setUid(Long.valueOf(AccountUtils.getUid(CommentActivity.this)));
                entryReply.setUdid(AppManger.getInstance().getM().getUdid_());
                entryReply.setNick_name(AccountUtils.getNickName(CommentActivity.this));
                entryReply.setUser_icon(AccountUtils.getUserIcon(CommentActivity.this));
                entryReply.setContent(content);
                entryReply.setAdd_time(System.currentTimeMillis() / 1000);
                entryReply.setIs_favorite(false);
                entryReply.setReply_to(this.targetComment.getComment_id());
                entryReply.setReply_to_nick_name(this.targetComment.getNick_name());
                entryReply.setReply_to_user_icon(this.targetComment.getUser_icon());
                entryReply.setReply_to_uid(this.targetComment.getUid());
                // The new reply goes first in this.targetComment's reply list, and reply_count is
                // set to the new size: 2 replies become 3.
                entries.add(0, entryReply);
                this.targetComment.setReply_count(entries.size());
                targetComment = entryReply;
                break with;
            }
        }
        return targetComment;
    }

    /**
     * 评论二级评论
     * @param entry1
     * @param content
     */
    private void sendCommentMessage(final FeedSubComment entry1, final String content) {
        // Without a network, the button is enabled again and nothing is inserted or sent.
        if (!NetworkUtils2.isAvailable(this)) {
            sendMessage.setEnabled(true);
            ToastUtil.show(CommentActivity.this, "请检查网络设置～");
            return;
        }
        FeedCommentAddReq req;
        // The request answers the reply at index 0 or 1 of entry1, using that reply's id and uid
        // together with entry1's own id.
        if (isClickFirst) {
            req = new FeedCommentAddReq(vid, content, entry1.getReply_comments().get(0).getComment_id(),
                    entry1.getReply_comments().get(0).getUid(), entry1.getComment_id(), 1);
        } else {
            req = new FeedCommentAddReq(vid, content, entry1.getReply_comments().get(1).getComment_id(),
                    entry1.getReply_comments().get(1).getUid(), entry1.getComment_id(), 1);
        }
        FeedSubComment.SubComment spareSubComment = null;
        FeedSubComment spareMainComment = null;
        // No sub-comment target gives a top-level placeholder; a targetComment set as well adds a
        // reply through insertCommentData; otherwise preInsertSubReplyComment inserts at the
        // visible reply chosen by isClickFirst.
        if (targetSubComment == null) {
            spareMainComment = preInsertComment(content);
        } else if (targetComment != null) {
            spareSubComment = insertCommentData(targetComment, getPreCommentData(), content);
        } else if (isClickFirst) {
            spareSubComment = preInsertSubReplyComment(0, content, entry1);
            if (spareSubComment == null) {
                ToastUtil.show(CommentActivity.this, "操作失败，请稍后重试～");
                return;
            }
        } else {
            spareSubComment = preInsertSubReplyComment(1, content, entry1);
        }
        // Abandoned with a toast when entry1 is missing or has id 0, after any placeholder above
        // has already been inserted.
        if (entry1 == null || entry1.getComment_id() == 0) {
            ToastUtil.show(CommentActivity.this, "操作失败，请稍后重试～");
            return;
        }
        sendMessage.setEnabled(true);
        hideSoftInput();
        nodataView.setVisibility(View.GONE);
        commentRvAdapter.notifyDataSetChanged();
        adapterWrapper.getILoadCallBack().onFailure();
        // The sub-reply path is left out here because insertSubCommentData already incremented
        // totalCommentNum and updated the header.
        if (targetSubComment == null || targetComment != null) {
            totalCommentNum++;
        }
        commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(totalCommentNum)));
        // Unlike the top-level path, this posts CommentNumEvent(false) before the request
        // completes.
        EventBus.getDefault().post(new CommentNumEvent(false));
        commentRV.smoothScrollToPosition(0);
        sendReplyCommentMessageRequest(req, spareMainComment, spareSubComment);
    }

    /**
     * 获取预评论信息
     * @return
     */
    private CommentData getPreCommentData() {
        // Supplies the add time in seconds, the udid and the original flag; no comment id is set
        // here.
        CommentData commentData = new CommentData();
        commentData.setAddTime(System.currentTimeMillis() / 1000);
        commentData.setUdid(AppManger.getInstance().getM().getUdid_());
        commentData.setIs_original(AccountUtils.getIsOriginal(AppManger.getInstance().getApp()));
        return commentData;
    }

    /**
     * 获取回复信息
     * @param mainComment
     * @return
     */
    private CommentData getPreReplyCommentData(FeedSubComment mainComment) {
        // The reply-to fields are taken from mainComment, the main comment the reply belongs to.
        CommentData data = getPreCommentData();
        data.setReply_to(mainComment.getComment_id());
        data.setReply_to_nick_name(mainComment.getNick_name());
        data.setReply_to_user_icon(mainComment.getUser_icon());
        data.setReply_to_uid(mainComment.getUid());
        return data;
    }

    /**
     * 二级评论请求
     * @param req
     * @param entry1
     */
    private void sendReplyCommentMessageRequest(FeedCommentAddReq req, final FeedSubComment entry1,
                                                final FeedSubComment.SubComment entry2) {
        // Which placeholder gets the server id depends on targetSubComment when the response
        // arrives: null means the top-level placeholder (entry1), otherwise the reply (entry2).
        if (commentPresenter != null) {
            commentPresenter.addComment(req, new CommentPresenterImpl.ICommentAddRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<CommentData> result) {
                    CommentData data = result.data;
                    if (data != null) {
                        if (targetSubComment == null) {
                            if (entry1 != null) {
                                entry1.setComment_id(data.getCommentId());
                            }
                        } else {
                            if (entry2 != null) {
                                entry2.setComment_id(data.getCommentId());
                            }
                        }
                        // Reply state is cleared only when the response has data, as in
                        // sendCommentMessageRequest.
                        targetSubComment = null;
                        targetComment = null;
                        isSubCommit = false;
                        if (videoData != null) {
                            EventLogger.getInstance().log(new CommentUserOptionLog("main", "comment_success", videoData));
                        }
                    } else {
                        if (videoData != null) {
                            EventLogger.getInstance().log(new CommentUserOptionLog("main", "comment_fail", videoData));
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    sendMessage.setEnabled(true);
                    if (videoData != null) {
                        EventLogger.getInstance().log(new CommentUserOptionLog("main", "comment_fail", videoData));
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // A resume after a back press only clears the flag, so the launching screen gets no resume
        // event for it.
        if (isBackPressed) {
            isBackPressed = false;
        } else {
            sendResumeEvent();
        }
        super.onResume();
    }

    private void sendResumeEvent() {
        // Source 0 posts MainOnResumeEvent, marked as coming from creation only the first time;
        // source 1 posts MyVideoOnResumeEvent with uniqueId. Other values post nothing.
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

    @Override
    protected void onPause() {
        // After finish or a back press, no pause event is posted.
        if (!isBackPressed) {
            sendPauseEvent();
        }
        super.onPause();
    }

    private void sendPauseEvent() {
        // Mirrors sendResumeEvent: source 0 posts MainOnPauseEvent, source 1 posts
        // MyVideoOnPauseEvent with uniqueId, and other values post nothing.
        switch (intentFromAty) {
            case 0:
                EventBus.getDefault().post(new MainOnPauseEvent());
                break;
            case 1:
                EventBus.getDefault().post(new MyVideoOnPauseEvent(uniqueId));
                break;
        }

    }

    /**
     * Finds the main entry with entry's id in the adapter's data set and puts a reply, built from
     * the account and data, first in its list. Returns null when no match is found; the reply-to
     * fields are not set here.
     */
    private FeedSubComment.SubComment insertCommentData(FeedSubComment entry, CommentData data, String content) {
        FeedSubComment.SubComment subComment = null;
        with:
        for (FeedSubComment mainEntry : commentRvAdapter.getDataSet()) {
            if (mainEntry.getComment_id() == entry.getComment_id()) {
                List<FeedSubComment.SubComment> entries = mainEntry.getReply_comments();
                FeedSubComment.SubComment entryReply = new FeedSubComment.SubComment();
                entryReply.setDigg_num(0);
                entryReply.setUid(Long.valueOf(AccountUtils.getUid(CommentActivity.this)));
                entryReply.setUdid(data.getUdid());
                entryReply.setNick_name(AccountUtils.getNickName(CommentActivity.this));
                entryReply.setComment_id(data.getCommentId());
                entryReply.setUser_icon(AccountUtils.getUserIcon(CommentActivity.this));
                entryReply.setContent(content);
                entryReply.setAdd_time(data.getAddTime());
                entryReply.setIs_favorite(false);
                entryReply.setIs_original(data.getIs_original());
                // reply_count is computed before the add: a list of 2 gives 3, matching the size
                // after the insert.
                entry.setReply_count(entry.getReply_comments().size() + 1);
                entries.add(0, entryReply);
                subComment = entryReply;
                break with;
            }
        }
        return subComment;
    }

    @Override
    public void onBackPressed() {
        // The flag keeps onPause from posting the pause event. If the framework's back handling
        // calls finish, that finish still does nothing unless closePage has set isClose.
        isBackPressed = true;
        super.onBackPressed();
    }

    /**
     * Always inserts into targetSubComment's reply list, so targetSubComment must be set; entry
     * only supplies the reply-to fields when isStickMiddle is false. It also raises
     * totalCommentNum and updates the header itself.
     */
    private FeedSubComment.SubComment insertSubCommentData(FeedSubComment entry, CommentData data, String content, boolean isStickMiddle) {
        List<FeedSubComment.SubComment> entries = null;
        FeedSubComment.SubComment subComment = null;
        entries = targetSubComment.getReply_comments();
        FeedSubComment.SubComment newSubComment = new FeedSubComment.SubComment();
        newSubComment.setDigg_num(0);
        newSubComment.setUid(Long.valueOf(AccountUtils.getUid(CommentActivity.this)));
        newSubComment.setUdid(data.getUdid());
        newSubComment.setNick_name(AccountUtils.getNickName(CommentActivity.this));
        newSubComment.setComment_id(data.getCommentId());
        newSubComment.setUser_icon(AccountUtils.getUserIcon(CommentActivity.this));
        newSubComment.setContent(content);
        newSubComment.setAdd_time(data.getAddTime());
        newSubComment.setIs_favorite(false);
        newSubComment.setIs_original(data.getIs_original());
        // false is used for replies typed on this page (preInsertSubReplyComment), true for
        // replies forwarded from the fragment, whose CommentData already carries the reply-to
        // fields.
        if (!isStickMiddle) {
            newSubComment.setReply_to(entry.getComment_id());
            newSubComment.setReply_to_nick_name(entry.getNick_name());
            newSubComment.setReply_to_user_icon(entry.getUser_icon());
            newSubComment.setReply_to_uid(entry.getUid());
        } else {
            newSubComment.setReply_to(data.getReply_to());
            newSubComment.setReply_to_nick_name(data.getReply_to_nick_name());
            newSubComment.setReply_to_user_icon(data.getReply_to_user_icon());
            newSubComment.setReply_to_uid(data.getReply_to_uid());
        }

        // Example: 2 replies set reply_count to 3, then the new reply becomes the first entry.
        targetSubComment.setReply_count(entries.size() + 1);
        entries.add(0, newSubComment);
        subComment = newSubComment;
        totalCommentNum++;
        commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(totalCommentNum)));
        return subComment;
    }

    private void insertLikeData(FeedSubComment entry, final int pos) {
        // The request carries the comment id and the inverse of its current favorite flag; neither
        // callback changes the list.
        FeedFavoriteCommentReq req = new FeedFavoriteCommentReq(entry.getComment_id(), !entry.isIs_favorite());
        if (commentPresenter != null) {
            commentPresenter.likeComment(req, new CommentPresenterImpl.ICommentLikeRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<FeedFavoriteCommentRsp> result) {

                }

                @Override
                public void onFailure(String message) {

                }
            });
        }
    }

    /**
     * On each layout pass, compares the root view's height with the bottom of the visible window
     * frame. A gap above 100 px counts as the keyboard being shown.
     */
    protected void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private Rect r = new Rect();

                    @Override
                    public void onGlobalLayout() {
                        root.getWindowVisibleDisplayFrame(r);
                        int screenHeight = root.getRootView()
                                .getHeight();
                        // Example: root height 2000 and visible bottom 1200 give a gap of 800, so
                        // the keyboard is treated as open; a bottom of 2000 gives 0.
                        int heightDifference = screenHeight - (r.bottom);

                        if (Math.abs(heightDifference) > 100) {
                            root.setBackgroundColor(getResources().getColor(R.color.black_opacity));
                            isShowSoft = true;
                        } else {
                            root.scrollTo(0, 0);
                            // isShowSoft makes the reset run once per keyboard close rather than
                            // on every layout pass.
                            if (isShowSoft) {
                                mCommentEditText.setCursorVisible(false);
                                mCommentEditText.setText("");
                                mCommentEditText.setHint("说点什么吧...");
                                root.setVisibility(View.GONE);
                                root.setBackgroundColor(getResources().getColor(R.color.nothing_opacity));
                                isShowSoft = false;

                            }
                        }
                    }
                });
    }

    @Override
    public void copy(int pos) {
        // Copies the content of the comment at the window's position to the clipboard.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(commentRvAdapter.getDataSet().get(pos).getContent());
        ToastUtil.show(CommentActivity.this, "复制成功");
    }

    @Override
    public void report(final int pos) {
        // The log uses the id read now; the report screen re-reads the id when the categories
        // arrive.
        final long commentId = commentRvAdapter.getDataSet().get(pos).getComment_id();
        if (videoData != null) {
            EventLogger.getInstance().log(new CommentReportLog("comment", videoData, commentId));
        }
        if (commentPresenter != null) {
            // Requests report categories for type 1, then opens the report screen through
            // AppManger's getN() only if categories came back and the position is still inside the
            // list.
            commentPresenter.reportComment(new ReportCateGoryReq(1), new CommentPresenterImpl.ICommentReportRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<ReportItemData[]> res) {
                    ReportItemData[] result = res.data;
                    List<ReportItemData> itemEntries = new ArrayList<>(Arrays.asList(result));
                    if (itemEntries.size() > 0) {
                        if (commentRvAdapter.getDataSet() != null && commentRvAdapter.getDataSet().size() > pos) {
                            AppManger.getInstance().getN().gotoReport(itemEntries,
                                   commentRvAdapter.getDataSet().get(pos).getComment_id(), 1, CommentActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(String result) {
                }
            });
        }
    }

    @Override
    public void delete(final int pos) {
        // Positions beyond the adapter's data set are ignored.
        if (commentRvAdapter == null || pos >= commentRvAdapter.getDataSet().size()) {
            return;
        }
        // The item and its reply list are captured before the request, so removal targets that
        // object even if the list shifts while the request runs.
        final FeedSubComment deletedComment = commentRvAdapter.getDataSet().get(pos);
        final List<FeedSubComment.SubComment> replyComments = commentRvAdapter.getDataSet().get(pos).getReply_comments();
        final Long[] id = {commentRvAdapter.getDataSet().get(pos).getComment_id()};
        FeedCommentDeleteReq req = new FeedCommentDeleteReq(id);
        if (commentPresenter != null) {
            commentPresenter.deleteComment(req, new CommentPresenterImpl.ICommentDeleteRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<Object> result) {
                    // Only a response code equal to "A0000" removes the item; any other code shows
                    // the failure toast.
                    if ("A0000".equals(result.code)) {
                        ToastUtil.show(CommentActivity.this, AppConfigUtils.getDeleteSuccessMsg(CommentActivity.this));
                        if (replyComments != null) {
                            // The count drops by the comment plus its loaded replies: with 2
                            // replies, 10 becomes 7.
                            totalCommentNum = totalCommentNum - (replyComments.size() + 1);
                        } else {
                            totalCommentNum--;
                        }
                        commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(totalCommentNum)));
                        if (totalCommentNum <= 0) {
                            nodataView.setVisibility(View.VISIBLE);
                        } else {
                            nodataView.setVisibility(View.GONE);
                        }
                        // The item that was at the position passed when the option menu was
                        // opened is removed.
                        commentRvAdapter.getDataSet().remove(deletedComment);
                        commentRvAdapter.notifyDataSetChanged();
                        adapterWrapper.getILoadCallBack().onFailure();
                        // The event carries the main comment id and the number of comments
                        // removed, computed the same way as the local count.
                        EventBus.getDefault().post(new CommentNumEvent(true, id[0], replyComments != null ? replyComments.size() + 1 : 1));
                        if (videoData != null && id != null && id.length > 0) {
                            EventLogger.getInstance().log(new CommentDeleteLog(videoData, id[0]));
                        }
                    } else {
                        ToastUtil.show(CommentActivity.this, AppConfigUtils.getDeleteFailMsg(CommentActivity.this));
                    }
                }

                @Override
                public void onFailure(String result) {
                    // Failure messages other than "0" show no toast.
                    if ("0".equals(result)) {
                        ToastUtil.show(CommentActivity.this, AppConfigUtils.getDeleteFailMsg(CommentActivity.this));
                    }
                }
            });
        }
    }


    @Override
    public void reply(int pos) {
        // Sets only targetComment, so with isSubCommit false the next send replies to this main
        // comment through the one-argument path.
        if (commentRvAdapter.getDataSet().size() <= pos) {
            return;
        }
        targetComment = commentRvAdapter.getDataSet().get(pos);
        if (targetComment != null) {
            mCommentEditText.setHint("回复 " + targetComment.getNick_name());
            showSoftInput();
        }
    }

    /**
     * FragmentEvent响应
     *
     * @param fragmentEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmitCommentEvent fragmentEvent) {
        // LIKE finds the main entry by id in the adapter and sends the like; SUBCOMMENT inserts
        // the fragment's reply into targetSubComment with its own reply-to fields.
        if (fragmentEvent.type == SubmitCommentEvent.Type.LIKE) {
            FeedSubComment entry = getCommentId(fragmentEvent.comment);
            if (entry != null) {
                if (videoData != null) {
                    EventLogger.getInstance().log(new CommentLikeOptionLog("second", !entry.isIs_favorite(), "like_comment", videoData));
                }
                insertLikeData(entry, fragmentEvent.pos);
            }
        } else if (fragmentEvent.type == SubmitCommentEvent.Type.SUBCOMMENT) {
            nodataView.setVisibility(View.GONE);
            // Relies on targetSubComment still holding the comment that onClickMore opened;
            // insertSubCommentData also updates the count and header.
            insertSubCommentData(targetSubComment, fragmentEvent.commentData, fragmentEvent.commentData.getContent(), true);
            commentRvAdapter.notifyDataSetChanged();
            adapterWrapper.getILoadCallBack().onFailure();
        }
    }

    /**
     * AtFinsh
     *
     * @param acFinish
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentAcFinishEvent acFinish) {
        // Another screen can close this page by posting CommentAcFinishEvent.
        closePage();
    }

    /**
     * 详评删除评论的评论
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteCommentEvent event) {
        // Removing a main comment lowers totalCommentNum by the comment plus its loaded replies.
        if (event.isMainComment) {
            // Only the first main comment with a matching id is removed.
            for (int i = 0; i < commentRvAdapter.getDataSet().size(); i++) {
                if (commentRvAdapter.getDataSet().get(i).getComment_id() == event.mainCommentId) {
                    List<FeedSubComment.SubComment> mainReplyList = commentRvAdapter.getDataSet().get(i).getReply_comments();
                    totalCommentNum -= mainReplyList != null ? mainReplyList.size() + 1 : 1;
                    commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(totalCommentNum)));
                    commentRvAdapter.getDataSet().remove(i);
                    commentRvAdapter.notifyDataSetChanged();
                    adapterWrapper.getILoadCallBack().onFailure();
                    break;
                }
            }
            return;
        }
        // For a reply, the main comment is found by id, the matching reply is removed, and
        // reply_count is set to the list's new size.
        for (int i = 0; i < commentRvAdapter.getDataSet().size(); i++) {
            if (commentRvAdapter.getDataSet().get(i).getComment_id() == event.mainCommentId) {
                List<FeedSubComment.SubComment> subComments = commentRvAdapter.getDataSet().get(i).getReply_comments();
                if (subComments != null && subComments.size() > 0) {
                    for (int j = 0; j < subComments.size(); j++) {
                        if (subComments.get(j).getComment_id() == event.subCommentId) {
                            subComments.remove(j);
                            commentRvAdapter.getDataSet().get(i).setReply_count(subComments.size());
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // The refresh, the decrement by one and the CommentNumEvent happen whether or not a
        // matching reply was found.
        commentRvAdapter.notifyDataSetChanged();
        adapterWrapper.getILoadCallBack().onFailure();
        totalCommentNum--;
        EventBus.getDefault().post(new CommentNumEvent(true, event.mainCommentId, 1));
        commentNum.setText(String.format("共%s条评论", StringUtil.formatCommentNum(totalCommentNum)));
    }

    /**
     * 获取点赞以及回复时的评论数据
     *
     * @param res
     * @return
     */
    private FeedSubComment getCommentId(FeedReplyComment res) {
        // Linear search over the adapter's data set by comment id; returns null when nothing
        // matches.
        for (FeedSubComment mainEntry : commentRvAdapter.getDataSet()) {
            if (mainEntry.getComment_id() == res.getComment_id()) {
                return mainEntry;
            }
        }
        return null;
    }

    /**
     * Key down
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always consumes the key: it removes the sub-comment fragment if one is open,
        // otherwise it closes the page.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (subCommentFragment != null) {
                dismissFragment();
                return true;
            } else {
                closePage();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching a destroyed activity. Nulling commentList
        // makes late query results return before they update the adapter.
        EventBus.getDefault().unregister(this);
        if (videoData != null) {
            EventLogger.getInstance().log(new CommentCloseLog("main", videoData));
        }
        if (commentList != null) {
            commentList.clear();
            commentList = null;
        }
        if (commentDatas != null) {
            commentDatas.clear();
            commentDatas = null;
        }
        if (commentRvAdapter != null && commentRvAdapter.getDataSet() != null) {
            commentRvAdapter.getDataSet().clear();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // A finish before closePage has set isClose does nothing. Setting isBackPressed keeps the
        // following onPause from posting a pause event.
        if (isClose) {
            isBackPressed = true;
            super.finish();
            // No enter animation is used, and the exit runs comment_nothing.
            overridePendingTransition(0, R.anim.comment_nothing);
        }
    }

    /**
     * Set only by closePage and never cleared, so once the page starts closing, later finish calls
     * go through.
     */
    private boolean isClose = false;

    /**
     * Closse current page
     */
    public void closePage() {
        // The flag must be set before finish, or the overridden finish returns without closing.
        isClose = true;
        finish();
    }
}
