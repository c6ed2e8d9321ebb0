/*
 * Declares one yes-or-no query, isCommentEnabled, for whether commenting is on.
 */
package com.baidu.haokan.app.feature.comment.feature.halo;

public interface HaloCommentGate {
    boolean isCommentEnabled();
}
