/*
 * A LinearLayout that inflates one text line showing the audience online count, and rewrites it
 * when updateOnline gets a count tagged with the uid that RoomManager currently holds.
 */
package com.zalretor.voice_live.widget.audience;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.NumberFormatUtils;
import com.zalretor.voice_live.R;
import com.zalretor.voice_live.ui.voice_live.RoomManager;

public class UserOnlineView extends LinearLayout {

    private Context context;

    private TextView onlineText;

    public UserOnlineView(Context context) {
        this(context, null);

    }

    public UserOnlineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public UserOnlineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View rootView = inflate(context, R.layout.live_layout_user_online_attach, this);

        onlineText = rootView.findViewById(R.id.tv_live_user_online);
    }

    public void updateOnline(long online, long uid) {
        // A count carrying any other uid is dropped and the text stays as it was. A matching count
        // is formatted by NumberFormatUtils and placed into the string resource.
        if (RoomManager.getInstance().getUid() == uid) {
            onlineText.setText(getResources().getString(R.string.live_user_online_count, NumberFormatUtils.formatCount(online)));
        }
    }
}
