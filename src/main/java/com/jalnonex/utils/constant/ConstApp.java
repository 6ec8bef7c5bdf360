package com.jalnonex.utils.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnonex.utils.UIUtils;

import okhttp3.HttpUrl;

public class ConstApp {

    /**
     * The backend addresses of the two environments SwitchUrlAct switches between. Both come from
     * settings of this machine: the Java system properties jalnonex.api and jalnonex.log (or the
     * environment variables JALNONEX_API and JALNONEX_LOG), by default http://localhost:8080/ and
     * http://localhost:8081/; the test environment reads jalnonex.api.debug and jalnonex.log.debug
     * (JALNONEX_API_DEBUG, JALNONEX_LOG_DEBUG) and defaults to the same addresses. The chosen
     * environment is kept in SharedPreferences, so it holds after the process restarts.
     */
    public static class AppBaseUrl {
        private static final String PREF_NAME = "app_environment";
        private static final String KEY_DEBUG = "SWITCH_URL_KEY";

        private static boolean DEBUG = readDebug();

        public static String BASE_API_URL = apiUrl(DEBUG);
        public static String BASE_LOG_URL = logUrl(DEBUG);

        public static boolean isDEBUG() {
            return DEBUG;
        }

        public static void setDEBUG(boolean debug) {
            DEBUG = debug;
            SharedPreferences preferences = preferences();
            if (preferences != null) {
                preferences.edit().putBoolean(KEY_DEBUG, debug).commit();
            }
            BASE_API_URL = apiUrl(debug);
            BASE_LOG_URL = logUrl(debug);
        }

        private static boolean readDebug() {
            SharedPreferences preferences = preferences();
            return preferences != null && preferences.getBoolean(KEY_DEBUG, false);
        }

        private static SharedPreferences preferences() {
            Context context = UIUtils.getContext();
            return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }

        private static String apiUrl(boolean debug) {
            String release = setting("jalnonex.api", "JALNONEX_API", "http://localhost:8080/");
            return debug ? setting("jalnonex.api.debug", "JALNONEX_API_DEBUG", release) : release;
        }

        private static String logUrl(boolean debug) {
            String release = setting("jalnonex.log", "JALNONEX_LOG", "http://localhost:8081/");
            return debug ? setting("jalnonex.log.debug", "JALNONEX_LOG_DEBUG", release) : release;
        }

        /**
         * The setting as scheme://host:port/ with no path; the fallback when it is unset or no
         * http address.
         */
        private static String setting(String property, String envName, String fallback) {
            String value = System.getProperty(property);
            if (TextUtils.isEmpty(value)) {
                value = System.getenv(envName);
            }
            HttpUrl url = TextUtils.isEmpty(value) ? null : HttpUrl.parse(value.trim());
            if (url == null) {
                return fallback;
            }
            return url.newBuilder().encodedPath("/").query(null).fragment(null).build().toString();
        }
    }
}
