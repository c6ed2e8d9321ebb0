/*
 * Holds one lazily created LiveData of integer actions, shared by the guide pages that take this
 * model from the same activity.
 */
package com.lorvidor.elvetor.fragment.guide;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ScreenGuideViewModel extends ViewModel {

    private MutableLiveData<Integer> action;

    public MutableLiveData<Integer> getAction() {
        if(action == null){
            action = new MutableLiveData<>();
        }
        return action;
    }
}
