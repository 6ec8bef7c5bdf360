/*
 * A flat holder of the same six version fields as PublicData.VersioData. ver_code and ver_name
 * start as empty strings, and toString lists all six, printing null for any that are unset.
 */
package com.jalnonex.data;

public class PublicDataSet {

    public String ver_code = "";
    public String ver_name = "";

    public String info;
    public String os;
    public String url;
    public String force_flag;

    @Override
    public String toString() {
        return "PublicDataSet{" +
                "ver_code='" + ver_code + '\'' +
                ", ver_name='" + ver_name + '\'' +
                ", info='" + info + '\'' +
                ", os='" + os + '\'' +
                ", url='" + url + '\'' +
                ", force_flag='" + force_flag + '\'' +
                '}';
    }
}
