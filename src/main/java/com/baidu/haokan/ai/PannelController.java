/*
 * A control panel that inflates its own layout and turns input from three seek bars, three radio
 * groups and a close button into calls on one ControllerCallback. Seek bar labels update on every
 * progress change, but the callback only hears the value, with a fixed offset added, when a drag
 * ends. Radio groups report mode, like source and random settings, and the mode group also swaps
 * which seek bar and label are visible. updateState lets other code set the face-detection status
 * text.
 */
package com.baidu.haokan.ai;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class PannelController extends LinearLayout {
    /**
     * seekBarNormal sets the detection interval shown in mode 1, seekBarNormal2 the
     * consecutive-smile count shown in mode 2; thresholdSeekBar is visible in both.
     */
    private SeekBar seekBarNormal, seekBarNormal2, thresholdSeekBar;

    private TextView curText,curText2,faceDetectText,thresholdText;

    private RadioGroup modeGroup,likeModeGroup,randomModeGroup;

    /**
     * Stays null until setiControllerCallback is called; every listener checks for null, so input
     * before then is dropped rather than queued.
     */
    private ControllerCallback controllerCallback;

    private ImageButton closeButton;


    /**
     * For onDetectChanged, type 1 carries the interval in ms and type 2 the consecutive count;
     * both values arrive with their offsets already added.
     */
    public interface ControllerCallback {
        void onDetectChanged(int type, int progress);
        void onModeChanged(int type);
        void onLikeModeChanged(String likeSource);
        void setRandomEnabled(boolean isRandomEnabled);
        void onCloseClicked();
        void onThresholdChanged(int progress);
    }

    public void setiControllerCallback(ControllerCallback controllerCallback) {
        this.controllerCallback = controllerCallback;
    }

    /**
     * Every constructor calls initView so the child views and listeners exist as soon as the panel
     * is constructed.
     */
    public PannelController(Activity context) {
        super(context);
        initView();
    }

    public PannelController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PannelController(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Inflating with this as the root attaches the layout's views as children of this panel,
        // which findViewById in bindViews depends on.
        LayoutInflater.from(getContext()).inflate(R.layout.control_pannel_layout,
                this);
        bindViews();
    }

    /**
     * Must run after inflation, or every lookup returns null and setting the first listener fails;
     * each cast assumes the layout declares that view type.
     */
    private void bindViews() {
        seekBarNormal = (SeekBar) findViewById(R.id.sb_normal);
        seekBarNormal2 = (SeekBar) findViewById(R.id.sb_normal_2);
        curText = (TextView) findViewById(R.id.txt_cur);
        curText2 = (TextView) findViewById(R.id.txt_cur2);
        modeGroup = (RadioGroup) findViewById(R.id.rg);
        likeModeGroup = (RadioGroup) findViewById(R.id.like_mode);
        randomModeGroup = (RadioGroup) findViewById(R.id.random_mode);
        faceDetectText = (TextView) findViewById(R.id.facedect);
        closeButton = (ImageButton) findViewById(R.id.close);
        thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        thresholdText = (TextView) findViewById(R.id.threshold_txt);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerCallback != null) {
                    controllerCallback.onCloseClicked();
                }
            }
        });


        // Progress is offset by 100 ms, the minimum detection interval
        seekBarNormal.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (controllerCallback != null) {
                    // Progress 0 reports 100 and progress 400 reports 500, matching the value
                    // shown in curText.
                    controllerCallback.onDetectChanged(1, seekBar.getProgress() + 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Fires for programmatic setProgress too, so the label can change without the
                // callback being told until a user drag ends.
                curText.setText("每隔" + (progress + 100) + "ms检测1次") ;
            }
        });


        seekBarNormal2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (controllerCallback != null) {
                    // The +1 keeps the count at least 1: progress 0 reports 1, progress 2 reports
                    // 3.
                    controllerCallback.onDetectChanged(2, seekBar.getProgress() + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Shows the same progress+1 value that onStopTrackingTouch sends, for example
                // "连续检测 3 次..." at progress 2.
                curText2.setText("连续检测 " + (progress+1) + " 次微笑判定为微笑, 触发点赞");
            }
        });

        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only one seek bar and its label are visible at a time; checked ids other than
                // mode_1 and mode_2 change nothing and send no callback.
                switch (checkedId) {
                    case R.id.mode_1:
                        seekBarNormal.setVisibility(VISIBLE);
                        seekBarNormal2.setVisibility(GONE);
                        curText.setVisibility(VISIBLE);
                        curText2.setVisibility(GONE);
                        if (controllerCallback != null) {
                            controllerCallback.onModeChanged(1);
                        }
                        break;
                    case R.id.mode_2:
                        seekBarNormal.setVisibility(GONE);
                        seekBarNormal2.setVisibility(VISIBLE);
                        curText.setVisibility(GONE);
                        curText2.setVisibility(VISIBLE);
                        if (controllerCallback != null) {
                            controllerCallback.onModeChanged(2);
                        }
                        break;
                }
            }
        });

        likeModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each option maps to a fixed source string passed to onLikeModeChanged; any other
                // checked id is ignored.
                switch (checkedId) {
                    case R.id.like_mode_1:
                        if (controllerCallback != null) {
                            controllerCallback.onLikeModeChanged("haokan_mini_detail_screen");
                        }
                        break;
                    case R.id.like_mode_2:
                        if (controllerCallback != null) {
                            controllerCallback.onLikeModeChanged("haokan_feed");
                        }
                        break;
                }
            }
        });

        randomModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // random_mode_1 turns random mode on and random_mode_2 turns it off; other ids
                // send nothing.
                switch (checkedId) {
                    case R.id.random_mode_1:
                        if (controllerCallback != null) {
                            controllerCallback.setRandomEnabled(true);
                        }
                        break;
                    case R.id.random_mode_2:
                        if (controllerCallback != null) {
                            controllerCallback.setRandomEnabled(false);
                        }
                        break;
                }
            }
        });

        thresholdSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The +50 offset means progress 0 shows 50 and progress 30 shows 80.
                thresholdText.setText("微笑检测评分阈值: " + (progress + 50) + "分");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (controllerCallback != null) {
                    // Sent only when a drag ends, with the same +50 offset as the label, so the
                    // callback sees a minimum of 50.
                    controllerCallback.onThresholdChanged(seekBar.getProgress() + 50);
                }
            }
        });
    }

    /**
     * View.post queues the update on the UI thread, so callers on worker threads can report
     * detection status; updates apply in posting order, and each one replaces the text.
     */
    public void updateState(final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                faceDetectText.setText(text);
            }
        });

    }
}
