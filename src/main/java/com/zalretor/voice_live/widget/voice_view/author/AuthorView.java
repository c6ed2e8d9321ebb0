/*
 * Shows one seat: avatar, rank, nickname and a speaker icon, plus a game overlay that plays a
 * Lottie animation and then shows a result image. bindItem fills these from an AuthorItem, where
 * null means an empty seat, and resets the overlay when the seat's uid changes. playGame stores
 * the GameData and starts the animation. When the animation ends, showResult shows the image,
 * reports to the GameCallback and clears the data, and hideRunnable hides the overlay 3 seconds
 * later. resetView and detaching from the window drop that pending hide.
 */
package com.zalretor.voice_live.widget.voice_view.author;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.Logger;
import com.zalretor.android.lib.AppManger;
import com.zalretor.voice_live.network.entity.AuthorItem;
import com.zalretor.voice_live.network.entity.GameData;
import com.zalretor.voice_live.utils.GameCallback;
import com.zalretor.voice_live.utils.ReportManager;

public class AuthorView extends LinearLayout {

    private View root;
    private AuthorAvatar avatar;
    private TextView rankText;
    private TextView nickText;
    private LinearLayout contentLayout;

    private ImageView voiceIcon;
    private RelativeLayout avatarContainer;

    private View hintView;
    private LottieAnimationView animationView;
    private ImageView resultImage;
    private GameCallback callback;
    private AuthorItem authorItem;
    /**
     * Pending game. It is non-null only from playGame until showResult reports it or a cancelled
     * animation drops it.
     */
    private GameData gameData;

    public AuthorView(Context context) {
        this(context, null);
    }

    public AuthorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setCallback(GameCallback callback) {
        this.callback = callback;
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the layout to this view, so the returned root is this
        // view itself.
        root = inflate(context, R.layout.author_detail_view, this);
        avatar              = root.findViewById(R.id.author_view_author_avatar);
        rankText            = root.findViewById(R.id.author_view_index);
        nickText            = root.findViewById(R.id.author_view_nick_name);
        voiceIcon           = root.findViewById(R.id.author_view_voice_select);
        contentLayout       = root.findViewById(R.id.content_layout);
        avatarContainer     = root.findViewById(R.id.avatar_container);
        hintView            = root.findViewById(R.id.author_view_game_hint_view);
        animationView       = root.findViewById(R.id.author_view_lottie_view);
        resultImage         = root.findViewById(R.id.author_view_result_image);

        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Posting defers the result display until after the animator's callback has
                // returned.
                post(() -> onAnimationDone());
            }

            private void onAnimationDone() {
                animationView.setVisibility(GONE);
                resultImage.setVisibility(VISIBLE);
                // Removing the pending hide before posting it keeps only one hide queued, so each
                // result gets the full 3 seconds.
                removeCallbacks(hideRunnable);
                postDelayed(hideRunnable, 3000);
                showResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (gameData != null) {
                    ReportManager.getInstance().cancelGame(gameData.getUid() + "");
                    gameData = null;
                }
            }
        });
    }

    public void setMainHeaderSize(boolean single) {
        // The cast requires the avatar container's layout params to be LinearLayout params. The
        // header uses 65dp when it is alone and 50dp when grid seats are present, converted to
        // pixels by DensityUtil.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) avatarContainer.getLayoutParams();
        if (single) {
            layoutParams.width = DensityUtil.dip2px(AppManger.getInstance().getApp(), 65);
            layoutParams.height = DensityUtil.dip2px(AppManger.getInstance().getApp(), 65);
        } else {
            layoutParams.width = DensityUtil.dip2px(AppManger.getInstance().getApp(), 50);
            layoutParams.height = DensityUtil.dip2px(AppManger.getInstance().getApp(), 50);
        }
        avatarContainer.setLayoutParams(layoutParams);
    }

    public AuthorItem getAuthorItem() {
        return authorItem;
    }

    public void bindItem(AuthorItem item, int position) {
        // The seat counts as changed when either item is null or the uids differ; a non-null item
        // must have a non-null anchor bean. Rebinding the same uid keeps a running game, while
        // going from uid 5 to uid 7 resets the overlay.
        boolean changed = item == null || authorItem == null || item.getAnchorBean().getUid() != authorItem.getAnchorBean().getUid();
        this.authorItem = item;
        // The header is bound with position -1, which hides the rank. Grid position 0 shows rank
        // 1.
        if (position < 0) {
            rankText.setVisibility(GONE);
        } else {
            rankText.setVisibility(VISIBLE);
        }
        rankText.setText((position + 1) + "");
        if (item != null) {
            // Grid seats cap the nickname at 5 ems. The header adds a label prefix and allows 15
            // ems.
            if (position >= 0) {
                nickText.setMaxEms(5);
                nickText.setText(item.getAnchorBean().getNick_name());
            } else {
                nickText.setMaxEms(15);
                nickText.setText(getResources().getString(R.string.bg_main_star) + ":" + item.getAnchorBean().getNick_name());
            }
            avatar.setUrl(item.getAnchorBean().getUser_icon());

            if (item.getAnchorBean().isIs_useful()) {
                voiceIcon.setImageResource(R.mipmap.live_voice_icon_speaker);
            } else {
                voiceIcon.setImageResource(R.mipmap.live_voice_icon_speaker_off);
            }

            // A muted speaker always shows the off icon. An active speaker shows its icon only
            // while its level is non-zero: useful with voicedb 0 hides it, useful with voicedb 30
            // shows it.
            if (!item.getAnchorBean().isIs_useful()) {
                voiceIcon.setVisibility(VISIBLE);
            } else if (item.getAnchorBean().getVoicedb() == 0) {
                voiceIcon.setVisibility(GONE);
            } else {
                voiceIcon.setVisibility(VISIBLE);
            }
            contentLayout.setAlpha(0.8f);
        } else {
            // A pending result is reported to the callback here. Because a null item always counts
            // as changed, resetView below then hides the overlay.
            if (gameData != null) {
                showResult();
            }
            voiceIcon.setVisibility(GONE);
            if (position >= 0) {
                nickText.setText(getResources().getString(R.string.bg_main_audience));
            } else {
                nickText.setText(getResources().getString(R.string.bg_main_star));
            }
            avatar.setUrl(null);
            contentLayout.setAlpha(0.45f);
        }
        if (changed) {
            resetView();
        }
    }

    /**
     * Readings for any other uid are ignored. The level is written into the bound item's bean, so
     * a later bind of the same object shows it.
     */
    public void updateVoice(int voiceDb, long uid) {
        if (authorItem == null) {
            voiceIcon.setVisibility(GONE);
            return;
        }
        if (uid != authorItem.getAnchorBean().getUid()) {
            return;
        }

        authorItem.getAnchorBean().setVoicedb(voiceDb);
        if (authorItem.getAnchorBean().isIs_useful()) {
            voiceIcon.setImageResource(R.mipmap.live_voice_icon_speaker);
        } else {
            voiceIcon.setImageResource(R.mipmap.live_voice_icon_speaker_off);
        }
        if (!authorItem.getAnchorBean().isIs_useful()) {
            voiceIcon.setVisibility(VISIBLE);
        } else if (authorItem.getAnchorBean().getVoicedb() == 0) {
            voiceIcon.setVisibility(GONE);
        } else {
            voiceIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * gameData must be non-null. Type 1 plays the finger-guessing animation with one repeat, so it
     * runs twice; any other type plays the dice animation once.
     */
    public void playGame(GameData gameData) {
        removeCallbacks(hideRunnable);
        this.gameData = gameData;
        hintView.setVisibility(VISIBLE);

        animationView.setVisibility(VISIBLE);
        resultImage.setVisibility(GONE);
        String animFile;
        String imgPath;
        if (gameData.getType() == 1) {
            animFile = "ani_emoji_finger_guessing.json";
            animationView.setRepeatCount(1);
            imgPath = "mora_image";
        } else {
            animFile = "ani_emoji_dice.json";
            imgPath = "dice_image";
            animationView.setRepeatCount(0);
        }
        animationView.setAnimation(animFile);
        animationView.setImageAssetsFolder(imgPath);

        animationView.playAnimation();
    }

    /**
     * gameData is cleared after reporting, so the callback fires at most once per game, whether
     * the report comes from the animation's end or from bindItem.
     */
    private void showResult() {
        if (gameData != null) {
            Logger.log("author", gameData.getResId());
            resultImage.setImageResource(gameData.getResId());
            if (callback != null) callback.onGameResult(gameData);
            gameData = null;
        }
    }

    /**
     * Cancelling a running animation reaches onAnimationCancel above, which reports and drops any
     * pending game.
     */
    public void resetView() {
        removeCallbacks(hideRunnable);
        animationView.cancelAnimation();
        animationView.setVisibility(GONE);
        hintView.setVisibility(GONE);
        resultImage.setVisibility(GONE);
    }

    /**
     * Hides the whole overlay and leaves gameData untouched.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animationView.setVisibility(GONE);
            hintView.setVisibility(GONE);
            resultImage.setVisibility(GONE);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a queued hide so it does not run after the view has left the window.
        removeCallbacks(hideRunnable);
    }
}
