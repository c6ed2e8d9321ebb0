// Stand-in for the emotion panel SDK's EmotionType (com.baidu.spswitch), which is not served:
// the emotion sets that the project's code names.
package com.baidu.spswitch.emotion;

public enum EmotionType {
    EMOTION_CLASSIC_TYPE
}
