/*
 * Upload-failure event; passes its Bundle of extras unchanged to SimpleEvent.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp;

import android.os.Bundle;

import com.tormelix.yhtool.ugcsource.other.mainapp.report.SimpleEvent;

public class OnUgcUploadFail extends SimpleEvent {
    public OnUgcUploadFail(Bundle extras) {
        super(extras);
    }
}
