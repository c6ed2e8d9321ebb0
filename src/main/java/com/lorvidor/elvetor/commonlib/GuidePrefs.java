/*
 * Keeps the answer-guide count in a static field: it starts at 0 and lasts only while the process
 * runs.
 */
package com.lorvidor.elvetor.commonlib;

public class GuidePrefs {
    private static int answerGuideCount;

    public static int getAnswerGuideCount() {
        return answerGuideCount;
    }

    public static void setAnswerGuideCount(int answerGuideCount) {
        GuidePrefs.answerGuideCount = answerGuideCount;
    }
}
