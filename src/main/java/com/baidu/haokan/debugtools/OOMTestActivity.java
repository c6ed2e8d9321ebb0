/*
 * Debug screen that fills the heap on each button click after setting up the com.kwai.koom.javaoom
 * library, initializing it only if absent before applying a configuration.
 */
package com.baidu.haokan.debugtools;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class OOMTestActivity extends AppCompatActivity {

    /**
     * Holding the arrays here keeps them reachable, so the garbage collector cannot reclaim them.
     */
    public List<char[]> list = new ArrayList<>();
    public Button mBtOom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_oom_debug);
        mBtOom = findViewById(R.id.bt_oom);
        // Each click allocates two large arrays and keeps them to provoke an OOM
        mBtOom.setOnClickListener(view -> {
            // Each array has 50 * 1024 * 1024 = 52,428,800 chars, about 100 MiB at two bytes per
            // char, so one click adds about 200 MiB.
            list.add(new char[50 * 1024 * 1024]);
            list.add(new char[50 * 1024 * 1024]);
        });

        if (com.kwai.koom.javaoom.a_2.cqi() == null) {
            com.kwai.koom.javaoom.a_2.init(getApplication());
        }

        // Must follow the init check, since customConfig dereferences the result of cqi().
        customConfig();
    }

    private void customConfig() {
        com.kwai.koom.javaoom.a_2.cqi().a(new com.kwai.koom.javaoom.common.b.a_2().aT(20.0F).zA(1).cqR());
    }
}
