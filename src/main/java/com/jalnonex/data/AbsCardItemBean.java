package com.jalnonex.data;

/**
 * 卡片类型对应的实体bean,只是标识,不需要实际用途
 */
public interface AbsCardItemBean {
}
