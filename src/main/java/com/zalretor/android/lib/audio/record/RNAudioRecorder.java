/*
 * Runs a hold-to-record voice capture on top of the shared MediaControl recorder. Touch callbacks
 * start, stop or cancel a recording into a fresh temp .amr file. Recorder callbacks post codes to
 * a main-looper handler, and handleWeakMessage turns those codes into AudioContract.Record events.
 * The flags isCancel, isStoping and isRecording carry state between the touch side and the
 * recorder side. A finished file is renamed after its content hash, and mCtx is cleared after each
 * terminal event.
 */
package com.zalretor.android.lib.audio.record;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.android.log.AppLogger;
import com.zalretor.android.lib.stone.Folder;
import com.zalretor.android.lib.stone.Stone;
import com.zalretor.audiorecord.MediaControl;

import java.io.File;

public class RNAudioRecorder implements WeakHandler.WeakHandlerCallback, AudioContract.Touch, MediaControl.RecorderListener {

    private Context mCtx;
    private AudioContract.Record record;
    private MediaControl mediaControl;
    private Folder recordFolder;
    private File tempFile;
    /**
     * Minimum length in milliseconds, checked in onGenerateCompleted: for example, 800 against
     * 1000 deletes the file and reports a short cancel.
     */
    private long MIN_RECORD_TIME = 1000;
    /**
     * Limit in milliseconds, compared against each duration tick from onGenerateDb. The default is
     * 90 s.
     */
    private long mMaxRecordTime = 90 * 1000;
    /**
     * Set by pressCancel so the next completion is reported as a cancel instead of a finish, then
     * reset in onGenerateCompleted.
     */
    private boolean isCancel = false;
    /**
     * Makes sure the over-time stop is posted only once per recording. It is reset in
     * pressLongStart.
     */
    private boolean isStoping = false;
    /**
     * True between startRecord and stop or failure. It keeps stopRecord from calling the recorder
     * twice and suppresses the delayed MSG_RECORD_CANCLE_TOO_SHORT_CB.
     */
    private boolean isRecording = false;
    /**
     * Bound to the main looper, so every AudioContract.Record callback runs on the main thread
     * whatever thread the recorder reports on.
     */
    private WeakHandler weakHandler = new WeakHandler(Looper.getMainLooper(), this);
    private int duration;
    /**
     * Static, so it holds the last level reported to any instance, and getRecordingVolume returns
     * that value.
     */
    private static int volume;

    private static final int MSG_RECORD_COMPLETED = 1024;
    private static final int MSG_RECORD_FAILED = 1025;
    private static final int MSG_RECORD_RECORDING = 1026;
    private static final int MSG_RECORD_CANCLE_TOO_SHORT_CB = 1027;
    private static final int MSG_RECORD_CANCLE = 1028;
    private static final int MSG_RECORD_OVER_TIME_STOP = 1029;
    private static final int MSG_RECORD_CANCLE_TOO_SHORT = 1030;


    /**
     * Registers this object as the recorder listener and prepares MediaControl. It then makes sure
     * the storage folder exists before any temp file is created in it.
     */
    public RNAudioRecorder(Context ctx) {
        mCtx = ctx;
        mediaControl = MediaControl.getInstance();
        mediaControl.setCallBListen(this);
        mediaControl.prepare();
        recordFolder = Stone.get().obtainFolder("chocliz");
        checkFolderExists();
    }

    private void checkFolderExists() {
        File folder = new File(recordFolder.getStoragePath());
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public static final int MAX_RECORD_TIME = 90000;

    public void setMinRecordTime(long minTime) {
        MIN_RECORD_TIME = minTime;
    }

    public void setRecord(AudioContract.Record record) {
        this.record = record;
    }

    /**
     * Each start gets a new name built from the current millisecond, so a leftover file is never
     * reused. Two starts within the same millisecond would share a name.
     */
    private void genTempAudioFile() {
        tempFile = new File(recordFolder.getStoragePath(), "temp" +
                System.currentTimeMillis() + ".amr");
    }

    /**
     * tempFile is null until the first pressLongStart.
     */
    private void clearTempFile() {
        if (tempFile != null) {
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    /**
     * A release after an over-time stop, or a cancel after release, finds isRecording false and
     * does nothing.
     */
    private void stopRecord() {
        if (isRecording) {
            isRecording = false;
            mediaControl.stopRecord();
        }
    }

    public int getRecordingVolume() {
        return volume;
    }

    // Names the recording after its content hash, reusing an identical existing file
    private File renameTempAudioFile(File temp) {
        // If temp is missing, it is returned unchanged. Otherwise output is named from
        // FileUtil2.fileHash of its content.
        if (temp.exists()) {
            String md5 = FileUtil2.fileHash(temp);
            File output = new File(recordFolder.getStoragePath(), md5 + ".amr");
            // An existing file with the same name and a matching hash is kept, and the temp file
            // is dropped. A mismatching file is deleted so the new content can take its name.
            if (output.exists()) {
                if (FileUtil2.fileHash(output).equals(md5)) {
                    temp.delete();
                    return output;
                } else {
                    output.delete();
                }
            }
            // renameTo returns false on failure, for example across filesystems. The fallback
            // copies and then deletes, and output is returned either way.
            if (!temp.renameTo(output)) {
                FileUtil2.copyFile(temp.getAbsolutePath(), output.getAbsolutePath());
                temp.delete();
            }
            return output;
        }
        return temp;
    }


    @Override
    public void onGenerateDb(int volume, int duration) {
        AppLogger.log("++++++++++ onGenerateDb volume=" + volume + " || duration=" + duration);
        this.volume = volume;
        this.duration = duration;

        // For example, with the limit at 90000, a tick of 90050 posts the stop once. Later ticks
        // fall through and post progress messages again.
        if (duration > mMaxRecordTime && !isStoping) {
            isStoping = true;
            weakHandler.sendEmptyMessage(MSG_RECORD_OVER_TIME_STOP);
        } else {
            weakHandler.sendEmptyMessage(MSG_RECORD_RECORDING);
        }
    }

    @Override
    public void onGenerateCompleted(int totalDuration) {
        AppLogger.log("++++++++++ onGenerateCompleted = " + totalDuration);

        if (isCancel) {
            weakHandler.sendEmptyMessage(MSG_RECORD_CANCLE);
            isCancel = false;
        } else {
            // For example, 4500 ms gives arg1 = 4, because integer division truncates to whole
            // seconds. The message is posted 100 ms later.
            if (totalDuration < MIN_RECORD_TIME) {
                clearTempFile();
                weakHandler.sendEmptyMessage(MSG_RECORD_CANCLE_TOO_SHORT);
            } else {
                Message msg = weakHandler.obtainMessage(MSG_RECORD_COMPLETED);
                msg.arg1 = totalDuration / 1000;
                weakHandler.sendMessageDelayed(msg, 100);
            }
        }
    }

    @Override
    public void onGenerateFailed(int code) {
        // Reads tempFile, so this assumes a recording was started. Clearing isRecording turns
        // later stop requests into no-ops.
        AppLogger.log("++++++++++ onGenerateFailed code = " + code + " e=" + tempFile.exists() +
                " w=" + tempFile.canWrite());
        isRecording = false;
        weakHandler.sendEmptyMessage(MSG_RECORD_FAILED);
    }

    @Override
    public void pressStart() {
        AppLogger.log("++++++++++ pressStart");
    }


    @Override
    public void pressLongStart(Context ctx) {
        AppLogger.log("++++++++++ pressLongStart");
        mCtx = ctx;
        if (checkPermission()) return;
        if (record != null) record.recordStart();
        genTempAudioFile();
        isStoping = false;
        isRecording = true;
        isCancel = false;
        mediaControl.setCallBListen(this);

        mediaControl.startRecord(tempFile.getAbsolutePath());
    }

    @Override
    public void pressLongStart() {

    }

    /**
     * Returns true when recording must be blocked. With a null mCtx, no check is made and false is
     * returned.
     */
    public boolean checkPermission() {
        if (mCtx != null) {
            if (AudioPermissionUtil.noAudioPermission(mCtx)) {
                //申请权限
                new AudioPermissionUtil().requestAudioPermission(mCtx);
                notifyFailed();
                return true;
            }
        }
        return false;
    }

    /**
     * Ends in recordError(1), the same code a recorder failure produces.
     */
    public void notifyFailed() {
        weakHandler.sendEmptyMessage(MSG_RECORD_FAILED);
    }

    @Override
    public void pressSingleTapFinish() {

    }


    @Override
    public void pressLongOverTimeFinish() {
    }

    @Override
    public void pressLongFinish() {
        // The result arrives later through onGenerateCompleted.
        stopRecord();
    }

    @Override
    public void pressCancel() {
        AppLogger.log("++++++++++ pressCancel");
        // Must be set before stopping so the completion callback reports a cancel. The temp file
        // is deleted at once.
        isCancel = true;
        stopRecord();
        clearTempFile();
    }

    @Override
    public void maybeCancel() {
        if (record != null) record.maybeCancel();
    }

    @Override
    public void maybeRecover() {
        if (record != null) record.maybeRecover();
    }

    public void callNoticeEnd() {
        // Fires after one second. By then, if a new recording has started, the handler ignores it.
        weakHandler.sendEmptyMessageDelayed(MSG_RECORD_CANCLE_TOO_SHORT_CB, 1000);
    }

    @Override
    public void handleWeakMessage(Message msg) {
        switch (msg.what) {
            case MSG_RECORD_COMPLETED:
                // Moves tempFile to the hash-named file; hashing runs here on the main
                // thread.
                File output = renameTempAudioFile(tempFile);
                if (record != null)
                    record.recordFinish(msg.arg1, output.getAbsolutePath());
                mCtx = null;
                break;
            case MSG_RECORD_FAILED:
                // Error code 1 is used for every failure path shown.
                if (record != null) record.recordError(1);
                mCtx = null;
                break;
            case MSG_RECORD_RECORDING:
                checkCoolDownTime(duration);
                break;
            case MSG_RECORD_CANCLE:
                if (record != null) {
                    record.recordCancel(false);
                }
                mCtx = null;

                break;
            case MSG_RECORD_OVER_TIME_STOP:
                // Stops without reporting anything itself. Any completion callback then takes the
                // normal finish path, because isCancel is still false.
                stopRecord();
                mCtx = null;

                break;
            case MSG_RECORD_CANCLE_TOO_SHORT:
                if (record != null) {
                    record.recordShortCancel();
                }
                mCtx = null;
                break;
            case MSG_RECORD_CANCLE_TOO_SHORT_CB:
                if (isRecording) return;
                if (record != null) {
                    record.recordCancel(true);
                }
                mCtx = null;
                break;
        }
    }


    public void checkCoolDownTime(int duration) {
        if (mMaxRecordTime == 10000) {
            return;
        }
        if (duration >= (mMaxRecordTime - 10000)) {
            long remain = mMaxRecordTime;
        }
    }

    /**
     * Milliseconds. It takes effect on the next duration tick.
     */
    public void setMaxRecordTime(long maxRecordTime) {
        this.mMaxRecordTime = maxRecordTime;
    }
}
