/*
 * Hosts the evaluation screen. It takes the line id from routing or from saved state and passes it
 * to a new EvaluateFragment as its "line_id" argument. That fragment is placed over the whole
 * content area. Transition animations are suppressed and the back key is swallowed.
 */
package com.zalretor.voice.overlord.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.uikit.app.BaseActivity;

@Route(path = "/voice/overlord/evaluate")
public class EvaluateActivity extends BaseActivity {

    @Autowired(name = "line_id")
    public String lineId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before lineId is read below, since injection is what fills it from the intent.
        ARouter.getInstance().inject(this);
        EvaluateFragment fragment = new EvaluateFragment();
        Bundle bundle = new Bundle();
        // After recreation the saved value is used instead of the injected one.
        // onSaveInstanceState stores it under the same key.
        if (savedInstanceState != null){
            bundle.putString("line_id", savedInstanceState.getString("line_id"));
        } else {
            bundle.putString("line_id", lineId);
        }
        fragment.setArguments(bundle);
        // replace on android.R.id.content removes any fragment already in that container, so a
        // recreated activity ends up with one fragment, not two.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("line_id", lineId);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // The animation ids a caller passes are discarded, so every transition through this
        // activity runs as none.
        super.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key is swallowed so the evaluation cannot be dismissed that way
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
