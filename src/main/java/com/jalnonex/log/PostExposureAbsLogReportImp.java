/*
 * Builds exposure and click events for one post. Attach fills the reused exposure event and stamps
 * its start time. Detach adds the end time, queues the event and reports the exposure batch.
 * onClick builds a new click event and reports the click batch at once.
 */
package com.jalnonex.log;

import android.text.TextUtils;

import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.Log;

public class PostExposureAbsLogReportImp extends AbsLogReport<GoodsDetailBean> {
    String source;

    /**
     * 上报服务器item曝光埋点
     */
    Log.EventBean postExposureEvent = new Log.EventBean();

    public PostExposureAbsLogReportImp(String source, GoodsDetailBean goodsDetailBean) {
        super(goodsDetailBean);
        this.source = source;
    }

    @Override
    public void onAttachedToWindow() {
        //上报item曝光埋点
        postExposureEvent
                .setSource(source)
                .setEvent_id("view")
                .setPost_id(getT().getPost_id())
                .setMtype(String.valueOf(getT().getPost_type()))
                .setImpression_id(TextUtils.isEmpty(getT().getImpression_id()) ? "" : getT().getImpression_id())
                .setFlag(getT().getExtra() == null ? "" : getT().getExtra().getFlag())
                .setStart_time(String.valueOf(System.currentTimeMillis() / 1000));
    }

    @Override
    public void onDetachedFromWindow() {
        // Times are epoch seconds from integer division, so 123456 ms becomes "123"; the start and
        // end times together give how long the item was shown.
        postExposureEvent.setEnd_time(String.valueOf(System.currentTimeMillis() / 1000));
        putExposureEvent(postExposureEvent);
        reportExposure();
    }

    public void onClick() {
        // Unlike the exposure event, this passes impression_id unchanged and always sends an empty
        // search_word.
        putClickEvent(new Log.EventBean()
                .setSource(source)
                .setEvent_id("click")
                .setPost_id(getT().getPost_id())
                .setMtype(String.valueOf(getT().getPost_type()))
                .setImpression_id(getT().getImpression_id())
                .setFlag(getT().getExtra() == null ? "" : getT().getExtra().getFlag())
                .setSearch_word(""));

        reportClickEvent();
    }
}
