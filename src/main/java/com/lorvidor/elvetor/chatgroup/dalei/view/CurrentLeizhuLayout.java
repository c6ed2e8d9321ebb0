/*
 * Shows one user's avatar, a song title and a VoiceView, and forwards taps on the avatar and the
 * VoiceView to a single Callback. The constructor inflates the resource returned by getLayoutId,
 * which subclasses override, and then binds the three child views. setWinner and setSong fill the
 * avatar and the title from outside data, and the playback methods pass straight through to the
 * VoiceView.
 */
package com.lorvidor.elvetor.chatgroup.dalei.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.view.VoiceView;
import com.zalretor.libs.glide.ImageLoader2;

public class CurrentLeizhuLayout extends RelativeLayout {

    private Callback callback;
    protected ImageView mCurrentLeizhu;
    protected TextView mSongTextView;
    VoiceView mVoiceView;

    public CurrentLeizhuLayout(Context context) {
        super(context);
        init();
    }

    public CurrentLeizhuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurrentLeizhuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, before any subclass field initializers, so an overriding
     * getLayoutId can only rely on constants.
     */
    protected void init() {
        inflate(getContext(), getLayoutId(), this);
        mCurrentLeizhu = findViewById(R.id.user_iv);
        mVoiceView = findViewById(R.id.voice_view);
        mSongTextView = findViewById(R.id.current_song);

        // Taps are dropped while no Callback is set.
        mVoiceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onVoiceViewClick();
                }
            }
        });
        mCurrentLeizhu.setOnClickListener(v -> {
            if (callback != null) {
                callback.onHeaderClick();
            }
        });
    }

    public interface Callback {
        void onHeaderClick();

        void onVoiceViewClick();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void setText(TextView t, int vCoins){
        String coins = vCoins+"金币";
        t.setText(coins);
    }

    /**
     * Does nothing when offline, which leaves the current image in place. Otherwise it loads the
     * url circle-cropped and shows the default avatar until the image arrives.
     */
    public void setImageViewUrl(ImageView imageView, String url) {
        if (getContext() == null) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            return;
        }
        ImageLoader2.with(getContext()).load(url).circleCrop()
                .placeholder(R.drawable.v8_author_avatar_default).into(imageView);
    }

    /**
     * A null winner, or one with an empty icon url, gets the default avatar directly without going
     * through the loader.
     */
    public void setWinner(SingArenaInfo.WinnerUserInfoBean winnerUserInfoBean) {
        if (winnerUserInfoBean != null && !TextUtils.isEmpty(winnerUserInfoBean.getUserIcon())) {
            setImageViewUrl(mCurrentLeizhu, winnerUserInfoBean.getUserIcon());
        } else {
            mCurrentLeizhu.setImageDrawable(getResources().getDrawable(R.drawable.v8_author_avatar_default));
        }
    }

    public void setSong(String songName){
        // An empty or null title clears the text instead of showing empty brackets.
        if (TextUtils.isEmpty(songName)) {
            mSongTextView.setText("");
            return;
        }
        // Titles longer than five characters keep their first four plus an ellipsis, so ABCDEFG
        // becomes 《ABCD...》. A title of exactly five characters is shown whole.
        if (songName.length() > 5){
            songName = songName.substring(0,4);
            songName += "...";
        }

        String substring = "《" + songName + "》";
        mSongTextView.setText(substring);
    }

    public void play(){
        mVoiceView.play();
    }

    public boolean isPlaying(){
        return mVoiceView.isPlaying();
    }

    public void setDuration(int duration) {
        mVoiceView.setDuration(duration);
    }

    public void stop() {
        mVoiceView.stop();
    }

    protected int getLayoutId() {
        return R.layout.current_leizhu_layout;
    }
}
