/*
 * Collects device, app and user fields for log records through one eagerly created instance. Most
 * getters look up a key in the shared property map, compute the value on the first call and store
 * it, so later calls return that first result for the life of the process. imei, device_token and
 * resolution are stored only when valid, so an empty result is retried on the next call. Time,
 * network type, model, brand, manufacturer, user id and the A/B id are read fresh on each call.
 * The iOS-only fields return fixed values.
 */
package com.jalnonex.utils;

import android.os.Build;
import android.text.TextUtils;

import com.jalnonex.MainActivity;
import com.jalnonex.base.BaseApplication;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

/**
 * 日志公共信息获取
 */
public class LogCommonPropertyHelper {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static LogCommonPropertyHelper logCommonPropertyHelper = new LogCommonPropertyHelper();
    private LogCommonPropertyHelper() {
    }
    public static LogCommonPropertyHelper getInstance() {
        return logCommonPropertyHelper;
    }

    //ip  获取ip地址
    //dev_id Device ID
    //v_app 应用版本号
    //v_os 操作系统版本
    //v_name 应用版本名称
    //pc_id  渠道id

    private HashMap<String, String> property = new HashMap<>();

    public String getV_name(){
        String v_name;
        // Because the check uses containsKey, a stored null is returned on later calls without
        // retrying the lookup.
        if(property.containsKey("v_name")) {
            v_name = property.get("v_name");
        }else {
            v_name = UIUtils.getVersionName();
            property.put("v_name",v_name);
        }
        return v_name;
    }

    public String getPc_id(){
        String pc_id;
        if(property.containsKey("pc_id")) {
            pc_id = property.get("pc_id");
        }else {
            // The channel comes from the app meta-data entry named UMENG_CHANNEL.
            pc_id = PackageUtils.getAppMetaData(BaseApplication.getmContext(), "UMENG_CHANNEL");
            property.put("pc_id",pc_id);
        }
        return pc_id;
    }

    public String getV_app(){
        String v_app;
        if(property.containsKey("v_app")) {
            v_app = property.get("v_app");
        }else {
            v_app = String.valueOf(UIUtils.getVersionCode());
            property.put("v_app",v_app);
        }
        return v_app;
    }

    public String getIp(){
        String ip;
        if(property.containsKey("ip")) {
            ip = property.get("ip");
        }else {
            ip = SystemUtils.getLocalIpAddress();
            property.put("ip",ip);

        }
        return ip;
    }

    public String getAb_id() {
        // Read live from MainActivity's static field, so a change there shows up on the next call.
        return MainActivity.ab;
    }

    public String getUser_id(){
        String user_id = "";
        // Returns "" when the user isn't logged in, or when any step of the getter chain throws.
        if(PreferenceUtils.isLogin()) {
            try {
                user_id = PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id();
            } catch (Exception e) {

            }
        }
        return user_id;
    }

    public String getDev_id(){
        String dev_id;
        if (property.containsKey("dev_id")) {
            dev_id = property.get("dev_id");
        }else {
            dev_id = ImeiUtils.getIMEI(UIUtils.getContext());
            property.put("dev_id", dev_id);
        }
        return dev_id;
    }

    public String getImei(){
        String imei;
        if (property.containsKey("imei")) {
            imei = property.get("imei");
        }else {
            imei = SystemUtils.getIMEI();
            // Only a non-empty IMEI is stored, so an empty one is fetched again next time.
            if (!TextUtils.isEmpty(imei)) {
                property.put("imei", imei);
            }
        }
        return imei;
    }

    public String getDevice_token(){
        String tokens = "";
        if (property.containsKey("device_token")) {
            tokens = property.get("device_token");
        }else {
            // A null or empty stored token is returned as "" and left uncached.
            tokens = Hawk.get("UMENG_TOKEN");
            if (TextUtils.isEmpty(tokens)) {
                tokens = "";
            } else {
                property.put("device_token", tokens);
            }
        }
        return tokens;
    }

    public String getV_os(){
        String v_os;
        if (property.containsKey("v_os")) {
            v_os = property.get("v_os");
        }else {
            v_os = SystemUtils.getOSVersion();
            property.put("v_os", v_os);

        }
        return v_os;
    }

    public String getModel(){
        String model = Build.MODEL;
        return model;
    }

    public String getBrand(){
        String brand = Build.BRAND;
        return brand;
    }

    public String getFacturer() {
        String facturer = Build.MANUFACTURER;
        return facturer;
    }

    public String getResolution(){
        String resolution = "";
        if(property.containsKey("resolution")){
            resolution = property.get("resolution");
        }else {
            int[] res = SystemUtils.getResolution();
            if (res != null && res.length == 2) {
                // A {1080, 1920} result becomes "1080x1920". A null array or one without exactly
                // two entries returns "" and is retried next time.
                resolution = String.format("%sx%s", res[0], res[1]);
                property.put("resolution", resolution);
            }
        }
        return resolution;
    }

    public String getNet() {
        String net = NetUtils.getNetworkType(UIUtils.getContext());
        return net;
    }

    public String getCarrier(){
        String carrier;
        if(property.containsKey("carrier")) {
            carrier = property.get("carrier");
        }else {
            carrier = SystemUtils.getProvidersName();
            property.put("carrier", carrier);
        }
        return carrier;
    }

    public String getTime(){
        // Whole seconds since the epoch; the division truncates, so 1,234,567 ms gives "1234".
        long d_time = System.currentTimeMillis() / 1000;
        return String.valueOf(d_time);
    }

    // IOS独有字段===========================================================================

    public String getIdfa(){
        // Always empty on Android, as is getUdid.
        return "";
    }

    public String getUdid(){
        return "";
    }

    public String getOs(){
        // A fixed platform tag, never cached or computed.
        return "and";
    }

    public String getAppName() {
        return "百搭";
    }
}
