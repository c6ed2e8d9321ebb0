package com.baidu.message.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.message.R;
import com.baidu.message.im.imagechooser.ImageChooseActivity;

/**
 * The input bar's "more" panel: its entry picks pictures to send. The chooser's result (request
 * 101, the paths in ImageSelection) goes to the input bar, which sends them.
 */
public class ShowMoreFragment extends Fragment {
    public static final int REQUEST_CHOOSE_IMAGES = 101;

    public static ShowMoreFragment newInstance() {
        return new ShowMoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.im_chat_fragment_more, container, false);
        TextView pictures = (TextView) root.findViewById(R.id.im_chat_more_pictures);
        pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment input = getParentFragment();
                Intent intent = new Intent(getActivity(), ImageChooseActivity.class);
                if (input != null) {
                    input.startActivityForResult(intent, REQUEST_CHOOSE_IMAGES);
                }
            }
        });
        return root;
    }

    /** The panel has one page: nothing to turn back. */
    public void reset() {
    }
}
