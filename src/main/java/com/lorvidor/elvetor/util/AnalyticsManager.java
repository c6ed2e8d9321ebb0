package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.param.log.CommentClickAuthorLog;
import com.lorvidor.elvetor.param.log.CommentLikeOptionLog;
import com.lorvidor.elvetor.param.log.CommentLongClickLog;
import com.lorvidor.elvetor.param.log.CommentReportLog;
import com.lorvidor.elvetor.param.log.CommentUserOptionLog;
import com.lorvidor.elvetor.param.log.interaction.ActSwitchClkLog;
import com.lorvidor.elvetor.param.log.interaction.ActSwitchLog;

public class AnalyticsManager {
    private static AnalyticsManager sInstance;

    public static synchronized AnalyticsManager getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsManager();
        }
        return sInstance;
    }

    public void sendLog(ActSwitchClkLog arg0) {
    }

    public void sendLog(ActSwitchLog arg0) {
    }

    public Object sendLog(CommentUserOptionLog arg0) {
        return null;
    }

    public void send(CommentLongClickLog arg0) {
    }

    public void send(CommentLikeOptionLog arg0) {
    }

    public void send(CommentClickAuthorLog arg0) {
    }

    public void send(CommentReportLog arg0) {
    }
}
