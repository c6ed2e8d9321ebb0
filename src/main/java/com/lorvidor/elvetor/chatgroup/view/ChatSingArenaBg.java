/*
 * Shows the background of a sing-arena screen with one join button. Clicks on the button go to an
 * optional CallBack, and the owner sets the button's label and enabled state through
 * setJoinBtStatus.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;

public class ChatSingArenaBg extends RelativeLayout {
    private Button mBtnArenaJoin;
    private CallBack callBack;

    public ChatSingArenaBg(Context context) {
        this(context, null);
    }

    public ChatSingArenaBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatSingArenaBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The constructor calls this, so the button exists before setCallBack or setJoinBtStatus is
     * used.
     */
    private void init() {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.fragment_chat_sing_arena_bg, this);
        mBtnArenaJoin = root.findViewById(R.id.btn_arena_join);

        mBtnArenaJoin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a callback is set are ignored.
                if (callBack != null) {
                    callBack.onJoinBtClick();
                }
            }
        });
    }

    public ChatSingArenaBg setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * A disabled button gets no clicks, so passing false also stops onJoinBtClick from being
     * called.
     */
    public void setJoinBtStatus(String text, boolean canClick) {
        mBtnArenaJoin.setText(text);
        mBtnArenaJoin.setEnabled(canClick);
    }

    public interface CallBack {
        void onJoinBtClick();
    }
}
