/*
 * Collects a post's text, and for the vote type its options, and checks them on every edit to
 * enable the send button. It posts the URL-encoded fields as one data string to the halo publish
 * endpoint. onCreate reads the intent's vid and type; the view hooks then find the views, attach
 * the watchers and apply the first state. These hooks use fields that earlier hooks set, so they
 * rely on running in that order. A publishing flag spans from the send to the answer, blocking a
 * second send and keeping the button off; success closes the page and failure turns the button
 * back on.
 */
package com.baidu.haokan.newhaokan.view.halo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.halo.dialog.PublishHaloCloseDialog;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.view.PublishHaloVoteView;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The halo publish page, opened from PublishHaloSelectDialog for one video ("key_vid"): the
 * user writes a post and, for a vote ("key_halo_type" HALO_TYPE_VOTE), its options in
 * PublishHaloVoteView, and sends it to halo/publish. Leaving with unsent text asks first
 * (PublishHaloCloseDialog). The feeling publisher is the same page with the feeling type.
 */
public class PublishHaloActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_VID = "key_vid";
    public static final String KEY_HALO_TYPE = "key_halo_type";

    public ImageView backView;
    public TextView publishView;
    public EditText contentView;
    public PublishHaloVoteView voteView;

    /**
     * Empty rather than null when the intent lacks it, so the request then sends vid= with no
     * value.
     */
    public String vid = "";
    public int haloType = HaloInfoEntity.HALO_TYPE_TOPIC;
    /**
     * True only while a publish request is in flight; onPublishResult resets it whichever way the
     * request ends.
     */
    public boolean publishing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            String extraVid = getIntent().getStringExtra(KEY_VID);
            vid = extraVid == null ? "" : extraVid;
            // The fallback comes from an overridable method, so a subclass that reuses this page
            // gets its own type when the intent names none.
            haloType = getIntent().getIntExtra(KEY_HALO_TYPE, getDefaultHaloType());
        }
        setContentView(R.layout.activity_publish_halo);
    }

    /** The kind of halo this page posts when the intent names none. */
    public int getDefaultHaloType() {
        return HaloInfoEntity.HALO_TYPE_TOPIC;
    }

    @Override
    public void onFindView() {
        super.onFindView();
        backView = (ImageView) findViewById(R.id.publish_halo_back);
        publishView = (TextView) findViewById(R.id.publish_halo_send);
        contentView = (EditText) findViewById(R.id.publish_halo_content);
        voteView = (PublishHaloVoteView) findViewById(R.id.publish_halo_vote);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        backView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks after each edit, so clearing the text disables the send button at
                // once.
                updatePublishState();
            }
        });
        voteView.setOnPublishValidListener(new PublishHaloVoteView.PublishValidListener() {
            @Override
            public void onValidChanged(boolean isValid) {
                updatePublishState();
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // The vote options show only for the vote type; for other types the options are never
        // read.
        voteView.setVisibility(isVote() ? View.VISIBLE : View.GONE);
        updatePublishState();
    }

    public boolean isVote() {
        return haloType == HaloInfoEntity.HALO_TYPE_VOTE;
    }

    /** Sending needs text, and for a vote, valid options. */
    public boolean canPublish() {
        // The text is trimmed first, so text of only spaces counts as empty and keeps sending off.
        if (TextUtils.isEmpty(contentView.getText().toString().trim())) {
            return false;
        }
        return !isVote() || voteView.isVoteValid();
    }

    public void updatePublishState() {
        // Both conditions must hold, so the button stays off during a send even when the content
        // is valid.
        publishView.setEnabled(canPublish() && !publishing);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.publish_halo_back) {
            onBackPressed();
        } else if (v.getId() == R.id.publish_halo_send) {
            publish();
        }
    }

    @Override
    public void onBackPressed() {
        // For other types only the text counts; a vote page with empty text but one filled option
        // still asks before leaving.
        boolean hasText = !TextUtils.isEmpty(contentView.getText().toString().trim())
                || (isVote() && !voteView.isAllOptionsEmpty());
        if (hasText) {
            // super.onBackPressed is not called on this path, so the page stays open while the
            // dialog shows.
            new PublishHaloCloseDialog().show(this);
        } else {
            super.onBackPressed();
        }
    }

    /** The request's "data" string: the page's fields, each value URL-encoded. */
    public String buildPublishParams() {
        // Example: content "a b&c" is encoded to content=a+b%26c, so an ampersand in the text
        // cannot split the string into extra fields.
        StringBuilder params = new StringBuilder("method=post");
        params.append("&vid=").append(encode(vid));
        params.append("&halo_type=").append(haloType);
        params.append("&content=").append(encode(contentView.getText().toString().trim()));
        if (isVote()) {
            params.append("&vote_list=").append(encode(voteView.getVoteJsonList()));
            params.append("&vote_pov=").append(encode(voteView.getVotePov()));
        }
        return params.toString();
    }

    /**
     * Null becomes an empty value; every Java platform must support UTF-8, so the raw fallback
     * below is not reached in practice.
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public void publish() {
        // Ignores a second tap that comes before the button is disabled, and any send the current
        // content does not allow.
        if (publishing || !canPublish()) {
            return;
        }
        // Without a network only a toast shows; publishing stays false, so the user can try again.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.no_network);
            return;
        }
        // Set and applied before the request so the button is disabled while it runs.
        publishing = true;
        updatePublishState();
        // All post fields travel as one data parameter, each value already encoded once in
        // buildPublishParams.
        HttpPoolManager.get(ApiConstant.getApiBase("halo/publish"),
                ApiParams.buildParams("data", buildPublishParams()), new JsonListener() {
                    @Override
                    public void onLoad(final JSONObject json) {
                        // Results are moved to the UI thread because onPublishResult touches views
                        // and finishes the activity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success needs a status of 0; a null answer, or a missing status
                                // read as -1, counts as failure.
                                onPublishResult(json != null && json.optInt("status", -1) == 0);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPublishResult(false);
                            }
                        });
                    }
                });
    }

    public void onPublishResult(boolean success) {
        publishing = false;
        if (success) {
            MToast.showToastMessage(R.string.publish_halo_success);
            // Only success closes the page, and the entered text goes with it.
            finish();
        } else {
            MToast.showToastMessage(R.string.publish_halo_failed);
            // On failure the text stays, and the button turns back on if the content is still
            // valid.
            updatePublishState();
        }
    }
}
