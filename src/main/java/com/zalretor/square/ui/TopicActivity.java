/*
 * Shows a topic's detail screen: a collapsing header with title, description, background image and
 * a post button, above a TopicFragment that lists the topic's voice posts. The topic id travels as
 * a string extra "topic_id" and is parsed into the topicId field, which is used for the presenter,
 * the fragment arguments and every logged event. A TopicDetailPresenter created here is bound in
 * initViews to a TopicDetailView wrapping the fragment, so initViews depends on the presenter
 * already existing. Loaded detail comes back through showTopicDetail, and the time between
 * onResume and onStop is logged as the page duration.
 */
package com.zalretor.square.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.drawable.DrawableBuilder;
import com.lorvidor.elvetor.uikit.widget.DefaultView;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.AppManger;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.login.LoginManager2;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.square.R;
import com.zalretor.square.mvp.presenter.TopicDetailPresenter;
import com.zalretor.square.mvp.view.TopicDetailView;
import com.zalretor.square.network.entity.TopicDetail;
import com.zalretor.square.util.AppBarStateChangeListener;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/square/topicDetail")
public class TopicActivity extends BaseMVPActivity {

  private Toolbar toolbar;
  private AppBarLayout appBar;
  private View shadowView;
  private TextView topTitleText;
  private TextView titleText;
  private TextView contentText;
  private ImageView topicBackground;
  /**
   * Parsed from the intent by parseTopicId; stays 0 when the extra is missing or empty.
   */
  private long topicId;
  /**
   * Wall-clock milliseconds set in onResume and subtracted in onStop to get the visit duration.
   */
  private long resumeTime;
  private CollapsingToolbarLayout collapsingToolbar;
  /**
   * Screen y in pixels below which the big title counts as tucked under the status bar, e.g. a 72
   * px status bar plus 8 dp at density 3 (24 px) gives 96.
   */
  private float collapseThreshold;
  private int statusBarHeight;
  private LinearLayout attentionButton;
  /**
   * Null until showTopicDetail runs; the post button does nothing but log while it is null.
   */
  private TopicDetail topicDetail;
  // 处理页面状态视图
  private DefaultView errorView;

  private TopicDetailPresenter presenter;

  @Override
  protected BasePresenter createPresenter() {
    return createTopicPresenter();
  }

  @Override
  protected boolean isSwipeBack() {
    return true;
  }

  /**
   * 启动话题详情页
   */
  public static void start(Context context, long topicId) {
    // The id is stored as a string because parseTopicId reads it back with getStringExtra and
    // parses it. NEW_TASK lets a non-activity context start the page.
    Intent intent = new Intent(context, TopicActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("topic_id", String.valueOf(topicId));
    intent.putExtras(bundle);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Assigns the presenter field as well as returning it, since initViews, the error view and the
   * login callback all read that field.
   */
  protected TopicDetailPresenter createTopicPresenter() {
    presenter = new TopicDetailPresenter();
    // A non-numeric id makes Long.valueOf throw NumberFormatException; the catch absorbs it,
    // leaving topicId at 0 and skipping the enter event.
    try {
      parseTopicId();

      presenter.setTopicId(topicId);

      HashMap<String, Object> eventMap = new HashMap<>();
      eventMap.put("topic_id", topicId);
      EventLogger.getInstance().log("square_topic_page_enter", "", eventMap);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return presenter;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarTransparent();
    statusBarHeight = DensityUtils.getStatusBarHeight(AppManger.getInstance().getApp());
    // Recomputed here and in onNewIntent because the scroll listener compares the title's screen y
    // against it.
    collapseThreshold = statusBarHeight + DensityUtils.dp2px(this, 8.0F);
    setContentView(R.layout.square_activity_topic);
    initViews();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    statusBarHeight = DensityUtils.getStatusBarHeight(AppManger.getInstance().getApp());
    collapseThreshold = statusBarHeight + DensityUtils.dp2px(this, 8.0F);
    // Runs the whole view setup again; initFragment finds the existing fragment by its tag and
    // only shows it instead of adding a second one.
    initViews();
  }

  private void initViews() {
    collapsingToolbar = findViewById(R.id.collapsingToolbar);
    collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
    collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);

    titleText = findViewById(R.id.tv_main_title);
    topTitleText = findViewById(R.id.top_title);
    contentText = findViewById(R.id.tv_topic_content);
    shadowView = findViewById(R.id.view_shadow);
    attentionButton = findViewById(R.id.tv_attention);

    topTitleText.setVisibility(View.INVISIBLE);
    attentionButton.setBackground(new DrawableBuilder()
        .setSolidColor("#FF1C1C1C")
        .setCornerRadius(28F)
        .build(true));

    attentionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // checkLogin returns false only when already logged in; otherwise it opens the login flow
        // and the post screen is not opened. The detail must have loaded so a title can be passed.
        if (!checkLogin() && topicDetail != null && topicDetail != null) {
          ARouter.getInstance()
              .build("/act/rnActivity")
              .withString("moduleName", "squareugc")
              .withString("topicId", "" + topicId)
              .withBoolean("isReloadJsBundle", true)
              .withString("topicTitle", topicDetail.getTitle())
              .navigation();
        }

        // The click is logged whether or not the post screen opened.
        Map<String, Object> map = new HashMap<>();
        map.put("topic_id", topicId);
        EventLogger.getInstance().log("square_post_button_clk", "", map);
      }
    });

    shadowView.setBackground(new DrawableBuilder()
        .setStartColor("#00000000")
        .setEndColor("#80000000")
        .setOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
        .buildGradient(true));

    errorView = findViewById(R.id.error_view);
    errorView.setVisibility(View.GONE);
    errorView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        errorView.setVisibility(View.VISIBLE);
        // Retries both the detail request and the fragment's own list.
        presenter.loadData();
        if (topicFragment != null) {
          topicFragment.reload();
        }
      }
    });
    toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    topicBackground = findViewById(R.id.iv_topic_bg);
    appBar = (AppBarLayout) findViewById(R.id.app_bar);
    final int[] location = new int[2];
    appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
      @Override
      public void onStateChanged(AppBarLayout appBarLayout, State state, float offset) {
        if (state == State.EXPANDED) {
          contentText.setAlpha(1);
          toolbar.setTitle("");
        } else if (state == State.COLLAPSED) {
          contentText.setAlpha(0);
        } else {
          contentText.setAlpha(offset);
        }

        // Reads the title's current screen position into the shared two-int array; only the y at
        // index 1 is used below.
        titleText.getLocationOnScreen(location);
        // Slides the title right as the bar collapses: offset 1 gives 0 px, offset 0.5 gives 65
        // px, offset 0 gives 130 px.
        titleText.setTranslationX(130 * (1 - offset));

        // 标题滑到状态栏下方时切换为顶部标题
        int y = location[1];
        // With a 96 px threshold, a title at y 90 is hidden and the toolbar copy shown; at y 120
        // the big title stays visible.
        if (y < collapseThreshold) {
          titleText.setVisibility(View.INVISIBLE);
          topTitleText.setVisibility(View.VISIBLE);
        } else {
          titleText.setVisibility(View.VISIBLE);
          topTitleText.setVisibility(View.INVISIBLE);
        }
      }
    });

    // Must finish before presenter.setView below, which wraps topicFragment;
    // commitNowAllowingStateLoss in initFragment runs synchronously so the field is set by then.
    initFragment();

    // The status bar is transparent, so the toolbar is pushed down by its height to avoid drawing
    // under it; a height of 0 leaves the layout as is.
    if (statusBarHeight != 0) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
      params.topMargin = statusBarHeight;
      toolbar.setLayoutParams(params);
    }
    presenter.setView(new TopicDetailView(topicFragment));
  }

  public View getAudioIndicatorLayout() {
    return findViewById(R.id.base_audio_record_indicator_layout);
  }

  @Override
  public void onPostCreate(@Nullable Bundle savedInstanceState,
      @Nullable PersistableBundle persistentState) {
    super.onPostCreate(savedInstanceState, persistentState);
    try {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) errorView.getLayoutParams();
      // Places the error view just under the status bar and toolbar; if the toolbar has not been
      // measured yet its height reads 0. Any failure here is printed and ignored.
      params.topMargin = statusBarHeight + toolbar.getMeasuredHeight();
      errorView.setLayoutParams(params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private TopicFragment topicFragment;

  /**
   * The "TopicFragment" tag is the key that lets a second call reuse the existing fragment instead
   * of replacing it.
   */
  private void initFragment() {
    topicFragment = (TopicFragment) getSupportFragmentManager()
        .findFragmentByTag("TopicFragment");

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    if (topicFragment != null) {
      transaction.show(topicFragment);
    } else {
      Bundle bundle = new Bundle();
      // parseTopicId also refreshes topicId, so the argument carries the parsed long; with no id
      // the fragment falls back to 0.
      if (!TextUtils.isEmpty(parseTopicId())) {
        bundle.putLong("topic_id", topicId);
      }

      LinearLayout rootView = findViewById(R.id.sub_voice_header_root);

      topicFragment = TopicFragment.newInstance2(bundle);
      // Attached before the transaction commits, because the fragment binds this header container
      // when its views are built.
      topicFragment.attachSubVoiceHeader(rootView);

      transaction.replace(R.id.container, topicFragment, "TopicFragment");
    }
    transaction.commitNowAllowingStateLoss();
  }

  /**
   * Returns the raw string, which may be empty or null, while setting topicId as a side effect
   * only when it is non-empty.
   */
  private String parseTopicId() {
    Intent data = getIntent();
    if (data == null) {
      return "";
    }

    String id = data.getStringExtra("topic_id");
    if (!TextUtils.isEmpty(id)) {
      topicId = Long.valueOf(id);
    }
    return id;
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (topicFragment != null) {
      // Paired with lifecycleHide in onStop, so the fragment is shown and hidden with each visible
      // period of the page.
      topicFragment.lifecycleShow("");
    }
    resumeTime = System.currentTimeMillis();
  }

  private boolean checkLogin() {
    if (AccountUtils.isLogin(this)) {
      return false;
    }
    LoginManager2.getInstance()
        .source(EMConstant.LoginPageSource.topic_page.toString())
        .with(TopicActivity.this, new LoginCallback() {
          @Override
          public void onLoginSuccess() {
            if (presenter != null) {
              presenter.loadData();
            }
          }
        })
        .message("请登录")
        .start();
    return true;
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (topicFragment != null) {
      topicFragment.lifecycleHide("");
    }
    // Integer division drops the milliseconds: 2500 ms logs 2 s, while 800 ms gives 0 and logs
    // nothing. Durations of 864000 s (ten days) or more are also dropped.
    long time = System.currentTimeMillis() - resumeTime;
    time = time / 1000;
    if (time > 0 && time < 864000) {
      Map<String, Object> map = new HashMap<>();
      try {
        map.put("duration", time);
        map.put("topic_id", topicId);
      } catch (Exception e) {
        e.printStackTrace();
      }
      EventLogger.getInstance().log("square_topic_page_left", "", map);
    }
  }

  /**
   * Called with loaded detail; a null topic is ignored and leaves the current screen unchanged.
   */
  public void showTopicDetail(TopicDetail topic) {
    if (topic == null) {
      return;
    }
    topicDetail = topic;
    // 无异常/新的请求就隐藏error页面
    errorView.setVisibility(View.GONE);
    try {
      // Both title views get the same text with a leading hash, e.g. "Music" becomes "#Music".
      titleText.setText(String.format("#%s", topic.getTitle()));
      topTitleText.setText(String.format("#%s", topic.getTitle()));
      contentText.setText(topic.getDescription());

      topicFragment.triggerAutoPlay(topic.getTitle());

      // Only the first image's original URL is used as the header background; with no images the
      // background is left untouched.
      if (topic.getImage_list() != null && topic.getImage_list().size() > 0) {
        ImageLoader2.with(topicBackground)
            .load(topic.getImage_list().get(0).getOrigin_url())
            .into(topicBackground);
      }
      // The post button becomes visible only once detail has arrived, matching the null check in
      // its click handler.
      attentionButton.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void hideErrorView() {
    errorView.setVisibility(View.GONE);
  }

  public void emptyHook() {

  }
}
