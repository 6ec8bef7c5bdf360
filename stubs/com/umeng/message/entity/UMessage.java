// Stand-in for Umeng's UMessage: a push message as a notification click hands it to the app.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();
    public String url;
    public String activity;
}
