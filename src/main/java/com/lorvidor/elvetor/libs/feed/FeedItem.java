/*
 * Shows one pager page as a fragment, chosen by the type of its VideoData argument: a stub page, a
 * bar page, or a normal video page with a cover image and a player. onCreate reads the data back
 * from the arguments bundle and sets the type that onCreateView and onViewCreated switch on. A
 * normal page scales its cover once layout sizes are known. It starts playback at once if the host
 * activity's current index equals this page's position. Playback loops and hides the cover after
 * frames render, and the player is stopped when the view is destroyed.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.ijk.IjkVideoView;
import com.lorvidor.elvetor.network.video.feed.VideoDataBar;
import com.lorvidor.elvetor.network.video.feed.VideoDataStub;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.libs.glide.GlideApp;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;

public class FeedItem extends Fragment {

    /**
     * Set by the pager adapter and compared to MainFeedActivity's current index to decide whether
     * a page plays as soon as its view exists.
     */
    private int position = 0;

    public enum VideoDataType {
        Normal,
        Bar,
        Stub,
    }

    /**
     * Set on every startPlayback call, even when the view is not built yet.
     */
    boolean started = false;

    private VideoData videoData;
    private VideoDataType dataType;
    private FeedItemHolder holder;
    IjkVideoView player;

    /**
     * onCreate reads the video back from this same key and derives the page type from it.
     */
    public static FeedItem newInstance(VideoData videoData) {
        FeedItem item = new FeedItem();
        Bundle bundle = new Bundle();
        bundle.putParcelable("view_data", videoData);
        item.setArguments(bundle);
        return item;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, dataType stays null, and the switches in onCreateView and
        // onViewCreated then throw NullPointerException.
        if (getArguments() != null) {
            videoData = getArguments().getParcelable("view_data");
            // VideoDataStub is tested first, and anything that is neither a stub nor a bar is
            // treated as a normal video.
            if (videoData instanceof VideoDataStub) {
                dataType = VideoDataType.Stub;
            } else if (videoData instanceof VideoDataBar) {
                dataType = VideoDataType.Bar;
            } else {
                dataType = VideoDataType.Normal;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        switch (dataType) {
            case Bar:
                // create bar
                view = inflater.inflate(R.layout.category_main_layout, container, false);
                break;
            case Stub:
                // create stub
                view = inflater.inflate(R.layout.view_video_feed_error, container, false);
                break;
            default:
                // create view
                view = inflater.inflate(R.layout.feed_row_item_layout, container, false);
                break;
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        switch (dataType) {
            case Bar:
                bindCategory(videoData.getCategoryId());
                break;
            case Stub:
                break;
            default:
                // video data bind
                holder = new FeedItemHolder(view);
                loadCover(videoData.getLogo(), R.drawable.home_loading_error_bg, holder.coverView);
                // The host must be a MainFeedActivity or this cast fails. Only the page at its
                // current index starts playing here.
                if (((MainFeedActivity) getActivity()).getCurrentIndex() == getPosition()) {
                    startPlayback();
                }
                break;
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // The player is stopped before the view goes away, and its reference is dropped so the
        // next startPlayback sets it up again.
        if (player != null) {
            player.stopPlayback();
            player = null;
        }
        super.onDestroyView();
    }

    public boolean isStub() {
        if (dataType.equals(VideoDataType.Stub)) {
            return true;
        }
        return false;
    }


    public void bindCategory(int categoryId) {

    }


    /**
     * Resizing is scheduled before the image load. Glide skips its memory cache and shows the
     * placeholder until the image arrives.
     */
    public void loadCover(String url, int placeholderId, ImageView imageView) {
        adjustVideoSize(videoData);
        GlideApp.with(this).load(url)
                .skipMemoryCache(true)
                .placeholder(placeholderId).into(imageView);
    }


    public void adjustVideoSize(VideoData videoData) {
        holder.coverView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the resize run only once, on the first layout
                // pass, when the view has real sizes.
                holder.coverView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                RelativeLayout.LayoutParams params =
                        computeLayoutParams(videoData.getWidth(), videoData.getHeight(), holder.coverView.getWidth(), holder.coverView.getHeight());
                holder.coverView.setLayoutParams(params);
            }

        });
    }

    /**
     * Fits the video's width to the view and keeps its aspect ratio. Example: a 1280x720 video in
     * a 1080x1920 view gives a scale of about 1.185 and centred params of 1080x607. If the view
     * has no size yet, the video's own size is used.
     */
    private RelativeLayout.LayoutParams computeLayoutParams(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        int newWidth = videoWidth;
        int newHeight = videoHeight;
        if (viewWidth > 0 && viewHeight > 0) {
            float widthScale = ((float) videoWidth) / viewWidth;

            newHeight = (int)(videoHeight/widthScale);
            newWidth = viewWidth;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth, newHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /**
     * A player already in a playback state is simply resumed. Otherwise holder.videoView becomes
     * the player and gets the URL and listeners before it starts. Without a built holder, the call
     * only sets started.
     */
    public synchronized void startPlayback() {
        started = true;
        if (holder == null) {
            return;
        }
        if (player != null && player.isInPlaybackState()) {
            player.start();
        } else {
            IjkVideoView videoView = holder.videoView;
            player = videoView;

            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(videoData.getPlayUrl()));
            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    // A finished video restarts from the beginning, so playback loops.
                    iMediaPlayer.seekTo(0L);
                    iMediaPlayer.start();
                }
            });
            videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                }
            });
            videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        // The Handler binds to the Looper of the thread delivering this callback.
                        // The cover is hidden 100 ms after the first frame renders.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.coverView.setVisibility(View.GONE);
                            }
                        }, 100L);
                    }
                    return false;
                }
            });


            videoView.start();

        }
    }


}
