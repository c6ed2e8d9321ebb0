/*
 * Adds a fragment into the container frameId in a single transaction.
 */
package com.zalretor.android.chocliz.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtil {


    public static void addFragmentToActivity(@NonNull FragmentManager manager, @NonNull Fragment fragment, int frameId) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(frameId, fragment);
        // Commits asynchronously and does not throw once state is saved, but then this add can be
        // lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

}
