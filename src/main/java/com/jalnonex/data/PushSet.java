/*
 * Holds five push settings as public ints; toString prints them on one line, e.g.
 * PushSet{push_like=1, push_comment=0, ...}.
 */
package com.jalnonex.data;

public class PushSet {
    public int push_like;
    public int push_comment;
    public int push_fans;
    public int push_message;
    public int receive_message;

    @Override
    public String toString() {
        return "PushSet{" +
                "push_like=" + push_like +
                ", push_comment=" + push_comment +
                ", push_fans=" + push_fans +
                ", push_message=" + push_message +
                ", receive_message=" + receive_message +
                '}';
    }
}
