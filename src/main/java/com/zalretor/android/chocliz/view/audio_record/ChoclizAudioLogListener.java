/*
 * Turns each audio-comment callback into an analytics event posted on EventBus2, with a JSON
 * payload built from the video's identifiers and the source supplied by the subclass. Success also
 * sends a click report through StatisticsReporter, with a nested ext.gr_ext object and the current
 * video position. JSON errors are printed, and the event is still sent with whatever fields were
 * added before the error.
 */
package com.zalretor.android.chocliz.view.audio_record;

import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.log.StatisticsReporter;
import com.lorvidor.elvetor.param.log.ILogEventWrapper;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChoclizAudioLogListener implements AudioLogListener {

    @Override
    public void onAudioEventDown(VideoData category) {
        EventBus2.getInstance().post(new ILogEventWrapper("enter_audio", getJSONObject(category)));
    }

    @Override
    public void onAudioEventUp(VideoData videoData, boolean login) {
        JSONObject json = getJSONObject(videoData);
        try {
            // If this put fails, the event is still posted, without is_user_login.
            json.put("is_user_login", login);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus2.getInstance().post(new ILogEventWrapper("post_audio", json));
    }

    @Override
    public void onAudioCancel(VideoData videoData) {
        EventBus2.getInstance().post(new ILogEventWrapper("audio_cancel", getJSONObject(videoData)));
    }

    @Override
    public void onAudioShort(VideoData videoData) {
        EventBus2.getInstance().post(new ILogEventWrapper("audio_short", getJSONObject(videoData)));
    }

    @Override
    public void onAudioSuccess(VideoData videoData, Chocliz chocliz) {
        JSONObject json = getJSONObject(videoData);
        try {
            // chocliz must be non-null: its fields are read without a check and only JSONException
            // is caught, while videoData may be null.
            json.put("audio_author_id", chocliz.uid);
            json.put("au_message_id", chocliz.comment_id);
            json.put("au_duration", chocliz.duration);
            json.put("extra", chocliz.extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ILogEventWrapper iLogEventWrapper = new ILogEventWrapper("audio_success", json);
        EventBus2.getInstance().post(iLogEventWrapper);

        // The click report goes out only when video data is present; any exception while building
        // it, including from the position lookup, is printed and skips the report.
        if (videoData != null) {
            try {
                JSONObject parentObject = new JSONObject();
                parentObject.put("id", videoData.getNid());

                JSONObject exObj = new JSONObject();
                    JSONObject exObj2 = new JSONObject();
                    // String concatenation stores these ids as text, e.g. a numeric vid 42 becomes
                    // "42", whereas the shared payload stores the getter's value as returned.
                    exObj2.put("vid", "" + videoData.getVid());
                    exObj2.put("category_id", "" + videoData.getCategoryId());
                    exObj2.put("strategy", videoData.getStrategy());
                    exObj2.put("score", videoData.getScore());
                    exObj2.put("ab", videoData.getAb());
                    exObj2.put("author_type", videoData.getAuthorType());
                    exObj2.put("author_id", "" + videoData.getAuthorId());
                    exObj2.put("cid", "" + videoData.getCid());
                    exObj2.put("impression_id", videoData.getImpressionId());
                    exObj2.put("extra", videoData.getExtra());
                    exObj.put("gr_ext", exObj2);
                parentObject.put("ext", exObj);
                parentObject.put("pos", AppManger.getInstance().getM().getVideoPos());
                StatisticsReporter.report("normal", "1958", "clk", null, null, parentObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAudioFail(VideoData videoData, String msg) {
        // The failure message is passed to the wrapper separately instead of going into the JSON.
        EventBus2.getInstance().post(new ILogEventWrapper("audio_fail", getJSONObject(videoData), msg));
    }

    /**
     * Every payload carries source and style; when video data is null, vc is the only other field
     * and is set to 0.
     */
    private JSONObject getJSONObject(VideoData videoData) {
        JSONObject json = new JSONObject();
        try {
            json.put("source", getSource());
            json.put("style", "normal");
            if (videoData != null) {
                json.put("vid", videoData.getVid());
                json.put("category_id", videoData.getCategoryId());
                json.put("cid", videoData.getCid());
                json.put("impression_id", videoData.getImpressionId());
                json.put("vc_id", videoData.getVc_id());
                // vc is 1 when ClickUtil.isVc accepts the video, otherwise 0.
                json.put("vc", ClickUtil.isVc(videoData) ? 1 : 0);
            } else {
                json.put("vc", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Package-private, so subclasses must sit in this package; the returned value becomes the
     * source field of every payload.
     */
    abstract String getSource();

    @Override
    public void onReplyClick(VideoData videoData) {
        EventBus2.getInstance().post(new ILogEventWrapper("audio_reply_clk", getJSONObject(videoData)));
    }

    @Override
    public void onReplyCancel(VideoData videoData) {
        EventBus2.getInstance().post(new ILogEventWrapper("audio_reply_cancel", getJSONObject(videoData)));
    }
}
