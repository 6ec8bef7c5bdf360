// Stand-in for Umeng's UMConfigure: records that the push service was set up; PushAgent checks it.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean sInited;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        sInited = context != null;
    }

    public static boolean isInit() {
        return sInited;
    }
}
