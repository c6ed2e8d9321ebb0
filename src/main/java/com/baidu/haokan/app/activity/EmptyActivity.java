/*
 * Debug screen with two buttons: one opens HomeActivity, and the other keeps allocating large char
 * arrays and holds onto them until the process runs out of memory.
 */
package com.baidu.haokan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试页面：跳转首页，以及制造内存溢出
 */
public class EmptyActivity extends AppCompatActivity {

    public Button button;
    public Button mBtOom;
    /**
     * Every array added here stays reachable for as long as the activity lives, so the garbage
     * collector cannot reclaim them and memory use only grows.
     */
    public List<char[]> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_empty);

        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EmptyActivity.this, HomeActivity.class));
            }
        });

        mBtOom = (Button) findViewById(R.id.bt_oom);
        mBtOom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 每次点击持有两块大数组，用于触发 OOM
                list.add(new char[50 * 1024 * 1024]);
                // Each array holds 50 * 1024 * 1024 = 52,428,800 chars, and a Java char is two
                // bytes, so each array is 100 MiB and one click adds about 200 MiB.
                list.add(new char[50 * 1024 * 1024]);
            }
        });
    }
}
