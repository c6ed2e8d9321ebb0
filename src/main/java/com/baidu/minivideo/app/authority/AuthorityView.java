/*
 * Shows a panel with camera, audio and album rows, a cancel button and a one-key text, and passes
 * taps on them to an AuthorityClickListener. The layout's views are looked up in onFindView and
 * wired in onBindListener, which needs them found first. setAuthorityButton and the three status
 * setters restyle each row's icon and text, and onDestroy releases a held bitmap.
 */
package com.baidu.minivideo.app.authority;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.minivideo.app.AuthorityClickListener;
import com.lorvidor.elvetor.R;

public class AuthorityView extends MRelativeLayout{

    /**
     * May be null or set at any time. Each click handler reads it when the click happens and does
     * nothing while it is null.
     */
    public AuthorityClickListener authorityClickListener;
    public MyImageView cancelButton;
    public View cameraLayout, audioLayout, albumLayout;
    public TextView cameraText, audioText, albumText;
    public MyImageView cameraIcon, audioIcon, albumIcon;
    public TextView oneKeyAccreditText;

    public AuthorityView(Context context) {
        super(context);
    }

    public AuthorityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_authority_layout;
    }

    @Override
    public void onFindView() {
        super.onFindView();
        // Views come from the layout returned by getLayoutResId. onBindListener and the status
        // setters dereference them, so they must run after this lookup.
        cancelButton = (MyImageView) findViewById(R.id.view_authority_cancel);

        cameraLayout = findViewById(R.id.authority_camera_layout);
        cameraText = (TextView) findViewById(R.id.authority_camera_text);
        cameraIcon = (MyImageView) findViewById(R.id.authority_camera_icon);

        audioLayout = findViewById(R.id.authority_audio_layout);
        audioText = (TextView) findViewById(R.id.authority_audio_text);
        audioIcon = (MyImageView) findViewById(R.id.authority_audio_icon);

        albumLayout = findViewById(R.id.authority_album_layout);
        albumText = (TextView) findViewById(R.id.authority_album_text);
        albumIcon = (MyImageView) findViewById(R.id.authority_album_icon);

        oneKeyAccreditText =(TextView) findViewById(R.id.authority_one_key_accredit);

    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        // Each row's handler forwards to its own listener method, so the listener is told which
        // row was tapped without getting the View.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authorityClickListener != null) {
                    authorityClickListener.onCancelClick();
                }
            }
        });

        cameraLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authorityClickListener != null) {
                    authorityClickListener.onCameraAuthorityClick();
                }
            }
        });

        audioLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authorityClickListener != null) {
                    authorityClickListener.onAudioAuthorityClick();
                }
            }
        });

        albumLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authorityClickListener != null) {
                    authorityClickListener.onAlbumAuthorityClick();
                }
            }
        });

        oneKeyAccreditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(authorityClickListener!=null){
                    authorityClickListener.onOneKeyAuthorityClick();
                }
            }
        });
    }

    @Override
    public void onApplyData() {

    }

    /**
     * Maps true to status 1 and false to status 2 for each row. For example, (true, false, true)
     * gives the camera and album rows a 0.4-alpha icon and color_black_60 text, and gives the
     * audio row black text.
     */
    public void setAuthorityButton(boolean camera, boolean audio, boolean album) {
        setCameraAuthorityStatus(camera ? 1 : 2);
        setAudioAuthorityStatus(audio ? 1 : 2);
        setAuthorityStatus(album ? 1 : 2);
    }

    /**
     * Status 1 sets the icon to 0.4 alpha and the text to color_black_60. Status 2 sets the text
     * to black but leaves the icon's alpha as it was, so an icon set to 0.4 by status 1 stays at
     * 0.4. Any other value changes nothing.
     */
    public void setCameraAuthorityStatus(int status) {
        if (1 == status) {
            cameraIcon.setImageResource(R.drawable.authority_camera_icon);
            cameraIcon.setAlpha(0.4F);
            cameraText.setTextColor(getResources().getColor(R.color.color_black_60));
        } else if (2 == status) {
            cameraIcon.setImageResource(R.drawable.authority_camera_icon);
            cameraText.setTextColor(getResources().getColor(com.baidu.spswitch.R.color.black));
        }
    }

    /**
     * Follows the same status rules as the camera setter, applied to the audio row.
     */
    public void setAudioAuthorityStatus(int status) {
        if (1 == status) {
            audioIcon.setImageResource(R.drawable.authority_audio_icon);
            audioIcon.setAlpha(0.4F);
            audioText.setTextColor(getResources().getColor(R.color.color_black_60));
        } else if (2 == status) {
            audioIcon.setImageResource(R.drawable.authority_audio_icon);
            audioText.setTextColor(getResources().getColor(com.baidu.spswitch.R.color.black));
        }
    }

    /**
     * Follows the same status rules, applied to the album row's icon and text.
     */
    public void setAuthorityStatus(int status) {
        if (1 == status) {
            albumIcon.setImageResource(R.drawable.authority_album_icon);
            albumIcon.setAlpha(0.4F);
            albumText.setTextColor(getResources().getColor(R.color.color_black_60));
        } else if (2 == status) {
            albumIcon.setImageResource(R.drawable.authority_album_icon);
            albumText.setTextColor(getResources().getColor(com.baidu.spswitch.R.color.black));
        }
    }

    public Bitmap bitmap;
    /**
     * Recycles the held bitmap, if any, and clears the field so a second call does nothing.
     */
    public void onDestroy(){
        if (bitmap!=null){
            bitmap.recycle();
            bitmap = null;
        }
    }
    public void setAuthorityClickListener(AuthorityClickListener authorityClickListener) {
        this.authorityClickListener = authorityClickListener;
    }
}
