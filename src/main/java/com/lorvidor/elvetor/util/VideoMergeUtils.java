/*
 * merge starts a named thread that runs join and then tells the callback the result. join holds
 * one MediaMuxer and opens a MediaExtractor for each part in list order. It maps each part's video
 * and audio tracks onto the output tracks created for the first part, and shifts sample times by a
 * running offset so the parts play one after another.
 */
package com.lorvidor.elvetor.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Joins the recorder's parts (MediaObject.MediaPart files, in order) into one MP4 at the output
 * path, on a worker thread: each part's video and audio samples are copied after the previous
 * part's end. The callback hears onSuccess or onFailure.
 */
public class VideoMergeUtils {

    public static void merge(final Object parts, final String output, final MergeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    @SuppressWarnings("unchecked")
                    List<MediaObject.MediaPart> list = (List<MediaObject.MediaPart>) parts;
                    join(list, output);
                    // onSuccess and onFailure both run on the merge thread, not on the main
                    // thread.
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        }, "video-merge").start();
    }

    private static void join(List<MediaObject.MediaPart> parts, String output) throws Exception {
        MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int videoTrack = -1;
        int audioTrack = -1;
        long offsetUs = 0;
        boolean started = false;
        // One 1 MiB buffer and one BufferInfo are reused for every sample of every part.
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            for (MediaObject.MediaPart part : parts) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(part.mediaPath);
                    int[] outTrack = new int[extractor.getTrackCount()];
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        // Tracks that are neither video nor audio keep -1 and are skipped when
                        // copying.
                        outTrack[i] = -1;
                        if (mime != null && mime.startsWith("video/")) {
                            // Output tracks are added only once, from the first part that has that
                            // kind of track; later parts write their samples into the same tracks.
                            if (videoTrack < 0) {
                                videoTrack = muxer.addTrack(format);
                            }
                            outTrack[i] = videoTrack;
                        } else if (mime != null && mime.startsWith("audio/")) {
                            if (audioTrack < 0) {
                                audioTrack = muxer.addTrack(format);
                            }
                            outTrack[i] = audioTrack;
                        }
                    }
                    // offsetUs is 0 only before the first part is copied, since afterwards it is
                    // at least 1000. So the muxer starts once, after the first part's tracks have
                    // been added; MediaMuxer rejects addTrack after start.
                    if (offsetUs == 0) {
                        muxer.start();
                        started = true;
                    }
                    // partEndUs records the latest shifted timestamp written from this part,
                    // across all of its tracks.
                    long partEndUs = offsetUs;
                    for (int i = 0; i < outTrack.length; i++) {
                        if (outTrack[i] < 0) {
                            continue;
                        }
                        // Each track is selected alone and read from the start. Samples are
                        // therefore written track by track, all video then all audio, not
                        // interleaved.
                        extractor.selectTrack(i);
                        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        int size;
                        while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                            // Sample times are shifted by offsetUs. For example, with an offset of
                            // 3,001,000 µs, a sample at 40,000 µs in the part is written at
                            // 3,041,000 µs.
                            info.set(0, size, offsetUs + extractor.getSampleTime(), extractor.getSampleFlags());
                            muxer.writeSampleData(outTrack[i], buffer, info);
                            partEndUs = Math.max(partEndUs, info.presentationTimeUs);
                            extractor.advance();
                        }
                        extractor.unselectTrack(i);
                    }
                    // The next part starts 1000 µs after this part's latest sample. For example, a
                    // last sample at 3,000,000 µs gives a next offset of 3,001,000.
                    offsetUs = partEndUs + 1000;
                } finally {
                    extractor.release();
                }
            }
        } finally {
            // stop runs only if start ran, since MediaMuxer throws when stopping a muxer that
            // never started. release sits in its own finally so the muxer is freed even if stop
            // throws.
            try {
                if (started) {
                    muxer.stop();
                }
            } finally {
                muxer.release();
            }
        }
    }

    public interface MergeCallback {
        default void onSuccess() {
        }

        default void onFailure(Exception e) {
        }
    }
}
