/*
 * Groups hot search items under titles. Each Classify pairs one title with a list of
 * SearchHotResultBean.HotSearchItem, and HotLabel holds the list of groups.
 */
package com.jalnonex.data;

import java.util.List;

public class HotLabel {
    public List<Classify> classify;

    public static class Classify {
        public String title;
        public List<SearchHotResultBean.HotSearchItem> hotSearchItems;

        public Classify(String title, List<SearchHotResultBean.HotSearchItem> hotSearchItems) {
            this.title = title;
            this.hotSearchItems = hotSearchItems;
        }
    }
}
