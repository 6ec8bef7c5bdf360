/*
 * Holds a hot-search response: a shared Common part plus a list of HotSearchItem entries, each of
 * which may carry a GoodsDetailBean in info. Every class here is Serializable, and each toString
 * prints every field.
 */
package com.jalnonex.data;

import java.io.Serializable;
import java.util.List;

public class SearchHotResultBean implements Serializable {
    public Common common;
    public List<HotSearchItem> hot;

    @Override
    public String toString() {
        return "SearchHotResultBean{" +
                "common=" + common +
                ", hot=" + hot +
                '}';
    }

    /**
     * Static nested, so it serializes without needing an enclosing SearchHotResultBean instance.
     */
    public static class Common implements Serializable {
        public String keywords;
        public String type;

        @Override
        public String toString() {
            return "Common{" +
                    "keywords='" + keywords + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    /**
     * Static nested for the same reason; Java serialization also follows info, so when info is
     * non-null its class must be serializable too for the write to succeed.
     */
    public static class HotSearchItem implements Serializable {
        public String keywords;
        public String type;
        public String id;
        public String hot_flag;
        public String url;
        public GoodsDetailBean info;

        @Override
        public String toString() {
            return "HotSearchItem{" +
                    "keywords='" + keywords + '\'' +
                    ", type='" + type + '\'' +
                    ", id='" + id + '\'' +
                    ", hot_flag='" + hot_flag + '\'' +
                    ", url='" + url + '\'' +
                    ", info=" + info +
                    '}';
        }
    }
}
