/*
 * Adds a submit button and a close button to the interest card. Submit sends the tags only when
 * the entity reports a selection, while close always dismisses the card. Binding and each chip
 * toggle both restyle the submit button from the current selection.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class InterestViewHolderB extends InterestViewHolder {

    public TextView submitButton = null;

    public InterestViewHolderB(Context context, View itemView) {
        super(context, itemView);
        submitButton = (TextView) itemView.findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while nothing is selected are ignored, so the submit button never dismisses
                // the card.
                if (interestEntity.isSelected())
                    submitInterest(true);
            }
        });
        itemView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInterest(false);
            }
        });
    }

    @Override
    public void onBind() {
        // Colors are ARGB: with a selection the label is white at half alpha (0x80); without one
        // it is fully opaque white.
        if (interestEntity.isSelected()) {
            submitButton.setSelected(true);
            submitButton.setTextColor(0x80ffffff);
        } else {
            submitButton.setSelected(false);
            submitButton.setTextColor(0xffffffff);
        }
        submitButton.setText(interestEntity.finishLabel);
    }

    @Override
    public void refreshView() {
        onBind();
    }
}
