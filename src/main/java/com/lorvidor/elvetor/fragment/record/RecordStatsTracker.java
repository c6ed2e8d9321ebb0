/*
 * Hooks for tracking recording, upload and display. Every method body is empty, so calls have no
 * effect in this class.
 */
package com.lorvidor.elvetor.fragment.record;

public class RecordStatsTracker {
    public void trackRecordStart() {
    }

    public void trackRecordStop(boolean login) {
    }

    public void trackRecordTooShort() {
    }

    public void trackRecordCancel() {
    }

    public void trackUploadSuccess() {
    }

    public void trackUploadFail() {
    }

    public void reportEvent(String id) {
    }

    public void trackShow() {
    }
}
