/*
 * Draws the bottom switch between picking from the album and shooting, highlighting the mode the
 * host screen passes as "from" in the arguments. Touching the other mode's button passes the
 * category, category id and vc_id on to that mode's screen and finishes the current activity. The
 * album button opens UGCHostActivity directly, while the shoot button first posts a shoot click
 * event and asks for camera and microphone permission, opening UGCRecordActivity only once they
 * are granted.
 */
package com.lorvidor.elvetor.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UGCHostActivity;
import com.lorvidor.elvetor.UGCRecordActivity;
import com.lorvidor.elvetor.param.log.UgcClick;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.lib.util.AndroidUtil;
import com.zalretor.permission.PermissionUtil;

public class UGCFootFragment extends Fragment {

    /** 专辑和拍摄按钮 */
    private TextView albumView, shootView;
    /** 动态的 vcId */
    private String vcId;
    /** 从哪个界面跳转过来的 */
    private String from = "";
    /** 当前频道 */
    private int categoryId = 1;
    /**
     * Passed on to the next screen as read from the arguments, empty when there are none.
     */
    private String category = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ugc_fragment_foot, container, false);
        albumView = (TextView) view.findViewById(R.id.ugc_click_album);
        AndroidUtil.setTouchDelegate(albumView, 100);
        shootView = (TextView) view.findViewById(R.id.ugc_click_shot);
        AndroidUtil.setTouchDelegate(shootView, 100);

        // Without arguments, from stays empty, so neither button counts as the current mode and
        // both navigate.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This local value only picks the highlight; the field records the mode, and any value
            // other than "album" means camera.
            String from = bundle.getString("from");
            categoryId = bundle.getInt("category_id", 1);
            vcId = bundle.getString("vc_id", null);
            category = bundle.getString("category");
            if ("album".equals(from)) {
                this.from = "album";
                view.findViewById(R.id.ugc_frag_foot_album_line).setVisibility(View.VISIBLE);
                // Colors are ARGB: the selected label is opaque white, the other white at alpha
                // 0x99, and the bar black at alpha 0xCC.
                albumView.setTextColor(0xFFFFFFFF);
                view.findViewById(R.id.ugc_frag_foot_shot_line).setVisibility(View.INVISIBLE);
                shootView.setTextColor(0x99FFFFFF);
                view.setBackgroundColor(0xCC000000);
            } else {
                this.from = "camera";
                albumView.setTextColor(0x99FFFFFF);
                view.findViewById(R.id.ugc_frag_foot_shot_line).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ugc_frag_foot_shot_line).setBackgroundColor(0xFFFFFFFF);
                shootView.setTextColor(0xFFFFFFFF);
                view.setBackgroundColor(0xCC000000);
            }
        }

        // Returning true for every event takes the whole gesture, and acting on ACTION_UP means a
        // press that ends off the button still counts.
        view.findViewById(R.id.ugc_click_album).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Touching the mode already shown does nothing.
                        if (!from.equals("album")) {
                            Intent intent = new Intent(getActivity(), UGCHostActivity.class);
                            intent.putExtra("category_id", categoryId);
                            // vc_id is added only when present here, while openRecordActivity
                            // always adds it, even when null.
                            if (!TextUtils.isEmpty(vcId)) {
                                intent.putExtra("vc_id", vcId);
                            }
                            intent.putExtra("category", category);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.live_push_up_in, R.anim.activity_anim_right_out);

                            // Finishing swaps this screen for the album one instead of stacking
                            // it.
                            getActivity().finish();
                        }
                        break;
                }
                return true;
            }
        });
        view.findViewById(R.id.ugc_click_shot).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (!from.equals("camera")) {
                            // The event is posted before permission is known, so it goes out even
                            // if permission is then refused.
                            EventBus2.getInstance().post(new UgcClick(EMConstant.UgcClickSource.Shoot));
                            requestCameraPermission();
                        }
                        break;
                }
                return true;
            }
        });
        return view;
    }

    private void requestCameraPermission() {
        // Recording needs both the camera and the microphone, so both are asked for together.
        String[] PERMISSIONS = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };

        PermissionUtil permissionUtil = new PermissionUtil();
        // Only a grant opens the recorder; onPermissionResult ignores its result code, so a
        // refusal leaves the user on this screen.
        permissionUtil.requestPermissions(getContext(),this::onCameraPermissionGranted,UGCFootFragment::onPermissionResult, PermissionUtil.PERMISSION_POP_ENUM.ugc_camera_flow.toString(),
                 getString(R.string.permission_ugc_camera_hint_title), getString(R.string.permission_ugc_hint_msg),
                getString(R.string.permission_no_ugc_camera_describe), false, PERMISSIONS);
    }

    private void onCameraPermissionGranted () {
        openRecordActivity();
    }

    private static void onPermissionResult(int result) {
    }

    /**
     * Starts the recorder sliding in from the right, then finishes the current activity.
     */
    private void openRecordActivity() {
        Intent intent = new Intent(getActivity(), UGCRecordActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("vc_id", vcId);
        intent.putExtra("category", category);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_left_out);

        getActivity().finish();
    }
}
