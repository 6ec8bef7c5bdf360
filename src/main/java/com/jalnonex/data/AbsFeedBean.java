/*
 * Holds one page of items of type T in either post_list or list, plus two comment counts; no code
 * here sets the fields, and the getters only read them.
 */
package com.jalnonex.data;

import java.util.List;

public class AbsFeedBean<T> {
    private List<T> post_list;
    private List<T> list;
    private int cmt_total_num;
    private int cmt_grade_num;

    public List<T> getPost_list() {
        return post_list;
    }

    public List<T> getList() {
        return list;
    }

    public int getCmt_total_num() {
        return cmt_total_num;
    }

    public int getCmt_grade_num() {
        return cmt_grade_num;
    }
}
