/*
 * Binds one comment notification row by parsing the message's JSON content into avatar, nickname,
 * comment text, cover image and relative time. It keeps the author id, video id, cover url,
 * deleted state and micro-video flag in fields. The click handler reads those fields, so clicks
 * act on whatever the last bind stored. Avatar and name clicks open the author's page, comment and
 * cover clicks open the video, and the deleted-video placeholder shows a toast.
 */
package com.baidu.haokan.newhaokan.view.im.interval.comment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context mContext;

    public AuthorImageView avatarView;
    public TextView userNameView;
    public TextView commentAboutView;
    public MyImageView coverView;
    public MyImageView coverDeleteView;
    public TextView timeView;

    public String userName="";
    public String authorId="";
    public String videoId="";
    public String appId;
    public String portrait;
    public boolean microVideo=false;
    public NotificationMsgData notification;
    public String coverUrl="";
    public int state;

    public CommentHolder(@NonNull View itemView,Context context) {
        super(itemView);
        mContext=context;
        // All five clickable views route to this holder's onClick, which tells them apart by view
        // id.
        bindViews(itemView);
    }

    private void bindViews(@NonNull View view){
        avatarView=view.findViewById(R.id.user_avatar);
        userNameView=view.findViewById(R.id.user_name);
        commentAboutView=view.findViewById(R.id.comment_about);
        timeView=view.findViewById(R.id.bottom_time);
        coverView=view.findViewById(R.id.works_cover);
        coverDeleteView=view.findViewById(R.id.works_cover_delete);
        avatarView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        commentAboutView.setOnClickListener(this);
        coverView.setOnClickListener(this);
        coverDeleteView.setOnClickListener(this);
    }



    public void bind(final NotificationMsgData item) {
        if (item == null) {
            return;
        }
        // If user_info, source or text is absent, an exception is thrown inside this block. The
        // catch then ends the bind at that point. The avatar, texts, cover and video fields are
        // cleared first so they do not carry over from the previous row.
        videoId = "";
        microVideo = false;
        avatarView.setImageData("", 0);
        userNameView.setText("");
        commentAboutView.setText("");
        timeView.setText("");
        coverView.setImageDrawable(null);
        try {
            this.notification = item;
            ChatMsg msg = item.getMsg();
            appId = String.valueOf(msg.getContacter());
            JSONObject json = new JSONObject(msg.getJsonContent());
            // optString gives an empty string when fuk is missing, so authorId is overwritten on
            // every bind that reaches this line.
            authorId = json.optString("fuk");
            JSONArray jsonArray = json.optJSONArray("user_info");
            // Only the first user_info entry is used, and an empty array leaves the avatar and
            // name at the cleared values set above.
            if (jsonArray.length() > 0) {
                JSONObject object = jsonArray.getJSONObject(0);
                portrait = object.optString("portrait");
                avatarView.setImageData(portrait,0);

                userName = object.optString("nickname");
                userNameView.setText(userName);
            }

            JSONObject videoObject = json.getJSONObject("source");
            videoId = videoObject.optString("nid");

            coverUrl = videoObject.optString("cover");
            // The cover load is issued before the state check, so it runs even when the cover is
            // about to be hidden.
            HaokanGlide.with(mContext).applyDefaultRequestOptions(ImageLoaderUtil.feedLogoOptions)
                    .load(coverUrl)
                    .into(coverView);
            state = videoObject.optInt("state");
            // A state of 1 swaps the cover for the deleted placeholder. Any other value, including
            // 0 when state is missing, shows the cover.
            if(state ==1){
                coverView.setVisibility(View.GONE);
                coverDeleteView.setVisibility(View.VISIBLE);
            }else{
                coverView.setVisibility(View.VISIBLE);
                coverDeleteView.setVisibility(View.GONE);
            }
            // microVideo is overwritten only when both source_ext and micro_video are present.
            // Otherwise it stays false.
            if(videoObject.has("source_ext")){
                JSONObject sourceExt = videoObject.getJSONObject("source_ext");
                if(sourceExt.has("micro_video")){
                    microVideo = sourceExt.optBoolean("micro_video");
                }
            }


            JSONObject commentObject = json.optJSONObject("text");
            // The level1 field of the text object is the comment shown, and a missing key yields
            // an empty string.
            commentAboutView.setText(commentObject.optString("level1"));

            long time = json.optLong("mtime");
            // mtime is in seconds and is scaled to milliseconds before formatting, e.g. 90 becomes
            // 90000. A missing mtime gives 0.
            timeView.setText(TimeUtils.formatRelativeTime(time * 1000));


        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.user_avatar:
            case R.id.user_name:
                // authorId comes from the last bind and is empty if fuk was absent.
                UgcActivity.startUgcActivity(mContext, authorId, "message_fans");
                break;
            case R.id.comment_about:
            case R.id.works_cover:
            case R.id.user_about:
                openDetail();
                break;
            case R.id.works_cover_delete:
                // The delete placeholder is only visible when state is 1, and this check repeats
                // that condition before showing the toast.
                if(state==1){
                    MToast.showToastMessage(Application.get()
                            .getResources()
                            .getString(R.string.message_delete_video));
                }
                break;
            default:
                break;

        }
    }


    public void openDetail() {
        // videoId is cleared at the start of each bind, so a row whose source could not be parsed
        // opens nothing.
        if (TextUtils.isEmpty(videoId))
            return;
        // Micro videos open DetailActivity with the cover as poster and openCommentInfo set. Other
        // videos open VideoDetailActivity directly.
        if(microVideo){
            Bundle extras = new Bundle();
            extras.putString("poster",coverUrl);
            extras.putString("vid", videoId);
            extras.putString("preTab", "messagecenter");
            extras.putString("preTag", "");
            extras.putString("hasMore", "0");
            extras.putBoolean("openCommentInfo", true);
            DetailActivity.startActivityWithAnimation(mContext,
                    "messagecenter",
                    extras,
                    null,
                    0,
                    videoId);
        }else{
            VideoDetailActivity.startVideoDetailActivity(mContext, null, videoId, "", "", null, true);

        }

    }

}
