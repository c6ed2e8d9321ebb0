/*
 * Shows a panel where the user picks one of three satisfaction faces, may type text, and submits
 * through EvaluatePresenter, or asks the presenter for report items. The panel slides up from
 * below once shown. Each exit path (close, cancel, onSubmitSuccess, cancelEvaluate) slides it back
 * down, and the host activity finishes when that animation ends. The chosen rating lives in a
 * field where 0 means none chosen. It decides both whether submission proceeds and how the submit
 * button looks.
 */
package com.zalretor.voice.overlord.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.voice.overlord.R;
import com.zalretor.voice.overlord.presenter.EvaluatePresenter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as its own click listener and text watcher, so one onClick dispatches by view id for the
 * buttons, the faces and their labels.
 */
@Deprecated
public class EvaluateFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    private TextView submitView;
    private EditText editText;
    private View contentView;
    private ImageView smileView;
    private ImageView hesitateView;
    private ImageView upsetView;

    /**
     * Read once in onCreate and may be null. It is passed unchanged to submission and to the
     * report route.
     */
    private String lineId;
    /**
     * 0 until a face is chosen, then 10, 6 or 3. hasRating treats only 0 as unset.
     */
    private int rating;
    /**
     * Bound to the main looper. onDestroy clears every pending message so a posted showContent
     * cannot run after destruction.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Protected, so a subclass can return a different EvaluatePresenter. Later code casts
     * mPresenter to EvaluatePresenter, so another type would fail there.
     */
    protected EvaluatePresenter buildPresenter() {
        return new EvaluatePresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_evaluate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lineId = getArguments() != null ? getArguments().getString("line_id") : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view is a click target too, but onClick acts only on the ids it checks.
        view.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        contentView = view.findViewById(R.id.content);
        submitView = view.findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        editText = view.findViewById(R.id.edit);
        // Every edit re-runs updateSubmitButton, although the button's look depends only on the
        // rating.
        editText.addTextChangedListener(this);
        view.findViewById(R.id.report).setOnClickListener(this);
        smileView = view.findViewById(R.id.smile);
        smileView.setOnClickListener(this);
        view.findViewById(R.id.smile_label).setOnClickListener(this);
        hesitateView = view.findViewById(R.id.hesitate);
        hesitateView.setOnClickListener(this);
        view.findViewById(R.id.hesitate_label).setOnClickListener(this);
        upsetView = view.findViewById(R.id.upset);
        upsetView.setOnClickListener(this);
        view.findViewById(R.id.upset_label).setOnClickListener(this);

        // Deferred to a later main-thread message because animateContent reads contentView's
        // height, which is 0 until the view has been laid out.
        handler.post(() -> showContent());
    }

    private void showContent() {
        animateContent(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean close() {
        return false;
    }

    private void hideContent() {
        animateContent(false);
    }

    /**
     * Moves contentView along translationY. Sliding in goes from its full height to 0, and sliding
     * out goes from 0 to its height. For example, a 600px panel animates 600→0 in and 0→600 out.
     */
    private void animateContent(boolean animateIn) {
        float from = 0;
        float to = 0;
        if (animateIn) {
            to = 0;
            from = contentView.getHeight();
        } else {
            to = contentView.getHeight();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", from, to);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only the slide-out finishes the activity. A slide-in simply leaves the panel
                // shown.
                if (!animateIn) {
                    exitActivity();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onClick(View view) {
        // Clicks arriving once the fragment has no activity are ignored.
        if (getActivity() == null){
            return;
        }
        if (view.getId() == R.id.close || view.getId() == R.id.cancel) {
            hideContent();
        } else if (view.getId() == R.id.report) {
            ((EvaluatePresenter) mPresenter).requestReportItems();
        } else if (view.getId() == R.id.submit) {
            // Sends lineId, the rating and the typed text, which may be empty. With no face
            // chosen, a toast is shown and nothing is sent.
            if (hasRating()){
                ((EvaluatePresenter) mPresenter).submitEvaluation(lineId, rating, editText.getEditableText().toString());
            } else {
                ToastUtil.show(getActivity(), "请选择满意度");
            }
        } else if (view.getId() == R.id.smile || view.getId() == R.id.smile_label) {
            // Each face and its label set the same rating and switch only that face's image on.
            // updateSubmitButton then gives the button its active look.
            rating = 10;
            smileView.setImageResource(R.drawable.incall_smile_on);
            hesitateView.setImageResource(R.drawable.incall_hesitate_off);
            upsetView.setImageResource(R.drawable.incall_upset_off);
            updateSubmitButton();
        } else if (view.getId() == R.id.hesitate || view.getId() == R.id.hesitate_label) {
            rating = 6;
            smileView.setImageResource(R.drawable.incall_smile_off);
            hesitateView.setImageResource(R.drawable.incall_hesitate_on);
            upsetView.setImageResource(R.drawable.incall_upset_off);
            updateSubmitButton();
        } else if (view.getId() == R.id.upset || view.getId() == R.id.upset_label) {
            rating = 3;
            smileView.setImageResource(R.drawable.incall_smile_off);
            hesitateView.setImageResource(R.drawable.incall_hesitate_off);
            upsetView.setImageResource(R.drawable.incall_upset_on);
            updateSubmitButton();
        }
    }

    /**
     * Navigates to the user report route with type 28, this line id as "vid" and the given
     * categories. It does nothing if the activity is gone or finishing, or if data is null or
     * empty.
     */
    public void openReport(ReportItemData[] data){
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()){
            return;
        }
        if (data != null) {
            // Arrays.asList gives a fixed-size list, so it is copied into the ArrayList that
            // withParcelableArrayList takes.
            ArrayList<ReportItemData> list = new ArrayList<>(Arrays.asList(data));
            if (list.size() > 0) {
                ARouter.getInstance().build("/act/userReport")
                        .withInt("type", 28).withString("vid", lineId).withParcelableArrayList("category",list)
                        .navigation();
            }
        }
    }

    private boolean hasRating() {
        return rating != 0;
    }

    /**
     * Slides the panel out, which finishes the activity when the animation ends, and confirms with
     * a toast.
     */
    public void onSubmitSuccess() {
        hideContent();
        ToastUtil.showText("提交成功");
    }

    /**
     * The same exit as the close and cancel buttons, for callers outside this fragment.
     */
    public void cancelEvaluate() {
        hideContent();
    }

    private void exitActivity() {
        if (getActivity() == null) {
            return;
        }
        // Cleared before finish so the activity closes with no animation.
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();
    }

    /**
     * Required by TextWatcher; only afterTextChanged acts.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateSubmitButton();
    }

    /**
     * Only the background changes and the button stays clickable. The hasRating check in onClick
     * is what blocks submission.
     */
    private void updateSubmitButton() {
        if (hasRating()) {
            submitView.setBackgroundResource(R.drawable.confirm_btn_normal_bg);
        } else {
            submitView.setBackgroundResource(R.drawable.confirm_btn_disabled_bg);
        }
    }
}
