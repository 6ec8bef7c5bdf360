/*
 * Builds a play event for one post. Attach fills the identifying fields, and callers feed the
 * total duration and the playback progress through the setters. Detach writes both values into the
 * event, queues it in the exposure batch and sends it only when a duration was set.
 */
package com.jalnonex.log;

import android.text.TextUtils;

import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.Log;

public class PostPlayAbsLogReportImp extends AbsLogReport<GoodsDetailBean> {
    String source;

    /**
     * 上报服务器视频播放埋点
     */
    Log.EventBean postPlayEvent = new Log.EventBean();

    public PostPlayAbsLogReportImp(String source, GoodsDetailBean goodsDetailBean) {
        super(goodsDetailBean);
        this.source = source;
    }

    @Override
    public void onAttachedToWindow() {
        postPlayEvent
                .setSource(source)
                .setEvent_id("play")
                .setPost_id(getT().getPost_id())
                .setImpression_id(TextUtils.isEmpty(getT().getImpression_id()) ? "" : getT().getImpression_id())
                .setFlag(getT().getExtra() == null ? "" : getT().getExtra().getFlag());
    }

    @Override
    public void onDetachedFromWindow() {
        postPlayEvent.setDuration(String.valueOf(duration));
        postPlayEvent.setPlay_duration(String.valueOf(play_duration));
        putExposureEvent(postPlayEvent);

        // Without a positive duration the event is still queued but not sent.
        if (duration > 0) {
            reportExposure();
        }
    }

    long duration;
    long play_duration;

    public void setDuration(long duration) {
        // Non-positive values are ignored, so duration keeps the last positive value, or 0.
        if (duration <= 0) {
            return;
        }
        this.duration = duration;
    }

    public void setPlayDuration(long playDuration) {
        if (playDuration <= 0) {
            return;
        }

        // Progress only grows; a value no larger than the stored one sets play_duration to
        // duration. For example, with duration 30000, progress 29000 and then 500 gives 29000 and
        // then 30000.
        if (this.play_duration < playDuration) {
            this.play_duration = playDuration;
        } else {
            this.play_duration = this.duration;
        }
    }
}
