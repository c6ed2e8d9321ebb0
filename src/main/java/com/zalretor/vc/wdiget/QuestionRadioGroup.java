/*
 * Manages QuestionRadioBtn answer options for one quiz card. setData binds the card's option texts
 * to the registered buttons, and bindListeners makes each button report a pick to an
 * OnOptionSelectListener. selectOption and resetOptions restyle the buttons afterwards. Buttons
 * are tracked in their own list, filled through addButton rather than read from the group's
 * children, and their list position is the option index sent to the listener. A pick is kept only
 * if the listener accepts it, after which every button is made unclickable.
 */
package com.zalretor.vc.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lorvidor.elvetor.commonlib.AnimationFactory;
import com.zalretor.android.lib.core.base.param.feed.VcCardBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionRadioGroup extends RadioGroup {

    /**
     * Position in this list is the option index used by setData, the listener and selectOption, so
     * it follows the order buttons were added.
     */
    private final List<QuestionRadioBtn> buttons = new ArrayList<>();
    private int selectedIndex = -1;
    private VcCardBean card;
    private OnOptionSelectListener listener;

    public QuestionRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttons.clear();
    }

    public QuestionRadioGroup setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public QuestionRadioGroup(Context context) {
        this(context, null);
    }

    public void addButton(QuestionRadioBtn radioBtn) {
        buttons.add(radioBtn);
    }

    public void clearButtons() {
        buttons.clear();
    }

    public void bindListeners() {
        // Resets each button to unchecked and normal style before attaching a listener that
        // captures its index.
        selectedIndex = -1;
        int size = buttons.size();
        for (int i = 0; i < size; i++) {
            final int index = i;
            buttons.get(i).setChecked(false);
            buttons.get(i).setNormalStyle();
            buttons.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Plays a scale animation from AnimationFactory on the picked button
                        // before asking the listener.
                        ScaleAnimation animation = AnimationFactory.createScaleAnimation(100, 0.8f, null);
                        buttons.get(index).startAnimation(animation);
                        if (listener != null && card != null) {
                            // The index goes out as a string, so the second button reports "1",
                            // together with the card id.
                            boolean result = listener.onOptionSelected(card.getId(), index + "");
                            if (result) {
                                selectedIndex = index;
                                setGroupClickable(false);
                            } else {
                                // A rejected pick is unchecked again, and the resulting unchecked
                                // callback is ignored by the isChecked test. With no listener or
                                // card set, the button stays checked and the group stays
                                // clickable.
                                buttons.get(index).setChecked(false);
                            }
                        }
                    }
                }
            });
        }
    }

    public void setGroupClickable(boolean clickable) {
        // Null entries are skipped.
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i) != null) {
                buttons.get(i).setClickable(clickable);
            }
        }
    }

    /**
     * 展示答案
     *
     * @param index   要标记的选项下标
     * @param correct 是否回答正确
     */
    public QuestionRadioGroup selectOption(int index, boolean correct) {
        // All buttons lose clickability. The one at index gets setSelectedStyle when correct is
        // true and setCorrectStyle otherwise, and the rest go to normal style. An index outside
        // the list leaves every button in normal style.
        selectedIndex = index;
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i) != null) {
                buttons.get(i).setClickable(false);

                if (i == index) {
                    if (correct) {
                        buttons.get(i).setSelectedStyle();
                    } else {
                        buttons.get(i).setCorrectStyle();
                    }
                } else {
                    buttons.get(i).setNormalStyle();
                }
            }
        }
        return this;
    }


    /**
     * 重置按钮状态
     */
    public void resetOptions() {
        // Only restyles; checked state and clickability are left as they are.
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i) != null) {
                buttons.get(i).setNormalStyle();
            }
        }
    }

    public void setData(VcCardBean card) {
        this.card = card;
        // The card is stored even when null or without options, and in those cases the whole group
        // is hidden.
        if (card == null || card.getOption() == null || card.getOption().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        selectedIndex = -1;
        setVisibility(VISIBLE);
        int btnSize = buttons.size();
        // Only as many options as there are buttons get bound. Four options with three buttons
        // drops the fourth, while two options with three buttons bind buttons 0 and 1 and the loop
        // below hides button 2.
        for (int i = 0; i < card.getOption().size(); i++) {
            if (i < btnSize) {
                buttons.get(i).bindOption(card.getOption().get(i), i);
                buttons.get(i).setVisibility(VISIBLE);
                buttons.get(i).setClickable(true);
            }
        }

        for (int i = card.getOption().size(); i < btnSize; i++) {
            buttons.get(i).setVisibility(GONE);
        }
    }
}
