/*
 * Wraps one Android Bundle so it can travel through a Parcel, writing and reading exactly that
 * single bundle in matching order.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class SimpleEvent implements Parcelable {
    /**
     * Held by reference, so the setter and getter pass the same Bundle instance and outside
     * changes to it show through.
     */
    private Bundle message;

    public SimpleEvent(Bundle message) {
        this.message = message;
    }

    public Bundle getMessage() {
        return message;
    }

    public void setMessage(Bundle message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(message);
    }

    public SimpleEvent(){}

    /**
     * Uses the runtime class's loader, so a subclass's loader resolves parcelable values inside
     * the bundle.
     */
    protected SimpleEvent(Parcel in) {
        this.message = in.readBundle(getClass().getClassLoader());
    }

    public static final Parcelable.Creator<SimpleEvent> CREATOR = new Parcelable.Creator<SimpleEvent>() {
        @Override
        public SimpleEvent createFromParcel(Parcel source) {
            return new SimpleEvent(source);
        }

        @Override
        public SimpleEvent[] newArray(int size) {
            return new SimpleEvent[size];
        }
    };
}
