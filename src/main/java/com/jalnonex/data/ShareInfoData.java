/*
 * Wrapper that holds one ShareInfoResult in share_info and prints it in toString.
 */
package com.jalnonex.data;

public class ShareInfoData {

    public ShareInfoResult share_info;

    @Override
    public String toString() {
        return "ShareInfoData{" +
                "share_info=" + share_info +
                '}';
    }
}
