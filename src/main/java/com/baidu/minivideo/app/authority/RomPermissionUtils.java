/*
 * Tests camera and microphone access by really opening the devices, and tells which ROM type the
 * device runs through OSUtils. Each probe takes the hardware and releases it before returning, and
 * treats any exception as no access. isSpecialRom fills a static set of three ROM types on first
 * use, and AuthorityManager uses it to decide when a framework grant needs a probe.
 */
package com.baidu.minivideo.app.authority;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.baidu.minivideo.third.capture.OSUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class RomPermissionUtils {

    /**
     * check AudioRecord auth
     *
     * @return AudioRecord auth
     */
    public static boolean checkAudioRecordPermission() {
        // Minimum buffer for 8000 Hz mono 16-bit PCM. The recorder is given twice that, while each
        // read asks for one minimum-sized chunk.
        int minBufferSize = AudioRecord.getMinBufferSize(
                8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC, 8000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
            // A failure to build or start the recorder counts as no permission, and a partly
            // created recorder is released first.
            audioRecord.startRecording();
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }

        byte[] buffer = new byte[minBufferSize];

        int n;
        byte current;
        int pre;
        try {
            n = 0;
            while (true) {
                audioRecord.read(buffer, 0, minBufferSize);
                // a blocked microphone yields constant data; any change between samples means real input
                pre = 9999;
                for (int i = 0; i < minBufferSize; ++i) {
                    current = buffer[i];
                    if (pre != 9999 && pre != current) {
                        return true;
                    }
                    ++n;
                    pre = current;
                }
                // n counts bytes over all reads and is never reset. With a minBufferSize of 4000,
                // for example, n reaches 4000, then 8000, then 12000, so the third unchanging
                // buffer returns false.
                if (n > 10000) {
                    return false;
                }
            }
        } finally {
            // Runs on both returns to stop and release the recorder, and swallows errors so they
            // cannot change the result.
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * check camera auth
     */

    public static boolean checkCameraPermission() {
        boolean result = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            // On the ROM type isVivo checks, the opened camera's private mHasPermission field is
            // read by reflection. Elsewhere a get/set round trip of the parameters is the test,
            // and an exception on either path makes the result false.
            if (isVivo()) {
                Field field = camera.getClass().getDeclaredField("mHasPermission");
                field.setAccessible(true);
                boolean hasPermission = (Boolean) field.get(camera);
                if (!hasPermission) {
                    result = false;
                }
            } else {
                Camera.Parameters parameters = camera.getParameters();
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        // A failure while releasing the camera also reports false, overriding an otherwise
        // positive result.
        try {
            if (camera != null) {
                camera.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return result;
    }

    public static boolean isSpecialRom() {
        // Filled on first use, or again if the set is empty. init replaces it with a new set of
        // three ROM types.
        if (CollectionUtils2.isSetEmpty(specialRoms)) {
            init();
        }
        return specialRoms.contains(OSUtils.getRomType());
    }

    public static Set<OSUtils.ROM> specialRoms;

    public static void init() {
        specialRoms = new HashSet<>(3);
        specialRoms.add(OSUtils.ROM.Flyme);
        specialRoms.add(OSUtils.ROM.ColorOS);
        specialRoms.add(OSUtils.ROM.FuntouchOS);
    }

    public static boolean isVivo() {
        return OSUtils.getRomType() == OSUtils.ROM.FuntouchOS;
    }

    public static boolean isFlyme() {
        return OSUtils.getRomType() == OSUtils.ROM.Flyme;
    }
}
