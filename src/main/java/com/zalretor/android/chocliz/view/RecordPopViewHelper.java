/*
 * Static controller for the recording prompt bubble on the feed. Its rules come from a cloud JSON
 * string, parsed into ABEntity when the class loads and again whenever that key changes. Callers
 * report played video and audio ids; canShow combines those counts with a per-day show count in
 * SharedPreferences, a new-user check, a once-per-video rule and interval settings. showPopView
 * then waits for the background image, inserts the bubble, aligns it with audio_record, schedules
 * its dismissal and records the show for later checks.
 */
package com.zalretor.android.chocliz.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.view.ViewInserter;
import com.lorvidor.elvetor.uikit.util.NavigationBarHelper;
import com.lorvidor.elvetor.util.CloudConfig;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.chocliz.log.RecordPopLog;
import com.zalretor.android.lib.util.DateUtil;
import com.zalretor.android.lib.util.L;
import com.zalretor.cloud.Cloud;
import com.zalretor.cloud.annnotation.CloudChange;
import com.zalretor.cloud.bean.CloudChangeBean;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class RecordPopViewHelper {
    public static final int MSG_DISMISS = 1;
    /**
     * SharedPreferences file holding the newUser flag, first_start_time and one show count per
     * date key.
     */
    private static final String SP = "RecordPopViewHelper";

    /**
     * Never null once initAbEntity has run, and the static block runs it before any method can be
     * called.
     */
    private static ABEntity abEntity;
    /**
     * These id sets live only in memory. Counts are distinct ids for the current process and start
     * empty after a restart.
     */
    private static HashSet<Long> mPlayedVideo = new HashSet<>();
    private static HashSet<Long> mPlayedAudio = new HashSet<>();
    private static HashSet<Long> mShowedAtVideo = new HashSet<>();
    /**
     * Dismissal messages carry a WeakReference, so a pending message does not keep a removed
     * bubble alive. If the bubble was collected, nothing happens.
     */
    private static WeakHandler.WeakHandlerCallback iHandler = new WeakHandler.WeakHandlerCallback() {
        @Override public void handleWeakMessage(Message msg) {
            if (msg.what == MSG_DISMISS) {
                WeakReference<RecordPopView> ref = (WeakReference<RecordPopView>) msg.obj;
                RecordPopView t = ref.get();
                if (t != null) {
                    t.setVisibility(View.GONE);
                }
            }
        }
    };
    private static WeakHandler weakHandler = new WeakHandler(iHandler);
    /**
     * A change to feed_record_pop_json reparses the config, so later checks and new bubbles use
     * the new values.
     */
    private static Object CloudChangeListener = new Object() {
        @CloudChange(keys = "feed_record_pop_json") public void onCloudChange(
            CloudChangeBean mCloudChangeBean) {
            initAbEntity();
        }
    };
    private static int lastVideoShowPos = 0;

    static {
        initAbEntity();
        Cloud.get().subscribe(CloudChangeListener);
    }

    /**
     * If Gson throws, abEntity keeps its previous value. If parsing yields null, a default
     * ABEntity is used, and its main_switch of 0 makes canShow return false.
     */
    private static void initAbEntity() {
        String json = CloudConfig.getFeedRecordPopJson();
        try {
            Gson gson = new Gson();
            abEntity = gson.fromJson(json, ABEntity.class);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        if (abEntity == null) {
            abEntity = new ABEntity();
        }
    }

    /**
     * Reads the count stored under today's date, formatted yyyy-MM-dd in the default time zone. A
     * date with no entry counts as 0.
     */
    private static int getShowCountToday() {
        Context context = AppContextHolder.getContext();
        SharedPreferences sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String showTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return sp.getInt(showTime, 0);
    }

    /**
     * A user stays new until first_start_time is recorded and DateUtil.compareTime returns at
     * least 1 for it. From then on, newUser is stored as false. Without a recorded start time, the
     * user counts as new.
     */
    private static boolean isNewUser() {
        Context context = AppContextHolder.getContext();
        SharedPreferences sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        boolean isNewUser = sp.getBoolean("newUser", true);
        if (isNewUser) {
            long firstStartTime = sp.getLong("first_start_time", 0);
            if (firstStartTime != 0) {
                String formatTime = DateUtil.getDateStr(firstStartTime);
                int days = DateUtil.compareTime(formatTime);
                if (days >= 1) {
                    sp.edit().putBoolean("newUser", false).apply();
                    return false;
                }
            }
        }
        return isNewUser;
    }

    /**
     * Stores the current time only on the first call; later calls leave it unchanged.
     */
    public static void saveFirstStartTime() {
        Context context = AppContextHolder.getContext();
        SharedPreferences sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        long firstStartTime = sp.getLong("first_start_time", 0);
        if (firstStartTime == 0) {
            sp.edit().putLong("first_start_time", System.currentTimeMillis()).apply();
        }
    }

    /**
     * Nothing is added when canShow fails or there is no network. containerView must be a
     * ViewGroup that holds record_pop_placeholder and audio_record.
     */
    public static void showPopView(
        View containerView, int videoPlayedIndex, long videoId, boolean showInVideo) {
        if (canShow(videoPlayedIndex, videoId, showInVideo) == false) {
            return;
        }
        Context context = containerView.getContext();
        if (!NetworkUtils2.isConnected(context)) {
            return;
        }

        // Everything below runs only if the background image loads. A failed load shows nothing
        // and records no show.
        Glide.with(context).load(getBgImg()).into(new SimpleTarget<Drawable>() {
            @Override public void onResourceReady(@NonNull Drawable resource,
                @Nullable Transition<? super Drawable> transition) {

                // Set at display time, so video_interval counts the videos played since this
                // bubble appeared.
                lastVideoShowPos = getVideoPlayedCount();
                LayoutInflater inflater = LayoutInflater.from(AppContextHolder.getContext());
                RecordPopView recordPopView;
                if (abEntity.style == 1) {

                    View placeHolderView =
                        containerView.findViewById(com.lorvidor.elvetor.R.id.record_pop_placeholder);
                    recordPopView = (RecordPopView) inflater.inflate(
                        com.lorvidor.elvetor.R.layout.layout_record_pop_activity, (ViewGroup) containerView, false);
                    ViewInserter.insert((ViewGroup) containerView, placeHolderView,
                        recordPopView);

                    Message msg = weakHandler.obtainMessage(MSG_DISMISS);
                    msg.obj = new WeakReference<RecordPopView>(recordPopView);
                    // Hides the bubble after show_time seconds; for example, 5 gives 5000 ms.
                    weakHandler.sendMessageDelayed(msg, abEntity.show_time * 1000);
                    EventBus2.getInstance().post(new RecordPopLog("audio_tip_show", "activity"));
                } else {

                    View placeHolderView =
                        containerView.findViewById(com.lorvidor.elvetor.R.id.record_pop_placeholder);
                    recordPopView = (RecordPopView) inflater.inflate(
                        com.lorvidor.elvetor.R.layout.layout_record_pop, (ViewGroup) containerView, false);
                    ViewInserter.insert((ViewGroup) containerView, placeHolderView,
                        recordPopView);

                    Message msg = weakHandler.obtainMessage(MSG_DISMISS);

                    msg.obj = new WeakReference<RecordPopView>(recordPopView);
                    weakHandler.sendMessageDelayed(msg, abEntity.show_time * 1000);
                    EventBus2.getInstance().post(new RecordPopLog("audio_tip_show", "normal"));
                }
                View audio_record = containerView.findViewById(com.lorvidor.elvetor.R.id.audio_record);
                // Record limits other than 1, 2 and 4 align the bubble left, using the audio
                // button's left margin. Those three values align it right, using the button's
                // right margin.
                if (CloudConfig.getRecordLimit() != 1
                    && CloudConfig.getRecordLimit() != 2
                    && CloudConfig.getRecordLimit() != 4) {
                    // These casts require RelativeLayout params on the inserted bubble and
                    // FrameLayout params on audio_record.
                    RelativeLayout.LayoutParams recordPopViewLayoutParams =
                        (RelativeLayout.LayoutParams) recordPopView.getLayoutParams();
                    FrameLayout.LayoutParams recordLayoutParams =
                        (FrameLayout.LayoutParams) audio_record.getLayoutParams();
                    recordPopViewLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    recordPopViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    recordPopViewLayoutParams.leftMargin = recordLayoutParams.leftMargin;
                    // Centers a narrower bubble over the button: with a 200 px button and a 120 px
                    // bubble, the margin grows by 40.
                    if (recordPopViewLayoutParams.width < audio_record.getWidth()) {
                        recordPopViewLayoutParams.leftMargin +=
                            (audio_record.getWidth() - recordPopViewLayoutParams.width) / 2;
                    }
                } else {
                    RelativeLayout.LayoutParams recordPopViewLayoutParams =
                        (RelativeLayout.LayoutParams) recordPopView.getLayoutParams();
                    FrameLayout.LayoutParams recordLayoutParams =
                        (FrameLayout.LayoutParams) audio_record.getLayoutParams();
                    recordPopViewLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    recordPopViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    recordPopViewLayoutParams.rightMargin = recordLayoutParams.rightMargin;
                    if (recordPopViewLayoutParams.width < audio_record.getWidth()) {
                        recordPopViewLayoutParams.rightMargin +=
                            (audio_record.getWidth() - recordPopViewLayoutParams.width)
                                / 2;
                    }
                }
                // Positioning comes before initView and visibility. addShowCount and
                // setShowedAtVideo then make the daily cap and the once-per-video rule count this
                // show.
                adjustAudioPadding(recordPopView);
                recordPopView.initView(abEntity.style);
                recordPopView.setVisibility(View.VISIBLE);
                addShowCount();
                setShowedAtVideo(videoId);
            }
        });
    }

    /**
     * When a navigation bar is present, lowers the bottom margin by its height; for example, 300
     * px minus a 120 px bar gives 180 px.
     */
    private static void adjustAudioPadding(View viewContainer) {
        if (NavigationBarHelper.getInstance().hasNavigationBar()) {
            int navigationBarHeight = NavigationBarHelper.getInstance().getNavigationBarHeight(AppContextHolder.getContext());
            ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) viewContainer.getLayoutParams();
            layoutParams.bottomMargin = layoutParams.bottomMargin - navigationBarHeight;
        }
    }

    /**
     * Hides a bubble found by the record_pop_view id, and does nothing if none is found.
     */
    public static void hidePopView(View containerView) {
        View poped = containerView.findViewById(com.lorvidor.elvetor.R.id.record_pop_view);
        if (poped != null) {
            poped.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in order, and the first one that fails returns false.
     */
    private static boolean canShow(int videoPlayedIndex, long videoId, boolean showInVideo) {
        if (ActivityHelper.getMode() == 1) return false;
        int videoCount = getVideoPlayedCount();
        int audioCount = getAudioPlayedCount();
        // Nothing shows while no video or audio id has been recorded and the played index is 0.
        if (videoCount == 0 && audioCount == 0 && videoPlayedIndex == 0) {
            return false;
        }

        // With main_switch other than 1, nothing ever shows.
        if (abEntity.main_switch == 1) {
            if (isNewUser()) {
                if (abEntity.new_user_switch != 1) {
                    //新用户无需显示气泡
                    return false;
                }
            }
            if (showedAtVideo(videoId)) {
                //同一条视频，只能显示一次气泡
                return false;
            }
            // max_show_count_each_day defaults to 0, so unless the config sets it above 0, this
            // cap blocks every show.
            if (getShowCountToday() >= abEntity.max_show_count_each_day) {
                //控制每天气泡显示的次数
                return false;
            }
            if (abEntity.video_interval != 0) {
                // Example: interval 3, last show at 5 played videos and 7 played now gives 2 < 3,
                // so no show.
                if (videoCount - lastVideoShowPos < abEntity.video_interval) {
                    //控制距离上次视频Tab页显示气泡的条数，如果小于设置的值则不显示新的气泡
                    return false;
                }
            }
            if (showInVideo) {
                if (abEntity.video_played_times != 0) {
                    // The index must be a nonzero multiple of video_played_times: with 4, index 8
                    // passes and index 6 fails.
                    if (videoPlayedIndex == 0 || (videoPlayedIndex % abEntity.video_played_times
                        != 0)) {
                        //控制视频Tab页停留条数的条件判断，满足时才显示气泡
                        return false;
                    }
                }
            } else {
                if (abEntity.audio_interval != 0) {
                    // Same rule on distinct played audio ids. clearAudioPlayedHistory resets the
                    // count to 0, which blocks this branch until audio plays again.
                    if (audioCount == 0 || (audioCount % abEntity.audio_interval != 0)) {
                        // 话题拍摄气泡按音频播放的条数运营规则决定是否显示
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The -1 default, turned into 0, means a date's first show stores 1.
     */
    private static void addShowCount() {
        Context context = AppContextHolder.getContext();
        SharedPreferences sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String showTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        int showCount = sp.getInt(showTime, -1);
        if (showCount == -1) {
            showCount = 0;
        }
        sp.edit().putInt(showTime, showCount + 1).apply();
    }

    /**
     * Adding an id twice does not raise the count.
     */
    public static void addPlayedVideo(long videoId) {
        mPlayedVideo.add(videoId);
    }

    private static int getVideoPlayedCount() {
        return mPlayedVideo.size();
    }

    public static void addPlayedAudio(long audioId) {
        mPlayedAudio.add(audioId);
    }

    public static void clearAudioPlayedHistory() {
        mPlayedAudio.clear();
    }

    private static int getAudioPlayedCount() {
        return mPlayedAudio.size();
    }

    private static boolean showedAtVideo(long videoId) {
        return mShowedAtVideo.contains(videoId);
    }

    public static void setShowedAtVideo(long videoId) {
        mShowedAtVideo.add(videoId);
    }

    /**
     * These getters return the config fields as parsed; the text fields and the list are null when
     * the JSON omits them.
     */
    public static String getContent() {
        return abEntity.content;
    }

    public static String getTitle() {
        return abEntity.title;
    }

    public static String getBgImg() {
        return abEntity.bg_image;
    }

    public static List<String> getActivityContentList() {
        return abEntity.activity_content_list;
    }

    /**
     * Gson maps the cloud JSON onto these public fields by name, and int fields missing from it
     * stay 0.
     */
    private static class ABEntity {
        public int style;
        public int main_switch = 0;
        public int new_user_switch = 0;//新用户开关
        public int max_show_count_each_day;//单日最大显示次数
        public int audio_interval;//声音播放间隔
        public int video_interval;//视频播放间隔
        public int video_played_times;
        public String content;
        public String title;
        public String bg_image;
        public int show_time;//气泡的显示时间，单位秒
        public List<String> activity_content_list;
    }
}
