package com.zalretor.vc.wdiget;

/**
 * Asked by QuestionRadioGroup when an option of question qId is picked (oId is the option's index
 * as a string); true accepts the answer and locks the group.
 */
public interface OnOptionSelectListener {
    boolean onOptionSelected(long qId, String oId);
}
