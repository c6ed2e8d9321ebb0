/*
 * Previews one image and confirms it for sending. start launches the activity for result with
 * request code 1002 and the path under image_path, and Glide shows that path. Send returns the
 * same path with RESULT_OK, while back finishes without setResult, so the caller gets
 * RESULT_CANCELED and no data.
 */
package com.lorvidor.elvetor.chatgroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

public class SendPhotoCheckActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private ImageView mIvImagePreview;
    private TextView mTvImageSend;

    public static void start(String path, Activity context){
        Intent intent = new Intent();
        intent.putExtra("image_path", path);
        intent.setClass(context, SendPhotoCheckActivity.class);
        // Callers must match 1002 in onActivityResult to recognise this result.
        context.startActivityForResult(intent, 1002);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_photo_check);
        // Must run before the back listener below is set, since it assigns mIvBack.
        initView();
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String path = getIntent().getStringExtra("image_path");

        Glide.with(this).load(path).into(mIvImagePreview);

    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvImagePreview = findViewById(R.id.iv_image_preview);
        mTvImageSend = findViewById(R.id.tv_image_send);

        mTvImageSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The path is read again from the launching intent rather than from the preview,
                // so the caller gets back exactly the string it passed in.
                intent.putExtra("image_path", getIntent().getStringExtra("image_path"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
