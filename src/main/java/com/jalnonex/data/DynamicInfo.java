/*
 * Counters of new dynamics, likes or favorites, fans and comments, each starting at zero; toString
 * lists all four.
 */
package com.jalnonex.data;

/**
 * <pre>
 *     desc  : 动态更新数目消息
 * </pre>
 */
public class DynamicInfo {

    public int new_dynamic;
    public int new_like_favorite;
    public int new_fans;
    public int new_comment;

    @Override
    public String toString() {
        return "DynamicInfo{" +
                "new_dynamic=" + new_dynamic +
                ", new_like_favorite=" + new_like_favorite +
                ", new_fans=" + new_fans +
                ", new_comment=" + new_comment +
                '}';
    }
}
