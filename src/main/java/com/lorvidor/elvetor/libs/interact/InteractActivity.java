/*
 * Shows vote items in a horizontal pager, fetched through the presenter in pages of at least ten,
 * and lets the user move through them, share the current one and comment on it. onCreate reads the
 * category, target item id and saved-index flag from the intent and requests the first page. It
 * plays a loading animation until onInteractsLoaded fills the pager adapter and, on the first load
 * only, jumps to the requested item. Landing on the last loaded page requests the next page by the
 * adapter's last add time, gated by hasMore and loadingMore. The first openCommentInput call
 * inflates a comment panel from a ViewStub, and the panel passes typed text back to the calling
 * fragment. Page switches, shares, comment actions and leaving are logged through
 * AnalyticsManager, and pause and resume are rebroadcast on EventBus unless the user is leaving.
 */
package com.lorvidor.elvetor.libs.interact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.ItemHolder;
import com.lorvidor.elvetor.adapter.LoadMoreInteractAdapterWrapper;
import com.lorvidor.elvetor.adapter.LoadMoreListener;
import com.lorvidor.elvetor.adapter.SquareRvAdapter;
import com.lorvidor.elvetor.commonlib.AdUtil;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.eventbus.InteractRefreshEvent;
import com.lorvidor.elvetor.eventbus.InteractRequestEvent;
import com.lorvidor.elvetor.libs.interact.presenter.InteractPresenter;
import com.lorvidor.elvetor.libs.interact.presenter.InteractPresenterImpl;
import com.lorvidor.elvetor.libs.interact.presenter.InteractView;
import com.lorvidor.elvetor.libs.interact.model.InteractItem;
import com.lorvidor.elvetor.libs.interact.fragment.InteractVoteFragment;
import com.lorvidor.elvetor.libs.interact.viewpager.InteractFragmentStatePagerAdapter;
import com.lorvidor.elvetor.libs.interact.viewpager.RotationPageTransformer;
import com.lorvidor.elvetor.share.ShareHelper;
import com.lorvidor.elvetor.param.interactutil.InteractIndexUtil;
import com.lorvidor.elvetor.param.interactutil.VoteCommentData;
import com.lorvidor.elvetor.param.interactutil.VoteItem;
import com.lorvidor.elvetor.param.log.CommentUserOptionLog;
import com.lorvidor.elvetor.param.log.interaction.ActCardBackLog;
import com.lorvidor.elvetor.param.log.interaction.ActShareClickLog;
import com.lorvidor.elvetor.param.log.interaction.ActShareLog;
import com.lorvidor.elvetor.param.log.interaction.ActSwitchClkLog;
import com.lorvidor.elvetor.param.log.interaction.ActSwitchLog;
import com.lorvidor.elvetor.util.AnalyticsManager;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.SoftKeyBoardHelper;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.utilView.SharePopupWindow;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.eventbus.MainOnPauseEvent;
import com.zalretor.comment.eventbus.MainOnResumeEvent;
import com.zalretor.libs.glide.GlideImageLoader;
import com.zalretor.login.wechat.WXShareManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 互动activity.
 */
public class InteractActivity extends FragmentActivity implements InteractView {

    /**
     * Returns the video data read from the intent in onCreate; it is null when the extra was
     * absent, and the comment logs in this class are skipped in that case.
     */
    public VideoData getVideoData() {
        return videoData;
    }

    /**
     * Avatar view inside the comment panel; it exists only after initCommentInput has inflated the
     * stub.
     */
    private ImageView coverImage;

    /**
     * Fragment and reply target of the comment being written. openCommentInput sets both and
     * sendComment hands them back through addReply; commentData is null for a top-level comment
     * rather than a reply.
     */
    InteractVoteFragment voteFragment;
    VoteCommentData commentData;

    // Share Dialog
    SharePopupWindow sharePopup;

    private RecyclerView recyclerView;
    private LoadMoreInteractAdapterWrapper<InteractItem> loadMoreAdapter;
    private SquareRvAdapter squareAdapter;

    private InputMethodManager inputMethodManager;
    private SoftKeyBoardHelper softKeyBoardHelper;
    // 内存所有的投票数据
    List<VoteItem> voteItems = new ArrayList<>();

    /**
     * Created in onCreate with this activity as its view; its results come back through
     * onInteractsLoaded.
     */
    InteractPresenter presenter;

    LinearLayout backLayout;
    ImageView prevButton;
    ImageView nextButton;
    ImageView closeButton;
    ImageView shareButton;
    TextView pageIndicator;
    RelativeLayout dimLayout;

    View commentPanel;
    View commentContent;

    /**
     * Holds the comment layout until the first openCommentInput call inflates it. After that
     * commentPanel is non-null, so the stub is never inflated a second time.
     */
    ViewStub commentStub;

    ViewPager viewPager;
    InteractFragmentStatePagerAdapter pagerAdapter;

    private EditText commentEdit;
    private ImageButton sendButton;

    RelativeLayout rootLayout;

    /**
     * Lower bound for every request limit, and the threshold for hasMore: a response shorter than
     * this is treated as the last page.
     */
    final int pageSize = 10;

    Handler mainHandler = new Handler(Looper.getMainLooper());

    // 按钮标记
    boolean pageSwitchByButton = false;

    /**
     * Cleared when a response is shorter than pageSize or an empty list; onPageSelected asks for
     * more pages only while it is true.
     */
    boolean hasMore = true;

    /**
     * Set before a load-more request and cleared at the start of onInteractsLoaded, so landing on
     * the last page again while a request is pending does not send another one.
     */
    boolean loadingMore = false;

    LottieAnimationView loadingView;

    // 跳转的互动id
    long interactId;
    int categoryId;
    int interactIndex;
    VideoData videoData;
    /**
     * When true, the start page comes from InteractIndexUtil for this category instead of a search
     * for interactId, and onPause writes the current position back there.
     */
    boolean needInitIndex;
    /**
     * Saved position for the category, or null when none has been stored.
     */
    Integer initIndex;

    // 点击事件监听
    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            int pos;
            // Both back views set exiting, so the onPause that follows skips its EventBus
            // broadcast.
            if (id == R.id.back_view || id == R.id.title_back) {
                exiting = true;  // 是否主动退出
                finish();
            } else if (id == R.id.share_button) {
                showSharePopup();
            } else if (id == R.id.prev_button) {
                // Prev does nothing on the first page. pageSwitchByButton makes onPageSelected log
                // this switch as a click rather than a swipe.
                pos = viewPager.getCurrentItem() - 1;
                if (pos < 0) {
                    return;
                }
                pageSwitchByButton = true;
                viewPager.setCurrentItem(pos, true);
            } else if (id == R.id.next_button) {
                // Next is ignored on the last loaded page, for example at item 9 with 10 pages
                // loaded, so it never moves past the adapter's count.
                if (viewPager.getCurrentItem() + 1 >= pagerAdapter.getCount()) {
                    return;
                }
                pageSwitchByButton = true;
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }
    };

    /**
     * Total from the latest response. It drives the "n/total" indicator and hides the next button
     * at index totalCount - 1.
     */
    int totalCount;

    /**
     * Set by scrollToPage so that onPageSelected does not log the jump as a user switch;
     * onPageSelected clears it.
     */
    boolean programmaticSwitch;

    String shareUrl = "http://www.baidu.com/";

    /**
     * True once the user leaves through back. The next onPause then skips MainOnPauseEvent, and
     * onResume skips MainOnResumeEvent once and resets the flag.
     */
    boolean exiting = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initWindow has to run first because it calls setContentView, and every findViewById
        // below depends on that layout.
        initWindow();
        overridePendingTransition(R.anim.activity_slide_right_bottom_in, R.anim.activity_slide_left_bottom_out);
        // Registered here and unregistered in onDestroy; onEventMainThread receives
        // InteractRequestEvent only while registered.
        EventBus.getDefault().register(this);

        this.presenter = new InteractPresenterImpl(this);
        this.rootLayout = (RelativeLayout) findViewById(R.id.activity_interact_root);

        // Missing extras default to 0 or false; interactId 0 means there is no item to jump to.
        this.interactId = getIntent().getLongExtra("current_interact_id", 0);
        this.categoryId = getIntent().getIntExtra("current_category_id", 0);
        this.interactIndex = getIntent().getIntExtra("current_interact_index", 0);
        this.videoData = getIntent().getParcelableExtra("current_video_data");
        this.needInitIndex = getIntent().getBooleanExtra("need_init_index", false);
        // Copies the category into a static field shared with other code.
        EMConstant.categoryId = categoryId;

        // 初始化
        
        initRecyclerView();
        // The views are looked up before the first request, because its result updates the pager,
        // indicator and buttons.
        initViewPager();
        initCommentStub();
        this.loadInitialInteracts();
        // The animation loops until onInteractsLoaded receives a non-empty page and cancels it.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(0);
        loadingView.playAnimation();
        loadingView.loop(true);
    }

    /**
     * With a saved index the limit is index + pageSize / 5, that is index + 2, so the saved page
     * is among the loaded items; a saved 15 requests 17 items. loadInteracts raises smaller limits
     * to pageSize, so a saved 3 still requests 10.
     */
    private void loadInitialInteracts() {
        if (this.needInitIndex) {
            this.initIndex = InteractIndexUtil.getInstance().getIndex(categoryId);
            if (this.initIndex != null) {
                loadInteracts(null, this.initIndex + pageSize / 5);
            } else {
                loadInteracts(null, this.pageSize);
            }
        } else {
            loadInteracts(null, this.pageSize);
        }
    }

    /**
     * 初始化共有的属性
     */
    private void initWindow() {
        // ADJUST_PAN keeps the layout size when the keyboard opens, and STATE_ALWAYS_HIDDEN keeps
        // the keyboard closed on entry until openCommentInput asks for it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_interact);

        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The width is the screen width from DensityUtil; a height of -1 is MATCH_PARENT.
        params.width = DensityUtil.getScreenWidth(this);
        params.height = -1;
        win.setAttributes(params);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_square);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        initSquareAdapter();
    }

    /**
     * The RecyclerView gets the load-more wrapper, not SquareRvAdapter itself, and the inner
     * adapter is filled with ten InteractItem entries numbered 0 to 9. An item click shows its
     * position in a toast.
     */
    private void initSquareAdapter() {
        squareAdapter = new SquareRvAdapter(this);
        loadMoreAdapter = new LoadMoreInteractAdapterWrapper<InteractItem>(squareAdapter, new LoadMoreListener() {
            @Override
            public void onLoadMore(int i, int i1, final ItemHolder itemHolder) {

            }
        });

        recyclerView.setAdapter(loadMoreAdapter);

        squareAdapter.setViewClick(new SquareRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                ToastUtil.show(InteractActivity.this, " " + pos);
            }
        });

        List<InteractItem> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            data.add(new InteractItem(i, i, "title " + i));
        }

        squareAdapter.setData(data);
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        backLayout = (LinearLayout) findViewById(R.id.back_view);
        prevButton = (ImageView) findViewById(R.id.prev_button);
        nextButton = (ImageView) findViewById(R.id.next_button);
        dimLayout = (RelativeLayout) findViewById(R.id.overlay_layout);
        // The empty click listener makes the overlay clickable, so it consumes taps and they do
        // not reach the views beneath it.
        dimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        pageIndicator = (TextView) findViewById(R.id.page_indicator);
        closeButton = (ImageView) findViewById(R.id.title_back);
        shareButton = (ImageView) findViewById(R.id.share_button);

        backLayout.setOnClickListener(navClickListener);
        shareButton.setOnClickListener(navClickListener);
        closeButton.setOnClickListener(navClickListener);
        prevButton.setOnClickListener(navClickListener);
        nextButton.setOnClickListener(navClickListener);

        viewPager = (ViewPager) findViewById(R.id.vote_viewpager);
        // true reverses the pages' drawing order for the rotation transformer.
        viewPager.setPageTransformer(true, new RotationPageTransformer());

        pagerAdapter = new InteractFragmentStatePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator is 1-based: position 0 with a total of 25 shows "1/25".
                pageIndicator.setText(String.format("%d/%d", position + 1, totalCount));
                // Landing on the last loaded page asks for the next page from the adapter's last
                // add time. This happens once per pending request and only while more data is
                // expected.
                if (position >= pagerAdapter.getCount() - 1 && hasMore && !loadingMore) {
                    loadingMore = true;
                    InteractActivity.this.loadInteracts(pagerAdapter.getLastAddTime(), pageSize);
                }

                // 页面切换
                VoteItem voteItem = pagerAdapter.getVoteItem(position);

                EMConstant.InteractionSource source = toInteractionSource(voteItem.getVote_type());

                // Each selection is logged at most once. Jumps from scrollToPage are not logged,
                // button taps log a click switch, and anything else logs a swipe switch; each flag
                // is cleared once used.
                if (programmaticSwitch) {
                    programmaticSwitch = false;
                } else if (pageSwitchByButton) {
                    AnalyticsManager.getInstance().sendLog(new ActSwitchClkLog(source));
                    pageSwitchByButton = false;
                } else {
                    AnalyticsManager.getInstance().sendLog(new ActSwitchLog(source));
                }

                InteractActivity.this.updateNavButtons(position);
            }


            @Override
            public void onPageScrollStateChanged(int state) {
                // The shown page's comments are reloaded only when scrolling has settled, not on
                // each intermediate selection.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    InteractActivity.this.refreshCurrentFragment();
                }
            }
        });
    }

    /**
     * Casts the adapter's fragment at the current index to InteractVoteFragment, so that fragment
     * must exist before this is called.
     */
    private void refreshCurrentFragment() {
        InteractVoteFragment fragment;
        fragment = (InteractVoteFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
        fragment.refreshComments();
    }

    /**
     * Uses totalCount rather than the loaded count, so next stays visible on the last loaded page
     * while the server has more. INVISIBLE keeps the buttons' layout space.
     */
    private void updateNavButtons(int pos) {
        if (pos == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }

        if (pos == totalCount - 1) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the popup once, on first use. It logs the share click with the current item's
     * interaction id and does not show the popup while the activity is finishing.
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            initSharePopup();
        }

        VoteItem item = pagerAdapter.getVoteItem(viewPager.getCurrentItem());
        AnalyticsManager.getInstance().sendLog(new ActShareClickLog(categoryId, item.getInteraction_id()));
        if (!isFinishing()) {
            sharePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }
    }

    // 互动评论 start

    private void initCommentStub() {
        commentStub = (ViewStub) findViewById(R.id.stub_comment);
    }

    /**
     * Inflates the stub once and wires the panel: a tap on the panel itself hides the input,
     * typing toggles the send button, and send passes the text to sendComment. This must run
     * before any use of commentEdit, sendButton or inputMethodManager.
     */
    private void initCommentInput() {
        View view = commentStub.inflate();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        coverImage = (ImageView) view.findViewById(R.id.cover_image);
        // Loads the user's avatar cropped to a circle, with a placeholder drawable while it loads.
        GlideImageLoader.with(this).load(AdUtil.getAvatarUrl(this))
                .circleCrop()
                .placeholder(R.drawable.fragment_interact_default_word)
                .into(coverImage);

        commentPanel = view.findViewById(R.id.panel_comment_input);
        commentPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideCommentInput();
            }
        });

        commentContent = view.findViewById(R.id.content);

        commentEdit = (EditText) view.findViewById(R.id.et_comment);
        commentEdit.addTextChangedListener(commentWatcher);

        sendButton = (ImageButton) view.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoData != null) {
                    // The post is logged before sending; without video data the log is skipped but
                    // the comment is still sent.
                    AnalyticsManager.getInstance().sendLog(new CommentUserOptionLog(logSource, "post_comment",
                            videoData));
                }
                String input = commentEdit.getText().toString();
                sendComment(input);
            }
        });

        // Both keyboard listeners are attached only here, at inflation time, so they are never
        // added twice.
        adjustScrollForKeyboard(commentPanel, commentContent);

        initSoftKeyBoardHelper();
    }

    /**
     * Allows one type_comment log per opening of the panel; hideCommentInput resets it.
     */
    private boolean commentLogged = false;
    private TextWatcher commentWatcher = new TextWatcher() {
        private CharSequence temp;
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            temp = charSequence;

            // Send is enabled only for non-empty text; text made only of spaces still counts as
            // non-empty.
            if (temp != null && temp.length() > 0) {
                sendButton.setImageResource(R.drawable.btn_comment_send_enable);
                sendButton.setEnabled(true);
            } else {
                sendButton.setImageResource(R.drawable.btn_comment_send_disable);
                sendButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Logs on the first non-empty change only. Both branches send the same type_comment
            // log, whether or not the hint marks a reply.
            if (editable.toString().length() > 0 && videoData != null && !commentLogged) {
                commentLogged = true;
                if (commentEdit.getHint().toString().contains("回复")) {
                    AnalyticsManager.getInstance().sendLog(new CommentUserOptionLog(logSource, "type_comment",
                            videoData));
                } else {
                    AnalyticsManager.getInstance().sendLog(new CommentUserOptionLog(logSource, "type_comment",
                            videoData));
                }
            }
        }
    };

    /**
     * Passes the text and reply target to the fragment that opened the panel, then clears and
     * hides the input. With no fragment set, the text is dropped.
     */
    private void sendComment(String input) {
        if (voteFragment != null) {
            voteFragment.addReply(input, commentData);
        }

        hideCommentInput();
    }

    /**
     * 调整键盘
     */
    protected void adjustScrollForKeyboard(final View target, final View check) {
        // On every layout pass, the keyboard counts as shown when more than 100 px of the root
        // view lie below the visible frame. The target then scrolls up by decor height minus
        // visible height; decor 1920 with a frame from 0 to 1100 scrolls by 820. Otherwise it
        // scrolls back to 0.
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rectangle = new Rect();
                Window window = InteractActivity.this.getWindow();

                // 获取大小
                target.getWindowVisibleDisplayFrame(rectangle);
                int contentViewTop = window.getDecorView().getHeight();
                int contentShownHeight = rectangle.bottom - rectangle.top;

                // 通过屏幕和编辑框来确定键盘是否展示
                int rootHeight = target.getRootView().getHeight();
                if ((rootHeight - rectangle.bottom) > 100) {
                    target.scrollTo(0, contentViewTop - contentShownHeight);
                } else {
                    target.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Closing the keyboard by any means, such as the system back key, also hides the panel through
     * hideCommentInput.
     */
    private void initSoftKeyBoardHelper() {
        softKeyBoardHelper = new SoftKeyBoardHelper(commentPanel);
        softKeyBoardHelper.setOnSoftKeyBoardStateChangeListener(new SoftKeyBoardHelper.OnSoftKeyBoardStateChangeListener() {
            @Override
            public void onSoftKeyBoardStateChanged(boolean shown, int height) {
                if (!shown) {
                    InteractActivity.this.hideCommentInput();
                }
            }
        });
    }

    /**
     * Called by fragments. It inflates the panel on first use and records the fragment, reply
     * target and log source. A reply hint with the user name is set when commentData is given;
     * then the field is focused, the panel shown and the keyboard requested.
     */
    public void openCommentInput(InteractVoteFragment fragment, VoteCommentData commentData, String logSource) {
        if (commentPanel == null)  // 初始化评论区域
            initCommentInput();

        this.logSource = logSource;
        voteFragment = fragment;
        this.commentData = commentData;

        commentEdit.setFocusable(true);
        if (commentData != null) {
            commentEdit.setHint("回复：" + commentData.getUid_name());
        } else {
            commentEdit.setHint(R.string.hint_interact_comment);
        }
        //显示输入法
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        //输入框准备好之后，再显示评论框
        commentEdit.setCursorVisible(true);
        commentPanel.setVisibility(View.VISIBLE);
        // showSoftInput acts on the focused view, so requestFocus has to come before it.
        inputMethodManager.showSoftInput(commentEdit, 0);

        if (videoData != null) {
            // Both branches send the same write_comment log.
            if (commentEdit.getHint().toString().contains("回复")) {
                AnalyticsManager.getInstance().sendLog(new CommentUserOptionLog(logSource, "write_comment",
                        videoData));
            } else {
                AnalyticsManager.getInstance().sendLog(new CommentUserOptionLog(logSource, "write_comment",
                        videoData));
            }
        }
    }

    /**
     * The keyboard is hidden and the text, hint, panel and commentLogged are reset only when the
     * input method manager reports active; otherwise nothing changes. Every caller is wired in
     * initCommentInput, so inputMethodManager is already set.
     */
    private void hideCommentInput() {
        //隐藏输入法
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
            commentEdit.setCursorVisible(false);
            commentEdit.setText("");
            commentEdit.setHint("说点什么吧...");
            commentPanel.setVisibility(View.GONE);
            commentLogged = false;
        }
    }

    // 互动评测 end

    // VOTE present start
    // 打开就加载数据集
    private void loadInteracts(@Nullable String lastAddTime, int limit) {
        // Raises any limit below pageSize to pageSize, so 3 becomes 10. The presenter's second
        // argument is always 0 here, and lastAddTime is null for initial loads and reloads.
        if (limit < this.pageSize) {
            limit = this.pageSize;
        }

        presenter.requestInteracts(this.categoryId,
                0,
                limit,
                lastAddTime);
    }

    /**
     * 切换到指定(item)
     */
    @Override
    public void onInteractsLoaded(int total, List<VoteItem> interactItems) {
        // Cleared first, so an empty or failed response still allows a later load-more.
        loadingMore = false;
        // An empty or null result closes the screen only if nothing was ever loaded, with a
        // toast. Otherwise the loaded pages stay shown.
        if (interactItems == null || interactItems.size() == 0) {
            if (voteItems.size() == 0) {
                ToastUtil.show(this, "获取互动失败，请稍后重试～");
                onBackPressed();
            } else if (interactItems != null) {
                // A null result with pages already shown leaves hasMore unchanged, so reaching the
                // end can retry; an empty list ends paging.
                hasMore = false;
            }

            return;
        }

        this.totalCount = total;
        if (interactItems.size() < pageSize) {
            hasMore = false; // 最后一页

            if (interactItems.size() < 1) {
                return;
            }
        } else {
            hasMore = true;
        }

        // 初始化
        loadingView.cancelAnimation();
        loadingView.setVisibility(View.GONE);

        // Sets the indicator to "1/total" only for the first batch; onPageSelected updates it
        // after that.
        if (pagerAdapter.getCount() == 0) {
            pageIndicator.setText(String.format("%d/%d", 1, total));
        }
        // After an InteractRequestEvent the list is replaced instead of appended.
        // InteractRefreshEvent is posted only once the adapter holds the new items, and needReload
        // then goes back to false.
        if (needReload) {
            voteItems.clear();
        }

        voteItems.addAll(interactItems);
        pagerAdapter.setVoteItems(voteItems);
        if (needReload) {
            EventBus.getDefault().post(new InteractRefreshEvent());
            needReload = false;
        }

        // The start-page jump runs only on the first successful load, because interactId is
        // cleared at the end. With a saved index it jumps there unless the index is null or 0.
        // Otherwise it searches the loaded items from index 1 for the target id, so a target
        // beyond the loaded items is not reached.
        if (interactId != 0) {
            if (needInitIndex) {
                if (initIndex != null && initIndex != 0) {
                    scrollToPage(initIndex);
                }
            } else {
                if (interactId != voteItems.get(0).getInteraction_id()) {
                    for (int i = 1; i < voteItems.size(); i++) {
                        if (voteItems.get(i).getInteraction_id() == interactId) {
                            scrollToPage(i);
                            break;
                        }
                    }
                }
            }
            // Still on page 0 means no jump happened, so the buttons are set here; after a jump,
            // onPageSelected sets them.
            if (viewPager.getCurrentItem() == 0) {
                this.updateNavButtons(0);
            }
        }

        interactId = 0; //init 后将恢复 0
    }

    /**
     * Marks the switch as programmatic so onPageSelected skips its log. Position 1 is reached with
     * animation and any other position without it, and then the target page's comments are
     * refreshed at once.
     */
    private void scrollToPage(int pos) {
        programmaticSwitch = true;
        if (pos == 1) {
            viewPager.setCurrentItem(pos);
        } else {
            viewPager.setCurrentItem(pos, false);
        }

        refreshCurrentFragment();
    }

    /**
     * Delegates to the pager adapter; pos must be within the loaded items.
     */
    public VoteItem getVoteItem(int pos) {
        return pagerAdapter.getVoteItem(pos);
    }

    // VOTE present end

    private void initSharePopup() {
        // 增加分享页面
        sharePopup = new SharePopupWindow(this, new SharePopupWindow.OnShareClickListener() {

            @Override
            public void onWechatClick() {
                // Logs and dismisses the popup before sharing; the share uses shareUrl, the
                // session scene and a bitmap from createShareThumb.
                InteractActivity.this.logShare(EMConstant.BarShareSource.wechat);
                if (!isFinishing()) {
                    sharePopup.dismiss();
                }

                WXShareManager.getInstance().share(InteractActivity.this.shareUrl,
                        "title",
                        "description",
                        createShareThumb(),
                        WXShareManager.ShareType.SCENESESSION,
                        new WXShareManager.ShareCallback() {
                            @Override
                            public void onShareResult(boolean isSuccess) {
                            }
                        }, InteractActivity.this);
            }

            @Override
            public void onMomentClick() {
                // Same steps as onWechatClick, but with the timeline scene.
                InteractActivity.this.logShare(EMConstant.BarShareSource.moment);
                if (!isFinishing()) {
                    sharePopup.dismiss();
                }

                WXShareManager.getInstance().share(InteractActivity.this.shareUrl,
                        "title",
                        "description",
                        createShareThumb(),
                        WXShareManager.ShareType.SCENETIMELINE,
                        new WXShareManager.ShareCallback() {
                            @Override
                            public void onShareResult(boolean isSuccess) {
                            }
                        }, InteractActivity.this);
            }

            @Override
            public void onQqClick() {
                // Logs and dismisses like the other targets, then shares through ShareHelper with
                // the tab name string as the last argument.
                InteractActivity.this.logShare(EMConstant.BarShareSource.qq);
                if(!isFinishing()) {
                    sharePopup.dismiss();
                }

                ShareHelper.getInstance()
                        .shareToQQ(InteractActivity.this,
                                InteractActivity.this.shareUrl,
                                "",
                                "title",
                                "description",
                                getString(R.string.activity_interact_tab_name));
            }
        });

        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Decodes a new bitmap from resources on each call, one per share.
     */
    private Bitmap createShareThumb() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.jw_interact_share_thumb_default);
    }

    /**
     * Logs the share target with the category and the current page's interaction id.
     */
    private void logShare(EMConstant.BarShareSource barShareSource) {
        VoteItem voteItem = InteractActivity.this.pagerAdapter.getVoteItem(viewPager.getCurrentItem());

        // 日志记录
        AnalyticsManager.getInstance().sendLog(new ActShareLog(barShareSource,
                InteractActivity.this.categoryId,
                voteItem.getInteraction_id()));
    }

    // 页面销毁
    @Override
    protected void onDestroy() {
        // Logs the card the user left from, only when at least one page was loaded, before
        // unregistering from EventBus.
        int pos = viewPager.getCurrentItem();
        if (pagerAdapter.getCount() > 0) {
            VoteItem voteItem = pagerAdapter.getVoteItem(pos);
            EMConstant.InteractionSource source = toInteractionSource(voteItem.getVote_type());
            AnalyticsManager.getInstance().sendLog(new ActCardBackLog(source, categoryId, voteItem.getInteraction_id()));
        }

        EventBus.getDefault().unregister(this);
        voteItems.clear();

        super.onDestroy();
    }

    /**
     * Type 1 maps to Note; every other value, unknown ones included, maps to Vote.
     */
    private EMConstant.InteractionSource toInteractionSource(int type) {
        if (type == 1) {
            return EMConstant.InteractionSource.Note;
        }

        return EMConstant.InteractionSource.Vote;
    }

    /**
     * Each openCommentInput call replaces this, and every comment log uses it until the next call.
     */
    String logSource = "note"; // 用于标记各类型vote的评论

    public int getCategoryId() {
        return categoryId;
    }

    @Override
    protected void onResume() {
        // After a deliberate exit, the resume event is skipped once and the flag is reset.
        if (exiting) {
            exiting = false;
        } else {
            postResumeEvent();
        }

        super.onResume();
    }

    private void postResumeEvent() {
        EventBus.getDefault().post(new MainOnResumeEvent());
    }

    @Override
    protected void onPause() {
        // Stores the current position per category so that a later launch with need_init_index can
        // resume there.
        int pos = viewPager.getCurrentItem();
        if (needInitIndex) {
            InteractIndexUtil.getInstance().put(categoryId, pos);
        }
        if (!exiting) {
            postPauseEvent();
        }

        super.onPause();
    }

    private void postPauseEvent() {
        EventBus.getDefault().post(new MainOnPauseEvent());
    }

    /**
     * Marks the exit before the system handles back; if that throws, finish() closes the activity
     * instead.
     */
    @Override
    public void onBackPressed() {
        exiting = true;
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Set by InteractRequestEvent; it makes the next onInteractsLoaded replace voteItems rather
     * than append to them.
     */
    boolean needReload = false;
    /**
     * Reloads from the start with a limit of current position + 2, at least 10, so the current
     * page is still present after the list is replaced; at position 14 it asks for 16 items.
     * needReload is set even while finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InteractRequestEvent interactRequestEvent) {
        if (!isFinishing()) {  // 如果正在finish不再刷新
            this.loadInteracts(null, this.viewPager.getCurrentItem() + pageSize / 5);
        }
        // 此处相当于初始化，不发送数据刷新广播，更改位回调处再发送
        needReload = true;
    }
}
