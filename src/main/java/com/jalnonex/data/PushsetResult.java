/*
 * Wrapper that holds one PushSet in push_set and prints it in toString.
 */
package com.jalnonex.data;

public class PushsetResult {

    public PushSet push_set;

    @Override
    public String toString() {
        return "PushsetResult{" +
                "push_set=" + push_set +
                '}';
    }
}
