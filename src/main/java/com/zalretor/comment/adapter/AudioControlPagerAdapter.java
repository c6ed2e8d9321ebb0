/*
 * Pages through audio items, building one AudioControllerFragment per AudioBean and passing each
 * the source given at construction. The data changes only through replaceAudioList on the main
 * thread; the public notifyDataSetChanged throws so no other path is open. getItemPosition returns
 * POSITION_NONE, so every page is rebuilt after each replace.
 */
package com.zalretor.comment.adapter;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalretor.comment.bean.GetAudioListRsp;
import com.zalretor.comment.view.AudioControllerFragment;

import java.util.ArrayList;
import java.util.List;

public class AudioControlPagerAdapter extends FragmentStatePagerAdapter {

    private List<GetAudioListRsp.AudioBean> audioList = new ArrayList<>();

    private String source;

    public AudioControlPagerAdapter(FragmentManager fragmentManager,String source) {
        super(fragmentManager);
        this.source = source;
    }


    /**
     * Replaces the audio list; must be called on the main thread.
     *
     * @param list list
     */
    public void replaceAudioList(List<GetAudioListRsp.AudioBean> list) {
        // Compares the current thread's id with the main looper's thread id; from any other thread
        // the list is left as it was.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            audioList.clear();
            // A null list makes addAll throw after clear has run, leaving the list empty and the
            // pager not notified.
            audioList.addAll(list);
            // Calls the superclass version directly because this class's override always throws.
            super.notifyDataSetChanged();
        } else {
            throw new IllegalArgumentException("notify viewpager on illegal thread");
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // please use reset & append method to do this.
        throw new IllegalArgumentException("notify viewpager must with reset or append method");
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1; a new fragment is built for each call.
        return AudioControllerFragment.newInstance(audioList.get(position),source);
    }

    @Override
    public int getCount() {
        return audioList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild all pages on every change, so no fragment
        // for a replaced item stays on screen.
        return POSITION_NONE;
    }

}
