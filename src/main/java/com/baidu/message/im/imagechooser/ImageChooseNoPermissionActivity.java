/*
 * Shows a fixed screen with no image chooser, whose only action is the option control that
 * finishes it; the back control is hidden, so that option is the only on-screen way out.
 */
package com.baidu.message.im.imagechooser;

import com.baidu.message.R;
import android.os.Bundle;
import android.view.View;

import com.baidu.message.im.ui.activity.BaseActivity;

public class ImageChooseNoPermissionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_image_choose_no_permission);
        applyImmersion();
        bindViews();
    }

    private void bindViews() {
        findViewById(R.id.imagechooser_back).setVisibility(View.INVISIBLE);
        View optionText = findViewById(R.id.imagechooser_option);
        optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
