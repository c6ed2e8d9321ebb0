/*
 * Upload-success event; passes its Bundle of extras unchanged to SimpleEvent.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp;

import android.os.Bundle;

import com.tormelix.yhtool.ugcsource.other.mainapp.report.SimpleEvent;

public class OnUgcUploadSuccess extends SimpleEvent {
    public OnUgcUploadSuccess(Bundle extras) {
        super(extras);
    }
}
