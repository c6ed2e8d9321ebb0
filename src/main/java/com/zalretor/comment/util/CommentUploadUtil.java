/*
 * Stores a recorded audio comment as a local file and fills an AudioBean around it, once before
 * upload and once after. uploadToLocal fills the bean from the signed-in account and copies the
 * recording to <video audio dir>/<md5>/uhuh_a.amr. generateData takes the server's reply, copies
 * the server fields onto the bean, and copies the recording again to <commentId>/uhuh_a.amr. It
 * then patches the cached entry through AudioDataCacheUtil.
 */
package com.zalretor.comment.util;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.FileMd5Utils;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.AudioCommentData;
import com.zalretor.comment.bean.GetAudioListRsp;

import java.io.File;
import java.io.IOException;

public class CommentUploadUtil {

    /**
     * 评论上传成功的回调
     */
    public static void generateData(AudioCommentData audioCommentData,
                                    GetAudioListRsp.AudioBean audioBean,
                                    String originPath,
                                    long vid) throws IOException {
        // A null reply leaves the bean, the files and the cache untouched.
        if (audioCommentData == null) {
            return;
        }
        audioBean.setComment_id(audioCommentData.getCommentId());
        audioBean.setAudio_url(audioCommentData.getAudio_url());
        audioBean.setDuration(audioCommentData.getDuration());
        audioBean.setMp3_url(audioCommentData.getMp3_url());

        // If createNewFile fails, the IOException reaches the caller after the server fields are
        // already set on the bean but before the cache is touched.
        String dir = FileMd5Utils.getAudioDir(AppManger.getInstance().getApp(), String.valueOf(vid)).getAbsolutePath() + "/";
        String localName = dir + audioCommentData.getCommentId() + "/uhuh_a.amr";
        File file = new File(dir + audioCommentData.getCommentId());
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(dir + audioCommentData.getCommentId(), "uhuh_a.amr");
        if (!file1.exists()) {
            file1.createNewFile();
        }
        FileMd5Utils.copyFile(originPath, localName);
        audioBean.setLocalPath(localName);
        // The cache matches by comment_id, so only a cached bean that already carries the server's
        // id is updated.
        AudioDataCacheUtil.getInstance().updataAudioData(vid, audioBean);
    }

    /**
     * 用来将语音文件复制到本地文件夹
     */
    public static boolean uploadToLocal(String md5, String originPath, int duration, long vid,
                                        GetAudioListRsp.AudioBean audioBean)
    {
        //赋予默认值
        audioBean.setComment_id(audioBean.getComment_id());
        audioBean.setUser_icon(AccountUtils.getUserIcon(AppManger.getInstance().getApp()));
        audioBean.setUid(Long.valueOf(AccountUtils.getUid(AppManger.getInstance().getApp())));
        audioBean.setAudio_url("");
        audioBean.setDuration(duration);
        audioBean.setMd5(md5);
        // The bean is marked as broadcasting, with an empty audio_url, until generateData fills in
        // the server's URLs.
        audioBean.setAudioType(GetAudioListRsp.AudioBean.AudioType.broadcasting);

        String dir = FileMd5Utils.getAudioDir(AppManger.getInstance().getApp(), String.valueOf(vid)).getAbsolutePath() + "/";
        String localName = dir + md5 + "/uhuh_a.amr";
        File file = new File(dir + md5);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(dir + md5, "uhuh_a.amr");
        if (!file1.exists()) {
            try {
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // Returns false only when the target file cannot be created, and localPath is then
                // left unset.
                return false;
            }
        }
        FileMd5Utils.copyFile(originPath, localName);
        audioBean.setLocalPath(localName);
        return true;
    }
}
