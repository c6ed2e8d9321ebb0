/*
 * Mixes a music track into a video's audio using two FFmpeg runs. If the video outlasts the music,
 * the music is first looped into a temporary AAC file. The video's audio and the music are then
 * volume-scaled and mixed, and the result is written with the unchanged video stream to a
 * timestamped MP4 whose path is returned.
 */
package org.elvetor.myUtils;

import com.zalretor.ugc.sdk.core.FFmpegWrapper;

import java.io.File;

public class MusicUtil extends FileUtil{
    public static String addMusic(String videoPath, int videoDuration, double volume0, String musicPath, int musicDuration, double volume1){
        String outPath = getPath() + "/add_music/";
        File file = new File(outPath);
        if(file.exists()){
            deleteFile(file);
        }
        file.mkdir();

        String tempAudioPath = musicPath;
        if(videoDuration > musicDuration){
            // Repeat the music track so it covers the video
            int loop = (videoDuration + musicDuration - 1) / musicDuration;
            String filter = "";
            String in = "";
            for (int i = 0; i < loop; i ++){
                // Each afifo makes a separately labelled copy of the one music input, and concat
                // joins all copies end to end as audio only.
                filter += "[0:a]afifo[a"+i+"];";
                in += "[a"+i+"]";
            }
            filter += in+"concat=n="+loop+":v=0:a=1[a]";
            tempAudioPath = outPath+".temp.aac";
            String[] acmd = {
                    "ffmpeg",
                    "-i",
                    musicPath,
                    "-filter_complex",
                    filter,
                    "-map",
                    "[a]",
                    "-acodec",
                    "libfdk_aac",
                    "-f",
                    "adts",
                    "-y",
                    tempAudioPath
            };
            FFmpegWrapper.execute(acmd.length, acmd);
        }

        // Both inputs are converted to the same sample format, rate and layout before mixing.
        // duration=first ends the mix with the video's audio, which trims any extra looped music.
        String filter = "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + volume0 + "[a0];[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" +
                volume1 + "[a1];[a0][a1]amix=inputs=2:duration=first[aout]";
        String outPutPath = outPath + "." + System.currentTimeMillis() + ".mp4";
        // The video stream is copied rather than re-encoded, and only the first video stream is
        // kept alongside the mixed audio.
        String[] cmd = new String[]{
            "ffmpeg",
            "-i",
            videoPath,
            "-i",
            tempAudioPath,
            "-filter_complex",
            filter,
            "-map",
            "[aout]",
            "-ac",
            "2",
            "-c:v",
            "copy",
            "-map",
            "0:v:0",
            "-y",
                outPutPath
        };
        FFmpegWrapper.execute(cmd.length, cmd);
        return outPutPath;
    }
}
