/*
 * Audio source for a comment clip that works out where its file lives on disk. Constructors pass
 * the audio URL, and optionally a proxy URL, to the base provider. They then pick a directory key:
 * the proxy URL when it is non-empty, otherwise the comment id as text. getSourceLocalPath
 * combines that key with vid through generateLocalPath.
 */
package com.zalretor.comment.view;

import android.text.TextUtils;

import com.lorvidor.elvetor.commonlib.FileMd5Utils;
import com.zalretor.android.lib.AppManger;
import com.zalretor.comment.bean.GetAudioListRsp;

public class SourceProviderImpl extends BaseSourceProvider {


    private String commentId;
    private String vid;
    /**
     * Numeric comment id. Only the AudioBean-plus-proxy constructor fills it, so otherwise it
     * stays 0 unless setCommentIdOrigin is called.
     */
    private long commentIdOrigin;
    public SourceProviderImpl(GetAudioListRsp.AudioBean audioBean ,String vid) {
        super(audioBean.getAudio_url());
        commentId = String.valueOf(audioBean.getComment_id());
        this.vid = vid;
    }

    public SourceProviderImpl(GetAudioListRsp.AudioBean audioBean, String vid, String proxyUrl) {
        super(audioBean.getAudio_url(), proxyUrl);
        if (TextUtils.isEmpty(proxyUrl)) {
            commentId = String.valueOf(audioBean.getComment_id());
        } else {
            commentId = proxyUrl;
        }
        this.vid = vid;
        commentIdOrigin = audioBean.getComment_id();
    }

    public SourceProviderImpl(String audioUrl, long commentId,String vid,String proxyUrl) {
        super(audioUrl, proxyUrl);
        if (TextUtils.isEmpty(proxyUrl)) {
            this.commentId = String.valueOf(commentId);
        } else {
            this.commentId = proxyUrl;
        }
        this.vid = vid;
    }

    @Override
    public String getSourceLocalPath() {
        return generateLocalPath(vid, commentId);
    }

    /**
     * Builds <vid directory>/<commentId>/uhuh_a.amr, where the vid directory comes from
     * FileMd5Utils for the application. For example, commentId 42 yields .../42/uhuh_a.amr under
     * that directory.
     */
    public static String generateLocalPath(String vid, String commentId) {
        String absolutePath =
                FileMd5Utils.getDir(AppManger.getInstance().getApp(), vid).getAbsolutePath() + "/";
        return absolutePath + commentId + "/" + "uhuh_a.amr";
    }

    public long getCommentIdOrigin() {
        return commentIdOrigin;
    }

    public void setCommentIdOrigin(long commentIdOrigin) {
        this.commentIdOrigin = commentIdOrigin;
    }
}
