/*
 * Fixed-size incentive dialog (234 by 257, layout user_incentive_dialog). Once the view exists, it
 * fills four text views from the inherited flowerCount: total flowers, sends, plays and a rank
 * sentence. flowerCount must already be set before onViewCreated runs.
 */
package com.lorvidor.elvetor.ui.main.tip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.R;

/**
 * 激励弹出窗口
 */

public class UserIncentiveDialog extends BaseUserIncentiveDialog {

    public UserIncentiveDialog() {
        super();
        setDialogHeight(257);
        setDialogWidth(234);
        setLayoutId(R.layout.user_incentive_dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView total_flower = view.findViewById(R.id.total_flower);
        total_flower.setText(String.valueOf(flowerCount.getTotalFlower()));

        TextView voice_sent = view.findViewById(R.id.voice_sent);
        voice_sent.setText(String.valueOf(flowerCount.getTotalSend()));

        TextView voice_played = view.findViewById(R.id.voice_played);
        voice_played.setText(String.valueOf(flowerCount.getTotalPlay()));

        TextView rank = view.findViewById(R.id.rank);
        // %d%% renders the rank followed by a literal percent sign, so a rank of 85 gives 85%.
        rank.setText(String.format("累计鲜花数超过了%d%%的用户", flowerCount.getRank()));
    }
}
