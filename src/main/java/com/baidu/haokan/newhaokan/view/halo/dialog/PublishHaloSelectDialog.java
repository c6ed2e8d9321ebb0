/*
 * Lets the user pick one of two halo kinds for a video and then routes to a page based on the
 * cached publish permission. onCreateContentView reads the video id from the arguments and routes
 * all three taps to onClick. onClick turns the tapped view's id into a halo type, or closes the
 * sheet on cancel. openPublishPage reads HaloPrefs once and takes one of three branches. The halo
 * type matters only on the branch that starts PublishHaloActivity, and the sheet is dismissed
 * after every branch.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.fragment.BaseBottomSheetDialogFragment;
import com.baidu.haokan.newhaokan.view.halo.activity.PublishHaloActivity;
import com.baidu.haokan.newhaokan.view.halo.api.HaloPermissionApi;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloPublishPermInfo;
import com.baidu.haokan.newhaokan.view.halo.permission.HaloPrefs;
import com.lorvidor.elvetor.R;

/**
 * Sheet that picks what kind of halo to post about one video (argument "key_vid"): a picture/text
 * post or a vote. The pick opens the publish page when the cached permission allows publishing;
 * otherwise the exam sheet opens (as a vote without permission does), or, without an exam url,
 * the permission is asked for again.
 */
public class PublishHaloSelectDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    public TextView picTextView;
    public TextView voteView;
    public TextView cancelView;
    /**
     * Starts as the empty string, so the intent and the exam dialog get "" rather than null when
     * no arguments arrive.
     */
    public String vid = "";

    @Override
    public int getSheetHeight() {
        // A fixed value handed to the base sheet for its height; it does not depend on the
        // content.
        return 200;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key keeps the default "", so vid stays non-null.
            vid = args.getString(PublishHaloActivity.KEY_VID, "");
        }
        View contentView = inflater.inflate(R.layout.dialog_publish_halo_select, container, false);
        picTextView = contentView.findViewById(R.id.publish_halo_select_pic_text);
        voteView = contentView.findViewById(R.id.publish_halo_select_vote);
        cancelView = contentView.findViewById(R.id.publish_halo_select_cancel);
        // All three views share this listener, and onClick tells them apart by view id.
        picTextView.setOnClickListener(this);
        voteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.publish_halo_select_pic_text) {
            openPublishPage(HaloInfoEntity.HALO_TYPE_TOPIC);
        } else if (id == R.id.publish_halo_select_vote) {
            openPublishPage(HaloInfoEntity.HALO_TYPE_VOTE);
        } else if (id == R.id.publish_halo_select_cancel) {
            dismiss();
        }
    }

    private void openPublishPage(int haloType) {
        HaloPublishPermInfo permInfo = HaloPrefs.getPermInfo();
        // Only a value of exactly 1 opens the publish page; 0 or any other value falls through to
        // the exam or re-request branches.
        if (permInfo.getPublish() == 1) {
            Intent intent = new Intent(hostActivity, PublishHaloActivity.class);
            intent.putExtra(PublishHaloActivity.KEY_VID, vid);
            intent.putExtra(PublishHaloActivity.KEY_HALO_TYPE, haloType);
            hostActivity.startActivity(intent);
        } else if (!TextUtils.isEmpty(permInfo.getExamUrl())) {
            // The exam dialog gets the medal name, the exam url, an empty third argument and the
            // video id; the picked halo type is not passed on.
            new HaloTermAuthDialog(permInfo.getMedalName(), permInfo.getExamUrl(), "", vid).show(hostActivity);
        } else {
            // Asks for the permission again with a null callback, so nothing here reacts to the
            // answer and no page opens on this tap.
            HaloPermissionApi.loadPublishAuth(null);
        }
        // Runs after each of the three branches, so the sheet always closes once a kind is picked.
        dismiss();
    }
}
