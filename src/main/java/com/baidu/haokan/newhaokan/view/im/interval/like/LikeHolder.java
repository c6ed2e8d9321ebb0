/*
 * Binds one like-notification row. It parses the message's JSON content for user info, source and
 * text, then fills the avatar, name, two text lines, relative time and cover. It also keeps uid,
 * vid, cover, state and isMicroVideo for click handling. onClick sends avatar and name taps to the
 * user page by uid. Text and cover taps go to openDetail, which picks one of two detail screens by
 * isMicroVideo. Each click acts on whatever the last bindData call stored on this holder.
 */
package com.baidu.haokan.newhaokan.view.im.interval.like;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.notification.NotificationMsgData;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.TimeUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LikeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public Context mContext;
    public String uname = "";
    public String uid = "";
    public String vid = "";
    public String appId;
    public String avatarUrl;
    public String cover = "";
    public AuthorImageView avatarView;
    public TextView userNameView;
    public TextView userAboutView;
    public TextView commentAboutView;
    public TextView bottomTimeView;
    public MyImageView worksCoverView;
    public MyImageView worksCoverDeleteView;

    public boolean isMicroVideo = false;
    /**
     * Read from source.state: 1 swaps the cover for the deleted placeholder and enables the toast
     * in onClick; any other value shows the normal cover.
     */
    public int state;
    public NotificationMsgData notifyData;

    /**
     * Views are looked up and click listeners set once here; later binds only change their
     * contents.
     */
    public LikeHolder(View itemView , Context context) {
        super(itemView);
        mContext = context;
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        avatarView = itemView.findViewById(R.id.user_avatar);
        userNameView = itemView.findViewById(R.id.user_name);
        userAboutView = itemView.findViewById(R.id.user_about);
        commentAboutView = itemView.findViewById(R.id.comment_about);
        bottomTimeView = itemView.findViewById(R.id.bottom_time);
        worksCoverView = itemView.findViewById(R.id.works_cover);
        worksCoverDeleteView = itemView.findViewById(R.id.works_cover_delete);
        avatarView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        commentAboutView.setOnClickListener(this);
        worksCoverView.setOnClickListener(this);
        worksCoverDeleteView.setOnClickListener(this);

    }

    /**
     * Parses the message JSON and fills the row. Null data leaves the holder unchanged. The
     * avatar, texts, cover and video fields are cleared first, so an exception that stops binding
     * at the failing step does not leave the previous row's data.
     */
    public void bindData(NotificationMsgData data) {
        if(data == null) return;
        vid = "";
        isMicroVideo = false;
        avatarView.setImageData("", 0);
        userNameView.setText("");
        userAboutView.setText("");
        commentAboutView.setText("");
        bottomTimeView.setText("");
        worksCoverView.setImageDrawable(null);
        try {
            notifyData = data;
            ChatMsg msg = data.getMsg();
            // The contacter id is turned into its decimal string form.
            appId = String.valueOf(msg.getContacter());
            // Malformed content throws here and the catch below ends binding, leaving the row as
            // cleared above.
            JSONObject jsonContent = new JSONObject(msg.getJsonContent());
            uid = jsonContent.optString("fuk");
            JSONArray userInfo = jsonContent.optJSONArray("user_info");
            // Only the first user_info entry is used; an empty array leaves the avatar and name
            // blank.
            if (userInfo.length() > 0) {
                JSONObject userObj = userInfo.getJSONObject(0);
                avatarUrl = userObj.optString("portrait");
                avatarView.setImageData(avatarUrl, 0);
                uname = userObj.optString("nickname");
                userNameView.setText(uname);
            }
            // Unlike the optional fields, source is read with getJSONObject, which throws when it
            // is absent, so vid, cover and the later fields stay cleared.
            JSONObject source = jsonContent.getJSONObject("source");
            vid = source.optString("nid");
            cover = source.optString("cover");

            // The cover is requested even when state is 1, although that view is then hidden.
            HaokanGlide.with(mContext).applyDefaultRequestOptions(ImageLoaderUtil.feedLogoOptions).load(cover).into(worksCoverView);

            //0未处理1已经被删除
            state = source.optInt("state");

            isMicroVideo = false;
            // isMicroVideo stays false unless both source_ext and its micro_video key are present;
            // for example, a source without source_ext opens the regular video detail screen.
            if (source.has("source_ext")) {
                JSONObject sourceExt = source.getJSONObject("source_ext");
                if (sourceExt.has("micro_video")) {
                    isMicroVideo = sourceExt.optBoolean("micro_video");
                }
            }
            //如果视频被删除处理,显示缺省图
            if (state == 1) {
                worksCoverView.setVisibility(View.GONE);
                worksCoverDeleteView.setVisibility(View.VISIBLE);
            } else {
                worksCoverView.setVisibility(View.VISIBLE);
                worksCoverDeleteView.setVisibility(View.GONE);
            }

            JSONObject textObj = jsonContent.optJSONObject("text");
            String level1 = textObj.optString("level1");
            String level2 = textObj.optString("level2");

            // An empty level text hides its view instead of leaving a blank line, so a row with
            // only level1 shows a single text line.
            if (TextUtils.isEmpty(level1)) {
                userAboutView.setVisibility(View.GONE);
            } else {
                userAboutView.setVisibility(View.VISIBLE);
                userAboutView.setText(level1);
            }

            if (TextUtils.isEmpty(level2)) {
                commentAboutView.setVisibility(View.GONE);
            } else {
                commentAboutView.setVisibility(View.VISIBLE);
                commentAboutView.setText(level2);
            }
            // mtime is in seconds and is scaled to milliseconds; for example 90 becomes 90000. A
            // missing mtime gives 0.
            long mtime = jsonContent.optLong("mtime");
            bottomTimeView.setText(TimeUtils.formatRelativeTime(mtime * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_avatar:
            case R.id.user_name:
                UgcActivity.startUgcActivity(mContext , uid , "message_fans");
                break;
            case R.id.user_about:
            case R.id.comment_about:
            case R.id.works_cover:
                openDetail();
                break;
            // The placeholder is visible only when state is 1, and the toast is also limited to
            // that state.
            case R.id.works_cover_delete:
                if (state == 1) {
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.message_delete_video));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when vid is empty. Because bindData resets vid before parsing, a row whose
     * source failed to parse cannot open the previous row's video.
     */
    public void openDetail(){
            if (TextUtils.isEmpty(vid)) {
                return;
            }
            if (isMicroVideo) {
                // Micro videos open DetailActivity with the cover as poster, hasMore "0" and the
                // comment info opened.
                Bundle bundle = new Bundle();
                bundle.putString("poster", cover);
                bundle.putString("vid", vid);
                bundle.putString("preTab", "messagecenter");
                bundle.putString("preTag", "");
                bundle.putString("hasMore", "0");
                bundle.putBoolean("openCommentInfo", true);
                DetailActivity.startActivityWithAnimation(mContext, "messagecenter", bundle, null, 0, vid);
            } else {
                // Any other video opens VideoDetailActivity by vid alone.
                VideoDetailActivity.startVideoDetailActivity(mContext , null , vid , "" , "" , null , true);
            }
    }
}
