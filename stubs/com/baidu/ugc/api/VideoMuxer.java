// Stand-in for the UGC SDK's video muxer API (com.baidu.ugc.api.VideoMuxer; the SDK is not served): the
// listener through which the muxer in the capture plug-in tells the host of its progress. Members as
// RemoteMuxerVideoService implements them.
package com.baidu.ugc.api;

public interface VideoMuxer {

    interface OnMuxerListener {
        void onMuxerStart();

        void onMuxerProgress(int progress);

        void onMuxerEnd(String result);

        void onMuxerAbord();

        void onMuxerFail(String errorInfo);

        void onMuxerMusicEnd();
    }
}
