/*
 * Maps each city list item to one of four view holders by its city_type string, and tracks which
 * item's topic audio is playing. playAudio marks the previous current item HAS_PLAY, makes the new
 * position current and PLAYING, then plays its audio on the shared AudioPlayer, whose error and
 * completion callbacks set HAS_PLAY and stop the player. stopAudio marks the current item STOPPING
 * and stops the player. loadVideo fetches video info for an id and, when the reply matches, caches
 * it and opens the video page; its subscription sits in a bag that cancelRequests clears.
 */
package com.zalretor.city.ui.adapter;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.commonlib.ThreadSchedulers;
import com.lorvidor.elvetor.uikit.app.DisposableBag;
import com.lorvidor.elvetor.util.cache.CacheStore;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.city.network.api.CityApi;
import com.zalretor.city.network.entity.CityListResp;
import com.zalretor.city.network.entity.PlayAudioStatus;
import com.zalretor.city.ui.adapter.holder.GameViewHolder;
import com.zalretor.city.ui.adapter.holder.GroupViewHolder;
import com.zalretor.city.ui.adapter.holder.LiveViewHolder;
import com.zalretor.city.ui.adapter.holder.VideoViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListAdapter  extends RecyclerArrayAdapter<CityListResp.CityListBean> {

    /**
     * Index of the item whose audio was last started; it starts at 0 and is not reset when the
     * list changes, so the methods that read it compare it against the list size first.
     */
    public int currentPosition = 0;

    /**
     * Holds loadVideo subscriptions so cancelRequests, called from the fragment's onDestroy, can
     * clear them.
     */
    private DisposableBag requests = new DisposableBag();

    private Context context;

    public CityListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Types 101 to 104 come from getViewType; any other type, including 0 for an unknown
     * city_type, leaves holder null.
     */
    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<CityListResp.CityListBean> holder = null;
        switch (viewType) {
            case 101:
                holder = new LiveViewHolder(parent, context);
                break;
            case 102:
                holder = new GroupViewHolder(parent, context, this);
                break;
            case 103:
                holder = new GameViewHolder(parent, context);
                break;
            case 104:
                holder = new VideoViewHolder(parent, context, this);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Example: city_type "chat" gives 102, which builds a GroupViewHolder that receives this
     * adapter; an unrecognised string gives 0.
     */
    @Override
    public int getViewType(int i) {
        int viewType = 0;
        switch (getItem(i).getCity_type()) {
            case "live":
                viewType = 101;
                break;
            case "chat":
                viewType = 102;
                break;
            case "game":
                viewType = 103;
                break;
            case "video":
                viewType = 104;
                break;
            default:
                break;
        }
        return viewType;
    }

    /**
     * STOPPING is set only when currentPosition indexes an item with a topic, but the player is
     * stopped and the row redrawn in every case through refreshCurrentItem.
     */
    public void stopAudio() {
        if(mObjects != null && !mObjects.isEmpty() && mObjects.size()>currentPosition&&mObjects.get(currentPosition)!=null && mObjects.get(currentPosition).getTopic()!=null){
            mObjects.get(currentPosition).getTopic().setAudioStatus(PlayAudioStatus.STOPPING);
        }
        refreshCurrentItem();
    }

    /**
     * Stops the player first, then redraws the current row only when currentPosition is inside the
     * list; any exception is printed, not thrown.
     */
    public void refreshCurrentItem(){
        try {
            AudioPlayer.getInstance().stop();
            if(mObjects == null || mObjects.isEmpty() || mObjects.size() <= currentPosition){
                return;
            }
            notifyItemChanged(currentPosition);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends {"vid": vid} as a JSON string; the request runs on the io scheduler and its result is
     * delivered on the main thread.
     */
    public void loadVideo(long vid) {
        JSONObject object = new JSONObject();
        try {
            object.put("vid", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requests.add(Speedy.get().appendObservalApi(CityApi.class).getVideoInfo(object.toString()).compose(ThreadSchedulers.ioToMain())
                .map(CityListAdapter::parseVideo).subscribe(data -> openVideo(vid, data), Throwable::printStackTrace));
    }

    /**
     * A response whose data is not VideoData fails the cast, and the error handler in loadVideo
     * prints it.
     */
    private static VideoData parseVideo(RealRsp realRsp) throws Exception {
        return (VideoData) realRsp.data;
    }

    /**
     * A reply for another vid is ignored; otherwise a one-element list goes into the cache under
     * "id_data_list" and the video page is opened with index "0".
     */
    private static void openVideo(long vid, VideoData data) throws Exception {
        if (data != null && data.getVid() == vid) {
            List<VideoData> dataList = new ArrayList<>();
            dataList.add(data);
            CacheStore.getInstance().put("id_data_list", dataList);
            ARouter.getInstance().build("/act/myVideo").withString("videoIndex", "0").withString("isOwner", "0")
                    .withInt("play_source", 7).navigation();
        }
    }

    /**
     * Order: the old row goes to HAS_PLAY and is redrawn, currentPosition moves, the player is
     * reset, and only then is the new topic marked PLAYING and its audio started.
     */
    public void playAudio(CityListResp.CityListBean.TopicBean topicBean, final int position) {


        if (topicBean == null) {
            return;
        }
        if(currentPosition < mObjects.size() &&  mObjects.get(currentPosition)!=null && mObjects.get(currentPosition).getTopic()!=null){
            mObjects.get(currentPosition).getTopic().setAudioStatus(PlayAudioStatus.HAS_PLAY);
            notifyItemChanged(currentPosition);
        }
        currentPosition = position;

        // Resetting clears any audio still playing from the previous item before the new one
        // starts.
        AudioPlayer.getInstance().reset();

        try {
            topicBean.setAudioStatus(PlayAudioStatus.PLAYING);
            notifyItemChanged(position);
        }catch (Exception e){
            e.printStackTrace();
        }

        AudioPlayer.getInstance().play(topicBean.getAudio(), new PlayerListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            // The row returns to HAS_PLAY and the player is stopped; false is returned to the
            // player.
            @Override
            public boolean onError() {
                try {
                    topicBean.setAudioStatus(PlayAudioStatus.HAS_PLAY);
                    notifyItemChanged(position);
                    refreshCurrentItem();
                }catch (Exception e){
                    e.printStackTrace();
                }


                return false;
            }

            @Override
            public void onSeekComplete(long position) {

            }

            @Override
            public void onBuffer() {

            }

            @Override
            public void onPlay() {

            }

            // Same as onError: back to HAS_PLAY, then the player is stopped and the current row
            // redrawn.
            @Override
            public void onComplete() {
                try {
                    topicBean.setAudioStatus(PlayAudioStatus.HAS_PLAY);
                    notifyItemChanged(position);
                    refreshCurrentItem();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onDuration(int duration) {

            }

            @Override
            public void onRelease() {

            }
        });
    }

    /**
     * Clears every subscription added by loadVideo.
     */
    public void cancelRequests() {
        requests.clear();
    }
}
