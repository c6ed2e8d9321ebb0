/*
 * Shows one quiz question from a video card, lets the user pick one of three options, and then
 * shows the result with lives, a red-packet reward and a feed of recent winners. initData reads
 * the VideoData argument, binds the card to the option group and checks AnswerCache, which stores
 * each answer result under its question id as a string. Choosing an option goes through a login
 * check and then to the presenter. Results come back through the public methods such as
 * onAnswerResult, showAwardInfo, showDynamicRecords and setRecordBlood. lifecycleShow and
 * lifecycleHide share the visible flag, which controls question audio, the guide animations and
 * the page-show events.
 */
package com.zalretor.vc.ui;

import com.lorvidor.elvetor.player.AudioPlayer;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.audio.AudioPlayCallback;
import com.lorvidor.elvetor.commonlib.ConnectivityUtil;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.ImageLoader;
import com.lorvidor.elvetor.commonlib.ClickGuard;
import com.lorvidor.elvetor.commonlib.GuidePrefs;
import com.lorvidor.elvetor.event.PageShowEvent;
import com.lorvidor.elvetor.log.Analytics;
import com.lorvidor.elvetor.ui.core.ForegroundChecker;
import com.lorvidor.elvetor.ui.core.FragmentLifecycleObserver;
import com.lorvidor.elvetor.ui.core.LifecycleObserverOwner;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.dialog.ToastDialog;
import com.lorvidor.elvetor.uikit.statusbar.StatusBarHelper;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.FeedPlayState;
import com.lorvidor.elvetor.util.ScreenUtil;
import com.lorvidor.elvetor.util.SourceUtil;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VcCardBean;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.login.LoginManager;
import com.zalretor.vc.home.AnswerMainFragment;
import com.zalretor.vc.manager.AnswerCache;
import com.zalretor.vc.manager.QuizStateManager;
import com.zalretor.vc.manager.SoundPlayer;
import com.zalretor.vc.network.entity.AnswerDetailResp;
import com.zalretor.vc.network.entity.AwardDynamicResp;
import com.zalretor.vc.network.entity.AwardInfoResp;
import com.zalretor.vc.network.entity.BuildingInfo;
import com.zalretor.vc.network.entity.RecordBean;
import com.zalretor.vc.presenter.AnswerSheetPresenter;
import com.zalretor.vc.view.AnswerSheetView;
import com.zalretor.vc.wdiget.AnswerDynamicSwitcher;
import com.zalretor.vc.wdiget.AnswerTipsView;
import com.zalretor.vc.wdiget.AwardInfoView;
import com.zalretor.vc.wdiget.BloodView;
import com.zalretor.vc.wdiget.DynamicSwitcherAdapter;
import com.zalretor.vc.wdiget.OnOptionSelectListener;
import com.zalretor.vc.wdiget.QuestionRadioBtn;
import com.zalretor.vc.wdiget.QuestionRadioGroup;
import com.zalretor.vc.wdiget.RedPacketView;
import com.zalretor.vc.wdiget.WalletView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own lifecycle observer through getLifecycleObserver. It also serves as the
 * WeakHandler callback, but handleWeakMessage is empty, so the handler is used only to post and
 * cancel runnables.
 */
public class AnswerSheetFragment extends BaseFragment implements
com.lorvidor.elvetor.commonlib.WeakHandler.HandlerCallback, FragmentLifecycleObserver, LifecycleObserverOwner {

  /**
   * Comes from the "answer_sheet" argument in initData. Its vc_id is sent with analytics events,
   * presenter requests and the tips view.
   */
  private VideoData videoData;
  /**
   * The question card from videoData. Its id is compared with incoming ids so that results for any
   * other question are dropped.
   */
  private VcCardBean vcCard;

  /**
   * The source passed to the last accepted lifecycleShow, later handed to tipsView.showTips.
   */
  private String showSource;
  /**
   * Set by lifecycleShow and cleared by lifecycleHide or resetState. A second show while it is
   * true does nothing, and hide only stops audio and animations when it is true.
   */
  private boolean visible;

  private ConstraintLayout rootLayout;
  private ImageView userAvatar;
  private WalletView walletView;
  private ImageView ruleIcon;
  private AwardInfoView awardInfoView;
  private TextView userCountText;
  private TextView stemText;
  private LottieAnimationView tipAnimView;
  private LinearLayout optionsContainer;
  private QuestionRadioGroup radioGroup;
  private QuestionRadioBtn optionA;
  private QuestionRadioBtn optionB;
  private QuestionRadioBtn optionC;
  private AnswerTipsView tipsView;

  private AnswerDynamicSwitcher dynamicSwitcher;
  private View recordsContainer;
  private RedPacketView redPacketView;
  private Group guideGroup;
  private LottieAnimationView guideAnimView;
  /**
   * Makes sure showGuideHint, which uses up one of the stored guide counts, runs only on the first
   * animated loadAnswer. Later shows just replay the guide and the pulse.
   */
  private boolean guideShown;
  /**
   * Its callback is this fragment. onDestroy removes every callback queued on it.
   */
  private WeakHandler handler = new WeakHandler(this);
  /**
   * The most recent result dialog, kept so lifecycleHide can dismiss it.
   */
  private ToastDialog toastDialog;
  /**
   * Repeats forever once started, so it is cancelled on answer display, hide, a skipped guide and
   * onDestroy.
   */
  private AnimatorSet pulseAnimatorSet;
  private BloodView bloodView;
  /**
   * Stays null until showAwardInfo receives a non-empty list. onRuleClick checks it before opening
   * the rules.
   */
  private List<AwardInfoResp.GuideRecordBean> guideRecords;
  /**
   * The list the switcher adapter reads. showDynamicRecords refills this same list instead of
   * replacing it, so the adapter keeps seeing current data.
   */
  private List<AwardDynamicResp.RecordsBean> dynamicRecords = new ArrayList<>();

  /**
   * Created in initData only after the argument checks pass, so every use of it checks for null.
   */
  private SoundPlayer audioPlayer;
  /**
   * Registered in initData and unregistered in onDestroy. Logging in reloads the user record, and
   * logging out resets the lives view.
   */
  private LoginCallback loginListener = new LoginCallback() {
    @Override
    public void onLoginSuccess() {
      ((AnswerSheetPresenter) mPresenter).loadUserRecord();
    }

    @Override
    public void onLogout() {
      if (bloodView != null) {
        bloodView.reset();
      }
    }
  };

  /**
   * Held as fields so that removeCallbacks can find the same Runnable instance that was posted.
   */
  private Runnable resetStateTask = () -> resetState();

  /**
   * Posted 1500 ms after the tip sound by startTipSequence. lifecycleHide, resetState and
   * onDestroy cancel it.
   */
  private Runnable delayedAudioTask = () -> playAudioQuestion();

  private View.OnClickListener walletClickListener = view -> onWalletClick(view);

  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  /**
   * Posted from onPause when the app goes to the background. Clearing visible lets the next
   * lifecycleShow run in full.
   */
  private void resetState() {
    // As in lifecycleHide, the shared player is stopped only while this sheet is shown.
    if (visible) {
      handler.removeCallbacks(delayedAudioTask);
      AudioPlayer.getInstance().stop();
    }
    visible = false;
    pauseAudio();
  }

  /**
   * Skipped on fast repeated taps. When logged out, the wallet opens only after a successful
   * login. The click event is logged in both cases.
   */
  private void onWalletClick(View view) {
    if (ClickGuard.isFastClick()) {
      return;
    }
    if (!ConnectivityUtil.isLoggedIn(getActivity())) {
      LoginManager.getInstance().source(EMConstant.LoginPageSource.quiz_wallet.toString())
          .callback(getActivity(), new LoginCallback() {
            @Override
            public void onLoginSuccess() {
              openWallet();
            }
          }).tip("登录后就可以查看钱包").start();
    } else {
      openWallet();
    }
    logQuizEvent("quiz_click_my_reward");
  }

  /**
   * Builds the fragment with the sheet stored under the key initData reads.
   */
  public static AnswerSheetFragment newInstance(VideoData sheet) {
    AnswerSheetFragment frag = new AnswerSheetFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("answer_sheet", sheet);
    frag.setArguments(bundle);
    return frag;
  }

  /**
   * 用户提交答案后的结果
   */
  public void onAnswerResult(AnswerDetailResp resp) {
    // todo 有可能存在 fragment 未 attach的情况
    if (rootView == null) {
      return;
    }

    // Results for a card other than the one currently shown are ignored.
    if (resp.getQid() != vcCard.getId()) {
      return;
    }

    // Cached before anything is shown, so later calls to loadAnswer, refreshAnswerState, option
    // clicks and playAudioQuestion treat this question as answered.
    AnswerCache.getInstance().put(resp.getQid() + "", resp);

    showAnswerDetail(resp);
    // 显示血量奖励是否获取成功
    if (resp.getState() == 1) {
      // 答对了
      showBuildingResult(resp.getGame_building(), true);
      // State 1 means correct and state 2 means wrong. Any other state is only cached and passed
      // to showAnswerDetail.
      Map<String, Object> params = new HashMap<>();
      params.put("vc", 1);
      params.put("vc_id", videoData.getVc_id());
      // 答题正确界面
      Analytics.getInstance().logEvent("quiz_click", "correct", params);
    } else if (resp.getState() == 2) {
      showBuildingResult(resp.getGame_building(), false);
      Map<String, Object> params = new HashMap<>();
      params.put("vc", 1);
      params.put("vc_id", videoData.getVc_id());
      // 答题错误界面
      Analytics.getInstance().logEvent("quiz_click", "wrong", params);
      audioPlayer.playWrongSound();
    }
  }

  /**
   * 点击答题后 刷新答对/答错 提示
   */
  public void refreshAnswerState(long id) {
    // todo 有可能存在 fragment 未 attach的情况
    if (rootView == null) {
      return;
    }

    if (id != vcCard.getId()) {
      return;
    }

    // A cached state other than 0 counts as answered. A missing or unanswered entry makes the
    // options clickable again.
    AnswerDetailResp resp = AnswerCache.getInstance().get(id + "");
    if (resp != null && resp.getState() != 0) {
      // 已作答，显示答题结果
      showAnswerDetail(resp);
    } else {
      radioGroup.setGroupClickable(true);
    }
  }

  /// 如果缓存中有之前的记录-- 显示答对或者答错的结果
  public void loadAnswer(long qid, boolean showAnim) {
    // Used both for the first bind in initData, with no animation, and for each show, with
    // animation. A cache hit skips the network request.
    AnswerDetailResp resp = AnswerCache.getInstance().get(qid + "");
    if (resp != null && resp.getState() != 0) {
      showAnswerDetail(resp);
    } else {
      // 获取答案详情
      ((AnswerSheetPresenter) mPresenter).loadAnswerDetail(vcCard.getId());
      // For example, on the first visible show of an unanswered question the guide is positioned
      // and one guide count is used up. On later shows only the guide animation and the existing
      // pulse are restarted.
      if (showAnim) {
        if (!guideShown) {
          showGuideHint();
          guideShown = true;
        } else if (guideAnimView != null) {
          guideAnimView.playAnimation();
          if (pulseAnimatorSet != null) {
            pulseAnimatorSet.start();
          }
        }
      }
    }
  }


  /**
   * initViews must run first because the rest of this method uses radioGroup and stemText. If
   * there are no arguments, or the card is missing, the method returns early and the option
   * listener is never bound.
   */
  @Override
  public void initData() {
    super.initData();
    LoginManager.getInstance().registerLoginListener(loginListener);
    initViews();

    if (getArguments() != null) {
      videoData = getArguments().getParcelable("answer_sheet");
      if (videoData == null) {
        return;
      }
      vcCard = videoData.getVcCard();
      if (vcCard != null) {
        radioGroup.setData(vcCard);
        loadAnswer(vcCard.getId(), false);
        stemText.setText(vcCard.getStem());
      }
    }
    // Created after the argument check, so a missing videoData leaves audioPlayer null.
    audioPlayer = new SoundPlayer(getActivity());

    bindOptionClick();
  }

  /**
   * Logged in: reloads the record, which sets the lives. Logged out: resets the lives view.
   */
  private void refreshOnLogin() {
    if (ConnectivityUtil
        .isLoggedIn(AppManger.getInstance().getApp())) {
      ((AnswerSheetPresenter) mPresenter).loadUserRecord();
    } else {
      bloodView.reset();
    }
  }

  /**
   * The listener returns false only when a login prompt was started instead of an answer. An
   * already answered question just shows its result again.
   */
  private void bindOptionClick() {
    if (radioGroup == null || !isAvailable()) {
      return;
    }
    radioGroup.setOnOptionSelectListener(new OnOptionSelectListener() {
      @Override
      public boolean onOptionSelected(long qId, String oId) {
        // Reads the cache by the clicked question id. A state other than 0 means the result is
        // shown and nothing is submitted.
        if (AnswerCache.getInstance().get(qId + "") != null &&
            AnswerCache.getInstance().get(qId + "").getState() != 0) {
          showAnswerDetail(AnswerCache.getInstance().get(qId + ""));
        } else {
          if (!ConnectivityUtil
              .isLoggedIn(AppManger.getInstance().getApp())) {
            LoginManager.getInstance().source(EMConstant.LoginPageSource.quiz_click.toString())
                .callback(getActivity(), new LoginCallback() {
                  @Override
                  public void onLoginSuccess() {
                    if (mPresenter != null && isAvailable()) {
                      // After login this reloads the answer detail. It does not submit the option
                      // that was tapped before the prompt.
                      loadAnswer(qId, false);
                    }
                  }

                  @Override
                  public void onLoginCancel() {

                  }

                  @Override
                  public void onLoginFail(EMConstant.LoginFailEnum failEnum) {

                  }
                }).tip("登录后才可以答题哦").start();
            return false;
          }

          ((AnswerSheetPresenter) mPresenter).submitAnswer(qId, oId);
        }
        return true;
      }
    });
  }

  /**
   * State 0 resets the options. Any other state marks the answer, hides the guide, stops the pulse
   * and all question audio, hides the parent's hint and posts hideGuideTask.
   */
  public void showAnswerDetail(AnswerDetailResp resp) {
    if (rootView == null) {
      return;
    }
    // Binds the card again before the options are reset or marked.
    radioGroup.setData(vcCard);
    // 答对 or 答错 or 答过 显示结果页面
    if (resp.getState() == 0) {
      // 未答题
      radioGroup.resetState();
    } else {
      // Only state 1 counts as right, so states 2 and above show as wrong.
      boolean isRight = resp.getState() == 1;
      // The answer text is parsed as an option index. If parsing fails, the error is printed and
      // the guide and audio cleanup still runs.
      try {
        radioGroup.showAnswer(Integer.parseInt(resp.getAnswer()), isRight);
      } catch (Exception e) {
        e.printStackTrace();
      }
      guideGroup.setVisibility(View.GONE);
      if (pulseAnimatorSet != null) {
        pulseAnimatorSet.cancel();
      }

      // 停止播放题目
      pauseAudio();
      AudioPlayer.getInstance().stop();

      if (getParentFragment() instanceof AnswerMainFragment) {
        ((AnswerMainFragment) getParentFragment()).hideAnswerHint();
      }
      handler.post(hideGuideTask);
    }
  }

  /**
   * Ignores a null record. Otherwise the remaining lives are set with no animation.
   */
  public void setRecordBlood(RecordBean record) {
    if (record != null) {
      bloodView.setRemainBlood(record.getCurrent_life());
    }
  }

  /**
   * Building state 1 means today's wrong-answer limit is used up: the lives are cleared and a
   * dialog is shown whose icon depends on whether the answer was right. State 0 takes a life with
   * animation on a wrong answer, or shows the red packet on a right one. State -1 shows a
   * server-error toast. A null building shows nothing.
   */
  private void showBuildingResult(BuildingInfo buildingInfo, boolean isRight) {
    if (buildingInfo != null) {
      if (buildingInfo.getGame_building_state() == 1) {
        // 今日答错次数已用完
        bloodView.clearBlood();
        if (isRight) {
          toastDialog = ToastDialog.builder(getChildFragmentManager()).title("今日已答错3次")
              .subtitle("得红包机会已用完").icon(getResources().getDrawable(R.drawable.alreay_right2)).show();
        } else {
          toastDialog = ToastDialog.builder(getChildFragmentManager()).title("今日已答错3次")
              .subtitle("得红包机会已用完").icon(getResources().getDrawable(R.drawable.already_wrong)).show();
        }
      } else if (buildingInfo.getGame_building_state() == 0) {
        if (!isRight) {
          // 扣除血量
          if (buildingInfo.getRecord() != null) {
            // Animates the lives down to the current_life value the server returned.
            bloodView.setBloodWithAnim(buildingInfo.getRecord().getCurrent_life());
          }
        }

        if (isRight) {
          // 答对了，展示红包奖励
          if (buildingInfo.getRecord() != null) {
            // The red packet, its sound and its event only appear when the building carries a
            // record with the gold amount.
            redPacketView.setData(buildingInfo.getRecord().getGold());
            redPacketView.show();
            audioPlayer.playRightSound();
            logQuizEvent("quiz_correct_answer_reward_pop_up_appear");
          }
        } else {
          toastDialog = ToastDialog.builder(getChildFragmentManager()).title("哎呀答错了")
              .subtitle("看视频还有机会").icon(getResources().getDrawable(R.drawable.already_wrong)).show();
        }
      } else if (buildingInfo.getGame_building_state() == -1) {
        ToastUtil.show(getActivity(), "服务器异常，稍后继续");
      }
    }
  }

  /**
   * The participant count is shown with a suffix. For a count of 120 the text is 120 followed by
   * the suffix.
   */
  public void showAwardInfo(AwardInfoResp resp) {
    if (resp.getQuestion_record() != null) {
      String userGotText = resp.getQuestion_record().getUser_count() + "人";
      userCountText.setText(userGotText);
      // 答题红包人数
    }

    // An empty or missing list keeps any earlier records, so the rules button remains usable.
    if (resp.getGuide_records() != null && resp.getGuide_records().size() > 0) {
      guideRecords = resp.getGuide_records();
      awardInfoView.setData(guideRecords);
    }
  }

  /**
   * 初始化view以及设置点击事件
   */
  private void initViews() {
    // content
    optionsContainer = (LinearLayout) rootView.findViewById(R.id.options_container);
    // Every view is looked up from rootView, so this must run after the content view has been
    // inflated.
    redPacketView = (RedPacketView) rootView
        .findViewById(R.id.red_packet_view);
    // header
    walletView = (WalletView) rootView.findViewById(R.id.wallet_view);
    awardInfoView = (AwardInfoView) rootView.findViewById(R.id.award_view);
    userCountText = (TextView) rootView.findViewById(R.id.user_count_text);
    ruleIcon = (ImageView) rootView.findViewById(R.id.rule_icon);
    tipsView = (AnswerTipsView) rootView.findViewById(R.id.tips_view);
    rootLayout = (ConstraintLayout) rootView.findViewById(R.id.root_layout);
    bloodView = (BloodView) rootView.findViewById(R.id.blood_view);

    dynamicSwitcher = rootView.findViewById(R.id.dynamic_switcher);
    recordsContainer = rootView.findViewById(R.id.records_container);
    tipAnimView = (LottieAnimationView) rootView.findViewById(R.id.tip_anim_view);
    stemText = (TextView) rootView.findViewById(R.id.stem_text);

    guideAnimView = (LottieAnimationView) rootView.findViewById(R.id.guide_anim_view);
    guideGroup = (Group) rootView.findViewById(R.id.guide_group);

    // options
    radioGroup = (QuestionRadioGroup) rootView.findViewById(R.id.radio_group);
    optionA = (QuestionRadioBtn) rootView.findViewById(R.id.option_a);
    optionB = (QuestionRadioBtn) rootView.findViewById(R.id.option_b);
    optionC = (QuestionRadioBtn) rootView.findViewById(R.id.option_c);
    userAvatar = (ImageView) rootView.findViewById(R.id.user_avatar);
    // The buttons are added in the order A, B, C. positionGuide relies on this order by mapping
    // answers "0", "1" and "2" to these three buttons.
    radioGroup.clearButtons();
    radioGroup.addButton(optionA);
    radioGroup.addButton(optionB);
    radioGroup.addButton(optionC);
    radioGroup.bindButtons();

    // The back button asks the parent to close the sheet. The red-packet animation callback
    // refreshes the wallet amount.
    walletView.setOnClickListener(walletClickListener);
    rootView.findViewById(R.id.back_btn).setOnClickListener(view -> onBackClick(view));
    ruleIcon.setOnClickListener(view -> onRuleClick(view));
    redPacketView.setAnimCallBack(() -> refreshWallet());

    ImageLoader
        .load(ConnectivityUtil.getUserAvatar(getActivity()), R.drawable.default_avatar,
            userAvatar);

    // Item count and contents come from dynamicRecords. getView inflates a new item on every call
    // and ignores currentView.
    dynamicSwitcher.setAdapter(new DynamicSwitcherAdapter() {
      @Override
      public int getCount() {
        return dynamicRecords.size();
      }

      @Override
      public View getView(Context context, View currentView, int pos) {
        View view = View.inflate(context, R.layout.layout_dynamic_item, null);
        ImageView userAvatar = view.findViewById(R.id.item_avatar);
        TextView contentText = view.findViewById(R.id.dynamic_text);
        // A null entry gives an empty item. The avatar loads only when the context passes
        // ImageLoader's check.
        if (dynamicRecords.get(pos) != null) {
          if (ImageLoader
              .isValidContext(context)) {
            ImageLoader
                .load(dynamicRecords.get(pos).getUser_icon(),
                    R.drawable.default_avatar,
                    userAvatar);
          }
          // Combines how many seconds ago the reward was won with the gold amount, for example 5
          // seconds and 100 gold.
          contentText.setText(dynamicRecords.get(pos).getInterval() + "秒前获得" + dynamicRecords.get(pos).getGold() + "金币");
        }
        return view;
      }
    });

    // Runs after rootLayout has been found, because its ConstraintSet clones that layout.
    adjustLayout();
  }

  private void onBackClick(View view) {
    if (getParentFragment() instanceof AnswerMainFragment) {
      ((AnswerMainFragment) getParentFragment()).closeSheet();
    }
  }

  /**
   * The rules open only after award info has filled guideRecords. Before that, an unknown-error
   * toast is shown.
   */
  private void onRuleClick(View view) {
    if (guideRecords != null) {
      awardInfoView.showRule();
      logQuizEvent("quiz_reward_question_game_rule_button_clk");
    } else {
      ToastUtil.show(getString(R.string.unknown_error));
    }
  }

  private void refreshWallet() {
    walletView.refresh();
  }

  /**
   * Shows the guide while the stored count is above zero and the card has an answer. For example,
   * a stored count of 2 shows the guide and stores 1, and a count of 0 hides the guide and cancels
   * the pulse.
   */
  private void showGuideHint() {
    int guideRemain = GuidePrefs.getAnswerGuideCount();
    // 引导次数用完或题目没有答案时不展示提示
    if (getActivity() == null || vcCard == null
        || TextUtils.isEmpty(vcCard.getAnswer())
        || guideRemain <= 0) {
      guideGroup.setVisibility(View.GONE);
      if (pulseAnimatorSet != null) {
        pulseAnimatorSet.cancel();
      }
      return;
    }
    // 调整位置
    handler.post(() -> positionGuide());

    // The count is lowered right away, even though positionGuide runs later from the posted task.
    guideRemain -= 1;
    GuidePrefs.setAnswerGuideCount(guideRemain);
    logQuizEvent("quiz_correct_answer_guide_show");
  }

  /**
   * Runs from a posted task, after the message that called showGuideHint has finished. It places
   * the guide over the correct option and starts that option's pulse.
   */
  private void positionGuide() {
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(rootLayout);

    int[] contentLocation = new int[2];
    int[] answerLocation = new int[2];
    optionsContainer.getLocationOnScreen(contentLocation);
    // Answer "0" maps to optionA, "1" to optionB and "2" to optionC, matching the order the buttons
    // were added to radioGroup in initViews.
    if (TextUtils.equals(vcCard.getAnswer(), "0")) {
      optionA.getLocationOnScreen(answerLocation);
      startPulse(optionA);
    } else if (TextUtils.equals(vcCard.getAnswer(), "1")) {
      optionB.getLocationOnScreen(answerLocation);
      startPulse(optionB);
    } else if (TextUtils.equals(vcCard.getAnswer(), "2")) {
      optionC.getLocationOnScreen(answerLocation);
      startPulse(optionC);
    }

    // The top margin is the answer's offset inside the container minus 8dp. For example, with the
    // container at y=1000, the answer at y=1150 and 8dp at 24px, topMargin is 126.
    int topMargin = answerLocation[1] - contentLocation[1] - DensityUtil.dp2px(getActivity(), 8.0F);
    // The bottom margin is the space from the answer row's bottom to the container's bottom plus
    // 16dp, using optionB's height as the row height. For example, a 600px container with a 150px
    // row and 16dp at 48px gives 1000+600-1150-150+48 = 348.
    int bottomMargin = contentLocation[1] + optionsContainer.getHeight() - answerLocation[1] - optionB
            .getHeight() + DensityUtil.dp2px(getActivity(), 16.0F);
    constraintSet.setMargin(R.id.guide_anim_view, ConstraintSet.TOP, topMargin);
    constraintSet.setMargin(R.id.guide_shadow_view, ConstraintSet.BOTTOM, bottomMargin);
    constraintSet.applyTo(rootLayout);
    guideGroup.setVisibility(View.VISIBLE);
    guideAnimView.playAnimation();
  }

  /**
   * Does nothing without an activity. Otherwise it routes to the campaign page with a web URL, the
   * entry animation turned off and the wallet source.
   */
  private void openWallet() {
    if (getActivity() == null) {
      return;
    }
    ARouter.getInstance().build("/act/campaign")
        .withString("url", "https://h5-oss.example/charge/")
        .withBoolean("cancelAnim", true)
        .withSerializable("source", EMConstant.LoginPageSource.wallet)
        .navigation(getActivity());
  }

  /**
   * Left empty because nothing sends messages to the handler; only runnables are posted.
   */
  @Override
  public void handleWeakMessage(Message msg) {
  }

  /**
   * createPresenter returns this, so a subclass can supply a different presenter here.
   */
  protected AnswerSheetPresenter newPresenter() {
    return new AnswerSheetPresenter();
  }

  @Override
  protected Object getPresenterView() {
    return new AnswerSheetView(this);
  }


  /**
   * The hidden page event is posted whenever the root view exists. All audio, animation and dialog
   * cleanup, and the hide report, happen only if the sheet was visible.
   */
  @Override
  public void lifecycleHide(String source) {
    if (rootView == null) {
      return;
    }

    postSheetEvent(false);

    // A queued hideGuideTask is cancelled so it cannot post after the sheet has been hidden.
    handler.removeCallbacks(hideGuideTask);
    if (visible) {
      tipAnimView.pauseAnimation();
      pauseAudio();
      if (videoData != null) {
        ((AnswerSheetPresenter) mPresenter).reportHide(videoData.getVc_id(), source);
      }
      dynamicSwitcher.stopSwitch();
      if (getParentFragment() instanceof AnswerMainFragment) {
        ((AnswerMainFragment) getParentFragment()).hideAnswerHint();
      }
      if (toastDialog != null) {
        toastDialog.dismissAllowingStateLoss();
      }
      if (guideAnimView != null) {
        guideAnimView.pauseAnimation();
      }
      if (pulseAnimatorSet != null) {
        pulseAnimatorSet.cancel();
      }
      handler.removeCallbacks(delayedAudioTask);
      // Stops the shared player that plays the question audio, along with the local sound player
      // paused above.
      AudioPlayer.getInstance().stop();
    }
    visible = false;
  }

  @Override
  public void lifecycleShow(String source) {
    // Runs before the root view check, so the feed playing flag is cleared even when nothing else
    // happens.
    FeedPlayState.setPlaying(false);

    if (rootView == null) {
      return;
    }
    // A repeated show without a hide in between is ignored, so audio, timers and requests do not
    // start twice.
    if (visible) {
      return;
    }
    postSheetEvent(true);
    visible = true;
    showSource = source;
    if (getParentFragment() instanceof AnswerMainFragment) {
      ((AnswerMainFragment) getParentFragment()).onSheetShown();
    }

    // The quiz state is reset, its timer started and then synced, in that order, on each accepted
    // show.
    QuizStateManager.getInstance().resetQuizState();
    QuizStateManager.getInstance().startQuizTimer();
    QuizStateManager.getInstance().syncQuizState();

    tipAnimView.playAnimation();

    if (vcCard != null) {
      AnswerDetailResp answerDetailResp = AnswerCache.getInstance().get(vcCard.getId() + "");
      // The parent's answer hint is shown only for a question that is not yet answered. loadAnswer
      // then displays the cached result or requests it.
      if (answerDetailResp == null || answerDetailResp.getState() == 0) {
        if (getParentFragment() instanceof AnswerMainFragment) {
          ((AnswerMainFragment) getParentFragment()).setAnswerHintVisible(true);
        }
      }
      loadAnswer(vcCard.getId(), true);
    }

    // Runs after loadAnswer, so playAudioQuestion sees any cached answer and stays silent for an
    // answered question.
    startTipSequence();

    // 获取答题红包数量
    if (videoData != null) {
      ((AnswerSheetPresenter) mPresenter).loadAwardInfo(videoData.getVc_id(), source);
    }

    // 获取动态消息
    if (dynamicRecords.size() > 0) {
      // Records already loaded are reused. Otherwise they are requested, and showDynamicRecords
      // starts the switcher.
      dynamicSwitcher.startSwitch();
    } else {
      ((AnswerSheetPresenter) mPresenter).loadDynamicRecords();
    }

    // 根据来源刷新用户数据和答题状态
    if (SourceUtil.isResumeSource(source)) {
      // Only on resume sources: the user record and the answer detail are fetched again.
      refreshOnLogin();
      if (vcCard != null) {
        ((AnswerSheetPresenter) mPresenter).refreshAnswerDetail(vcCard.getId());
      }
    }

  }

  /**
   * An empty or missing list leaves both the container and the current records as they were.
   */
  public void showDynamicRecords(AwardDynamicResp resp) {
    if (resp.getRecords() != null && resp.getRecords().size() > 0) {
      recordsContainer.setVisibility(View.VISIBLE);
      dynamicRecords.clear();
      dynamicRecords.addAll(resp.getRecords());
      dynamicSwitcher.notifyDataChanged();
      dynamicSwitcher.startSwitch();
    }
  }

  /**
   * Called when question audio completes or fails. It marks the page as not showing and switches
   * the local player to background music.
   */
  private void finishAudio() {
    postSheetEvent(false);
    if (audioPlayer != null) {
      audioPlayer.pause();
      audioPlayer.playBackgroundMusic();
    }
  }

  /**
   * Pauses only the local sound player. The shared AudioPlayer is stopped separately where needed.
   */
  private void pauseAudio() {
    if (audioPlayer != null) {
      audioPlayer.pause();
    }
  }

  /**
   * removeCallbacksAndMessages(null) clears every pending runnable, including resetState and the
   * delayed question audio, before the views go away.
   */
  @Override
  public void onDestroy() {
    if (audioPlayer != null) {
      audioPlayer.release();
    }
    handler.removeCallbacksAndMessages(null);
    if (bloodView != null) {
      bloodView.release();
    }
    if (guideAnimView != null) {
      guideAnimView.cancelAnimation();
    }
    if (pulseAnimatorSet != null) {
      pulseAnimatorSet.cancel();
    }
    LoginManager.getInstance().unregisterLoginListener(loginListener);

    super.onDestroy();
  }

  /**
   * When the app has left the foreground, one resetState is queued 64 ms later. Any earlier queued
   * one is removed first, so only one is ever pending.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (!ForegroundChecker
        .isAppForeground(getContext())) {
      // 暂停语音播放
      handler.removeCallbacks(resetStateTask);
      handler.postDelayed(resetStateTask, 64);
    }
  }

  /**
   * 展示提示时先播放提示音，延迟后再播放题目语音
   */
  private void startTipSequence() {
    if (tipsView == null) {
      return;
    }
    // If tips are shown, the tip sound plays and the question audio follows 1500 ms later.
    // Otherwise the question audio starts at once.
    if (tipsView.showTips(videoData.getVc_id(), showSource)) {
      if (audioPlayer != null) {
        audioPlayer.playTipSound();
        handler.postDelayed(delayedAudioTask, 1500L);
      }
    } else {
      playAudioQuestion();
    }
  }

  /**
   * Plays the card's audio URL on the shared player only while the question is unanswered. For an
   * answered question it posts hideGuideTask instead.
   */
  private void playAudioQuestion() {
    if (vcCard == null) {
      return;
    }
    AnswerDetailResp resp = AnswerCache.getInstance().get(vcCard.getId() + "");
    // 未答题时才播放语音
    if (resp == null || resp.getState() == 0) {
      // 播放语音
      AudioPlayer.getInstance().reset();
      AudioPlayer.getInstance().play(vcCard.getAudio_url(), new AudioPlayCallback() {
        @Override
        public boolean onError() {
          finishAudio();
          // finishAudio runs on an error as well, and the parent callback's result is returned.
          return super.onError();
        }

        @Override
        public void onComplete() {
          finishAudio();
        }
      });
    } else {
      handler.post(hideGuideTask);
    }
  }

  @Override
  protected int getContentViewId() {
    return R.layout.fragment_answer_sheet;
  }

  @Override
  public FragmentLifecycleObserver getLifecycleObserver() {
    return this;
  }

  /**
   * If videoData is null, the exception is caught and printed, and the event is still logged with
   * an empty parameter map.
   */
  private void logQuizEvent(String eventName) {
    Map<String, Object> maps = new HashMap<>();
    try {
      maps.put("vc_id", videoData.getVc_id());
    } catch (Exception e) {
      e.printStackTrace();
    }
    Analytics.getInstance().logEvent(eventName, "", maps);
  }

  /**
   * Screen heights up to and including 1920 pixels count as small, so a 1920-pixel screen uses the
   * compact layout.
   */
  private boolean isSmallScreen() {
    // 小于1080p为小屏幕
    int height = ScreenUtil.getScreenHeight(getActivity());
    return height <= 1920;
  }

  /**
   * 调整布局以适应小屏幕展示
   */
  private void adjustLayout() {
    if (getActivity() == null) {
      return;
    }
    // On small screens the avatar margin is 10dp and tighter bottom margins are set for the
    // options and records. Otherwise the margin is 35dp. When the status bar is not immersive, its
    // height is added, for example 30px plus 72px gives 102px.
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(rootLayout);
    if (isSmallScreen()) {
      int walletMargin = DensityUtil.dp2px(getActivity(), 10.0F);
      if (!StatusBarHelper.getInstance().isImmersive()) {
        walletMargin += StatusBarHelper.getInstance().getStatusBarHeight(getActivity());
      }
      int optionBottomMargin = DensityUtil.dp2px(getActivity(), 12.0F);
      int contentBottomMargin = DensityUtil.dp2px(getActivity(), 10.0F);
      constraintSet.setMargin(R.id.options_container, ConstraintSet.BOTTOM,
          optionBottomMargin);
      constraintSet.setMargin(R.id.records_container, ConstraintSet.BOTTOM,
          contentBottomMargin);
      constraintSet.setMargin(R.id.user_avatar,
          ConstraintSet.BOTTOM, walletMargin);
    } else {
      int walletMargin = DensityUtil.dp2px(getActivity(), 35.0F);
      if (!StatusBarHelper.getInstance().isImmersive()) {
        walletMargin += StatusBarHelper.getInstance().getStatusBarHeight(getActivity());
      }
      constraintSet.setMargin(R.id.user_avatar,
          ConstraintSet.BOTTOM, walletMargin);
    }
    constraintSet.applyTo(rootLayout);
  }

  /**
   * Any earlier pulse is cancelled first, so only one option pulses at a time. The target scales 1
   * to 1.05 and back every 1000 ms, with no end.
   */
  private void startPulse(View target) {
    if (pulseAnimatorSet != null) {
      pulseAnimatorSet.cancel();
      pulseAnimatorSet = null;
    }
    pulseAnimatorSet = new AnimatorSet();
    ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX",
        1f, 1.05f, 1f);
    animatorX.setRepeatMode(ValueAnimator.RESTART);
    animatorX.setRepeatCount(Animation.INFINITE);
    ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY",
        1f, 1.05f, 1f);
    animatorY.setRepeatMode(ValueAnimator.RESTART);
    animatorY.setRepeatCount(Animation.INFINITE);
    pulseAnimatorSet.playTogether(animatorX, animatorY);
    pulseAnimatorSet.setDuration(1000);
    pulseAnimatorSet.start();
  }

  /**
   * Posts a page-show event for this sheet, with true on show and false on hide or when audio
   * finishes.
   */
  private void postSheetEvent(boolean answerDetailShow) {
    EventBus.getDefault().post(new PageShowEvent("answer_sheet", answerDetailShow));
  }


  /**
   * Package-private and posted after an answer is shown or when audio is skipped. It posts the
   * hidden event only while the sheet is still visible.
   */
  Runnable hideGuideTask = new Runnable() {
    @Override
    public void run() {
      if (visible) {
        postSheetEvent(false);
      }
    }
  };
}
