package com.lorvidor.elvetor.fragment.record;

import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.fragment.CommonAudioRecordFragment;

public class AudioRecordPresenter2 {
    public AudioRecordPresenter2(FragmentActivity arg0, CommonAudioRecordFragment arg1) {
    }
}
