/*
 * Test screen that reads a component name from a text field and, when start is tapped, shows a
 * TestFragment set to that name in the fragment_foot_layout container. Each tap builds a new
 * fragment that replaces the one shown before.
 */
package com.lorvidor.elvetor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvidor.elvetor.uhrn.fragment.TestFragment;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;

public class RNTestActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView startButton;
    private EditText componentNameInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_menu_rn_test);
        startButton = findViewById(R.id.rn_test_txt_start);
        startButton.setOnClickListener(this);

        componentNameInput = findViewById(R.id.rn_test_et_component);
    }


    @Override
    public void onClick(View v) {
        String componentName = componentNameInput.getText().toString();
        // An empty field shows a warning toast and returns without touching the fragment
        // container.
        if (TextUtils.isEmpty(componentName)) {
            ToastUtil.show(this, "控件名称不能为空！", ToastUtil.TYPE_WARNING);
            return;
        }
        TestFragment testFragment = new TestFragment();
        testFragment.setComponentName(componentName);
        showFragment(testFragment);
    }

    private void showFragment(TestFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_foot_layout, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, with the risk that the change is lost if that saved state is later restored.
        transaction.commitAllowingStateLoss();

    }

}
