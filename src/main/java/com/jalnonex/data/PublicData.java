/*
 * Holds version details and an ab string. toString prints only the version, through VersioData's
 * own toString, so ab never appears in its output.
 */
package com.jalnonex.data;

public class PublicData {

    public VersioData version;
    public String ab;

    @Override
    public String toString() {
        return "PublicData{" +
                "version=" + version +
                '}';
    }

    public static class VersioData {

        /**
         * ver_code and ver_name start as empty strings rather than null; the other four fields
         * start null.
         */
        public String ver_code = "";
        public String ver_name = "";
        public String info;
        public String os;
        public String url;
        public String force_flag;

        @Override
        public String toString() {
            // Labels ver_name as name in the output, while unset fields print as null.
            return "VersioData{" +
                    "ver_code='" + ver_code + '\'' +
                    ", name='" + ver_name + '\'' +
                    ", info='" + info + '\'' +
                    ", os='" + os + '\'' +
                    ", url='" + url + '\'' +
                    ", force_flag='" + force_flag + '\'' +
                    '}';
        }
    }
}
