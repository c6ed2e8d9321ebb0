/*
 * Binds a group entry of the city list to the city_item_group layout and reports its impressions
 * and taps. bindGroup picks the background from the topic cover, else a gradient from the topic's
 * two colors, else the placeholder. It then loads the admin avatar, fills count, topic text and
 * distance, and sizes the voice indicator from the topic's audio status. That status lives in the
 * topic object and is shared with CityListAdapter: a tap on the status area flips it between 2 and
 * 3, calls the adapter to play or refresh, and resizes the indicator to match.
 */
package com.zalretor.city.ui.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.log.StatisticsReporter;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.view.VoiceStatusView;
import com.zalretor.city.R;
import com.zalretor.city.network.entity.CityListResp;
import com.zalretor.city.ui.adapter.CityListAdapter;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GroupViewHolder extends BaseViewHolder<CityListResp.CityListBean> {

    private Context context;
    private CityListAdapter adapter;
    /**
     * Id of the last group bound to this holder, starting as null. The first bind of a group with
     * a non-null id logs a show event; binding the same id again logs nothing.
     */
    private String groupId;

    private ImageView bgImage;
    private TextView numText;
    private ImageView avatar;
    private TextView contentText;
    private TextView cityText;
    private ConstraintLayout rootLayout;
    private RelativeLayout statusLayout;
    private VoiceStatusView voiceView;

    public GroupViewHolder(ViewGroup parent, Context context, CityListAdapter adapter) {
        super(parent, R.layout.city_item_group);
        this.context = context;
        this.adapter = adapter;
        bgImage = $(R.id.iv_bg_group);
        numText = $(R.id.tv_group_num);
        avatar = $(R.id.iv_avatar);
        statusLayout = $(R.id.rl_status);
        voiceView = $(R.id.item_voice);
        contentText = $(R.id.tv_group_content);
        cityText = $(R.id.tv_city);
        rootLayout = $(R.id.cl_holder_root);
    }

    @Override
    public void setData(CityListResp.CityListBean data) {
        bindGroup(data);
    }

    public void bindGroup(CityListResp.CityListBean group) {
        // A null topic, null admin or null field each becomes an empty string, so the checks below
        // only need isEmpty.
        final String coverUrl = (group.getTopic() == null || group.getTopic().getTopic_cover() == null ? "" : group.getTopic().getTopic_cover());
        final String avatarUrl = (group.getGroup_admin() == null || group.getGroup_admin().getUser_icon() == null ? "" : group.getGroup_admin().getUser_icon());
        if(!TextUtils.isEmpty(coverUrl)) {
            if (NetworkUtils2.isContextValid(context)) {
                ImageLoader2.with(context).load(coverUrl).placeholder(R.drawable.city_bg_placeholder).into(bgImage);
            }
        } else {
            // With no cover url, any Glide request still pending on this recycled image is cleared
            // first. Otherwise a load started for an earlier entry could finish later and cover
            // the gradient or placeholder set here.
            Glide.with(bgImage).clear(bgImage);
            bgImage.setImageDrawable(null);
            // The gradient needs a topic with both colors; if either color is missing, the
            // placeholder drawable is shown instead.
            if (group.getTopic() == null || TextUtils.isEmpty(group.getTopic().getColor_start()) || TextUtils.isEmpty(group.getTopic().getColor_end())){
                bgImage.setImageResource(R.drawable.city_bg_placeholder);
            } else {
                // Both colors go through Color.parseColor, so they must be in a form it accepts.
                // The 4dp corner radius matches the outline set below.
                int colorStart = Color.parseColor(group.getTopic().getColor_start());
                int colorEnd = Color.parseColor(group.getTopic().getColor_end());
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{colorStart, colorEnd});
                gradient.setCornerRadius(DensityUtils.dp2px(itemView.getContext(), 4.0F));
                bgImage.setImageDrawable(gradient);
            }

        }

        if (NetworkUtils2.isContextValid(context)) {
            // The avatar url is passed as is, including an empty one, together with a default
            // avatar drawable.
            NetworkUtils2.loadImage(context, avatarUrl, R.drawable.v8_author_avatar_default, avatar);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bgImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils.dp2px(context, 4.0F));
                }
            });
            bgImage.setClipToOutline(true);
        }
        // The count is formatted into the city_group_num string, so that resource's format
        // argument must match the type of getNum().
        numText.setText(context.getString(R.string.city_group_num, group.getNum()));
        statusLayout.setOnClickListener(view -> onStatusClick(group, view));
        contentText.setText(group.getTopic()==null?"":group.getTopic().getText());
        cityText.setText(group.getStr_dist());
        // Status 2 is the value toggleVoice sets together with adapter.playAudio. It gets the
        // running animation and a 38dp indicator; any other status, or no topic, stops the
        // animation and uses 30dp. toggleVoice applies the same two looks, so both places must
        // change together.
        if (group.getTopic()!=null && group.getTopic().getAudioStatus()==2){
            voiceView.startAnim(false,true);
            voiceView.setBackground(voiceView.getResources().getDrawable(R.drawable.chat_group_item_voice_bg));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceView.getLayoutParams();
            params.width = DensityUtils.dp2px(voiceView.getContext(),38.0F);
            params.height = DensityUtils.dp2px(voiceView.getContext(),38.0F);
            voiceView.setLayoutParams(params);
        }else {
            voiceView.stopAnim(false);
            voiceView.setBackground(voiceView.getResources().getDrawable(R.drawable.chat_group_item_voice_small_bg));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceView.getLayoutParams();
            params.width = DensityUtils.dp2px(voiceView.getContext(),30.0F);
            params.height = DensityUtils.dp2px(voiceView.getContext(),30.0F);
            voiceView.setLayoutParams(params);
        }
        rootLayout.setOnClickListener(view -> openGroupChat(group, view));
        if (!TextUtils.equals(group.getGroup_id(), groupId)) {
            groupId = group.getGroup_id();
            Map<String, Object> params = new HashMap<>();
            // Each report has its own try block, so a failure in one still lets the other go out.
            // The EventLogger call sits outside its try and runs even if filling params failed.
            try{
                params.put("group_id", group.getGroup_id());
                // The position is taken at bind time from getDataPosition, so it reflects where
                // the row sits in the adapter's data when shown.
                params.put("position", getDataPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventLogger.getInstance().logEvent(context, "group_chat_show", "town", params);
            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("group_id", group.getGroup_id());
                jsonObject.put("position", getDataPosition());
                StatisticsReporter.report("normal", "1752", "group_chat_show", "town", null, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onStatusClick(CityListResp.CityListBean cityListResp, View view) {
        toggleVoice(cityListResp.getTopic());
    }

    /**
     * Routes to the group chat screen with the group id under the xgroup_video_data key and town
     * as the source. It then logs group_chat_clk with the id and the row's current data position.
     */
    private void openGroupChat(CityListResp.CityListBean group, View view) {
        ARouter.getInstance()
                .build("/act/chatGroup")
                .withString("xgroup_video_data", group.getGroup_id())
                .withSerializable("SOURCE", EMConstant.GroupChatSource.town)
                .navigation();
        Map<String, Object> params = new HashMap<>();
        try{
            params.put("group_id", group.getGroup_id());
            params.put("position", getDataPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventLogger.getInstance().logEvent(context, "group_chat_clk", "town", params);
    }
    /**
     * Changes the topic held by the entry itself, so a later bindGroup of the same entry draws the
     * new state. From 2 the status goes to 3 and the animation stops; from any other value it goes
     * to 2 and the adapter is asked to play the topic's audio at this row's position.
     */
    private void toggleVoice(CityListResp.CityListBean.TopicBean data){
        if (data==null) {
            return;
        }
        if (data.getAudioStatus()==2){
            data.setAudioStatus(3);
            voiceView.stopAnim(false);
            voiceView.setBackground(voiceView.getResources().getDrawable(R.drawable.chat_group_item_voice_small_bg));
            // The status is already 3 when the adapter is asked to refresh, so a rebind of this
            // entry from that refresh draws the small stopped indicator.
            adapter.refreshCurrentItem();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceView.getLayoutParams();
            params.width = DensityUtils.dp2px(voiceView.getContext(),30.0F);
            params.height = DensityUtils.dp2px(voiceView.getContext(),30.0F);
            voiceView.setLayoutParams(params);
        }else {
            data.setAudioStatus(2);
            // The status is set to 2 before playAudio is called, so the topic handed to the
            // adapter already carries that value.
            adapter.playAudio(data, getDataPosition());
            voiceView.startAnim(false,true);
            voiceView.setBackground(voiceView.getResources().getDrawable(R.drawable.chat_group_item_voice_bg));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceView.getLayoutParams();
            params.width = DensityUtils.dp2px(voiceView.getContext(),38.0F);
            params.height = DensityUtils.dp2px(voiceView.getContext(),38.0F);
            voiceView.setLayoutParams(params);
        }
    }
}
