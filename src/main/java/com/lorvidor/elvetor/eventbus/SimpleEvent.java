/*
 * Deprecated Parcelable event whose only state is a Bundle. writeToParcel writes that Bundle, and
 * the Parcel constructor, which CREATOR calls, reads it back in the same order.
 */
package com.lorvidor.elvetor.eventbus;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class SimpleEvent implements Parcelable {

    private Bundle bundle;

    public SimpleEvent() {
    }

    protected SimpleEvent(Parcel in) {
        bundle = in.readBundle();
    }

    public static final Creator<SimpleEvent> CREATOR = new Creator<SimpleEvent>() {
        @Override
        public SimpleEvent createFromParcel(Parcel in) {
            return new SimpleEvent(in);
        }

        @Override
        public SimpleEvent[] newArray(int size) {
            return new SimpleEvent[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, so the event declares no special parcel contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }
}
