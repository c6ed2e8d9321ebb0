/*
 * Simulates show/hide lifecycle for a chosen set of fragment classes that share one
 * FragmentManager, so only the topmost visible tracked fragment counts as shown. The fragment
 * callbacks (view created, resumed, paused, detached) decide which fragment to hide or show. They
 * read the manager's active list by reflection and scan it in reverse to find the top.
 * Notifications go to fragments that implement LifecycleObservable or ChatRoomView. Classes must
 * be added through attachFragmentLifecycle, the callbacks fire only while this object is
 * registered with the manager, and quit unregisters it.
 */
package com.lorvidor.elvetor.ui.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.zalretor.comment.CommentFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用此控制类管理fragment的显示与隐藏回调
 */
public class FragmentController extends FragmentManager.FragmentLifecycleCallbacks implements LifecycleObserver {
    private final FragmentManager fragmentManager;
    /**
     * Holds the exact classes to track. Lookups use Class equality, so a subclass of a listed
     * class is not tracked unless it is listed itself.
     */
    private final ArrayList<Class> fragmentLifecycles;
    /**
     * Passed to every lifecycleShow and lifecycleHide call as the source marker of the
     * notification.
     */
    public static final String EXTRA_FLAG = "FROM_CONTROLLER";

    public FragmentController(FragmentActivity activity, FragmentManager fragmentManager) {
        // Registers for the host activity's lifecycle events; onDestroy removes this observer
        // again.
        activity.getLifecycle().addObserver(this);
        this.fragmentManager = fragmentManager;
        fragmentLifecycles = new ArrayList<>(5);
    }

    /**
     * 设置要监听的fragment生命周期
     */
    public void attachFragmentLifecycle(ArrayList<Class> fragments) {
        if (fragments != null) {
            // Duplicates are kept but are harmless, since the list is only queried with contains;
            // a null argument is ignored.
            fragmentLifecycles.addAll(fragments);
        }
    }

    /**
     * 停止分发生命周期
     */
    public void quit() {
        fragmentManager.unregisterFragmentLifecycleCallbacks(this);
    }

    /**
     * 通过反射获取FragmentManager中活动的fragment列表，失败时返回null
     */
    @SuppressLint("PrivateApi")
    public List<Fragment> getActiveFragments() {
        // Reflection is used because the active-fragment list is not public API. Any failure, such
        // as the method being absent in the fragment library in use, yields null, and every caller
        // treats null as nothing to do.
        try {
            // The fragment library declares getActiveFragments on FragmentManager, which FragmentManagerImpl extends.
            Method getActiveFragments = FragmentManager.class.getDeclaredMethod("getActiveFragments");

            // setAccessible is needed because the method is not public; invoking it without this
            // throws IllegalAccessException.
            if (!getActiveFragments.isAccessible()) {
                getActiveFragments.setAccessible(true);
            }

            List<Fragment> fragments = (List<Fragment>) getActiveFragments.invoke(fragmentManager);
            return fragments;

        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Null entries are skipped and all removals are committed as one transaction.
     * commitAllowingStateLoss lets this run after the activity has saved its state without
     * throwing.
     */
    public void removeFragment(Fragment... fragments) {
        FragmentTransaction ft = null;
        if (fragmentManager != null) {
            ft = fragmentManager.beginTransaction();
        }
        if (ft != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 根据tag查找fragment对象
     */
    public Fragment getFragment(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        Log.e("KIN", "---------> onFragmentAttached = " + f);
        DebugLog.log("LM", "!!!! onFragmentAttached " + f);
        // Only a tracked fragment gaining a view triggers anything. Every other active tracked
        // fragment is then told to hide, so the newcomer is the only one treated as shown.
        if (!fragmentLifecycles.contains(f.getClass())) {
            return;
        }
        List<Fragment> fragments = getActiveFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        for (Fragment child : fragments) {
            if (child == null
                    || child == f
                    || !fragmentLifecycles.contains(child.getClass())) {
                continue;
            }
            notifyHide(child, REASON_FRAGEMNT_ATTACH);
        }
    }

    /**
     * 获取界面栈最顶层的Fragment
     *
     * @param exclude 排除指定Fragment
     */
    public Fragment getStackTopFragment(@Nullable Fragment exclude) {
        // Treats the end of the active list as the top of the stack. Example: for the list [A, B,
        // C], where A and B are tracked, B is hidden and C is untracked, the result is A; with
        // exclude set to A, the result is null.
        List<Fragment> fragments = getActiveFragments();

        if (fragments == null || fragments.isEmpty()) {
            return null;
        }

        for (int i = (fragments.size() - 1); i >= 0; i--) {
            Fragment target = fragments.get(i);

            if (target == null) {
                continue;
            }

            if (!fragmentLifecycles.contains(target.getClass())) {
                continue;
            }

            if (target == exclude) {
                continue;
            }

            if (target.isHidden()) {
                continue;
            }

            return target;
        }
        return null;
    }

    /**
     * fragment生命周期展开
     */
    private void notifyShow(Fragment fragment, String reason) {
        // LifecycleObservable takes priority, and a ChatRoomView is reached through its lifecycle
        // observer. Any other fragment is silently ignored, and the reason argument is not
        // forwarded.
        if (fragment instanceof LifecycleObservable) {
            LifecycleObservable observable = (LifecycleObservable) fragment;
            observable.lifecycleShow(EXTRA_FLAG);
            DebugLog.log("LM", "!!!! notifyShow " + fragment);
        } else if (fragment instanceof ChatRoomView) {
            ((ChatRoomView) fragment).getLifecycleObserver().lifecycleShow(EXTRA_FLAG);
        }
    }

    /**
     * fragment生命周期折叠
     */
    private void notifyHide(Fragment fragment, String reason) {
        // Mirrors notifyShow with the same type priority.
        if (fragment instanceof LifecycleObservable) {
            LifecycleObservable observable = (LifecycleObservable) fragment;
            observable.lifecycleHide(EXTRA_FLAG);
        } else if (fragment instanceof ChatRoomView) {
            ((ChatRoomView) fragment).getLifecycleObserver().lifecycleHide(EXTRA_FLAG);
        }
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        Fragment other = null;
        Log.e("KIN", "---------> start child=" + other + " | " + f);
        // A resumed fragment that is not the topmost visible tracked one is told to hide, so
        // fragments resumed under another tracked fragment stay logically hidden. An untracked
        // fragment never matches the result, so it too receives hide if it implements one of the
        // observer types.
        if (getStackTopFragment(null) != f) {
            notifyHide(f, REASON_ACT_RESUME);
            return;
        }
        notifyShow(f, REASON_ACT_RESUME);
    }

    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        // Every pause hides the fragment, whatever its tracking or position.
        notifyHide(f, REASON_ACT_PAUSE);
    }

    private static final String REASON_FRAGEMNT_ATTACH = "FRAGEMNT_ATTACH";
    private static final String REASON_ACT_RESUME = "ACT_RESUME";
    private static final String REASON_ACT_PAUSE = "ACT_PAUSE";
    private static final String REASON_FRAGMENT_DETACH = "FRAGMENT_DETACH";

    @Override
    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
        // A CommentFragment detaching does not reveal anything underneath it.
        if(f instanceof CommentFragment){
            return;
        }
        // f is excluded because it may still appear in the active list while detaching. The next
        // visible tracked fragment below it is shown.
        Fragment child = getStackTopFragment(f);
        if (child != null) {
            notifyShow(child, REASON_FRAGMENT_DETACH);
        }
        DebugLog.log("LM", "!!!! onFragmentDetached " + child);
    }

    /**
     * 设置fragment显示
     */
    public void onFragmentShow(Fragment fragment) {
        // Passes an empty reason, which notifyShow does not use.
        onFragmentShow(fragment, "");
    }

    /**
     * 设置fragment显示
     */
    public void onFragmentShow(Fragment fragment, String reason) {
        // Null is ignored. Unlike the callbacks, no tracking or stack check is applied here; the
        // fragment is notified directly.
        if (fragment == null) {
            return;
        }
        notifyShow(fragment, reason);
    }

    /**
     * 设置fragment隐藏
     */
    public void onFragmentHide(Fragment fragment) {
        onFragmentHide(fragment, "");
    }

    /**
     * 设置fragment隐藏
     */
    public void onFragmentHide(Fragment fragment, String reason) {
        if (fragment == null) {
            return;
        }
        notifyHide(fragment, reason);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(@NonNull LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(@NonNull LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(@NonNull LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Stops activity lifecycle events after destruction. The fragment callbacks still need
        // quit to stop.
        owner.getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
    }
}
