/*
 * Generic response envelope holding code, ret, msg, impression_id and a data payload of type T.
 */
package com.jalnonex.data;

public class HttpBean<T> {

    public int code;
    public int ret;
    public String msg;
    public String impression_id;
    public T data;
}
