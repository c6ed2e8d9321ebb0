/*
 * Sample menu screen that opens one demo screen per tapped entry. onCreate inflates the layout and
 * registers this activity as the click listener on five views, and onClick maps the clicked view
 * id to the matching demo's static start method.
 */
package com.lorvidor.elvetor.uikit.samples;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.lorvidor.elvetor.uikit.R;
import com.lorvidor.elvetor.uikit.app.BaseActivity;

/**
 * 演示 Activity
 */

public class UiKitSampleActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Launches this screen with an explicit intent from the caller's context; the demo screens
   * called from onClick offer the same start(Context) helper.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, UiKitSampleActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ui_kit_simple);

    findViewById(R.id.et_dialog).setOnClickListener(this);
    findViewById(R.id.et_popup).setOnClickListener(this);
    findViewById(R.id.ll_skeleton_btn).setOnClickListener(this);
    findViewById(R.id.tl_tab).setOnClickListener(this);
    findViewById(R.id.tl_toast).setOnClickListener(this);
  }


  @Override
  public void onClick(View v) {

    // The ids are compared one by one, and a click from a view not listed here does nothing.
    if (v.getId() == R.id.tl_toast){
      //toast sample
      ToastSampleActivity.start(this);

    } else if (v.getId() == R.id.et_dialog){
      //dialog sample
      DialogSampleActivity.start(this);
    } else if (v.getId() == R.id.et_popup){
      //popup sample
      PopupSampleActivity.start(this);
    } else if (v.getId() == R.id.ll_skeleton_btn){
      //skeleton
      SkeletonSampleActivity.start(this);
    } else if (v.getId() == R.id.tl_tab) {
      //tab sample
      TabLayoutSampleActivity.start(this);
    }

  }
}
