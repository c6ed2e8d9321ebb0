/*
 * Collects playback measurements for one live stream as plain fields, then builds them into a JSON
 * event body of type v8_live_play for the LogEvent interface. Callers set or increment fields
 * during playback, call generatorData to copy them into body and four nested objects, then read
 * the result through getEventBody. The nested objects are created once and reused, so each
 * generatorData call overwrites the previous values instead of starting a fresh event.
 * resetLogData clears only the block and retry data between reports.
 */
package com.zalretor.live.network.entity;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

public class LiveLogBean implements LogEvent {

    /**
     * Created once per instance and handed out by getEventBody; it stays an empty object until
     * generatorData first runs.
     */
    private JSONObject body = new JSONObject();

    /**
     * Reused by every generatorData call and linked into body under live_url_info; blockInfo,
     * requestDur and retryInfo work the same way under block_info, live_request_dur and
     * retry_info.
     */
    private JSONObject liveUrlInfo = new JSONObject();

    private JSONObject blockInfo = new JSONObject();

    private JSONObject requestDur = new JSONObject();

    private JSONObject retryInfo = new JSONObject();

    private String live_id;

    private String source;

    private long live_delay;

    private int cdn;

    private String ips;

    private String urls;

    private long live_request_start;

    private long live_request_end;

    private long live_first_frame;

    private long live_first_frame_dur;

    private long live_no_first_frame;

    private int live_player_status;

    /**
     * Set directly or raised by inscreamBlockCount; resetLogData puts it back to 0.
     */
    private int block_cnt;

    private long block_info_start;

    private long block_info_end;

    private int retry_cnt;

    private long retry_info_start;

    private long retry_info_end;

    /**
     * Default written as retry_info.policy; resetLogData does not restore it, so a value given to
     * setRetry_info_policy survives a reset.
     */
    private String retry_info_policy = "replay";

    /**
     * Default written as retry_info.result_code, and the value resetLogData restores.
     */
    private String retry_info_result_code = "0";

    private String extra_info;

    private long show_id;

    private long room_id;

    private long timestamp;

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        // Same type for every instance; the body separately carries play_version v8_player_1.0.
        return "v8_live_play";
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public void setLive_delay(long live_delay) {
        this.live_delay = live_delay;
    }

    public void setIps(String ips) {
        this.ips = ips;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public void setLive_first_frame(long live_first_frame) {
        this.live_first_frame = live_first_frame;
    }

    public long getLive_first_frame() {
        return live_first_frame;
    }

    public void setLive_first_frame_dur(long live_first_frame_dur) {
        this.live_first_frame_dur = live_first_frame_dur;
    }

    public long getLive_first_frame_dur() {
        return live_first_frame_dur;
    }

    public void setLive_no_first_frame(long live_no_first_frame) {
        this.live_no_first_frame = live_no_first_frame;
    }

    public long getLive_no_first_frame() {
        return live_no_first_frame;
    }

    public void setLive_player_status(int live_player_status) {
        this.live_player_status = live_player_status;
    }

    public void setBlock_cnt(int block_cnt) {
        this.block_cnt = block_cnt;
    }

    public void setBlock_info_start(long block_info_start) {
        this.block_info_start = block_info_start;
    }

    public void setBlock_info_end(long block_info_end) {
        this.block_info_end = block_info_end;
    }

    public void setRetry_cnt(int retry_cnt) {
        this.retry_cnt = retry_cnt;
    }

    public void setRetry_info_start(long retry_info_start) {
        this.retry_info_start = retry_info_start;
    }

    public void setRetry_info_end(long retry_info_end) {
        this.retry_info_end = retry_info_end;
    }

    public void setRetry_info_policy(String retry_info_policy) {
        this.retry_info_policy = retry_info_policy;
    }

    public void setRetry_info_result_code(String retry_info_result_code) {
        this.retry_info_result_code = retry_info_result_code;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public void setCdn(int cdn) {
        this.cdn = cdn;
    }

    public void setLive_request_start(long live_request_start) {
        this.live_request_start = live_request_start;
    }

    public void setLive_request_end(long live_request_end) {
        this.live_request_end = live_request_end;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getLive_request_start() {
        return live_request_start;
    }

    public long getLive_request_end() {
        return live_request_end;
    }

    public long getBlock_info_start() {
        return block_info_start;
    }

    public long getBlock_info_end() {
        return block_info_end;
    }

    public int getBlock_cnt() {
        return block_cnt;
    }

    /**
     * Adds one per call: three calls after resetLogData give block_cnt 3, which the next
     * generatorData writes under block_cnt.
     */
    public void inscreamBlockCount() {
        this.block_cnt += 1;
    }

    /**
     * Counts retries the same way inscreamBlockCount counts blocks; the total reaches the body as
     * retry_cnt.
     */
    public void inscreamRetryCount() {
        this.retry_cnt += 1;
    }

    public int getCdn() {
        return cdn;
    }

    public String getIps() {
        return ips;
    }

    public String getUrls() {
        return urls;
    }

    /**
     * Copies the fields into body and the nested objects on each call. With Android's org.json,
     * putting a null String removes that key, so an unset source, live_id, ips, urls or extra_info
     * is left out of the JSON rather than written as null. ips is written twice, at top level and
     * inside live_url_info. Returns this so a caller can chain generatorData() with
     * getEventBody().
     */
    public LiveLogBean generatorData() {
        try {
            body.put("play_version", "v8_player_1.0");
            body.put("source", source);
            body.put("live_id", live_id);
            body.put("live_delay", live_delay);
            body.put("ips", ips);
            body.put("live_first_frame", live_first_frame);
            body.put("live_first_frame_dur", live_first_frame_dur);
            body.put("live_no_first_frame", live_no_first_frame);
            body.put("live_player_status", live_player_status);
            body.put("block_cnt", block_cnt);
            body.put("retry_cnt", retry_cnt);
            body.put("extra_info", extra_info);

            liveUrlInfo.put("cdn", cdn);
            liveUrlInfo.put("ips", ips);
            liveUrlInfo.put("urls", urls);
            body.put("live_url_info", liveUrlInfo);

            requestDur.put("start", live_request_start);
            requestDur.put("end", live_request_end);
            body.put("live_request_dur", requestDur);

            blockInfo.put("start", block_info_start);
            blockInfo.put("end", block_info_end);
            body.put("block_info", blockInfo);

            retryInfo.put("start", retry_info_start);
            retryInfo.put("end", retry_info_end);
            retryInfo.put("policy", retry_info_policy);
            retryInfo.put("result_code", retry_info_result_code);
            body.put("retry_info", retryInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        // Shows the raw fields plus the nested objects as last filled by generatorData, so the
        // nested values can differ from the fields until generatorData runs again.
        return "LiveLogBean{" +
                "liveUrlInfo=" + liveUrlInfo +
                ", blockInfo=" + blockInfo +
                ", requestDur=" + requestDur +
                ", retryInfo=" + retryInfo +
                ", live_id='" + live_id + '\'' +
                ", source='" + source + '\'' +
                ", live_delay=" + live_delay +
                ", cdn='" + cdn + '\'' +
                ", ips='" + ips + '\'' +
                ", urls='" + urls + '\'' +
                ", live_request_start=" + live_request_start +
                ", live_request_end=" + live_request_end +
                ", live_first_frame=" + live_first_frame +
                ", live_first_frame_dur=" + live_first_frame_dur +
                ", live_no_first_frame=" + live_no_first_frame +
                ", live_player_status=" + live_player_status +
                ", block_cnt=" + block_cnt +
                ", block_info_start=" + block_info_start +
                ", block_info_end=" + block_info_end +
                ", retry_cnt=" + retry_cnt +
                ", retry_info_start=" + retry_info_start +
                ", retry_info_end=" + retry_info_end +
                ", retry_info_policy='" + retry_info_policy + '\'' +
                ", retry_info_result_code='" + retry_info_result_code + '\'' +
                ", extra_info='" + extra_info + '\'' +
                '}';
    }

    /**
     * Zeroes the block and retry counters and their start and end times and sets the result code
     * back to "0"; ids, URLs, first-frame values, request times and the retry policy keep their
     * values, and body itself is unchanged until generatorData runs again.
     */
    public void resetLogData() {
        setBlock_cnt(0);
        setBlock_info_start(0);
        setBlock_info_end(0);
        setRetry_cnt(0);
        setRetry_info_start(0);
        setRetry_info_end(0);
        setRetry_info_result_code("0");
    }

    public long getShow_id() {
        return show_id;
    }

    public void setShow_id(long show_id) {
        this.show_id = show_id;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
