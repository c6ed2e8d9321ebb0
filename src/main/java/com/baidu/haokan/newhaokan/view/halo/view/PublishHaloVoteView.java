/*
 * Provides an editor for a poll: it inflates one layout holding a list of option input rows, an
 * add control and four duration radio buttons, then starts with two empty rows. Each click on the
 * add control appends a row, and the control is hidden when the click brings the count to six.
 * Each row's remove button deletes that row, renumbers the remaining hints and shows the add
 * control again. Every text change or removal recomputes validity and pushes it to the registered
 * listener. Callers read the result through the JSON, duration, validity and emptiness getters.
 */
package com.baidu.haokan.newhaokan.view.halo.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lorvidor.elvetor.R;

import org.json.JSONArray;

public class PublishHaloVoteView extends FrameLayout implements View.OnClickListener {

  private LinearLayout voteOptionList;
  private Context mContext;
  private LinearLayout addOptionView;
  /**
   * May be null; every notification checks for it. Because it is set through a setter after
   * construction, the two rows added in init never report validity.
   */
  private PublishValidListener validListener;

  private RadioButton everButton;
  private RadioButton dayButton;
  private RadioButton weekButton;
  private RadioButton monthButton;

  public PublishHaloVoteView(Context context) {
    super(context);
    init(context);
  }

  public PublishHaloVoteView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PublishHaloVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    mContext = context;
    LayoutInflater inflater = LayoutInflater.from(mContext);
    // Inflated without attaching to this view, so explicit layout params are given before the
    // addView call below.
    View voteView = inflater.inflate(R.layout.layout_publish_halo_vote, this, false);
    voteOptionList = voteView.findViewById(R.id.vote_option_list);
    addOptionView = voteView.findViewById(R.id.add_view);
    everButton = voteView.findViewById(R.id.pov_ever_btn);
    dayButton = voteView.findViewById(R.id.pov_day_btn);
    weekButton = voteView.findViewById(R.id.pov_week_btn);
    monthButton = voteView.findViewById(R.id.pov_month_btn);
    addOptionView.setOnClickListener(this);
    // start with two empty options
    for (int i = 0; i < 2; i++) {
      addOption();
    }
    voteView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT));
    addView(voteView);
  }

  @Override
  public void onClick(View v) {
    // Only the add control is registered with this listener; row remove buttons use their own
    // anonymous listeners.
    if (v.getId() == R.id.add_view) {
      addOption();
      // hide the add button once six options exist
      if (voteOptionList.getChildCount() == 6) {
        addOptionView.setVisibility(View.GONE);
      }
    }
  }

  public void setOnPublishValidListener(PublishValidListener listener) {
    validListener = listener;
  }

  /**
   * Inflates a row without attaching it, wires a length-limiting text watcher, an Enter handler
   * and a remove button, then appends the row. The hint uses the row's 1-based position: with two
   * rows present, the new row shows option 3.
   */
  private void addOption() {
    View optionView = LayoutInflater.from(mContext)
        .inflate(R.layout.layout_publish_halo_vote_option, voteOptionList, false);
    optionView.setLayoutParams(
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    EditText optionEditText = optionView.findViewById(R.id.publish_halo_vote_option_input);
    optionEditText.setHint(
        mContext.getString(R.string.halo_publish_vote_option, voteOptionList.getChildCount() + 1));
    optionEditText.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // limit each option to 20 characters
        if (s.toString().trim().length() > 20) {
          // Calling setText re-enters onTextChanged with the cut text, which passes the check, so
          // the listener is notified twice. Surrounding spaces are dropped too: a 23-character
          // input with leading spaces is trimmed first, then cut to 20. The cursor is moved to the
          // end of the cut text.
          optionEditText.setText(s.toString().trim().substring(0, 20));
          optionEditText.setSelection(20);
        }
        if (validListener != null) {
          validListener.onValidChanged(isVoteValid());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    optionEditText.setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // swallow Enter so an option stays on one line
        return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER;
      }
    });
    ImageView removeButton = optionView.findViewById(R.id.publish_halo_vote_option_remove);
    removeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Uses the captured row view rather than an index, so it removes the right row even after
        // earlier rows were removed.
        voteOptionList.removeView(optionView);
        // Positions shift after removal. For example, removing the first of three rows makes the
        // old rows 2 and 3 show hints 1 and 2.
        updateOptionHints();
        if (addOptionView.getVisibility() != View.VISIBLE) {
          addOptionView.setVisibility(View.VISIBLE);
        }
        if (validListener != null) {
          validListener.onValidChanged(isVoteValid());
        }
      }
    });
    voteOptionList.addView(optionView);
  }

  private void updateOptionHints() {
    int childCount = voteOptionList.getChildCount();
    if (childCount <= 0) {
      return;
    }
    for (int i = 0; i < childCount; i++) {
      EditText editText =
          voteOptionList.getChildAt(i).findViewById(R.id.publish_halo_vote_option_input);
      editText.setHint(mContext.getString(R.string.halo_publish_vote_option, i + 1));
    }
  }

  /**
   * Skips rows whose trimmed text is blank and returns a JSON array string such as ["a","b"].
   * Returns "[]" when every row is blank, and an empty string only when there are no rows.
   */
  public String getVoteJsonList() {
    int childCount = voteOptionList.getChildCount();
    if (childCount > 0) {
      JSONArray optionArray = new JSONArray();
      for (int i = 0; i < childCount; i++) {
        View view = voteOptionList.getChildAt(i);
        EditText textView = view.findViewById(R.id.publish_halo_vote_option_input);
        String content = textView.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
          optionArray.put(content);
        }
      }
      return optionArray.toString();
    }
    return "";
  }

  /**
   * Checks day, week and month in that order and returns their length in days as a string. Any
   * other state, including the ever button, yields "0".
   */
  public String getVotePov() {
    if (dayButton.isChecked()) {
      return "1";
    } else if (weekButton.isChecked()) {
      return "7";
    } else if (monthButton.isChecked()) {
      return "30";
    } else {
      return "0";
    }
  }

  /**
   * Valid only with at least two rows, of which at least two have non-blank trimmed text. Three
   * rows with one filled in are therefore invalid.
   */
  public boolean isVoteValid() {
    int childCount = voteOptionList.getChildCount();
    if (childCount < 2) {
      return false;
    }
    int validCount = 0;
    for (int i = 0; i < childCount; i++) {
      View view = voteOptionList.getChildAt(i);
      EditText editText = view.findViewById(R.id.publish_halo_vote_option_input);
      if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
        validCount++;
      }
    }
    if (validCount >= 2) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns true only for the untouched starting shape: exactly two rows, both with empty raw
   * text. Unlike isVoteValid, it does not trim, so a space counts as content. Three empty rows
   * return false.
   */
  public boolean isAllOptionsEmpty() {
    int childCount = voteOptionList.getChildCount();
    if (childCount != 2) {
      return false;
    }
    for (int i = 0; i < childCount; i++) {
      View childView = voteOptionList.getChildAt(i);
      EditText editText = childView.findViewById(R.id.publish_halo_vote_option_input);
      if (!TextUtils.isEmpty(editText.getText().toString())) {
        return false;
      }
    }
    return true;
  }

  public interface PublishValidListener {

    void onValidChanged(boolean isValid);
  }
}
