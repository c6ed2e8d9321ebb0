package com.lorvidor.elvetor.fragment.record;

public class RecordStatsTracker {
    public void trackRecordStart() {
        // GEN
    }

    public void trackRecordStop(boolean arg0) {
        // GEN
    }

    public void trackRecordTooShort() {
        // GEN
    }

    public void trackRecordCancel() {
        // GEN
    }

    public void trackUploadSuccess() {
        // GEN
    }

    public void trackUploadFail() {
        // GEN
    }

    public void reportEvent(String arg0) {
        // GEN
    }

    public void trackShow() {
        // GEN
    }
}
