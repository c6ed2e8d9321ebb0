package com.lorvidor.elvetor.fragment.record;

public class RecordStatsTracker {
    public void trackRecordStart() {
    }

    public void trackRecordStop(boolean arg0) {
    }

    public void trackRecordTooShort() {
    }

    public void trackRecordCancel() {
    }

    public void trackUploadSuccess() {
    }

    public void trackUploadFail() {
    }

    public void reportEvent(String arg0) {
    }

    public void trackShow() {
    }
}
