/*
 * Collects playback metrics for one voice stream through setters, then turns them into a JSON
 * event. generatorData copies the fields into body and adds nested objects for the URL info, the
 * request times, blocking and retries. getEventBody hands out body, and getEventType names the
 * event v8_voice_play. generatorData must run before body is read, because body starts empty and
 * the setters never touch it. Calling generatorData again overwrites the same keys with the
 * current values.
 */
package com.zalretor.voice_live.network.entity;

import com.lorvidor.elvetor.log.EventLog;

import org.json.JSONObject;

public class LiveLogBean implements EventLog {

    /**
     * getEventBody returns this same instance every time, not a copy.
     */
    private JSONObject body = new JSONObject();
    /**
     * The four nested objects are created once and reused, so each generatorData call rewrites
     * their keys instead of building new objects.
     */
    private JSONObject liveUrlInfo = new JSONObject();
    private JSONObject blockInfo = new JSONObject();
    private JSONObject retryInfo = new JSONObject();
    private String voice_id;
    private long voice_delay;
    private String cdn;
    private String ips;
    private String urls;
    private JSONObject requestDur = new JSONObject();
    private long voice_first_frame;
    private long voice_first_frame_dur;
    private long voice_no_first_frame;
    private int voice_player_status;
    private int block_cnt;
    private long block_info_start;
    private long block_info_end;
    private int retry_cnt;
    private long retry_info_start;
    private long retry_info_end;
    /**
     * Defaults written into retry_info when no setter overrides them.
     */
    private String retry_info_policy = "replay";
    private String retry_info_result_code = "0";
    private String extra_info;

    private long voice_request_start;
    private long voice_request_end;
    private String source;

    /**
     * Returns body as it currently stands, which is empty before the first generatorData call.
     */
    @Override
    public JSONObject getEventBody() {
        return body;
    }

    public void setVoice_id(String voice_id) {
        this.voice_id = voice_id;
    }

    public void setVoice_delay(long voice_delay) {
        this.voice_delay = voice_delay;
    }

    public void setIps(String ips) {
        this.ips = ips;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public void setVoice_first_frame(long voice_first_frame) {
        this.voice_first_frame = voice_first_frame;
    }

    public void setVoice_first_frame_dur(long voice_first_frame_dur) {
        this.voice_first_frame_dur = voice_first_frame_dur;
    }

    public void setVoice_no_first_frame(long voice_no_first_frame) {
        this.voice_no_first_frame = voice_no_first_frame;
    }

    public void setVoice_player_status(int voice_player_status) {
        this.voice_player_status = voice_player_status;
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

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public void setVoice_request_start(long voice_request_start) {
        this.voice_request_start = voice_request_start;
    }

    public void setVoice_request_end(long voice_request_end) {
        this.voice_request_end = voice_request_end;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The only getter among the metric fields; the other fields can only be set from outside.
     */
    public long getVoice_request_start() {
        return voice_request_start;
    }

    /**
     * Fills body in a fixed order and returns this, so a caller can chain
     * generatorData().getEventBody().
     */
    public LiveLogBean generatorData() {
        try {
            // A fixed version tag written into every event; it is not taken from any field.
            body.put("play_version", "v8_player_1.0");
            // JSONObject.put with a null value removes the key, so unset string fields such as
            // source or voice_id are left out of body rather than written as null.
            body.put("source", source);
            body.put("voice_id", voice_id);
            body.put("voice_delay", voice_delay);
            body.put("ips", ips);
            body.put("voice_first_frame", voice_first_frame);
            body.put("voice_first_frame_dur", voice_first_frame_dur);
            body.put("voice_no_first_frame", voice_no_first_frame);
            body.put("voice_player_status", voice_player_status);
            body.put("block_cnt", block_cnt);
            body.put("retry_cnt", retry_cnt);
            body.put("extra_info", extra_info);

            // ips is written both here and at the top level, while urls and cdn appear only inside
            // voice_url_info.
            liveUrlInfo.put("cdn", cdn);
            liveUrlInfo.put("ips", ips);
            liveUrlInfo.put("urls", urls);
            body.put("voice_url_info", liveUrlInfo);

            // The request start and end go only into this nested object; no duration is computed
            // from them here.
            requestDur.put("start", voice_request_start);
            requestDur.put("end", voice_request_end);
            body.put("voice_request_dur", requestDur);

            // block_cnt sits at the top level while its start and end sit in block_info; retries
            // follow the same split.
            blockInfo.put("start", block_info_start);
            blockInfo.put("end", block_info_end);
            body.put("block_info", blockInfo);

            retryInfo.put("start", retry_info_start);
            retryInfo.put("end", retry_info_end);
            retryInfo.put("policy", retry_info_policy);
            retryInfo.put("result_code", retry_info_result_code);
            body.put("retry_info", retryInfo);
        } catch (Exception e) {
            // ignored, the body keeps what was put so far
        }
        return this;
    }

    /**
     * Leaves out body and source. The nested objects show what generatorData last wrote, so before
     * that call they print as {}.
     */
    @Override
    public String toString() {
        return "LiveLogBean{" +
                "liveUrlInfo=" + liveUrlInfo +
                ", blockInfo=" + blockInfo +
                ", retryInfo=" + retryInfo +
                ", voice_id='" + voice_id + '\'' +
                ", voice_delay=" + voice_delay +
                ", cdn='" + cdn + '\'' +
                ", ips='" + ips + '\'' +
                ", urls='" + urls + '\'' +
                ", requestDur=" + requestDur +
                ", voice_first_frame=" + voice_first_frame +
                ", voice_first_frame_dur=" + voice_first_frame_dur +
                ", voice_no_first_frame=" + voice_no_first_frame +
                ", voice_player_status=" + voice_player_status +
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
     * The same event name is returned for every instance.
     */
    @Override
    public String getEventType() {
        return "v8_voice_play";
    }
}
