/*
 * Shows a full-screen bottom sheet where the user rates a video and posts the answers as JSON. The
 * video id, topic id and video data come from the fragment arguments in onCreateView.
 * onViewCreated wires seven radio groups, seven checkboxes, a feedback field and a submit button.
 * Any change to these controls sets mEnable, which gates submit(). submit() copies the stored
 * scores, the labels of the checked boxes and the feedback text into a ScoreRequest, serializes it
 * with Gson and posts it asynchronously through pip. On success it shows a toast and dismisses the
 * sheet; on failure it only shows a toast.
 */
package com.zalretor.comment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.pip.Pip;
import com.zalretor.comment.bean.ScoreRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ScoreBottomSheetDialogFragment extends BottomSheetDialogFragment {

  /**
   * One group per rating question; setRadioGroup stores each group's choice into the matching int
   * field below.
   */
  private RadioGroup mInterestRG, mWillRG, mContentSubjectRG, mContentRenderRG, mBGMRG, mHDRG, mFootRG;

  /**
   * Each checked box adds its visible label text, not an id, to the request's badList.
   */
  private CheckBox mWrongBaCheckBox, mRepeatCheckBox, mTruncateCheckBox, mFootCheckBox, mNonsenseCheckBox, mCompeatCheckBox, mWrongTagCheckBox;

  private View zoomView;

  /**
   * Assigned only inside the Runnable posted in onStart, so it stays null until that Runnable has
   * run.
   */
  private BottomSheetBehavior<View> mBottomSheetBehavior;

  private EditText mFeedBack;

  /**
   * Built with the application instance from AppManger, so the request client does not hold this
   * fragment's context.
   */
  private Pip pip = new Pip(AppManger.getInstance().getApp());

  private String TAG = ScoreBottomSheetDialogFragment.class.getSimpleName();

  private long mVid;

  private String mVcId;

  ImageView mClose;

  private TextView mSubmit;

  private View view;

  /**
   * Becomes true on the first radio change, on any checkbox toggle (including unchecking) or on
   * non-empty feedback text; nothing in this class sets it back to false.
   */
  private boolean mEnable;

  private VideoData mVideoData;

  private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

    @Override
    public void onStateChanged(@NonNull View view, int i) {

    }

    // The bottom sheet reports a slide offset of -1 when it is fully hidden, so dragging it all
    // the way down closes the dialog.
    @Override
    public void onSlide(@NonNull View view, float v) {
      if(v == -1) {
        dismissAllowingStateLoss();

      }
    }
  };


  // 推荐程度
  private int  mInterest = -1;
  // 观看意愿
  private int mWill = -1;
  // 内容文案
  private int mContentSubject = -1;
  // 内容表现力
  private int mContentRender = -1;
  // 内容bgm
  private int mBGM = -1;
  // 高清流畅度
  private int mHD = -1;
  // 字幕匹配度
  private int mFoot = -1;


  /**
   * Callers must pass "vid" (long), "vc_id" (String) and "video_data" (Parcelable), because
   * onCreateView reads them from these arguments.
   */
  public static ScoreBottomSheetDialogFragment createFragment(Bundle args){

    ScoreBottomSheetDialogFragment inst = new ScoreBottomSheetDialogFragment();
    inst.setArguments(args);

    return inst;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // getArguments() is used without a null check, so the fragment has to be created through
    // createFragment with a Bundle.
    Bundle bundle = getArguments();
    // A missing "vid" falls back to 0, which is then sent as the video id.
    mVid = bundle.getLong("vid", 0);
    mVcId = bundle.getString("vc_id");
    mVideoData = bundle.getParcelable("video_data");
    Log.e(TAG , "mVid = " + mVid + ", vcid = " + mVcId);

    view = inflater.inflate(R.layout.fragment_score_sheet, container, false);
    return view;
  }

  /**
   * The transparent window background lets the layout's own shape show through.
   * SOFT_INPUT_ADJUST_RESIZE shrinks the window when the keyboard opens, so the feedback field can
   * stay in view.
   */
  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    return dialog;
  }


  @Override
  public void onStart() {
    super.onStart();

    Dialog dialog = getDialog();
    if (dialog != null) {
      // design_bottom_sheet is the container that the Material bottom sheet dialog creates.
      // Setting its height to MATCH_PARENT makes the sheet fill the screen instead of wrapping its
      // content.
      View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
      bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    final View view = getView();
    // The Runnable is posted so that it runs after the view has been attached under the
    // CoordinatorLayout. Only then does the parent carry the LayoutParams that hold the
    // BottomSheetBehavior.
    view.post(new Runnable() {
      @Override
      public void run() {
        View parent = (View) view.getParent();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) (parent.getLayoutParams());
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        mBottomSheetBehavior = (BottomSheetBehavior<View>) behavior;
        mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        // A peek height equal to the screen height makes even the collapsed state cover the whole
        // screen, so the sheet opens fully expanded.
        mBottomSheetBehavior.setPeekHeight(DensityUtils.getScreenHeight(getContext()));
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      }
    });

    Window dialogWind = getDialog().getWindow();
    WindowManager.LayoutParams attributes = dialogWind.getAttributes();
    // FLAG_DIM_BEHIND is kept, but with dimAmount 0 the content behind the sheet is not visibly
    // darkened.
    attributes.dimAmount = 0;
    attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    dialogWind.setAttributes(attributes);

    if (dialog != null) {
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // STYLE_NO_FRAME together with the custom theme removes the default dialog frame around the
    // sheet.
    setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme2);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mClose = view.findViewById(R.id.close);
    mClose.setOnClickListener(view1 -> closePage());

    zoomView = view.findViewById(R.id.v_score_zoom);
    // The spacer is a quarter of the screen tall; for example, on a 2400 px screen it is 600 px.
    zoomView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(getContext())/4));
    // Returning false leaves each touch unconsumed, so it passes on to the views below the spacer.
    zoomView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {

        return false;
      }
    });

    mFeedBack = view.findViewById(R.id.feedback);

    // The submit button is looked up after the radio groups and checkboxes are wired. This still
    // works because their listeners call enableSubmitButton only later, when the user changes a
    // control.
    initRadioGroup();
    initCheckBox();

    initSubmit();
    initFeedBack();
  }

  private void initFeedBack() {

    mFeedBack.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Only typing enables the button. Clearing the text back to empty does not disable it
        // again.
        if(editable.length() > 0)
          enableSubmitButton();
      }
    });
  }

  public void closePage() {

    dismissAllowingStateLoss();
  }

  /**
   * Marks the form as submittable and switches the button to its enabled background and dark text
   * color.
   */
  private void enableSubmitButton() {
    mEnable = true;
    mSubmit.setBackgroundResource(R.drawable.bg_score_submit_radius_enabled);
    mSubmit.setTextColor(Color.parseColor("#333333"));
  }

  private void initRadioGroup() {

    mInterestRG = view.findViewById(R.id.rg_interest);
    mWillRG = view.findViewById(R.id.rg_wish);
    mContentSubjectRG = view.findViewById(R.id.rg_content_subject);
    mContentRenderRG = view.findViewById(R.id.rg_content_render);
    mBGMRG = view.findViewById(R.id.rg_content_bgm);
    mHDRG = view.findViewById(R.id.rg_watch_effect);
    mFootRG = view.findViewById(R.id.rg_foot_text);

    setRadioGroup(mInterestRG, R.id.interest_2, R.id.interest_1, R.id.interest_0, 0);
    setRadioGroup(mWillRG, R.id.wish_2, R.id.wish_1, R.id.wish_0, 1);

    setRadioGroup(mContentSubjectRG, R.id.content_subject_2, R.id.content_subject_1, R.id.content_subject_0, 2);
    setRadioGroup(mContentRenderRG, R.id.content_render_2, R.id.content_render_1, R.id.content_render_0, 3);

    setRadioGroup(mBGMRG, R.id.content_bgm_2, R.id.content_bgm_1, R.id.content_bgm_0, 4);
    setRadioGroup(mHDRG, R.id.watch_effect_2, R.id.watch_effect_1, R.id.watch_effect_0, 5);
    setRadioGroup(mFootRG, R.id.foot_text_2, R.id.foot_text_1, R.id.foot_text_0, 6);
  }

  /**
   * The three ids are matched in order to the values 2, 1 and 0. For example, checking
   * content_bgm_1 in mBGMRG with seqId 4 stores 1 into mBGM. seqId picks the target field from 0
   * (mInterest) to 6 (mFoot).
   */
  private void setRadioGroup(RadioGroup radioGroup, int ck1, int ck2, int ck3, int seqId) {

    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This runs before the id is matched, so even a change that maps to no value still enables
        // submit.
        enableSubmitButton();
        int value = -1;
        if (checkedId == ck1) {
          value = 2;
        } else if (checkedId == ck2) {
          value = 1;
        } else if (checkedId == ck3) {
          value = 0;
        }

        // An id outside the three given leaves the stored score unchanged.
        if(value == -1) return;

        if(seqId == 0)
          mInterest = value;
        else if(seqId == 1)
          mWill = value;
        else if(seqId == 2)
          mContentSubject = value;
        else if(seqId == 3)
          mContentRender = value;
        else if(seqId == 4)
          mBGM = value;
        else if(seqId == 5)
          mHD = value;
        else if(seqId == 6)
          mFoot = value;

      }
    });
  }

  private void initCheckBox () {

    mWrongBaCheckBox = view.findViewById(R.id.checkbox_wrongba);
    mRepeatCheckBox = view.findViewById(R.id.checkbox_repeat);
    mTruncateCheckBox = view.findViewById(R.id.checkbox_truncate);
    mFootCheckBox = view.findViewById(R.id.checkbox_notmatch);
    mNonsenseCheckBox = view.findViewById(R.id.checkbox_nonsense);
    mCompeatCheckBox = view.findViewById(R.id.checkbox_compeat);
    mWrongTagCheckBox = view.findViewById(R.id.checkbox_wrongtag);

    setCheckBox(mWrongBaCheckBox);
    setCheckBox(mRepeatCheckBox);
    setCheckBox(mTruncateCheckBox);
    setCheckBox(mFootCheckBox);
    setCheckBox(mNonsenseCheckBox);
    setCheckBox(mCompeatCheckBox);
    setCheckBox(mWrongTagCheckBox);
  }
  /**
   * Each toggle in either direction enables submit, but the checked states themselves are read
   * only in submit().
   */
  private void setCheckBox(CheckBox checkBox) {

    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton view, boolean b) {

        enableSubmitButton();
      }
    });
  }

  private void initSubmit() {

    mSubmit = view.findViewById(R.id.score_submit);
    mSubmit.setOnClickListener(view1 -> submit());
  }

  /**
   * Questions the user never answered keep their initial -1 and are sent as -1.
   */
  private void submit() {

    // Shows a prompt and sends nothing until some control has been touched.
    if(!mEnable) {
      ToastUtil.show("你还未反馈");
      return;
    }

    ScoreRequest scoreRequest = new ScoreRequest();
    scoreRequest.videoId = mVid;
    scoreRequest.topicId = mVcId;

    scoreRequest.interesting = mInterest;
    scoreRequest.willing = mWill;
    scoreRequest.topic = mContentSubject;
    scoreRequest.expression = mContentRender;
    scoreRequest.music = mBGM;
    scoreRequest.quality = mHD;
    scoreRequest.subtitles = mFoot;

    // Labels are added in a fixed order, whatever order the boxes were checked in; an empty list
    // is sent when none is checked.
    List<String> badList = new ArrayList<>();
    if (mWrongBaCheckBox.isChecked()) {
      badList.add(mWrongBaCheckBox.getText().toString());
    }
    if (mRepeatCheckBox.isChecked()) {
      badList.add(mRepeatCheckBox.getText().toString());
    }
    if (mTruncateCheckBox.isChecked()) {
      badList.add(mTruncateCheckBox.getText().toString());
    }
    if (mFootCheckBox.isChecked()) {
      badList.add(mFootCheckBox.getText().toString());
    }
    if (mNonsenseCheckBox.isChecked()) {
      badList.add(mNonsenseCheckBox.getText().toString());
    }

    if (mCompeatCheckBox.isChecked()) {
      badList.add(mCompeatCheckBox.getText().toString());
    }
    if (mWrongTagCheckBox.isChecked()) {
      badList.add(mWrongTagCheckBox.getText().toString());
    }

    scoreRequest.badList = badList;
    // The opinion may be an empty string if the user answered only the radio or checkbox
    // questions.
    scoreRequest.opinion = mFeedBack.getText().toString();

    Gson gson = new Gson();
    String json = gson.toJson(scoreRequest);

    // The whole request goes to postScore as a single JSON string rather than as separate fields.
    Call<BaseRsp> call = pip.getApiReq().postScore(json);
    RspCall<RealRsp<Object>> callback = new RspCall<RealRsp<Object>>(Object.class) {
      @Override
      public void onReturn(RealRsp<Object> rspInfo) {
        // The response can arrive after the fragment has left its activity. In that case the
        // callback returns without a toast or dismiss.
        if (getActivity() == null) {
          return;
        }
        // The application context is used here, so the toast does not depend on this fragment's
        // activity.
        Toast.makeText(AppContextHolder.getContext(), "提交成功", Toast.LENGTH_SHORT).show();

        try {
          // The dismiss call is wrapped in try/catch, so an exception thrown while closing is only
          // printed and does not escape the callback.
          dismissAllowingStateLoss();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(Throwable t) {

        if (getActivity() == null) {
          return;
        }
        // The sheet stays open on failure, so the user's answers remain in place for another
        // submit.
        Toast.makeText(getActivity(), "提交失败，请重试", Toast.LENGTH_SHORT).show();
      }
    };
    // The call runs asynchronously, so submit() returns at once and the sheet stays open until
    // onReturn dismisses it.
    pip.asyncR(call, callback);
  }
}
