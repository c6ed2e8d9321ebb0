/*
 * Builds the intent that opens the group chat screen. On first creation it puts a
 * ChatGroupFragment into the container, with the intent's extras as the fragment's arguments.
 * newIntent writes the extras under the EXTRA_ keys, the start overloads wrap it for callers
 * without params or music, and toArguments copies the extras and fills in a default source.
 */
package com.lorvidor.elvetor.chatgroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.util.EMConstant;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The group chat screen: hosts one ChatGroupFragment, which reads the group id, the source, the
 * group's info, the log parameters and a shared song from this activity's extras.
 */
@Route(path = "/act/chatGroup")
public class ChatGroupActivity extends BaseMVPActivity {

    /**
     * These keys are shared with ChatGroupFragment, which reads the same names, so renaming one
     * here stops the value being found there.
     */
    static final String EXTRA_GROUP_ID = "xgroup_video_data";
    static final String EXTRA_SOURCE = "SOURCE";
    static final String EXTRA_ENTITY = "xgroup_video_entity";
    static final String EXTRA_PARAMS = "xgroup_video_params";
    static final String EXTRA_MUSIC = "xgroup_video_music";
    static final String EXTRA_REPLY = "xgroup_video_reply";

    /**
     * Optional values that are null are left out of the intent rather than stored as null, so the
     * reader sees the key as absent.
     */
    public static Intent newIntent(Context context, String groupId, EMConstant.GroupChatSource source,
            @Nullable ChatGroup.GroupInfosBean groupInfo, @Nullable HashMap<String, String> params,
            @Nullable Music music) {
        Intent intent = new Intent(context, ChatGroupActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_SOURCE, source);
        if (groupInfo != null) {
            intent.putExtra(EXTRA_ENTITY, groupInfo);
        }
        if (params != null) {
            intent.putExtra(EXTRA_PARAMS, params);
        }
        if (music != null) {
            intent.putExtra(EXTRA_MUSIC, music);
        }
        // A context that is not an activity, such as the application, cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK; Android throws otherwise.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String groupId, EMConstant.GroupChatSource source) {
        start(context, groupId, source, null);
    }

    public static void start(Context context, String groupId, EMConstant.GroupChatSource source,
            ChatGroup.GroupInfosBean groupInfo) {
        // A null context returns quietly instead of throwing, so callers need no check of their
        // own.
        if (context == null) {
            return;
        }
        context.startActivity(newIntent(context, groupId, source, groupInfo, null, null));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group);
        // On a restore the fragment manager brings back the earlier fragment with its state, so
        // adding a new one here would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new ChatGroupFragment();
            fragment.setArguments(toArguments(getIntent()));
            // commitNow runs the replace at once, so the fragment exists before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chat_group_container, fragment)
                    .commitNow();
        }
    }

    /**
     * The intent's extras as the fragment's arguments; a source given by name is kept as text,
     * which the fragment also reads.
     */
    static Bundle toArguments(Intent intent) {
        Bundle args = new Bundle();
        // getExtras is null for an intent that carries no extras at all.
        if (intent.getExtras() != null) {
            args.putAll(intent.getExtras());
        }
        Serializable source = intent.getSerializableExtra(EXTRA_SOURCE);
        // no_source is filled in only when no source arrived in any form; e.g. an intent with no
        // SOURCE extra gets no_source, while one that carried a source keeps it.
        if (source == null && args.get(EXTRA_SOURCE) == null) {
            args.putSerializable(EXTRA_SOURCE, EMConstant.GroupChatSource.no_source);
        }
        return args;
    }
}
