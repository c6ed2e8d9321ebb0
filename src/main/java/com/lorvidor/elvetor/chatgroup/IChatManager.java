/*
 * Two ways to open a chat group from a Context: start, with entry, source and optional params and
 * music, or randomStart, which takes a RandomGroupImp for its callbacks.
 */
package com.lorvidor.elvetor.chatgroup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.util.EMConstant;

import java.util.HashMap;

public interface IChatManager {

    public void start(Context context, final String groupId, String entrace, EMConstant.GroupChatSource source,
        @Nullable HashMap<String, String> params, @Nullable Music music);

    void randomStart(@NonNull Context context, final String groupId, RandomGroupImp randomGroupImp);
}
