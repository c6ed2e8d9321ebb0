/*
 * Inflates a fixed audio comment layout as this fragment's view and keeps its root in a field.
 */
package com.zalretor.comment.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalretor.comment.R;

public class AudioCommentFragment extends Fragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent leaves the view unattached for the fragment manager to add, and the root's
        // layout params are not applied.
        rootView = inflater.inflate(R.layout.fragment_audio_comment, null);
        return rootView;
    }
}
