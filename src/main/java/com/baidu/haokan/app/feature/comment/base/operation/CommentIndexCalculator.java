/*
 * Shifts an index or count by a fixed offset chosen from three flags. Outside sub mode the input
 * is returned unchanged. Inside sub mode, isReply picks between the two-step and one-step shifts,
 * and isRoot picks whether the shift goes up or down.
 */
package com.baidu.haokan.app.feature.comment.base.operation;

public class CommentIndexCalculator {

    public static final int INDEX_POLICY_ROOT_COLLAPSED = 0x01;
    public static final int INDEX_POLICY_ROOT_EXPANDED = 0x02;
    public static final int INDEX_POLICY_REPLY_COLLAPSED = 0x03;
    public static final int INDEX_POLICY_REPLY_EXPANDED = 0x04;

    /**
     * Worked values with isSub true and input 5: root and reply give 7, root alone gives 6, reply
     * alone gives 3, and neither gives 4.
     */
    public static int calculateIndex(int itemIndex, boolean isSub, boolean isRoot, boolean isReply) {
        int targetIndex = itemIndex;
        if (isSub) {
            // This initial value is always replaced by one of the four branches below.
            int policy = INDEX_POLICY_ROOT_COLLAPSED;
            if (isReply) {
                if (isRoot) {
                    policy = INDEX_POLICY_ROOT_EXPANDED;
                } else {
                    policy = INDEX_POLICY_REPLY_EXPANDED;
                }
            } else {
                if (isRoot) {
                    policy = INDEX_POLICY_ROOT_COLLAPSED;
                } else {
                    policy = INDEX_POLICY_REPLY_COLLAPSED;
                }
            }

            // Each of the four policy codes has its own case, so targetIndex is always reassigned
            // in sub mode.
            switch (policy) {

                case INDEX_POLICY_ROOT_COLLAPSED:
                    targetIndex = itemIndex + 1;
                    break;

                case INDEX_POLICY_ROOT_EXPANDED:
                    targetIndex = itemIndex + 2;
                    break;

                case INDEX_POLICY_REPLY_COLLAPSED:
                    targetIndex = itemIndex - 1;
                    break;

                case INDEX_POLICY_REPLY_EXPANDED:
                    targetIndex = itemIndex - 2;
                    break;
            }
        }
        return targetIndex;
    }
}
