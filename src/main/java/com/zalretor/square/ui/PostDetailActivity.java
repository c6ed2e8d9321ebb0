/*
 * Shows one post's detail page: an author bar, a header whose media block depends on the post type
 * (image grid, video, music, group-chat card, voice clip), and a paged comment list with a text
 * and hold-to-record voice input. The post comes either serialized in the launch intent or, when
 * only an id is known, from the presenter through onPostLoaded. In both cases bindPostInfo
 * rebuilds the comment adapter and header, and then fetchComments asks the presenter for comments.
 * Presenter results return through the PostDetailView callbacks, which change the shared post
 * object's counters in place and post PostUpdateEvent or PostDeletedEvent with the list position.
 * Post audio, group-topic audio and the header video share one AudioPlayer and the video volume,
 * so starting any audio stops the others and mutes the video until playback ends.
 */
package com.zalretor.square.ui;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.chatgroup.ChatGroupFactory;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.commonlib.KeyboardUtil;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.lorvidor.elvetor.util.TimeUtil;
import com.lorvidor.elvetor.uikit.util.VideoSizeUtil;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.lorvidor.elvetor.util.VideoTrackUtil;
import com.lorvidor.elvetor.util.cache.CacheStore;
import com.lorvidor.elvetor.view.EasyRecyclerView;
import com.lorvidor.elvetor.view.VoiceStatusView;
import com.lorvidor.elvetor.view.VoiceView;
import com.lorvidor.elvetor.view.ninegrid.NineGridView;
import com.lorvidor.elvetor.view.ninegrid.preview.NineGridViewClickAdapter;
import com.lorvidor.uhplayer.IjkVideoView;
import com.lorvidor.uhplayer.SurfaceListener;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.audio.AudioInterface;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.util.StringUtil;
import com.zalretor.audiorecord.MediaControl;
import com.zalretor.emoji.ChatInputView;
import com.zalretor.emoji.InputListener;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.login.LoginManager;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.square.R;
import com.zalretor.square.event.PostDeletedEvent;
import com.zalretor.square.event.PostUpdateEvent;
import com.zalretor.square.mvp.presenter.PostDetailPresenter;
import com.zalretor.square.mvp.view.PostDetailView;
import com.zalretor.square.network.entity.CommentResp;
import com.zalretor.square.network.entity.LikeResp;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.adapter.CommentListAdapter;
import com.zalretor.square.ui.dialog.DialogBuilder;
import com.zalretor.square.ui.widget.MusicWidget;
import com.zalretor.square.util.PostTypeUtil;
import com.zalretor.square.util.ShareHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;

/**
 * Registered under the same router path that start() builds, so start() and any other ARouter
 * caller of that path open this page.
 */
@Route(path = "/square/postDetail")
public class PostDetailActivity extends BaseMVPActivity implements WeakHandler.WeakHandlerCallback, AudioInterface,
        PostDetailView {

    /**
     * One builder serves both the report dialog and the owner's delete dialog; each show call sets
     * type, action and listener again before showing.
     */
    DialogBuilder dialogBuilder = new DialogBuilder();

    /**
     * The post is serialized to JSON with Gson and sent with its list position. No "post_id" extra
     * is set, so handleIntent falls back to the id inside the parsed post.
     */
    static public void start(ListBean post, int position) {
        ARouter.getInstance().build("/square/postDetail")
                .withString(BUNDLE_KEY_POST, new Gson().toJson(post))
                .withInt(BUNDLE_KEY_POSITION, position)
                .navigation();
    }

    /**
     * Extra keys shared by start() and handleIntent; both sides must use the same strings for the
     * post and position to arrive.
     */
    private static final String BUNDLE_KEY_POST = "bean_json";
    private static final String BUNDLE_KEY_POSITION = "position";

    private RoundedImageView headerImage;
    private ConstraintLayout videoContainer;
    private View onlineView;
    private TextView topicView;
    private ImageView backButton;
    private IjkVideoView videoView;
    private ProgressBar videoProgressBar;
    private ImageView videoCover;

    private ChatInputView inputView;
    private EasyRecyclerView recyclerView;
    private CommentListAdapter commentAdapter;
    /**
     * The single footer now added to the adapter (empty view or error view); removeFooterView
     * drops it before another is added.
     */
    private RecyclerArrayAdapter.ItemView footerAdapter;

    /**
     * Used only for delayed tasks (cover hiding, loading dismissal, effective-play logging);
     * handleWeakMessage does nothing, and onDestroy removes every pending task.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * The post being shown. Likes and comment changes update its counters in place before they are
     * broadcast, and every count view reads its numbers from this object.
     */
    private ListBean post;
    /**
     * Index of the post in the launching list, or -1 when the extra is absent; it is only echoed
     * back in PostUpdateEvent and PostDeletedEvent.
     */
    private int position;
    /**
     * Id from the "post_id" extra, or the parsed post's id when that extra gave nothing; 0 means
     * neither source supplied one.
     */
    private long postId;
    /**
     * Playing flags for the post's own clip and the group topic audio; toggleAudio reads them to
     * choose between stop and play.
     */
    private boolean isAudioPlaying;
    private boolean isGroupAudioPlaying;
    /**
     * Set to 1 when the post clip completes, and cleared to 0 by stopAudio and by playAudio for
     * the post clip.
     */
    private int audioCompleted;
    /**
     * resumeTime marks the last onResume; onPause adds the elapsed span to viewDuration, which
     * reportQuit sends in whole seconds.
     */
    private long resumeTime;
    private long viewDuration;
    /**
     * Number of times the video has reached its end and looped; reset when a video path is set and
     * read by reportVideoOver.
     */
    private int playCount;
    /**
     * Comment content kept while the user is sent to log in, so the matching login callback can
     * send it afterwards.
     */
    private String pendingText;
    private int pendingAudioDuration;
    private String pendingAudioPath;
    /**
     * Comment id and adapter position saved by showCommentDialog for dialogListener's delete
     * action.
     */
    private long targetCommentId;
    private int commentPosition;

    private ImageView moreButton;
    private TextView nicknameView;
    private ImageView avatarView;
    private TextView timeLocationView;

    private TextView squareText;
    private Space spacer;
    private View greetingView;
    private RelativeLayout commentGroup;
    private View imageContainer;
    private TextView groupContent;
    private NineGridView imageGrid;
    private TextView imageTag;
    private LinearLayout groupTagLayout;
    private TextView groupTag;
    private TextView groupFlower;
    private ImageView groupTagIcon;

    private TextView commentCountView;
    private TextView praiseView;
    private TextView commentView;
    private LottieAnimationView praiseLottie;

    private VoiceView voiceView;
    private VoiceStatusView voiceStatus;
    private TextView shareView;

    private LottieAnimationView flowerLottie;

    private TextView musicTag;

    private TextView flowerCount;
    private TextView musicTitleView;
    private MusicWidget musicWidget;
    private ConstraintLayout musicContainer;
    private LottieAnimationView loadingLottie;
    private ImageView flowerIcon;
    private TextView errorView;

    /**
     * Delegates to newPresenter, a protected method that a subclass can override to supply its own
     * presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PostDetailPresenter) mPresenter).attachView(this);
        // The screen stays on from the start. The scroll listener later keeps or clears this flag
        // depending on whether the video is playing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.square_activity_post_detail);
        setStatusBarTransparent(true);
        // handleIntent must run before isPostMissing, because it fills post and postId.
        handleIntent(getIntent());
        initViews();
        // With only an id the post is fetched first, and onPostLoaded then binds it and fetches
        // comments; a serialized post is bound at once.
        if (isPostMissing()) {
            fetchPost();
        } else {
            bindPostInfo();
            fetchComments(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
        // initViews runs again; it finds the views anew and restarts the loading state before the
        // new data arrives.
        initViews();
        if (isPostMissing()) {
            fetchPost();
        } else {
            bindPostInfo();
            fetchComments(true);
        }
    }

    /**
     * Counts above 9999 are shown in units of ten thousand with one decimal: 12345 / 1000 is 12 in
     * integer arithmetic, and 12 / 10.0 is 1.2, formatted as "1.2". The integer step truncates, so
     * 19999 gives "1.9". Counts up to 9999 are printed as they are.
     */
    public String formatCount(long count) {
        if (count > 9999) {
            DecimalFormat df = new DecimalFormat("#.0");
            return df.format(count / 1000 / 10.0);
        } else {
            return "" + count;
        }
    }

    /**
     * Reads the list position (-1 when absent), the "post_id" extra and the serialized post. A
     * missing or non-numeric "post_id" makes parseLong throw. The exception is caught, and postId
     * is reset to 0.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        position = intent.getIntExtra(BUNDLE_KEY_POSITION, -1);
        String postString = intent.getStringExtra(BUNDLE_KEY_POST);
        String postIdString = intent.getStringExtra("post_id");
        try {
            postId = Long.parseLong(postIdString);
        } catch (Exception e) {
            postId = 0;
            e.printStackTrace();
        }
        // The post is parsed only when its extra is non-empty. A parse failure is caught by the
        // outer try and only printed, and any earlier post stays.
        try {
            if (!TextUtils.isEmpty(postString)) {
                post = new Gson().fromJson(postString, ListBean.class);
            }
            // The intent's "post_id" wins; the parsed post's id is used only when that extra gave
            // 0.
            if (post != null && postId == 0) {
                postId = post.getPost_id();
            }
            // With neither an id nor a post there is nothing to load, so the page closes.
            // handleIntent still returns normally to its caller.
            if (postId == 0 && post == null) {
                ToastUtil.show("数据解析失败");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A post with id 0 also counts as missing, and that sends onCreate to fetch the post by
     * postId.
     */
    private boolean isPostMissing() {
        return post == null || post.getPost_id() == 0;
    }

    /**
     * Fills the author bar and sets its clicks, then rebuilds the comment list and header through
     * setupCommentList. It runs on the first bind and again after onPostLoaded, and each run
     * replaces the adapter.
     */
    private void bindPostInfo() {
        if (isPostMissing()) {
            return;
        }
        backButton.setOnClickListener(this::onBackClick);
        moreButton.setOnClickListener(this::onMoreClick2);
        // The greeting opens a private chat at once when logged in, or after a successful login
        // from the login page.
        greetingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtils.isLoggedIn(PostDetailActivity.this)) {
                    openPrivateChat();
                } else {
                    LoginManager2.getInstance()
                            .withSource(EMConstant.LoginPageSource.landpage.toString())
                            .withCallback(PostDetailActivity.this, new LoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    openPrivateChat();
                                }
                            }).show();
                }
            }
        });
        String avatar = null;
        if (post != null) {
            if (post.getUser() != null) {
                avatar = post.getUser().getUser_icon();
                String nickname = post.getUser().getNick_name();
                // Names longer than 10 characters are cut to their first 10 plus "...", so a
                // 12-character name shows 10 characters and the ellipsis. Null or empty names fall
                // back to the default nickname string.
                if (nickname != null && nickname.length() > 10) {
                    nickname = nickname.substring(0, 10) + "...";
                }
                if (TextUtils.isEmpty(nickname)) {
                    nicknameView.setText(getString(R.string.square_default_nickname));
                } else {
                    nicknameView.setText(nickname);
                }
                // The online dot shows only when is_online equals 1.
                onlineView.setVisibility(post.getUser().getIs_online() == 1 ? View.VISIBLE : View.GONE);
            } else {
                nicknameView.setText(getString(R.string.square_default_nickname));
                onlineView.setVisibility(View.GONE);
            }
            // The avatar is not loaded while offline, and the view keeps whatever it already
            // shows.
            if (NetworkUtils2.isNetworkAvailable(this)) {
                NetworkUtils2.loadImage(this, avatar, R.drawable.v8_author_avatar_default, avatarView);
            }
        }
        View.OnClickListener authorClickListener = this::onAuthorClick;
        // post cannot be null here, because isPostMissing returned false above. A positive
        // timestamp shows "city time" when the user has a city, or the time alone; zero or a
        // negative value hides both the text and its spacer.
        if (post.getTimestamp() > 0) {
            if (post.getUser() == null || TextUtils.isEmpty(post.getUser().getCity())) {
                timeLocationView.setText(TimeUtil.format(post.getTimestamp()));
            } else {
                timeLocationView.setText(String.format("%s %s",
                        post.getUser().getCity(), TimeUtil.format(post.getTimestamp())));
            }
            timeLocationView.setVisibility(View.VISIBLE);
            spacer.setVisibility(View.VISIBLE);
        } else {
            timeLocationView.setVisibility(View.GONE);
            spacer.setVisibility(View.GONE);
        }
        avatarView.setOnClickListener(authorClickListener);
        nicknameView.setOnClickListener(authorClickListener);
        setupCommentList();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The post owner, found by comparing the account id string with the author's uid, gets the
     * delete dialog for the post; anyone else gets the report dialog. The position argument 0 is
     * not read when a post is deleted.
     */
    private void onMoreClick2(View view) {
        if (post.getUser() != null
                && TextUtils.equals(AccountUtils.getUserId(this), "" + post.getUser().getUid())) {
            showCommentDialog(true, post.getPost_id(), 0);
        } else {
            showReportDialog(true, post.getPost_id());
        }
    }

    /**
     * Fast repeated taps are dropped. The profile opens before the event is logged, and the event
     * name depends on whether the avatar or the nickname was tapped.
     */
    private void onAuthorClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        openAuthorProfile();
        try {
            if (v.getId() == R.id.iv_post_avatar) {
                EventLogger.getInstance().log("square_post_author_avatar_clk", "post_detail_page",
                        buildTrackParams(post));
            } else if (v.getId() == R.id.tv_post_nickname) {
                EventLogger.getInstance().log("square_post_author_name_clk", "post_detail_page",
                        buildTrackParams(post));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The guard means a post that is already bound is never reloaded. The result comes back
     * through onPostLoaded or onPostLoadError.
     */
    private void fetchPost() {
        if (isPostMissing()) {
            ((PostDetailPresenter) mPresenter).loadPost(postId);
        }
    }

    /**
     * Finds only views of the activity layout. Header widgets are found later in addHeaderView's
     * bindViews and stay null until the adapter creates the header.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_post_back);
        avatarView = findViewById(R.id.iv_post_avatar);
        nicknameView = findViewById(R.id.tv_post_nickname);
        timeLocationView = findViewById(R.id.tv_time_location);
        onlineView = findViewById(R.id.view_online);
        recyclerView = findViewById(R.id.rv_post_list);
        inputView = findViewById(R.id.input_post);
        moreButton = findViewById(R.id.iv_post_more);
        greetingView = findViewById(R.id.tv_square_greeting);
        greetingView.setVisibility(View.INVISIBLE);
        spacer = findViewById(R.id.space);
        // The loading animation sits inside the recycler's progress view, so startLoading and
        // dismissLoadingDialog drive it together with the progress/content switch.
        loadingLottie = recyclerView.getProgressView().findViewById(R.id.lav_loading);
        setupInputView();
        // The list shows its progress state until scheduleDismissLoading runs after comments load
        // or fail.
        startLoading(false, true);
    }

    /**
     * Without a user there is no chat partner, so a network-error toast is shown instead. The JSON
     * payload carries the author's uid as a string, the nickname, the icon and the online flag. A
     * put failure is only printed, and the partly filled object is still sent.
     */
    private void openPrivateChat() {
        if (post == null || post.getUser() == null) {
            ToastUtil.show("网络异常，请稍后重试");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t_uid", String.valueOf(post.getUser().getUid()));
            jsonObject.put("nick_name", post.getUser().getNick_name());
            jsonObject.put("user_icon", post.getUser().getUser_icon());
            jsonObject.put("is_alive", post.getUser().getIs_online());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ARouter.getInstance().build("/act/privateChat")
                .withInt("type", 4)
                .withString("data", jsonObject.toString())
                .navigation();
    }

    /**
     * Each call creates a fresh adapter bound to the current post. Headers and footers added to
     * the earlier adapter go away with it.
     */
    private void setupCommentList() {
        commentAdapter = new CommentListAdapter(this, post);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Paging starts when the more-row is shown: it asks for the next batch through
        // fetchComments(false).
        commentAdapter.setMore(R.layout.item_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                fetchComments(false);
            }

            @Override
            public void onMoreClick() {
            }
        });
        commentAdapter.setNoMore(R.layout.item_nomore);
        commentAdapter.setError(R.layout.item_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorClick() {
                // Tapping the adapter's error row calls resumeMore so paging can continue.
                commentAdapter.resumeMore();
            }

            @Override
            public void onErrorShow() {

            }
        });
        recyclerView.setAdapter(commentAdapter);
        // The header is registered on this new adapter, so it is built again after every bind.
        addHeaderView();
        commentAdapter.setOnItemLongClickListener(this::onCommentLongClick);
        // When scrolling settles, keep-screen-on follows the video: it is kept while the video
        // plays and cleared otherwise. videoView is found by the header, so this listener depends
        // on the header having been created.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (videoView.isPlaying()) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }
        });
    }

    /**
     * Does for comments what onMoreClick2 does for the post: the comment's author gets the delete
     * dialog, with the position saved for the delete, and others get the report dialog.
     */
    private boolean onCommentLongClick(int position) {
        if (TextUtils.equals(AccountUtils.getUserId(this),
                "" + commentAdapter.getItem(position).getUid())) {
            showCommentDialog(false, commentAdapter.getItem(position).getComment_id(), position);
        } else {
            showReportDialog(false, commentAdapter.getItem(position).getComment_id());
        }
        return false;
    }

    /**
     * Sets up the input for text plus hold-to-record voice only, with the media and emoji panels
     * hidden.
     */
    private void setupInputView() {
        inputView.showTextInput();
        inputView.setMultiMediaVisible(false);
        inputView.setEmojiVisible(false);
        inputView.setVoiceClickable(true);
        inputView.setStartRecordText("按住评论");
        inputView.initAudio(findViewById(R.id.base_audio_record_indicator_layout));
        inputView.setInputImp(new InputListener() {
            @Override
            public void OnSoftPop(int softHeight) {

            }

            @Override
            public void sendMsg(String msg) {
                // Blank or whitespace-only text is refused and the field cleared. Any other text
                // goes through the connectivity and login checks in sendTextComment.
                if (TextUtils.isEmpty(msg) || msg.trim().length() == 0) {
                    ToastUtil.show(PostDetailActivity.this, "输入不能为空，请重新输入～");
                    inputView.clearInputText();
                } else {
                    sendTextComment(msg);
                }
            }

            @Override
            public void recordFinish(int time, String url) {
                sendVoiceComment(time, url);
            }

            // Error and cancel restore the video sound that recordStart muted.
            @Override
            public void recordError(int errorNo) {
                setMuted(false);
            }

            @Override
            public void recordCancel(boolean isCancel) {
                setMuted(false);
            }

            @Override
            public void recordStart() {
                // Any playing audio, including comment audio, stops, and the video is muted while
                // recording.
                stopAllAudio();
                setMuted(true);
                Map<String, Object> map = new HashMap<>();
                try {
                    // The try guards a null post; in that case the event is logged with an empty
                    // map.
                    map.put("post_type", post.getSource());
                    map.put("post_id", post.getPost_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventLogger.getInstance().log("landpage_enter_audio", "", map);
            }

            @Override
            public void onInputChange(String input) {
                // Only a switch to text mode, which arrives as the "to_text" value, is logged.
                if (TextUtils.equals("to_text", input)) {
                    Map<String, Object> map = new HashMap<>();
                    try {
                        map.put("post_type", post.getSource());
                        map.put("post_id", post.getPost_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventLogger.getInstance().log("square_enter_text", "", map);
                }
            }
        });
    }

    /**
     * Used by sendTextComment. After login it sends pendingText, unless the account still needs
     * binding; then a toast is shown and the text is not sent. Skipping the bind only shows a
     * toast.
     */
    LoginCallback audioLoginCallback = new LoginCallback() {
        @Override
        public void onLoginSuccess() {
            if (LoginManager.getInstance().isNeedBind()) {
                ToastUtil.show(getResources().getString(R.string.login_not_bind));
            } else {
                postTextComment(pendingText);
            }
        }

        @Override
        public void onLoginBindSkip() {
            showNotBindTip();
        }

        private void showNotBindTip() {
            ToastUtil.show(getResources().getString(R.string.logined_not_bind));
        }
    };

    /**
     * Duration and file are stored first, so chatLoginCallback can send them if login is needed.
     * Offline returns with a toast. A logged-in account that still needs binding goes through
     * LoginManager, and a logged-out user sees the login page. Only a logged-in account that needs
     * no binding uploads at once.
     */
    private void sendVoiceComment(int duration, String mp3FileName) {
        pendingAudioDuration = duration;
        pendingAudioPath = mp3FileName;
        if (!ConnectivityUtil.isConnected()) {
            ToastUtil.show(this, "网络异常，请稍后重试~");
            return;
        }
        if (AccountUtils.isLoggedIn(AppManger.getInstance().getApp())) {
            if (LoginManager.getInstance().isNeedBind()) {
                LoginManager.getInstance().addCallback(chatLoginCallback).login(PostDetailActivity.this);
            } else {
                postVoiceComment(duration, mp3FileName);
            }
        } else {
            LoginManager2.getInstance()
                    .withSource(EMConstant.LoginPageSource.post_detail.toString())
                    .withCallback(this, chatLoginCallback)
                    .withMessage("登录后才可聊天")
                    .show();
        }
    }

    /**
     * Starts the upload through the presenter and puts the input into its upload state.
     * onAudioCommentSuccess or onAudioCommentError ends that state with onUploadFinish.
     */
    private void postVoiceComment(int duration, String mp3FileName) {
        ((PostDetailPresenter) mPresenter).sendAudioComment(post, duration, mp3FileName);
        inputView.onUploadStart();
    }

    /**
     * Follows the same checks as sendVoiceComment, with pendingText kept for audioLoginCallback.
     * The keyboard is closed before the login page opens.
     */
    private void sendTextComment(String text) {
        pendingText = text;
        if (!ConnectivityUtil.isConnected()) {
            ToastUtil.show(this, "网络异常，请稍后重试~");
            return;
        }
        if (AccountUtils.isLoggedIn(AppManger.getInstance().getApp())) {
            if (LoginManager.getInstance().isNeedBind()) {
                LoginManager.getInstance().addCallback(audioLoginCallback).login(PostDetailActivity.this);
            } else {
                postTextComment(text);
            }
        } else {
            inputView.closeKeyBoard();
            LoginManager2.getInstance()
                    .withSource(EMConstant.LoginPageSource.post_detail.toString())
                    .withCallback(this, audioLoginCallback)
                    .withMessage("登录后才可聊天")
                    .show();
        }
    }

    /**
     * Used by sendVoiceComment. After login it uploads the pending recording, unless binding is
     * still needed.
     */
    LoginCallback chatLoginCallback = new LoginCallback() {
        @Override
        public void onLoginSuccess() {
            if (LoginManager.getInstance().isNeedBind()) {
                ToastUtil.show(getResources().getString(R.string.login_not_bind));
            } else {
                postVoiceComment(pendingAudioDuration, pendingAudioPath);
            }
        }

        @Override
        public void onLoginBindSkip() {
            showNotBindTip();
        }

        private void showNotBindTip() {
            ToastUtil.show(getResources().getString(R.string.logined_not_bind));
        }
    };

    /**
     * Sends the text through the presenter and closes the keyboard. The input is cleared only
     * later in onCommentSuccess, so a failed send keeps the typed text.
     */
    private void postTextComment(String text) {
        ((PostDetailPresenter) mPresenter).sendTextComment(post, text, null);
        inputView.closeKeyBoard();
    }

    /**
     * The intent's id is preferred, and the parsed post's id is used when postId is 0. Results
     * arrive in onCommentsLoaded or onCommentsLoadError.
     */
    private void fetchComments(boolean isRefresh) {
        if (postId != 0) {
            ((PostDetailPresenter) mPresenter).loadComments(postId);
        } else {
            ((PostDetailPresenter) mPresenter).loadComments(post.getPost_id());
        }
    }

    /**
     * Needs the post's user for the uid; without it only a toast is shown.
     */
    private void openAuthorProfile() {
        if (post == null || post.getUser() == null) {
            ToastUtil.show("网络异常，请稍后重试");
            return;
        }
        AppManger.getInstance().getN().gotoProfile(post.getUser().getUid(), this);
    }

    /**
     * Resize mode lets the layout shrink above the soft keyboard. On Lollipop and later the
     * content is laid out under a transparent status bar. On KitKat the translucent status flag is
     * used instead, and older versions are left unchanged.
     */
    @Override
    public void setStatusBarTransparent() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger-down outside the chat input resets the input panel. If the keyboard was open it
        // is hidden and the touch is consumed, so that tap does not also reach the view
        // underneath; otherwise the event is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutsideView(inputView.getChatView(), ev)) {
                if (closeInputPanel()) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * reset runs on every call. The return value only tells whether a keyboard was hidden, and
     * dispatchTouchEvent uses it to consume the touch.
     */
    public boolean closeInputPanel() {
        inputView.reset();
        if (KeyboardUtil.isKeyboardShowing(this)) {
            KeyboardUtil.hideKeyboard(this);
            return true;
        }
        return false;
    }

    /**
     * Builds the view's rectangle from its location in the window and its size, and treats a touch
     * strictly inside as inside. The bounds are exclusive, so a touch exactly on an edge counts as
     * outside: for a view at (0, 800) sized 1080x200, y = 900 is inside and y = 800 is outside.
     */
    private boolean isOutsideView(View v, MotionEvent ev) {
        int[] leftTop = {0, 0};
        //获取输入框当前的location位置
        v.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        if (ev.getX() > left && ev.getX() < right
                && ev.getY() > top && ev.getY() < bottom) {
            // 保留点击事件
            return false;
        }
        return true;
    }

    @Override
    public void onCommentDeleteError(int position) {
    }

    @Override
    public void onPostDeleteError() {
    }

    @Override
    public String getSingleTabToast() {
        return "长按发评论";
    }

    @Override
    public void handleWeakMessage(Message msg) {
    }

    @Override
    protected boolean isSwipeBack() {
        return true;
    }

    protected PostDetailPresenter newPresenter() {
        return new PostDetailPresenter(this);
    }

    /**
     * A text comment was accepted: the input is cleared only now, and addCommentToList puts the
     * comment at the top and updates the counters.
     */
    @Override
    public void onCommentSuccess(CommentResp.CommentBean comment) {
        ToastUtil.show(this, "评论成功～");
        inputView.clearInputText();
        addCommentToList(comment);
        EventLogger.getInstance().log("square_post_detail_page_comment_succ",
                "", buildTrackParams(post));
    }

    /**
     * Errors carrying a server code show their own message; other throwables get a generic network
     * toast.
     */
    @Override
    public void onCommentError(Throwable e) {
        if (e instanceof CodeThrowable) {
            ToastUtil.show(this, e.getMessage());
        } else {
            ToastUtil.show(this, "网络异常，请稍候重试～");
        }
    }

    /**
     * Ends the upload state started in postVoiceComment and inserts the comment in the same way as
     * a text comment.
     */
    @Override
    public void onAudioCommentSuccess(CommentResp.CommentBean comment) {
        ToastUtil.show("发送语音成功～");
        inputView.onUploadFinish();
        addCommentToList(comment);
        EventLogger.getInstance().log("square_post_detail_page_audio_comment_succ",
                "", buildTrackParams(post));
    }

    /**
     * Ends the upload state and logs a failure event; a null post leaves the event map empty.
     */
    @Override
    public void onAudioCommentError(Throwable e) {
        ToastUtil.show(this, "网络异常，请稍后重试~");
        inputView.onUploadFinish();
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("post_type", post.getSource());
            map.put("post_id", post.getPost_id());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        EventLogger.getInstance().log("landpage_audio_fail", "", map);
    }

    /**
     * Loading is dismissed after the usual delay. When comments are already shown, paging is
     * paused. When there are none, the footer becomes an error view whose retry tap calls
     * fetchComments again.
     */
    @Override
    public void onCommentsLoadError() {
        scheduleDismissLoading();
        if (commentAdapter.getCount() > 0) {
            commentAdapter.pauseMore();
        } else {
            removeFooterView();
            footerAdapter = new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View view = LayoutInflater.from(PostDetailActivity.this)
                            .inflate(R.layout.square_comment_error_view, parent, false);
                    view.findViewById(R.id.tv_square_error).setOnClickListener(this::onRetryClick);
                    return view;
                }

                private void onRetryClick(View view) {
                    fetchComments(true);
                }

                @Override
                public void onBindView(View headerView) {

                }
            };
            commentAdapter.addFooter(footerAdapter);
        }
    }

    @Override
    public void onCommentsLoaded(CommentResp response) {
        // A non-empty batch removes any empty or error footer and is appended. An empty batch
        // shows the empty footer only when nothing was loaded before.
        if (response.getList() != null && response.getList().size() > 0) {
            removeFooterView();
            recyclerView.showRecycler();
            commentAdapter.addAll(response.getList());
        } else {
            if (commentAdapter.getCount() <= 0) {
                showEmptyComments();
            }
        }
        // Paging stops when has_more is anything other than 1, and this is checked only when the
        // list has items.
        if (commentAdapter.getCount() > 0) {
            if (response.getHas_more() != 1) {
                commentAdapter.stopMore();
            }
        }
        scheduleDismissLoading();
    }

    /**
     * Tells listeners which list position to remove, then closes the page.
     */
    @Override
    public void onPostDeleted() {
        EventBus.getDefault().post(new PostDeletedEvent(position));
        finish();
    }

    /**
     * The presenter returns the position saved by showCommentDialog, and the item at that position
     * is removed. When the list becomes empty, all footers go and the empty view is shown. The
     * reply count drops by one and is broadcast with this.position, the post's list position, not
     * the comment's.
     */
    @Override
    public void onCommentDeleted(int position) {
        CommentResp.CommentBean comment = commentAdapter.getItem(position);
        commentAdapter.removeComment(comment);
        if (commentAdapter.getCount() <= 0) {
            commentAdapter.removeAllFooter();
            showEmptyComments();
        }
        if (post.getNums_info() != null) {
            post.getNums_info().setReply_num(post.getNums_info().getReply_num() - 1);
        }
        updateCommentCount();
        EventBus.getDefault().post(new PostUpdateEvent(this.position, post));
    }

    /**
     * The field is set before the null check, so a null result also clears post before
     * onPostLoadError closes the page. A loaded post is broadcast, bound, and its comments
     * fetched.
     */
    @Override
    public void onPostLoaded(ListBean newPost) {
        this.post = newPost;
        if (newPost == null) {
            onPostLoadError();
        } else {
            EventBus.getDefault().post(new PostUpdateEvent(position, post));
            bindPostInfo();
            fetchComments(true);
        }
    }

    /**
     * The page has nothing to show without a post, so it closes after the toast.
     */
    @Override
    public void onPostLoadError() {
        ToastUtil.show("获取帖子详情失败～");
        finish();
    }

    /**
     * The server's liked flag and flower count replace the local values before the views refresh.
     * When liked is 1, playLikeAnimation broadcasts as well, so listeners receive the update twice
     * in that case.
     */
    @Override
    public void onLikeSuccess(LikeResp response) {
        post.setLiked(response.getLiked());
        if (post.getNums_info() != null) {
            post.getNums_info().setDigg_num(response.getDigg_num());
        }
        playLikeAnimation();
        EventBus.getDefault().post(new PostUpdateEvent(position, post));
    }

    @Override
    public void onLikeError() {
        ToastUtil.show(this, "网络异常，请稍后重试");
    }

    /**
     * Shared by text and voice success. Drops the empty or error footer, shows the list, puts the
     * comment first and scrolls there, then raises reply_num by one and broadcasts.
     */
    private void addCommentToList(CommentResp.CommentBean comment) {
        removeFooterView();
        recyclerView.showRecycler();
        commentAdapter.insertComment(comment, 0);
        recyclerView.scrollToPosition(0);
        if (post.getNums_info() != null) {
            post.getNums_info().setReply_num(post.getNums_info().getReply_num() + 1);
        }
        updateCommentCount();
        EventBus.getDefault().post(new PostUpdateEvent(position, post));
    }

    /**
     * Dismissal waits 200 ms on the weak handler, and onDestroy removes the task if the page
     * closes first.
     */
    private void scheduleDismissLoading() {
        handler.postDelayed(this::dismissLoadingDialog, 200);
    }

    /**
     * Besides the base dialog, switches the recycler from progress to content and stops the
     * loading animation. Both views are null-checked before use.
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        if (recyclerView != null) {
            recyclerView.showRecycler();
        }
        if (loadingLottie != null) {
            loadingLottie.cancelAnimation();
        }
    }

    /**
     * Replaces the current footer with the empty-comments view. The footer is tracked, so a later
     * batch or a new comment can remove it.
     */
    private void showEmptyComments() {
        removeFooterView();
        footerAdapter = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(PostDetailActivity.this)
                        .inflate(R.layout.square_comment_empty_view, parent, false);
            }

            @Override
            public void onBindView(View headerView) {

            }
        };
        commentAdapter.addFooter(footerAdapter);
    }

    /**
     * Shows the recycler's progress state and starts the loading animation; each view is
     * null-checked first.
     */
    protected void startLoading(boolean onlyLoader, boolean showDialog) {
        if (recyclerView != null) {
            recyclerView.showProgress();
        }
        if (loadingLottie != null) {
            loadingLottie.playAnimation();
        }
    }

    /**
     * The adapter builds the header when it needs it. onCreateView finds every header widget into
     * the activity's fields and fills them from post, so code outside the header sees these fields
     * as null until then.
     */
    private void addHeaderView() {
        RecyclerArrayAdapter.ItemView headerProvider = new RecyclerArrayAdapter.ItemView() {
            // Stores each header widget in an activity field so callbacks outside the header can
            // reach it. setMuted runs as soon as videoView is set, so the video starts at full
            // volume.
            private void bindViews(View view) {
                voiceView = view.findViewById(R.id.voice_view);
                topicView = view.findViewById(R.id.tv_chat_topic);
                squareText = view.findViewById(R.id.tv_square_text);
                commentGroup = view.findViewById(R.id.rl_comment_group);
                imageContainer = view.findViewById(R.id.cl_comment_image);
                imageGrid = view.findViewById(R.id.view_image_widget);
                imageTag = view.findViewById(R.id.tv_image_tag);
                headerImage = view.findViewById(R.id.iv_header);
                voiceStatus = view.findViewById(R.id.vs_voice);
                groupContent = view.findViewById(R.id.tv_square_group_content);
                groupTagLayout = view.findViewById(R.id.ll_group_tag);
                groupTagIcon = view.findViewById(R.id.iv_group_tag_icon);
                groupTag = view.findViewById(R.id.tv_group_tag);
                groupFlower = view.findViewById(R.id.tv_group_flower);
                videoContainer = view.findViewById(R.id.cl_comment_video);
                videoView = view.findViewById(R.id.video_view);
                videoProgressBar = view.findViewById(R.id.video_progressBar);
                videoView.setProgressBar(videoProgressBar);
                setMuted(false);
                videoProgressBar.setVisibility(View.GONE);
                videoCover = view.findViewById(R.id.iv_square_video_cover);
                flowerIcon = view.findViewById(R.id.iv_square_flower);
                flowerCount = view.findViewById(R.id.tv_square_flower_count);
                flowerLottie = view.findViewById(R.id.flower_lottie);
                commentCountView = view.findViewById(R.id.tv_square_comment);
                praiseView = view.findViewById(R.id.tv_square_praise);
                commentView = view.findViewById(R.id.tv_comment);
                praiseLottie = view.findViewById(R.id.praise_lottie);
                shareView = view.findViewById(R.id.tv_post_share);
                errorView = view.findViewById(R.id.error);
                musicTitleView = view.findViewById(R.id.tv_music_sing);
                musicTag = view.findViewById(R.id.tv_music_tag);
                musicContainer = view.findViewById(R.id.cl_comment_music);
                musicWidget = view.findViewById(R.id.view_music_widget);
            }

            // Logs a click, then flips the chosen source. A playing source is stopped and the
            // video unmuted; an idle source is started through playAudio, which stops the other
            // source first.
            private void toggleAudio(boolean group) {
                try {
                    EventLogger.getInstance().log("square_audio_clk", "post_detail_page",
                            buildTrackParams(post));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (group) {
                    if (isGroupAudioPlaying) {
                        stopAudio(true);
                        setMuted(false);
                    } else {
                        playAudio(true);
                    }
                } else if (isAudioPlaying) {
                    stopAudio(false);
                    setMuted(false);
                } else {
                    playAudio(false);
                }
            }

            @Override
            public View onCreateView(ViewGroup parent) {
                View header = LayoutInflater.from(PostDetailActivity.this)
                        .inflate(R.layout.square_comment_header, parent, false);
                bindViews(header);
                // The voice row is hidden by default and shown only when the post's audio has a
                // non-empty file URL.
                voiceView.setVisibility(View.GONE);
                if (post != null) {
                    if (post.getContent() != null && post.getContent().getAudio() != null
                            && !TextUtils.isEmpty(post.getContent().getAudio().getFile_url())) {
                        voiceView.setVisibility(View.VISIBLE);
                        int duration = post.getContent().getAudio().getDuration();
                        voiceView.setDuration(duration);
                        // setAudioWidth sizes the row from the clip's duration.
                        setAudioWidth(post.getContent().getAudio().getDuration(), voiceView);
                        voiceView.setOnClickListener(this::onVoiceClick);
                        // An audio-play event with the "auto" trigger is logged when the voice row
                        // is built, before any tap.
                        reportAudioPlay(true);
                    }

                    if (post.getContent() != null) {
                        if (TextUtils.isEmpty(post.getContent().getText())) {
                            squareText.setVisibility(View.GONE);
                        } else {
                            squareText.setVisibility(View.VISIBLE);
                            squareText.setText(post.getContent().getText());
                        }
                    }
                    // Count, like, flower and share views are filled from the post's current
                    // numbers. The onFlowerClick call here only repaints the flower icon and
                    // count; it sends no like.
                    updateCommentCount();
                    updateLikeView();
                    onFlowerClick();
                    updateShareCount();
                    flowerIcon.setOnClickListener(this::onFlowerTap);
                    shareView.setOnClickListener(this::onShareClick);
                    // The topic chip shows only when topic_info has a non-empty title.
                    if (post != null && post.getTopic_info() != null
                            && !TextUtils.isEmpty(post.getTopic_info().getTopic_title())) {
                        topicView.setText(post.getTopic_info().getTopic_title());
                        topicView.setVisibility(View.VISIBLE);
                    } else {
                        topicView.setVisibility(View.GONE);
                    }
                    // The listener is set even when the topic is hidden. A missing topic_info
                    // throws inside the try and is only printed.
                    topicView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                EventLogger.getInstance().log("square_post_topic_tag_clk",
                                        "post_detail_page", buildTrackParams(post));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                TopicActivity.start(PostDetailActivity.this,
                                        post.getTopic_info().getTopic_id());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Type 2 builds the image grid, 3 the video, 4 the music block and 5 the
                    // group-chat card; any other type adds no media block.
                    switch (post.getPost_type()) {
                        case 2:
                            bindImageHeader();
                            break;
                        case 3:
                            bindVideoHeader();
                            break;
                        case 4:
                            bindMusicHeader();
                            break;
                        case 5:
                            bindChatInfo();
                            break;
                        default:
                            break;

                    }
                }
                return header;
            }

            private void onVoiceClick(View v) {
                toggleAudio(false);
                reportAudioPlay(false);
            }

            // Fast taps are dropped, and logged-out users are sent to login with no like sent. The
            // flower view is repainted from the current liked state before the presenter call, and
            // the server result then arrives in onLikeSuccess.
            private void onFlowerTap(View view) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (requireLogin()) {
                    return;
                }
                onFlowerClick();
                ((PostDetailPresenter) mPresenter).likePost(post.getPost_id(), post);
            }

            // ShareHelper does the sharing with the "landpage" source, and then the click is
            // logged.
            private void onShareClick(View view) {
                ShareHelper.getInstance().share(post, "landpage", PostDetailActivity.this);
                EventLogger.getInstance().log("square_post_share_button_clk",
                        "post_detail_page", buildTrackParams(post));
            }

            // Shows the group-chat card and sets the voice status animation used for the topic
            // audio.
            private void bindChatInfo() {
                commentGroup.setVisibility(View.VISIBLE);
                voiceStatus.setAnimRight(R.drawable.anim_primary_horn);
                voiceStatus.setRightIdle(R.drawable.primary_horn_left);
                if (post.getContent() != null) {
                    // The admin icon and topic text need both group_chat and its topic, and the
                    // icon is loaded only when online.
                    if (post.getContent().getGroup_chat() != null && post.getContent().getGroup_chat().getTopic() != null) {
                        if (NetworkUtils2.isNetworkAvailable(PostDetailActivity.this)) {
                            ImageLoader2.with(PostDetailActivity.this)
                                    .load(post.getContent().getGroup_chat().getGroup_admin_icon())
                                    .into(headerImage);
                        }
                        groupContent.setText(post.getContent().getGroup_chat().getTopic().getText());
                    }
                    if (post.getContent().getGroup_chat() != null) {
                        groupFlower.setText(getString(R.string.square_group_flower_num, post.getContent().getGroup_chat().getGroup_flower()));
                    }
                    if (post.getContent().getGroup_chat() != null
                            && NetworkUtils2.isNetworkAvailable(PostDetailActivity.this)) {
                        ImageLoader2.with(PostDetailActivity.this)
                                .load(post.getContent().getGroup_chat().getTag_icon())
                                .placeholder(R.drawable.square_chatroom_icon_chat_small)
                                .into(groupTagIcon);
                    }
                    if (post.getContent().getGroup_chat() != null) {
                        groupTag.setText(post.getContent().getGroup_chat().getTag_text());
                    }

                    // Any earlier Glide request on the tag layout is cleared and its background
                    // removed before a new gradient is set. Both colors must be non-empty;
                    // Color.parseColor throws on a value it cannot parse, and then the background
                    // stays cleared. The gradient runs left to right with 4 dp corners.
                    try {
                        Glide.with(groupTagLayout).clear(groupTagLayout);
                        groupTagLayout.setBackground(null);
                        String startColor = post.getContent().getGroup_chat().getTag_start_color();
                        String endColor = post.getContent().getGroup_chat().getTag_end_color();
                        if (!TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)) {
                            int start = Color.parseColor(startColor);
                            int end = Color.parseColor(endColor);
                            GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{start, end});
                            bg.setCornerRadius(DensityUtils.dip2px(PostDetailActivity.this, 4.0F));
                            groupTagLayout.setBackground(bg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Tapping the card opens the group chat, while tapping the admin image toggles the
                // topic audio.
                commentGroup.setOnClickListener(this::onGroupChatTap);
                headerImage.setOnClickListener(this::onAvatarClick);
            }

            // Tracking params go into the chat start call; a null group_chat throws there and is
            // only printed. The click is reported even when content is null.
            private void onGroupChatTap(View v) {
                if (post.getContent() != null) {
                    HashMap<String, String> params = new HashMap<>();
                    try {
                        params.put("post_type", "" + PostTypeUtil.getType(post));
                        params.put("post_id", "" + post.getPost_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ChatGroupFactory.getInstance()
                                .getChatManager()
                                .start(PostDetailActivity.this,
                                        post.getContent().getGroup_chat().getGroup_id(),
                                        null,
                                        EMConstant.GroupChatSource.landpage,
                                        params,
                                        null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                reportGroupChatClick();
            }

            private void onAvatarClick(View v) {
                toggleAudio(true);
            }

            @Override
            public void onBindView(View headerView) {

            }
        };
        commentAdapter.addHeader(headerProvider);
    }

    /**
     * Hides the other media blocks and fills the nine-grid from the content images. The grid's
     * click callback only logs an event.
     */
    private void bindImageHeader() {
        musicTitleView.setVisibility(View.GONE);
        commentGroup.setVisibility(View.GONE);
        imageContainer.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.GONE);
        if (post.getContent() != null && post.getContent().getImages() != null) {
            List<MessageResourceInfo> images = post.getContent().getImages();
            imageGrid.setAdapter(new NineGridViewClickAdapter(this, images)
                    .setClickCallBack(new NineGridViewClickAdapter.ItemClickCallback() {
                        @Override
                        public void onItemClick(int position, MessageResourceInfo info) {
                            try {
                                EventLogger.getInstance().log("square_picture_clk",
                                        "post_detail_page", buildTrackParams(post));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
        }
        // The source tag needs group_chat with a topic. Topics longer than 7 characters are cut to
        // 7 plus "...", so a 9-character topic shows its first 7. Only the " #topic#" part after
        // the fixed prefix is colored, because the span starts at the prefix's length.
        if (post.getContent() != null && post.getContent().getGroup_chat() != null
                && post.getContent().getGroup_chat().getTopic() != null) {
            String chat = post.getContent().getGroup_chat().getTopic().getText();
            if (chat != null && chat.length() > 7) {
                chat = chat.substring(0, 7) + "...";
            }
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append("来自群聊");
            int start = sb.length();
            sb.append(" #").append(chat).append("#");
            sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff524e)),
                    start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            imageTag.setText(sb);
            imageTag.setVisibility(View.VISIBLE);
        } else {
            imageTag.setVisibility(View.GONE);
        }
    }

    private void bindVideoHeader() {
        // The container is shown before the data check, so a post without content or video shows
        // an empty container and returns before any click listener is set.
        commentGroup.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
        if (post.getContent() == null || post.getContent().getVideo() == null) {
            return;
        }
        // Player listeners, sizing, cover and path are set up only when online. Offline, only the
        // tap-to-open listener is added.
        if (NetworkUtils2.isNetworkAvailable(PostDetailActivity.this)) {
            videoView.setOnPreparedListener(this::onVideoPrepared);
            videoView.setOnInfoListener(this::onVideoInfo);
            videoView.setOnErrorListener(this::onVideoError);
            videoView.setOnCompletionListener(this::onVideoCompletion);
            videoView.setSurfaceListener(new SurfaceListener() {
                @Override
                public void onSurfaceDestroyed() {
                    videoCover.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSurfaceCreated() {

                }
            });
            VideoData videoData = post.getContent().getVideo();
            // The player, its cover and the error overlay get the same computed size, so they
            // cover the same area.
            int videoWidth = VideoSizeUtil.getWidth(this, videoData);
            int videoHeight = VideoSizeUtil.getHeight(this, videoData);
            ViewGroup.LayoutParams vp = videoView.getLayoutParams();
            ViewGroup.LayoutParams mp = videoCover.getLayoutParams();
            ViewGroup.LayoutParams ep = errorView.getLayoutParams();
            vp.width = videoWidth;
            vp.height = videoHeight;
            mp.width = videoWidth;
            mp.height = videoHeight;
            ep.height = videoHeight;
            ep.width = videoWidth;
            ImageLoader2.with(this).load(post.getContent().getVideo().getLogo())
                    .override(videoWidth, videoHeight)
                    .placeholder(R.color.color_000000)
                    .into(videoCover);
            // When the cache server is available, playback goes through its proxy URL; otherwise
            // the raw play URL is used.
            HttpProxyCacheServer proxy = AppManger.getInstance().getM().getVideoProxy();
            if (proxy != null) {
                String proxyUrl = proxy.getProxyUrl(post.getContent().getVideo().getPlayUrl());
                videoView.setVideoPath(proxyUrl, post.getContent().getVid());
            } else {
                videoView.setVideoPath(post.getContent().getVideo().getPlayUrl(),
                        post.getContent().getVid());
            }
            // The loop count starts again for each new path.
            playCount = 0;
        }
        videoContainer.setOnClickListener(this::onVideoClick);
    }

    /**
     * Full volume on prepare, then a play event and a new effective-play timer.
     */
    private void onVideoPrepared(IMediaPlayer iMediaPlayer) {
        iMediaPlayer.setVolume(1f, 1f);
        reportVideoPlay();
        scheduleEffectivePlay();
    }

    private void hideVideoCover() {
        videoCover.setVisibility(View.GONE);
    }

    /**
     * The cover is hidden 64 ms after rendering starts, through the weak handler.
     */
    private boolean onVideoInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // 3: 视频开始渲染
        if (what == 3) {
            handler.postDelayed(this::hideVideoCover, 64);
        }
        return false;
    }

    /**
     * Shows the error overlay that bindVideoHeader sized to the video.
     */
    private boolean onVideoError(IMediaPlayer iMediaPlayer, int what, int extra) {
        errorView.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Loops the video: each completion counts one play, seeks to the start, restarts and logs
     * another play event.
     */
    private void onVideoCompletion(IMediaPlayer iMediaPlayer) {
        playCount++;
        iMediaPlayer.seekTo(0L);
        iMediaPlayer.start();
        reportVideoPlay();
    }

    /**
     * The single video is handed to the next screen through CacheStore under "id_data_list" before
     * routing. The feature switch chooses between the two video routes, and both pass play source
     * 9.
     */
    private void onVideoClick(View view) {
        List<VideoData> videos = new ArrayList<>();
        videos.add(post.getContent().getVideo());
        CacheStore.getInstance().put("id_data_list", videos);
        if (FeatureSwitch.isEnabled()) {
            VideoTrackUtil.track("landpage", post.getPost_id(), post.getPost_type());
            ARouter.getInstance().build("/jarvis/video")
                    .withInt("play_source", 9)
                    .navigation();
        } else {
            ARouter.getInstance().build("/act/myVideo")
                    .withString("videoIndex", "0")
                    .withString("isOwner", "0")
                    .withLong("post_id", post.getPost_id())
                    .withInt("play_source", 9)
                    .navigation();
        }
        EventLogger.getInstance().log("square_video_clk", "post_detail_page", buildVideoParams());

    }

    /**
     * Shows the music block. Tapping the title starts the song chat and tapping the tag opens the
     * group chat. The tag uses the same 7-character cut and colored span as the image header, and
     * the widget gets the song only when it has lyrics.
     */
    private void bindMusicHeader() {
        musicTitleView.setVisibility(View.VISIBLE);
        commentGroup.setVisibility(View.GONE);
        musicTitleView.setOnClickListener(this::onSongClick);
        musicContainer.setVisibility(View.VISIBLE);
        musicTag.setOnClickListener(this::onGroupChatClick);
        if (post.getContent() != null) {
            if (post.getContent().getGroup_chat() != null && post.getContent().getGroup_chat().getTopic() != null) {
                String chat = post.getContent().getGroup_chat().getTopic().getText();
                if (chat != null && chat.length() > 7) {
                    chat = chat.substring(0, 7) + "...";
                }
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append("来自群聊");
                int start = sb.length();
                sb.append(" #").append(chat).append("#");
                sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff524e)),
                        start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                musicTag.setText(sb);
            }
            if (post.getContent() != null && post.getContent().getSong() != null && post.getContent().getSong().getLyrics() != null) {
                musicWidget.setData(post.getContent().getSong());
            }
        }
    }

    /**
     * Logged-out users go through login first, and the song chat starts on success.
     * reportSongClick runs in both cases, right after the login page or the chat is opened.
     */
    private void onSongClick(View view) {
        if (!AccountUtils.isLoggedIn(this)) {
            LoginManager2.getInstance()
                    .withSource(EMConstant.LoginPageSource.landpage.toString())
                    .withCallback(this, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            startSongChat();
                        }
                    }).show();
        } else {
            startSongChat();
        }
        reportSongClick();
    }

    /**
     * Opens the group chat without tracking params. The click is reported only if start returns
     * without throwing.
     */
    private void onGroupChatClick(View view) {
        try {
            ChatGroupFactory.getInstance()
                    .getChatManager()
                    .start(
                            this,
                            post.getContent().getGroup_chat().getGroup_id(),
                            null,
                            EMConstant.GroupChatSource.landpage,
                            null,
                            null);
            reportGroupChatClick();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the group chat with tracking params and the song attached; a missing group_chat is
     * caught and printed.
     */
    private void startSongChat() {
        try {
            ChatGroupFactory.getInstance()
                    .getChatManager()
                    .start(this,
                            post.getContent().getGroup_chat().getGroup_id(),
                            null,
                            EMConstant.GroupChatSource.landpage,
                            buildChatParams(),
                            post.getContent().getSong());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only repaints the flower icon and count; it is called while building the header and before a
     * like request.
     */
    private void onFlowerClick() {
        updateFlowerView(true);
    }

    /**
     * liked equal to 1 selects the gold icon and any other value the red one. With no counts or a
     * zero flower count, the label falls back to the send-flower string in plain grey. Otherwise
     * it shows the count, formatted by StringUtil.formatLargeNum, in bold red.
     */
    private void updateFlowerView(boolean refreshIcon) {
        if (refreshIcon) {
            int resId = post.getLiked() == 1 ? R.drawable.square_list_flower_gold :
                    R.drawable.square_list_flower_red;
            Drawable flowerDrawable = getResources().getDrawable(resId);
            flowerIcon.setImageDrawable(flowerDrawable);
        }
        if (post.getNums_info() == null || post.getNums_info().getDigg_num() == 0) {
            flowerCount.setText(getResources().getString(R.string.send_flower));
            flowerCount.setTypeface(android.graphics.Typeface.DEFAULT);
            flowerCount.setTextColor(getResources().getColor(R.color.square_color_999999));
        } else {
            flowerCount.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
            flowerCount.setText(StringUtil.formatLargeNum(post.getNums_info().getDigg_num()));
            flowerCount.setTextColor(getResources().getColor(R.color.square_color_ff524e));
        }
    }

    /**
     * Returns true when the caller must stop because the login page was opened. The login callback
     * is empty, so the blocked action is not repeated after login.
     */
    private boolean requireLogin() {
        if (AccountUtils.isLoggedIn(this)) {
            return false;
        }
        LoginManager2.getInstance()
                .withSource(EMConstant.LoginPageSource.landpage.toString())
                .withCallback(this, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                    }
                })
                .withMessage("请登录")
                .show();
        return true;
    }

    /**
     * Two views show the reply count, both through formatCount: the header title as "评论（N）" and
     * the action button as N. For example, 12345 replies give "评论（1.2）". Zero or missing counts
     * show the plain comment string. The button's listener is set again on each call and opens
     * text input with the soft keyboard.
     */
    private void updateCommentCount() {
        String suffix = getString(R.string.square_comment);
        if (post.getNums_info() != null && post.getNums_info().getReply_num() > 0) {
            suffix = "评论（" + formatCount(post.getNums_info().getReply_num()) + "）";
        }
        if (commentCountView != null) {
            commentCountView.setText(suffix);
        }
        if (post.getNums_info() != null && post.getNums_info().getReply_num() > 0) {
            commentView.setText(formatCount(post.getNums_info().getReply_num()));
        } else {
            commentView.setText(getString(R.string.square_comment));
        }
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputView.showTextInput();
                inputView.showSoft();
            }
        });
    }

    private void updateLikeView() {
        bindLikeButton();
    }

    /**
     * Shows the flower count through formatCount. When liked is 1, the Lottie animation plays, and
     * after it ends or is cancelled bindLikeButton runs on the view's queue to restore the static
     * button. When not liked, the static button is bound at once.
     */
    public void playLikeAnimation() {
        if (post.getNums_info() != null && post.getNums_info().getDigg_num() > 0) {
            praiseView.setText(formatCount(post.getNums_info().getDigg_num()));
        } else {
            praiseView.setText(AppManger.getInstance().getApp()
                    .getString(R.string.square_praise));
        }
        if (post.getLiked() == 1) {
            praiseLottie.setVisibility(View.VISIBLE);
            praiseLottie.playAnimation();
            praiseLottie.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    praiseLottie.post(new Runnable() {
                        @Override
                        public void run() {
                            bindLikeButton();
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    praiseLottie.post(new Runnable() {
                        @Override
                        public void run() {
                            bindLikeButton();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            EventBus.getDefault().post(new PostUpdateEvent(position, post));
        } else {
            bindLikeButton();
            praiseLottie.setVisibility(View.GONE);
        }
    }

    /**
     * The count here is the raw number, so 12345 shows as "12345", while playLikeAnimation shows
     * "1.2". A red icon marks liked equal to 1. The click sends a like only when requireLogin lets
     * it through.
     */
    public void bindLikeButton() {
        praiseLottie.setVisibility(View.GONE);
        if (post.getNums_info() != null && post.getNums_info().getDigg_num() > 0) {
            praiseView.setText("" + post.getNums_info().getDigg_num());
        } else {
            praiseView.setText(AppManger.getInstance().getApp()
                    .getString(R.string.square_praise));
        }
        if (post.getLiked() == 1) {
            praiseView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.square_icon_like_red, 0, 0, 0);
        } else {
            praiseView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.square_icon_like, 0, 0, 0);
        }
        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!requireLogin()) {
                    ((PostDetailPresenter) mPresenter).likePost(post.getPost_id(), post);
                    EventLogger.getInstance().log("square_post_like_button_clk",
                            "post_detail_page", buildTrackParams(post));
                }
            }
        });
    }

    /**
     * A positive share count replaces the share label with formatCount's text; zero or missing
     * counts keep the label.
     */
    private void updateShareCount() {
        String suffix = getString(R.string.square_share);
        if (post.getNums_info() != null && post.getNums_info().getShare_num() > 0) {
            suffix = formatCount(post.getNums_info().getShare_num());
        }
        shareView.setText(suffix);
    }

    /**
     * Resets only the chosen source's flag and view. For the post clip, the shown duration goes
     * back to the post's own value, or 0 when it has none, which undoes any length set by
     * onDuration.
     */
    private void resetAudioState(boolean group) {
        if (group) {
            isGroupAudioPlaying = false;
            if (voiceStatus != null) {
                voiceStatus.stopAnim(false);
                voiceStatus.setBackgroundResource(R.drawable.primary_horn_bg);
            }
        } else {
            isAudioPlaying = false;
            if (voiceView != null) {
                voiceView.stop();
            }
            int duration = 0;
            if (post != null && post.getContent() != null
                    && post.getContent().getAudio() != null) {
                duration = post.getContent().getAudio().getDuration();
            }
            if (voiceView != null) {
                voiceView.setDuration(duration);
            }
        }
    }

    /**
     * Fills type, id, author and topic only when the post has content. A thrown exception stops
     * the filling, and the partly filled map is returned.
     */
    public Map<String, Object> buildTrackParams(ListBean post) {
        Map<String, Object> map = new HashMap<>();
        if (post.getContent() != null) {
            try {
                map.put("post_type", post.getSource());
                map.put("post_id", post.getPost_id());
                if (post.getUser() != null) {
                    map.put("author_id", post.getUser().getUid());
                }
                if (post.getTopic_info() != null) {
                    map.put("topic_id", post.getTopic_info().getTopic_id());
                }

            } catch (Exception e) {
            }
        }
        return map;
    }

    /**
     * Stops the one shared AudioPlayer whichever source is named, so stopping one source also
     * stops audio started by the other. It then resets that source's state and clears
     * audioCompleted.
     */
    public void stopAudio(boolean group) {
        if (!group) {
            clearPlayback();
        }
        resetAudioState(group);
        AudioPlayer.getInstance().stop();
        audioCompleted = 0;
    }

    private void clearPlayback() {
    }

    /**
     * Mute sets volume 0 and unmute full volume. The null check covers calls made before the
     * header has created the video view.
     */
    public void setMuted(boolean mute) {
        if (videoView != null) {
            videoView.setVolume(mute ? 0f : 1f);
        }
    }

    /**
     * Stops both sources and any comment audio first, marks the chosen source as playing and
     * starts its animation, mutes the video, and then releases the player before playing. The file
     * is the group topic's audio, or the post clip's URL with its duration. A missing part leaves
     * file null and duration 0 after the caught exception.
     */
    private void playAudio(boolean group) {
        stopAllAudio();
        int duration = 0;
        if (group) {
            isGroupAudioPlaying = true;
            voiceStatus.startAnim(false);
            voiceStatus.setBackgroundResource(R.drawable.primary_horn_bg);
        } else {
            audioCompleted = 0;
            isAudioPlaying = true;
            voiceView.play();
        }
        setMuted(true);
        AudioPlayer.getInstance().release();
        String file = null;
        try {
            if (group) {
                file = post.getContent().getGroup_chat().getTopic().getAudio();
            } else {
                file = post.getContent().getAudio().getFile_url();
                duration = post.getContent().getAudio().getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventLogger.getInstance().log("square_audio_play", "post_detail_page", buildTrackParams(post));
        AudioPlayer.getInstance().play(file, duration, new PlayerListener() {
            @Override
            public boolean onError() {
                // On error, as on completion, the source is stopped and the video unmuted.
                stopAudio(group);
                setMuted(false);
                ToastUtil.show(PostDetailActivity.this, "网络异常，请稍后重试");
                return false;
            }

            @Override
            public void onComplete() {
                if (!group) {
                    audioCompleted = 1;
                }
                stopAudio(group);
                setMuted(false);
            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onDuration(int audioDuration) {
                if (group) {
                    return;
                }
                // Only the post clip's view follows the player's reported duration; negative
                // values are clamped to 0.
                voiceView.setDuration(Math.max(audioDuration, 0));
            }

            @Override
            public void onPlay() {

            }

            @Override
            public void onBuffer() {

            }

            @Override
            public void onSeekComplete(long msec) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
        });
    }

    /**
     * Width in dp is duration * 1000 / 60000 * 75 + 116, so every 60 units of duration add 75 dp
     * to a 116 dp base. A duration of 30 gives 37.5 + 116 = 153.5 dp before dip2px converts it to
     * pixels. Division by a float makes the whole expression float.
     */
    private void setAudioWidth(long duration, View view) {
        int width = DensityUtils.dip2px(this, duration * 1000L
                / 60000.0F * 75.0F
                + 116.0F);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Clearing the field makes a second call do nothing and lets the next footer be tracked.
     */
    private void removeFooterView() {
        if (footerAdapter != null) {
            commentAdapter.removeFooter(footerAdapter);
            footerAdapter = null;
        }
    }

    /**
     * The resume time starts a new viewing span. If the video view exists it restarts, and sound
     * comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (videoView != null) {
            videoView.start();
        }
        setMuted(false);
    }

    /**
     * The span since onResume is added to viewDuration. All audio stops, the video pauses, and it
     * stays muted until the next resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        viewDuration += System.currentTimeMillis() - resumeTime;
        stopAllAudio();
        if (videoView != null) {
            videoView.pause();
        }
        setMuted(true);
    }

    /**
     * Stops both sources through stopAudio and pauses whatever the comment adapter is playing. The
     * adapter check covers calls made before setupCommentList.
     */
    public void stopAllAudio() {
        stopAudio(false);
        stopAudio(true);
        if (commentAdapter != null) {
            commentAdapter.pauseCurrent();
        }
    }

    /**
     * The record callback is cleared and the shared player released before the presenter is
     * detached. The quit report uses the viewDuration gathered in onPause. Pending handler tasks
     * are removed so none of them runs after the page is gone.
     */
    @Override
    protected void onDestroy() {
        MediaControl.getInstance().setCallBListen(null);
        AudioPlayer.getInstance().release();
        ((PostDetailPresenter) mPresenter).detachView();
        reportQuit();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void reportVideoPlay() {
        EventLogger.getInstance().log("square_video_play", "post_detail_page", buildVideoParams());
    }

    /**
     * Logs an effective play only if the video is still playing when the timer fires.
     */
    private Runnable effectivePlayTask = new Runnable() {
        @Override
        public void run() {
            if (!videoView.isPlaying()) {
                return;
            }
            EventLogger.getInstance().log("square_effective_play", "post_detail_page", buildVideoParams());
        }
    };

    /**
     * Any pending timer is cancelled first, so a new prepare restarts the wait and no second log
     * is stacked. The delay is the configured value times 1000.
     */
    private void scheduleEffectivePlay() {
        handler.removeCallbacks(effectivePlayTask);
        handler.postDelayed(effectivePlayTask, AppConfig2.getEffectivePlayTime() * 1000);
    }

    /**
     * play_cnts is the loop count plus the watched fraction rounded to two decimals: 2 loops at
     * position 4500 of duration 10000 give 2 + round(45.0) / 100.0 = 2.45. When position and
     * duration are both 0, the ratio is NaN, Math.round gives 0, and only the loop count is sent.
     * duration is the current position divided by 1000 with integer truncation.
     */
    private void reportVideoOver() {
        Map<String, Object> map = buildVideoParams();
        try {
            double cnt = playCount;
            double progress = videoView.getCurrentPosition();
            double duration = videoView.getDuration();
            cnt += Math.round((progress / duration) * 100) / 100.0;
            map.put("play_cnts", cnt);
            map.put("duration", videoView.getCurrentPosition() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventLogger.getInstance().log("square_video_over", "post_detail_page", map);
    }

    /**
     * auto is true for the log made when the voice row is built and false for a tap; it selects
     * the "auto" or "clk" trigger.
     */
    private void reportAudioPlay(boolean auto) {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("post_type", post.getSource());
            map.put("post_id", post.getPost_id());
            if (post.getUser() != null) {
                map.put("audio_author_id", post.getUser().getUid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String trigger = auto ? "auto" : "clk";
        EventLogger.getInstance().log("landpage_audio_play", trigger, map);
    }

    /**
     * Viewing time is sent in whole seconds. A post without audio throws on the last put; the
     * exception is caught, so the event goes out with the earlier fields but without au_duration.
     */
    private void reportQuit() {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("post_type", PostTypeUtil.getType(post));
            map.put("post_id", post.getPost_id());
            map.put("duration", viewDuration / 1000);
            if (post.getUser() != null) {
                map.put("author_id", post.getUser().getUid());
            }
            map.put("au_duration", post.getContent().getAudio().getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventLogger.getInstance().log("landpage_quit", "", map);
    }

    private void reportSongClick() {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("style", "landpage");
            map.put("post_type", PostTypeUtil.getType(post));
            map.put("post_id", post.getPost_id());
            map.put("item_id", post.getContent().getSong().getId());
            map.put("group_id", post.getContent().getGroup_chat().getGroup_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without group_chat, the group_id put throws and the event is logged with type and id only.
     */
    private void reportGroupChatClick() {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("post_type", PostTypeUtil.getType(post));
            map.put("post_id", post.getPost_id());
            map.put("group_id", post.getContent().getGroup_chat().getGroup_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventLogger.getInstance().log("group_chat_clk", "landpage", map);
    }

    /**
     * Type 0 dialog, with the post's or comment's id set on the builder depending on
     * postOrComment.
     */
    public void showReportDialog(boolean postOrComment, long id) {
        dialogBuilder.setType(0)
                .setAction(postOrComment ? 24 : 27)
                .setPostId(id)
                .setListener(dialogListener)
                .show(getSupportFragmentManager());
    }

    /**
     * Type 1 dialog. The id and position are kept in fields, not on the builder, because
     * dialogListener reads them when the delete action comes back.
     */
    public void showCommentDialog(boolean postOrComment, long id, int position) {
        targetCommentId = id;
        commentPosition = position;
        dialogBuilder.setType(1)
                .setAction(postOrComment ? 24 : 27)
                .setListener(dialogListener)
                .show(getSupportFragmentManager());
    }

    /**
     * Only the one-argument action callback does anything: a post action deletes the current post,
     * and a comment action deletes the comment saved by showCommentDialog.
     */
    private DialogBuilder.DialogListener dialogListener = new DialogBuilder.DialogListener() {
        @Override
        public void onDialogAction(int action) {
            // 24: 帖子, 27: 评论
            if (action == 24) {
                ((PostDetailPresenter) mPresenter).deletePost(post.getPost_id());
            } else if (action == 27) {
                ((PostDetailPresenter) mPresenter).deleteComment(targetCommentId, commentPosition);
            }
        }

        @Override
        public void onDialogAction(int action, long postId) {
        }

        @Override
        public void onDialogDismiss(int action) {

        }
    };

    /**
     * The video id is sent twice, as vid and as cid. A missing content or video stops the filling
     * after post_type and post_id.
     */
    private Map<String, Object> buildVideoParams() {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("post_type", post.getSource());
            map.put("post_id", post.getPost_id());
            map.put("vid", post.getContent().getVideo().getVid());
            map.put("category_id", post.getContent().getVideo().getCategoryId());
            if (post.getUser() != null) {
                map.put("author_id", post.getUser().getUid());
            }
            map.put("cid", post.getContent().getVideo().getVid());
            if (post.getTopic_info() != null) {
                map.put("topic_id", post.getTopic_info().getTopic_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * String-valued copy of type and id, passed into the chat manager's start call.
     */
    private HashMap<String, String> buildChatParams() {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("post_type", "" + post.getSource());
            map.put("post_id", "" + post.getPost_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Video posts send their end-of-view report each time the page stops, using the loop count
        // and the current position.
        if (post != null && post.getPost_type() == 3) {
            reportVideoOver();
        }
    }
}
