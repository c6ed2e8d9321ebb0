/*
 * Keeps an in-memory cache of audio comments per video and fetches pages from the server to fill
 * it. One shared instance maps video id to AudioData. Reads and writes take the
 * AudioData.sBeanLock lock, and the merge methods also lock the instance. requestAudioList loads
 * page one and stores page two as the next page to fetch; getNextPageData and loadMore fetch the
 * page in lastRequestIndex, advance it and merge the results. The single-bean updataAudioData
 * patches one entry after an upload, and clear drops everything.
 */
package com.zalretor.comment.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.pip.Pip;
import com.zalretor.comment.adapter.AudioCommentAdapter;
import com.zalretor.comment.bean.AudioData;
import com.zalretor.comment.bean.GetAudioListReq;
import com.zalretor.comment.bean.GetAudioListRsp;
import com.zalretor.comment.eventbus.AudioCallbackEvent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class AudioDataCacheUtil {
    /**
     * 关于语音评论的数据管理，按视频id缓存语音评论数据
     * AudioData.sBeanLock 作为同步锁来使用
     */


    private int num;

    private Pip pip;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one cache.
     */
    private static AudioDataCacheUtil audioDataCacheUtil = new AudioDataCacheUtil();

    /**
     * Keyed by video id. Each value's bean list is changed in place by the merge and dedup
     * methods, so any caller holding an AudioData sees those changes.
     */
    private Map<Long, AudioData> audioDataMap;

    /**
     * Fallback page number for a video with no cached entry. There is one field for all videos,
     * and it is overwritten from the cached lastRequestIndex before each page request.
     */
    private int nextIndex = 2;

    private AudioDataCacheUtil() {
        audioDataMap = new HashMap<>();
        if (pip == null) {
            pip = new Pip(AppManger.getInstance().getApp());
        }
    }

    public static AudioDataCacheUtil getInstance() {
        return audioDataCacheUtil;
    }

    /**
     * Returns the cached AudioData itself, not a copy, after removing duplicate beans from its
     * list in place. It gives null for an unknown video, and also when anything throws during the
     * lookup.
     */
    public AudioData getAudioData(long vid) {
        synchronized (AudioData.sBeanLock) {
            try {
                if (audioDataMap != null && audioDataMap.containsKey(vid)) {
                    AudioData audioData = audioDataMap.get(vid);
                    if (audioData.getBeans() != null && audioData.getBeans().size() > 0) {
                        audioData.setBeans(checkList(audioData.getBeans()));
                    }
                    return audioData;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 把新获取的评论合并到缓存中
     */
    public synchronized void updataAudioData(long vid, AudioData audioData) {
        if (audioDataMap == null) {
            return;
        }
        synchronized (AudioData.sBeanLock) {
            // For a known video, new beans are appended to the existing list, skipping nulls and
            // any bean the list already contains by equals. The other fields of audioData are not
            // copied, so the cached total and lastRequestIndex stay as they were. An unknown video
            // stores audioData as given.
            if (audioDataMap.containsKey(vid)) {
                AudioData bufferData = audioDataMap.get(vid);
                if (bufferData != null) {
                    List<GetAudioListRsp.AudioBean> audioBeanList = bufferData.getBeans();
                    List<GetAudioListRsp.AudioBean> newAudioBeanList = audioData.getBeans();
                    if (audioBeanList != null && newAudioBeanList != null) {
                        for (GetAudioListRsp.AudioBean getAudioListRsp : newAudioBeanList) {
                            if (getAudioListRsp != null && !audioBeanList.contains(getAudioListRsp)) {
                                audioBeanList.add(getAudioListRsp);
                            }
                        }
                    }
                }
            } else {
                audioDataMap.put(vid, audioData);
            }
        }
    }

    /**
     * 用来进行录音上传成功后的数据更改
     */
    public synchronized void updataAudioData(long vid, GetAudioListRsp.AudioBean newAudio) {
        if (audioDataMap == null) return;
        synchronized (AudioData.sBeanLock) {
            if (audioDataMap.containsKey(vid)) {
                // Every cached bean whose comment_id matches is overwritten with the new like
                // count, favorite flag, URLs and local path. Nothing happens when the video or the
                // id is not cached.
                List<GetAudioListRsp.AudioBean> audioBeanList = audioDataMap.get(vid).getBeans();
                if (audioBeanList != null && audioBeanList.size() > 0) {
                    for (GetAudioListRsp.AudioBean bean : audioBeanList) {
                        if(bean.getComment_id() == newAudio.getComment_id()){
                            bean.setDigg_num(newAudio.getDigg_num());
                            bean.setIs_favorite(newAudio.isIs_favorite());
                            bean.setComment_id(newAudio.getComment_id());
                            bean.setAudio_url(newAudio.getAudio_url());
                            bean.setLocalPath(newAudio.getLocalPath());
                            bean.setMp3_url(newAudio.getMp3_url());
                        }
                    }
                }
            }
        }
    }

    //按原顺序去重
    private List<GetAudioListRsp.AudioBean> checkList(List<GetAudioListRsp.AudioBean> audioData) {
        // The LinkedHashSet keeps the first of each set of equal beans, so [A, B, A, C] becomes
        // [A, B, C]. The list is refilled in place, so the AudioData keeps the same list object.
        Set<GetAudioListRsp.AudioBean> audioBeans = new LinkedHashSet<>();
        audioBeans.addAll(audioData);
        audioData.clear();
        audioData.addAll(audioBeans);
        return audioData;
    }

    /**
     * 设置下一页请求的页码
     */
    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public void getNextPageData(final long vid,
                                final AudioCommentAdapter audioCommentAdapter) {
        final AudioData audioDatas = AudioDataCacheUtil.getInstance().getAudioData(vid);
        if (audioDatas != null && audioDatas.getBeans() != null) {
            nextIndex = audioDatas.getLastRequestIndex();
        }
        // The page is the cached lastRequestIndex, or the shared nextIndex when the video is not
        // cached, and each page holds 10 comments. For example, a cached 3 requests page 3, and a
        // non-empty reply moves it to 4.
        GetAudioListReq getAudioListReq = new GetAudioListReq(vid, 10, nextIndex);
        String json = new Gson().toJson(getAudioListReq);
        Call<BaseRsp> call = pip.getApiReq().getAudioCommentList(json);
        RspCall<RealRsp<GetAudioListRsp>> rspCall = new RspCall<RealRsp<GetAudioListRsp>>(GetAudioListRsp.class) {
            @Override
            public void onReturn(RealRsp<GetAudioListRsp> rsp) {
                if (rsp != null && rsp.data != null) {
                    if (rsp.data.getComments() != null && rsp.data.getComments().size() > 0) {
                        nextIndex = nextIndex + 1;
                        // Only a non-empty page advances the index, so an empty reply leaves the
                        // same page to be requested next time. Errors change nothing.
                        AudioData nextPageData = new AudioData(rsp.data.getComments(), rsp.data.getTotal());
                        //更新下一页请求的index
                        if (audioDatas != null) {
                            // The advanced index is written only to the entry captured before the
                            // request. If there was no entry, it lives only in the shared field.
                            audioDatas.setLastRequestIndex(nextIndex);
                        }
                        AudioDataCacheUtil.getInstance().updataAudioData(vid, nextPageData);
                        // The adapter gets the page exactly as received, while the cache merge
                        // above skips beans the cache already holds.
                        audioCommentAdapter.appendAudioData(rsp.data.getComments());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        };
        pip.asyncR(call, rspCall);
    }

    /**
     * Fetches the next page like getNextPageData, for a caller without an adapter: onLoaded runs
     * once a non-empty page is in the cache. Errors and empty pages change nothing.
     */
    public void loadMore(final long vid, final io.reactivex.functions.Consumer<Void> onLoaded) {
        final AudioData audioDatas = getAudioData(vid);
        if (audioDatas != null && audioDatas.getBeans() != null) {
            nextIndex = audioDatas.getLastRequestIndex();
        }
        String json = new Gson().toJson(new GetAudioListReq(vid, 10, nextIndex));
        Call<BaseRsp> call = pip.getApiReq().getAudioCommentList(json);
        pip.asyncR(call, new RspCall<RealRsp<GetAudioListRsp>>(GetAudioListRsp.class) {
            @Override
            public void onReturn(RealRsp<GetAudioListRsp> rsp) {
                if (rsp == null || rsp.data == null || rsp.data.getComments() == null
                        || rsp.data.getComments().isEmpty()) {
                    return;
                }
                nextIndex = nextIndex + 1;
                if (audioDatas != null) {
                    audioDatas.setLastRequestIndex(nextIndex);
                }
                updataAudioData(vid, new AudioData(rsp.data.getComments(), rsp.data.getTotal()));
                try {
                    // A Consumer<Void> can only be given null. An exception thrown by onLoaded is
                    // printed and does not escape the callback.
                    onLoaded.accept(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * 用来请求列表数据的方法
     */
    public void requestAudioList(final long vid, final boolean isAync) {
        // This always requests page one of 10. Page two is recorded as next only when this creates
        // a new cache entry, because a merge into an existing entry keeps that entry's
        // lastRequestIndex.
        GetAudioListReq getAudioListReq = new GetAudioListReq(vid, 10, 1);
        String json = new Gson().toJson(getAudioListReq);
        Call<BaseRsp> call = pip.getApiReq().getAudioCommentList(json);
        RspCall<RealRsp<GetAudioListRsp>> rspCall = new RspCall<RealRsp<GetAudioListRsp>>(GetAudioListRsp.class) {
            @Override
            public void onReturn(RealRsp<GetAudioListRsp> rsp) {
                if (rsp != null && rsp.data != null && rsp.data.getComments() != null) {
                    if (rsp.data.getComments().size() > 0) {
                        AudioData audioData = new AudioData(rsp.data.getComments(), rsp.data.getTotal());
                        audioData.setLastRequestIndex(2);
                        AudioDataCacheUtil.getInstance().updataAudioData(vid, audioData);
                    }
                }
                // On success the event is posted only when isAync is true, even if the page was
                // empty. On error it is always posted.
                if (isAync) {
                    EventBus.getDefault().post(new AudioCallbackEvent(vid));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                EventBus.getDefault().post(new AudioCallbackEvent(vid));
            }
        };
        pip.asyncR(call, rspCall);
    }

    /**
     * 用来获得自己一共有多少条数据
     */
    public int getMyCommentNum(List<GetAudioListRsp.AudioBean> audioBeanList) {
        // A null or empty list returns 0 without resetting num. Otherwise num is recounted from 0
        // over the beans whose isMyComment is true.
        if (audioBeanList == null || audioBeanList.size() == 0) {
            return 0;
        } else {
            num = 0;
            for (GetAudioListRsp.AudioBean audioData : audioBeanList) {
                if (audioData.isMyComment()) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Drops every video's cache and the comment count. nextIndex keeps its value.
     */
    public void clear() {
        if(audioDataMap != null){
            audioDataMap.clear();
        }
        num = 0;
    }

    /**
     * Cuts nickName to its first num characters, so ("abcdef", 4) gives "abcd". Null or empty
     * input gives "", and a name no longer than num comes back unchanged.
     */
    public static String subNickName(String nickName, int num) {
        String nick = "";
        if (TextUtils.isEmpty(nickName)) { // 空
            return nick;
        }
        if (nickName.length() <= num) { // 最大显示个数
            return nickName;
        }
        return nickName.substring(0, (num));
    }
}
