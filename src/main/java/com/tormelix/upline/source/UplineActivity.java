package com.tormelix.upline.source;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * An activity of UplineFragment pages in one container: setContentView(getLayoutId()), then
 * a(Bundle) to set up its views. a(container, page, ...) loads the first page, b(page, from)
 * starts a new page over another, a(show, hide) switches between pages already there, a(Class)
 * finds one; the back key goes to the page shown (b()), which may use it, else the activity ends.
 */
public class UplineActivity extends AppCompatActivity {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int containerId;
    private Fragment shown;

    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        a(savedInstanceState);
    }

    /** Sets up the views, right after the layout is set. */
    public void a(@Nullable Bundle savedInstanceState) {
    }

    /** Runs the action on the main thread once the pending page changes are done. */
    public void a(Runnable action) {
        mainHandler.post(action);
    }

    /** Loads the first page into the container. */
    public void a(int containerId, ISupportFragment page, boolean addToBackStack, boolean allowAnimation) {
        this.containerId = containerId;
        Fragment f = (Fragment) page;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, f, f.getClass().getName())
                .commitAllowingStateLoss();
        shown = f;
    }

    /** The page of this class that the activity holds, or null. */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T a(Class<T> cls) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(cls.getName());
        return f != null && f.isAdded() && !f.isRemoving() ? (T) f : null;
    }

    /** Starts a new page over the page `from`, which is hidden. */
    public void b(ISupportFragment page, ISupportFragment from) {
        Fragment f = (Fragment) page;
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (from != null) {
            t.hide((Fragment) from);
        }
        t.add(containerId, f, f.getClass().getName()).commitAllowingStateLoss();
        shown = f;
    }

    /** Shows the page `show` (already held) and hides `hide`. */
    public void a(ISupportFragment show, ISupportFragment hide) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (hide != null && hide != show) {
            t.hide((Fragment) hide);
        }
        t.show((Fragment) show).commitAllowingStateLoss();
        shown = (Fragment) show;
    }

    /** The page shown last, or null. */
    public ISupportFragment c() {
        if (shown != null && shown.isAdded()) {
            return (ISupportFragment) shown;
        }
        List<Fragment> all = getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i) instanceof ISupportFragment && !all.get(i).isHidden()) {
                return (ISupportFragment) all.get(i);
            }
        }
        return null;
    }

    /** The back key: the page shown may use it; else the activity ends. */
    public void b() {
        ISupportFragment top = c();
        if (top instanceof UplineFragment && ((UplineFragment) top).onBackPressedSupport()) {
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        b();
    }

    /** The page-switch animation. */
    public FragmentAnimator d() {
        return new FragmentAnimator();
    }
}
