/*
 * Turns a radio button into a full-width answer option labelled with a letter prefix, and switches
 * its look between normal, correct and wrong states. bindOption sets layout, text and base style
 * for one option. The three style methods only swap background, text colour and the right-hand
 * icon. The button relies on its parent having already given it margin-aware layout parameters.
 */
package com.zalretor.vc.wdiget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.lorvidor.elvetor.commonlib.DensityUtil;

public class QuestionRadioBtn extends AppCompatRadioButton {

    public QuestionRadioBtn(Context context) {
        this(context, null);
    }

    public QuestionRadioBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionRadioBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindOption(String option, int i) {
        // Needs existing layout params of a MarginLayoutParams type, which RadioGroup children
        // have; a button not yet added to a parent has none to set.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // 25 dp side margins, 10 dp above, 51 dp tall, filling the parent's width.
        params.leftMargin = DensityUtil.dp2px(getContext(), 25);
        params.rightMargin = DensityUtil.dp2px(getContext(), 25);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.topMargin = DensityUtil.dp2px(getContext(), 10);
        params.height = DensityUtil.dp2px(getContext(), 51);
        setLayoutParams(params);

        setTextColor(getContext().getResources().getColor(R.color.textColorBlack_30));
        setTypeface(Typeface.DEFAULT_BOLD);

        setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        // Clearing both drawables leaves only the background, so no radio circle or leftover state
        // icon shows.
        setButtonDrawable(null);

        setGravity(Gravity.CENTER_VERTICAL);
        setLines(1);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);

        setBackground(getResources().getDrawable(R.drawable.answer_btn_normal_bg));
        // Labels longer than 9 characters are cut to their first 9: option "abcdefghijk" at index
        // 0 becomes "A. abcdefghi". option must not be null.
        setText(option.length() > 9 ? getOptionPrefix(i) + option.substring(0, 9) : getOptionPrefix(i) + option);
        setClickable(true);
        // Clears any checked state carried over from an earlier binding.
        setChecked(false);

        // 首字设为 20dp 大小，该 Spannable 未被使用
        Spannable spannable = new SpannableString(option);
        spannable.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    public void setSelectedStyle() {
        // Wrong-answer look: wrong background, white text, wrong icon at the right end.
        setBackground(getResources().getDrawable(R.drawable.answer_btn_wrong_bg));
        setTextColor(getResources().getColor(R.color.colorWhite));
        setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_answer_wrong), null);
    }

    public void setNormalStyle() {
        setBackground(getResources().getDrawable(R.drawable.answer_btn_normal_bg));
        // Uses the 60 colour while bindOption sets the 30 colour, so a freshly bound button and
        // one reset here differ in text colour.
        setTextColor(getContext().getResources().getColor(R.color.textColorBlack_60));
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void setCorrectStyle() {
        setBackground(getResources().getDrawable(R.drawable.answer_btn_correct_bg));
        setTextColor(getResources().getColor(R.color.answer_text_green));
        setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_answer_correct), null);
    }

    /**
     * Index 0 gives "A. ", 1 gives "B. ", and any other value, including 3 or -1, gives "C. ".
     */
    private String getOptionPrefix(int i) {
        if (i == 0) {
            return "A. ";
        } else if (i == 1) {
            return "B. ";
        } else {
            return "C. ";
        }
    }
}
