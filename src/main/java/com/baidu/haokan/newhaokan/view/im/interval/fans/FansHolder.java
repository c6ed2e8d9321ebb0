/*
 * Fills one fans-notification row from a chat message's JSON payload and handles taps on it. bind
 * stores the author id, name, portrait and follow state in fields, and onClick later reads them,
 * so a tap acts on whatever the last bind set. Tapping the avatar or the name opens the author
 * page. Tapping the follow button opens that page or subscribes, depending on the stored follow
 * state.
 */
package com.baidu.haokan.newhaokan.view.im.interval.fans;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.notification.NotificationMsgData;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.rm.utils.TimeUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public Context mContext;
    public AuthorImageView avatarView;
    public TextView nameView;
    public TextView aboutView;
    public TextView timeView;

    public SubscribeButton followButton;
    public NotificationMsgData notifyData;
    public String appId;

    public String portrait;
    public String userName = "";
    public String authorId = "";
    /**
     * Mirrors the follow button's checked state; onClick branches on it and a successful subscribe
     * flips it.
     */
    public boolean following = false;

    public FansHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        // Listeners are attached once per holder, because a recycled holder keeps its views and
        // only bind changes the data behind them.
        initViews(itemView);
    }

    private void initViews(View view) {
        avatarView = (AuthorImageView) view.findViewById(R.id.user_avatar);
        nameView = (TextView) view.findViewById(R.id.user_name);
        aboutView = (TextView) view.findViewById(R.id.user_about);
        timeView = (TextView) view.findViewById(R.id.bottom_time);
        followButton = (SubscribeButton) view.findViewById(R.id.flow_button);

        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }


    /**
     * Reads all fields from the message's JSON content. A null item returns early and leaves the
     * views from the previous binding. Any exception stops binding where it occurs and is only
     * logged. A missing "user_info" array or "text" object clears the fields it would fill.
     */
    public void bind(NotificationMsgData data) {
        if (data == null) {
            return;
        }
        this.notifyData = data;
        try {
            ChatMsg msg = data.getMsg();
            appId = String.valueOf(msg.getContacter());

            JSONObject jsonObject = new JSONObject(msg.getJsonContent());
            // authorId is what both tap paths pass on; if the "fuk" key is absent, optString
            // yields an empty string.
            authorId = jsonObject.optString("fuk");
            JSONArray array = jsonObject.optJSONArray("user_info");
            // An array that is present but empty matches neither branch, so the avatar, name and
            // follow state keep the values from the previous bind.
            if (array != null && array.length() > 0) {
                JSONObject object = array.getJSONObject(0);
                portrait = object.optString("portrait");
                avatarView.setImageData(portrait, 0);

                userName = object.optString("nickname");
                nameView.setText(userName);

                // Relation values 1 and 3 count as following: 3 checks the button, while 2, or 0
                // (also the default for a missing key), leaves it unchecked.
                int relation = object.optInt("relation_follow", 0);
                following = (relation == 1 || relation == 3);
                followButton.setChecked(following);
            } else if (array == null) {
                portrait = "";
                avatarView.setImageData(portrait, 0);
                userName = "";
                nameView.setText(userName);
                following = false;
                followButton.setChecked(following);
            }

            JSONObject object = jsonObject.optJSONObject("text");
            aboutView.setText(object == null ? "" : object.optString("level1"));
            // mtime is read as seconds and scaled to milliseconds for the formatter, so 1000
            // becomes 1000000; a missing key gives 0.
            long time = jsonObject.optLong("mtime");
            timeView.setText(TimeUtils.formatRelativeTime(time * 1000));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.user_avatar:
            case R.id.user_name:
                UgcActivity.startUgcActivity(mContext, authorId, "message_fans");
                break;
            case R.id.flow_button:
                // An author already followed is not unfollowed here; the button opens the author
                // page, the same as tapping the avatar.
                if (following) {
                    UgcActivity.startUgcActivity(mContext, authorId, "message_fans");
                } else {
                    // The subscribe call takes a video entity, so one is built carrying only the
                    // author's id, portrait and name; following is false in this branch, so
                    // autoPlay is always true.
                    AppVideoEntity video = new AppVideoEntity();
                    video.muted = true;
                    video.looping = true;
                    video.appId = authorId;
                    video.portrait = portrait;
                    video.authorName = userName;
                    video.duration = 0;
                    video.autoPlay = !following;

                    SubscribeModel.subscribe(Application.get(), video, SubscribeModel.SubscribeOperateModel.EntrySource.MESSAGEFANS, new SubscribeModel.SubscribeCallback2() {
                        @Override
                        public void onSuccess() {
                            following = !following;
                            followButton.setChecked(following);
                        }

                        @Override
                        public void onFailed(String msg) {

                        }
                    });
                }
                break;
        }
    }


}
