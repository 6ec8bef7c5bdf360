/*
 * Wraps a single GoodsDetailBean in its public info field.
 */
package com.jalnonex.data;

public class PushData {
    public GoodsDetailBean info;
}
