/*
 * Bar-selection event; passes its Bundle of extras unchanged to SimpleEvent.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp;

import android.os.Bundle;

import com.tormelix.yhtool.ugcsource.other.mainapp.report.SimpleEvent;

public class OnSelectBarEvent extends SimpleEvent {
    public OnSelectBarEvent(Bundle extras) {
        super(extras);
    }
}
