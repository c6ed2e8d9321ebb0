/*
 * Shows the replies under one top-level comment of a video and lets the user reply, like, copy,
 * report and delete them. onCreateView reads the arguments bundle in initData before initAdapter
 * and initHeadView, because both use videoData, vid, pos and mainComment. initAdapter sends the
 * first page query through the presenter. onDataLoaded fills the adapter, with a copy of the main
 * comment at index 0, and keeps the startId cursor for later pages, which the load-more wrapper
 * asks for. Posting adds a provisional row to the adapter's list before the request runs, then
 * fills in the server id and broadcasts a SubmitCommentEvent. The field clickComment holds the
 * current reply target and is also read by the option window's delete action.
 */
package com.zalretor.comment;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.log.StatisticsReporter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.foundation.ServiceFetcher;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.CommentData;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.adapter.CommentSubRvAdapter;
import com.zalretor.comment.adapter.ILoadCallback;
import com.zalretor.comment.adapter.LoadSubCommentAdapterWrapper;
import com.zalretor.comment.adapter.OnLoad;
import com.zalretor.comment.bean.FeedCommentAddReq;
import com.zalretor.comment.bean.FeedCommentDeleteReq;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedFavoriteCommentRsp;
import com.zalretor.comment.bean.FeedReplyComment;
import com.zalretor.comment.bean.FeedReplyCommentQueryReq;
import com.zalretor.comment.bean.FeedSubComment;
import com.zalretor.comment.bean.log.CommentCloseLog;
import com.zalretor.comment.bean.log.CommentDeleteLog;
import com.zalretor.comment.bean.log.CommentLikeOptionLog;
import com.zalretor.comment.bean.log.CommentLongClickLog;
import com.zalretor.comment.bean.log.CommentReportLog;
import com.zalretor.comment.bean.log.CommentUserOptionLog;
import com.zalretor.comment.eventbus.CommentNumEvent;
import com.zalretor.comment.eventbus.DeleteCommentEvent;
import com.zalretor.comment.eventbus.SubmitCommentEvent;
import com.zalretor.comment.presenter.ISubCommentPresenter;
import com.zalretor.comment.presenter.SubCommentPresenterImpl;
import com.zalretor.comment.util.SoftKeyBoardState;
import com.zalretor.comment.view.CommentBlankView;
import com.zalretor.comment.view.ISubCommentView;
import com.zalretor.comment.view.PullRecyclerView;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.login.LoginManager;
import com.zalretor.login.LoginManager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Also acts as the option window's listener, which calls copy, report, delete and reply with a row
 * position. Every position indexes commentRvAdapter.getDataSet(), whose index 0 is the main
 * comment's copy once the first page has loaded. The parent fragment must be a CommentFragment,
 * because several handlers cast getParentFragment() to it.
 */
public class SubCommentFragment extends Fragment implements CommentOptionWindow.IOptionLisener, ISubCommentView {

    private View root;
    private View add;
    private View topviews;
    private TextView bottomText;
    private View rl_bottom_input;
    /**
     * Holds -1 until initData reads the comment position from the arguments. It is passed
     * unchanged to the adapter.
     */
    private int pos = -1;
    /**
     * -1 means no video id is known. The load-more callback does nothing while vid is still -1.
     */
    private long vid = -1;
    private ImageButton sendMessage;
    private View closePage;
    private CommentBlankView noDataView;
    private ViewGroup rootView;
    private InputMethodManager mInputMethodManager;
    private CommentSubRvAdapter commentRvAdapter;
    private LoadSubCommentAdapterWrapper adapterWrapper;
    private PullRecyclerView commentRV;
    private EditText mCommentEditText;
    private AuthorLayout ownerAuthorLayout, bottomAuthorLayout;

    /**
     * Replaced by a new list on each non-empty page. On the first page the main comment's copy is
     * prepended, and the same list object is handed to the adapter through setData.
     */
    private List<FeedReplyComment> commentDatas = new ArrayList<>();
    /**
     * Collects only the fetched replies, never the main comment's copy. The load-more callback
     * checks its size, so no further page is requested until a page with at least one reply has
     * arrived.
     */
    private List<FeedReplyComment> commentList;

    private FeedSubComment mainComment;
    private FeedReplyComment clickComment;

    /**
     * Requested page size. A page that yields fewer rows than this is reported to the wrapper as
     * the end of the list.
     */
    private static final int PAGE_NUM = 10;
    /**
     * Paging cursor. It is 0 for the first query and afterwards the comment_id of the last reply
     * in the latest non-empty page.
     */
    private long startId = 0;

    private Context mContext;
    private SoftKeyBoardState softKeyBoardState;
    private ISubCommentPresenter subCommentPresenter;

    /**
     * Set by the global layout listener in controlKeyboardLayout while the keyboard covers part of
     * the window. It is cleared once the draft has been reset after the keyboard hides.
     */
    private boolean isShowSoft = false;

    /**
     * Makes the type_comment log fire at most once per editing session. hideSoftInput sets it back
     * to false.
     */
    private boolean isReport = false;
    private VideoData videoData;
    private String hintText;

    /**
     * The three keys used here must match the ones initData reads. A key that does not match
     * leaves the field at its default, for example vid stays -1.
     */
    public static SubCommentFragment getInstance(FeedSubComment comment, VideoData videoData, int pos) {
        SubCommentFragment fragment = new SubCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("vid_key", videoData);
        bundle.putSerializable("comment_key", comment);
        bundle.putInt("comment_pos_key", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, the CommentOptionWindow and profile navigation, all of which need a
        // Context after attach.
        this.mContext = context;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button follows raw length, so whitespace counts as text. For example, "  "
            // enables the button, but the click handler trims the text and shows an empty-input
            // toast instead of sending.
            temp = s;
            if (temp != null && temp.length() > 0) {
                sendMessage.setImageResource(R.drawable.comment_send_normal);
                sendMessage.setEnabled(true);
            } else {
                sendMessage.setImageResource(R.drawable.comment_send_disabled);
                sendMessage.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit but logs only the first non-empty text after each reset of
            // isReport.
            if (!isReport) {
                if (videoData != null && s.toString().length() > 0) {
                    isReport = true;
                    LogDispatcher.getInstance().log(new CommentUserOptionLog("second", "type_comment", videoData));
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInputMethodManager = (InputMethodManager) ServiceFetcher.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflated with a null parent, so layout params set on the XML root are not applied. The
        // fragment host attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_main_feed_subcomment, null);
        noDataView = view.findViewById(R.id.tv_nodata);
        rootView = view.findViewById(R.id.ll_bottom_sheet);
        topviews = view.findViewById(R.id.topviews);
        bottomText = view.findViewById(R.id.et_bottom_input);
        rl_bottom_input = view.findViewById(R.id.rl_bottom_input);

        root = view.findViewById(R.id.layout_comment_root);
        add = view.findViewById(R.id.layout_comment_add);
        closePage = view.findViewById(R.id.v_close);
        mCommentEditText = view.findViewById(R.id.comment_submit_edit);
        ownerAuthorLayout = view.findViewById(R.id.owner_author_layout);
        bottomAuthorLayout = view.findViewById(R.id.bottom_author_layout);
        sendMessage = view.findViewById(R.id.comment_submit_button);
        mCommentEditText.addTextChangedListener(mTextWatcher);
        commentRV = view.findViewById(R.id.rv_comment);

        // The top strip is one third of the screen height. For example, a 2400-pixel screen gives
        // 800. Tapping it closes the page, and the pull list uses it as its zoom view.
        topviews.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(mContext) / 3));
        // Returning true consumes every touch on the blank view, so taps on it do not reach views
        // beneath.
        noDataView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        noDataView.setCanTouch(true);

        commentRV.setZoomView(topviews);
        commentRV.setEmptyView(noDataView);
        commentRV.setInputView(rl_bottom_input);

        // Starts disabled because the field is empty. The text watcher enables the button once
        // text appears.
        sendMessage.setEnabled(false);
        hintText = AppConfig2.getCommentHint();
        bottomText.setText(hintText);
        mCommentEditText.setHint(hintText);

        // Order matters here: initData must run before initAdapter and initHeadView, which read
        // videoData, vid, pos and mainComment.
        initViewListener();
        controlKeyboardLayout(root, add);
        initSoftKeyBoardState();
        initData();
        initAdapter();
        initHeadView();

        return view;
    }

    private void initHeadView() {
        // In the logged-in case, the badge is shown only when the current uid, parsed as a long,
        // equals the video's author id. This branch needs videoData to be non-null and the stored
        // uid to be numeric.
        if (AccountUtils.isLogin(getActivity())) {
            ownerAuthorLayout.loadIcon(getActivity(), AccountUtils.getUserIcon(getActivity()), R.drawable.v8_author_avatar_default);
            ownerAuthorLayout.updateCertification(AccountUtils.getIsOriginal(getActivity()), false, AccountUtils.getUserRole(getActivity()));
            ownerAuthorLayout.setVAuthorVisibility(Long.valueOf(AccountUtils.getUid(getActivity())) == videoData.getAuthorId() ? 1 : 0);

            bottomAuthorLayout.loadIcon(getActivity(), AccountUtils.getUserIcon(getActivity()), R.drawable.v8_author_avatar_default);
            bottomAuthorLayout.updateCertification(AccountUtils.getIsOriginal(getActivity()), false, AccountUtils.getUserRole(getActivity()));
            bottomAuthorLayout.setVAuthorVisibility(Long.valueOf(AccountUtils.getUid(getActivity())) == videoData.getAuthorId() ? 1 : 0);
        } else {
            ownerAuthorLayout.setIconResource(getActivity(), R.drawable.default_avatar_unlogineds);
            ownerAuthorLayout.updateCertification(0, false, 0);
            ownerAuthorLayout.setVAuthorVisibility(0);

            bottomAuthorLayout.setIconResource(getActivity(), R.drawable.default_avatar_unlogineds);
            bottomAuthorLayout.updateCertification(0, false, 0);
            bottomAuthorLayout.setVAuthorVisibility(0);
        }
    }

    private void initViewListener() {
        // Called by PullRecyclerView when its pull gesture finishes. The whole comment fragment is
        // then dismissed through the parent.
        commentRV.setIScrollState(new PullRecyclerView.IScrollState() {
            @Override
            public void scrollFinish() {
                if (getActivity() != null) {
                    ((CommentFragment) getParentFragment()).dismissFragment();
                }
            }
        });
        topviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity check skips the parent call once the fragment is detached and
                // getParentFragment() could be absent.
                if (getActivity() != null) {
                    if (null != videoData) {
                        LogDispatcher.getInstance().log(new CommentCloseLog("second", videoData));
                    }
                    ((CommentFragment) getParentFragment()).closePage();
                }
            }
        });

        // root is the input overlay. Tapping it hides the keyboard, which also clears the draft
        // and hides the overlay again.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
        // Tapping the bottom bar starts a reply to the main comment. Clearing clickComment makes
        // sendCommentMessage target mainComment and append the new row at the end.
        rl_bottom_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInput();
                clickComment = null;
                mCommentEditText.setHint(hintText);
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });



        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post_comment log fires on every tap, before the login and empty-text checks.
                if (videoData != null) {
                    LogDispatcher.getInstance().log(new CommentUserOptionLog("second", "post_comment", videoData));
                }
                if (AccountUtils.isLogin(getActivity())) {
                    // A logged-in user who still needs a bound phone goes through binding, with
                    // the same callback that a fresh login uses.
                    if (LoginManager.getInstance().needBindPhone()) {
                        LoginManager.getInstance().setLoginCallback(wrapper).startBind(getActivity());
                    } else {
                        if (TextUtils.isEmpty(mCommentEditText.getText().toString().trim())) {
                            ToastUtil.show(mContext, "输入内容不能为空");
                        } else {
                            sendMessageRequest(mCommentEditText.getText().toString());
                        }
                    }
                } else {
                    // The draft is saved here because the login flow returns through
                    // wrapper.onLoginSuccess, which sends loginSendMessage rather than reading the
                    // field again.
                    loginSendMessage = mCommentEditText.getText().toString();
                    LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.Comment.toString()).login(wrapper);
                }

            }
        });

        closePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((CommentFragment) getParentFragment()).dismissFragment();
                }
            }
        });
    }
    private void sendMessageRequest(String msg) {
        // The button stays disabled while a send is in progress so a second tap cannot post twice;
        // afterwards it follows the text in the field again.
        sendMessage.setEnabled(false);
        sendCommentMessage(msg);
        // sendCommentMessage may clear the field through hideSoftInput. So after a successful
        // dispatch this usually leaves the button disabled, while an early return, such as no
        // network, keeps the text and re-enables it.
        sendMessage.setEnabled(mCommentEditText.getText().length() > 0);
    }

    private void initSoftKeyBoardState() {
        // Watches the input overlay's root. When the keyboard closes, hideSoftInput resets the
        // draft and hint.
        softKeyBoardState = new SoftKeyBoardState(root);
        softKeyBoardState.setOnSoftKeyBoardStateChangeListener(new SoftKeyBoardState.OnSoftKeyBoardStateChangeListener() {

            @Override
            public void onChange(boolean bsFlag, int height) {
                if (!bsFlag) {
                    //软键盘收起
                    hideSoftInput();
                }
            }
        });
    }

    /**
     * Stays false until the first non-empty page arrives. It decides between setData and
     * appendData, and whether an empty or failed load shows the blank view or tells the wrapper to
     * stop loading.
     */
    private boolean isInitData = false;

    private void initAdapter() {
        commentList = new ArrayList<>();
        commentRvAdapter = new CommentSubRvAdapter(getActivity(), pos, videoData);
        // The wrapper's start and length are ignored. Each page is requested from the startId
        // cursor instead.
        adapterWrapper = new LoadSubCommentAdapterWrapper(commentRvAdapter, new OnLoad() {
            @Override
            public void load(int start, int length, ILoadCallback loadCallback) {
                if (vid != -1 && mainComment != null && commentList.size() > 0) {
                    //获取二级评论
                    FeedReplyCommentQueryReq commentQueryReq = new FeedReplyCommentQueryReq(vid, mainComment.getComment_id(), PAGE_NUM, startId);
                    onDataLoaded(commentQueryReq);
                }
            }
        });
        commentRV.setAdapter(adapterWrapper);
        // The first page is requested at once, with startId still 0.
        if (mainComment != null) {
            FeedReplyCommentQueryReq commentQueryReq = new FeedReplyCommentQueryReq(vid, mainComment.getComment_id(), PAGE_NUM, startId);
            onDataLoaded(commentQueryReq);
        }

        commentRvAdapter.setViewClick(new CommentSubRvAdapter.OnItemClickListener() {
            @Override
            public void onClickTitle(int position) {
                // Title and avatar taps both open the reply author's profile.
                FeedReplyComment replyComment = commentRvAdapter.getDataSet().get(position);
                getUserProfile(replyComment.getUid(), replyComment.getIs_alived());
            }

            @Override
            public void onClickContent(int position) {
                // Tapping a reply's text makes it the reply target. sendCommentMessage will then
                // insert the new row at index 1.
                clickComment = commentRvAdapter.getDataSet().get(position);
                mCommentEditText.setHint("回复：" + clickComment.getNick_name());
                showSoftInput();
            }

            @Override
            public void onClickMainContent() {
                showSoftInput();
                clickComment = null;
                mCommentEditText.setHint(hintText);
            }

            @Override
            public void onClickHead(int position) {
                FeedReplyComment replyComment = commentRvAdapter.getDataSet().get(position);
                getUserProfile(replyComment.getUid(), replyComment.getIs_alived());
            }

            @Override
            public void onClickMainHead(long uid, int isAlived) {
                getUserProfile(uid, isAlived);
            }

            // The request asks for the opposite of the row's current is_favorite flag. The success
            // log passes replyComment.isIs_favorite() as it reads when the response arrives.
            @Override
            public void onClickLike(int position) {
                final FeedReplyComment replyComment = commentRvAdapter.getDataSet().get(position);
                FeedFavoriteCommentReq req = new FeedFavoriteCommentReq(replyComment.getComment_id(), !replyComment.isIs_favorite());
                if (subCommentPresenter != null) {
                    subCommentPresenter.likeComment(req, new SubCommentPresenterImpl.ICommentLikeRequestLisenter() {
                        @Override
                        public void onSuccess(RealRsp<FeedFavoriteCommentRsp> response) {
                            if (videoData != null) {
                                LogDispatcher.getInstance().log(new CommentLikeOptionLog(
                                    "second", replyComment.isIs_favorite(), "like_comment", videoData));
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtil.show(mContext, error);
                        }
                    });
                }
            }

            @Override
            public void onLongClick(int pos, View view) {
                // The long-pressed row is stored in clickComment because delete reads the comment
                // id from it. The option window receives false for the main flag, the row's uid
                // and the position.
                clickComment = commentRvAdapter.getDataSet().get(pos);
                CommentOptionWindow commentOptionWindow = new CommentOptionWindow(mContext, false, commentRvAdapter.getDataSet().get(pos)
                    .getUid(), pos, SubCommentFragment.this);
                // The popup is shown only while the activity is alive and not finishing, since it
                // needs a valid window.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    commentOptionWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
                if (videoData != null) {
                    LogDispatcher.getInstance().log(new CommentLongClickLog("second", videoData));
                }
            }

            @Override
            public void onLongClick(FeedReplyComment mainComment) {
                // The main comment opens the window with position 0 and true for the main flag.
                // clickComment is not changed here, so it keeps whatever value it had before.
                if (mainComment != null) {
                    CommentOptionWindow commentOptionWindow = new CommentOptionWindow(mContext, true, mainComment.getUid(), 0,
                        SubCommentFragment.this);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        commentOptionWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    }
                }

                if (videoData != null) {
                    LogDispatcher.getInstance().log(new CommentLongClickLog("second", videoData));
                }
            }
        });
    }

    private void showSoftInput() {
        // Shows the input overlay and focuses the field. Every call also logs write_comment when
        // videoData is present.
        root.setVisibility(View.VISIBLE);
        mCommentEditText.setFocusable(true);
        mCommentEditText.setFocusableInTouchMode(true);
        mCommentEditText.requestFocus();
        mCommentEditText.setCursorVisible(true);
        // The keyboard request is posted 200 ms later rather than made at once, so it runs after
        // the visibility and focus changes above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputMethodManager.showSoftInput(mCommentEditText, 0);
            }
        }, 200);

        if (videoData != null) {
            LogDispatcher.getInstance().log(new CommentUserOptionLog("second", "write_comment", videoData));
        }
    }

    private void hideSoftInput() {
        // Nothing is cleared unless the input method manager reports active. The draft, hint,
        // overlay and isReport are reset together, but clickComment is left as it is.
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(mCommentEditText.getWindowToken(), 0);

            mCommentEditText.setCursorVisible(false);
            mCommentEditText.setText("");
            mCommentEditText.setHint(hintText);
            root.setVisibility(View.GONE);
            isReport = false;
        }
    }

    private void initData() {
        // The presenter is created before the arguments are read, because initAdapter's first
        // query goes through it.
        subCommentPresenter = new SubCommentPresenterImpl(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoData = bundle.getParcelable("vid_key");
            pos = bundle.getInt("comment_pos_key");
            // Without videoData, vid stays -1 and later pages are never requested.
            if (videoData != null) {
                vid = videoData.getVid();
            }
            mainComment = (FeedSubComment) bundle.getSerializable("comment_key");
        }
    }

    private void getUserProfile(long uid, int isAlived) {
        if (videoData != null) {
            boolean selfLisent = false;

            // The logged-in uid is compared as text with the decimal form of uid. For example,
            // clicking uid 42 while logged in as "42" logs 1 instead of isAlived.
            if (AccountUtils.isLogin(getActivity()) && TextUtils.equals("" + uid, AccountUtils.getUid(getActivity()))) {
                selfLisent = true;
            }

            int lisent = selfLisent ? 1 : isAlived;

            EventLogger.getInstance().logProfileClick(getActivity(), "com_layer", videoData, uid, lisent);
        }
        // Navigation happens even without videoData; only the click log depends on it.
        AppManger.getInstance().getN().gotoProfile(uid, mContext);
    }

    protected void controlKeyboardLayout(final View root, View scrollToView) {
        // Runs on every layout pass of the window. It compares the full root view height with the
        // visible frame's bottom, in pixels, to detect the keyboard.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // 获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = Math.abs(root.getRootView().getHeight() - rect.bottom);
                // 若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    isShowSoft = true;
                } else {
                    // 键盘隐藏
                    root.scrollTo(0, 0);
                    // The draft is reset only on a shown-to-hidden change, so ordinary layout
                    // passes while the keyboard stays hidden do not wipe the field.
                    if (isShowSoft) {
                        mCommentEditText.setCursorVisible(false);
                        mCommentEditText.setText("");
                        mCommentEditText.setHint(hintText);
                        root.setVisibility(View.GONE);
                        isShowSoft = false;
                    }
                }
            }
        });
    }

    @Override
    public void onDataLoaded(FeedReplyCommentQueryReq req) {
        if (subCommentPresenter != null) {
            // Pages go through the presenter. If subCommentPresenter is null the request is
            // dropped silently and no callback reaches the wrapper.
            subCommentPresenter.loadComment(req, new SubCommentPresenterImpl.ICommentRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<FeedReplyComment[]> response) {
                    FeedReplyComment[] result = response.data;
                    if (result != null && result.length > 0) {
                        commentDatas = new ArrayList<>();
                        for (int i = 0; i < result.length; i++) {
                            commentDatas.add(result[i]);
                            // startId takes the id of the last reply only. For example, a page
                            // with ids 901 down to 892 leaves startId at 892 for the next query.
                            if (i == result.length - 1) {
                                startId = result[result.length - 1].getComment_id();
                            }
                        }

                        commentList.addAll(commentDatas);
                        // 初次加载时把主评论放在首位
                        if (!isInitData) {
                            // Only the first non-empty page adds the main comment's copy, at index
                            // 0, so the header row appears once above the replies.
                            commentDatas.add(0, cloneComment(mainComment));
                            commentRvAdapter.setData(commentDatas);
                            isInitData = true;
                        } else {
                            commentRvAdapter.appendData(commentDatas);
                        }

                        // On the first page the copy is counted here. So 9 replies give size 10
                        // and report onSuccess, while 9 replies on a later page give size 9 and
                        // report onFailure.
                        if (commentDatas.size() < PAGE_NUM) {
                            adapterWrapper.getILoadCallBack().onFailure();
                        } else {
                            adapterWrapper.getILoadCallBack().onSuccess();
                        }
                        noDataView.setVisibility(View.GONE);
                    } else {
                        // An empty later page ends loading. An empty first page shows the blank
                        // view, and isInitData stays false.
                        if (isInitData) {
                            adapterWrapper.getILoadCallBack().onFailure();
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    ToastUtil.show(mContext, errMsg);
                    // A failed first load shows the blank view; a failed later page is reported to
                    // the load callback.
                    if (isInitData) {
                        adapterWrapper.getILoadCallBack().onFailure();
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Copies the listed fields of the top-level comment into a reply object with the main flag
     * set, so the adapter can render it as the header row. Fields not copied keep
     * FeedReplyComment's defaults.
     */
    private FeedReplyComment cloneComment(FeedSubComment comment){
        FeedReplyComment replyComment = new FeedReplyComment();

        replyComment.setDigg_num(comment.getDigg_num());
        replyComment.setUid(comment.getUid());
        replyComment.setUdid(comment.getUdid());
        replyComment.setNick_name(comment.getNick_name());
        replyComment.setComment_id(comment.getComment_id());
        replyComment.setUser_icon(comment.getUser_icon());
        replyComment.setContent(comment.getContent());
        replyComment.setAdd_time(comment.getAdd_time());
        replyComment.setView_num(comment.getView_num());
        replyComment.setComment_type(comment.getComment_type());
        replyComment.setReply_count(comment.getReply_count());
        replyComment.setReply_to(comment.getReply_to());
        replyComment.setIs_favorite(comment.isIs_favorite());
        replyComment.setIs_original(comment.getIs_original());
        replyComment.setUserRole(comment.getUserRole());
        replyComment.setMain(true);

        return replyComment;

    }

    private void sendCommentMessage(String content) {
        // Without a network connection the method returns before any row is added or any request
        // is built.
        if (!NetworkUtils2.isAvailable(mContext)) {
            ToastUtil.show(getActivity(), "请检查网络设置～");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // With a reply target, its id must be non-zero and mainComment must exist. Without one,
        // mainComment must exist with a non-zero id. Otherwise a retry toast is shown and nothing
        // changes.
        if (clickComment != null ? clickComment.getComment_id() == 0 || mainComment == null
                : mainComment == null || mainComment.getComment_id() == 0) {
            ToastUtil.show(getActivity(), "操作失败，请稍后重试～");
            return;
        }
        FeedCommentAddReq addReq;
        FeedReplyComment reply;
        if (clickComment != null) {
            // In both branches the request carries vid, the text, the target's comment id and uid,
            // the main comment id and a trailing 1. For a direct reply the target is the main
            // comment itself.
            addReq = new FeedCommentAddReq(vid, content, clickComment.getComment_id(), clickComment.getUid(), mainComment.getComment_id(), 1);
            // Each branch adds a provisional row to the adapter's list before the request is sent.
            // A reply to a reply goes to index 1, and a reply to the main comment is appended at
            // the end.
            reply = preCreateReplyComment(getPreCommentData(), content);
        } else {
            addReq = new FeedCommentAddReq(vid, content, mainComment.getComment_id(), mainComment.getUid(), mainComment.getComment_id(), 1);
            reply = preCreateSubComment(getPreCommentData(), content);
        }
        preUpdateView(addReq, reply);
    }

    /**
     * Updates the screen before the network call. It refreshes the list and stops further page
     * loads, posts CommentNumEvent(false) and hides the keyboard, which clears the draft. It then
     * scrolls to the top and finally sends the request.
     */
    private void preUpdateView(FeedCommentAddReq req, FeedReplyComment reply) {
        noDataView.setVisibility(View.GONE);
        sendMessage.setEnabled(true);
        commentRvAdapter.notifyDataSetChanged();
        adapterWrapper.getILoadCallBack().onFailure();
        EventBus.getDefault().post(new CommentNumEvent(false));
        hideSoftInput();
        commentRV.smoothScrollToPosition(0);

        sendReplyCommentRequest(req, reply);
    }

    private void sendReplyCommentRequest(FeedCommentAddReq req, final FeedReplyComment reply) {
        // The target is captured now because clickComment can change before the response arrives.
        // The callback needs the target that was current when the reply was posted.
        final FeedReplyComment target = clickComment;
        if (subCommentPresenter != null) {
            subCommentPresenter.addComment(req, new SubCommentPresenterImpl.ICommentAddRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<CommentData> response) {
                    CommentData result = response.data;
                    if (result != null) {
                        // Gives the provisional row the server-assigned id, so later like, report
                        // or delete actions on that row use the real id.
                        reply.setComment_id(result.getCommentId());

                        // The reply_to fields of the server result are filled from the captured
                        // target, or from mainComment when there was none, before the event is
                        // broadcast.
                        if (target == null) {
                            result.setReply_to(mainComment.getComment_id());
                            result.setReply_to_nick_name(mainComment.getNick_name());
                            result.setReply_to_user_icon(mainComment.getUser_icon());
                            result.setReply_to_uid(mainComment.getUid());
                            EventBus.getDefault().post(new SubmitCommentEvent(SubmitCommentEvent.Type.SUBCOMMENT, null, result));
                        } else {
                            result.setReply_to(target.getComment_id());
                            result.setReply_to_nick_name(target.getNick_name());
                            result.setReply_to_user_icon(target.getUser_icon());
                            result.setReply_to_uid(target.getUid());

                            EventBus.getDefault().post(new SubmitCommentEvent(SubmitCommentEvent.Type.SUBCOMMENT, null, result));
                        }

                        clickComment = null;

                        if (videoData != null) {
                            CommentUserOptionLog log = new CommentUserOptionLog("second", "comment_success", videoData);
                            LogDispatcher.getInstance().log(log);
                            // Builds a JSON body with the video's nid, the log's event body under
                            // ext.gr_ext and the video position. Any exception while building or
                            // reporting is caught and printed, so the callback still completes.
                            try {
                                JSONObject json = new JSONObject();
                                json.put("id", videoData.getNid());
                                JSONObject ext = new JSONObject();
                                ext.put("gr_ext", log.getEventBody());
                                json.put("ext", ext);
                                json.put("pos", AppManger.getInstance().getM().getVideoPos());
                                StatisticsReporter.report("normal", "1955", "clk",
                                        "second", null, json);
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A response without data counts as a failure. The provisional row added
                        // earlier stays in the list.
                        if (videoData != null) {
                            LogDispatcher.getInstance().log(new CommentUserOptionLog("second", "comment_fail", videoData));
                        }
                        ToastUtil.show("回复失败，请稍候重试");
                    }
                }

                @Override
                public void onFailure(String error) {
                    // Only a toast and a comment_fail log happen here. The list is not changed.
                    ToastUtil.show(mContext, error);

                    if (videoData != null) {
                        LogDispatcher.getInstance().log(new CommentUserOptionLog("second", "comment_fail", videoData));
                    }
                }
            });
        }
    }

    private CommentData getPreCommentData() {
        CommentData data = new CommentData();
        // The time is in whole seconds. For example, 12,345 ms becomes 12. No comment id is set,
        // so preCreate rows start with CommentData's default id until the response arrives.
        data.setAddTime(System.currentTimeMillis() / 1000);
        data.setUdid(AppManger.getInstance().getM().getUdid_());
        data.setIs_original(AccountUtils.getIsOriginal(mContext));
        return data;
    }

    /**
     * Needs clickComment to be non-null, videoData to be present and the stored uid to parse as a
     * long, since Long.valueOf throws on non-numeric text. The row goes in at index 1, just below
     * the header.
     */
    private FeedReplyComment preCreateReplyComment(CommentData data, String content) {
        FeedReplyComment replyComment = new FeedReplyComment();
        replyComment.setDigg_num(0);
        replyComment.setUid(Long.valueOf(AccountUtils.getUid(getActivity())));
        replyComment.setUdid(data.getUdid());
        replyComment.setNick_name(AccountUtils.getNickName(getActivity()));
        replyComment.setComment_id(data.getCommentId());
        replyComment.setUser_icon(AccountUtils.getUserIcon(getActivity()));

        replyComment.setReply_to(clickComment.getComment_id());
        replyComment.setReply_to_user_icon(clickComment.getUser_icon());
        replyComment.setReply_to_nick_name(clickComment.getNick_name());
        replyComment.setReply_to_uid(clickComment.getUid());
        replyComment.setContent(content);
        replyComment.setAdd_time(data.getAddTime());
        replyComment.setIs_favorite(false);
        replyComment.setIs_original(data.getIs_original());
        replyComment.setUserRole(AccountUtils.getUserRole(getActivity()));
        replyComment.setIs_author(Long.valueOf(AccountUtils.getUid(getActivity())) == videoData.getAuthorId() ? 1 : 0);
        commentRvAdapter.getDataSet().add(1, replyComment);
        return replyComment;
    }

    /**
     * Needs mainComment and videoData to be non-null. The row is appended after every loaded reply
     * and fills only reply_to, icon and nick name from the main comment.
     */
    private FeedReplyComment preCreateSubComment(CommentData data, String content) {
        FeedReplyComment replyComment = new FeedReplyComment();
        replyComment.setDigg_num(0);
        replyComment.setUid(Long.valueOf(AccountUtils.getUid(getActivity())));
        replyComment.setUdid(data.getUdid());
        replyComment.setNick_name(AccountUtils.getNickName(getActivity()));
        replyComment.setComment_id(data.getCommentId());
        replyComment.setUser_icon(AccountUtils.getUserIcon(getActivity()));
        replyComment.setReply_to(mainComment.getComment_id());
        replyComment.setReply_to_user_icon(mainComment.getUser_icon());
        replyComment.setReply_to_nick_name(mainComment.getNick_name());
        replyComment.setContent(content);
        replyComment.setAdd_time(data.getAddTime());
        replyComment.setIs_favorite(false);
        replyComment.setIs_original(data.getIs_original());
        replyComment.setUserRole(AccountUtils.getUserRole(getActivity()));
        replyComment.setIs_author(Long.valueOf(AccountUtils.getUid(getActivity())) == videoData.getAuthorId() ? 1 : 0);
        List<FeedReplyComment> subComment = commentRvAdapter.getDataSet();
        if (subComment != null) {
            subComment.add(replyComment);
        }
        return replyComment;
    }

    /**
     * Shared by the phone-binding and login flows. After a successful login it sends the draft
     * saved in loginSendMessage and refreshes the avatars for the new account.
     */
    LoginCallback wrapper = new LoginCallback() {
        @Override
        public void onLoginSuccess() {
            if (LoginManager.getInstance().needBindPhone()) {
                ToastUtil.show(mContext.getResources().getString(R.string.login_not_bind));
            } else {
                // The saved draft is trimmed only for the empty check; the untrimmed text is what
                // gets sent.
                if (TextUtils.isEmpty(loginSendMessage.trim())) {
                    ToastUtil.show(mContext, "输入内容不能为空");
                } else {
                    sendMessageRequest(loginSendMessage);
                    loginSendMessage = "";
                    initHeadView();
                }
            }
        }

        @Override
        public void onLoginBindSkip() {
            onBindSkip();
        }

        private void onBindSkip() {
            ToastUtil.show(mContext.getResources().getString(R.string.logined_not_bind));
        }
    };

    /**
     * Filled only by the not-logged-in send path, and cleared after the deferred send.
     */
    private String loginSendMessage = "";

    @Override
    public void copy(int pos) {
        // Copies the content of the row at pos in the adapter's list.
        ClipboardManager cmb = (ClipboardManager) ServiceFetcher.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(commentRvAdapter.getDataSet().get(pos).getContent());
        ToastUtil.show(getActivity(), "复制成功");
    }

    @Override
    public void report(final int pos) {
        // The comment id is read now, because the category request is asynchronous and the list
        // can change before it returns.
        final long commentId = commentRvAdapter.getDataSet().get(pos).getComment_id();
        if (videoData != null) {
            LogDispatcher.getInstance().log(new CommentReportLog("comment", videoData, commentId));
        }

        if (subCommentPresenter != null) {
            // Fetches report categories with ReportCateGoryReq(1). The report page opens only when
            // at least one category comes back, and receives the comment id and 1.
            subCommentPresenter.reportComment(new ReportCateGoryReq(1),
                    new SubCommentPresenterImpl.ICommentReportRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<ReportItemData[]> response) {
                    ReportItemData[] results = response.data;
                    List<ReportItemData> datas = new ArrayList<>(Arrays.asList(results));
                    if (datas.size() > 0) {
                        AppManger.getInstance().getN().gotoReport(datas, commentId, 1, mContext);
                    }
                }

                @Override
                public void onFailure(String error) {
                    ToastUtil.show(mContext, error);
                }
            });
        }
    }



    @Override
    public void delete(final int pos) {
        // The id sent comes from clickComment, set by the long press that opened the option
        // window, while the removed row is the one at pos when delete is called.
        Long[] commentId = new Long[]{clickComment.getComment_id()};
        // The row object is captured now and later removed by value, so it is still found if rows
        // shift before the response.
        final FeedReplyComment deletedComment = commentRvAdapter.getDataSet().get(pos);
        FeedCommentDeleteReq req = new FeedCommentDeleteReq(commentId);
        if (subCommentPresenter != null) {
            subCommentPresenter.deleteComment(req, new SubCommentPresenterImpl.ICommentDeleteRequestLisenter() {
                @Override
                public void onSuccess(RealRsp<Object> response) {
                    if (response != null) {
                        ToastUtil.show(getActivity(), AppConfig2.getDeleteSuccessTip());
                        commentRvAdapter.getDataSet().remove(deletedComment);
                        commentRvAdapter.notifyDataSetChanged();
                        // After a deletion the wrapper is told to stop loading more pages, the
                        // same as after posting.
                        adapterWrapper.getILoadCallBack().onFailure();

                        // The event carries the main comment id and clickComment's id, so
                        // listeners outside this fragment can update their own counts and lists.
                        if (clickComment != null && mainComment != null) {
                            EventBus.getDefault().post(new DeleteCommentEvent(mainComment.getComment_id(), clickComment.getComment_id(), false));
                        }
                        if (videoData != null && clickComment != null) {
                            LogDispatcher.getInstance().log(new CommentDeleteLog(videoData, clickComment.getComment_id()));
                        }
                    } else {
                        ToastUtil.show(getActivity(), AppConfig2.getDeleteFailTip());
                    }
                }

                @Override
                public void onFailure(String error) {
                    // Only the error text "0" produces a toast. Any other failure is silent.
                    if ("0".equals(error)) {
                        ToastUtil.show(getActivity(), AppConfig2.getDeleteFailTip());
                    }
                }
            });
        }
    }

    @Override
    public void reply(int pos) {
        // A reply chosen from the option window becomes the target in the same way as tapping a
        // reply's text, with a slightly different hint prefix.
        clickComment = commentRvAdapter.getDataSet().get(pos);
        if (clickComment != null) {
            mCommentEditText.setHint("回复 " + clickComment.getNick_name());
            showSoftInput();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDataLoadStart() {

    }
}
