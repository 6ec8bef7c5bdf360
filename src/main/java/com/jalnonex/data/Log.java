/*
 * Builds a signed batch of logging events. Creating a Log reads the app and device properties from
 * LogCommonPropertyHelper into a Data, then signs those properties right away through
 * RetrofitManager.getSign. Events added later with putEvent go into Data's event list but are not
 * part of the sign. getLogBody pairs the sign with a Gson JSON string of the whole Data, events
 * included, so events must be added before it is called.
 */
package com.jalnonex.data;

import com.jalnonex.rx.RetrofitManager;
import com.jalnonex.utils.LogCommonPropertyHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Log {

    public Data data;

    public String sign;

    /**
     * The sign is computed once here. Later changes to the helper's values or to the event list do
     * not update it.
     */
    public Log() {
        data = new Data();
        sign = data.buildSign();
    }

    /**
     * Each call builds a new LogBody and serialises the current Data again, so events added since
     * an earlier call appear in the new body under the same sign.
     */
    public LogBody getLogBody() {
        return new LogBody(sign, data);
    }

    /**
     * Appends without checking for duplicates or nulls; the list was created empty in Data's
     * constructor, so it is never null here.
     */
    public void putEvent(EventBean bean) {
        data.event.add(bean);
    }

    /**
     * The request body shape: the sign plus the Data serialised as one JSON string, not as a
     * nested object.
     */
    public static class LogBody {
        public String sign;
        public String data;

        public LogBody(String sign, Data data) {
            this.sign = sign;
            Gson gson = new Gson();
            // Gson serialises every non-transient field, private ones included, and leaves out
            // fields that are null by default, such as sign_t, which nothing shown here sets.
            String strJson = gson.toJson(data);
            this.data = strJson;
        }
    }

    public static class Data {
        public String sign_t;
        private String app_name;
        private String os;
        private String v_name;
        private String pc_id;
        private String v_app;
        private String ip;
        private String ab_id;
        private String user_id;
        private String dev_id;
        private String udid;
        private String device_token;
        private String v_os;
        private String model;
        private String brand;
        private String facturer;
        private String resolution;
        private String net;
        private String carrier;
        private String time;
        private List<EventBean> event;

        /**
         * Each property is a snapshot taken from the helper's singleton at construction time. The
         * event list starts empty so that putEvent can append straight away.
         */
        public Data() {
            app_name = LogCommonPropertyHelper.getInstance().getAppName();
            os = LogCommonPropertyHelper.getInstance().getOs();
            v_name = LogCommonPropertyHelper.getInstance().getV_name();
            pc_id = LogCommonPropertyHelper.getInstance().getPc_id();
            v_app = LogCommonPropertyHelper.getInstance().getV_app();
            ip = LogCommonPropertyHelper.getInstance().getIp();
            ab_id = LogCommonPropertyHelper.getInstance().getAb_id();
            user_id = LogCommonPropertyHelper.getInstance().getUser_id();
            dev_id = LogCommonPropertyHelper.getInstance().getDev_id();
            udid = LogCommonPropertyHelper.getInstance().getUdid();
            device_token = LogCommonPropertyHelper.getInstance().getDevice_token();
            v_os = LogCommonPropertyHelper.getInstance().getV_os();
            model = LogCommonPropertyHelper.getInstance().getModel();
            brand = LogCommonPropertyHelper.getInstance().getBrand();
            facturer = LogCommonPropertyHelper.getInstance().getFacturer();
            resolution = LogCommonPropertyHelper.getInstance().getResolution();
            net = LogCommonPropertyHelper.getInstance().getNet();
            carrier = LogCommonPropertyHelper.getInstance().getCarrier();
            time = LogCommonPropertyHelper.getInstance().getTime();
            event = new ArrayList<>();
        }

        /**
         * A TreeMap keeps its keys in natural String order, so getSign receives the 19 entries
         * sorted (app_name, ab_id, brand, ... become ab_id, app_name, brand, ...) no matter what
         * order they were put in. The event list and sign_t are not included.
         */
        private String buildSign() {
            TreeMap<String, String> treeMap = new TreeMap<>();
            treeMap.put("app_name", app_name);
            treeMap.put("os", os);
            treeMap.put("v_name", v_name);
            treeMap.put("pc_id", pc_id);
            treeMap.put("v_app", v_app);
            treeMap.put("ip", ip);
            treeMap.put("ab_id", ab_id);
            treeMap.put("user_id", user_id);
            treeMap.put("dev_id", dev_id);
            treeMap.put("udid", udid);
            treeMap.put("device_token", device_token);
            treeMap.put("v_os", v_os);
            treeMap.put("model", model);
            treeMap.put("brand", brand);
            treeMap.put("facturer", facturer);
            treeMap.put("resolution", resolution);
            treeMap.put("net", net);
            treeMap.put("carrier", carrier);
            treeMap.put("time", time);
            // How the sign is derived from the sorted map is left to RetrofitManager.getSign.
            return RetrofitManager.getSign(treeMap);
        }

        public List<EventBean> getEvent() {
            return event;
        }
    }

    /**
     * One logged event. Every setter returns this, so fields can be set in a single chain.
     */
    public static class EventBean {
        private String event_id;
        private String source;
        private String post_id;
        private String mtype;
        private String impression_id;
        private String flag;
        private String start_time;
        private String end_time;
        private String log_time;
        private String search_word;
        private String duration;
        private String play_duration;

        public EventBean() {
            // Stamps creation time in whole Unix seconds; integer division truncates, so
            // 1700000000999 ms becomes "1700000000". A later setLog_time call overwrites it.
            setLog_time(String.valueOf(System.currentTimeMillis() / 1000));
        }

        public String getEvent_id() {
            return event_id;
        }

        public EventBean setEvent_id(String event_id) {
            this.event_id = event_id;
            return this;
        }

        public String getSource() {
            return source;
        }

        public EventBean setSource(String source) {
            this.source = source;
            return this;
        }

        public String getPost_id() {
            return post_id;
        }

        public EventBean setPost_id(String post_id) {
            this.post_id = post_id;
            return this;
        }

        public String getMtype() {
            return mtype;
        }

        public EventBean setMtype(String mtype) {
            this.mtype = mtype;
            return this;
        }

        public String getImpression_id() {
            return impression_id;
        }

        public EventBean setImpression_id(String impression_id) {
            this.impression_id = impression_id;
            return this;
        }

        public String getFlag() {
            return flag;
        }

        public EventBean setFlag(String flag) {
            this.flag = flag;
            return this;
        }

        public String getStart_time() {
            return start_time;
        }

        public EventBean setStart_time(String start_time) {
            this.start_time = start_time;
            return this;
        }

        public String getEnd_time() {
            return end_time;
        }

        public EventBean setEnd_time(String end_time) {
            this.end_time = end_time;
            return this;
        }

        public String getLog_time() {
            return log_time;
        }

        public EventBean setLog_time(String log_time) {
            this.log_time = log_time;
            return this;
        }

        public String getSearch_word() {
            return search_word;
        }

        public EventBean setSearch_word(String search_word) {
            this.search_word = search_word;
            return this;
        }

        public String getDuration() {
            return duration;
        }

        public EventBean setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        public String getPlay_duration() {
            return play_duration;
        }

        public EventBean setPlay_duration(String play_duration) {
            this.play_duration = play_duration;
            return this;
        }
    }

}
