/*
 * Carries a range seek bar's bounds, step, orientation and its two thumb values through view-state
 * saving, stacked on the superclass state. writeToParcel and the private Parcel constructor must
 * write and read the fields in the same order and types, or restored values land in the wrong
 * fields.
 */
package com.tormelix.yhtool.ugcsource.other.view.seekbar;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class SavedState extends View.BaseSavedState {

    public float rangeMin;
    public float rangeMax;
    public float rangeStep;
    public int orientation;

    public float leftValue;
    public float rightValue;

    /**
     * Wraps the superclass state; the public fields stay 0 until the caller assigns them.
     */
    public SavedState(Parcelable parcel) {
        super(parcel);
    }

    private SavedState(Parcel in) {
        super(in);
        rangeMin = in.readFloat();
        rangeMax = in.readFloat();
        rangeStep = in.readFloat();
        orientation = in.readInt();
        leftValue = in.readFloat();
        rightValue = in.readFloat();

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeFloat(rangeMin);
        out.writeFloat(rangeMax);
        out.writeFloat(rangeStep);
        out.writeInt(orientation);
        out.writeFloat(leftValue);
        out.writeFloat(rightValue);
    }

    /**
     * The framework uses this to rebuild instances from a Parcel during state restore.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
