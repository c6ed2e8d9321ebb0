/*
 * Sends click statistics for the full-screen comment panel through KPILog. CommentClickLogger has
 * one static method per control: reply icon, like, send, follow and close. The reply, like, send
 * and follow methods build the same four key-value extras (video type, vid, author id and a fixed
 * loc of comment_zone). They then call KPILog.sendRealClickLog with page full_screen and the
 * caller's source, differing only in the first two strings. reportCloseClick uses
 * KPILog.sendClickLog with no extras instead. No state is kept, and each body is skipped when $ic
 * is set and returns non-null.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class FullScreenCommentAnalytics {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static class CommentClickLogger {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        /**
         * Logs a tap on the reply icon as comment_click / comment_reply_icon. Values are stored as
         * given, so a null vid or authorId becomes a null entry value rather than being dropped.
         */
        public static void reportReplyClick(String source, String vType, String vid, String authorId) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLLLL(65537, null, source, vType, vid, authorId) == null) {
                // 6 is only a capacity hint. Four entries are added, so the list never grows.
                List ext = new ArrayList<>(6);
                ext.add(new AbstractMap.SimpleEntry<>("videotype", vType));
                ext.add(new AbstractMap.SimpleEntry<>("vid", vid));
                ext.add(new AbstractMap.SimpleEntry<>("author_id", authorId));
                ext.add(new AbstractMap.SimpleEntry<>("loc", "comment_zone"));
                KPILog.sendRealClickLog("comment_click", "comment_reply_icon", "full_screen", source, ext);
            }
        }

        /**
         * Same extras and category as reportReplyClick, but with the value comment_like.
         */
        public static void reportLikeClick(String source, String vType, String vid, String authorId) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLLLL(65538, null, source, vType, vid, authorId) == null) {
                List ext = new ArrayList<>(6);
                ext.add(new AbstractMap.SimpleEntry<>("videotype", vType));
                ext.add(new AbstractMap.SimpleEntry<>("vid", vid));
                ext.add(new AbstractMap.SimpleEntry<>("author_id", authorId));
                ext.add(new AbstractMap.SimpleEntry<>("loc", "comment_zone"));
                KPILog.sendRealClickLog("comment_click", "comment_like", "full_screen", source, ext);
            }
        }

        /**
         * Same extras and category as reportReplyClick, but with the value comment_send.
         */
        public static void reportSendClick(String source, String vType, String vid, String authorId) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLLLL(65539, null, source, vType, vid, authorId) == null) {
                List ext = new ArrayList<>(6);
                ext.add(new AbstractMap.SimpleEntry<>("videotype", vType));
                ext.add(new AbstractMap.SimpleEntry<>("vid", vid));
                ext.add(new AbstractMap.SimpleEntry<>("author_id", authorId));
                ext.add(new AbstractMap.SimpleEntry<>("loc", "comment_zone"));
                KPILog.sendRealClickLog("comment_click", "comment_send", "full_screen", source, ext);
            }
        }

        /**
         * Logs close_btn with an empty value and no extras through sendClickLog rather than
         * sendRealClickLog, so only source links the event to its caller.
         */
        public static void reportCloseClick(String source) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(65536, null, source) == null) {
                KPILog.sendClickLog("close_btn", "", "full_screen", source);
            }
        }

        /**
         * Uses the same extras as the comment clicks, but under the follow_click category with the
         * value follow. Follow taps are therefore counted apart from comment_click.
         */
        public static void reportFollowClick(String source, String vType, String vid, String authorId) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLLLL(65540, null, source, vType, vid, authorId) == null) {
                List ext = new ArrayList<>(6);
                ext.add(new AbstractMap.SimpleEntry<>("videotype", vType));
                ext.add(new AbstractMap.SimpleEntry<>("vid", vid));
                ext.add(new AbstractMap.SimpleEntry<>("author_id", authorId));
                ext.add(new AbstractMap.SimpleEntry<>("loc", "comment_zone"));
                KPILog.sendRealClickLog("follow_click", "follow", "full_screen", source, ext);
            }
        }
    }
}
