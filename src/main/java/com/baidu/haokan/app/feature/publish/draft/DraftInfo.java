package com.baidu.haokan.app.feature.publish.draft;

/**
 * A saved publish draft.
 */
public class DraftInfo {

    /**
     * The material a draft was made from, handed on with a publish event; the code only carries
     * it along.
     */
    public static class DraftMaterial {
    }
}
