// Stand-in for Huawei's HMSAgent: there are no Huawei mobile services here, so init only records the application.
package com.huawei.android.hms.agent;

import android.app.Application;

public final class HMSAgent {
    private static Application sApplication;

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        sApplication = application;
        return application != null;
    }
}
