// Stand-in for the P2P stream engine (com.qitiancloud.stream.sdk, native, not served): nothing plays
// here, so stopping has nothing to stop. Called members only.
package com.qitiancloud.stream.sdk;

public final class StreamP2p {
    private static final StreamP2p INSTANCE = new StreamP2p();
    private boolean playing;

    private StreamP2p() {
    }

    public static StreamP2p get() {
        return INSTANCE;
    }

    public void stopPlay() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
